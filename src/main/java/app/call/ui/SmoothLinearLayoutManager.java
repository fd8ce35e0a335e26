package app.call.ui;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothLinearLayoutManager extends LinearLayoutManager {
    public final CallActivity host;

    public SmoothLinearLayoutManager(CallActivity callActivity, Context context) {
        super(VERTICAL, false);
        host = callActivity;
    }

    @Override
    public boolean e() {
        return false;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (host.k() != null) {
            RecyclerView.SmoothScroller linearSmoothScroller =
                    new LinearSmoothScroller(host.k()) {
                        @Override
                        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            return 5f;
                        }
                    };

            linearSmoothScroller.a = position;
            startSmoothScroll(linearSmoothScroller);
        }
    }
}
