/*
 * Runs a sign-up screen that pre-fills the form from the launching intent, lets the user pick
 * gender, birth date and a profile picture, and posts everything as one multipart request. The
 * intent extras set the name field, gender highlight, birth date and a remote picture URL.
 * Choosing a new picture goes through a permission check, the system picker and onActivityResult,
 * which shrinks, rotates and saves the image as a JPEG and switches the upload from a URL
 * parameter to a file part. The save handler reads the shared fields and views only after every
 * required value is present.
 */
package com.live.group.party.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.bumptech.glide.Glide;
import app.callbacks.ProgressListener;
import app.callbacks.SignUpResponseListener;
import app.endpoints.ApiEndpoints;
import app.ads.banner.AppConfig;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.live.group.party.R;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Sign-up form that collects name, picture, gender and birth date, then posts them as one request;
 * it also receives the picker's date callback through onDateSet.
 */
public class SignUpActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener
{
    public ImageView profileImage;
    public CardView maleCard, femaleCard;
    public TextView dobText, saveText;
    public EditText usernameEdit, bioEdit, referEdit;

    /**
     * socialId and email come only from the intent and are sent unchanged; profilePicture holds
     * either the remote URL from the intent or, after picking, a local file path; selectedGender
     * is only ever null, "Male" or "Female".
     */
    public String socialId, profilePicture, firstName, lastName, email, gender, birthday, selectedGender, fullName;
    /**
     * hasLocalPicture decides at save time whether profilePicture is uploaded as a file or sent as
     * a URL, so it must be set together with any local path.
     */
    public boolean isFbLogin, hasLocalPicture = false;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        prefs = getSharedPreferences("login", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // A missing extra defaults to true, so an intent without the flag is read as the Facebook
        // path with its separate first, last, gender and birthday extras.
        isFbLogin = getIntent().getBooleanExtra("isFbLogin", true);

        if (isFbLogin)
        {
            socialId = getIntent().getStringExtra("id");
            firstName = getIntent().getStringExtra("first_name");
            lastName = getIntent().getStringExtra("last_name");
            email = getIntent().getStringExtra("email");
            gender = getIntent().getStringExtra("gender");
            birthday = getIntent().getStringExtra("birthday");
        }
        else
        {
            socialId = getIntent().getStringExtra("id");
            email = getIntent().getStringExtra("email");
            fullName = getIntent().getStringExtra("name");
        }

        // The intent's picture is read on both paths and, with hasLocalPicture still false, is
        // what gets sent as profile_url unless the user picks a new one.
        profilePicture = getIntent().getStringExtra("profile");

        profileImage = findViewById(R.id.imgProfile);
        maleCard = findViewById(R.id.cvMale);
        femaleCard = findViewById(R.id.cvFemale);
        dobText = findViewById(R.id.etDob);
        saveText = findViewById(R.id.txtSave);
        usernameEdit = findViewById(R.id.etUsername);
        bioEdit = findViewById(R.id.etBio);
        referEdit = findViewById(R.id.etRefer);

        Glide.with(this).load(profilePicture).into(profileImage);

        if (isFbLogin)
        {
            // Both name parts must be present; a first name alone leaves the field empty.
            if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName))
            {
                usernameEdit.setText(firstName + " " + lastName);
            }
        }
        else
        {
            if (!TextUtils.isEmpty(fullName))
            {
                usernameEdit.setText(fullName);
            }
        }

        // Only "male" or "female" in any letter case preselects a gender; any other value leaves
        // selectedGender null and both cards white, so the user must tap one before saving.
        if (!TextUtils.isEmpty(gender))
        {
            if (gender.equalsIgnoreCase("male"))
            {
                selectedGender = "Male";

                maleCard.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                femaleCard.setCardBackgroundColor(getResources().getColor(R.color.white));
            }
            else
            {
                if (gender.equalsIgnoreCase("female"))
                {
                    selectedGender = "Female";

                    femaleCard.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }
                else
                {
                    femaleCard.setCardBackgroundColor(getResources().getColor(R.color.white));
                }

                maleCard.setCardBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        else
        {
            femaleCard.setCardBackgroundColor(getResources().getColor(R.color.white));
            maleCard.setCardBackgroundColor(getResources().getColor(R.color.white));
        }

        if (!TextUtils.isEmpty(birthday))
            dobText.setText(birthday);

        profileImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both storage permissions must be granted before the picker opens; request code 1
                // is what onActivityResult checks for.
                Dexter.withContext(SignUpActivity.this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).
                        withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {

                                if (report.areAllPermissionsGranted()) {

                                    Intent intent = new Intent();
                                    intent.setType("image/*");
                                    intent.setAction(Intent.ACTION_PICK);
                                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);

                                } else
                                    Toast.makeText(SignUpActivity.this, "Please Granted All Permissions", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Continuing the token lets the permission dialog show again
                                // instead of being dropped.
                                token.continuePermissionRequest();
                            }

                        }).check();
            }
        });

        maleCard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each card tap overwrites selectedGender and repaints both cards, so exactly one
                // stays highlighted.
                selectedGender = "Male";

                maleCard.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                femaleCard.setCardBackgroundColor(getResources().getColor(R.color.white));
            }
        });

        femaleCard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectedGender = "Female";

                femaleCard.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                maleCard.setCardBackgroundColor(getResources().getColor(R.color.white));
            }
        });

        dobText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Get Current Date
                Calendar today = Calendar.getInstance();
                final SimpleDateFormat dayOfWeek = new SimpleDateFormat("EEEE", Locale.getDefault());
                final SimpleDateFormat dayOfMonth = new SimpleDateFormat("dd", Locale.getDefault());
                final SimpleDateFormat month = new SimpleDateFormat("MMM", Locale.getDefault());
                final SimpleDateFormat monthOfYear = new SimpleDateFormat("MM", Locale.getDefault());
                final SimpleDateFormat year = new SimpleDateFormat("yyyy", Locale.getDefault());

                String mDayOfMonth = dayOfMonth.format(today.getTime());
                String mMonthOfYear = monthOfYear.format(today.getTime());
                String mYear = year.format(today.getTime());

                // With the month and day taken from today, maxDateRestrict is the same day
                // eighteen years back, so the picker offers no date newer than that; the "MM"
                // month is 1-based and is reduced by one for Calendar.
                int finalYear = Integer.parseInt(mYear) - 18;
                final Calendar dateSelected = new GregorianCalendar(2000, 1, 1);
                final Calendar minDate = new GregorianCalendar(1980, 0, 1);
                final Calendar minDateRestrict = new GregorianCalendar(1900, 0, 1);
                final Calendar maxDate = new GregorianCalendar(2100, 0, 1);
                final Calendar maxDateRestrict = new GregorianCalendar(finalYear, Integer.parseInt(mMonthOfYear) - 1, Integer.parseInt(mDayOfMonth));
                // starter is the oldest selectable date and maxDateRestrict the newest; minDate,
                // minDateRestrict and maxDate are not passed to the picker.
                Calendar starter = new GregorianCalendar(1960, 1, 1);

                // The newest selectable date has to lie after the oldest one
                if (maxDateRestrict.getTime().getTime() <= starter.getTime().getTime())
                    throw new IllegalArgumentException("Max date is not after Min date");

                // This activity is passed as the listener, so the chosen date arrives in onDateSet.
                new DatePickerDialog(SignUpActivity.this, 0, R.style.NumberPickerStyle, SignUpActivity.this,
                        dateSelected, starter, maxDateRestrict, true, true).show();
            }
        });

        saveText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The checks run in this order and stop at the first failure, so only one message
                // shows per tap.
                if (TextUtils.isEmpty(usernameEdit.getText().toString().trim()))
                {
                    Toast.makeText(SignUpActivity.this, "Username is Required!", Toast.LENGTH_SHORT).show();
                }
                else if (TextUtils.isEmpty(profilePicture))
                {
                    Toast.makeText(SignUpActivity.this, "Upload Profile Picture!", Toast.LENGTH_SHORT).show();
                }
                else if (TextUtils.isEmpty(selectedGender))
                {
                    Toast.makeText(SignUpActivity.this, "Please Select Gender!", Toast.LENGTH_SHORT).show();
                }
                else if (TextUtils.isEmpty(dobText.getText().toString().trim()))
                {
                    Toast.makeText(SignUpActivity.this, "Date of Birth is Required!", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The loading dialog opens before the request is sent; the listeners receive
                    // this activity.
                    AppConfig.showLoadingDialog(SignUpActivity.this, "Saving...");

                    ANRequest.MultiPartBuilder call = new ANRequest.MultiPartBuilder<>(ApiEndpoints.registerUrl);

                    // A picked image goes up as a file part named profile; otherwise the intent's
                    // URL goes as profile_url, never both.
                    if (hasLocalPicture)
                        call.addMultipartFile("profile", new File(profilePicture));
                    else call.addMultipartParameter("profile_url", profilePicture);

                    call.addMultipartParameter("name", usernameEdit.getText().toString().trim());
                    call.addMultipartParameter("gender", selectedGender);
                    call.addMultipartParameter("dob", dobText.getText().toString().trim());
                    call.addMultipartParameter("bio", bioEdit.getText().toString().trim());
                    call.addMultipartParameter("social_id", socialId);
                    call.addMultipartParameter("email", email);
                    // An empty bio or referral code is still sent, as an empty string.
                    call.addMultipartParameter("ref_code", referEdit.getText().toString().trim());

                    /** Setting the Priority of the Request **/
                    call.setPriority(Priority.HIGH);

                    /** Initialize the Network Call **/
                    ANRequest request = new ANRequest(call);

                    request.setUploadProgressListener(new ProgressListener(SignUpActivity.this));
                    // The response arrives asynchronously as a string in SignUpResponseListener.
                    request.getAsString(new SignUpResponseListener(SignUpActivity.this));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker, another request code or a missing intent leaves the current picture
        // unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {

            Bitmap bitmap = null;
            int compressionQuality = 80;

            Uri selectedImage = data.getData();
            // Asks the media store for the file's path column so BitmapFactory and ExifInterface
            // can read the file directly.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(
                    selectedImage, filePathColumn, null, null, null
            );

            String picturePath = null;
            if (null != cursor) {

                if (cursor.moveToFirst()) {

                    // A negative index means the column is absent, leaving picturePath null.
                    int index = cursor.getColumnIndex(filePathColumn[0]);
                    if (index >= 0)
                        picturePath = cursor.getString(index);
                }
                cursor.close();
            }

            // With no resolvable path there is nothing to decode, so the previous picture stays.
            if (picturePath == null) {
                Toast.makeText(this, "Image not found!", Toast.LENGTH_SHORT).show();
                return;
            }

            /** Get the dimensions of the bitmap **/
            BitmapFactory.Options bmpOptions = new BitmapFactory.Options ();
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
            // returns no pixels.
            bmpOptions.inJustDecodeBounds = true;

            bitmap = BitmapFactory.decodeFile (picturePath, bmpOptions);

            int scaledHeight = 0;
            int scaledWidth = 0;

            int bitmapHeight = bmpOptions.outHeight;
            int bitmapWidth = bmpOptions.outWidth;

            float imageRatio = (float) bitmapWidth / bitmapHeight;
            // The limit is a 612 by 816 box, whose width to height ratio is 0.75. Example: 4000
            // wide by 3000 high gives ratio 1.33, so width becomes 612 and height 612 / 4000 *
            // 3000 = 459. A 1080 by 2400 image gives ratio 0.45, so height becomes 816 and width
            // 816 / 2400 * 1080 = 367.
            if (bitmapHeight > 816.0f || bitmapWidth > 612.0f)
            {
                // Image is in Potrait
                if (imageRatio < 0.75f)
                {
                    // Set the Shrink-Height to 816
                    scaledWidth = (int)(816.0f / bitmapHeight * bitmapWidth);
                    scaledHeight = (int)816.0f;
                }
                else if (imageRatio > 0.75f) {

                    // Set the Shrink-Width to 612
                    scaledWidth = (int)612.0f;
                    scaledHeight = (int)(612.0f / bitmapWidth * bitmapHeight);
                }
                else
                {
                    // Exactly 0.75, such as 2448 by 3264, maps straight to 612 by 816.
                    scaledWidth = (int)612.0f;
                    scaledHeight = (int)816.0f;
                }
            }
            else
            {
                // Small enough, keep the original size
                scaledHeight = bitmapHeight;
                scaledWidth = bitmapWidth;
            }

            /**--------------- Decoding the Bitmap based on its size -------------**/

            int scaleFactor = 1;

            // For 2448 by 3264 both ratios round to 4; for 4000 by 3000 to 459 high both round to
            // 7. A 600 by 800 image is not larger than its target and keeps factor 1.
            if (bitmapHeight > scaledHeight || bitmapWidth > scaledWidth)
            {
                final int heightRatio = Math.round ((float) bitmapHeight / (float) scaledHeight);
                final int widthRatio = Math.round ((float) bitmapWidth / (float) scaledWidth);

                // Choose the Smallest Ratio, so the decoded image stays at least the target size

                scaleFactor = (heightRatio < widthRatio) ? heightRatio : widthRatio;
            }

            // The cap is twice the target area. For 4000 by 3000 it is 612 * 459 * 2 = 561,816,
            // and 12,000,000 / 49 = 244,898 is already below it, so the factor stays 7; the loop
            // only raises it while the sampled area is over the cap.
            float totalPixels = bitmapWidth * bitmapHeight;
            int maxImageSize = (scaledWidth * scaledHeight) * 2;
            final float totalReqPixelsCap = maxImageSize;

            // If Total Pixels of the Original Image are greater than Maximum Allowed Pixels, then increase the sampling size

            while ((totalPixels / (scaleFactor * scaleFactor)) > totalReqPixelsCap)
                scaleFactor++;

            /** Set the Scale Factor to the Bitmap Options and Rendering it **/

            bmpOptions.inSampleSize = scaleFactor;
            // Clearing the bounds flag makes the second decode return pixels, and outWidth and
            // outHeight now describe the sampled bitmap.
            bmpOptions.inJustDecodeBounds = false;
            bmpOptions.inPurgeable = true;
            bmpOptions.inInputShareable=true;
            bmpOptions.inTempStorage = new byte[16384]; //16Kb

            try{ bitmap = BitmapFactory.decodeFile (picturePath, bmpOptions); }
            catch(OutOfMemoryError e)
            {
                e.printStackTrace();
            }


            /**--------------------------------------------------------------------------**/

            /** Use the Matrix Class for Scaling to the target size **/

            Bitmap scaledBitmap = null;

            /** Create the Scaled/Shrinked Bitmap **/

            try{ scaledBitmap = Bitmap.createBitmap (scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888); }
            catch(OutOfMemoryError e)
            {
                e.printStackTrace();
            }

            // The scale maps the sampled bitmap onto the target. For 2448 by 3264 sampled by 4 the
            // decoded size is 612 by 816, so both factors are 1.
            float scaleX = scaledWidth / (float) bmpOptions.outWidth;
            float scaleY = scaledHeight / (float) bmpOptions.outHeight;

            float middleX = scaledWidth / 2.0f;
            float middleY = scaledHeight / 2.0f;

            Matrix scaleMatrix = new Matrix ();
            scaleMatrix.setScale (scaleX, scaleY, middleX, middleY);

            // The bitmap is drawn centred on the target and the matrix scales around that same
            // centre, so the scaled image fills the target box.
            Canvas canvas = new Canvas (scaledBitmap);
            canvas.setMatrix (scaleMatrix);
            canvas.drawBitmap (bitmap, middleX - bitmap.getWidth () / 2, middleY - bitmap.getHeight () / 2, new Paint (Paint.FILTER_BITMAP_FLAG));

            /** Orientate the Scaled Bitmap to User Perspective (Portrait View) **/
            try
            {
                /** Retrieve the Image Orientation **/
                ExifInterface exif = new ExifInterface(picturePath);
                // Orientation is read from the original file, since the scaled bitmap carries no
                // EXIF data; a missing tag yields UNDEFINED, which leaves the matrix as identity.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);

                Log.d("EXIF", "Exif: " + orientation);

                /** Getting the rotation matrix **/
                Matrix matrix = new Matrix();

                /**
                 *  ORIENTATION_ROTATE_90   : value = 6 (rotate right 90-degrees)
                 *  ORIENTATION_ROTATE_180  : value = 3
                 *  ORIENTATION_ROTATE_270  : value = 8 (rotate right 270-degrees)
                 *
                 */

                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix.postRotate(90);
                    Log.d("EXIF", "Exif: " + orientation);
                }
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix.postRotate(180);
                    Log.d("EXIF", "Exif: " + orientation);
                }
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.postRotate(270);
                    Log.d("EXIF", "Exif: " + orientation);
                }

                /** Transform the bitmap with the transformation matrix **/
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            //Creating Directory
            File root = new File(Environment.getExternalStorageDirectory().getPath(), "UnlockBook");
            if (!root.exists())
                root.mkdirs();

            //Giving Name To Picture
            FileOutputStream outStream = null;
            // The file name is the current time in milliseconds, so each pick writes a new file
            // rather than replacing the last one.
            String name = root.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
            try {
                outStream = new FileOutputStream(name);
                // JPEG at the quality of 80 set above.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, compressionQuality, outStream);
                outStream.close();
            } catch (IOException e) {
                // Without a written file the previous picture stays.
                e.printStackTrace();
                Toast.makeText(this, "Image not saved!", Toast.LENGTH_SHORT).show();
                return;
            }

            // The local path replaces the remote URL only after the file is written, and
            // hasLocalPicture then makes save upload it as a file.
            profilePicture = name;
            Glide.with(this).load(profilePicture).into(profileImage);
            Log.e("Picture Path", profilePicture);
            hasLocalPicture = true;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        // Stored as day-month-year; the picker's month is 0-based.
        dobText.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
    }
}
