/*
 * Exercises the prank call screen under Robolectric with shadowed cameras and media player,
 * against the test API server. setUp registers a back camera as id 0 and a front camera as id 1,
 * creates a user holding 120 coins, and sets AppConfig so the profile, a 50-coin charge and the
 * call video URL refer to that user and server. The tests check that the preview opens on the
 * front camera and switches between cameras, that the video's first rendered frame moves the
 * preview and charges the user, that the video's end closes the screen, and that hanging up
 * releases the camera.
 */
package com.live.group.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import app.ads.banner.AppConfig;
import com.live.group.party.activities.PrankActivity;
import com.live.group.party.model.Profile;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Prank call: camera preview and switch, the video's first frame and its coin charge, closing. */
@RunWith(RobolectricTestRunner.class)
public class PrankActivityTest {

    /**
     * Id of the user made in setUp, whose coin count the charge test reads back.
     */
    private String userId;

    @Before
    public void setUp() {
        // Removes camera entries left by earlier tests, so the two added here are the only ones.
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        userId = TestSupport.server().createUser("Prank User", "prank@example.com", "fb-prank", 120);
        AppConfig.profile = new Profile();
        AppConfig.profile.user_id = userId;
        // With 120 coins and this 50-coin charge, the balance expected after the first frame is
        // 70.
        AppConfig.defaultCoinAmount = "50";
        AppConfig.callVideoUrl = TestSupport.server().origin() + "/files/call.mp4";
        // MediaInfo(1000, 0) gives the call video a 1000 ms duration and no preparation delay, so
        // a player prepares at once and ends one second after it starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppConfig.callVideoUrl),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /**
     * Checks that the camera opened last has this id, is previewing, and draws into
     * cameraPreview's surface holder.
     */
    private static void assertPreviewing(PrankActivity prank, int cameraId) {
        assertEquals(cameraId, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(prank.camera).isPreviewing());
        assertSame(prank.cameraPreview.getHolder(), shadowOf(prank.camera).getPreviewDisplay());
    }

    @Test
    public void previewStartsSmallAndSwitchesCameras() {
        PrankActivity prank = Robolectric.buildActivity(PrankActivity.class).setup().get();
        // The preview starts in previewContainer2; previewContainer stays empty until the video's
        // first frame.
        assertSame(prank.cameraPreview, prank.previewContainer2.getChildAt(0));
        assertEquals(0, prank.previewContainer.getChildCount());
        // opened on the back camera, then switched to the front one
        assertTrue(prank.usingFrontCamera);
        // Id 1 is the front camera registered in setUp.
        assertPreviewing(prank, 1);

        // Kept so that its release can be checked after the switch.
        Camera front = prank.camera;
        prank.switchCameraButton.performClick();
        // The switch releases the camera it replaces.
        assertTrue(shadowOf(front).isReleased());
        assertFalse(prank.usingFrontCamera);
        assertPreviewing(prank, 0);

        // A second tap returns to the front camera, id 1.
        prank.switchCameraButton.performClick();
        assertTrue(prank.usingFrontCamera);
        assertPreviewing(prank, 1);
    }

    @Test
    public void firstFrameMovesThePreviewAndChargesThenTheEndCloses() throws Exception {
        ActivityController<PrankActivity> controller = Robolectric.buildActivity(PrankActivity.class).setup();
        PrankActivity prank = controller.get();
        assertEquals(AppConfig.callVideoUrl, shadowOf(prank.videoView).getVideoPath());

        // the video view's player, playing the registered call video
        MediaPlayer player = new MediaPlayer();
        // The shadowed VideoView runs no player, so a real MediaPlayer is wired by hand: its info
        // listener is the view's private mOnInfoListener, read by reflection, and its completion
        // listener is the one the shadow kept.
        player.setOnInfoListener(ReflectionHelpers.getField(prank.videoView, "mOnInfoListener"));
        player.setOnCompletionListener(shadowOf(prank.videoView).getOnCompletionListener());
        player.setDataSource(AppConfig.callVideoUrl);
        // With no preparation delay registered, prepare() leaves the player ready at once.
        player.prepare();
        player.start();
        // Reports that the first video frame was drawn, as the player would.
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);

        assertEquals(0, prank.previewContainer2.getChildCount());
        assertSame(prank.cameraPreview, prank.previewContainer.getChildAt(0));
        // 120 less the 50-coin charge is 70; waits until the server holds that balance, then for
        // the app's own copy.
        TestSupport.waitFor(() -> TestSupport.server().coins(userId) == 70);
        TestSupport.waitFor(() -> "70".equals(AppConfig.coinBalance));
        // The charge alone does not close the screen.
        assertFalse(prank.isFinishing());

        // playback restarted after pause and resume: the preview stays, no second charge
        controller.pause().resume();
        // Reports a first frame again, as playback does after it resumes.
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertSame(prank.cameraPreview, prank.previewContainer.getChildAt(0));

        // Moving the clock two seconds passes the 1000 ms video's end, so the completion listener
        // runs and finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(prank.isFinishing());
    }

    @Test
    public void hangUpClosesAndReleasesTheCamera() {
        ActivityController<PrankActivity> controller = Robolectric.buildActivity(PrankActivity.class).setup();
        PrankActivity prank = controller.get();
        Camera camera = prank.camera;
        prank.disconnectButton.performClick();
        assertTrue(prank.isFinishing());
        // Runs the pause, stop and destroy callbacks that finishing brings; the camera must be
        // released once they have run.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }
}
