/*
 * Handles the reply of a wallet plan list request. It always hides the progress view. When the
 * success flag is true, it parses data.plan_list with Gson into Coin objects, appends them to the
 * activity's coins list, and calls WalletActivity.connectBilling. A network error or a false
 * success flag does nothing beyond hiding the progress view.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.live.group.party.activities.WalletActivity;
import com.live.group.party.model.Coin;

import java.util.ArrayList;

import org.json.JSONObject;

public class WalletPlansCallback implements StringRequestListener {
    public final WalletActivity activity;

    public WalletPlansCallback(WalletActivity activity){
        this.activity = activity;
    }

    @Override
    public void onError(ANError error) {
        activity.progressView.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(String response) {
        // Hidden before parsing, so the spinner is gone even when the reply is malformed.
        activity.progressView.setVisibility(View.GONE);
        Log.e("response json", response);

        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.getBoolean("success")) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                // The anonymous TypeToken subclass keeps the ArrayList<Coin> element type at
                // runtime, which Gson needs to build Coin objects instead of maps.
                ArrayList<Coin> dataList = (new Gson()).fromJson(jsonData.getJSONArray("plan_list").toString(), new TypeToken<ArrayList<Coin>>() {
                }.getType());
                if (dataList != null) {
                    // Plans are appended, not replacing the list, so a second successful reply
                    // adds its plans after the existing ones.
                    activity.coins.addAll(dataList);
                }
                Log.e("AdsActivity", "Size dataList: " + activity.coins.size());

                // Billing setup starts only after the plans are in coins.
                WalletActivity.connectBilling(activity, activity);
            } else {
                activity.progressView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A parse error skips connectBilling and leaves coins with whatever it already held.
            e.printStackTrace();
        }
    }
}
