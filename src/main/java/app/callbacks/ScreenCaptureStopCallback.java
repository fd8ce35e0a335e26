/*
 * Reacts to a MediaProjection stopping. It shows a short error toast, then posts a
 * ReportErrorRunnable to the UI thread with a message saying screen capture permission was
 * revoked.
 */
package app.callbacks;

import android.media.projection.MediaProjection;
import android.widget.Toast;

import com.live.group.party.activities.LiveCallActivity;

public class ScreenCaptureStopCallback extends MediaProjection.Callback {
    public final LiveCallActivity activity;

    @Override // android.media.projection.MediaProjection.Callback
    public void onStop() {
        Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
        activity.runOnUiThread(new LiveCallActivity.ReportErrorRunnable(activity, "User revoked permission to capture the screen."));
    }

    public ScreenCaptureStopCallback(LiveCallActivity activity) {
        this.activity = activity;
    }
}
