/*
 * Shows one medication's details read-only, under a toolbar with a back control. onCreate first
 * sets the layout, then locks portrait orientation unless the screen's size class is large. It
 * then sets up the toolbar and fills ten text views from the serialized model, if the intent
 * carries one. onClick is the only other entry point; it closes the screen when the back text is
 * tapped. The views keep their layout text when no model arrives.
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
import com.AllaNor.MDConnectLib.model.DetailMedicationModel;

/**
 * The details of one medication, opened from a portrait medication list. The launcher passes a
 * "bundle" extra holding the DetailMedicationModel under "DataList"; the fields are the ones a
 * landscape row of the list shows.
 */
public class MedicationDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    /**
     * Set in onCreate from the screen size class; true means the orientation gets locked to
     * portrait.
     */
    public Boolean IsPortrait = false;
    public DetailMedicationModel detailMedicationModel;
    public TextView mBrandName, mDose, mForm, mGenericName, mId, mQuality, mRefill, mRoute, mStartDate, mStrength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medication_details);

        // The mask keeps only the size-class bits of screenLayout, so a normal phone yields
        // SCREENLAYOUT_SIZE_NORMAL and IsPortrait becomes true.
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
            // Catches the remaining classes, such as extra large or undefined, so those screens
            // are locked to portrait as well.
            default:
                IsPortrait = true;
        }
        if (IsPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The title and back views are then looked up inside this toolbar, not the whole layout,
        // so both ids must live in the toolbar's subtree.
        mToolbar = (Toolbar) findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);

        TextView txt_title = mToolbar.findViewById(R.id.txt_title);
        txt_title.setText("" + getApplicationContext().getString(R.string.medication));
        txt_title.setAllCaps(false);

        TextView txt_back = mToolbar.findViewById(R.id.txt_back);
        // The activity itself handles the tap; onClick filters on the view id.
        txt_back.setOnClickListener(this);

        mBrandName = (TextView) findViewById(R.id.txt_brandname);
        mDose = (TextView) findViewById(R.id.txt_dose);
        mForm = (TextView) findViewById(R.id.txt_form);
        mGenericName = (TextView) findViewById(R.id.txt_genericname);
        mId = (TextView) findViewById(R.id.txt_id);
        mQuality = (TextView) findViewById(R.id.txt_quality);
        mRefill = (TextView) findViewById(R.id.txt_refill);
        mRoute = (TextView) findViewById(R.id.txt_route);
        mStartDate = (TextView) findViewById(R.id.txt_startdate);
        mStrength = (TextView) findViewById(R.id.txt_strength);

        // With no "bundle" extra the model stays null, and the fill-in block below is skipped.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            detailMedicationModel = (DetailMedicationModel) bundle.getSerializable("DataList");
        }

        if (detailMedicationModel != null) {
            mBrandName.setText(detailMedicationModel.getBrandName());
            mDose.setText(detailMedicationModel.getDose());
            mForm.setText(detailMedicationModel.getForm());
            mGenericName.setText(detailMedicationModel.getGenericName());
            mId.setText(detailMedicationModel.getMedication_ID());
            // mQuality receives the model's quantity value.
            mQuality.setText(detailMedicationModel.getQuantity());
            mRefill.setText(detailMedicationModel.getRefill());
            mRoute.setText(detailMedicationModel.getRoute());
            mStartDate.setText(detailMedicationModel.getStartDate());
            mStrength.setText(detailMedicationModel.getStrength());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back text registers this listener, so the id check is the single action path.
        if (v.getId() == R.id.txt_back) {
            finish();
        }
    }
}
