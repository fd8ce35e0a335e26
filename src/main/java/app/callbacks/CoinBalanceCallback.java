/*
 * Handles the string reply of a coin request. The reply is parsed as JSON, and when its success
 * flag is true, data.coin is stored as a string in the shared AppConfig.coinBalance.
 */
package app.callbacks;

import android.util.Log;

import app.ads.banner.AppConfig;
import com.live.group.party.activities.LiveCallActivity;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONObject;

public class CoinBalanceCallback implements StringRequestListener {

    public CoinBalanceCallback(LiveCallActivity activity){

    }

    @Override
    public void onError(ANError error) {

    }

    @Override
    public void onResponse(String response) {
        Log.e("response json", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // When success is false, AppConfig.coinBalance keeps its old value. A body that is not
            // JSON or lacks a field is caught below and also leaves the value unchanged.
            if (jsonObject.getBoolean("success")) {
                AppConfig.coinBalance = jsonObject.getJSONObject("data").getString("coin");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
