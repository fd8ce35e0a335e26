/*
 * Runs once a local session description is ready. It sends the description as an offer when
 * callParams marks this side as the initiator, and as an answer otherwise. Then, if a positive
 * maximum video bitrate is set, it queues a bitrate change on the peer client's executor.
 */
package app.callbacks;

import android.util.Log;

import app.call.SetVideoMaxBitrateRunnable;
import com.live.group.party.activities.LiveCallActivity;

import org.webrtc.SessionDescription;

public class SendSessionDescriptionTask implements Runnable {
    public final LiveCallActivity activity;
    public final SessionDescription description;
    public final long delay;

    public SendSessionDescriptionTask(LiveCallActivity activity, SessionDescription description, long delay) {
        this.activity = activity;
        this.description = description;
        this.delay = delay;
    }

    @Override
    public void run() {
        if (activity.signalingClient != null) {
            Log.d("CallLiveActivity", "Sending "
                    + description.type
                    + ", delay=" + delay + "ms");
            // The isInitiator flag picks offer or answer; nothing else about the description is
            // checked.
            if (activity.callParams.isInitiator) {
                activity.signalingClient.sendOffer(description);
            } else {
                activity.signalingClient.sendAnswer(description);
            }
        }
        // The bitrate step runs even when no signaling client exists. A maxBitrate of 0 or less
        // skips it, leaving the bitrate untouched by this task.
        if (activity.videoSettings.maxBitrate > 0) {
            Log.d("CallLiveActivity", "Set video maximum bitrate: " + activity.videoSettings.maxBitrate);
            activity.peerClient.executor.execute(new SetVideoMaxBitrateRunnable(activity.peerClient, activity.videoSettings.maxBitrate));
        }
    }

}
