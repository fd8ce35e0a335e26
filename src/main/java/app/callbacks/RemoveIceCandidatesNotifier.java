/*
 * Sends a batch of local ICE candidate removals to the remote side through the activity's
 * signaling client, passing the array as given. With no signaling client, the removals are
 * dropped.
 */
package app.callbacks;

import com.live.group.party.activities.LiveCallActivity;

import org.webrtc.IceCandidate;

public class RemoveIceCandidatesNotifier implements Runnable {
    public final LiveCallActivity activity;
    public final IceCandidate[] candidates;

    public RemoveIceCandidatesNotifier(LiveCallActivity activity, IceCandidate[] candidates) {
        this.activity = activity;
        this.candidates = candidates;
    }

    @Override
    public void run() {
        if (activity.signalingClient != null) {
            activity.signalingClient.sendLocalIceCandidateRemovals(candidates);
        }
    }
}
