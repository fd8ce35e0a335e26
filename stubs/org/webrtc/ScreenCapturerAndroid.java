// Stand-in for WebRTC (native, not served): screen capture from a media-projection permission
// result (no frames); the callback would be told if the projection were revoked from outside.
package org.webrtc;

import android.content.Intent;
import android.media.projection.MediaProjection;

public class ScreenCapturerAndroid implements VideoCapturer {
    private final Intent permissionResultData;
    final MediaProjection.Callback callback;
    private boolean capturing;

    public ScreenCapturerAndroid(Intent permissionResultData, MediaProjection.Callback callback) {
        this.permissionResultData = permissionResultData;
        this.callback = callback;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        // No MediaProjection is opened here, unlike WebRTC's capturer.
        capturing = permissionResultData != null;
    }

    @Override
    public synchronized void stopCapture() {
        capturing = false;
    }

    @Override
    public void dispose() {
    }
}
