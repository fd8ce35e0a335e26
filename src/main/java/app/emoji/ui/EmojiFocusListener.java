/*
 * Opens the emoji picker shortly after an EmojiEditText gains focus. This happens only when the
 * field has a listener and the picker is closed. The listener then marks the field focused and
 * schedules a DelayedShowTask 150 ms later on a one-thread timer.
 */
package app.emoji.ui;

import android.view.View;

import app.emoji.picker.DelayedShowTask;
import app.emoji.picker.EmojiFocusHandler;

import com.live.group.party.emoji.model.layout.EmojiEditText;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class EmojiFocusListener implements android.view.View.OnFocusChangeListener {
    public final EmojiEditText editText;

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus does nothing here, so the focused flag is not cleared by this listener.
        if (hasFocus) {
            EmojiEditText.Listener listener = editText.listener;
            if (listener != null) {
                editText.focused = true;
    
                // The edit text's listener must be an EmojiFocusHandler, since any other type
                // makes this cast throw ClassCastException.
                EmojiFocusHandler handler = (EmojiFocusHandler) listener;
                if (!handler.picker.isOpen) {
                    // A fresh single-thread executor is created on each qualifying focus gain, so
                    // the delayed task runs off the calling thread.
                    ScheduledExecutorService timer = Executors.newScheduledThreadPool(1);
                    timer.schedule(new DelayedShowTask(handler), 150L, TimeUnit.MILLISECONDS);
                    // the scheduled show still runs; the timer's thread ends after it
                    timer.shutdown();
                }
            }
        }
    }

    public EmojiFocusListener(EmojiEditText emojiEditText) {
        this.editText = emojiEditText;
    }
}
