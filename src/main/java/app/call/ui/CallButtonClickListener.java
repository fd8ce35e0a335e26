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
import app.endpoints.ApiEndpoints;

public class CallButtonClickListener implements View.OnClickListener {

    public final CallActivity activity;


    public CallButtonClickListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Dexter.withContext(activity.k())
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            AdLoader.dismissListener = new AdLoader.DismissListener() {
                                @Override
                                public void onAdClosed() {
                                    if (Integer.parseInt(AppConfig.coinBalance) < 50) {
                                        activity.startActivity(new Intent(activity.k(), WalletActivity.class));
                                    } else {
                                        activity.idleLayout.setVisibility(View.GONE);
                                        activity.searchLayout.setVisibility(View.VISIBLE);
                                        activity.pollCount = 0;
                                        new Thread(new PollRunnable(activity)).start();

                                        activity.statusText.setVisibility(View.VISIBLE);
                                        activity.searchAnimation.setVisibility(View.VISIBLE);
                                        activity.startButton.setEnabled(false);
                                        activity.searchAnimation.g();
                                        activity.countDownTimer = new CountDownTimer(5000, 1000) {
                                            public void onTick(long millisUntilFinished) {
                                                activity.statusText.setText("Starting in " + millisUntilFinished / 1000 + " Second.");
                                            }

                                            public void onFinish() {
                                                activity.statusText.setText("Connecting...");
                                                if (AppConfig.shownOnce) {
                                                    activity.searchAnimation.setVisibility(View.GONE);
                                                    activity.idleLayout.setVisibility(View.VISIBLE);
                                                    activity.handler.removeCallbacks(activity);
                                                    activity.firstMatchView.setVisibility(View.GONE);
                                                    activity.secondMatchView.setVisibility(View.GONE);
                                                    activity.thirdMatchView.setVisibility(View.GONE);
                                                    activity.searchLayout.setVisibility(View.GONE);
                                                    activity.statusText.setText("Find your Dream match now");
                                                    activity.startButton.setEnabled(true);
                                                    activity.startActivity(new Intent(activity.k(), PrankActivity.class));
                                                } else {
                                                    String baseUrl = ApiEndpoints.baseUrl;
                                                    String url = new String(Base64.decode("aHR0cDovL2JsYWhibGFocHJvLmluL3Jvb21JZC5waHA=".getBytes(), Base64.DEFAULT), Charset.forName("UTF-8"));
                                                    c.c.a.c_2.e_2 builder = new c.c.a.c_2.e_2<>(url);
                                                    builder.a = c.c.a.f_2.HIGH;
                                                    new c.c.a.c_2<>(builder).e(new c.c.e.d_2() {
                                                        @Override
                                                        public void a(c.c.c.a_2 networkError) {
                                                            networkError.printStackTrace();
                                                            ConnectivityManager cm =
                                                                    (ConnectivityManager) activity.k().
                                                                            getSystemService(Context.CONNECTIVITY_SERVICE);

                                                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                                            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                                                            if (!isConnected) {
                                                                Toast.makeText(activity.context, "Please Enable Internet", Toast.LENGTH_SHORT).show();
                                                            }

                                                            activity.searchAnimation.setVisibility(View.GONE);
                                                            activity.idleLayout.setVisibility(View.VISIBLE);
                                                            activity.handler.removeCallbacks(activity);
                                                            activity.firstMatchView.setVisibility(View.GONE);
                                                            activity.secondMatchView.setVisibility(View.GONE);
                                                            activity.thirdMatchView.setVisibility(View.GONE);

                                                            activity.searchLayout.setVisibility(View.GONE);

                                                            activity.statusText.setText("Find your Dream match now");
                                                            activity.startButton.setEnabled(true);
                                                        }

                                                        @Override
                                                        public void b(String response) {
                                                            Log.e("response json", response);
                                                            try {
                                                                JSONObject jsonObject = new JSONObject(response);
                                                                activity.roomId = jsonObject.getString("roomId");
                                                                jsonObject.getString("success");
                                                                Objects.requireNonNull(activity);
                                                                String mLauncher = "Videocall_" + activity.roomId;
                                                                Gettersetter.getInstance().setRoomid(activity.roomId);

                                                                activity.startVideoCall(mLauncher, false, false, false, 0);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }.start();
                                    }
                                }
                            };
                            AdLoader.showInterstitial(activity.k(), SplashActivity.interstitialSecondary, AppConfig.facebookAppOpenAdId);
                        } else {
                            Toast.makeText(activity.context, "All Permission Necessary!", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

}
