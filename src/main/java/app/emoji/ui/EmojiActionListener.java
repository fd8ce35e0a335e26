/*
 * Callback with a single method, fired for a send action.
 */
package app.emoji.ui;

public interface EmojiActionListener {
    void onSendClicked();
}
