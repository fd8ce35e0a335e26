/*
 * Handles a tap on a LiveFragment's search button by asking for camera, microphone and storage
 * permission, then showing an interstitial ad. The matching flow runs in the callback handed to
 * AdLoader before that ad is shown. It either sends the user to the wallet or runs a five-second
 * countdown. When the countdown ends, it either opens PrankActivity or posts for a room id and
 * passes it to the fragment's connectToRoom. Failures put the fragment's search views back to
 * idle. Every view, timer and handler used lives in public fields of the shared fragment.
 */
package app.call.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.live.group.party.activities.PrankActivity;
import com.live.group.party.activities.SplashActivity;
import com.live.group.party.activities.WalletActivity;
import com.live.group.party.model.Gettersetter;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import app.ads.banner.AdLoader;
import app.ads.banner.AppConfig;

/**
 * Holds no state beyond the fragment reference, so several instances built on the same fragment
 * all act on the same views and timers.
 */
public class CallButtonClickListener implements View.OnClickListener {

    public final LiveFragment fragment;


    public CallButtonClickListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // All three permissions are requested in one check, and nothing below runs until the
        // result reaches onPermissionsChecked.
        Dexter.withContext(fragment.getActivity())
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // A denial of any one of the three permissions falls through to the toast
                        // in the else branch.
                        if (report.areAllPermissionsGranted()) {
                            // The dismiss listener is a static field and must be set before
                            // showInterstitial below, since a later assignment from anywhere
                            // replaces this one.
                            AdLoader.dismissListener = new AdLoader.DismissListener() {
                                @Override
                                public void onDismissed() {
                                    // The balance is stored as a string and parsed on each
                                    // dismissal: for example "49" opens WalletActivity, while "50"
                                    // starts the search.
                                    if (Integer.parseInt(AppConfig.coinBalance) < 50) {
                                        fragment.startActivity(new Intent(fragment.getActivity(), WalletActivity.class));
                                    } else {
                                        // Swaps the idle layout for the searching layout and
                                        // restarts the fragment's animation from step zero.
                                        fragment.machine1Layout.setVisibility(View.GONE);
                                        fragment.machine2Layout.setVisibility(View.VISIBLE);
                                        fragment.animStep = 0;
                                        // PollRunnable only posts the fragment itself to
                                        // animHandler, so the animation steps run on that
                                        // handler's looper; the new thread does nothing but the
                                        // posting.
                                        new Thread(new PollRunnable(fragment)).start();

                                        fragment.timeText.setVisibility(View.VISIBLE);
                                        fragment.connectAnimation.setVisibility(View.VISIBLE);
                                        // The button stays disabled while the countdown and
                                        // request run; the cancel path and the error path below
                                        // enable it again.
                                        fragment.searchButton.setEnabled(false);
                                        fragment.connectAnimation.playAnimation();
                                        // Counts down five seconds with a tick about each second,
                                        // and the timer is kept on the fragment. The shown number
                                        // truncates: a tick at 4990 ms left shows "Starting in 4
                                        // Second.".
                                        fragment.countDownTimer = new CountDownTimer(5000, 1000) {
                                            public void onTick(long millisUntilFinished) {
                                                fragment.timeText.setText("Starting in " + millisUntilFinished / 1000 + " Second.");
                                            }

                                            public void onFinish() {
                                                fragment.timeText.setText("Connecting...");
                                                // With showCancelButton set, no room is requested;
                                                // the search views go back to idle and PrankActivity
                                                // opens instead.
                                                if (AppConfig.showCancelButton) {
                                                    fragment.connectAnimation.setVisibility(View.GONE);
                                                    fragment.machine1Layout.setVisibility(View.VISIBLE);
                                                    // Removing the fragment's queued callbacks stops the
                                                    // animation steps that PollRunnable posted.
                                                    fragment.animHandler.removeCallbacks(fragment);
                                                    fragment.image1.setVisibility(View.GONE);
                                                    fragment.image2.setVisibility(View.GONE);
                                                    fragment.image3.setVisibility(View.GONE);
                                                    fragment.machine2Layout.setVisibility(View.GONE);
                                                    fragment.timeText.setText("Find your Dream match now");
                                                    fragment.searchButton.setEnabled(true);
                                                    fragment.startActivity(new Intent(fragment.getActivity(), PrankActivity.class));
                                                } else {
                                                    // The endpoint is stored Base64-encoded and decoded
                                                    // as UTF-8 each time the countdown finishes.
                                                    String url = new String(Base64.decode("aHR0cDovL2JsYWhibGFocHJvLmluL3Jvb21JZC5waHA=".getBytes(), Base64.DEFAULT), Charset.forName("UTF-8"));
                                                    ANRequest.PostRequestBuilder builder = new ANRequest.PostRequestBuilder<>(url);
                                                    builder.setPriority(Priority.HIGH);
                                                    // The POST carries no body; the server's answer
                                                    // arrives as a plain string in one of the two
                                                    // callbacks below.
                                                    new ANRequest<>(builder).getAsString(new StringRequestListener() {
                                                        @Override
                                                        public void onError(ANError networkError) {
                                                            networkError.printStackTrace();
                                                            // The toast appears only when no active network is
                                                            // connected, while other failures reset the views
                                                            // without a message.
                                                            ConnectivityManager cm =
                                                                    (ConnectivityManager) fragment.getActivity().
                                                                            getSystemService(Context.CONNECTIVITY_SERVICE);

                                                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                                            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                                                            if (!isConnected) {
                                                                Toast.makeText(fragment.context, "Please Enable Internet", Toast.LENGTH_SHORT).show();
                                                            }

                                                            // This is the same reset as the cancel path,
                                                            // returning the screen to idle and re-enabling
                                                            // search.
                                                            fragment.connectAnimation.setVisibility(View.GONE);
                                                            fragment.machine1Layout.setVisibility(View.VISIBLE);
                                                            fragment.animHandler.removeCallbacks(fragment);
                                                            fragment.image1.setVisibility(View.GONE);
                                                            fragment.image2.setVisibility(View.GONE);
                                                            fragment.image3.setVisibility(View.GONE);

                                                            fragment.machine2Layout.setVisibility(View.GONE);

                                                            fragment.timeText.setText("Find your Dream match now");
                                                            fragment.searchButton.setEnabled(true);
                                                        }

                                                        @Override
                                                        public void onResponse(String response) {
                                                            Log.e("response json", response);
                                                            try {
                                                                JSONObject jsonObject = new JSONObject(response);
                                                                // getString throws for a missing key, so the
                                                                // "success" lookup below only checks that the key
                                                                // exists; its value is never used.
                                                                fragment.roomName = jsonObject.getString("roomId");
                                                                jsonObject.getString("success");
                                                                Objects.requireNonNull(fragment);
                                                                // The fragment joins a prefixed room, while the
                                                                // singleton keeps the bare name: a roomId of "42"
                                                                // connects to "Videocall_42" and stores "42".
                                                                String roomId = "Videocall_" + fragment.roomName;
                                                                Gettersetter.getInstance().setRoomid(fragment.roomName);

                                                                fragment.connectToRoom(roomId, false, false, false, 0);
                                                            } catch (Exception e) {
                                                                // An answer without a room id ends the search as a failed request does.
                                                                onError(new ANError(e));
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }.start();
                                    }
                                }
                            };
                            // Shows the ad; the countdown and matching only start from the dismiss
                            // callback assigned just above.
                            AdLoader.showInterstitial(fragment.getActivity(), SplashActivity.interstitialSecondary, AppConfig.facebookInterstitialSecondaryAdId);
                        } else {
                            Toast.makeText(fragment.context, "All Permission Necessary!", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Goes straight on to the system prompt without showing any explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

}
