// Stand-in for WebRTC (native, not served): a video frame (no pixels).
package org.webrtc;

/**
 * Holds no buffer or rotation, unlike WebRTC's frame.
 */
public class VideoFrame {
}
