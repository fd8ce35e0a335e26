/*
 * Treats all three callbacks alike: init, start and playback failures are not told apart, and each
 * message reaches reportError unchanged.
 */
package app.webrtc.peer;

import org.webrtc.voiceengine.WebRtcAudioTrack;

// Forwards AudioTrack errors to the client
public class AudioTrackErrorHandler implements WebRtcAudioTrack.WebRtcAudioTrackErrorCallback {
    public final PeerConnectionClient client;

    public AudioTrackErrorHandler(PeerConnectionClient client) {
        this.client = client;
    }

    @Override
    public void onWebRtcAudioTrackInitError(String errorMessage) {
        this.client.reportError(errorMessage);
    }

    @Override
    public void onWebRtcAudioTrackStartError(String errorMessage) {
        this.client.reportError(errorMessage);
    }

    @Override
    public void onWebRtcAudioTrackError(String errorMessage) {
        this.client.reportError(errorMessage);
    }
}
