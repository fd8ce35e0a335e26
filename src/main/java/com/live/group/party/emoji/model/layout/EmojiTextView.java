/*
 * A TextView that runs every non-empty text through EmojiSpanner, which adds emoji spans to a
 * SpannableStringBuilder copy using this view's size, alignment, text size, spacing and mode
 * fields. The constructor fills those fields from theme attributes and then sets the current text
 * again, so text given in XML is spanned with the final values. setEmojiconSize also sets the text
 * again to apply the new size.
 */
package com.live.group.party.emoji.model.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import app.theme.ThemeAttributes;
import app.party.shared.base.emoji.storage.EmojiSpanner;

public class EmojiTextView extends TextView {

    public int emojiconSize;
    public int emojiSpacing = 0;
    public int emojiAlignment;
    public int emojiMode = -1;
    /**
     * Read once when the view is built; later changes to the text size do not update it.
     */
    public int emojiTextSize = (int) getTextSize();

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without attributes only emojiconSize is set, so emojiAlignment stays 0, while the
        // attribute path defaults it to 1.
        if (attrs == null) {
            emojiconSize = (int) getTextSize();
        } else {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, ThemeAttributes.themeAttrs);
            emojiconSize = (int) a.getDimension(1, getTextSize());
            emojiAlignment = a.getInt(0, 1);
            emojiSpacing = a.getInteger(3, 0);
            emojiMode = a.getInteger(2, -1);
            a.getBoolean(4, false);
            a.recycle();
        }
        // The superclass may set text before these fields are read, so the text is set again here
        // to span it with the values just loaded.
        setText(getText());
    }

    /**
     * Simple method to set the size of the emojicon displayed.
     *
     * @param emojiconSize size of the emojicon
     */
    public void setEmojiconSize(Integer emojiconSize) {
        this.emojiconSize = emojiconSize;
        super.setText(getText());
    }

    public void setUseSystemDefault(Boolean useSystemDefault) {
        // The value is only unboxed; it has no effect on this view.
        useSystemDefault.booleanValue();
    }

    /**
     * Set text using emojis!
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text skips spanning and goes straight to the superclass.
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(text);
            EmojiSpanner.applyEmojis(getContext(), spannable, emojiconSize, emojiAlignment, emojiTextSize, emojiSpacing, emojiMode, false);
            text = spannable;
        }
        super.setText(text, type);
    }
}
