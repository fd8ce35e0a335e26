/*
 * Click listener for the dialog's reno view; it only closes the fragment's current moreDialog.
 */
package app.call.ui;

import android.view.View;

public class DismissDialogListener implements View.OnClickListener{

    public final CallFragment fragment;

    public DismissDialogListener(CallFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        fragment.moreDialog.dismiss();
    }



}
