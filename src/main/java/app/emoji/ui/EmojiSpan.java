package app.emoji.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

/**
 * Draws an emoji resource in a text line, scaled to a set height with its aspect ratio kept.
 */
public class EmojiSpan extends DynamicDrawableSpan {
    public final Context context;
    public final int resourceId;
    public final int baseHeight;
    public final int lineHeight;
    public WeakReference<Drawable> drawableRef;
    public Drawable drawable;
    public int width;
    public int height;
    public int verticalOffset;

    /**
     * Setup the settings for the EmojiSpan
     * @param context Context
     * @param emojiResourceId the resource ID of the emoji to render
     * @param emojiHeight Height of the emoji; the width will be programmatically caluclated
     * @param verticalAlignment the vertical alignment (ALIGN_BASELINE centers the emoji in the line, anything else aligns it to the bottom);
     * @param lineHeight the height of the line in pixels (used to compute the vertical offset of the emoji)
     */
    public EmojiSpan(final Context context, final int emojiResourceId, final int emojiHeight, final int verticalAlignment, final int lineHeight) {
        super(verticalAlignment);

        this.context = context;
        this.resourceId = emojiResourceId;
        this.baseHeight = emojiHeight;
        this.height = this.baseHeight;
        this.width = this.baseHeight;
        this.lineHeight = lineHeight;
    }

    @Override
    public Drawable getDrawable() {
        // Loaded once. If loading throws, drawable stays null and the next call tries again.
        if (drawable == null) {
            try {
                drawable = this.context.getResources().getDrawable(this.resourceId);

                height = baseHeight;
                // Multiplying before dividing keeps integer precision: height 48 with a 72x64
                // image gives width 48 * 72 / 64 = 54.
                width = height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();

                // Centers the emoji in the line. A 60 px line and 48 px emoji give offset 6.
                verticalOffset = (lineHeight - height) / 2;

                drawable.setBounds(0, verticalOffset, width, height + verticalOffset);

            } catch (Exception e) {
                // Silently fail...
            }
        }

        return drawable;
    }

    @Override
    public void draw(final Canvas canvas, final CharSequence text, final int start, final int end, final float x, final int top, final int y, final int bottom, final Paint paint) {
        // Refetches through getDrawable when the weak reference has been cleared.
        if (drawableRef == null || drawableRef.get() == null) {
            drawableRef = new WeakReference<>(getDrawable());
        }

        final Drawable emojiDrawable = drawableRef.get();
        canvas.save();

        // The default places the drawable's bottom edge on the line's bottom.
        int transY = bottom - emojiDrawable.getBounds().bottom;

        if (mVerticalAlignment == ALIGN_BASELINE) {
            int centeredY = (bottom - top) / 2 + top;
            int halfDrawableHeight = (emojiDrawable.getBounds().bottom - emojiDrawable.getBounds().top) / 2;

            // The offset is subtracted because the bounds already start at verticalOffset. With
            // top 0, bottom 60, height 48 and offset 6: 30 - 24 - 6 = 0, and the emoji lands at
            // 6..54.
            transY = centeredY - halfDrawableHeight - verticalOffset;
        }

        canvas.translate(x, transY);

        emojiDrawable.draw(canvas);

        // Undoes the translate so text and spans drawn after this one keep their own positions.
        canvas.restore();
    }
}
