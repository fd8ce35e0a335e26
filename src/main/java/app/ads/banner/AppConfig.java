/*
 * Holds app-wide static state that screens share: the signed-in profile, coin balance, open
 * dialogs, and ad and redirect settings. It also drives a six-day daily check-in reward.
 * showCheckInDialog reads the last claim date and streak count from the "tools" preferences, works
 * out which single day may be claimed, and wires each day's tap to save the new state and call
 * claimCoins. claimCoins posts the reward and hands the reply to BalanceResponseHandler, which
 * writes the new balance back into coinBalance. ApiEndpoints builds every server URL from
 * baseUrlBytes.
 */
package app.ads.banner;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;

import com.live.group.party.R;
import com.live.group.party.model.Profile;

import app.endpoints.ApiEndpoints;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {

    /**
     * Base64 bytes of the API base address. ApiEndpoints decodes them once as UTF-8 and appends
     * each script name directly, with no separator added.
     */
    public static final byte[] baseUrlBytes = Base64.decode("aHR0cHM6Ly9tcndlYnpvbmUuY29tL2xpdmVfcGFydHkvYXBpLw==", Base64.DEFAULT);

    /**
     * Overwritten by each showLoadingDialog call, so only the most recent loading dialog is
     * reachable here.
     */
    public static Dialog loadingDialog;
    public static boolean firstTime = true;

    /**
     * Must be set before claimCoins runs, because its user_id is read with no null check.
     */
    public static Profile profile;
    public static int adWatchCount = 0;
    /**
     * Kept as the string the server returns. BalanceResponseHandler overwrites it after a
     * successful check-in claim.
     */
    public static String coinBalance = "0";
    public static String defaultCoinAmount = "50";
    public static String callVideoUrl = "";
    /**
     * Set by showCheckInDialog and dismissed by claimCoins, so a successful tap closes the dialog
     * before the request goes out.
     */
    public static Dialog checkInDialog;

    // ADS IDS
    public static String facebookNativeAdId = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID";
    public static String facebookBannerAdId = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    public static String facebookLoginBannerAdId = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
    public static String facebookInterstitialPrimaryAdId = "YOUR_FACEBOOK_REWARDED_PLACEMENT_ID";
    public static String facebookInterstitialSecondaryAdId = "YOUR_FACEBOOK_APP_OPEN_PLACEMENT_ID";

    // ADMOB IDS
    public static String interstitialAdUnit = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String interstitialAdUnitAlt = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String bannerAdUnit = "YOUR_BANNER_AD_UNIT_ID";
    public static String rewardedAdUnit = "YOUR_REWARDED_AD_UNIT_ID";
    public static String appOpenAdUnit = "YOUR_APP_OPEN_AD_UNIT_ID";

    public static String mopubBannerAdUnit = "YOUR_API_KEY_PRIMARY";
    public static String mopubInterstitialAdUnit = "YOUR_API_KEY_SECONDARY";

    public static boolean redirectEnabled = false;

    public static String loginMobileNo = "";
    public static String loginPassword = "";

    public static String redirectUrl = "";
    public static String redirectTitle = "";
    public static String redirectMessage = "";
    public static boolean showCancelButton = false;

    public static boolean googleAdFirst = true;
    public static boolean facebookAdFirst = true;
    public static boolean splashAdEnabled = true;

    /**
     * Opened by AdDialog when its ad area is tapped.
     */
    public static String siteUrl = "https://516.win.qureka.com/";

    /**
     * Grants coinValue coins to the current profile, passed as text, for example "75" for day
     * three. The reply arrives asynchronously, so coinBalance changes only after the server
     * answers with success true.
     */
    public static void claimCoins(Activity activity, String coinValue) {

        // Dismissing first closes the dialog whether or not the request later succeeds.
        if(checkInDialog != null) {
            checkInDialog.dismiss();
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("user_id", profile.user_id);
            obj.put("coin", coinValue);
            obj.put("desc", "Daily Check-In Reward");
        } catch (JSONException e) {
            // A JSON failure is only printed, and the request is still sent with whatever fields
            // were added before it.
            e.printStackTrace();
        }


        // Posted as a JSON body at high priority. The reply string goes to BalanceResponseHandler,
        // which expects the activity to be a MainActivity so it can refresh the screen.
        ANRequest.PostRequestBuilder networkRequestBuilder = new ANRequest.PostRequestBuilder<>(ApiEndpoints.dailyCheckInUrl);
        networkRequestBuilder.addJSONObjectBody(obj);
        networkRequestBuilder.setPriority(Priority.HIGH);
        new ANRequest<>(networkRequestBuilder).getAsString(new BalanceResponseHandler(activity));
    }

    /**
     * Builds and shows the check-in dialog from two preferences: "check_in", the number of days
     * claimed in the current streak (absent means 0), and "date", the last claim day as
     * dd-MM-yyyy.
     */
    public static void showCheckInDialog(Activity activity) {

        SharedPreferences timerPref = activity.getSharedPreferences("tools", android.content.Context.MODE_PRIVATE);

        SharedPreferences.Editor timerEdit = timerPref.edit();

        // Count of days already claimed in this streak, later adjusted by how many days have
        // passed since the last claim.
        final int[] checkIn = {0};

        checkInDialog = new Dialog(activity);
        checkInDialog.setContentView(R.layout.fragment_check_in_dialog);


        ImageView coinImage1 = checkInDialog.findViewById(R.id.ivCoin1);
        ImageView coinImage2 = checkInDialog.findViewById(R.id.ivCoin2);
        ImageView coinImage3 = checkInDialog.findViewById(R.id.ivCoin3);
        ImageView coinImage4 = checkInDialog.findViewById(R.id.ivCoin4);
        ImageView coinImage5 = checkInDialog.findViewById(R.id.ivCoin5);
        ImageView coinImage6 = checkInDialog.findViewById(R.id.ivCoin6);

        TextView tvClaim1 = checkInDialog.findViewById(R.id.tvClaimed1);
        TextView tvClaim2 = checkInDialog.findViewById(R.id.tvClaimed2);
        TextView tvClaim3 = checkInDialog.findViewById(R.id.tvClaimed3);
        TextView tvClaim4 = checkInDialog.findViewById(R.id.tvClaimed4);
        TextView tvClaim5 = checkInDialog.findViewById(R.id.tvClaimed5);
        TextView tvClaim6 = checkInDialog.findViewById(R.id.tvClaimed6);

        LinearLayout CvDayOne = checkInDialog.findViewById(R.id.llDay1);
        LinearLayout CvDayTwo = checkInDialog.findViewById(R.id.llDay2);
        LinearLayout CvDayThree = checkInDialog.findViewById(R.id.llDay3);
        LinearLayout CvDayFour = checkInDialog.findViewById(R.id.llDay4);
        LinearLayout CvDayFive = checkInDialog.findViewById(R.id.llDay5);
        LinearLayout CvDaySix = checkInDialog.findViewById(R.id.llDay6);

        View viewOne = checkInDialog.findViewById(R.id.view1);
        View viewTwo = checkInDialog.findViewById(R.id.view2);
        View viewThree = checkInDialog.findViewById(R.id.view3);
        View viewFour = checkInDialog.findViewById(R.id.view4);
        View viewFive = checkInDialog.findViewById(R.id.view5);
        View viewSix = checkInDialog.findViewById(R.id.view6);

        // The three lists are indexed by day number minus one. A day's view is hidden once that
        // day is claimed or becomes the next claimable day.
        List<View> viewList = new ArrayList<>();
        viewList.add(viewOne);
        viewList.add(viewTwo);
        viewList.add(viewThree);
        viewList.add(viewFour);
        viewList.add(viewFive);
        viewList.add(viewSix);

        List<ImageView> coinImageList = new ArrayList<>();
        coinImageList.add(coinImage1);
        coinImageList.add(coinImage2);
        coinImageList.add(coinImage3);
        coinImageList.add(coinImage4);
        coinImageList.add(coinImage5);
        coinImageList.add(coinImage6);

        List<TextView> claimTextList = new ArrayList<>();
        claimTextList.add(tvClaim1);
        claimTextList.add(tvClaim2);
        claimTextList.add(tvClaim3);
        claimTextList.add(tvClaim4);
        claimTextList.add(tvClaim5);
        claimTextList.add(tvClaim6);

        /*Check-in count management*/
        if (timerPref.contains("check_in")) {
            // The default of 1 never applies, because contains was checked first.
            checkIn[0] = timerPref.getInt("check_in", 1);
        }

        /*Start Date*/
        Calendar startDate = Calendar.getInstance();
        // Formatting today and parsing the text back drops the time of day, so both dates are
        // compared at midnight.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        /*StartDate convert to String*/
        String startString = dateFormat.format(startDate.getTime());

        /*End Date*/
        long elapsedDays = 0;
        // With no stored date (the first time the dialog opens), elapsedDays stays 0 and the
        // streak starts at day one.
        if (timerPref.contains("date")) {
            String stopString = timerPref.getString("date", "");
            try {
                Date startDateValue = dateFormat.parse(startString);  // Start Date
                Date endDateValue = dateFormat.parse(stopString);   // Stop Date
                long diff = startDateValue.getTime() - endDateValue.getTime(); // For difference
                Log.e("startDate : ", "" + startString);
                Log.e("endDate : ", "" + stopString);
                Log.e("different : ", "" + diff);

                /* Convert the difference to whole days (rounded, as a day can be 23 or 25 hours) */
                elapsedDays = Math.round(diff / (24 * 60 * 60 * 1000.0));
                Log.e("elapsedDays : ", "" + elapsedDays);

            } catch (Exception e) {
                // An unparsable stored date leaves elapsedDays at 0. Since a date is stored,
                // position then becomes -1 and no day can be claimed.
                e.printStackTrace();
            }
        }


        // This test must come before the plain elapsedDays == 1 branch. After all six days are
        // claimed, viewList.get(6) would be out of range, so the cycle restarts at day one
        // instead.
        if ((elapsedDays == 1) && (checkIn[0] == 6)) {
            checkIn[0] = 0;
        } else if (elapsedDays == 1) {
            // Last claim was yesterday in the middle of a streak, so the next day is uncovered.
            // For example, check_in 2 hides view3 (index 2), letting day three be tapped.
            viewList.get(checkIn[0]).setVisibility(View.GONE);
        } else if (elapsedDays > 1) {
            // Two or more days missed resets the streak, so every day shows unclaimed. A negative
            // difference, such as from a clock moved back, changes nothing here.
            checkIn[0] = 0;
        }


        // Marks the first checkIn[0] days as claimed. After a reset the loop does nothing.
        for (int i = 0; i < checkIn[0]; i++) {
            claimTextList.get(i).setText("Claimed");
            coinImageList.get(i).setImageResource(R.drawable.cheked);
            viewList.get(i).setVisibility(View.GONE);
        }

        // On the day of the last claim no day can be claimed.
        final int[] position = {timerPref.contains("date") && elapsedDays == 0 ? -1 : checkIn[0]};

        // Each listener pays out only when position equals its own index, from 0 for day one to 5
        // for day six. So exactly one day is claimable, or none when position is -1. Example:
        // check_in 2 with a claim yesterday gives position 2, so only day three grants its 75
        // coins.
        CvDayOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position[0] == 0) {
                    Toast.makeText(activity, "Wow! You rewarded with 25 coins!", Toast.LENGTH_SHORT).show();
                    // Records today as the last claim and this day's number as the streak length.
                    // commit writes synchronously, before the reward request is made.
                    timerEdit.putString("date", startString);
                    timerEdit.putInt("check_in", 1);
                    timerEdit.commit();
                    coinImage1.setImageResource(R.drawable.cheked);
                    tvClaim1.setText("Claimed");
                    claimCoins(activity, "25");
                } else {
                    Toast.makeText(activity, "Reward already claimed!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        CvDayTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position[0] == 1) {
                    Toast.makeText(activity, "Wow! You rewarded with 50 coins!", Toast.LENGTH_SHORT).show();
                    timerEdit.putString("date", startString);
                    timerEdit.putInt("check_in", 2);
                    timerEdit.commit();
                    coinImage2.setImageResource(R.drawable.cheked);
                    tvClaim2.setText("Claimed");
                    claimCoins(activity, "50");
                } else {
                    Toast.makeText(activity, "Reward already claimed!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        CvDayThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position[0] == 2) {
                    Toast.makeText(activity, "Wow! You rewarded with 75 coins!", Toast.LENGTH_SHORT).show();
                    timerEdit.putString("date", startString);
                    timerEdit.putInt("check_in", 3);
                    timerEdit.commit();
                    coinImage3.setImageResource(R.drawable.cheked);
                    tvClaim3.setText("Claimed");
                    claimCoins(activity, "75");
                } else {
                    Toast.makeText(activity, "Reward already claimed!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        CvDayFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position[0] == 3) {
                    Toast.makeText(activity, "Wow! You rewarded with 100 coins!", Toast.LENGTH_SHORT).show();
                    timerEdit.putString("date", startString);
                    timerEdit.putInt("check_in", 4);
                    timerEdit.commit();
                    coinImage4.setImageResource(R.drawable.cheked);
                    tvClaim4.setText("Claimed");
                    claimCoins(activity, "100");
                } else {
                    Toast.makeText(activity, "Reward already claimed!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        CvDayFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position[0] == 4) {
                    Toast.makeText(activity, "Wow! You rewarded with 150 coins!", Toast.LENGTH_SHORT).show();
                    timerEdit.putString("date", startString);
                    timerEdit.putInt("check_in", 5);
                    timerEdit.commit();
                    coinImage5.setImageResource(R.drawable.cheked);
                    tvClaim5.setText("Claimed");
                    claimCoins(activity, "150");
                } else {
                    Toast.makeText(activity, "Reward already claimed!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        CvDaySix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position[0] == 5) {
                    // Day six completes the cycle. check_in 6 with a claim on the previous day
                    // makes the next dialog restart at day one.
                    Toast.makeText(activity, "Wow! You rewarded with 250 coins!", Toast.LENGTH_SHORT).show();
                    timerEdit.putString("date", startString);
                    timerEdit.putInt("check_in", 6);
                    timerEdit.commit();
                    coinImage6.setImageResource(R.drawable.cheked);
                    tvClaim6.setText("Claimed");
                    claimCoins(activity, "250");
                } else {
                    Toast.makeText(activity, "Reward already claimed!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        checkInDialog.show();
    }


    /**
     * Shows a loading dialog with message as its text. setCancelable(false) stops the back button
     * from closing it, so callers must dismiss loadingDialog themselves.
     */
    public static void showLoadingDialog(Activity activity, String message) {
        loadingDialog = new Dialog(activity);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.setCancelable(false);
        ((TextView) (loadingDialog.findViewById(R.id.textDialog))).setText(message);
        loadingDialog.show();
    }
}
