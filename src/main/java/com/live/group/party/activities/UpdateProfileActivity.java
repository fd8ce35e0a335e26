/*
 * Lets the signed-in user edit name, bio, gender, birth date and picture, and sends them as one
 * multipart request. onCreate reads the user id from the "login" preferences, fills the form from
 * the JSON extra and wires the clicks. Picking a picture copies it into the cache and keeps its
 * path in picturePath. save() checks the username and builds the request. Whether a picture path
 * is set decides both if a file part is attached and which progress listener and response callback
 * receive the answer.
 */
package com.live.group.party.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.live.group.party.R;
import com.live.group.party.model.Profile;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import app.callbacks.ProfileProgressIgnorer;
import app.callbacks.ProfileUpdateCallback;
import app.callbacks.ProfileUpdateResponseCallback;
import app.callbacks.UploadProgressIgnorer;
import app.endpoints.ApiEndpoints;

/**
 * Edit form for the signed-in user's profile, prefilled from the "profile" extra (Profile as
 * JSON). Save posts the fields to the update endpoint; the callbacks close the screen with
 * isRefresh on success.
 */
public class UpdateProfileActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    public ImageView profileImage;
    public CardView maleCard, femaleCard;
    public TextView dobText, saveText;
    public EditText usernameEdit, bioEdit;

    /**
     * picturePath stays null until a picked picture has been fully copied. selectedGender stays
     * null until a known gender is chosen. save() reads both to decide what it sends.
     */
    public String userId, selectedGender, picturePath;
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        prefs = getSharedPreferences("login", Context.MODE_PRIVATE);
        // A missing id comes back as an empty string, and save() still sends it as user_id.
        userId = prefs.getString("user_id", "");

        profileImage = findViewById(R.id.imgProfile);
        maleCard = findViewById(R.id.cvMale);
        femaleCard = findViewById(R.id.cvFemale);
        dobText = findViewById(R.id.etDob);
        saveText = findViewById(R.id.txtSave);
        usernameEdit = findViewById(R.id.etUsername);
        bioEdit = findViewById(R.id.etBio);

        // Gson returns null for a null extra, so without a "profile" extra the form stays blank
        // and neither gender card is highlighted.
        Profile profile = new Gson().fromJson(getIntent().getStringExtra("profile"), Profile.class);
        if (profile != null) {
            Glide.with(this).load(profile.profile).into(profileImage);
            usernameEdit.setText(profile.name);
            bioEdit.setText(profile.bio);
            dobText.setText(profile.dob);
            // The stored gender is matched without regard to case, so "male" or "MALE" both select
            // the Male card.
            selectGender(profile.gender);
        }

        maleCard.setOnClickListener(v -> selectGender("Male"));
        femaleCard.setOnClickListener(v -> selectGender("Female"));

        profileImage.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // Request code 1 is the value onActivityResult checks to recognise this pick.
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
        });

        dobText.setOnClickListener(v -> {
            // The latest selectable birth date is eighteen years back from today.
            Calendar maxDate = Calendar.getInstance();
            maxDate.add(Calendar.YEAR, -18);
            // Months are zero-based here, so the two fixed calendars are 1 January 2000 (the date
            // shown first) and 1 January 1960 (the earliest date allowed). This activity receives
            // the choice in onDateSet.
            new DatePickerDialog(UpdateProfileActivity.this, 0, R.style.NumberPickerStyle, UpdateProfileActivity.this,
                    new GregorianCalendar(2000, 0, 1), new GregorianCalendar(1960, 0, 1), maxDate, true, true).show();
        });

        saveText.setOnClickListener(v -> save());
    }

    /**
     * Stores the capitalised form of a case-insensitive match. Any other value, null included,
     * keeps the previous choice. Both cards are then recoloured, so only the selected one, if any,
     * shows the primary colour.
     */
    public void selectGender(String gender) {
        if ("male".equalsIgnoreCase(gender)) {
            selectedGender = "Male";
        } else if ("female".equalsIgnoreCase(gender)) {
            selectedGender = "Female";
        }
        maleCard.setCardBackgroundColor(getResources().getColor("Male".equals(selectedGender) ? R.color.colorPrimary : R.color.white));
        femaleCard.setCardBackgroundColor(getResources().getColor("Female".equals(selectedGender) ? R.color.colorPrimary : R.color.white));
    }

    public void save() {
        // The username is the only required field. A blank or whitespace-only name shows a toast
        // and sends nothing.
        if (TextUtils.isEmpty(usernameEdit.getText().toString().trim())) {
            Toast.makeText(this, "Username is Required!", Toast.LENGTH_SHORT).show();
            return;
        }
        ANRequest.MultiPartBuilder call = new ANRequest.MultiPartBuilder<>(ApiEndpoints.updateUrl);
        // A newly picked picture is uploaded as a file; otherwise the stored picture is kept.
        if (picturePath != null) {
            call.addMultipartFile("profile", new File(picturePath));
        }
        call.addMultipartParameter("user_id", userId);
        call.addMultipartParameter("name", usernameEdit.getText().toString().trim());
        call.addMultipartParameter("bio", bioEdit.getText().toString().trim());
        // Until a gender has been chosen, the gender field is left out of the request rather than
        // sent as null.
        if (selectedGender != null) {
            call.addMultipartParameter("gender", selectedGender);
        }
        // The date is sent as the text on screen. It may be empty, in d-M-yyyy form from
        // onDateSet, or as the profile supplied it.
        call.addMultipartParameter("dob", dobText.getText().toString().trim());
        call.setPriority(Priority.HIGH);

        ANRequest request = new ANRequest(call);
        // The picture upload and the plain update use different listener and callback classes, and
        // each is given this activity.
        if (picturePath != null) {
            request.setUploadProgressListener(new ProfileProgressIgnorer(this));
            request.getAsString(new ProfileUpdateCallback(this));
        } else {
            request.setUploadProgressListener(new UploadProgressIgnorer(this));
            request.getAsString(new ProfileUpdateResponseCallback(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code counts. A cancelled result or one with no URI leaves
        // picturePath as it was.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The picked image is copied into the cache so it can be sent as a file.
            File file = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
            // Try-with-resources closes both streams even when reading or writing throws.
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[16384];
                int read;
                // Copies in 16 KiB chunks until read returns -1 at the end of the stream.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                // The path is recorded only after the whole copy succeeds, so a failed copy keeps
                // the earlier picture choice, or none.
                picturePath = file.getAbsolutePath();
                Glide.with(this).load(file).into(profileImage);
            } catch (IOException e) {
                Toast.makeText(this, "Could not read the picture", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Writes the date without padding as day-month-year. For example, 5 March 1995 arrives with
     * monthOfYear 2 and is shown as "5-3-1995", which save() then sends as dob.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based.
        dobText.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
    }
}
