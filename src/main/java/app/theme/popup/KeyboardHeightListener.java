/*
 * Callback for the keyboard's new height and the screen orientation.
 */
package app.theme.popup;

public interface KeyboardHeightListener {
    void onKeyboardHeightChanged(int height, int orientation);
}
