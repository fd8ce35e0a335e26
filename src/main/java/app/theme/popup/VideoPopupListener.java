package app.theme.popup;

public interface VideoPopupListener {
    void onKeyboardHeightChanged(int height, int orientation);
}
