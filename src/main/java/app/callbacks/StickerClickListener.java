package app.callbacks;

import com.live.group.party.activities.LivePartyActivity;

import app.theme.stickers.StickerAdapter;

/**
 * Only records the tapped sticker in the activity. Nothing is sent on tap.
 */
public class StickerClickListener implements StickerAdapter.ItemListener {

    public final LivePartyActivity activity;

    public StickerClickListener(final LivePartyActivity activity) {
        this.activity = activity;
    }

    /**
     * position must be a valid index of activity.stickers.
     */
    @Override
    public void onItemClick(int position) {
        // The sticker is sent as its image URL, which the chat rows load
        activity.selectedSticker = activity.stickers.get(position).image;
    }
}
