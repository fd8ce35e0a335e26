/*
 * Hosts the app's main screen. It has a three-page pager (party list, live, profile) driven by a
 * bottom tab bar, and a slide-in side menu. Each menu entry closes the menu, then either
 * navigates, shows an ad before navigating, opens a web page or logs out. onCreate reads the login
 * and tools preferences, loads a banner, decides whether to show the daily check-in dialog, wires
 * the tabs and menu, and then attaches the pager adapter. The tab clicks and the page listener
 * both set the title and tab icons, but only the page listener changes homeSelected, which the
 * back button reads. Each onResume shows the cached coin balance and asks the server for a fresh
 * one.
 */
package com.live.group.party.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ads.banner.AdLoader;
import app.ads.banner.AppConfig;
import app.call.ui.LiveFragment;
import app.call.ui.PartyListFragment;
import app.call.ui.ProfileFragment;
import app.callbacks.MainResponseListener;
import app.endpoints.ApiEndpoints;
import app.ui.callback.WebViewFallback;

import browser.helper.CustomTabActivityHelper;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;

import com.facebook.login.LoginManager;
import com.live.group.party.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Both preference files are opened in onCreate. "login" holds user_id and is cleared on logout
     * through loginPrefsEditor; "tools" is only read here, for its "date" entry.
     */
    public SharedPreferences loginPrefs, toolsPrefs;
    public SharedPreferences.Editor loginPrefsEditor;

    public ViewPager viewPager;
    public MainPagerAdapter pagerAdapter;
    public LinearLayout homeTab, liveTab, profileTab, menuLayout;

    public View menuOverlay;
    public ImageView menuButton, closeMenuButton;

    public ImageView homeIcon, liveIcon, profileIcon;
    public TextView coinText, titleText;
    /**
     * The order of this list fixes the pager indices (0 party list, 1 live, 2 profile), and both
     * the switch in onPageSelected and the tab clicks depend on it.
     */
    public ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Read once in onCreate. It is an empty string when no user_id is stored, and it is sent as is
     * in the coin request.
     */
    public String userId;
    /**
     * Starts true because the pager opens on page 0 without firing onPageSelected. Afterwards only
     * onPageSelected changes it, and onBackPressed uses it to choose between leaving and going
     * home.
     */
    public boolean homeSelected = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolsPrefs = getSharedPreferences("tools", Context.MODE_PRIVATE);
        loginPrefs =  getSharedPreferences("login", Context.MODE_PRIVATE);
        loginPrefsEditor = loginPrefs.edit();
        userId = loginPrefs.getString("user_id","");

        AdLoader.loadBanner(MainActivity.this, AppConfig.facebookNativeAdId, true);

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        // Today is formatted as day-month-year only, so parsing it back gives midnight and
        // compares cleanly with the stored value, which uses the same format.
        String startDate = sdf.format(calendar.getTime());

        // The check-in dialog shows when no date is stored, or when the stored date is exactly one
        // day before today. A gap of 0, of 2 or more, or a future date shows nothing. A stored
        // value that fails to parse throws, is caught below, and also shows nothing.
        if (toolsPrefs.contains("date")) {
            String endDate = toolsPrefs.getString("date", "");
            try {
                Date d1 = sdf.parse(startDate);
                Date d2 = sdf.parse(endDate);

                // Difference between the two dates in milliseconds
                long different = d1.getTime() - d2.getTime();
                Log.e("startDate : ", "" + startDate);
                Log.e("endDate : ", "" + endDate);
                Log.e("different : ", "" + different);

                // Both dates are parsed from day-only strings, so each is midnight and the
                // difference is a whole number of days, give or take a daylight-saving hour. For
                // example, today "05-03-2024" and stored "04-03-2024" give 86,400,000 ms / 86,400,000 = 1.
                long daysBetween = Math.round(different / (24 * 60 * 60 * 1000.0));
                Log.e("elapsedDays : ", "" + daysBetween);

                // A stored date two days back gives 172,800,000 ms, which rounds to 2 and skips
                // the dialog.
                if (daysBetween == 1) {
                    AppConfig.showCheckInDialog(MainActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppConfig.showCheckInDialog(MainActivity.this);
        }
        viewPager = findViewById(R.id.viewPager);
        homeTab = findViewById(R.id.llHome);
        liveTab = findViewById(R.id.llLive);
        profileTab = findViewById(R.id.llProfile);
        homeIcon = findViewById(R.id.ivHome);
        liveIcon = findViewById(R.id.ivLive);
        profileIcon = findViewById(R.id.ivProfile);
        coinText = findViewById(R.id.tvCoin);
        titleText = findViewById(R.id.tvTitle);
        menuButton = findViewById(R.id.ivMenu);
        closeMenuButton = findViewById(R.id.ivCloseMenu);
        menuLayout = findViewById(R.id.llMenu);
        menuOverlay = findViewById(R.id.view);


        // A limit of 3 covers both neighbours of any page, so all three fragments stay created
        // while the user moves between tabs.
        viewPager.setOffscreenPageLimit(3);
        fragmentList.add(new PartyListFragment());
        fragmentList.add(new LiveFragment());
        fragmentList.add(new ProfileFragment());

        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // Runs when the pager settles on a new page, whether from a swipe or from the tab
            // clicks' setCurrentItem. It is the only place that changes homeSelected.
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        homeSelected = true;
                        titleText.setText("Live Party");
                        homeIcon.setImageResource(R.drawable.nav_home_sel);
                        liveIcon.setImageResource(R.drawable.nav_live);
                        profileIcon.setImageResource(R.drawable.nav_profile);
                        break;
                    case 1:
                        homeSelected = false;
                        titleText.setText("Live Video Call");
                        homeIcon.setImageResource(R.drawable.nav_home);
                        liveIcon.setImageResource(R.drawable.nav_live_sel);
                        profileIcon.setImageResource(R.drawable.nav_profile);
                        break;
                    case 2:
                        homeSelected = false;
                        titleText.setText("My Profile");
                        homeIcon.setImageResource(R.drawable.nav_home);
                        liveIcon.setImageResource(R.drawable.nav_live);
                        profileIcon.setImageResource(R.drawable.nav_profile_sel);
                        break;
                }
            }
        };
        // register the page change listener on the pager's listener list
        viewPager.addOnPageChangeListener(pageChangeListener);

        // The click handlers set the title and icons themselves as well as moving the pager. This
        // keeps the bar correct even when the tapped page is already current, because then
        // setCurrentItem changes nothing and no page-selected event fires.
        homeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
                titleText.setText("Live Party");
                homeIcon.setImageResource(R.drawable.nav_home_sel);
                liveIcon.setImageResource(R.drawable.nav_live);
                profileIcon.setImageResource(R.drawable.nav_profile);
            }
        });

        liveTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                titleText.setText("Live Video Call");
                homeIcon.setImageResource(R.drawable.nav_home);
                liveIcon.setImageResource(R.drawable.nav_live_sel);
                profileIcon.setImageResource(R.drawable.nav_profile);
            }
        });

        profileTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
                titleText.setText("My Profile");
                homeIcon.setImageResource(R.drawable.nav_home);
                liveIcon.setImageResource(R.drawable.nav_live);
                profileIcon.setImageResource(R.drawable.nav_profile_sel);
            }
        });

        // The adapter is set after the listener is registered and the list is filled, and it reads
        // the same fragmentList object passed in here.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening makes both views visible, fades the overlay in from transparent over 300
                // ms, and slides the menu in from one full parent width to the left over 200 ms.
                menuLayout.setVisibility(View.VISIBLE);
                menuOverlay.setVisibility(View.VISIBLE);
                menuOverlay.setAlpha(0);
                menuOverlay.animate().alpha(1).setDuration(300).start();

                TranslateAnimation animate = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, -1f,
                        Animation.RELATIVE_TO_PARENT, 0f,
                        Animation.RELATIVE_TO_PARENT, 0f,
                        Animation.RELATIVE_TO_PARENT, 0f);
                animate.setDuration(200);
                animate.setInterpolator(new AccelerateInterpolator());
                menuLayout.startAnimation(animate);
            }
        });

        // Tapping the overlay closes the menu by reversing the open animation. The views are set
        // GONE only in onAnimationEnd, because a TranslateAnimation moves only the drawing and the
        // menu would otherwise reappear in place once it ends.
        menuOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuOverlay.setAlpha(1);
                menuOverlay.animate().alpha(0).setDuration(300).start();

                TranslateAnimation animate = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0f,
                        Animation.RELATIVE_TO_PARENT, -1f,
                        Animation.RELATIVE_TO_PARENT, 0f,
                        Animation.RELATIVE_TO_PARENT, 0f);
                animate.setDuration(200);
                animate.setInterpolator(new AccelerateInterpolator());
                animate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        menuLayout.setVisibility(View.GONE);
                        menuOverlay.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                menuLayout.startAnimation(animate);
            }
        });

        closeMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The close button reuses the overlay's click handler, so both ways of closing
               // share one animation.
               menuOverlay.performClick();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached balance shows at once. The request below asks the server for the current
        // balance, and its reply goes to MainResponseListener together with this activity.
        coinText.setText(AppConfig.coinBalance);

        JSONObject request = new JSONObject();
        try {
            // A failed put is only logged, and the request is still sent with whatever body was
            // built.
            request.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ANRequest.PostRequestBuilder builder = new ANRequest.PostRequestBuilder<>(ApiEndpoints.getCoinUrl);
        builder.addJSONObjectBody(request);
        builder.setPriority(Priority.HIGH);
        ANRequest networkCall = new ANRequest<>(builder);
        networkCall.getAsString(new MainResponseListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only from the home page. From the live or profile page it
        // switches to home first.
        if (homeSelected) {
            super.onBackPressed();
        } else {
            homeTab.performClick();
        }
    }

    /**
     * Each menu handler in this group first closes the menu through the overlay's click path, then
     * does its own action.
     */
    public void llParty(View view)
    {
        menuOverlay.performClick();
        homeTab.performClick();
    }

    public void llLive(View view)
    {
        menuOverlay.performClick();
        liveTab.performClick();
    }

    public void llDaily(View view)
    {
        menuOverlay.performClick();
        AppConfig.showCheckInDialog(MainActivity.this);
    }

    public void llWallet(View view)
    {
        menuOverlay.performClick();
        // The navigation is stored as AdLoader's dismiss listener before the interstitial is
        // requested, so it runs from that callback rather than here. The listener is a single
        // static field, so each handler replaces whatever was set before.
        AdLoader.dismissListener = new AdLoader.DismissListener() {
            @Override
            public void onDismissed() {
                startActivity(new Intent(MainActivity.this, WalletActivity.class));
            }
        };
        AdLoader.showInterstitial(MainActivity.this, SplashActivity.interstitialPrimary, AppConfig.facebookInterstitialPrimaryAdId);
    }

    public void llProfile(View view)
    {
        menuOverlay.performClick();
        // Same pattern as llWallet, except the callback switches to the profile tab instead of
        // starting an activity.
        AdLoader.dismissListener = new AdLoader.DismissListener() {
            @Override
            public void onDismissed() {
                profileTab.performClick();
            }
        };
        AdLoader.showInterstitial(MainActivity.this, SplashActivity.interstitialPrimary, AppConfig.facebookInterstitialPrimaryAdId);
    }

    public void llRefer(View view)
    {
        menuOverlay.performClick();
        AdLoader.dismissListener = new AdLoader.DismissListener() {
            @Override
            public void onDismissed() {
                startActivity(new Intent(MainActivity.this, ReferEarnActivity.class));
            }
        };
        AdLoader.showInterstitial(MainActivity.this, SplashActivity.interstitialPrimary, AppConfig.facebookInterstitialPrimaryAdId);
    }

    public void llRate(View view)
    {
        menuOverlay.performClick();
        // The store app's market URI is tried first. When no app handles it, startActivity throws
        // ActivityNotFoundException and the same listing opens as a web page instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    public void llPrivacy(View view)
    {
        menuOverlay.performClick();
        byte[] configBytes = AppConfig.baseUrlBytes;
        // custom tab intent for the privacy policy page
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        CustomTabActivityHelper.openCustomTab(this, customTabsIntent,
                Uri.parse("https://site.example/privacy"), new WebViewFallback());
    }

    public void llTerms(View view)
    {
        menuOverlay.performClick();
        byte[] configBytes = AppConfig.baseUrlBytes;
        // custom tab intent for the terms and conditions page
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        CustomTabActivityHelper.openCustomTab(this, customTabsIntent,
                Uri.parse("https://site.example/terms"), new WebViewFallback());
    }

    public void llLogout(View view)
    {
        menuOverlay.performClick();
        // commit writes the cleared login preferences synchronously, so user_id is gone before the
        // login screen starts. The Facebook login session is logged out as well.
        loginPrefsEditor.clear().commit();
        LoginManager.getInstance().logOut();
        startActivity(new Intent(MainActivity.this, LoginActivity.class));
        // finishAffinity closes this activity and those below it in the task, so pressing back on
        // the login screen cannot return here.
        finishAffinity();
    }

    /**
     * FragmentPagerAdapter keeps each page's fragment once it has been created. Pages come
     * straight from the list, so positions map one-to-one to list indices and the count is the
     * list size.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {
        public ArrayList<Fragment> fragments;

        public MainPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
