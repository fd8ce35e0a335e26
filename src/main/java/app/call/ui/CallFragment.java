/*
 * Builds the in-call control panel: it inflates the call layout, sizes its buttons in proportion
 * to the screen width, and passes each button tap to the host activity through CallListener. The
 * activity is captured in onAttach, which runs before onCreateView, so the click handlers can call
 * it directly. The "more" button opens a dialog whose two views use DismissDialogListener and
 * DismissAndHangUpListener, which read the public moreDialog and disconnectButton fields. onStart
 * reads the room name and the video flag from the fragment arguments and adjusts the panel to
 * match.
 */
package app.call.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.live.group.party.R;

import org.webrtc.RendererCommon;
import org.webrtc.RendererCommon.ScalingType;

/**
 * Fragment for call control.
 */
public class CallFragment extends Fragment {
  public View rootView;
  public TextView contactNameText;
  public  ImageView micButton;
  public ImageView disconnectButton;
  public ImageView switchCameraButton;
  public ImageButton scalingModeButton;
  public CallListener listener;
  public TextView captureFormatText;
  /**
   * Current video scaling; set to SCALE_ASPECT_FILL at the end of onCreateView and flipped on each
   * tap of the scaling button.
   */
  public RendererCommon.ScalingType scalingType;
  public SeekBar captureFormatSlider;
  /**
   * Replaced by a new Dialog on every tap of moreButton, so the dialog listeners always act on the
   * latest one.
   */
  public Dialog moreDialog;
  public LinearLayout backgroundLayout,buttonsContainer,callLayout,moreLayout;
  public ImageView moreButton;
  /**
   * True unless the arguments say otherwise; when false, onStart hides the camera switch button.
   */
  public boolean videoCall = true;

  /**
   * Call control interface for container activity.
   */
  public interface CallListener {
    void setScalingType(ScalingType scalingType);
    void hangUp();
    /**
     * Returns whether the microphone is enabled after the toggle; the mic button is dimmed to 0.3
     * alpha when this is false.
     */
    boolean onToggleMic();
    void switchCamera();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_call, container, false);
    CallHandler handler= new CallHandler(this);
    contactNameText = rootView.findViewById(R.id.Video_contactname_call);

    disconnectButton = rootView.findViewById(R.id.video_call_disconnect);
    switchCameraButton = rootView.findViewById(R.id.video_call_switch_camera);
    scalingModeButton = rootView.findViewById(R.id.video_call_scaling_mode);
    micButton = rootView.findViewById(R.id.video_call_toggle_mic);
    captureFormatText = rootView.findViewById(R.id.capture_format_text_call);
    captureFormatSlider = rootView.findViewById(R.id.capture_format_slider_call);
    buttonsContainer = rootView.findViewById(R.id.buttons_videocall_container);
    backgroundLayout =rootView.findViewById(R.id.Videocall_background);
    callLayout =rootView.findViewById(R.id.Videocall_layout);
    moreLayout =rootView.findViewById(R.id.Videomore_lay);
    moreButton =rootView.findViewById(R.id.Video_more);
   // Sizes are scaled from a 1080-pixel-wide reference and integer division truncates: on a
   // 720-pixel-wide screen the background becomes 720*651/1080 = 434 by 720*140/1080 = 93 pixels.
   // Heights also use screenWidth, so the buttons stay square; only the top margin of moreLayout
   // uses screenHeight, against a 1920 reference.
   int screenWidth = getResources().getDisplayMetrics().widthPixels;
   int screenHeight = getResources().getDisplayMetrics().heightPixels;
   backgroundLayout. setLayoutParams(new LinearLayout.LayoutParams(screenWidth*651/1080, screenWidth*140/1080));
    switchCameraButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth*130/1080, screenWidth*130/1080));
    micButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth*130/1080, screenWidth*130/1080));
    // The call layout is centred and pinned to the bottom of its RelativeLayout parent, then
    // raised by a bottom margin of 52 reference pixels.
    RelativeLayout.LayoutParams layoutLayoutParams = new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    layoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    layoutLayoutParams.setMargins(0,0,0,screenWidth*52/1080);
    callLayout. setLayoutParams(layoutLayoutParams);
    disconnectButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth*159/1080, screenWidth*159/1080));
    // Anchors the "more" group to the parent's end edge, 60 reference pixels from the top and from
    // that edge.
    RelativeLayout.LayoutParams moreLayoutLayoutParams = new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    moreLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
    moreLayoutLayoutParams.setMargins(0,screenHeight*60/1920, screenWidth*60/1080,0);
    moreLayout.setLayoutParams(moreLayoutLayoutParams);
    moreButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth*90/1080, screenWidth*90/1080));
    RelativeLayout.LayoutParams buttonsLayoutParams = new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    buttonsLayoutParams.setMargins(0, 0, 0, screenWidth*60/1080);
    buttonsLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    buttonsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    buttonsContainer. setLayoutParams(buttonsLayoutParams);

    moreButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // A new dialog is built on each tap and stored in moreDialog before its listeners are
        // attached, because both listeners dismiss whatever moreDialog holds when they run.
        moreDialog = new Dialog(getActivity(),R.style.Transparent);
        moreDialog.setContentView(R.layout.more_dialog_layout);
        ImageView reyes = moreDialog.findViewById(R.id.reyes);
        ImageView reno = moreDialog.findViewById(R.id.reno);

        // reno only closes the dialog; reyes closes it and then clicks the disconnect button, so
        // it reaches hangUp the same way a direct tap does.
        reno.setOnClickListener(new DismissDialogListener(CallFragment.this));
        reyes.setOnClickListener(
                new DismissAndHangUpListener(CallFragment.this));
        moreDialog.show();
      }
    });

    // Add buttons click events.
    disconnectButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        listener.hangUp();
      }
    });

    switchCameraButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        listener.switchCamera();
      }
    });

    scalingModeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Alternates between FILL and FIT, swaps the button background to match, and passes the
        // new value to the activity. The first tap switches to FIT because scalingType is set to
        // FILL below.
        if (scalingType == ScalingType.SCALE_ASPECT_FILL) {
          scalingModeButton.setBackgroundResource(R.drawable.ic_action_full_screen);
          scalingType = ScalingType.SCALE_ASPECT_FIT;
        } else {
          scalingModeButton.setBackgroundResource(R.drawable.ic_action_return_from_full_screen);
          scalingType = ScalingType.SCALE_ASPECT_FILL;
        }
        listener.setScalingType(scalingType);
      }
    });
    // Set after the listener is registered but before any tap can happen, so the first tap sees
    // FILL.
    scalingType = ScalingType.SCALE_ASPECT_FILL;

    micButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        boolean enabled = listener.onToggleMic();
        micButton.setAlpha(enabled ?  1.0f:  0.3f);
      }
    });



    return rootView;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The host activity must implement CallListener; any other activity makes this cast throw
    // ClassCastException when the fragment attaches.
    listener = (CallListener) activity;
  }

  @SuppressLint("WrongConstant")
  @Override
  public void onStart() {
    super.onStart();

    // Without arguments the contact name stays as the layout set it, and videoCall keeps its
    // current value, which starts as true.
    Bundle args = getArguments();
    if (args != null) {
      String contactName = args.getString("org.appspot.apprtc.ROOMID");
      contactNameText.setText(contactName);
      videoCall = args.getBoolean("org.appspot.apprtc.VIDEO_CALL", true);
    }
    if (!videoCall) {
      // INVISIBLE rather than GONE, so the button keeps its space and the other buttons do not
      // move.
      switchCameraButton.setVisibility(View.INVISIBLE);
    }
    // The capture format text and slider are hidden on every start, whatever the arguments say.
    captureFormatText.setVisibility(View.GONE);
    captureFormatSlider.setVisibility(View.GONE);
  }

}
