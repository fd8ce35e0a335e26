package app.callbacks;

import com.live.group.party.activities.LiveCallActivity;

import org.webrtc.StatsReport;

/**
 * Shows a stats report in the HUD on the UI thread, while the call is connected.
 */
public class StatsUpdateRunnable implements Runnable {
    public final LiveCallActivity activity;
    public final StatsReport[] reports;

    public StatsUpdateRunnable(LiveCallActivity activity, StatsReport[] reports) {
        this.activity = activity;
        this.reports = reports;
    }

    @Override
    public void run() {
        // Reports that arrive after an error or before ICE connects are dropped, not queued.
        if (!activity.isError && activity.iceConnected) {
            activity.hudFragment.updateEncoderStatistics(reports);
        }
    }
}
