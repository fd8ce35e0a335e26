/*
 * Click handler that closes the prank screen by finishing its activity, which returns the user to
 * the screen below it in the back stack.
 */
package app.callbacks;

import android.annotation.SuppressLint;
import android.view.View;

import com.live.group.party.activities.PrankActivity;

public class PrankCloseListener implements View.OnClickListener {

    public final PrankActivity activity;

    public PrankCloseListener(PrankActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
