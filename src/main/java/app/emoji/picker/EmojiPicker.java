package app.emoji.picker;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.group.party.R;
import com.live.group.party.emoji.model.Emoji;
import com.live.group.party.emoji.model.layout.EmojiEditText;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.emoji.adapter.EmojiAdapter;
import app.emoji.storage.RecentEmojiStore;
import app.emoji.ui.EmojiActionListener;
import app.emoji.ui.EmojiFocusListener;
import app.emoji.ui.EmojiPickerActivity;
import app.party.shared.base.emoji.storage.EmojiSpanner;

/**
 * Chat input with an emoji page, built on the views of rsc_whatsapp_panel inside the given panel.
 * isOpen tells whether the emoji page is showing; Send is reported to the action listener.
 */
public class EmojiPicker {

    /**
     * hide clears this at once, before the curtain is gone, so it gives the wanted state, not the
     * visibility.
     */
    public boolean isOpen;
    public EmojiEditText input;
    public LinearLayout curtain;
    public Handler handler = new Handler(Looper.getMainLooper());

    public EmojiPicker(EmojiPickerActivity activity, EmojiActionListener listener, int colorRes, RelativeLayout panel) {
        input = panel.findViewById(R.id.input);
        curtain = panel.findViewById(R.id.curtain);

        TextView send = panel.findViewById(R.id.send);
        send.setBackgroundColor(activity.getResources().getColor(colorRes));
        send.setOnClickListener(v -> listener.onSendClicked());
        // The emoji button switches the emoji page on and off
        panel.findViewById(R.id.emojiButton).setOnClickListener(v -> {
            if (isOpen) {
                hide(0);
            } else {
                show();
            }
        });

        // One page: the recently used emoji first, then the others
        RecentEmojiStore store = new RecentEmojiStore(activity);
        // Recents stay in front, and the full list adds only the emoji not already present. This
        // works only as far as Emoji's equals and hashCode match them.
        Set<Emoji> page = new LinkedHashSet<>();
        List<Emoji> recents = store.getRecents();
        // Without stored recents the page is just the full list.
        if (recents != null) {
            page.addAll(recents);
        }
        for (int codePoint : EmojiSpanner.EMOJI.keySet()) {
            page.add(Emoji.fromCodePoint(codePoint));
        }
        // The adapter gets this list, so a grid position maps to the same emoji in the click
        // handler.
        List<Emoji> emojis = new ArrayList<>(page);
        GridView grid = panel.findViewById(R.id.emojiGrid);
        grid.setAdapter(new EmojiAdapter(activity, emojis, false));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Emoji emoji = emojis.get(position);
            // With no cursor the selection start is -1, and clamping to 0 inserts at the start.
            input.getText().insert(Math.max(input.getSelectionStart(), 0), emoji.text);
            // The pick is stored as recent, but this page's order is built once and does not
            // change until a new picker is made.
            store.save(emoji);
        });

        // Back and focus on the input both act on this same picker.
        activity.listener = new EmojiPickerHost(this);
        input.listener = new EmojiFocusHandler(this);
        input.setOnFocusChangeListener(new EmojiFocusListener(input));
    }

    public void show() {
        isOpen = true;
        curtain.setVisibility(View.VISIBLE);
        input.requestFocus();
    }

    /** Closes the emoji page after delayMs, unless it was opened again meanwhile. */
    public void hide(int delayMs) {
        isOpen = false;
        // Even hide(0) posts, so the curtain goes on a later main-loop pass, and a show() before
        // then keeps it.
        handler.postDelayed(() -> {
            if (!isOpen) {
                curtain.setVisibility(View.GONE);
            }
        }, delayMs);
    }

    public String getText() {
        return input.getText().toString();
    }

    public void setText(String text) {
        input.setText(text);
    }
}
