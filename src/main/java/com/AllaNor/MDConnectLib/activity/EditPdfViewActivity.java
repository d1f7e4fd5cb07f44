/*
 * Shows a toolbar titled with a letter title taken from the launching intent and closes when the
 * back text is tapped. The four string extras are copied into public fields, each defaulting to an
 * empty string. Orientation is locked to portrait on every screen size but large.
 */
package com.AllaNor.MDConnectLib.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.AllaNor.MDConnectLib.R;

/**
 * The letter chosen in EditPdfActivity. The launcher passes "AppId", "LetterID", "LetterTitle" and
 * "PatientId" as plain extras; the letter's title is shown in the toolbar.
 */
public class EditPdfViewActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    public Boolean IsPortrait = false;
    public String AppId = "", LetterID = "", LetterTitle = "", PatientId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pdf_view);

        // The mask keeps only the size bits of screenLayout and drops its other flags.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        // Only large screens are left free to rotate
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                IsPortrait = false;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                IsPortrait = true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                IsPortrait = true;
                break;
            // Extra-large and undefined sizes fall here as well, so they are locked to portrait
            // too.
            default:
                IsPortrait = true;
        }
        if (IsPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Bundle bundle = getIntent().getExtras();
        // getExtras is null when the intent has no extras; the fields then keep their empty
        // defaults.
        if (bundle != null) {
            AppId = bundle.getString("AppId", "");
            LetterID = bundle.getString("LetterID", "");
            LetterTitle = bundle.getString("LetterTitle", "");
            PatientId = bundle.getString("PatientId", "");
        }

        mToolbar = (Toolbar) findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);

        TextView txt_title = mToolbar.findViewById(R.id.txt_title);
        // Without a title the screen is named like the list it came from.
        if (LetterTitle.length() != 0) {
            txt_title.setText(LetterTitle);
        } else {
            txt_title.setText("" + getApplicationContext().getString(R.string.document));
        }
        // The title is shown as given, even if the toolbar style sets all caps.
        txt_title.setAllCaps(false);

        TextView txt_back = mToolbar.findViewById(R.id.txt_back);
        txt_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_back) {
            // Closing returns to whatever screen is below this one.
            finish();
        }
    }
}
