/*
 * Supplies emoji cells to an AdapterView from a list or an array of Emoji, each cell showing the
 * emoji's text in an EmojiTextView. getView reuses convertView when it is given one and keeps an
 * EmojiViewHolder in the view's tag. A holder is created only when a view is inflated, and that is
 * when the adapter's useSystemDefault flag is applied to the cell.
 */
package app.emoji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.live.group.party.R;
import com.live.group.party.emoji.model.Emoji;
import com.live.group.party.emoji.model.layout.EmojiTextView;

import java.util.List;

public class EmojiAdapter extends ArrayAdapter<Emoji> {

    /**
     * Read only when a holder is created, so changing it later affects only cells inflated after
     * the change, not recycled ones.
     */
    public boolean useSystemDefault = false;

    public EmojiAdapter(Context context, List<Emoji> emojiData, boolean useSystemDefault) {
        super(context, R.layout.rsc_emoji_item, emojiData);
        this.useSystemDefault = useSystemDefault;
    }

    public EmojiAdapter(Context context, Emoji[] emojiData, boolean useSystemDefault) {
        super(context, R.layout.rsc_emoji_item, emojiData);
        this.useSystemDefault = useSystemDefault;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View emojiItemView = convertView;

        if (null == emojiItemView) {
            // Create a new view
            emojiItemView = View.inflate(getContext(), R.layout.rsc_emoji_item, null);
            // The tag is what later calls cast back to EmojiViewHolder, so each view this adapter
            // returns carries one.
            emojiItemView.setTag(new EmojiViewHolder(emojiItemView, useSystemDefault));
        }

        // For a null item the view is returned unchanged, so a recycled cell keeps the text of
        // whatever emoji it showed before.
        if (null != getItem(position)) {
            // Reuse the view holder attached to the view
            EmojiViewHolder viewHolder = (EmojiViewHolder) emojiItemView.getTag();
            Emoji emoji = getItem(position);
            viewHolder.emojiText.setText(emoji.text);
        }

        return emojiItemView;
    }

    public static class EmojiViewHolder {
        public EmojiTextView emojiText;

        public EmojiViewHolder(View baseView, Boolean useSystemDefault) {
            emojiText = baseView.findViewById(R.id.emoji_icon);
            emojiText.setUseSystemDefault(useSystemDefault);
        }
    }
}
