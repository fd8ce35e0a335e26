/*
 * Clears the activity's iceConnected flag and then calls onIceDisconnected, so the flag already
 * reads false while that handler runs.
 */
package app.callbacks;

import android.util.Log;

import com.live.group.party.activities.LiveCallActivity;

public class IceDisconnectedTask implements Runnable {
    public final LiveCallActivity activity;

    public IceDisconnectedTask(LiveCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.d("CallLiveActivity", "ICE disconnected");
        activity.iceConnected = false;
        activity.onIceDisconnected();
    }
}
