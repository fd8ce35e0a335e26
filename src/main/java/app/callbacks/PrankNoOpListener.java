/*
 * Click handler whose click does nothing, and the activity passed in is not kept.
 */
package app.callbacks;

import android.view.View;

import com.live.group.party.activities.PrankActivity;

public class PrankNoOpListener implements View.OnClickListener {

    public PrankNoOpListener(final PrankActivity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
