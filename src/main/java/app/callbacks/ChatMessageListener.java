/*
 * Turns each change of a Firebase room node into one chat row. The snapshot is read as a
 * FireBaseUser, and its message, name, image and sticker are copied into a new ChatMessage. That
 * message is appended to the activity's adapter list, and the list is scrolled to show it. It
 * touches the RecyclerView directly, which works because Firebase delivers value events on the
 * main thread.
 */
package app.callbacks;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.live.group.party.activities.LivePartyActivity;
import com.live.group.party.model.FireBaseUser;

import app.chat.model.ChatMessage;

public class ChatMessageListener implements ValueEventListener {

    public final LivePartyActivity activity;

    public ChatMessageListener(final LivePartyActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // The room node holds only the latest message, so each change is one new row
        FireBaseUser user = snapshot.getValue(FireBaseUser.class);
        // A deleted or empty node reads as null and adds no row.
        if (user != null) {
            ChatMessage message = new ChatMessage();
            message.message = user.msg;
            message.senderName = user.name;
            message.profileImage = user.image;
            message.sticker = user.sticker;
            activity.messageAdapter.messages.add(message);
            // This is the index of the row just appended, for example 3 after the list grows from
            // 3 to 4 items, and it is used both to notify the adapter and to scroll.
            int last = activity.messageAdapter.messages.size() - 1;
            activity.messageAdapter.notifyItemInserted(last);
            activity.messageList.scrollToPosition(last);
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
        // A cancelled listener receives no further changes, and only the log records it.
        Log.e("LivePartyActivity", "chat listener cancelled: " + error.getMessage());
    }
}
