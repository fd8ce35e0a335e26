/*
 * Tears down a PeerConnectionClient's WebRTC objects when run, nulling each field after disposing
 * it so later null checks see it gone. The data channel and peer connection are closed before the
 * sources and capturer, and the factory that created them is disposed last. Tracing is then shut
 * down and the events listener dropped.
 */
package app.webrtc.peer;

import android.util.Log;

import com.live.group.party.activities.LiveCallActivity;

import java.util.Objects;

import org.webrtc.PeerConnectionFactory;

public class ClosePeerConnectionTask implements Runnable {
    private static final String TAG = "PCRTCClient";

    public final PeerConnectionClient client;

    public ClosePeerConnectionTask(PeerConnectionClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // The AEC dump can be stopped only while the factory still exists, so this comes before
        // the factory is disposed further down.
        if ( (client.factory != null) && client.parameters.aecDump ) {
            client.factory.stopAecDump();
        }
        Log.d(TAG, "Closing peer connection.");
        // Once the timer is cancelled no further polls are scheduled, and any poll that runs after
        // the peer connection is nulled below skips getStats.
        client.statsTimer.cancel();
        if (client.dataChannel != null) {
            client.dataChannel.dispose();
            client.dataChannel = null;
        }
        if (client.peerConnection != null) {
            client.peerConnection.dispose();
            client.peerConnection = null;
        }
        Log.d(TAG, "Closing audio source.");
        if (client.audioSource != null) {
            client.audioSource.dispose();
            client.audioSource = null;
        }
        Log.d(TAG, "Stopping capture.");
        if (client.videoCapturer != null) {
            try {
                client.videoCapturer.stopCapture();
                // Set only after stopCapture returns; an InterruptedException leaves it false and
                // is rethrown unchecked, so the remaining teardown steps are not reached.
                client.videoCapturerStopped = true;
                client.videoCapturer.dispose();
                client.videoCapturer = null;
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        Log.d(TAG, "Closing video source.");
        if (client.videoSource != null) {
            client.videoSource.dispose();
            client.videoSource = null;
        }
        client.localVideoSink =  null;
        client.remoteVideoSinks = null;
        Log.d(TAG, "Closing peer connection factory.");
        if (client.factory != null) {
            client.factory.dispose();
            client.factory = null;
        }
        client.factoryOptions = null;
        Log.d(TAG, "Closing peer connection done.");
        // Requires events to be non-null, and the cast requires a LiveCallActivity; otherwise this
        // throws before the tracer shutdown and before events is cleared.
        Objects.requireNonNull((LiveCallActivity) client.events);
        PeerConnectionFactory.stopInternalTracingCapture();
        PeerConnectionFactory.shutdownInternalTracer();
        client.events = null;
    }
}
