/*
 * Shows an appointment request screen whose content comes from its layout. The code locks
 * orientation to portrait on all but large screens and installs the layout's toolbar as the action
 * bar. It then sets the title from a string resource and makes the toolbar's back text finish the
 * activity. The activity is its own click listener, and onClick acts only on the back view's id.
 */
package com.AllaNor.MDConnectLib.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.AllaNor.MDConnectLib.R;

public class AppoitmentRequestActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Title size in sp. The title is resized and given normal weight only when this equals 14, so
     * at 20 the layout's own title styling is kept.
     */
    int mTitleTextSize = 20;
    public Boolean IsPortrait = false;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointmentrequest);

        // Masking with SCREENLAYOUT_SIZE_MASK keeps only the size bits, so the cases below compare
        // size constants alone.
        int screenSize = getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;

        // Only large screens keep free rotation; normal, small and any other size (such as xlarge)
        // force portrait.
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                IsPortrait = false;

                // On a large screen device ...
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                IsPortrait = true;
                // On a normal screen device
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                // On a small screen device
                IsPortrait = true;
                break;
            default:
                IsPortrait = true;
                // Neither, default
                break;
        }

        if (IsPortrait == true) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The assignment stores the toolbar in mToolbar before it becomes the action bar, so the
        // title and back views below are looked up inside it.
        setSupportActionBar(mToolbar = (Toolbar) findViewById(R.id.action_bar));
        TextView txt_title = (TextView) mToolbar.findViewById(R.id.txt_title);
        if (mTitleTextSize == 14){
            txt_title.setTextSize(mTitleTextSize);
            txt_title.setTypeface(null, Typeface.NORMAL);
        }
        // Prepending an empty string only turns the resource text into a String for setText.
        txt_title.setText("" + getApplicationContext().getString(R.string.appointmentrequest));
        TextView txt_back = (TextView) mToolbar.findViewById(R.id.txt_back);
        txt_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view are ignored.
        if (v.getId() == R.id.txt_back) {
            finish();
        }
    }
}
