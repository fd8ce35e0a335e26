package app.emoji.picker;

import app.emoji.ui.EmojiPickerActivity;

/**
 * Lets EmojiPickerActivity close the emoji page on Back.
 */
public class EmojiPickerHost implements EmojiPickerActivity.Listener {

    public final EmojiPicker picker;

    public EmojiPickerHost(EmojiPicker picker) {
        this.picker = picker;
    }
}
