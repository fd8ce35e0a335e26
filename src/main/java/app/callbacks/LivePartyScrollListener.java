/*
 * Loads the next page of stickers when the list scroll reaches its end, using flags on the
 * activity so that only one request runs at a time.
 */
package app.callbacks;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.live.group.party.activities.LivePartyActivity;

import app.paging.EndlessScrollListener;

public class LivePartyScrollListener extends EndlessScrollListener {

    public final LivePartyActivity activity;

    public LivePartyScrollListener(LivePartyActivity activity, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.activity = activity;
    }

    @Override
    public void onLoadMore(int page) {
        // responseReceived is cleared here, so later scroll events do nothing until it is set true
        // again. This holds even when hasMorePages is false.
        if (activity.responseReceived){
            activity.responseReceived = false;
            if (activity.hasMorePages){
                // The page number is advanced before loadStickers is called.
                activity.pageNumber += 1;
                activity.progressLayout.setVisibility(View.VISIBLE);
                activity.loadStickers();
            }
        }
    }

}
