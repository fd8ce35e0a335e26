package com.live.group.party.emoji.model.layout;

import android.content.Context;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import app.party.shared.base.emoji.storage.EmojiSpanner;

/**
 * Chat input that shows typed or picked emoji as their pictures. The emoji picker registers its
 * listener here and is opened when the input gains focus (EmojiFocusListener).
 */
public class EmojiEditText extends EditText {

    public Listener listener;
    public boolean focused;

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // The text size in pixels is used for both emoji size arguments, and only the changed
        // range, from start for lengthAfter characters, is passed.
        int size = (int) getTextSize();
        EmojiSpanner.applyEmojis(getContext(), getText(), size, DynamicDrawableSpan.ALIGN_BASELINE, size, start, lengthAfter, false);
    }

    public interface Listener {
    }
}
