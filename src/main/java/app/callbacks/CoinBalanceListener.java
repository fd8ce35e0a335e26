package app.callbacks;

import android.util.Log;

import com.live.group.party.activities.LivePartyActivity;

import org.json.JSONObject;

import app.ads.banner.AppConfig;

public class CoinBalanceListener implements c.c.e.d_2 {

    public CoinBalanceListener(LivePartyActivity activity) {

    }

    @Override
    public void b(String response) {
        Log.e("response json", response);
        try {
            JSONObject object = new JSONObject(response);
            if (object.getBoolean("success")) {
                AppConfig.coinBalance = object.getJSONObject("data").getString("coin");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(c.c.c.a_2 error) {
    }
}
