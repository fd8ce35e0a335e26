/*
 * Runs the app's first screen once under Robolectric, with the room server preference pointing at
 * the local room server. The showing dialog's window is chosen as the screen if there is one, and
 * the activity's window otherwise. Visible texts and web page URLs are printed from the activity's
 * views and then from the dialog's. The chosen window is then drawn into a bitmap and written as a
 * PNG.
 */
package com.live.group.party;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import com.live.group.party.activities.SplashActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): starts the stand-in servers, launches the manifest's launcher activity
 * with the networking setting and the call's room server preference pointing at them, idles until the first screen is up, saves
 * target/start-screen.png and prints the visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Called to start the API server; the returned server is not needed here.
        TestSupport.server();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("room_server_url_preference", backend.RoomServer.shared().origin()).commit();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the work the launch posted to the main looper, so any dialog opened from it is
        // showing before the screen is chosen.
        TestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View screen = dialog != null && dialog.isShowing()
                ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        System.out.println("First screen: " + activity.getClass().getSimpleName()
                + (dialog != null && dialog.isShowing() ? " with a dialog" : ""));
        printTexts(activity.getWindow().getDecorView());
        if (screen != activity.getWindow().getDecorView()) {
            printTexts(screen);
        }
        // Clamped to at least one pixel because Bitmap.createBitmap rejects a zero width or
        // height, which a view that was never measured reports.
        int width = Math.max(screen.getWidth(), 1);
        int height = Math.max(screen.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs creates the target folder if it is
        // absent.
        File png = new File("target/start-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first and skips any view that is not VISIBLE, along with all its
     * children. Non-empty texts are printed, including those of TextView subclasses such as
     * buttons and edit fields.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof WebView && ((WebView) view).getUrl() != null) {
            System.out.println("  page: " + ((WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
