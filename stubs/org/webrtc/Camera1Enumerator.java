// Stand-in for WebRTC (native, not served): cameras from android.hardware.Camera; the capturer
// keeps the chosen camera and format but produces no frames.
package org.webrtc;

import android.hardware.Camera;

public class Camera1Enumerator implements CameraEnumerator {
    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        String[] names = new String[Camera.getNumberOfCameras()];
        for (int i = 0; i < names.length; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            // Names here end at the facing, while WebRTC's names go on with ", Orientation " and
            // the camera's orientation.
            names[i] = "Camera " + i + ", Facing "
                    + (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back");
        }
        return names;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        // Only the name's suffix is read here, while WebRTC looks the camera up by its index and
        // checks its CameraInfo.
        return deviceName.endsWith("front");
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, Object eventsHandler) {
        return new Capturer(this, deviceName);
    }

    static class Capturer implements CameraVideoCapturer {
        final Camera1Enumerator enumerator;
        String deviceName;
        boolean capturing;
        int width, height, framerate;

        Capturer(Camera1Enumerator enumerator, String deviceName) {
            this.enumerator = enumerator;
            this.deviceName = deviceName;
        }

        @Override
        public synchronized void startCapture(int width, int height, int framerate) {
            this.width = width;
            this.height = height;
            this.framerate = framerate;
            capturing = true;
        }

        @Override
        public synchronized void stopCapture() {
            capturing = false;
        }

        @Override
        public void dispose() {
        }

        // Moves to the next camera in the device list.
        @Override
        public synchronized void switchCamera(CameraSwitchHandler handler) {
            String[] names = enumerator.getDeviceNames();
            if (names.length < 2) {
                if (handler != null) {
                    handler.onCameraSwitchError("No camera to switch to.");
                }
                return;
            }
            int index = java.util.Arrays.asList(names).indexOf(deviceName);
            deviceName = names[(index + 1) % names.length];
            if (handler != null) {
                handler.onCameraSwitchDone(enumerator.isFrontFacing(deviceName));
            }
        }
    }
}
