package app.call;

import app.webrtc.peer.PeerConnectionClient;

import org.webrtc.IceCandidate;

/**
 * Runs on the peer client's executor. Queued candidates are added first, so the removal also
 * covers candidates that were still waiting.
 */
public class RemoveIceCandidatesRunnable implements Runnable {
    public final PeerConnectionClient client;
    public final IceCandidate[] candidates;

    public RemoveIceCandidatesRunnable(PeerConnectionClient client, IceCandidate[] candidates) {
        this.client = client;
        this.candidates = candidates;
    }

    @Override
    public void run() {
        // With no connection, or after an error, the removal is dropped and any queued candidates
        // stay where they are.
        if (client.peerConnection == null || client.isError) {
            return;
        }
        client.drainCandidates();
        client.peerConnection.removeIceCandidates(candidates);
    }
}
