/*
 * Takes a WebRTC stats result and posts it, wrapped in a StatsUpdateRunnable, to the UI thread of
 * the client's events object, cast to LiveCallActivity. A non-LiveCallActivity or null events
 * object makes the cast or the call fail.
 */
package app.webrtc.peer;

import com.live.group.party.activities.LiveCallActivity;

import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;

import app.callbacks.StatsUpdateRunnable;

public class StatsCallback implements StatsObserver {
    public final PeerConnectionClient client;

    public StatsCallback(PeerConnectionClient client) {
        this.client = client;
    }

    @Override
    public void onComplete(final StatsReport[] reports) {
        LiveCallActivity activity = (LiveCallActivity) this.client.events;
        activity.runOnUiThread(new StatsUpdateRunnable(activity, reports));
    }
}
