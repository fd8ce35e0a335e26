package app.call;

import app.webrtc.peer.PeerConnectionClient;

import org.webrtc.IceCandidate;

/**
 * Runs on the peer client's executor: a remote candidate is queued until both descriptions are
 * set, and added to the connection after that.
 */
public class AddIceCandidateRunnable implements Runnable {
    public final PeerConnectionClient client;
    public final IceCandidate candidate;

    public AddIceCandidateRunnable(PeerConnectionClient client, IceCandidate candidate) {
        this.client = client;
        this.candidate = candidate;
    }

    @Override
    public void run() {
        // Once the connection is gone or an error has been flagged, the candidate is dropped and
        // is not kept for later.
        if (client.peerConnection != null && !client.isError) {
            if (client.queuedRemoteCandidates != null) {
                client.queuedRemoteCandidates.add(candidate);
            } else {
                client.peerConnection.addIceCandidate(candidate);
            }
        }
    }
}
