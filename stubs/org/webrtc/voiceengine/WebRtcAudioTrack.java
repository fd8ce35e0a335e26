// Stand-in for WebRTC's audio output (native, not served): holds the error callback the app
// registers; the stand-in plays no audio and so reports no errors.
package org.webrtc.voiceengine;

public class WebRtcAudioTrack {
    public interface WebRtcAudioTrackErrorCallback {
        void onWebRtcAudioTrackInitError(String errorMessage);

        void onWebRtcAudioTrackStartError(String errorMessage);

        void onWebRtcAudioTrackError(String errorMessage);
    }

    private static WebRtcAudioTrackErrorCallback errorCallback;

    /**
     * Never called here, unlike WebRTC.
     */
    public static void setErrorCallback(WebRtcAudioTrackErrorCallback callback) {
        errorCallback = callback;
    }
}
