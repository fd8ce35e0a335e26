/*
 * Parses the server's user reply for the main screen. On success it stores the coin balance, the
 * default video coin amount and the call URL in shared AppConfig fields, then shows the balance in
 * the main activity's coin text.
 */
package app.callbacks;

import android.util.Log;

import com.live.group.party.activities.MainActivity;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONObject;

import app.ads.banner.AppConfig;

public class MainResponseListener implements StringRequestListener {

    public final MainActivity mainActivity;

    public MainResponseListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onResponse(String response) {
        Log.e("response json", response);
        try {
            JSONObject object = new JSONObject(response);
            if (object.getBoolean("success")) {
                // The fields are stored one by one, so a missing later field throws after the
                // earlier ones are already saved and before the text is updated.
                AppConfig.coinBalance = object.getJSONObject("data").getString("coin");
                AppConfig.defaultCoinAmount = object.getJSONObject("data").getString("video_coin");
                AppConfig.callVideoUrl = object.getJSONObject("data").getString("call_url");
                mainActivity.coinText.setText(AppConfig.coinBalance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ANError error) {
    }
}
