/*
 * Click listener for the dialog's reyes view: it closes the fragment's current moreDialog, then
 * clicks the disconnect button so the hang-up runs through that button's handler.
 */
package app.call.ui;

import android.view.View;

public class DismissAndHangUpListener implements View.OnClickListener{

    public final CallFragment fragment;

    public DismissAndHangUpListener(CallFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        fragment.moreDialog.dismiss();
        fragment.disconnectButton.performClick();
    }



}
