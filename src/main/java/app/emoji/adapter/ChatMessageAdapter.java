/*
 * Shows chat messages in a RecyclerView, with a text row or a sticker row for each message.
 * getItemViewType picks type 0 or 1 from the message's sticker field, onCreateViewHolder inflates
 * the layout for that type, and onBindViewHolder fills the row from the same messages list,
 * loading images with Glide. The list is stored as given rather than copied, so changes the caller
 * makes to it are what later binds and counts see.
 */
package app.emoji.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.live.group.party.R;
import com.live.group.party.activities.LivePartyActivity;
import com.live.group.party.emoji.model.layout.EmojiTextView;

import java.util.List;

import app.chat.model.ChatMessage;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's own list object; its size is the item count and adapter positions index
     * straight into it.
     */
    public List<ChatMessage> messages;
    /**
     * Used as the Glide context, so image loads are tied to this activity's lifecycle.
     */
    public LivePartyActivity activity;

    public ChatMessageAdapter(LivePartyActivity activity, List<ChatMessage> chatMessages) {
        this.messages = chatMessages;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty is true for both null and "", so a message whose sticker is null or ""
        // gets type 0 (text), and any non-empty sticker value gets type 1.
        if (TextUtils.isEmpty(messages.get(position).sticker)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        // Only 0 maps to the text layout; every other view type, including 1, gets the sticker
        // layout.
        if (viewType == 0) {
            v = inflater.inflate(R.layout.rsc_chat_canvas_msg_income, parent, false);
            viewHolder = new MessageViewHolder(v);
        } else {
            v = inflater.inflate(R.layout.rsc_chat_canvas_msg_sticker, parent, false);
            viewHolder = new StickerViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than on the view type, which matches as long as
        // the holder was created for this position's type.
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder vh = (MessageViewHolder) holder;
            vh.contentText.setText(messages.get(position).message);
            // Passes false on every bind, the same default that EmojiAdapter uses for its cells.
            vh.contentText.setUseSystemDefault(false);
            vh.nameText.setText(messages.get(position).senderName);
            // Starting a new Glide load into a recycled ImageView replaces any load still pending
            // for that view, so a reused row does not end up with the previous sender's avatar.
            Glide.with(activity).load(messages.get(position).profileImage).into(vh.avatarImage);
        } else {
            StickerViewHolder vh = (StickerViewHolder) holder;
            vh.nameText.setText(messages.get(position).senderName);
            Glide.with(activity).load(messages.get(position).profileImage).into(vh.avatarImage);
            Glide.with(activity).load(messages.get(position).sticker).into(vh.stickerImage);
        }
    }

    /**
     * Looks up the row's views once per inflated row, so binding a recycled row needs no further
     * findViewById calls.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public EmojiTextView contentText;
        public TextView nameText;
        public ImageView avatarImage;

        public MessageViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.content);
            nameText = itemView.findViewById(R.id.tvName);
            avatarImage = itemView.findViewById(R.id.ivProf);
        }
    }

    /**
     * Uses the same tvName and ivProf ids as the text layout, so both layouts must define them.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView stickerImage;
        public TextView nameText;
        public ImageView avatarImage;

        public StickerViewHolder(View itemView) {
            super(itemView);
            stickerImage = itemView.findViewById(R.id.ivSticker);
            nameText = itemView.findViewById(R.id.tvName);
            avatarImage = itemView.findViewById(R.id.ivProf);
        }
    }
}
