/*
 * Shows a settings screen whose toolbar back text closes it and whose single button opens a system
 * chooser to send a plain-text message with an empty subject and body. The screen-size check
 * matches RecordDictationActivity: every size except large is locked to portrait.
 */
package com.AllaNor.MDConnectLib.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.AllaNor.MDConnectLib.R;

public class SettigsActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    public Boolean IsPortrait;
    public Button button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settigs);
        //getting the screen size
        int screenSize = this.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        // Only SCREENLAYOUT_SIZE_LARGE sets IsPortrait to false.
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                IsPortrait =false;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                IsPortrait =true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                IsPortrait =true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                IsPortrait =true;
                break;
            default:
                IsPortrait =true;
        }
        if (IsPortrait){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mToolbar = (Toolbar) findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.txt_title);
        mTitle.setText("" + getApplicationContext().getString(R.string.settings));
        TextView mBackTxt = (TextView) mToolbar.findViewById(R.id.txt_back);
        mBackTxt.setOnClickListener(this);
        button=findViewById(R.id.button);
        button.setOnClickListener(this);
    }
    /**
     * Wrapping the intent in a chooser lets the user pick the sending app. The subject and text
     * are empty, so the user fills them in there.
     */
    public void SendMail(){
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Send mail"));
    }

    /**
     * Back finishes the activity and returns at once, and the button opens the chooser.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_back) {
            finish();
            return;
        }
        if (v.getId() == R.id.button) {
              SendMail();
        }


    }
}
