/*
 * Runs one call from setup to teardown on the UI thread. onCreate prepares the two renderers on
 * one EGL context, reads the intent extras and creates the peer connection factory. It then joins
 * at once, or first asks for screen capture permission. After joining, onConnectedToRoom builds
 * the peer connection; the initiator offers and the other side answers when the offer arrives.
 * Every signaling and peer event is re-posted with runOnUiThread, and each one that touches
 * peerClient first checks it for null. disconnect is the single teardown, and a null peerClient
 * marks it as done.
 */
package com.live.group.party.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.live.group.party.R;

import java.util.Collections;

import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.RendererCommon;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

import app.call.ui.CallFragment;
import app.call.ui.HudFragment;
import app.callbacks.AddIceCandidateTask;
import app.callbacks.IceCandidateNotifier;
import app.callbacks.IceConnectedTask;
import app.callbacks.IceDisconnectedTask;
import app.callbacks.RemoveIceCandidatesNotifier;
import app.callbacks.RemoveIceCandidatesTask;
import app.callbacks.ScreenCaptureStopCallback;
import app.callbacks.SendSessionDescriptionTask;
import app.stats.StatsReporter;
import app.webrtc.peer.PeerConnectionClient;
import app.webrtc.signaling.SignalingClient;

/**
 * The video call screen. The launching intent carries the room server URL as its data and the
 * room id and call settings as extras (written by LiveFragment.connectToRoom). It joins the room,
 * connects a peer connection with the other side through the room's signaling and hosts the call
 * controls (CallFragment) and the statistics HUD (HudFragment). Peer connection and signaling
 * results arrive on background threads and are posted to the UI thread as the app.callbacks tasks.
 */
public class LiveCallActivity extends Activity implements CallFragment.CallListener,
        PeerConnectionClient.PeerConnectionEvents, SignalingClient.SignalingEvents {
    private static final String TAG = "CallLiveActivity";
    private static final int SCREEN_CAPTURE_REQUEST = 1;

    public PeerConnectionClient peerClient;
    public SignalingClient signalingClient;
    public SignalingClient.SignalingParameters callParams;
    public SignalingClient.RoomConnectionParameters roomParams;
    public PeerConnectionClient.PeerConnectionParameters videoSettings;
    /**
     * Read when finishing: the result is RESULT_OK only if this is true and no error was reported.
     */
    public boolean iceConnected;
    public boolean isError;
    /**
     * Set in startCall. The session description and ICE-connected tasks get the milliseconds
     * elapsed since then.
     */
    public long callStartTime;
    public boolean micEnabled = true;
    public boolean screencapture;
    /**
     * The permission result from the screen capture request, handed to ScreenCapturerAndroid.
     */
    public Intent screenCaptureData;
    public EglBase rootEglBase;
    public SurfaceViewRenderer pipRenderer;
    public SurfaceViewRenderer fullscreenRenderer;
    /**
     * Final because the peer connection gets these two sinks once. Moving feeds between views only
     * changes their targets.
     */
    public final ProxyVideoSink localProxy = new ProxyVideoSink();
    public final ProxyVideoSink remoteProxy = new ProxyVideoSink();
    public CallFragment callFragment;
    public HudFragment hudFragment;

    // Hands frames on to the renderer that shows this feed at the moment.
    public static class ProxyVideoSink implements VideoSink {
        public volatile VideoSink target;

        @Override
        public void onFrame(VideoFrame frame) {
            // Read once into a local, because disconnect may clear the target on the UI thread
            // while frames arrive on another thread.
            VideoSink sink = target;
            if (sink != null) {
                sink.onFrame(frame);
            }
        }
    }

    // Ends the call with an error message; only the first error is shown.
    public static class ReportErrorRunnable implements Runnable {
        public final LiveCallActivity activity;
        public final String description;

        public ReportErrorRunnable(LiveCallActivity activity, String description) {
            this.activity = activity;
            this.description = description;
        }

        @Override
        public void run() {
            // The flag is read and set only on the UI thread. Setting it also makes disconnect
            // return RESULT_CANCELED.
            if (!activity.isError) {
                activity.isError = true;
                activity.disconnectWithErrorMessage(description);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_call);
        pipRenderer = findViewById(R.id.pip_video_view);
        fullscreenRenderer = findViewById(R.id.fullscreen_video_view);
        // One EGL context, shared by both renderers and, at createPeerConnection, by the peer
        // connection.
        rootEglBase = EglBase.create();
        pipRenderer.init(rootEglBase.getEglBaseContext(), null);
        fullscreenRenderer.init(rootEglBase.getEglBaseContext(), null);
        // Own camera in the big view until ICE connects.
        setLocalFullScreen(true);

        Intent intent = getIntent();
        Uri roomUri = intent.getData();
        String roomId = intent.getStringExtra("org.appspot.apprtc.ROOMID");
        PeerConnectionClient.DataChannelParameters dataChannelParameters = null;
        // Data channel settings are built only when enabled. Missing numeric extras default to -1
        // and ORDERED defaults to true.
        if (intent.getBooleanExtra("org.appspot.apprtc.DATA_CHANNEL_ENABLED", false)) {
            dataChannelParameters = new PeerConnectionClient.DataChannelParameters(
                    intent.getBooleanExtra("org.appspot.apprtc.ORDERED", true),
                    intent.getIntExtra("org.appspot.apprtc.MAX_RETRANSMITS_MS", -1),
                    intent.getIntExtra("org.appspot.apprtc.MAX_RETRANSMITS", -1),
                    intent.getStringExtra("org.appspot.apprtc.PROTOCOL"),
                    intent.getBooleanExtra("org.appspot.apprtc.NEGOTIATED", false),
                    intent.getIntExtra("org.appspot.apprtc.ID", -1));
        }
        // Missing size, frame rate and bitrate extras are passed on as 0. A missing VIDEO_CALL
        // counts as a video call.
        videoSettings = new PeerConnectionClient.PeerConnectionParameters(
                intent.getBooleanExtra("org.appspot.apprtc.VIDEO_CALL", true),
                intent.getIntExtra("org.appspot.apprtc.VIDEO_WIDTH", 0),
                intent.getIntExtra("org.appspot.apprtc.VIDEO_HEIGHT", 0),
                intent.getIntExtra("org.appspot.apprtc.VIDEO_FPS", 0),
                intent.getIntExtra("org.appspot.apprtc.VIDEO_BITRATE", 0),
                intent.getBooleanExtra("org.appspot.apprtc.NOAUDIOPROCESSING", false),
                intent.getBooleanExtra("org.appspot.apprtc.AECDUMP", false),
                dataChannelParameters);
        screencapture = intent.getBooleanExtra("org.appspot.apprtc.SCREENCAPTURE", false);
        roomParams = new SignalingClient.RoomConnectionParameters(String.valueOf(roomUri), roomId);
        signalingClient = new SignalingClient(this);

        // The fragments read the room id, VIDEO_CALL and DISPLAY_HUD from the extras.
        callFragment = new CallFragment();
        hudFragment = new HudFragment();
        callFragment.setArguments(intent.getExtras());
        hudFragment.setArguments(intent.getExtras());
        hudFragment.statsReporter = new StatsReporter();
        getFragmentManager().beginTransaction()
                .add(R.id.call_fragment_container, callFragment)
                .add(R.id.hud_fragment_container, hudFragment)
                .commit();

        peerClient = new PeerConnectionClient();
        // The factory must exist before joining, because onConnectedToRoom creates the peer
        // connection from it.
        peerClient.createPeerConnectionFactory(videoSettings, this);

        // With screen capture on, joining waits until permission is answered in onActivityResult.
        if (screencapture) {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            startActivityForResult(manager.createScreenCaptureIntent(), SCREEN_CAPTURE_REQUEST);
        } else {
            startCall();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != SCREEN_CAPTURE_REQUEST) {
            return;
        }
        if (resultCode != RESULT_OK) {
            // Run directly, not posted, because onActivityResult is already on the UI thread.
            new ReportErrorRunnable(this, "User didn't give permission to capture the screen.").run();
            return;
        }
        screenCaptureData = data;
        startCall();
    }

    public void startCall() {
        // Taken just before joining, so the elapsed times include the time spent joining the room.
        callStartTime = System.currentTimeMillis();
        signalingClient.connectToRoom(roomParams);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (peerClient != null && !screencapture) {
            // peerClient is null after disconnect, so a finished call never restarts capture.
            peerClient.startVideoSource();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The screen keeps being captured while the activity is hidden; a camera does not.
        if (peerClient != null && !screencapture) {
            peerClient.stopVideoSource();
        }
    }

    @Override
    protected void onDestroy() {
        // disconnect releases the renderers initialised from rootEglBase, so it must run before
        // the EGL base is released. If the call already ended it does nothing.
        disconnect();
        rootEglBase.release();
        super.onDestroy();
    }

    // The front camera if there is one, else the first camera; the screen when screen capture is on.
    private VideoCapturer createVideoCapturer() {
        if (screencapture) {
            // The stop callback is handed this activity to act when capture ends.
            return new ScreenCapturerAndroid(screenCaptureData, new ScreenCaptureStopCallback(this));
        }
        CameraEnumerator enumerator = new Camera1Enumerator(
                getIntent().getBooleanExtra("org.appspot.apprtc.CAPTURETOTEXTURE", false));
        String[] deviceNames = enumerator.getDeviceNames();
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                // For example, devices ["0" back-facing, "1" front-facing] give a capturer for
                // "1". With only ["0" back-facing], the loop finds none and "0" is used below.
                return enumerator.createCapturer(deviceName, null);
            }
        }
        if (deviceNames.length > 0) {
            return enumerator.createCapturer(deviceNames[0], null);
        }
        Log.w(TAG, "No camera: the call goes on without the own video.");
        // A null capturer is passed straight to createPeerConnection.
        return null;
    }

    /**
     * With true the own camera fills the screen (while the call connects); with false, once the
     * call is connected, the other side fills the screen and the own camera moves to the small
     * view, the only one that is mirrored.
     */
    public void setLocalFullScreen(boolean localFullScreen) {
        // Both proxies change together, so each view always shows exactly one feed.
        localProxy.target = localFullScreen ? fullscreenRenderer : pipRenderer;
        remoteProxy.target = localFullScreen ? pipRenderer : fullscreenRenderer;
        // Only the view that shows the own camera is mirrored.
        fullscreenRenderer.setMirror(localFullScreen);
        pipRenderer.setMirror(!localFullScreen);
    }

    // ICE was lost (the other side is gone): the call ends.
    public void onIceDisconnected() {
        disconnect();
    }

    // Leaves the room, closes the peer connection and finishes; later calls do nothing.
    public void disconnect() {
        if (peerClient == null) {
            return;
        }
        // Cleared first, so frames arriving while the peer connection closes never reach the
        // renderers released below.
        localProxy.target = null;
        remoteProxy.target = null;
        // Queues the leave before the reference is dropped. Later signaling events are ignored
        // through the peerClient null check, not through this field.
        signalingClient.disconnectFromRoom();
        signalingClient = null;
        peerClient.close();
        peerClient = null;
        pipRenderer.release();
        fullscreenRenderer.release();
        // For example, a hang-up after ICE connected gives RESULT_OK. Leaving before connecting,
        // or after an error dialog, gives RESULT_CANCELED.
        setResult(iceConnected && !isError ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    public void disconnectWithErrorMessage(String errorMessage) {
        // Not cancelable, so the call ends only through the button, which runs disconnect.
        new AlertDialog.Builder(this)
                .setTitle("Connection error")
                .setMessage(errorMessage)
                .setCancelable(false)
                .setNeutralButton(R.string.ok, (dialog, id) -> {
                    dialog.cancel();
                    disconnect();
                })
                .create()
                .show();
    }

    // ---- CallFragment.CallListener ----

    @Override
    public void setScalingType(RendererCommon.ScalingType scalingType) {
        fullscreenRenderer.setScalingType(scalingType);
    }

    @Override
    public void hangUp() {
        disconnect();
    }

    // Toggles the microphone and returns whether it is now on.
    @Override
    public boolean onToggleMic() {
        // The flag flips even after disconnect. The returned state then no longer reaches a peer
        // connection.
        micEnabled = !micEnabled;
        if (peerClient != null) {
            peerClient.setAudioEnabled(micEnabled);
        }
        return micEnabled;
    }

    @Override
    public void switchCamera() {
        if (peerClient != null) {
            peerClient.switchCamera();
        }
    }

    // ---- SignalingClient.SignalingEvents (background thread) ----

    @Override
    public void onConnectedToRoom(SignalingClient.SignalingParameters params) {
        runOnUiThread(() -> {
            // Joining may finish after the call was already ended; nothing is built then.
            if (peerClient == null) {
                return;
            }
            // Kept for onRemoteDescription. Because the join's buffered messages are delivered
            // after this callback, and both are posted in order, this is set before any
            // description arrives.
            callParams = params;
            // Audio-only calls get no capturer, as do devices without a camera.
            VideoCapturer capturer = videoSettings.videoCallEnabled ? createVideoCapturer() : null;
            peerClient.createPeerConnection(rootEglBase.getEglBaseContext(), localProxy,
                    Collections.singletonList(remoteProxy), capturer);
            // Only the initiator offers. The other side waits for the offer and answers in
            // onRemoteDescription.
            if (params.isInitiator) {
                peerClient.createOffer();
            }
        });
    }

    @Override
    public void onRemoteDescription(SessionDescription sdp) {
        runOnUiThread(() -> {
            if (peerClient == null) {
                return;
            }
            peerClient.setRemoteDescription(sdp);
            // For the initiator the incoming description is the answer to its offer, so nothing
            // more is made.
            if (!callParams.isInitiator) {
                peerClient.createAnswer();
            }
        });
    }

    @Override
    public void onRemoteIceCandidate(IceCandidate candidate) {
        runOnUiThread(new AddIceCandidateTask(this, candidate));
    }

    @Override
    public void onRemoteIceCandidatesRemoved(IceCandidate[] candidates) {
        runOnUiThread(new RemoveIceCandidatesTask(this, candidates));
    }

    @Override
    public void onChannelClose() {
        // A "bye" or a failed poll ends the call without an error dialog.
        runOnUiThread(this::disconnect);
    }

    @Override
    public void onChannelError(String description) {
        // Errors from both signaling and the peer connection go through ReportErrorRunnable, so
        // only the first one shows a dialog.
        runOnUiThread(new ReportErrorRunnable(this, description));
    }

    // ---- PeerConnectionClient.PeerConnectionEvents (peer client's thread) ----

    @Override
    public void onLocalDescription(SessionDescription sdp) {
        // Elapsed time since joining began; for example, an offer made 350 ms after startCall
        // passes 350.
        runOnUiThread(new SendSessionDescriptionTask(this, sdp, System.currentTimeMillis() - callStartTime));
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        runOnUiThread(new IceCandidateNotifier(this, candidate));
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {
        runOnUiThread(new RemoveIceCandidatesNotifier(this, candidates));
    }

    @Override
    public void onIceConnected() {
        runOnUiThread(new IceConnectedTask(this, System.currentTimeMillis() - callStartTime));
    }

    @Override
    public void onIceConnectionLost() {
        // The posted task ends the call on the UI thread.
        runOnUiThread(new IceDisconnectedTask(this));
    }

    @Override
    public void onPeerConnectionError(String description) {
        runOnUiThread(new ReportErrorRunnable(this, description));
    }
}
