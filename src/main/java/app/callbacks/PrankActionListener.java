/*
 * Click handler for the prank screen that asks the prank activity to switch camera on each tap.
 */
package app.callbacks;

import android.view.View;

import com.live.group.party.activities.PrankActivity;

public class PrankActionListener implements View.OnClickListener {

    public final PrankActivity activity;

    public PrankActionListener(PrankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchCamera();
    }

}
