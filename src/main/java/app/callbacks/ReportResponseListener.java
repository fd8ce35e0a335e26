/*
 * Handles the server's answer to a report sent from the live-party screen. On success it shows a
 * confirmation toast and closes the screen, and a network error shows a generic error toast.
 */
package app.callbacks;

import android.util.Log;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.live.group.party.activities.LivePartyActivity;

import org.json.JSONObject;

public class ReportResponseListener implements StringRequestListener {

    public final LivePartyActivity activity;

    public ReportResponseListener(LivePartyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.e("response json", response);
        try {
            JSONObject object = new JSONObject(response);
            // A false success flag or an unparseable reply leaves the screen open with no message
            // to the user.
            if (object.getBoolean("success")) {
                Toast.makeText(activity, "Reported Successfully", Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ANError error) {
        Toast.makeText(activity, "Something went wrong!", Toast.LENGTH_SHORT).show();
    }
}
