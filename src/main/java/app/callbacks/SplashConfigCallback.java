/*
 * Handles the splash screen's remote configuration reply. When the success flag is true, it copies
 * the data object's ad unit identifiers and switches into static AppConfig fields. It also saves
 * an isAd flag and the google_int unit to the activity's preferences, then either shows a
 * non-cancellable redirect dialog or calls loadAds. A network error, a false success flag or a
 * JSON error each fall through to loadAds, so the splash flow goes on unless the redirect dialog
 * takes over.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.banner.AppConfig;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.bumptech.glide.Glide;
import com.live.group.party.R;
import com.live.group.party.activities.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashConfigCallback implements StringRequestListener {
    public final SplashActivity activity;

    public SplashConfigCallback(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public void onError(ANError error) {
        // A failed request keeps whatever values AppConfig already holds and goes straight to ad
        // loading.
        activity.loadAds();
    }

    @Override
    public void onResponse(String response) {
        Log.e("response", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                // Each field below is read with getString or getBoolean, so one missing key throws
                // JSONException and jumps to the catch. Fields already copied by then stay changed
                // in AppConfig.
                JSONObject object = jsonObject.getJSONObject("data");
                AppConfig.facebookNativeAdId = object.getString("native_banner1");
                AppConfig.facebookBannerAdId = object.getString("native_banner2");
                AppConfig.facebookLoginBannerAdId = object.getString("native_banner3");
                AppConfig.facebookInterstitialPrimaryAdId = object.getString("interstitial1");
                AppConfig.facebookInterstitialSecondaryAdId = object.getString("interstitial2");
                AppConfig.bannerAdUnit = object.getString("google_banner");
                AppConfig.interstitialAdUnit = object.getString("google_int");
                AppConfig.interstitialAdUnitAlt = object.getString("google_int2");
                AppConfig.rewardedAdUnit = object.getString("google_reward");
                AppConfig.appOpenAdUnit = object.getString("google_open");
                AppConfig.mopubBannerAdUnit = object.getString("mopub_banner");
                AppConfig.mopubInterstitialAdUnit = object.getString("mopub_int");

                // Both values are saved in one edit. commit writes them synchronously before
                // parsing continues.
                activity.prefsEditor.putBoolean("isAd", true);
                activity.prefsEditor.putString("google_int", object.getString("google_int"));
                activity.prefsEditor.commit();

                // These flags are read after the preferences are committed, so a missing key from
                // here on still leaves the saved preferences in place.
                AppConfig.redirectEnabled = object.getBoolean("redirect");
                AppConfig.redirectUrl = object.getString("redirect_url");
                AppConfig.redirectTitle = object.getString("title");
                AppConfig.redirectMessage = object.getString("msg");
                AppConfig.showCancelButton = object.getBoolean("cancel_btn");
                AppConfig.googleAdFirst = object.getBoolean("google_ad");
                AppConfig.facebookAdFirst = object.getBoolean("facebook_ad");
                AppConfig.splashAdEnabled = object.getBoolean("splash_ad");
                AppConfig.siteUrl = object.getString("qureka_url");

                // With redirect on, loadAds is not called here. It runs only if the user taps
                // cancel; tapping OK leaves the splash screen without loading ads.
                if (AppConfig.redirectEnabled) {
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // With cancelable set to false, back presses and outside taps cannot close the
                    // dialog, so one of its buttons must be used.
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.dialog_update);

                    final ImageView ivGif = dialog.findViewById(R.id.ivGif);
                    Glide.with(activity).load(R.drawable.google).into(ivGif);

                    TextView tvCancel = dialog.findViewById(R.id.tvCancel);
                    TextView tvOk = dialog.findViewById(R.id.tvOk);
                    TextView tvTitle = dialog.findViewById(R.id.tvTitle);
                    TextView tvMsgUser = dialog.findViewById(R.id.tvMsg);

                    // The title and message come from the "title" and "msg" fields, read into
                    // redirectTitle and redirectMessage.
                    tvTitle.setText(AppConfig.redirectTitle);
                    tvMsgUser.setText(AppConfig.redirectMessage);

                    // The cancel view is only ever made visible here. When cancel_btn is false,
                    // its visibility stays as the dialog_update layout defines it.
                    if (AppConfig.showCancelButton) {
                        tvCancel.setVisibility(View.VISIBLE);
                    }

                    tvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the redirect_url value, held in redirectUrl, in an external
                            // viewer and finishes the splash screen.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.redirectUrl)));
                            activity.finish();
                        }
                    });

                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissing the dialog and then loading ads resumes the same path a
                            // non-redirect config takes.
                            dialog.dismiss();
                            activity.loadAds();
                        }
                    });
                    dialog.show();
                } else {
                    // With redirect off, the splash flow goes straight to ad loading.
                    activity.loadAds();
                }
            } else {
                // A reply with success false skips every AppConfig and preference update and goes
                // straight to ad loading.
                activity.loadAds();
            }
        } catch (JSONException e) {
            // The dialog is built only after all parsing succeeds, so a JSON error never shows it.
            // loadAds still runs, so a malformed config does not stall the splash screen.
            e.printStackTrace();
            activity.loadAds();
        }
    }
}
