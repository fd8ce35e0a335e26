/*
 * Shows the signed-in user's profile and a menu of account actions. onViewCreated reads the user
 * id from the "login" preferences, wires each menu row, and then calls loadProfile. loadProfile
 * shows a shimmer placeholder while it posts the id to the details endpoint, then fills the views
 * from the returned data. The edit, wallet and refer rows first show an interstitial ad and open
 * their screen only after AdLoader reports that the ad was dismissed. The edit screen is started
 * with request code 1, and onActivityResult reloads the profile when that screen returns a refresh
 * flag.
 */
package app.call.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.live.group.party.R;
import com.live.group.party.activities.LoginActivity;
import com.live.group.party.activities.ReferEarnActivity;
import com.live.group.party.activities.SplashActivity;
import com.live.group.party.activities.UpdateProfileActivity;
import com.live.group.party.activities.WalletActivity;
import com.live.group.party.model.Profile;

import app.ads.banner.AdLoader;
import app.ads.banner.AppConfig;
import app.endpoints.ApiEndpoints;
import app.ui.callback.WebViewFallback;
import browser.helper.CustomTabActivityHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {

    public ImageView profileImage;
    public TextView nameText, bioText,idText;
    public LinearLayout walletLayout, referLayout, dailyLayout, rateLayout, privacyLayout, termsLayout,
            logoutLayout, editLayout;
    /**
     * Editor from prefs; the logout row uses it to remove every stored login value.
     */
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
    public ScrollView mainView, shimmerView;
    /**
     * Empty string when no user id is stored; it is sent to the server as it is.
     */
    public String userId;
    /**
     * The last profile loaded. It stays null until loadProfile first succeeds, and the edit row
     * passes it to the edit screen as JSON.
     */
    public Profile profile;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }


    /**
     * Static, so the network callback can pass ProfileFragment.this. The bio view is shown for a
     * non-empty bio and hidden for an empty one.
     */
    public static void populateProfile(ProfileFragment profileFragment, Profile profile) {
        Glide.with(profileFragment).load(profile.profile).into(profileFragment.profileImage);
        profileFragment.nameText.setText(profile.name);
        profileFragment.idText.setText(profile.u_id);
        if (!TextUtils.isEmpty(profile.bio)) {
            profileFragment.bioText.setVisibility(View.VISIBLE);
            profileFragment.bioText.setText(profile.bio);
        } else {
            profileFragment.bioText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        // Must run before loadProfile at the end of this method, which needs userId and the views
        // looked up below.
        prefs = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        userId = prefs.getString("user_id", "");

        profileImage = view.findViewById(R.id.imgProfile);

        nameText = view.findViewById(R.id.tvTitle);
        bioText = view.findViewById(R.id.tvBio);
        idText = view.findViewById(R.id.tvId);

        editLayout = view.findViewById(R.id.llEdit);
        walletLayout = view.findViewById(R.id.llWallet);
        referLayout = view.findViewById(R.id.llRefer);
        dailyLayout = view.findViewById(R.id.llDaily);
        rateLayout = view.findViewById(R.id.llRate);
        privacyLayout = view.findViewById(R.id.llPrivacy);
        termsLayout = view.findViewById(R.id.llTerms);
        logoutLayout = view.findViewById(R.id.llLogout);

        shimmerView = view.findViewById(R.id.svShimmer);
        mainView = view.findViewById(R.id.svMain);

        editLayout.setOnClickListener(view1 -> {

            // AdLoader.dismissListener is a single static slot, so each tap replaces the action
            // set by any earlier tap, and only the last row tapped opens its screen when the ad is
            // dismissed. The action is stored before showInterstitial is called.
            AdLoader.dismissListener = new AdLoader.DismissListener() {
                @Override
                public void onDismissed() {
                    // The profile is serialized when the ad is dismissed, so it carries the latest
                    // loaded data. Request code 1 is the one checked in onActivityResult.
                    String profileString = new Gson().toJson(profile);
                    startActivityForResult(new Intent(getContext(), UpdateProfileActivity.class).putExtra("profile", profileString),
                            1);
                }
            };
            AdLoader.showInterstitial(getActivity(), SplashActivity.interstitialSecondary, AppConfig.facebookInterstitialSecondaryAdId);

        });

        logoutLayout.setOnClickListener(view1 -> {
            // commit writes synchronously, so the stored login is gone before LoginActivity
            // starts; the social login session is also logged out.
            prefsEditor.clear().commit();
            LoginManager.getInstance().logOut();

            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            // Finishes every activity in this task, so pressing Back on the login screen cannot
            // return here.
            getActivity().finishAffinity();
        });

        walletLayout.setOnClickListener(view1 -> {
            AdLoader.dismissListener = new AdLoader.DismissListener() {
                @Override
                public void onDismissed() {
                    Intent intent = new Intent(getActivity(), WalletActivity.class);
                    startActivity(intent);
                }
            };
            AdLoader.showInterstitial(getActivity(), SplashActivity.interstitialSecondary, AppConfig.facebookInterstitialSecondaryAdId);
        });

        referLayout.setOnClickListener(view1 -> {
            AdLoader.dismissListener = new AdLoader.DismissListener() {
                @Override
                public void onDismissed() {
                    Intent intent = new Intent(getActivity(), ReferEarnActivity.class);
                    startActivity(intent);
                }
            };
            AdLoader.showInterstitial(getActivity(), SplashActivity.interstitialSecondary, AppConfig.facebookInterstitialSecondaryAdId);
        });

        dailyLayout.setOnClickListener( view1 -> AppConfig.showCheckInDialog(getActivity()));

        rateLayout.setOnClickListener( view1 -> {
            // The store app is tried first. If no app handles the market URI, startActivity throws
            // ActivityNotFoundException and the store's web page is opened instead.
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                Uri fallbackUri = Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, fallbackUri);
                startActivity(fallbackIntent);
            }
        });

        privacyLayout.setOnClickListener( view1 -> {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            // set toolbar color and/or setting custom actions before invoking build()
            CustomTabsIntent customTabsIntent = builder.build();
            // Opens the page in a custom tab and passes a WebViewFallback to the helper.
            CustomTabActivityHelper.openCustomTab(getActivity(), customTabsIntent,
                    Uri.parse("https://docs.example/privacy"),
                    new WebViewFallback());

        });

        termsLayout.setOnClickListener(view1 -> {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            // set toolbar color and/or setting custom actions before invoking build()
            CustomTabsIntent customTabsIntent = builder.build();
            CustomTabActivityHelper.openCustomTab(getActivity(), customTabsIntent,
                    Uri.parse("https://docs.example/terms"),
                    new WebViewFallback());
        });

        // The first load starts only after every view is bound, because its callbacks use
        // shimmerView, mainView and the profile views.
        loadProfile();

    }

    /**
     * Hides the content behind the shimmer view, then posts {"user_id": userId} at high priority.
     * Both callbacks swap the views back, so the placeholder does not stay on screen after the
     * request ends.
     */
    public void loadProfile() {
        shimmerView.setVisibility(View.VISIBLE);
        mainView.setVisibility(View.GONE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ANRequest.PostRequestBuilder requestBuilder = new ANRequest.PostRequestBuilder<>(ApiEndpoints.detailsUrl);
        requestBuilder.addJSONObjectBody(jsonObject);
        requestBuilder.setPriority(Priority.HIGH);

        new ANRequest(requestBuilder).getAsString(new StringRequestListener() {
            @Override
            public void onError(ANError error) {
                // The trace is printed and the content is revealed with what it already shows.
                error.printStackTrace();
                shimmerView.setVisibility(View.GONE);
                mainView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response) {
                // The views are swapped before parsing, so a false success flag or malformed JSON
                // still reveals the content, which keeps whatever it showed before.
                shimmerView.setVisibility(View.GONE);
                mainView.setVisibility(View.VISIBLE);
                Log.e("response",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        // Gson maps the data object onto Profile. The result is stored both in the
                        // shared AppConfig.profile and in this fragment, where the edit row reads
                        // it.
                        Profile profile = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), Profile.class);
                        AppConfig.profile = profile;
                        ProfileFragment.this.profile = profile;
                        populateProfile(ProfileFragment.this, profile);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the edit screen (request code 1) that finished with RESULT_OK are
        // handled.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {


            Log.e("onActivityResult", "get result");
            boolean isRefresh = data.getBooleanExtra("isRefresh", false);
            // The profile is fetched again only when the edit screen sets isRefresh to true; a
            // missing extra counts as false.
            if (isRefresh) {
                Log.e("onActivityResult", "get result true");
                loadProfile();
                //reload data
            }

        }
    }
}
