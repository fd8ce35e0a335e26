/*
 * Forwards remote ICE candidate removals to the peer client's executor as a
 * RemoveIceCandidatesRunnable, so the peer connection is changed on that executor.
 */
package app.callbacks;

import android.util.Log;

import app.call.RemoveIceCandidatesRunnable;
import com.live.group.party.activities.LiveCallActivity;

import org.webrtc.IceCandidate;

public class RemoveIceCandidatesTask implements Runnable {
    public final LiveCallActivity activity;
    public final IceCandidate[] candidates;

    public RemoveIceCandidatesTask(LiveCallActivity activity, IceCandidate[] candidates) {
        this.activity = activity;
        this.candidates = candidates;
    }

    @Override
    public void run() {
        // Removals that arrive before the peer client exists are logged and discarded, not kept
        // for later.
        if (activity.peerClient == null) {
            Log.e("CallLiveActivity", "Received ICE candidate removals for a non-initialized peer connection.");
            return;
        }
        activity.peerClient.executor.execute(new RemoveIceCandidatesRunnable(activity.peerClient, candidates));
    }
}
