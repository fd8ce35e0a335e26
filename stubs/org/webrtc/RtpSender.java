// Stand-in for WebRTC (native, not served): sends one local track; keeps its parameters.
package org.webrtc;

public class RtpSender {
    private final MediaStreamTrack track;
    private Integer maxBitrateBps;

    RtpSender(MediaStreamTrack track) {
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }

    public synchronized RtpParameters getParameters() {
        RtpParameters parameters = new RtpParameters();
        RtpParameters.Encoding encoding = new RtpParameters.Encoding();
        encoding.maxBitrateBps = maxBitrateBps;
        parameters.encodings.add(encoding);
        return parameters;
    }

    public synchronized boolean setParameters(RtpParameters parameters) {
        if (parameters.encodings.size() != 1) {
            return false;
        }
        // Only the bitrate limit is stored here, whereas WebRTC hands the parameters to the native
        // sender, which applies them.
        maxBitrateBps = parameters.encodings.get(0).maxBitrateBps;
        return true;
    }

    synchronized Integer maxBitrateBps() {
        return maxBitrateBps;
    }
}
