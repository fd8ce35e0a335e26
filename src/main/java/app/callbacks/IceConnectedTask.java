/*
 * Runs once ICE reports a connection. It marks the activity connected and logs the time since the
 * call started. Unless the peer client is gone or the call is in an error state, it then starts
 * statistics polling, takes the local video out of full screen, and posts a coin request whose
 * reply CoinBalanceCallback stores in AppConfig.coinBalance.
 */
package app.callbacks;

import android.util.Log;

import app.ads.banner.AppConfig;
import app.endpoints.ApiEndpoints;
import app.webrtc.peer.StatsPollTask;
import com.live.group.party.activities.LiveCallActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;

public class IceConnectedTask implements Runnable {
    public final LiveCallActivity activity;
    public final long delay;

    public IceConnectedTask(LiveCallActivity activity, long delay) {
        this.activity = activity;
        this.delay = delay;
    }

    @Override
    public void run() {
        Log.d("CallLiveActivity", "ICE connected, delay=" + delay + "ms");
        // Marked connected before the error check, so the flag is set even when an error has
        // already ended the call.
        activity.iceConnected = true;
        // Measured from activity.callStartTime, not from the delay field: a start at 10000 ms and
        // a run at 12500 ms logs 2500ms.
        Log.i("CallLiveActivity", "Call connected: delay=" + (System.currentTimeMillis() - activity.callStartTime) + "ms");
        if (activity.peerClient == null || activity.isError) {
            Log.e("CallLiveActivity", "Call is connected in closed or error state");
            return;
        }
        Log.e("CallLiveActivity", "Call is connected..");
        try {
            // Polls the peer client's statistics every 1000 ms, starting at once. A scheduling
            // failure is only logged, so the view change and coin request below still happen.
            activity.peerClient.statsTimer.schedule(new StatsPollTask(activity.peerClient), 0L, 1000);
        } catch (Exception e) {
            Log.e("PCRTCClient", "Can not schedule statistics timer", e);
        }
        activity.setLocalFullScreen(false);
        JSONObject parent = new JSONObject();
        try {
            parent.put("user_id", AppConfig.profile.user_id);
            parent.put("coin", AppConfig.defaultCoinAmount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body carries the user's id and AppConfig.defaultCoinAmount, sent as JSON at high
        // priority.
        ANRequest.PostRequestBuilder requestBuilder = new ANRequest.PostRequestBuilder<>(ApiEndpoints.videoCoinUrl);
        requestBuilder.addJSONObjectBody(parent);
        requestBuilder.setPriority(Priority.HIGH);
        (new ANRequest<>(requestBuilder)).getAsString(new CoinBalanceCallback(activity));
    }

}
