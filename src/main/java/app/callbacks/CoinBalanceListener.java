/*
 * Reads the server's reply for the live-party screen and stores its coin value in the shared
 * static AppConfig.coinBalance, without updating any view.
 */
package app.callbacks;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.live.group.party.activities.LivePartyActivity;

import org.json.JSONObject;

import app.ads.banner.AppConfig;

public class CoinBalanceListener implements StringRequestListener {

    public CoinBalanceListener(LivePartyActivity activity) {

    }

    @Override
    public void onResponse(String response) {
        Log.e("response json", response);
        try {
            JSONObject object = new JSONObject(response);
            // A false success flag leaves the stored balance unchanged, and malformed JSON or a
            // missing field is caught below and also changes nothing.
            if (object.getBoolean("success")) {
                AppConfig.coinBalance = object.getJSONObject("data").getString("coin");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ANError error) {
    }
}
