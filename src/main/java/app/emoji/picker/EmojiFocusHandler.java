package app.emoji.picker;

import com.live.group.party.emoji.model.layout.EmojiEditText;

/**
 * Ties the chat input to its picker, so that focusing the input can open the emoji page.
 */
public class EmojiFocusHandler implements EmojiEditText.Listener {

    /**
     * DelayedShowTask reads this picker to open its emoji page.
     */
    public final EmojiPicker picker;

    public EmojiFocusHandler(EmojiPicker picker) {
        this.picker = picker;
    }
}
