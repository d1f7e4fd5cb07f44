/*
 * Shows one patient's record in five swipeable tabs. onCreate fixes the screen orientation from a
 * boolean resource and reads the schedule list, patient id and app id from the launching intent's
 * "bundle" extra. It then sets the toolbar title and builds the tabs and a pager whose adapter
 * creates each tab's fragment from those activity fields. Tab taps and page swipes are kept in
 * step with each other. A record button opens MyRecordActivity with the two ids.
 */
package com.AllaNor.MDConnectLib.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.fragment.AllergyFragment;
import com.AllaNor.MDConnectLib.fragment.DemographyFragment;
import com.AllaNor.MDConnectLib.fragment.DiagnosisFragment;
import com.AllaNor.MDConnectLib.fragment.MedicationFragment;
import com.AllaNor.MDConnectLib.fragment.TestOrderFragment;
import com.AllaNor.MDConnectLib.model.ScheduleModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class ViewDetailsPhoneActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private ArrayList<ScheduleModel> scheduleModel;
    public String PatientId;
    public String AppId;
    Button mBtnmyRecord;
    /**
     * Set in onCreate from the portrait_only resource and read by the adapter when it builds the
     * Medication and Diagnosis tabs, so it is null until onCreate has run.
     */
    public Boolean IsPortrait;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_detail);
        // Orientation is locked one way or the other, and the choice is kept in IsPortrait so that
        // fragments can lay themselves out to match.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            IsPortrait = true;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            IsPortrait = false;
        }
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            // The list stored under "scheduleModel" is kept as is and later handed whole to the
            // Demography tab.
            scheduleModel = (ArrayList) bundle.getSerializable("scheduleModel");
            PatientId =  bundle.getString("PatientId");
            AppId = bundle.getString("AppId");
        }

        mToolbar = findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);

        TextView txt_title = (TextView) mToolbar.findViewById(R.id.txt_title);
        // The title is set only when the list has at least one entry, and it uses the first
        // entry's patient name; an empty list leaves whatever title the layout sets.
        if (scheduleModel.size() != 0)
        {
            txt_title.setText(scheduleModel.get(0).getPatientName());
            txt_title.setAllCaps(false);
        }

        TextView txt_back = (TextView) mToolbar.findViewById(R.id.txt_back);
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Get the 'Tab' View
      final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        // Set the text for each 'Tab'
        tabLayout.addTab(tabLayout.newTab().setText("Demography"));
        // The order of these tabs must match the cases in getItem: index 0 is Demography, 1
        // Medication, 2 Diagnosis, 3 Test-Order and 4 Allergy.
        tabLayout.addTab(tabLayout.newTab().setText("Medication"));
        tabLayout.addTab(tabLayout.newTab().setText("Diagnosis"));
        tabLayout.addTab(tabLayout.newTab().setText("Test-Order"));
        tabLayout.addTab(tabLayout.newTab().setText("Allergy"));
        // Get the reference of ViewPager from the layout



        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // A limit of 5 keeps pages up to five away on either side. With five tabs (indices 0 to
        // 4), every page is at most 4 away from any other, so all five fragments stay alive once
        // created.
        viewPager.setOffscreenPageLimit(5);
        // Create an adapter that holds all reference of Fragments
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // Swipes update the selected tab. The listener below does the reverse, so the two views
        // stay in step either way.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        mBtnmyRecord = findViewById(R.id.btn_myrecord);
        mBtnmyRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the two ids are forwarded to MyRecordActivity; the schedule list is not.
                Bundle bundle = new Bundle();
                bundle.putString("PatientId", PatientId);
                bundle.putString("AppId", AppId);
                Intent ViewIntent = new Intent(ViewDetailsPhoneActivity.this, MyRecordActivity.class);
                ViewIntent.putExtras(bundle);
                startActivity(ViewIntent);

            }
        });

    }

    /**
     * The adapter reads the enclosing activity's fields each time a page is created, so those
     * fields must be filled before the pager first asks for pages.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {

            // Each case builds a new fragment with its own argument Bundle, keyed by names the
            // fragment reads back.
            switch (position) {
                case 0:
                    DemographyFragment tab1 = new DemographyFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("scheduleModel", scheduleModel);
                    tab1.setArguments(args);
                    return tab1;
                case 1:
                    MedicationFragment tab2 = new MedicationFragment();
                    Bundle meargs = new Bundle();
                    meargs.putBoolean("IsPortrait", IsPortrait);
                    meargs.putString("PatientId",PatientId);
                    tab2.setArguments(meargs);
                    return tab2;
                case 2:

                    DiagnosisFragment tab3 = new DiagnosisFragment();
                    Bundle digargs = new Bundle();
                    digargs.putBoolean("IsPortrait", IsPortrait);
                    digargs.putString("PatientId",PatientId);
                    tab3.setArguments(digargs);

                    return tab3;
                case 3:
                    TestOrderFragment tab4 = new TestOrderFragment();
                    Bundle testargs = new Bundle();
                    // Only the Test-Order tab also receives the app id.
                    testargs.putString("AppId",AppId);
                    testargs.putString("PatientId",PatientId);
                    tab4.setArguments(testargs);

                    return tab4;

                case 4:
                    AllergyFragment tab5 = new AllergyFragment();
                    Bundle albumargs = new Bundle();
                    albumargs.putString("PatientId",PatientId);
                    tab5.setArguments(albumargs);

                    return tab5;

            }
            // Positions outside 0 to 4 return null; getCount limits positions to mNumOfTabs, which
            // is five here.
            return null;
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }

}
