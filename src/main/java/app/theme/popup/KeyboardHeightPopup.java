package app.theme.popup;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * An invisible, zero-width popup as tall as the screen. The soft keyboard resizes it, so the
 * height it loses at the bottom is the keyboard height, which is reported to the listener on
 * each change. It is shown over anchorView (the activity's content).
 */
public class KeyboardHeightPopup extends PopupWindow {

    public View anchorView;
    public KeyboardHeightListener listener;
    private int keyboardHeight;

    public KeyboardHeightPopup(Activity activity) {
        super(activity);
        View popupView = new View(activity);
        setContentView(popupView);
        // ADJUST_RESIZE and INPUT_METHOD_NEEDED make the keyboard resize this window rather than
        // cover it. Without them the visible frame never shrinks.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // With zero width the popup covers nothing and takes no touches.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        anchorView = activity.findViewById(android.R.id.content);

        popupView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            popupView.getWindowVisibleDisplayFrame(visible);
            Point screen = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(screen);
            // Example: a screen 2000 high with a visible bottom of 1200 gives 800. The result
            // never goes below 0.
            int height = Math.max(0, screen.y - visible.bottom);
            // Only changes are reported. Because the start value is 0, a keyboard that is hidden
            // at the start is never reported.
            if (height != keyboardHeight) {
                keyboardHeight = height;
                if (listener != null) {
                    listener.onKeyboardHeightChanged(height, activity.getResources().getConfiguration().orientation);
                }
            }
        });
    }
}
