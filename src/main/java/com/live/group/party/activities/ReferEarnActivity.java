/*
 * Shows the referral code from the profile kept in AppConfig and shares it as plain text through
 * the system chooser.
 */
package com.live.group.party.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.live.group.party.R;

import app.ads.banner.AppConfig;

/**
 * Shows the signed-in user's referral code (loaded by the profile tab into AppConfig.profile)
 * and shares it with ACTION_SEND.
 */
public class ReferEarnActivity extends AppCompatActivity {

    public TextView codeText, shareText;
    public String refCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_earn);

        codeText = findViewById(R.id.tvRefCode);
        shareText = findViewById(R.id.txtShare);

        // If the profile is not loaded yet, the code is empty. The screen then shows nothing, and
        // sharing sends the text with an empty code instead of failing on a null profile.
        refCode = AppConfig.profile != null ? AppConfig.profile.ref_code : "";
        codeText.setText(refCode);

        shareText.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The shared text is a formatted string resource filled with the code and this app's
            // own package name.
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.refer_share_text, refCode, getPackageName()));
            startActivity(Intent.createChooser(intent, getString(R.string.refer_share_title)));
        });
    }
}
