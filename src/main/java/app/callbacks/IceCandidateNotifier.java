/*
 * Sends one locally gathered ICE candidate to the remote side through the activity's signaling
 * client. If no signaling client is set, the candidate is dropped without a log.
 */
package app.callbacks;

import com.live.group.party.activities.LiveCallActivity;

import org.webrtc.IceCandidate;

public class IceCandidateNotifier implements Runnable {
    public final LiveCallActivity activity;
    public final IceCandidate candidate;

    public IceCandidateNotifier(LiveCallActivity activity, IceCandidate candidate) {
        this.activity = activity;
        this.candidate = candidate;
    }

    @Override
    public void run() {
        if (activity.signalingClient != null) {
            activity.signalingClient.sendLocalIceCandidate(candidate);
        }
    }
}
