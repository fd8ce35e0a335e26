/*
 * Exercises the edit-profile form end to end against the API server: saving a name and bio,
 * uploading a picked picture, and showing a refusal. Robolectric records started activities
 * without launching them. So the form opened from the profile tab is built from the intent that
 * the tab's click started, and its result is handed back to the tab by hand. Successful saves are
 * checked both in the activity result and in the user record the server stores.
 */
package com.live.group.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import app.call.ui.ProfileFragment;
import com.live.group.party.activities.UpdateProfileActivity;
import java.io.ByteArrayInputStream;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Edit profile: the form posts to UserUpdate.php and the profile tab reloads. */
@RunWith(RobolectricTestRunner.class)
public class UpdateProfileActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    @Test
    public void editNameAndBioThenTheTabShowsThem() {
        String userId = TestSupport.server().createUser("Old Name", "edit@example.com", "fb-edit", 0);
        ProfileFragment fragment = ProfileFragmentTest.openProfileTab(userId);
        Activity main = fragment.requireActivity();

        ProfileFragmentTest.noInterstitialReady();
        // The tab's edit control starts the form, and the form fills its fields from that intent,
        // which is why the name field shows the old name.
        Intent open = ProfileFragmentTest.clickAndGetStarted(main, fragment.editLayout);
        UpdateProfileActivity edit = Robolectric.buildActivity(UpdateProfileActivity.class, open).setup().get();
        assertEquals("Old Name", edit.usernameEdit.getText().toString());

        edit.usernameEdit.setText("New Name");
        edit.bioEdit.setText("Loves live parties");
        edit.saveText.performClick();
        // Saving posts the form to the server, and the form finishes only once the reply arrives,
        // so the test polls until it is finishing.
        TestSupport.waitFor(edit::isFinishing);

        ShadowActivity result = shadowOf(edit);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertTrue(result.getResultIntent().getBooleanExtra("isRefresh", false));
        Map<String, Object> stored = TestSupport.server().user(userId);
        assertEquals("New Name", stored.get("name"));
        assertEquals("Loves live parties", stored.get("bio"));
        // With no new picture chosen, the request carries no profile field.
        assertFalse(TestSupport.server().lastBody("UserUpdate.php").containsKey("profile"));

        // Robolectric does not route results between activities, so the form's result is delivered
        // to the main activity by hand; the tab then reloads the profile.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, result.getResultIntent());
        TestSupport.waitFor(() -> fragment.nameText.getText().toString().equals("New Name"));
        assertEquals(View.VISIBLE, fragment.bioText.getVisibility());
        assertEquals("Loves live parties", fragment.bioText.getText().toString());
    }

    @Test
    public void aNewPictureIsUploadedAsAFile() {
        String userId = TestSupport.server().createUser("Pic User", "pic@example.com", "fb-pic", 0);
        UpdateProfileActivity edit = openForm(userId);

        // Tapping the picture starts a picker, and its recorded intent is needed to deliver the
        // result to the right request.
        edit.profileImage.performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        Uri image = Uri.parse("content://media/external/images/media/7");
        // The content resolver serves these four bytes for the image URI when the form reads the
        // picked file.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3, 4}));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));

        edit.saveText.performClick();
        TestSupport.waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        String picture = (String) TestSupport.server().user(userId).get("profile");
        // The stored picture points under the server's upload path, which shows the bytes were
        // sent as a file; the message argument prints the actual value if the check fails.
        assertTrue(picture, picture.startsWith(TestSupport.server().origin() + "/files/upload"));
    }

    @Test
    public void aRefusalShowsTheServerMessage() {
        // No user has this id, so the server refuses; its message is shown in a snackbar and the
        // form stays open.
        UpdateProfileActivity edit = openForm("no-such-user");
        edit.saveText.performClick();
        TestSupport.waitFor(() -> edit.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView message = edit.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("User not found", message.getText().toString());
        assertFalse(edit.isFinishing());
    }

    private static UpdateProfileActivity openForm(String userId) {
        // The form reads the signed-in user id from the login preferences and its starting values
        // from the JSON profile extra.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("user_id", userId).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateProfileActivity.class)
                .putExtra("profile", "{\"name\":\"Form User\",\"bio\":\"\",\"gender\":\"Female\"}");
        return Robolectric.buildActivity(UpdateProfileActivity.class, intent).setup().get();
    }
}
