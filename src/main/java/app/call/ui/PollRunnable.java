/*
 * Posts the fragment itself, as a Runnable, to the fragment's own animHandler with no delay.
 */
package app.call.ui;

public class PollRunnable implements Runnable{
    public final LiveFragment fragment;

    public PollRunnable(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.animHandler.postDelayed(fragment, 0);
    }
}
