// Stand-in for WebRTC's factory (native, not served): makes peer connections, sources and tracks
// as plain objects. All peer connection callbacks run on one stand-in signaling thread.
package org.webrtc;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PeerConnectionFactory {
    public static class Options {
    }

    static final ExecutorService SIGNALING_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "webrtc-signaling");
        thread.setDaemon(true);
        return thread;
    });

    private boolean disposed;

    public PeerConnectionFactory(Options options) {
    }

    // The stand-in records no internal trace and no AEC dump, so there is nothing to stop.
    public static void stopInternalTracingCapture() {
    }

    public static void shutdownInternalTracer() {
    }

    public void stopAecDump() {
    }

    public PeerConnection createPeerConnection(MediaConstraints constraints, PeerConnection.Observer observer) {
        if (disposed) {
            throw new IllegalStateException("PeerConnectionFactory has been disposed.");
        }
        return new PeerConnection(observer);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource(constraints);
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id);
    }

    public VideoSource createVideoSource(VideoCapturer capturer) {
        return new VideoSource(capturer);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(id);
    }

    /**
     * Only createPeerConnection checks this flag; WebRTC frees the native factory here.
     */
    public void dispose() {
        disposed = true;
    }
}
