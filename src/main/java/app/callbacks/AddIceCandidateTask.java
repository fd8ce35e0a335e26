/*
 * Passes a remote ICE candidate from the call screen to the peer client's executor, wrapped in
 * AddIceCandidateRunnable, so the candidate is applied on that executor and not on the calling
 * thread.
 */
package app.callbacks;

import android.util.Log;

import app.call.AddIceCandidateRunnable;
import com.live.group.party.activities.LiveCallActivity;

import org.webrtc.IceCandidate;

public class AddIceCandidateTask implements Runnable {
    public final LiveCallActivity activity;
    public final IceCandidate candidate;

    public AddIceCandidateTask(LiveCallActivity activity, IceCandidate candidate) {
        this.activity = activity;
        this.candidate = candidate;
    }

    @Override
    public void run() {
        // A candidate that arrives before the peer client exists is logged and dropped; it is not
        // queued for later.
        if (activity.peerClient == null) {
            Log.e("CallLiveActivity", "Received ICE candidate for a non-initialized peer connection.");
            return;
        }
        activity.peerClient.executor.execute(new AddIceCandidateRunnable(activity.peerClient, candidate));
    }

}
