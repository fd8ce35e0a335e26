package app.emoji.picker;

import android.os.Handler;
import android.os.Looper;

/**
 * Opens the emoji page; it runs on a timer thread, so the work is handed to the main looper.
 */
public class DelayedShowTask implements Runnable {

    public final EmojiFocusHandler handler;

    public DelayedShowTask(EmojiFocusHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Views may only be touched on the main thread. Running there also orders this check after
        // any pending hide.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Nothing happens if the page is already showing.
            if (!handler.picker.isOpen) {
                handler.picker.show();
            }
        });
    }
}
