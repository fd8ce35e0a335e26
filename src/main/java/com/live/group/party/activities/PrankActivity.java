/*
 * Plays the video from AppConfig.callVideoUrl as a video call, with the device camera preview
 * shown in a separate container. onCreate clears the stored and in-memory first-time flag, opens
 * the camera and switches to the front one, sizes the call controls from the screen width, and
 * sets up the video listeners. Playback itself starts in onResume. At the first rendered frame the
 * preview moves to the other container and one coin request is posted. The screen closes when the
 * video ends, and the camera is released in onDestroy.
 */
package com.live.group.party.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.banner.AppConfig;
import app.callbacks.PrankBalanceListener;
import app.callbacks.PrankCloseListener;
import app.callbacks.PrankActionListener;
import app.callbacks.PrankNoOpListener;
import app.camera.CameraPreview;
import app.endpoints.ApiEndpoints;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;

import com.live.group.party.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PrankActivity extends AppCompatActivity {

    public CameraPreview cameraPreview;
    public LinearLayout previewContainer, previewContainer2, videoBackground, videoLayout, buttonsContainer;
    /**
     * The open camera, or null when opening failed or when switchCamera found no camera of the
     * other facing. It is shared with cameraPreview through setCamera.
     */
    public Camera camera;
    public Context context;

    public ImageView disconnectButton, switchCameraButton, micButton;

    /**
     * Starts false, so the switchCamera call in onCreate moves to a front-facing camera. It flips
     * only when a camera of the wanted facing is found.
     */
    public boolean usingFrontCamera = false;
    public VideoView videoView;
    public SharedPreferences loginPrefs;
    public SharedPreferences.Editor loginPrefsEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prank);

        loginPrefs = getSharedPreferences("login", Context.MODE_PRIVATE);
        loginPrefsEditor = loginPrefs.edit();
        loginPrefsEditor.putBoolean("first_time",false);
        loginPrefsEditor.commit();

        // The first-time flag is cleared in memory too; LoginActivity reads it back on later starts
        // from the stored "first_time" flag.
        AppConfig.firstTime = false;

        // Keeps the display on while this window is showing, so it does not time out during the
        // video.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;
        try {
            // Camera.open() with no id opens the first back-facing camera. A failure is logged and
            // camera stays null, and the preview is then built with that null.
            camera = Camera.open();
            int degrees = 90;
            camera.setDisplayOrientation(degrees);
        } catch (Exception e) {
            e.printStackTrace();
        }

        previewContainer = findViewById(R.id.cPreviewHiger);
        previewContainer2 = findViewById(R.id.cPreviewHiger2);
        // The preview goes into the second container first; the info listener moves it to the
        // first container once the video starts rendering.
        cameraPreview = new CameraPreview(context, camera);

        previewContainer2.addView(cameraPreview);

        switchCameraButton = findViewById(R.id.video_call_switch_camera);
        switchCameraButton.setOnClickListener(new PrankActionListener(this));

        if (camera != null) {
            // The preview starts on the camera opened above. switchCamera then releases that
            // camera and opens the front one, so devices with more than one camera show the front
            // camera.
            camera.startPreview();
        }

        switchCamera();

        disconnectButton = findViewById(R.id.video_call_disconnect);
        micButton = findViewById(R.id.video_call_toggle_mic);
        disconnectButton.setOnClickListener(new PrankCloseListener(this));
        micButton.setOnClickListener(new PrankNoOpListener(this));

        videoBackground = findViewById(R.id.Videocall_background);
        videoLayout = findViewById(R.id.Videocall_layout);
        buttonsContainer = findViewById(R.id.buttons_videocall_container);

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        // Sizes are scaled from a 1080-pixel-wide layout using integer math. On a 720-pixel screen
        // the background is 720*651/1080 = 434 by 93, the small buttons are 86 square, and the
        // disconnect button is 106 square.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width * 651 / 1080, width * 140 / 1080);
        videoBackground.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(width * 130 / 1080, width * 130 / 1080);
        switchCameraButton.setLayoutParams(params);
        micButton.setLayoutParams(params);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The bottom margins scale the same way: 52 and 60 become 34 and 40 on a 720-pixel screen.
        params2.setMargins(0, 0, 0, width * 52 / 1080);
        videoLayout.setLayoutParams(params2);

        params = new LinearLayout.LayoutParams(width * 159 / 1080, width * 159 / 1080);
        disconnectButton.setLayoutParams(params);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.setMargins(0, 0, 0, width * 60 / 1080);
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonsContainer.setLayoutParams(params3);

        videoView = findViewById(R.id.simpleVideoView);
        videoView.setVideoPath(AppConfig.callVideoUrl);
        // With no media controller, the user has no on-screen control to seek or pause the video.
        videoView.setMediaController(null);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {

                // calculation for scale
                float videoProportion = (float) mp.getVideoWidth() / (float) mp.getVideoHeight();
                float screenProportion = (float) videoView.getWidth() / (float) videoView.getHeight();
                float scale = videoProportion / screenProportion;
                if (scale >= 1.0f) {
                    videoView.setScaleX(scale);
                } else {
                    videoView.setScaleY(1.0f / scale);
                }
            }
        });

        MediaPlayer.OnInfoListener videoListener =  new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // At the first rendered frame, the camera preview moves to the main container and
                // the coin request is sent. This happens once per call: a playback restart finds
                // the preview already moved.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (cameraPreview.getParent() == previewContainer) {
                        return true;
                    }
                    previewContainer2.removeAllViews();
                    previewContainer.addView(cameraPreview);

                    //Coin logic
                    JSONObject request = new JSONObject();
                    try {
                        request.put("user_id", AppConfig.profile.user_id);
                        request.put("coin", AppConfig.defaultCoinAmount);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The body carries the profile's user_id and the default coin amount. The
                    // reply goes to PrankBalanceListener together with this activity.
                    ANRequest.PostRequestBuilder builder = new ANRequest.PostRequestBuilder<>(ApiEndpoints.videoCoinUrl);
                    builder.addJSONObjectBody(request);
                    builder.setPriority(Priority.HIGH);
                    ANRequest networkCall = new ANRequest(builder);
                    networkCall.getAsString(new PrankBalanceListener(PrankActivity.this));

                    return true;
                }
                else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
                {
                    return true;
                }
                else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
                {
                    return true;
                }
                return false;
            }
        };

        videoView.setOnInfoListener(videoListener);

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The call screen closes once the video has played through.
                finish();
            }
        });
    }

    /**
     * Flips between the front and back cameras, and acts only when the device reports more than
     * one camera. The current camera is released before the search, so if no camera of the other
     * facing exists, the method returns with camera null and the flag unchanged.
     */
    public void switchCamera() {
        if (Camera.getNumberOfCameras() > 1) {
            int cameraId = -1;
            // release the old camera instance
            // switch camera, from the front and the back and vice versa

            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            }

            if (usingFrontCamera) {
                int noOfCameras = Camera.getNumberOfCameras();
                for (int i = 0; i < noOfCameras; i++) {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        cameraId = i;
                        usingFrontCamera = false;
                        break;
                    }
                }
                if (cameraId < 0) {
                    return;
                }
            } else {
                int noOfCameras = Camera.getNumberOfCameras();
                for (int i = 0; i < noOfCameras; i++) {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        cameraId = i;
                        usingFrontCamera = true;
                        break;
                    }
                }
                if (cameraId < 0) {
                    return;
                }
            }

            // new camera instance is made; as in onCreate, a failed open leaves camera null
            try {
                camera = Camera.open(cameraId);
                int degrees = 90;
                camera.setDisplayOrientation(degrees);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // the current camera instance is passed to the camera preview
            cameraPreview.setCamera(camera);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing keeps the playback position, so the next onResume continues the video from where
        // it stopped.
        if(videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume after onCreate is what starts playback, since onCreate only sets the
        // video path.
        if(videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The camera is held for the whole screen and released when it closes, so other apps can
        // open it.
        if (camera != null) {
            // The preview is detached from the camera before the camera is released.
            cameraPreview.setCamera(null);
            camera.release();
            camera = null;
        }
    }
}
