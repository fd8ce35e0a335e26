// Stand-in for WebRTC (native, not served): a video frame's size and time (no pixels).
package org.webrtc;

public class VideoFrame {
    public final int width;
    public final int height;
    public final long timestampNs;

    public VideoFrame(int width, int height, long timestampNs) {
        this.width = width;
        this.height = height;
        this.timestampNs = timestampNs;
    }
}
