package app.call.ui;

public class PollRunnable implements Runnable{
    public final CallActivity activity;

    public PollRunnable(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CallActivity callActivity = activity;
        callActivity.animHandler.postDelayed(callActivity, 0);
    }
}
