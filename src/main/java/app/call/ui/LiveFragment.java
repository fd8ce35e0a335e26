/*
 * Shows three horizontal image reels that scroll without pause while the fragment is started, and
 * turns call settings into an Intent that starts LiveCallActivity. onViewCreated builds the reels,
 * loads default preferences into the static preferences field and looks up the preference keys
 * that connectToRoom later reads, so it must run before connectToRoom. connectToRoom takes each
 * setting from the host activity's intent or from preferences through the get...Setting helpers,
 * checks the room URL, resets the screen and launches the call. The fragment is also a Runnable:
 * run() shows three images one step at a time and reschedules itself on animHandler, which
 * onDestroy and connectToRoom clear.
 */
package app.call.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.call.adapter.MachineAdapter;
import app.util.IntentChecks;

import com.airbnb.lottie.LottieAnimationView;
import com.live.group.party.activities.LiveCallActivity;

import java.util.ArrayList;
import java.util.Random;

/**
 * Implements Runnable so the fragment itself can be posted to animHandler. run() below is one step
 * of the image reveal, and removeCallbacks(this) in onDestroy and connectToRoom drops any step
 * still pending.
 */
public class LiveFragment extends Fragment implements Runnable {
    /**
     * This is static, so all instances share one preferences object. Each onViewCreated call replaces it, and
     * connectToRoom reads it, so onViewCreated must have run first.
     */
    public static SharedPreferences preferences;
    /**
     * Set from getContext() in onViewCreated and used for the invalid-URL dialog, the toasts and
     * the call Intent, so it is null until the view has been created.
     */
    public Context context;
    public String roomName;
    /**
     * Enabled again by connectToRoom when it resets the screen before launching the call.
     */
    public Button searchButton;
    public TextView timeText;
    /**
     * Three reels, each a RecyclerView with its own adapter and layout manager, which
     * scrollRunnable advances together.
     */
    public RecyclerView machine1List, machine2List, machine3List;
    public RelativeLayout machine1Layout, machine2Layout;
    /**
     * Images shown one at a time by run() and hidden again by connectToRoom.
     */
    public ImageView image1, image2, image3;
    public CountDownTimer countDownTimer = null;
    /**
     * Declared as LinearLayoutManager, so the three managers created in onViewCreated are
     * LinearLayoutManager subclasses. scrollRunnable asks each one for its first visible position.
     */
    public LinearLayoutManager machine1LayoutManager, machine2LayoutManager, machine3LayoutManager;
    public MachineAdapter machine1Adapter, machine2Adapter, machine3Adapter;
    /**
     * Hidden by connectToRoom just before the call activity starts.
     */
    public LottieAnimationView connectAnimation;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * each scroll step runs on that thread.
     */
    public final Handler scrollHandler = new Handler();

    /**
     * Filled by keys(). connectToRoom reads the start audio bitrate type and value under these
     * names.
     */
    public String startAudioBitrateKey;
    public String startAudioBitrateValueKey;

    /**
     * Also filled by keys(). connectToRoom uses them for the room URL, resolution, fps and maximum
     * video bitrate reads.
     */
    public String roomServerUrlKey;
    public String resolutionKey;
    public String fpsKey;
    public String maxVideoBitrateKey;
    public String maxVideoBitrateValueKey;

    // Keeps the three reels scrolling, moving the first item to the end once the reel has advanced.
    public final Runnable scrollRunnable = new Runnable() {
        // Step counter shared by all three reels. It lives in the single runnable instance, so
        // onStop and onResume keep its value rather than restarting from 0.
        public int scrollPosition = 0;

        // Needs the lists, adapters and layout managers from onViewCreated, and is first posted
        // only after all three reels are set up.
        @Override
        public void run() {
            // When findFirstVisibleItemPosition() reports 4 or more, adapter item 0 is reported as moved to the last
            // position, so the reel keeps turning over its eight images. Each reel repeats the
            // check against its own layout manager.
            if (machine1LayoutManager.findFirstVisibleItemPosition() >= 4 && machine1LayoutManager.findFirstVisibleItemPosition() > 1) {
                // With eight images getItemCount() - 1 is 7, so the notice reports item 0 landing
                // at index 7.
                machine1Adapter.notifyItemMoved(0, machine1Adapter.getItemCount() - 1);
            }
            // Post-increment: the first pass scrolls to 0, the next to 1, and so on. All three
            // reels receive the same index on each pass.
            int position = scrollPosition++;
            machine1List.smoothScrollToPosition(position);


            if (machine2LayoutManager.findFirstVisibleItemPosition() >= 4 && machine2LayoutManager.findFirstVisibleItemPosition() > 1) {
                machine2Adapter.notifyItemMoved(0, machine2Adapter.getItemCount() - 1);
            }
            machine2List.smoothScrollToPosition(position);

            if (machine3LayoutManager.findFirstVisibleItemPosition() >= 4 && machine3LayoutManager.findFirstVisibleItemPosition() > 1) {
                machine3Adapter.notifyItemMoved(0, machine3Adapter.getItemCount() - 1);
            }
            machine3List.smoothScrollToPosition(position);

            // A zero delay reposts this at once, so it runs on every turn of the handler's looper
            // until removeCallbacks in onStop takes it off.
            scrollHandler.postDelayed(this, 0);
        }
    };

    /**
     * Selects which reveal step run() performs next: 0 shows image1, 1 shows image2, 2 shows
     * image3. run() moves it from 0 to 1 and from 1 to 2 but leaves it at 2, so a further call
     * repeats the last step.
     */
    public int animStep = 0;
    /**
     * Carries the delayed reveal steps that run() schedules. Removing this fragment from it
     * cancels any that are pending.
     */
    public Handler animHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(com.live.group.party.R.layout.fragment_live, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Kept in a field so later callbacks, the dialog and the launch Intent can use it after
        // this method returns.
        context = getContext();

        machine1List = view.findViewById(com.live.group.party.R.id.rvmachine1);
        machine2List = view.findViewById(com.live.group.party.R.id.rvmachine2);
        machine3List = view.findViewById(com.live.group.party.R.id.rvmachine3);

        machine1Layout = view.findViewById(com.live.group.party.R.id.rlMachine1);
        machine2Layout = view.findViewById(com.live.group.party.R.id.rlMachine2);

        image1 = view.findViewById(com.live.group.party.R.id.iv_1);
        image2 = view.findViewById(com.live.group.party.R.id.iv_2);
        image3 = view.findViewById(com.live.group.party.R.id.iv_3);

        // Each reel gets its own eight drawable ids: the first reel takes mgirl1 to mgirl8, the
        // second mgirl9 to mgirl16, the third mgirl17 to mgirl24.
        ArrayList<Integer> machine1Images = new ArrayList<>();
        machine1Images.add(com.live.group.party.R.drawable.mgirl1);
        machine1Images.add(com.live.group.party.R.drawable.mgirl2);
        machine1Images.add(com.live.group.party.R.drawable.mgirl3);
        machine1Images.add(com.live.group.party.R.drawable.mgirl4);
        machine1Images.add(com.live.group.party.R.drawable.mgirl5);
        machine1Images.add(com.live.group.party.R.drawable.mgirl6);
        machine1Images.add(com.live.group.party.R.drawable.mgirl7);
        machine1Images.add(com.live.group.party.R.drawable.mgirl8);


        ArrayList<Integer> machine2Images = new ArrayList<>();
        machine2Images.add(com.live.group.party.R.drawable.mgirl9);
        machine2Images.add(com.live.group.party.R.drawable.mgirl10);
        machine2Images.add(com.live.group.party.R.drawable.mgirl11);
        machine2Images.add(com.live.group.party.R.drawable.mgirl12);
        machine2Images.add(com.live.group.party.R.drawable.mgirl13);
        machine2Images.add(com.live.group.party.R.drawable.mgirl14);
        machine2Images.add(com.live.group.party.R.drawable.mgirl15);
        machine2Images.add(com.live.group.party.R.drawable.mgirl16);


        ArrayList<Integer> machine3Images = new ArrayList<>();
        machine3Images.add(com.live.group.party.R.drawable.mgirl17);
        machine3Images.add(com.live.group.party.R.drawable.mgirl18);
        machine3Images.add(com.live.group.party.R.drawable.mgirl19);
        machine3Images.add(com.live.group.party.R.drawable.mgirl20);
        machine3Images.add(com.live.group.party.R.drawable.mgirl21);
        machine3Images.add(com.live.group.party.R.drawable.mgirl22);
        machine3Images.add(com.live.group.party.R.drawable.mgirl23);
        machine3Images.add(com.live.group.party.R.drawable.mgirl24);


        // One adapter per reel. scrollRunnable reads each adapter's item count when it reports
        // item 0 moving to the end.
        machine1Adapter = new MachineAdapter(machine1Images);
        machine2Adapter = new MachineAdapter(machine2Images);
        machine3Adapter = new MachineAdapter(machine3Images);


        // Each list gets its adapter here, and the same instance again below after its layout
        // manager is attached.
        machine1List.setAdapter(machine1Adapter);
        machine2List.setAdapter(machine2Adapter);
        machine3List.setAdapter(machine3Adapter);


        // Each reel gets a different layout manager class, and all three are then set horizontal
        // through setOrientation below.
        machine1LayoutManager = new VerticalSmoothScrollManager(this, getActivity());
        machine2LayoutManager = new SmoothScrollLayoutManager(this, getActivity(), RecyclerView.HORIZONTAL, true);
        machine3LayoutManager = new SmoothLinearLayoutManager(this, getActivity());

        machine1LayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        machine1List.setLayoutManager(machine1LayoutManager);
        // Each reel gets three settings. The first is a low-quality drawing cache. The second is
        // setHasFixedSize, which tells RecyclerView that content changes such as the moves in
        // scrollRunnable do not change the list's own size. The third is a view cache as large as
        // the item count, 8 here, so off-screen item views can be kept rather than rebound as the
        // reel turns.
        machine1List.setDrawingCacheEnabled(true);
        machine1List.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        machine1List.setHasFixedSize(true);
        machine1List.setItemViewCacheSize(machine1Adapter.getItemCount());
        machine1List.setAdapter(machine1Adapter);

        machine2LayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        machine2List.setLayoutManager(machine2LayoutManager);
        machine2List.setDrawingCacheEnabled(true);
        machine2List.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        machine2List.setHasFixedSize(true);
        machine2List.setItemViewCacheSize(machine2Adapter.getItemCount());
        machine2List.setAdapter(machine2Adapter);


        machine3LayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        machine3List.setLayoutManager(machine3LayoutManager);
        machine3List.setDrawingCacheEnabled(true);
        machine3List.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        machine3List.setHasFixedSize(true);
        machine3List.setItemViewCacheSize(machine3Adapter.getItemCount());
        machine3List.setAdapter(machine3Adapter);

        // Starts the reels. onResume posts the same runnable again and onStop removes it.
        scrollHandler.postDelayed(scrollRunnable, 0);

        // With readAgain false, the defaults from the preferences XML are written only if they
        // have not been applied before, so values the user changed are not overwritten each time
        // the view is created.
        PreferenceManager.setDefaultValues(
                context, com.live.group.party.R.xml.preferences, false);

        preferences = PreferenceManager.getDefaultSharedPreferences(context);


        // keys() must run before connectToRoom, which reads preferences under the key fields it
        // sets.
        keys();
        timeText = view.findViewById(com.live.group.party.R.id.tv_time);
        searchButton = view.findViewById(com.live.group.party.R.id.search);
        connectAnimation = view.findViewById(com.live.group.party.R.id.connect);

        // The listener is attached last, after timeText, searchButton and connectAnimation are
        // found. connectToRoom changes all three.
        searchButton.setOnClickListener(new CallButtonClickListener(this));

    }

    /**
     * Looks up every setting key through getString. Only the six keys that connectToRoom reads straight
     * from preferences are kept in fields. The others are looked up again by resource id in the
     * get...Setting helpers.
     */
    private void keys() {

        getString(com.live.group.party.R.string.pref_videocall_key);
        getString(com.live.group.party.R.string.pref_screencapture_key);
        getString(com.live.group.party.R.string.pref_camera2_key);


        // connectToRoom reads these only when the intent supplies neither a width nor a height.
        resolutionKey = getString(com.live.group.party.R.string.pref_resolution_key);
        fpsKey = getString(com.live.group.party.R.string.pref_fps_key);


        getString(com.live.group.party.R.string.pref_capturequalityslider_key);


        maxVideoBitrateKey = getString(com.live.group.party.R.string.pref_maxvideobitrate_key);
        maxVideoBitrateValueKey = getString(com.live.group.party.R.string.pref_maxvideobitratevalue_key);

        getString(com.live.group.party.R.string.pref_videocodec_key);
        getString(com.live.group.party.R.string.pref_hwcodec_key);
        getString(com.live.group.party.R.string.pref_capturetotexture_key);
        getString(com.live.group.party.R.string.pref_flexfec_key);

        startAudioBitrateKey = getString(com.live.group.party.R.string.pref_startaudiobitrate_key);
        startAudioBitrateValueKey = getString(com.live.group.party.R.string.pref_startaudiobitratevalue_key);

        getString(com.live.group.party.R.string.pref_audiocodec_key);
        getString(com.live.group.party.R.string.pref_noaudioprocessing_key);
        getString(com.live.group.party.R.string.pref_aecdump_key);
        getString(com.live.group.party.R.string.pref_opensles_key);
        getString(com.live.group.party.R.string.pref_disable_built_in_aec_key);
        getString(com.live.group.party.R.string.pref_disable_built_in_agc_key);
        getString(com.live.group.party.R.string.pref_disable_built_in_ns_key);
        getString(com.live.group.party.R.string.pref_enable_level_control_key);
        getString(com.live.group.party.R.string.pref_disable_webrtc_agc_and_hpf_key);
        getString(com.live.group.party.R.string.pref_displayhud_key);
        getString(com.live.group.party.R.string.pref_tracing_key);

        // Key of the room server URL, which connectToRoom reads from preferences whatever
        // useValuesFromIntent says.
        roomServerUrlKey =
                getString(com.live.group.party.R.string.pref_room_server_url_key);
        getString(com.live.group.party.R.string.pref_room_key);
        getString(com.live.group.party.R.string.pref_room_list_key);
        getString(com.live.group.party.R.string.pref_enable_datachannel_key);
        getString(com.live.group.party.R.string.pref_ordered_key);
        getString(com.live.group.party.R.string.pref_max_retransmit_time_ms_key);
        getString(com.live.group.party.R.string.pref_max_retransmits_key);
        getString(com.live.group.party.R.string.pref_data_protocol_key);
        getString(com.live.group.party.R.string.pref_negotiated_key);
        getString(com.live.group.party.R.string.pref_data_id_key);


    }

    /**
     * Returns the intent extra named intentName when useFromIntents is set, else the preference
     * stored under the key string stringId. Both fall back to defaultId's text run through
     * Boolean.valueOf, which gives true only for "true" in any letter case and false for any other
     * text. For example, a default of "TRUE" with no such extra returns true.
     */
    public final boolean getBooleanSetting(
            int stringId, String intentName, int defaultId, boolean useFromIntents) {
        boolean defaultValue = Boolean.valueOf(getResources().getString(defaultId));
        if (useFromIntents) {
            // getActivity() is null when the fragment is detached, so every intent branch in these
            // helpers needs an attached fragment.
            return (getActivity().getIntent()).getBooleanExtra(intentName, defaultValue);
        } else {
            String attributeName = getResources().getString(stringId);
            // SharedPreferences.getBoolean throws ClassCastException if something other than a
            // boolean is stored under this key.
            return preferences.getBoolean(attributeName, defaultValue);
        }
    }

    /**
     * Int settings are stored as strings in preferences and are parsed here. The default text must
     * itself parse, or NumberFormatException leaves this method before either branch runs. A
     * stored value that does not parse is logged and replaced by the default: a stored "abc" with
     * default "-1" returns -1.
     */
    public final int getIntSetting(
            int stringId, String intentName, int defaultId, boolean useFromIntents) {
        String defaultString = getResources().getString(defaultId);
        int defaultValue = Integer.parseInt(defaultString);
        if (useFromIntents) {
            // getIntExtra returns the parsed default when the intent has no such extra.
            return getActivity().getIntent().getIntExtra(intentName, defaultValue);
        } else {
            String attributeName = getResources().getString(stringId);
            String value = preferences.getString(attributeName, defaultString);
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                Log.e("XXX", "Wrong setting for: " + attributeName + ":" + value);
                return defaultValue;
            }
        }
    }

    /**
     * In the intent branch, a missing extra gives null and so the default. In the preference
     * branch, the default is returned only when the key is absent, and any stored string is
     * returned unchanged.
     */
    public final String getStringSetting(
            int stringId, String intentName, int defaultId, boolean useFromIntents) {
        String defaultValue = getResources().getString(defaultId);
        if (useFromIntents) {
            String value = getActivity().getIntent().getStringExtra(intentName);
            return (value != null) ? value : defaultValue;
        } else {
            String attributeName = getResources().getString(stringId);
            return preferences.getString(attributeName, defaultValue);
        }
    }

    /**
     * Validate URL is HTTP or HTTPS.
     */
    public final boolean validateUrl(String url) {
        if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
            return true;
        }

        // For any other URL a dialog is shown and false is returned at once. show() does not wait
        // for the user, so the caller continues knowing only that the URL was rejected.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getText(com.live.group.party.R.string.invalid_url_title));
        // invalid_url_text is a format string that receives the rejected URL as its argument.
        builder.setMessage(getResources().getString(com.live.group.party.R.string.invalid_url_text, url));
        // Not cancelable, so the back key and touches outside do not dismiss it. Only the OK
        // button, which cancels the dialog, closes it.
        builder.setCancelable(false);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        };
        builder.setNeutralButton(com.live.group.party.R.string.ok, cancelListener);
        builder.create().show();
        return false;
    }


    @Override
    public void onDestroy() {
        // Drops any reveal step still queued, so run() does not touch the images after the
        // fragment is destroyed.
        animHandler.removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the reel scrolling that onStop stopped; the copy onViewCreated posted is taken
        // off first, so only one loop runs.
        scrollHandler.removeCallbacks(scrollRunnable);
        scrollHandler.postDelayed(scrollRunnable, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the endless scroll loop while the fragment is not visible. onResume starts it
        // again.
        scrollHandler.removeCallbacks(scrollRunnable);
    }

    /**
     * Gathers every call setting, launches LiveCallActivity with them as extras and resets the
     * screen. With useValuesFromIntent each setting comes from the host activity's intent,
     * otherwise from preferences, with resource defaults either way. It needs onViewCreated to
     * have run, for the static preferences, key fields and views, and an attached fragment for
     * getActivity(). When validateUrl rejects the room URL, only its dialog appears: no activity
     * starts and the screen is left unchanged.
     */
    public void connectToRoom(String roomId, boolean commandLineRun, boolean loopback,
                              boolean useValuesFromIntent, int runTimeMs) {
        // roomId is random for loopback.
        if (loopback) {
            // nextInt(100000000) gives 0 to 99,999,999, turned into text without padding, so 42
            // becomes "42".
            roomId = Integer.toString((new Random()).nextInt(100000000));
        }

        // The server URL comes only from preferences, never from the intent, with the resource
        // default when unset.
        String roomUrl = preferences.getString(
                roomServerUrlKey, getString(com.live.group.party.R.string.pref_room_server_url_default));

        // Video call enabled flag.
        boolean videoCallEnabled = getBooleanSetting(com.live.group.party.R.string.pref_videocall_key,
                "org.appspot.apprtc.VIDEO_CALL", com.live.group.party.R.string.pref_videocall_default,
                useValuesFromIntent);

        // Use screencapture option.
        boolean useScreencapture = getBooleanSetting(
                com.live.group.party.R.string.pref_screencapture_key, "org.appspot.apprtc.SCREENCAPTURE",
                com.live.group.party.R.string.pref_screencapture_default, useValuesFromIntent);

        // Use Camera2 option.
        boolean useCamera2 = getBooleanSetting(com.live.group.party.R.string.pref_camera2_key,
                "org.appspot.apprtc.CAMERA2",
                com.live.group.party.R.string.pref_camera2_default, useValuesFromIntent);


        // Get video codec preference.
        String videoCodec = getStringSetting(com.live.group.party.R.string.pref_videocodec_key,
                "org.appspot.apprtc.VIDEOCODEC", com.live.group.party.R.string.pref_videocodec_default,
                useValuesFromIntent);

        String audioCodec = getStringSetting(com.live.group.party.R.string.pref_audiocodec_key,
                "org.appspot.apprtc.AUDIOCODEC", com.live.group.party.R.string.pref_audiocodec_default,
                useValuesFromIntent);

        // Check HW codec flag.
        boolean hwCodec = getBooleanSetting(
                com.live.group.party.R.string.pref_hwcodec_key, "org.appspot.apprtc.HWCODEC",
                com.live.group.party.R.string.pref_hwcodec_default, useValuesFromIntent);

        // Check Capture to texture.
        boolean captureToTexture = getBooleanSetting(com.live.group.party.R.string.pref_capturetotexture_key,
                "org.appspot.apprtc.CAPTURETOTEXTURE",
                com.live.group.party.R.string.pref_capturetotexture_default, useValuesFromIntent);

        // Check FlexFEC.
        boolean flexfecEnabled = getBooleanSetting(com.live.group.party.R.string.pref_flexfec_key,
                "org.appspot.apprtc.FLEXFEC",
                com.live.group.party.R.string.pref_flexfec_default, useValuesFromIntent);

        // Check Disable Audio Processing flag.
        boolean noAudioProcessing = getBooleanSetting(
                com.live.group.party.R.string.pref_noaudioprocessing_key, "org.appspot.apprtc.NOAUDIOPROCESSING",
                com.live.group.party.R.string.pref_noaudioprocessing_default, useValuesFromIntent);

        // Check AEC dump flag.
        boolean aecDump = getBooleanSetting(
                com.live.group.party.R.string.pref_aecdump_key, "org.appspot.apprtc.AECDUMP",
                com.live.group.party.R.string.pref_aecdump_default, useValuesFromIntent);

        // Check OpenSL ES enabled flag.
        boolean useOpenSLES = getBooleanSetting(
                com.live.group.party.R.string.pref_opensles_key, "org.appspot.apprtc.OPENSLES",
                com.live.group.party.R.string.pref_opensles_default, useValuesFromIntent);

        // Check Disable built-in AEC flag.
        boolean disableBuiltInAEC = getBooleanSetting(
                com.live.group.party.R.string.pref_disable_built_in_aec_key,
                "org.appspot.apprtc.DISABLE_BUILT_IN_AEC",
                com.live.group.party.R.string.pref_disable_built_in_aec_default, useValuesFromIntent);

        // Check Disable built-in AGC flag.
        boolean disableBuiltInAGC = getBooleanSetting(
                com.live.group.party.R.string.pref_disable_built_in_agc_key,
                "org.appspot.apprtc.DISABLE_BUILT_IN_AGC",
                com.live.group.party.R.string.pref_disable_built_in_agc_default, useValuesFromIntent);

        // Check Disable built-in NS flag.
        boolean disableBuiltInNS = getBooleanSetting(
                com.live.group.party.R.string.pref_disable_built_in_ns_key,
                "org.appspot.apprtc.DISABLE_BUILT_IN_NS",
                com.live.group.party.R.string.pref_disable_built_in_ns_default, useValuesFromIntent);

        // Check Enable level control.
        boolean enableLevelControl = getBooleanSetting(
                com.live.group.party.R.string.pref_enable_level_control_key,
                "org.appspot.apprtc.ENABLE_LEVEL_CONTROL",
                com.live.group.party.R.string.pref_enable_level_control_default, useValuesFromIntent);

        // Check Disable gain control
        boolean disableWebRtcAGCAndHPF = getBooleanSetting(
                com.live.group.party.R.string.pref_disable_webrtc_agc_and_hpf_key,
                "org.appspot.apprtc.DISABLE_WEBRTC_GAIN_CONTROL",
                com.live.group.party.R.string.pref_disable_webrtc_agc_default, useValuesFromIntent);

        // Get video resolution from settings, unless the intent gives a size.
        int intentVideoWidth = 0;
        int intentVideoHeight = 0;
        if (useValuesFromIntent) {
            intentVideoWidth = getActivity().getIntent().getIntExtra("org.appspot.apprtc.VIDEO_WIDTH", 0);
            intentVideoHeight = getActivity().getIntent().getIntExtra("org.appspot.apprtc.VIDEO_HEIGHT", 0);
        }
        // A size from the intent is used whenever either dimension is non-zero. For example, an
        // intent giving width 640 and no height sends 640 by 0.
        int videoWidth = intentVideoWidth;
        int videoHeight = intentVideoHeight;
        int cameraFps = 0;
        // Preferences are read only when both intent dimensions are 0. When the intent supplies a
        // size this whole block is skipped, so cameraFps stays 0 even if the intent carries an
        // fps.
        if (intentVideoWidth == 0 && intentVideoHeight == 0) {
            String resolution =
                    preferences.getString(resolutionKey, getString(com.live.group.party.R.string.pref_resolution_default));
            // The pattern splits on runs of spaces and 'x', so "1280 x 720" and "1280x720" both
            // give ["1280", "720"]. Text that does not give exactly two parts leaves the size at 0
            // by 0.
            String[] dimensions = resolution.split("[ x]+");
            Log.d("tester", String.valueOf(dimensions.length));
            if (dimensions.length == 2) {
                try {
                    videoWidth = Integer.parseInt(dimensions[0]);
                    videoHeight = Integer.parseInt(dimensions[1]);
                } catch (NumberFormatException e) {
                    // Two parts that do not parse also give 0 by 0, but the fps lookup below still
                    // runs, since the part count was 2.
                    videoWidth = 0;
                    videoHeight = 0;
                    Log.e("", "Wrong video resolution setting: " + resolution);
                }

                // Get camera fps; only done when the resolution setting is valid. The intent's fps
                // is used when values come from the intent, else the fps preference.
                if (useValuesFromIntent) {
                    Toast.makeText(context, "io", Toast.LENGTH_SHORT).show();


                    cameraFps = getActivity().getIntent().getIntExtra("org.appspot.apprtc.VIDEO_FPS", 0);
                } else {
                    Toast.makeText(context, "ios", Toast.LENGTH_SHORT).show();
                }


                // The fps preference is read when no fps came from the intent. Then "30 fps"
                // splits into ["30", "fps"] and gives 30. A value that does not split into two
                // parts leaves 0.
                if (cameraFps == 0) {
                    String fps = preferences.getString(fpsKey, getString(com.live.group.party.R.string.pref_fps_default));
                    String[] fpsValues = fps.split("[ x]+");
                    if (fpsValues.length == 2) {
                        try {
                            cameraFps = Integer.parseInt(fpsValues[0]);
                        } catch (NumberFormatException e) {
                            cameraFps = 0;
                            Log.e("", "Wrong camera fps setting: " + fps);
                        }
                    }
                }
            }
        }

        // Check capture quality slider flag.
        boolean captureQualitySlider = getBooleanSetting(
                com.live.group.party.R.string.pref_capturequalityslider_key,
                "org.appsopt.apprtc.VIDEO_CAPTUREQUALITYSLIDER",
                com.live.group.party.R.string.pref_capturequalityslider_default, useValuesFromIntent);

        // Get video and audio start bitrate, each from the intent when values come from it, else
        // from the settings.
        int videoStartBitrate = 0;
        // A non-zero video bitrate from the intent is used as is. Otherwise a type preference
        // equal to its default leaves 0, and any other type reads the value preference.
        int audioStartBitrate = 0;
        if (useValuesFromIntent) {
            videoStartBitrate = getActivity().getIntent().getIntExtra("org.appspot.apprtc.VIDEO_BITRATE", 0);
        }
        if (videoStartBitrate == 0) {
            String bitrateTypeDefault = getString(com.live.group.party.R.string.pref_maxvideobitrate_default);
            String bitrateType = preferences.getString(
                    maxVideoBitrateKey, bitrateTypeDefault);
            if (!bitrateType.equals(bitrateTypeDefault)) {
                String bitrateValue = preferences.getString(maxVideoBitrateValueKey,
                        getString(com.live.group.party.R.string.pref_maxvideobitratevalue_default));
                // There is no catch here, so a stored value that is not a decimal integer throws
                // NumberFormatException out of connectToRoom before anything launches. For
                // example, a changed type with value "1700" gives 1700.
                videoStartBitrate = Integer.parseInt(bitrateValue);
            }
        }

        if (useValuesFromIntent) {
            audioStartBitrate = getActivity().getIntent().getIntExtra("org.appspot.apprtc.AUDIO_BITRATE", 0);
        }
        // The audio settings are read when no audio bitrate came from the intent. A type equal to
        // its default leaves 0, and the stored value must parse just as for video.
        if (audioStartBitrate == 0) {
            String audioBitrateTypeDefault = getString(com.live.group.party.R.string.pref_startaudiobitrate_default);
            String audioBitrateType = preferences.getString(
                    startAudioBitrateKey, audioBitrateTypeDefault);
            if (!audioBitrateType.equals(audioBitrateTypeDefault)) {
                String audioBitrateValue = preferences.getString(startAudioBitrateValueKey,
                        getString(com.live.group.party.R.string.pref_startaudiobitratevalue_default));
                audioStartBitrate = Integer.parseInt(audioBitrateValue);
            }
        }

        // Check statistics display option.
        boolean displayHud = getBooleanSetting(com.live.group.party.R.string.pref_displayhud_key,
                "org.appspot.apprtc.DISPLAY_HUD", com.live.group.party.R.string.pref_displayhud_default,
                useValuesFromIntent);

        boolean tracing = getBooleanSetting(
                com.live.group.party.R.string.pref_tracing_key, "org.appspot.apprtc.TRACING",
                com.live.group.party.R.string.pref_tracing_default,
                useValuesFromIntent);

        // Get datachannel options
        boolean dataChannelEnabled = getBooleanSetting(com.live.group.party.R.string.pref_enable_datachannel_key,
                "org.appspot.apprtc.DATA_CHANNEL_ENABLED",
                com.live.group.party.R.string.pref_enable_datachannel_default,
                useValuesFromIntent);
        // The data channel options are read whatever dataChannelEnabled is, but they are put into
        // the intent only when it is true.
        boolean ordered = getBooleanSetting(
                com.live.group.party.R.string.pref_ordered_key, "org.appspot.apprtc.ORDERED",
                com.live.group.party.R.string.pref_ordered_default,
                useValuesFromIntent);
        boolean negotiated = getBooleanSetting(
                com.live.group.party.R.string.pref_negotiated_key, "org.appspot.apprtc.NEGOTIATED",
                com.live.group.party.R.string.pref_negotiated_default,
                useValuesFromIntent);
        // Bad stored numbers fall back to their resource defaults through getIntSetting instead of
        // throwing.
        int maxRetrMs = getIntSetting(com.live.group.party.R.string.pref_max_retransmit_time_ms_key,
                "org.appspot.apprtc.MAX_RETRANSMITS_MS",
                com.live.group.party.R.string.pref_max_retransmit_time_ms_default,
                useValuesFromIntent);
        int maxRetr =
                getIntSetting(com.live.group.party.R.string.pref_max_retransmits_key,
                        "org.appspot.apprtc.MAX_RETRANSMITS",
                        com.live.group.party.R.string.pref_max_retransmits_default, useValuesFromIntent);
        int id = getIntSetting(com.live.group.party.R.string.pref_data_id_key, "org.appspot.apprtc.ID",
                com.live.group.party.R.string.pref_data_id_default, useValuesFromIntent);
        String protocol = getStringSetting(com.live.group.party.R.string.pref_data_protocol_key,
                "org.appspot.apprtc.PROTOCOL",
                com.live.group.party.R.string.pref_data_protocol_default, useValuesFromIntent);

        // Start the call activity.

        Log.d("", "Connecting to room " + roomId + " at URL " + roomUrl);
        // A rejected URL ends the method here, with only the dialog shown.
        if (validateUrl(roomUrl)) {
            // The server URL travels as the intent's data, and the room id as a separate extra.
            Uri uri = Uri.parse(roomUrl);
            Intent intent = new Intent(context, LiveCallActivity.class);
            intent.setData(uri);
            // In loopback mode this is the random id made at the top.
            intent.putExtra("org.appspot.apprtc.ROOMID", roomId);
            intent.putExtra("org.appspot.apprtc.LOOPBACK", loopback);
            intent.putExtra("org.appspot.apprtc.VIDEO_CALL", videoCallEnabled);
            intent.putExtra("org.appspot.apprtc.SCREENCAPTURE", useScreencapture);
            intent.putExtra("org.appspot.apprtc.CAMERA2", useCamera2);
            // Width, height and fps can be 0 here when neither source gave a usable value.
            intent.putExtra("org.appspot.apprtc.VIDEO_WIDTH", videoWidth);
            intent.putExtra("org.appspot.apprtc.VIDEO_HEIGHT", videoHeight);
            intent.putExtra("org.appspot.apprtc.VIDEO_FPS", cameraFps);
            // This key string matches the one read for captureQualitySlider above. The two must
            // stay identical for an intent value to pass through.
            intent.putExtra("org.appsopt.apprtc.VIDEO_CAPTUREQUALITYSLIDER", captureQualitySlider);
            intent.putExtra("org.appspot.apprtc.VIDEO_BITRATE", videoStartBitrate);
            intent.putExtra("org.appspot.apprtc.VIDEOCODEC", videoCodec);
            intent.putExtra("org.appspot.apprtc.HWCODEC", hwCodec);
            intent.putExtra("org.appspot.apprtc.CAPTURETOTEXTURE", captureToTexture);
            intent.putExtra("org.appspot.apprtc.FLEXFEC", flexfecEnabled);
            intent.putExtra("org.appspot.apprtc.NOAUDIOPROCESSING", noAudioProcessing);
            intent.putExtra("org.appspot.apprtc.AECDUMP", aecDump);
            intent.putExtra("org.appspot.apprtc.OPENSLES", useOpenSLES);
            intent.putExtra("org.appspot.apprtc.DISABLE_BUILT_IN_AEC", disableBuiltInAEC);
            intent.putExtra("org.appspot.apprtc.DISABLE_BUILT_IN_AGC", disableBuiltInAGC);
            intent.putExtra("org.appspot.apprtc.DISABLE_BUILT_IN_NS", disableBuiltInNS);
            intent.putExtra("org.appspot.apprtc.ENABLE_LEVEL_CONTROL", enableLevelControl);
            intent.putExtra("org.appspot.apprtc.DISABLE_WEBRTC_GAIN_CONTROL", disableWebRtcAGCAndHPF);
            intent.putExtra("org.appspot.apprtc.AUDIO_BITRATE", audioStartBitrate);
            intent.putExtra("org.appspot.apprtc.AUDIOCODEC", audioCodec);
            intent.putExtra("org.appspot.apprtc.DISPLAY_HUD", displayHud);
            intent.putExtra("org.appspot.apprtc.TRACING", tracing);
            // commandLineRun and runTimeMs are passed through unchanged; this method does not use
            // them otherwise.
            intent.putExtra("org.appspot.apprtc.CMDLINE", commandLineRun);
            intent.putExtra("org.appspot.apprtc.RUNTIME", runTimeMs);
            intent.putExtra("org.appspot.apprtc.DATA_CHANNEL_ENABLED", dataChannelEnabled);

            // Without a data channel none of these six extras are put, so the receiving intent has
            // no such extras.
            if (dataChannelEnabled) {
                intent.putExtra("org.appspot.apprtc.ORDERED", ordered);
                intent.putExtra("org.appspot.apprtc.MAX_RETRANSMITS_MS", maxRetrMs);
                intent.putExtra("org.appspot.apprtc.MAX_RETRANSMITS", maxRetr);
                intent.putExtra("org.appspot.apprtc.PROTOCOL", protocol);
                intent.putExtra("org.appspot.apprtc.NEGOTIATED", negotiated);
                intent.putExtra("org.appspot.apprtc.ID", id);
            }

            // In intent mode only, the file-input and remote-recording extras are copied from the
            // host intent. Each is copied only when IntentChecks.hasIntentExtra returns true for
            // its name, and the width and height are read with a default of 0.
            if (useValuesFromIntent) {
                if (IntentChecks.hasIntentExtra(this, "org.appspot.apprtc.VIDEO_FILE_AS_CAMERA")) {
                    String videoFileAsCamera =
                            getActivity().getIntent().getStringExtra("org.appspot.apprtc.VIDEO_FILE_AS_CAMERA");
                    intent.putExtra("org.appspot.apprtc.VIDEO_FILE_AS_CAMERA", videoFileAsCamera);
                }

                if (IntentChecks.hasIntentExtra(this, "org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE")) {
                    String saveRemoteVideoToFile =
                            getActivity().getIntent().getStringExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE");
                    intent.putExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE", saveRemoteVideoToFile);
                }

                if (IntentChecks.hasIntentExtra(this, "org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_WIDTH")) {
                    int videoOutWidth =
                            getActivity().getIntent().getIntExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_WIDTH", 0);
                    intent.putExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_WIDTH", videoOutWidth);
                }

                if (IntentChecks.hasIntentExtra(this, "org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT")) {
                    int videoOutHeight =
                            getActivity().getIntent().getIntExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT", 0);
                    intent.putExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT", videoOutHeight);
                }
            }


            // The screen is returned to its idle state before the intent is handed to startActivity. The
            // reveal is cancelled, its images hidden and the search button enabled again.
            connectAnimation.setVisibility(View.GONE);
            machine1Layout.setVisibility(View.VISIBLE);
            machine2Layout.setVisibility(View.GONE);

            // Cancels any pending reveal step, so run() does not show the images that are hidden
            // just below.
            animHandler.removeCallbacks(this);

            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);

            timeText.setText("Find your Dream match now");
            searchButton.setEnabled(true);

            // startActivity comes after the reset, so the screen is already idle when the user
            // returns from the call.
            startActivity(intent);


        }
    }

    // Reveals the three images one after another, two seconds apart.
    @Override
    public void run() {
        // The pop animation is loaded fresh on each call, so each image gets its own Animation
        // instance.
        Animation popAnimation = AnimationUtils.loadAnimation(getContext(), com.live.group.party.R.anim.pop);

        switch (animStep) {
            // Starting from step 0, image1 shows at once, image2 2000 ms later and image3 at 4000
            // ms, and image3's animation is cleared at 5500 ms.
            case 0:
                animStep = 1;
                image1.setVisibility(View.VISIBLE);
                image1.startAnimation(popAnimation);
                // The delay is posted from a new thread, but Handler.postDelayed may be called
                // from any thread, and the step still runs on animHandler's looper thread.
                Thread t1 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        animHandler.postDelayed(LiveFragment.this, 2000);
                    }
                });
                t1.start();

                // Each step returns so it does not fall through to the next case.
                return;

            case 1:
                animStep = 2;
                image1.clearAnimation();
                image2.setVisibility(View.VISIBLE);
                image2.startAnimation(popAnimation);

                Thread t2 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        animHandler.postDelayed(LiveFragment.this, 2000);
                    }
                });
                t2.start();

                return;

            // The last step does not reschedule run() and leaves animStep at 2.
            case 2:
                image2.clearAnimation();
                image3.setVisibility(View.VISIBLE);
                image3.startAnimation(popAnimation);
                // This new Handler binds to the looper of the thread running run(), and clears
                // image3's pop animation after 1500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        image3.clearAnimation();
                    }
                }, 1500);


        }
    }
}
