/*
 * Reads the server's reply for the prank screen and stores its coin value in the shared static
 * AppConfig.coinBalance, without touching any view.
 */
package app.callbacks;

import android.util.Log;

import com.live.group.party.activities.PrankActivity;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONObject;

import app.ads.banner.AppConfig;

public class PrankBalanceListener implements StringRequestListener {

    public PrankBalanceListener(PrankActivity activity) {

    }

    @Override
    public void onResponse(String response) {
        Log.e("response json", response);
        try {
            JSONObject object = new JSONObject(response);
            // When success is false the old balance stays, and any parse or missing-field
            // exception is caught and only printed.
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
