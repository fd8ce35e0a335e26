/*
 * Handles the check-in reward reply. When the JSON has success true, it stores data.coin into
 * AppConfig.coinBalance and calls the activity's onResume to refresh the screen. Malformed JSON, a
 * missing key, or an activity that is not a MainActivity are caught and printed, and network
 * errors are ignored.
 */
package app.ads.banner;

import android.app.Activity;
import android.util.Log;

import com.live.group.party.activities.MainActivity;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONObject;

public class BalanceResponseHandler implements StringRequestListener {

    public final Activity activity;

    public BalanceResponseHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.e("response json", response);

        try {
            final JSONObject jsonResponse = new JSONObject(response);

            boolean success = jsonResponse.getBoolean("success");

            if (success) {
                JSONObject dataObj = jsonResponse.getJSONObject("data");
                AppConfig.coinBalance = dataObj.getString("coin");

                ((MainActivity) activity).onResume();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ANError error) {

    }
}
