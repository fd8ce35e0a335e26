// Stand-in for WebRTC (native, not served): a video capturer (no frames are produced).
package org.webrtc;

public interface VideoCapturer {
    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void dispose();
}
