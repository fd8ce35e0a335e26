/*
 * Stores the flag in trackEnabled even when no local track exists yet, and applies it to
 * localTrack only when one is present.
 */
package app.webrtc.peer;

public class SetTrackEnabledTask implements Runnable {
    public final PeerConnectionClient client;
    public final boolean enabled;

    public SetTrackEnabledTask(PeerConnectionClient client, boolean enabled) {
        this.client = client;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        client.trackEnabled = enabled;
        if (client.localTrack != null) {
            client.localTrack.setEnabled(client.trackEnabled);
        }
    }
}
