// Stand-in for WebRTC (native, not served): a video source fed by one capturer.
package org.webrtc;

public class VideoSource {
    final VideoCapturer capturer;

    VideoSource(VideoCapturer capturer) {
        this.capturer = capturer;
    }

    /**
     * Frees nothing, unlike WebRTC, which releases the native source.
     */
    public void dispose() {
    }
}
