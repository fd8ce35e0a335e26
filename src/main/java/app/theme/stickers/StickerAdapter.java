/*
 * Shows sticker images in item_sticker rows with Glide and keeps a single selection. A tap stores
 * the row's position, redraws every row so that only that row is highlighted, and passes the
 * position to the listener, which looks the sticker up itself.
 */
package app.theme.stickers;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.live.group.party.R;
import com.live.group.party.activities.LivePartyActivity;
import com.live.group.party.model.Sticker;

import java.util.ArrayList;

/**
 * Sticker grid of the live party. The tapped sticker is highlighted and reported to the listener.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    public LivePartyActivity activity;
    /**
     * Held by reference; the positions reported to the listener index into this list.
     */
    public ArrayList<Sticker> stickers;
    public ItemListener itemListener;
    /**
     * -1 matches no position, so no row is highlighted until the first tap.
     */
    public int selectedPosition = -1;

    public StickerAdapter(LivePartyActivity activity, ArrayList<Sticker> stickers) {
        this.activity = activity;
        this.stickers = stickers;
    }

    /**
     * May stay null; taps then only move the highlight.
     */
    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder viewHolder, int position) {
        Glide.with(activity).load(stickers.get(position).image).into(viewHolder.stickerImage);
        // The selected sticker gets a light frame, the others none
        viewHolder.itemView.setBackgroundColor(position == selectedPosition ? Color.parseColor("#80FFC107") : Color.TRANSPARENT);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than captured at bind time, because the row may have
                // moved since. During a pending removal this is RecyclerView.NO_POSITION, which is
                // -1: that clears the highlight and is passed on as it is.
                selectedPosition = viewHolder.getAdapterPosition();
                // A full refresh redraws both the old and the new selection.
                notifyDataSetChanged();
                if (itemListener != null) {
                    itemListener.onItemClick(selectedPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView stickerImage;

        public StickerViewHolder(View itemView) {
            super(itemView);
            stickerImage = itemView.findViewById(R.id.ivSticker);
        }
    }

    public interface ItemListener {
        void onItemClick(int position);
    }
}
