package app.ads.banner;

import android.app.Activity;
import android.util.Log;

import com.live.group.party.activities.MainActivity;

import org.json.JSONObject;

public class BalanceResponseHandler implements c.c.e.d_2 {

    public final Activity activity;

    public BalanceResponseHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void b(String response) {
        Log.e("response json", response);

        try {
            final JSONObject jsonResponse = new JSONObject(response);

            boolean success = jsonResponse.getBoolean("success");

            if (success) {
                JSONObject dataObj = jsonResponse.getJSONObject("data");
                AppConfig.coinBalance = dataObj.getString("coin");

                MainActivity activity1 = (MainActivity) activity;
                activity1.onResume();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(c.c.c.a_2 error) {

    }
}
