package app.paging;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when a downward scroll brings the end of the list into view. Callers keep
 * their own "loaded" flags, so a page is only requested once per answer.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    // How many items before the end count as "at the end"
    public int visibleThreshold = 2;
    /**
     * Starting at 1 means the first onLoadMore asks for page 2.
     */
    public int currentPage = 1;
    public LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Upward scrolls never load. With 20 items and item 18 last visible, 18 + 2 >= 20 triggers
        // a load.
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() + visibleThreshold >= layoutManager.getItemCount()) {
            // This increments on every qualifying scroll event, even while an earlier page has not
            // yet answered.
            currentPage = currentPage + 1;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int page);
}
