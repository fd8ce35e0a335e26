/*
 * Provides a vertical, non-reversed list layout that replaces the default smooth-scroll speed with
 * a fixed 5 milliseconds per pixel. The layout relies on a LiveFragment for the scroller's context
 * and does nothing on scroll requests while the fragment is detached from its activity.
 */
package app.call.ui;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class VerticalSmoothScrollManager extends LinearLayoutManager {
    public final LiveFragment host;

    public VerticalSmoothScrollManager(LiveFragment fragment, Context context) {
        super(context, VERTICAL, false);
        host = fragment;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Without an attached activity there is no context for the scroller, so the request is
        // dropped.
        if (host.getActivity() != null) {
            RecyclerView.SmoothScroller linearSmoothScroller =
                    new LinearSmoothScroller(host.getActivity()) {
                        @Override
                        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            // A fixed 5 ms per pixel makes a 200-pixel scroll take about one
                            // second, whatever the screen density.
                            return 5f;
                        }
                    };

            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }
}
