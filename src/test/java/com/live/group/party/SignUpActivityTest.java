/*
 * Tests the sign-up screen as opened after a Facebook login, with an intent prefilled with name,
 * email, gender, birthday and a picture URL on the test API server. Helpers pick a date through
 * the spinner date dialog, count UserRegister.php requests, and answer the image picker through
 * the Gallery provider, which hands back a file path set by each test. The tests cover the
 * prefilled fields, the username check, the latest allowed birth date, the body sent to
 * UserRegister.php and the user the server stores, resizing of a picked picture, picks that cannot
 * be used, and a register request that fails.
 */
package com.live.group.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import app.ads.banner.AppConfig;
import com.live.group.party.activities.MainActivity;
import com.live.group.party.activities.SignUpActivity;
import com.tsongkha.spinnerdatepicker.DatePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;
import java.util.Map;

import javax.imageio.ImageIO;

/** The sign-up form: prefill, checks, the date dialog, the picked picture and the multipart register. */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    private backend.ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    private SignUpActivity open(String socialId, String gender, String birthday) {
        Intent intent = new Intent().putExtra("isFbLogin", true).putExtra("id", socialId)
                .putExtra("first_name", "Ana").putExtra("last_name", "Lima")
                .putExtra("email", socialId + "@example.com").putExtra("gender", gender).putExtra("birthday", birthday)
                .putExtra("profile", server.origin() + "/files/sticker1.png");
        // setup() runs create, start and resume, so the form is prefilled when the activity is
        // returned.
        return Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
    }

    /** Opens the date dialog, turns its spinners to the date and presses OK. */
    private static String pickDate(SignUpActivity activity, int year, int month, int day) {
        // Tapping the date field opens the dialog, which ShadowDialog then reports as the latest
        // one.
        activity.findViewById(R.id.etDob).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker sits somewhere inside the dialog's view tree, so find searches the decor view
        // for it.
        find(dialog.getWindow().getDecorView()).updateDate(year, month, day);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the OK button has run before the field is read.
        TestSupport.idle();
        return ((TextView) activity.findViewById(R.id.etDob)).getText().toString();
    }

    /**
     * Depth-first search returning the first DatePicker in the tree, or null when there is none;
     * for a view that is not a ViewGroup the loop's instanceof check ends it at once.
     */
    private static DatePicker find(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DatePicker found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Counts every request the server has seen whose path ends with /UserRegister.php, so a test
     * can compare counts before and after.
     */
    private static int registers(backend.ApiServer server) {
        return (int) server.paths().stream().filter(p -> p.endsWith("/UserRegister.php")).count();
    }

    @Test
    public void prefilledFormNeedsUsernameBeforeSending() {
        SignUpActivity activity = open("fb-2001", "male", "04/12/1994");
        EditText username = activity.findViewById(R.id.etUsername);
        // The username is prefilled from first and last name joined by a space.
        assertEquals("Ana Lima", username.getText().toString());
        assertEquals("04/12/1994", ((TextView) activity.findViewById(R.id.etDob)).getText().toString());
        // The gender extra "male" is kept capitalised as "Male".
        assertEquals("Male", activity.selectedGender);

        int before = registers(server);
        // Two spaces must count as empty, so the username check trims.
        username.setText("  ");
        activity.findViewById(R.id.txtSave).performClick();
        TestSupport.idle();
        assertEquals("Username is Required!", ShadowToast.getTextOfLatestToast());
        // An unchanged count shows no register request went out.
        assertEquals(before, registers(server));
    }

    @Test
    public void genderAndDateFromDialogThenSaveRegistersAndOpensMain() {
        // No gender or birthday from the login, so both are set by hand below.
        SignUpActivity activity = open("fb-2002", null, null);
        activity.findViewById(R.id.cvFemale).performClick();
        // The picker's month is 0-based: May is 4 and is shown as 5
        assertEquals("17-5-1995", pickDate(activity, 1995, Calendar.MAY, 17));
        ((EditText) activity.findViewById(R.id.etBio)).setText("Hi there");
        ((EditText) activity.findViewById(R.id.etRefer)).setText("REF7");

        activity.findViewById(R.id.txtSave).performClick();
        LoginActivityTest.waitForStarted(activity, MainActivity.class);

        Map<String, Object> sent = server.lastBody("UserRegister.php");
        // With no picture picked, the social picture's URL is sent as profile_url.
        assertEquals(server.origin() + "/files/sticker1.png", sent.get("profile_url"));
        assertEquals("Ana Lima", sent.get("name"));
        assertEquals("Female", sent.get("gender"));
        assertEquals("17-5-1995", sent.get("dob"));
        assertEquals("Hi there", sent.get("bio"));
        assertEquals("fb-2002", sent.get("social_id"));
        assertEquals("fb-2002@example.com", sent.get("email"));
        assertEquals("REF7", sent.get("ref_code"));
        // After registering, the new user's id is stored in the "login" preferences.
        String userId = activity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("user_id", null);
        // The server's record under that id matches what was sent.
        assertEquals("Ana Lima", server.user(userId).get("name"));
        assertEquals("fb-2002", server.user(userId).get("social_id"));
    }

    @Test
    public void latestBirthDateIsEighteenYearsAgo() {
        // The picker's latest date is today less eighteen years; asking for one month later must
        // leave the field at that limit.
        SignUpActivity activity = open("fb-2003", "female", null);
        Calendar latest = Calendar.getInstance();
        latest.add(Calendar.YEAR, -18);
        // Cloned so latest stays at the limit while monthLater moves on.
        Calendar monthLater = (Calendar) latest.clone();
        monthLater.add(Calendar.MONTH, 1);

        String dob = pickDate(activity, monthLater.get(Calendar.YEAR), monthLater.get(Calendar.MONTH),
                monthLater.get(Calendar.DAY_OF_MONTH));
        // The field shows day-month-year with the 0-based Calendar month plus one.
        assertEquals(latest.get(Calendar.DAY_OF_MONTH) + "-" + (latest.get(Calendar.MONTH) + 1) + "-"
                + latest.get(Calendar.YEAR), dob);
    }

    /** The gallery: answers the MediaStore DATA column with the path of the picked file. */
    public static class Gallery extends ContentProvider {
        /**
         * Path the next query returns; tests set it before each pick, and null gives a row with no
         * file path.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its projection or selection, gets one row holding only the
            // DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Reports image/jpeg for every uri.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps the picture and answers the picker with the gallery's image. */
    private static void pick(SignUpActivity activity) {
        // Granting both storage permissions lets the tap go straight to the picker with no
        // permission prompt.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.imgProfile).performClick();
        TestSupport.idle();
        // The picker is started for a result as a chooser whose EXTRA_INTENT is the ACTION_PICK
        // intent.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Answers with RESULT_OK and a content uri on authority gallery.test, which resolves to
        // the Gallery provider the calling test registered.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery.test/images/1")));
    }

    /**
     * Writes a 700x800 JPEG of default black pixels to a temp file with desktop ImageIO, since the
     * tests run on the JVM.
     */
    private static File picture() throws Exception {
        File picture = File.createTempFile("picked", ".jpg");
        ImageIO.write(new BufferedImage(700, 800, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        return picture;
    }

    @Test
    public void pickedPictureIsResizedAndUploadedAsFile() throws Exception {
        Gallery.path = picture().getAbsolutePath();
        // Registers Gallery under the authority the answered uri uses.
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        SignUpActivity activity = open("fb-2004", "male", "1-2-1990");
        pick(activity);

        // 700x800 fits the 612x816 box as 612x699, keeping its proportions
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the stored image's width and height, not its pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(activity.profilePicture, bounds);
        // Width sets the scale because 612/700 ≈ 0.874 is smaller than 816/800 = 1.02, and 800 ×
        // 0.874 ≈ 699.4 gives 699.
        assertEquals(612, bounds.outWidth);
        assertEquals(699, bounds.outHeight);

        activity.findViewById(R.id.txtSave).performClick();
        LoginActivityTest.waitForStarted(activity, MainActivity.class);
        // The multipart "profile" part is sent under the resized file's name.
        assertEquals(new File(activity.profilePicture).getName(), server.lastBody("UserRegister.php").get("profile"));
        String userId = activity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("user_id", null);
        // The server keeps the upload and stores a URL under /files/upload as the profile.
        assertTrue(String.valueOf(server.user(userId).get("profile")).contains("/files/upload"));
    }

    @Test
    public void unusablePickKeepsTheSocialPicture() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        SignUpActivity activity = open("fb-2005", "male", "1-2-1990");
        // Before any pick, profilePicture holds the social picture from the intent.
        String social = activity.profilePicture;
        // the gallery gives no file path
        Gallery.path = null;
        pick(activity);
        assertEquals(social, activity.profilePicture);
        assertEquals("Image not found!", ShadowToast.getTextOfLatestToast());
        // the picture folder cannot be made: a file holds its name
        Gallery.path = picture().getAbsolutePath();
        File folder = new File(Environment.getExternalStorageDirectory(), "UnlockBook");
        // Any existing folder is removed first so createNewFile can put a plain file in its place.
        folder.delete();
        // createNewFile must succeed, or the folder would not be blocked.
        assertTrue(folder.createNewFile());
        pick(activity);
        assertEquals(social, activity.profilePicture);
        // The failed pick leaves no local picture flagged.
        assertFalse(activity.hasLocalPicture);
    }

    @Test
    public void failedRegisterClosesTheDialogAndSaysSo() {
        SignUpActivity activity = open("fb-2006", "male", "1-2-1990");
        System.setProperty("api.origin", "http://127.0.0.1:1"); // nothing listens there
        try {
            activity.findViewById(R.id.txtSave).performClick();
            // Waits until the loading dialog shown for the request has closed after the failure.
            TestSupport.waitFor(() -> !AppConfig.loadingDialog.isShowing());
        } finally {
            // Runs even when the wait fails, so later requests do not keep going to the dead
            // address set above.
            TestSupport.server();
        }
        // The failure is reported in a Snackbar, whose text view has the library id snackbar_text.
        assertEquals("Something went wrong!",
                ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
    }
}
