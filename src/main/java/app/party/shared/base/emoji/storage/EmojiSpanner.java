package app.party.shared.base.emoji.storage;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;

import com.live.group.party.R;

import java.util.LinkedHashMap;
import java.util.Map;

import app.emoji.ui.EmojiSpan;

/**
 * The emoji the app draws itself (code point to picture) and the code that puts those pictures
 * over the emoji in a text.
 */
public class EmojiSpanner {

    /**
     * Insertion order is kept, so iterating EMOJI gives the emoji in the order they are put below.
     */
    public static final Map<Integer, Integer> EMOJI = new LinkedHashMap<>();

    static {
        EMOJI.put(0x1F600, R.drawable.emoji_1f600);
        EMOJI.put(0x1F602, R.drawable.emoji_1f602);
        EMOJI.put(0x1F60D, R.drawable.emoji_1f60d);
        EMOJI.put(0x1F44D, R.drawable.emoji_1f44d);
        EMOJI.put(0x1F389, R.drawable.emoji_1f389);
        EMOJI.put(0x2764, R.drawable.emoji_2764);
    }

    /**
     * Replaces each known emoji in text[index, index + length) (length -1: to the end) by its
     * picture, emojiSize high. Nothing is replaced when the system emoji font is wanted.
     */
    public static void applyEmojis(Context context, Spannable text, int emojiSize, int emojiAlignment, int textSize, int index, int length, boolean useSystemDefault) {
        if (useSystemDefault) {
            return;
        }
        int textLength = text.length();
        // Out-of-range bounds are clamped. With 10 chars, index 8 and length 5 give [8, 10), and a
        // negative index starts at 0.
        int start = Math.max(0, Math.min(index, textLength));
        int end = (length < 0 || start + length > textLength) ? textLength : start + length;
        // Earlier emoji spans overlapping the range are removed first, so running this twice does
        // not stack two pictures on one emoji.
        for (EmojiSpan old : text.getSpans(start, end, EmojiSpan.class)) {
            text.removeSpan(old);
        }
        int i = start;
        while (i < end) {
            // Steps by code point. An emoji above U+FFFF is two chars (a surrogate pair), and its
            // span covers both.
            int codePoint = Character.codePointAt(text, i);
            int count = Character.charCount(codePoint);
            Integer icon = EMOJI.get(codePoint);
            if (icon != null) {
                text.setSpan(new EmojiSpan(context, icon, emojiSize, emojiAlignment, textSize), i, i + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += count;
        }
    }
}
