/*
 * Starts LiveCallActivity instances that share one room on RoomServer.shared(), with the API
 * server from TestSupport. setUp gives each test a user with 200 coins, a front camera and a room
 * name of its own. join builds the call intent and records the activity. hangUpAll ends every
 * recorded call and waits until the room is empty. One test follows a two-party call from
 * signalling through charging, HUD stats, mic toggling and hang-up. The other fills the room and
 * checks that a third caller gets the error dialog.
 */
package com.live.group.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import app.ads.banner.AppConfig;
import app.webrtc.peer.PeerConnectionClient;
import backend.ApiServer;
import backend.RoomServer;
import com.live.group.party.activities.LiveCallActivity;
import com.live.group.party.model.Profile;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/** Two LiveCallActivity instances meet in one room of the room server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveCallActivityTest {
    private ApiServer server;
    private RoomServer rooms;
    private String userId;
    private String room;
    private final List<LiveCallActivity> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        server = TestSupport.server();
        rooms = RoomServer.shared();
        userId = server.createUser("Zoe", "zoe@example.com", "g-zoe", 200);
        AppConfig.profile = new Profile();
        AppConfig.profile.user_id = userId;
        // Both callers use this profile. Two connected sides at 50 coins each take the server
        // balance from 200 to 100, which is the value the first test waits for.
        AppConfig.defaultCoinAmount = "50";
        AppConfig.coinBalance = "200";
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A front-facing camera is registered at index 0 so the video call has a camera to open.
        ShadowCamera.addCameraInfo(0, front);
        // nanoTime makes the room name unique per test, so clients left in other tests' rooms
        // never count here.
        room = "Videocall_" + System.nanoTime();
    }

    /** The intent LiveFragment.connectToRoom builds, with the settings that matter here. */
    private LiveCallActivity join(boolean hud) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCallActivity.class)
                .setData(Uri.parse(rooms.origin()))
                .putExtra("org.appspot.apprtc.ROOMID", room)
                .putExtra("org.appspot.apprtc.VIDEO_CALL", true)
                .putExtra("org.appspot.apprtc.DISPLAY_HUD", hud)
                .putExtra("org.appspot.apprtc.DATA_CHANNEL_ENABLED", true);
        // setup() runs through resume, so the call starts connecting at once.
        LiveCallActivity call = Robolectric.buildActivity(LiveCallActivity.class, intent).setup().get();
        calls.add(call);
        return call;
    }

    /** No call outlives its test (their threads would post into the next one). */
    @After
    public void hangUpAll() {
        for (LiveCallActivity call : calls) {
            call.hangUp();
        }
        // Waiting for the room to empty keeps one test's clients from being seen by the next.
        TestSupport.waitFor(() -> rooms.clients(room).isEmpty());
    }

    @Test
    public void twoCallersConnectChargeShowStatsToggleMicAndBothEndOnHangUp() {
        LiveCallActivity first = join(true);
        // Waiting until the first caller is in the room makes it the initiator, and the second
        // then answers.
        TestSupport.waitFor(() -> rooms.clients(room).size() == 1);
        LiveCallActivity second = join(false);
        TestSupport.waitFor(() -> first.iceConnected && second.iceConnected);
        assertTrue(first.callParams.isInitiator);
        assertFalse(second.callParams.isInitiator);
        List<String> relayed = rooms.relayed(room);
        // The initiator's offer is the first message the room relays, followed by the answer and
        // ICE candidates.
        assertEquals("offer", relayed.get(0));
        assertTrue(relayed.contains("answer") && relayed.contains("candidate"));
        // The call screen shows the room name as the contact name.
        assertEquals(room, first.callFragment.contactNameText.getText().toString());

        // each side's connected call charges video_coin
        TestSupport.waitFor(() -> server.coins(userId) == 100 && "100".equals(AppConfig.coinBalance));

        // HUD on: the stats of the connection appear; the toggle shows the detailed texts
        TestSupport.waitFor(() -> first.hudFragment.statCallText.getText().toString().startsWith("CPU%")
                && first.hudFragment.bweText.getText().toString().contains("TargetEncBitrate="));
        // The detailed bandwidth text is hidden until the debug toggle is pressed.
        assertEquals(View.INVISIBLE, first.hudFragment.bweText.getVisibility());
        first.hudFragment.debugToggle.performClick();
        assertEquals(View.VISIBLE, first.hudFragment.bweText.getVisibility());
        assertTrue(first.hudFragment.connectionText.getText().toString().contains("ActiveConnection=true"));
        // The second caller joined with the HUD off, so its stats text stays empty.
        assertEquals("", second.hudFragment.bweText.getText().toString());

        // mic off dims the button and disables the audio track; on again restores both
        first.callFragment.micButton.performClick();
        // The alpha changes at once, but the audio track is switched on the peer client's side, so
        // the checks below wait for it.
        assertEquals(0.3f, first.callFragment.micButton.getAlpha(), 0.001f);
        TestSupport.waitFor(() -> !first.peerClient.localTrack.enabled());
        first.callFragment.micButton.performClick();
        assertEquals(1.0f, first.callFragment.micButton.getAlpha(), 0.001f);
        TestSupport.waitFor(() -> first.peerClient.localTrack.enabled());

        // "more": No keeps the call, Yes hangs up; the other side ends too
        PeerConnectionClient firstClient = first.peerClient;
        PeerConnectionClient secondClient = second.peerClient;
        first.callFragment.moreButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reno).performClick();
        assertFalse(first.isFinishing());
        first.callFragment.moreButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reyes).performClick();
        assertTrue(first.isFinishing());
        // Hanging up one side makes the other side finish too, and both peer connections are
        // released.
        TestSupport.waitFor(() -> firstClient.peerConnection == null && second.isFinishing());
        TestSupport.waitFor(() -> secondClient.peerConnection == null && rooms.clients(room).isEmpty());
    }

    @Test
    public void thirdCallerFindsTheRoomFullAndEndsAfterTheErrorDialog() {
        join(false);
        join(false);
        // Two clients fill the room, so the next join is refused.
        TestSupport.waitFor(() -> rooms.clients(room).size() == 2);
        LiveCallActivity third = join(false);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Room " + room + " cannot be joined: FULL",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // isError is set when the join fails.
        assertTrue(third.isError);
        // The dialog's neutral button is what finishes the failed call.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestSupport.idle();
        assertTrue(third.isFinishing());
        // The failed join leaves the two existing clients in the room.
        assertEquals(2, rooms.clients(room).size());
    }
}
