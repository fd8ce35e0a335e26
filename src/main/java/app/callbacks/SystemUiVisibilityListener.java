/*
 * Keeps the splash screen in immersive full screen. Whenever a visibility change leaves the
 * fullscreen flag cleared, for example when the status bar reappears, it reapplies the sticky
 * immersive, hide-navigation and fullscreen flags on the decor view.
 */
package app.callbacks;

import android.view.View;

import com.live.group.party.activities.SplashActivity;

public class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final View view;

    public SystemUiVisibilityListener(SplashActivity activity, View decorView) {
        this.view = decorView;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            // Sticky immersive mode lets swiped-in system bars hide again by themselves, and the
            // layout flags keep the content drawn under the bars so it does not jump.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
