/*
 * Runs the main schedule screen: it loads the signed-in provider's appointments and blocked time
 * slots from SOAP services, merges them into one list and shows the rows for a day picked from a
 * horizontal strip of the current month. On create and on refresh, SetScheduledata starts
 * GetBlockAppointment, whose onPostExecute starts NextAppointmentAsync; that task parses the
 * schedule, appends the blocks, rebuilds the provider list and calls SetCurrentDate, which
 * rebuilds the day strip through getCurrentDate. The shared state is scheduleModels,
 * providerNames, dateModels, SeletedDay and the text of the selected-date label, which
 * getScedulefromDate reads back to filter the day's rows. Search, the provider dialog, the date
 * picker and strip taps each build a new ScheduleAdapter from that filtered list, and each resume
 * re-sends the stored credentials through LoginAsync.
 */
package com.AllaNor.MDConnectLib.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.adapter.DateAdapter;
import com.AllaNor.MDConnectLib.adapter.ProviderDialogAdapter;
import com.AllaNor.MDConnectLib.adapter.ScheduleAdapter;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.fragment.SelectDateFragment;
import com.AllaNor.MDConnectLib.interfacecommunicator.ClickedIndex;
import com.AllaNor.MDConnectLib.interfacecommunicator.TodayDateInterface;
import com.AllaNor.MDConnectLib.model.BlockAppointment;
import com.AllaNor.MDConnectLib.model.DateModel;
import com.AllaNor.MDConnectLib.model.DemographyModel;
import com.AllaNor.MDConnectLib.model.ProviderName;
import com.AllaNor.MDConnectLib.model.ScheduleModel;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.DateFormate;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;
import com.AllaNor.MDConnectLib.utils.XMLPullParserHandler;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.suddenh4x.ratingdialog.AppRating;
import com.suddenh4x.ratingdialog.preferences.RatingThreshold;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Receives selectDate from the date picker and clickedIndex with either a zero-based strip
 * position or a fixed value that only closes the drawer.
 */
public class MainActivity extends AppCompatActivity implements TodayDateInterface,ClickedIndex {
    private Toolbar mToolbar;
    ScheduleAdapter scheduleAdapter;
    /**
     * Full merged list of appointments and blocks for every date the services returned; per-day
     * views are filtered copies built by getScedulefromDate. Both async task constructors clear
     * it, so it is empty while a reload runs.
     */
    ArrayList<ScheduleModel> scheduleModels = new ArrayList<>();
    ProgressBar mProgressBar;
    /**
     * Passed to every ScheduleAdapter; its final value comes from the portrait_only boolean
     * resource, not from the screen-size check in onCreate.
     */
    Boolean IsPortrait = false;
    ArrayList<DemographyModel> demographyModels = new ArrayList<>();
    /**
     * Filled by GetBlockAppointment and turned into ScheduleModel rows of type block by
     * NextAppointmentAsync.
     */
    ArrayList<BlockAppointment> blockAppointments = new ArrayList<>();
    /**
     * Provider filter entries: after SetSpinnerData runs, index 0 is the All entry, followed by
     * one entry per distinct physician name; before the first load it is empty.
     */
    ArrayList<ProviderName> providerNames = new ArrayList<>();
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Every handler in this class opens and closes the drawer at the END edge.
     */
    public static DrawerLayout mDrawerLayout;
    private ImageView mRefresh;
    public ImageView mInfo, mMore;
    private SelectDateFragment mDateFragment;
    /**
     * Values handed to the date picker; the click handlers store a one-based month here and
     * openDatePicker subtracts one.
     */
    private int mYear, mDate, mMonth;
    /**
     * One-based day of month of the highlighted strip entry; the matching dateModels index is
     * SeletedDay - 1, so day 1 is index 0.
     */
    Integer SeletedDay = Calendar.getInstance().get(Calendar.DATE);
    RecyclerView mRecyclerView;
    public TextView mSeletedDate, mJumpTodate,mTxtProvider,mSelectToday;
    private EditText mSearch;
    private ImageView mSearchClose;
    public TextView mCancel;
    RecyclerView mRecyclerViewData;
    DateAdapter mAdapter;
    ArrayList<DateModel> dateModels;
    /**
     * Raw reply string kept from the last LoginAsync call that returned something other than 0.
     */
    public String LoginResponse = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The rating prompt needs at least 2 launches and 1 day before it first shows, then 5
        // launches and 10 days before it can show again, with a four-star threshold.
        new AppRating.Builder(this)
                .setMinimumLaunchTimes(2)
                .setTitleTextId(R.string.RateApp)
                .setMessageTextId(R.string.IfyouenjoyusingthisAppPleasetakeamomenttorateitThankstoSupport)
                .setRateNowButtonTextId(R.string.Rate)
                .setMinimumDays(1)
                .setMinimumLaunchTimesToShowAgain(5)
                .setMinimumDaysToShowAgain(10)
                .setRatingThreshold(RatingThreshold.FOUR)
                .showIfMeetsConditions();
        setContentView(R.layout.activity_main);

        // Normal, small, extra-large and undefined sizes all set the flag and lock portrait,
        // because extra-large and undefined fall into the default case; only a large screen keeps
        // free rotation.
        switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                IsPortrait = false;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                IsPortrait = true;
                break;
            default:
                IsPortrait = true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                IsPortrait = true;
                break;
        }
        if (IsPortrait){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Overrides the value computed above: from here IsPortrait mirrors the portrait_only
        // resource, while the orientation lock already requested stays in effect.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            IsPortrait = true;
        }else {
            IsPortrait = false;
        }

        //region CALLING FCM TOKEN
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // A failed token request writes nothing to preferences.
                        if (!task.isSuccessful()) {
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        SharedPreferenceUtils.getInstance().mSaveDeviceToken(MainActivity.this, token);
                    }
                });
        //endregion

        //region METHOD FOR ACTIONBAR
        mToolbar = findViewById(R.id.action_bar);
        // The toolbar replaces the action bar with its default home and title elements turned off;
        // the refresh, drawer and info icons inside it are wired by hand below.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(false); // disable the button
        getSupportActionBar().setDisplayHomeAsUpEnabled(false); // remove the left caret
        getSupportActionBar().setDisplayShowHomeEnabled(false); // remove the icon
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar spinner and refresh icon swap visibility: SetScheduledata shows the spinner,
        // and the end of the load chain or an offline check puts the refresh icon back.
        mProgressBar = mToolbar.findViewById(R.id.progressBar2);
        mRefresh = mToolbar.findViewById(R.id.img_refresh);
        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SetScheduledata();
            }
        });
        ImageView mImgDrawer = mToolbar.findViewById(R.id.img_drawer);
        mImgDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the END drawer; the drawer toggle created below has its indicator
                // disabled, so this icon drives the drawer instead.
                if (!mDrawerLayout.isDrawerOpen(Gravity.END)) {
                    mDrawerLayout.openDrawer(Gravity.END);
                } else {
                    mDrawerLayout.closeDrawer(Gravity.END);
                }
            }
        });

        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Aligns the toggle with the drawer's current open or closed state after the listener is
        // attached.
        mDrawerToggle.syncState();

        mInfo = mToolbar.findViewById(R.id.img_info);
        mInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenDialogforMore(false);
            }
        });
        //endregion

        mSeletedDate = findViewById(R.id.txt_seletedDate);
        mJumpTodate = findViewById(R.id.txt_jumptodate);
        mSelectToday = findViewById(R.id.txt_selettoday);
        mTxtProvider = findViewById(R.id.mTxtProvider);
        mRecyclerViewData = findViewById(R.id.rcy_data);
        String CurrentDate = null;
        try {
            // Formats now in the default locale and converts it with ParseDate_currentdate; on
            // ParseException the label keeps its layout text until SetCurrentDate sets it a few
            // lines later through setDateInView.
            CurrentDate = DateFormat.getDateTimeInstance().format(new Date());
            CurrentDate = DateFormate.ParseDate_currentdate(CurrentDate.toString());
            mSeletedDate.setText(CurrentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        mJumpTodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeds the picker with today every time, not with the last picked date.
                Calendar calendar = Calendar.getInstance();
                mYear = calendar.get(Calendar.YEAR);
                mDate = calendar.get(Calendar.DATE);
                mMonth = calendar.get(Calendar.MONTH) + 1;
                openDatePicker();
            }
        });
        mSelectToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetCurrentDate();
            }
        });
        //region RECYCEVIEW FOR DATA

        mRecyclerView = findViewById(R.id.recycler_view);
        // The adapter must wrap dateModels before setDateInView runs, because setDateInView
        // attaches it and SetCurrentDate then fills that same list in place.
        dateModels = new ArrayList<>();
        mAdapter = new DateAdapter(dateModels, MainActivity.this);
        setDateInView();

        //endregion
        mMore = findViewById(R.id.img_more);
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                mYear = calendar.get(Calendar.YEAR);
                mDate = calendar.get(Calendar.DATE);
                mMonth = calendar.get(Calendar.MONTH) + 1;
                OpenDialogforMore(true);
            }
        });
        //region SEARCHVIEW

        mSearch = findViewById(R.id.edt_search);

        // Starts hidden; the TextWatcher shows it once the field holds text.
        mSearchClose = findViewById(R.id.img_search_close);
        mSearchClose.setVisibility(View.INVISIBLE);
        mCancel = findViewById(R.id.textView19);
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon appears as soon as the field holds one character, spaces
                // included.
                if (s.length() >= 1){
                    mSearchClose.setVisibility(View.VISIBLE);

                }else{
                    mSearchClose.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters the selected day's rows by case-insensitive substring of patient name;
                // an empty or blank query keeps every row, since every string contains the empty
                // string. A fresh adapter receives the matches plus the day's full list on each
                // change.
                String text = s.toString().toLowerCase().trim();
                ArrayList<ScheduleModel> scheduleModels = new ArrayList<>();
                ArrayList<ScheduleModel> scheduleModelsSeleted = getScedulefromDate();
                for(ScheduleModel scheduleModel :scheduleModelsSeleted){
                    if(scheduleModel.getPatientName().toLowerCase().contains(text)){
                        scheduleModels.add(scheduleModel);
                    }
                }
                scheduleAdapter = new ScheduleAdapter(scheduleModels,MainActivity.this,IsPortrait,demographyModels,
                        scheduleModelsSeleted);
                mRecyclerViewData.setAdapter(scheduleAdapter);
                scheduleAdapter.notifyDataSetChanged();
            }

        });

        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is consumed: it hides the keyboard and keeps the typed text,
                // since the list already filters while typing. Other actions return false and get
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        mSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Highlights the Cancel label only while the search field has focus; Cancel's
                // handler clears focus, which turns the label gray again.
                if (hasFocus) {

                    mCancel.setTextColor(getResources().getColor(R.color.header_background));

                } else {
                    mCancel.setTextColor(getResources().getColor(R.color.dark_gray));
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the keyboard only when some view holds focus, then drops focus from the
                // search field, leaving the query and the filtered list as they are.
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                mSearch.clearFocus();

            }
        });
        mSearchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires the TextWatcher; the loop below then filters with
                // an empty query, which keeps every row of the day.
                mSearch.setText("");
                ArrayList<ScheduleModel> scheduleModels = new ArrayList<>();
                for(ScheduleModel scheduleModel :getScedulefromDate()){

                    if(scheduleModel.getPatientName().toLowerCase().contains(mSearch.getText().toString().toLowerCase().trim())){
                        scheduleModels.add(scheduleModel);
                    }
                }
                scheduleAdapter = new ScheduleAdapter(scheduleModels,MainActivity.this,
                        IsPortrait,demographyModels,MainActivity.this.scheduleModels);
                mRecyclerViewData.setAdapter(scheduleAdapter);
                scheduleAdapter.notifyDataSetChanged();
            }
        });
        //endregion

        //region RECYCEL ADAPTER


        mRecyclerViewData = findViewById(R.id.rcy_data);
        // Vertical list for appointment rows; it has no adapter until a load or a date change with
        // data supplies one.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewData.setLayoutManager(mLayoutManager);

        //endregion
        SharedPreferenceUtils.getInstance().getDeviceToken(this);

        // Starts the first load; the list is cleared here and again in each task constructor.
        scheduleModels.clear();
        SetScheduledata();
        String username = SharedPreferenceUtils.getInstance().getServerUserName(MainActivity.this);
        // Commas are removed for display only; the provider filter compares the physician names as
        // stored.
        mTxtProvider.setText(username.replaceAll(",",""));
        mTxtProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // providerNames stays empty until a load reaches SetSpinnerData, so the dialog
                // opens only after data has arrived.
                if(providerNames.size() != 0){
                    OpenProviderDialog();
                }else{
                    Toast.makeText(MainActivity.this, "Please check schedule visit", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    //region METHOD FOR FILL DATE
    public void setDateInView() {

        // Horizontal strip of days; LinearSnapHelper makes a fling settle with one item centered.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        SnapHelper startSnapHelper = new LinearSnapHelper();
        startSnapHelper.attachToRecyclerView(mRecyclerView);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                DividerItemDecoration.HORIZONTAL);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        // Highlights today and builds the month's entries; called from onCreate before any
        // schedule data exists, so no day is flagged yet.
        SetCurrentDate();

    }

    public void SetCurrentDate() {
        // Reads today's day of month as a number, for example text 07 parses to 7, and passes it
        // with today's date to getCurrentDate.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
        String anotherString = dateFormat.format(cal.getTime());
        int secleteddyate = Integer.parseInt(anotherString);
        getCurrentDate(cal.getTime(),secleteddyate);
    }
    /**
     * Rebuilds dateModels with one entry per day of selectedDate's month and highlights
     * selectedPosition, a one-based day number. For a 30-day month it adds 30 entries at indices 0
     * to 29, and day 12 maps to index 11. Each entry is flagged when any appointment or block in
     * scheduleModels falls on that day.
     */
    public void getCurrentDate(Date selectedDate,int selectedPosition) {
        try {

            SeletedDay = selectedPosition;
            dateModels.clear();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(selectedDate);

            // Loops over the real length of the month, so short and 31-day months both get exactly
            // their days; setting DATE on the same Calendar walks it through the month.
            int first_date = calendar.getActualMinimum(Calendar.DATE);
            int last_date = calendar.getActualMaximum(Calendar.DATE);
            for (int i = first_date; i <= last_date; i++) {
                calendar.set(Calendar.DATE, i);
                Date newDate = calendar.getTime();
                // Full weekday name, short month name and two-digit day shown by each strip item,
                // formatted in the default locale.
                String weaknames = new SimpleDateFormat("EEEEEEEE").format(newDate);
                String monthname = new SimpleDateFormat("MMM").format(newDate);
                String pateNo = new SimpleDateFormat("dd").format(newDate);
                Date actualdate = calendar.getTime();
                Boolean isAppintments = false;
                // Per day, compares the part of each AppDate before its first T with that day
                // converted by ParseDate_yyyy, stopping at the first hit; with n rows and a 31-day
                // month this costs up to 31 times n comparisons.
                for(int l = 0;l< scheduleModels.size();l++){
                    String apptDate =scheduleModels.get(l).getAppDate();
                    StringTokenizer tokenizerDate = new StringTokenizer(apptDate,"T");
                    String appDate = tokenizerDate.nextToken().toString();
                    if(appDate.equals(DateFormate.ParseDate_yyyy(actualdate.toString()))){
                        isAppintments = true;
                        break;
                    }
                }
                DateModel dateModel = new DateModel(monthname, pateNo, weaknames, actualdate, isAppintments);
                dateModels.add(dateModel);
            }

            try
            {
                // Shows the chosen day from index selectedPosition - 1; if that index is out of
                // range, for example selectedPosition 0 giving -1, the fallback reads index
                // selectedPosition instead.
                mSeletedDate.setText(DateFormate.ParseDate(dateModels.get(selectedPosition - 1).getAtualDate().toString()));
            }
            catch (IndexOutOfBoundsException e)
            {
                e.printStackTrace();
                mSeletedDate.setText(DateFormate.ParseDate(dateModels.get(selectedPosition).getAtualDate().toString()));

            }

            // With data loaded, the day's filtered rows replace the list adapter, and demography
            // entries are reread from the parser's static store each time.
            if(scheduleModels.size() != 0){
                ArrayList<ScheduleModel> scheduleModels = getScedulefromDate();
                new XMLPullParserHandler();
                demographyModels = XMLPullParserHandler.getDemographyModels();
                scheduleAdapter = new ScheduleAdapter(scheduleModels,MainActivity.this,
                        IsPortrait,demographyModels,MainActivity.this.scheduleModels);
                mRecyclerViewData.setAdapter(scheduleAdapter);
                scheduleAdapter.notifyDataSetChanged();
                // The strip highlight uses the zero-based index while the scroll targets index
                // selectedPosition, one item past the highlighted one.
                mAdapter.setPosition(selectedPosition-1);
                mRecyclerView.smoothScrollToPosition(selectedPosition);
                mAdapter.notifyDataSetChanged();
            }else{
                mAdapter.setPosition(selectedPosition-1);
                mRecyclerView.smoothScrollToPosition(selectedPosition);
                mAdapter.notifyDataSetChanged();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region FILL SCHEUALDATA
    public void SetSpinnerData(){
        // Rebuilds providerNames from scheduleModels: All first and unselected, then every
        // non-empty physician name, pre-selected when it equals the stored server user name. The
        // pass below keeps the first entry per name, so physicians A, B, A give All, A, B.
        providerNames.clear();
        providerNames.add(new ProviderName("All",false));
        String username = SharedPreferenceUtils.getInstance().getServerUserName(MainActivity.this);
        for(int i=0;i<scheduleModels.size();i++){
            if(scheduleModels.get(i).getPhysician().length() != 0){
                // Exact, case-sensitive match against the stored server user name, used as stored
                // rather than with commas removed.
                if(username.equals(scheduleModels.get(i).getPhysician())){
                    providerNames.add(new ProviderName(scheduleModels.get(i).getPhysician(),true));
                }else{
                    providerNames.add(new ProviderName(scheduleModels.get(i).getPhysician(),false));
                }
            }


        }
        // Keeps only the first occurrence of each name; duplicates of a name always carry the same
        // selection flag, so no choice is lost.
        List<ProviderName> uniqueList = new ArrayList<>();
        for(ProviderName model: providerNames) {

            boolean found = false;
            for(ProviderName model1: uniqueList){
                if(model1.getPhysician().equals(model.getPhysician())){
                    found = true;
                }
            }
            if(!found){ uniqueList.add(model); }
        }
        providerNames.clear();
        providerNames.addAll(uniqueList);

        if(providerNames.size() == 0){
            providerNames.add(new ProviderName("All",false));
        }
    }
    /**
     * Shows providerNames in a list dialog whose taps change selection flags directly on the
     * shared entries; Cancel closes without undoing those toggles, so they still apply to later
     * filtering, while Confirm also updates the provider label and re-renders the current day.
     */
    public void OpenProviderDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_listview);
        final Resources resources = getResources();

        TextView txtTitle = dialog.findViewById(R.id.textView5);
        txtTitle.setText(getString(R.string.Appointment));
        ListView listView = dialog.findViewById(R.id.list);
        final ProviderDialogAdapter mAppointmentDialogAdapter = new ProviderDialogAdapter(this, providerNames, resources);
        listView.setAdapter(mAppointmentDialogAdapter);

        Button mCancel = dialog.findViewById(R.id.btn_cancel);
        Button mConform = dialog.findViewById(R.id.btn_confirm);

        //region ON CLICK CANCEL
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        //endregion

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Tapping a physician toggles it and clears All; tapping All marks every entry, All
               // included, as selected. With all three of All, A and B selected, tapping B turns B
               // and All off, so only A's rows remain.
               if(position != 0){
                    ProviderName providerName = providerNames.get(position);
                    ProviderName providerAll = providerNames.get(0);
                    providerAll.setSelected(false);
                    if (providerName.isSelected) {
                        providerName.setSelected(false);
                    } else {
                        providerName.setSelected(true);
                    }
                    // These set calls put back the same objects whose flags were already changed
                    // in place.
                    providerNames.set(position,providerName);
                    providerNames.set(0,providerAll);
                }else{
                   for(int i = 0; i<providerNames.size();i++){
                       ProviderName providerName = providerNames.get(i);
                       providerName.setSelected(true);
                       providerNames.set(i,providerName);

                   }
                }
                mAppointmentDialogAdapter.notifyDataSetChanged();
            }
        });
        //region ONLCLICK CONFORM
        mConform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // With All checked the label reads All; otherwise it joins the selected names,
                // each with commas removed, so selecting A and B gives A,B.
                if (providerNames.get(0).isSelected) {
                    mTxtProvider.setText("All");

                }else{
                    String AllCPTCode = "";
                    String CPTCode = "";
                    for(int i = 0; i<providerNames.size();i++){
                        if (providerNames.get(i).isSelected) {
                            CPTCode =providerNames.get(i).getPhysician().replaceAll(",","");
                            AllCPTCode +=","+CPTCode;
                        }
                    }
                    // The loop prefixes every name with a comma, so the leading one is dropped
                    // here.
                    if(AllCPTCode.startsWith(",")){
                        AllCPTCode = AllCPTCode.substring(1);
                    }
                    if(AllCPTCode.endsWith(",")){
                        AllCPTCode = AllCPTCode.substring(AllCPTCode.length() -1);
                    }
                    mTxtProvider.setText(AllCPTCode);

                }
                // Re-renders the highlighted day so getScedulefromDate applies the new flags;
                // SeletedDay - 1 is that day's index in dateModels.
                getCurrentDate(dateModels.get(SeletedDay - 1).getAtualDate(),SeletedDay);
            }
        });
        //endregion

        dialog.show();
    }
    /**
     * Reuses one two-button dialog layout: with IsMore true the buttons jump to a picked date or
     * to today, otherwise they open the about screen and the appointment request screen.
     */
    public void OpenDialogforMore(boolean IsMore) {

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(R.layout.dialogformore)
                .create();

        // The views are looked up after show(), once the dialog's content is in place.
        alertDialog.show();
        Button mCancel = alertDialog.findViewById(R.id.cancel);
        TextView mJumpdate = alertDialog.findViewById(R.id.txt_jumpdate);
        TextView mToday = alertDialog.findViewById(R.id.txt_today);

        if (IsMore) {
            mJumpdate.setText(getString(R.string.GotoDate));
            mToday.setText(getString(R.string.Today));
        } else {
            mJumpdate.setText(getString(R.string.aboutapp));
            mToday.setText(getString(R.string.appointmentrequest));
        }
        mJumpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (IsMore) {

                    openDatePicker();

                } else {
                    Intent About = new Intent(MainActivity.this, AboutAppActivity.class);
                    startActivity(About);
                }
            }
        });
        mToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (IsMore) {
                    SetCurrentDate();

                } else {
                    Intent IntentAppoitment = new Intent(MainActivity.this, AppoitmentRequestActivity.class);
                    startActivity(IntentAppoitment);
                }
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }
    //endregion

    //region METHOD FOR JUMP DATA
    private void openDatePicker() {
        // Converts the one-based mMonth to a zero-based month, as Calendar months are; the picked
        // date comes back through selectDate.
        mDateFragment = new SelectDateFragment();
        Bundle args = new Bundle();
        args.putInt("month", mMonth - 1);
        args.putInt("year", mYear);
        args.putInt("day", mDate);
        mDateFragment.setArguments(args);
        mDateFragment.show(getFragmentManager(), "Date picker");
    }

    @Override
    public void selectDate(int month, int date, int year) {
        // Reorders the callback's month, date, year arguments into setDOB's year, month, day
        // order.
        setDOB(year, month, date);
    }

    /**
     * Treats monthOfYear as a zero-based Calendar month and, unless the picked date is today,
     * moves a fresh Calendar to it. The day is read back as a number, so picking the 15th gives
     * 15, and getCurrentDate rebuilds that month and highlights index 14.
     */
    private void setDOB(int year, int monthOfYear, int dayOfMonth) {
        mYear = year;
        mDate = dayOfMonth;
        mMonth = monthOfYear;
        Calendar newDate = Calendar.getInstance();
        int Year = newDate.get(Calendar.YEAR);
        int Month = newDate.get(Calendar.MONTH);
        int Date = newDate.get(Calendar.DATE);
        Calendar calendar = Calendar.getInstance();
        // Any differing field among year, month and day triggers the three set calls; for today
        // the Calendar keeps the current time.
        if (!(Year == year && Month == monthOfYear && Date == dayOfMonth)) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DATE, dayOfMonth);

        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
        String anotherString = dateFormat.format(calendar.getTime());
        int secleteddyate = Integer.parseInt(anotherString);
        getCurrentDate(calendar.getTime(),secleteddyate);
    }
//endregion

    //region CALLING INTERFACE CLICLED INDEX
    @Override
    public void clickedIndex(int position) {
        // A position equal to this fixed value is not a day: it only closes the END drawer when it
        // is open.
        if (position == 85858) {
            if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                mDrawerLayout.closeDrawer(Gravity.END);
            }
        } else {
            // Strip positions are zero-based, so position 4 stores day 5.
            SeletedDay = position +1;
            try {
                mSeletedDate.setText(DateFormate.ParseDate(dateModels.get(position).getAtualDate().toString()));
                // Without loaded data only the label changes; the strip highlight, scroll and list
                // update only when scheduleModels holds rows.
                if(scheduleModels.size() != 0){
                    ArrayList<ScheduleModel> scheduleModels = getScedulefromDate();
                    new XMLPullParserHandler();
                    demographyModels = XMLPullParserHandler.getDemographyModels();
                    scheduleAdapter = new ScheduleAdapter(scheduleModels,MainActivity.this,IsPortrait,demographyModels,
                            MainActivity.this.scheduleModels);
                    mRecyclerViewData.setAdapter(scheduleAdapter);

                    mAdapter.setPosition(position);
                    mRecyclerView.smoothScrollToPosition(position);

                    scheduleAdapter.notifyDataSetChanged();
                }


            } catch (Exception e) {
                // Any failure, such as an index outside dateModels, is printed and leaves the
                // previous list in place.
                e.printStackTrace();
            }
        }
    }
    //endregion

    //region ASYNC TASK FOR DATA
    public class NextAppointmentAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Credentials and physician id are read from preferences when the task object is built, on
         * the creating thread; the task is started only from GetBlockAppointment's onPostExecute,
         * so blockAppointments is already filled when it parses.
         */
        String UserName = SharedPreferenceUtils.getInstance().getLoginUser(MainActivity.this);;
        String Password = SharedPreferenceUtils.getInstance().getPassword(MainActivity.this);
        String PhysicianID =SharedPreferenceUtils.getInstance().getPhysicianId(MainActivity.this);
        SoapPrimitive soapPrimitive;
        CustomProgressBar mProgressDialog;
        public NextAppointmentAsync() {
            // Empties the shared list on the creating thread, so no appointments are held until
            // onPostExecute refills it.
            scheduleModels.clear();
            mProgressDialog = new CustomProgressBar(MainActivity.this, "");
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            // Orientation stays fixed while the request runs; onPostExecute unlocks it after its
            // try block, on every path.
            Constant.lockScreenOrientation(MainActivity.this);
        }
        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            try {
                // A null response, left by a network or XML error in doInBackground, skips
                // parsing; the strip is still rebuilt from the emptied list.
                if (soapPrimitive != null) {
                    String str = soapPrimitive.toString();
                    // Line separators are removed before the XML text is turned into UTF-8 bytes
                    // for XMLPullParserHandler.
                    str = str.replace(System.getProperty("line.separator"), "");
                    InputStream is = new ByteArrayInputStream(str.getBytes(Charset.forName("UTF-8")));
                    try {
                        XMLPullParserHandler parser = new XMLPullParserHandler();
                        scheduleModels = parser.parse(is);
                        // A row is marked recorded when a file in the MDConnect folder of the
                        // external cache has a name equal to its AppID, ignoring case; a missing
                        // folder makes listFiles return null and marks nothing.
                        File folder = new File(getExternalCacheDir().getAbsolutePath() + "/MDConnect");
                        File[] listOfFiles = folder.listFiles();
                        if (listOfFiles != null) {
                            for (int i = 0; i < scheduleModels.size(); i++) {
                                for (int j = 0; j < listOfFiles.length; j++) {
                                    if (listOfFiles[j].getName().equalsIgnoreCase(scheduleModels.get(i).getAppID())) {
                                        scheduleModels.get(i).setRecorded(true);
                                    }
                                }
                            }
                        }
                        // Each block becomes a ScheduleModel with AppType block, the block reason
                        // as DisplayID, the comment as Reason and empty patient fields, while its
                        // date and physician let the day and provider filters treat it like an
                        // appointment.
                        for (int l = 0; l < blockAppointments.size(); l++) {
                            ScheduleModel scheduleModel = new ScheduleModel();
                            scheduleModel.setAllowTeleMedicine("false");
                            scheduleModel.setPatientID("");
                            scheduleModel.setDisplayID(""+blockAppointments.get(l).getBlockReason());
                            scheduleModel.setPatientName("");
                            scheduleModel.setDOB("");
                            scheduleModel.setSex("");
                            scheduleModel.setMaritalStatus("");
                            scheduleModel.setAddress("");
                            scheduleModel.setPhoneH("");
                            scheduleModel.setAppDate(""+blockAppointments.get(l).getAppDate());
                            scheduleModel.setAppStartTime(""+blockAppointments.get(l).getAppStartTime());
                            scheduleModel.setAppEndTime(""+blockAppointments.get(l).getAppEndTime());
                            scheduleModel.setPhysician(""+blockAppointments.get(l).getPhyname());
                            scheduleModel.setOffice(""+blockAppointments.get(l).getOffName());
                            scheduleModel.setAppType("block");
                            scheduleModel.setReason(""+blockAppointments.get(l).getComment());
                            scheduleModel.setAppStatus("");
                            scheduleModel.setAppColor(""+blockAppointments.get(l).getBlockColorID());
                            scheduleModel.setFacility("");
                            scheduleModel.setFacilityStartTime("");
                            scheduleModel.setFacilityCloseTime("");
                            scheduleModel.setAppID("");
                            scheduleModel.setOffID(""+blockAppointments.get(l).getOffID());
                            scheduleModel.setIsRecApp("");
                            scheduleModel.setShow(false);
                            scheduleModel.setRecorded(false);
                            scheduleModels.add(scheduleModel);
                        }

                        // Sorts by start time as text; values in one fixed-width format, such as
                        // 08:30 and 10:15, come out in time order, and Collections.sort keeps
                        // equal times in their existing order.
                        Collections.sort(scheduleModels, new Comparator<ScheduleModel>() {
                            @Override
                            public int compare(ScheduleModel lhs, ScheduleModel rhs) {
                                return lhs.getAppStartTime().compareTo(rhs.getAppStartTime());
                            }
                        });
                        // Provider entries are rebuilt from the merged list, so blocked slots
                        // contribute their physician names too.
                        SetSpinnerData();

                    } catch (Exception e) {
                        // A failure shows a retry message; scheduleModels keeps whatever was
                        // assigned before it, and the refresh below still runs.
                        e.printStackTrace();
                        Toast.makeText(MainActivity.this, getString(R.string.PleaseTryagain), Toast.LENGTH_SHORT).show();
                    }
                }
                demographyModels.clear();
                new XMLPullParserHandler();
                demographyModels = XMLPullParserHandler.getDemographyModels();
                // Every completed load jumps the strip back to today, replacing any other selected
                // day.
                SetCurrentDate();
                mProgressBar.setVisibility(View.GONE);
                mRefresh.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dismisses only while still showing, then unlocks orientation even after an exception
            // above.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            Constant.unlockScreenOrientation(MainActivity.this);
        }
        @Override
        protected Void doInBackground(Void... voids) {
            // The timeout comes from Constant; debug keeps request and response dumps on the
            // transport.
            HttpTransportSE ht = new HttpTransportSE(ServiceGenerator.NextAppointment, Constant.ConnectTimeout);
            ht.debug = true;

            SoapSerializationEnvelope envelope = SOAPRequest.getInstance()
                    .buildNextAppointment(UserName,Password,PhysicianID);


            try {
                ht.call("http://www.clinicsoap.example/NextAppointment", envelope);
                // IO and XML errors leave soapPrimitive null for onPostExecute.
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }

    }
    /**
     * Starts the two-task reload chain unless NetworkUtils returns -1, in which case a toast asks
     * to turn on internet and the refresh icon returns at once.
     */
    public void SetScheduledata() {
        mRefresh.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        int status = NetworkUtils.getConnectivityStatus(this);
        if(status == -1){
            Toast.makeText(this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
            mProgressBar.setVisibility(View.GONE);
            mRefresh.setVisibility(View.VISIBLE);
        }else{
            scheduleModels.clear();
            new GetBlockAppointment().execute();
        }
    }
    /**
     * Returns the rows for the day shown in the selected-date label, converted with
     * ParseDate_yyyymmdd and matched against the part of AppDate before the first T. With All
     * selected every match is kept; otherwise a row is kept when its physician equals a selected
     * name, and since names are unique each row is added at most once. A ParseException returns an
     * empty list.
     */
    public ArrayList<ScheduleModel> getScedulefromDate(){

        ArrayList<ScheduleModel> scheduleModelsFromDate = new ArrayList<>();
        String FirstDate = null;
        try {
            FirstDate = DateFormate.ParseDate_yyyymmdd(mSeletedDate.getText().toString().trim());
            for(int k = 0; k< scheduleModels.size();k++) {
                String appDateModel = scheduleModels.get(k).getAppDate();
                StringTokenizer tokenizerAppDate = new StringTokenizer(appDateModel, "T");
                String appDate = tokenizerAppDate.nextToken().toString();
                if(appDate.equals(FirstDate)){
                    // Reads providerNames.get(0), so the All entry must exist; SetSpinnerData puts
                    // it there during each load.
                    if(providerNames.get(0).isSelected){
                        scheduleModelsFromDate.add( scheduleModels.get(k));
                    }else{
                        for(int j = 0; j< providerNames.size();j++){
                            if(providerNames.get(j).isSelected ){
                                if(providerNames.get(j).getPhysician().equals(scheduleModels.get(k).getPhysician())){
                                    scheduleModelsFromDate.add( scheduleModels.get(k));
                                }
                            }
                        }
                    }

                }


            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return scheduleModelsFromDate;
    }
    //endregion

    //region METHOD FOR DESTROY
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // IsLive follows the screen: set in onStart, cleared here on destroy.
        Constant.IsLive = false;
    }
    //endregion

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Constant.IsLive = true;


    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    //region CHECK LOGIN DETILS
    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the first after onCreate, re-sends the stored credentials and
        // shows a progress dialog while that runs.
        checkLoginDetails();

    }
    private void checkLoginDetails() {

        String LoginName = SharedPreferenceUtils.getInstance().getLoginUser(this);
        String LoginPassword = SharedPreferenceUtils.getInstance().getPassword(this);
        new LoginAsync(LoginName,LoginPassword).execute();

    }
    //endregion

    //region GET BLOCK APPOINTMENTS
    public class GetBlockAppointment extends AsyncTask<Void, Void, Void> {
        /**
         * First step of the reload chain: fetches blocked slots for the stored physician, parses
         * them into blockAppointments and, if still online, starts NextAppointmentAsync.
         * Credentials are read in the constructor on the creating thread.
         */
        String UserName ;
        String Password ;
        String PhysicianID ;
        SoapObject soapObject ;
        CustomProgressBar mProgressDialog ;
        public GetBlockAppointment() {
            UserName = SharedPreferenceUtils.getInstance().getLoginUser(MainActivity.this);;
            Password = SharedPreferenceUtils.getInstance().getPassword(MainActivity.this);
            PhysicianID =SharedPreferenceUtils.getInstance().getPhysicianId(MainActivity.this);
            // Both shared lists are emptied before the request, so blocks from an earlier load are
            // not appended again on refresh.
            scheduleModels.clear();
            blockAppointments.clear();
             mProgressDialog = new CustomProgressBar(MainActivity.this, "");
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(MainActivity.this);
        }
        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            // The dialog and orientation lock are released before parsing; NextAppointmentAsync
            // locks again and shows its own dialog.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            Constant.unlockScreenOrientation(MainActivity.this);
            try {
                String phyname = "";
                if(soapObject != null){
                    // The reply nests a diffgram, then NewDataSet, then one child per blocked
                    // slot; a diffgram with no properties means no blocks.
                    SoapObject diffno = (SoapObject) soapObject.getProperty("diffgram");
                    if( diffno.getPropertyCount() > 0 ){
                        SoapObject NewDataset = (SoapObject) diffno.getProperty("NewDataSet");
                        for (int j = 0 ;j<NewDataset.getPropertyCount();j++){
                            SoapObject NewDataEntry = (SoapObject) NewDataset.getProperty(j);
                            BlockAppointment blocksAppointment = new BlockAppointment();
                            if(NewDataEntry.hasProperty("phyname")){

                                try {
                                    // The first two whitespace-separated words of phyname are
                                    // stored as second, first, so A B becomes B, A; further words
                                    // are dropped, and fewer than two words throw and store an
                                    // empty name.
                                    phyname =NewDataEntry.getPropertyAsString("phyname").replace("anyType{}", "");
                                    StringTokenizer tokenizer = new StringTokenizer(phyname);
                                    String firstName = tokenizer.nextToken();
                                    String LastName = tokenizer.nextToken();
                                    blocksAppointment.setPhyname(LastName+", "+firstName);
                                }catch (Exception e){
                                    blocksAppointment.setPhyname("");
                                    e.printStackTrace();
                                }
                            }else{
                                blocksAppointment.setPhyname("");
                            }

                            if(NewDataEntry.hasProperty("AppDate")){
                                // Each field removes the anyType{} marker ksoap2 gives for empty
                                // elements and defaults to an empty string when the property is
                                // absent.
                                blocksAppointment.setAppDate(NewDataEntry.getPropertyAsString("AppDate").replace("anyType{}", ""));
                            }else{
                                blocksAppointment.setAppDate("");
                            }

                            if(NewDataEntry.hasProperty("AppStartTime")){
                                blocksAppointment.setAppStartTime(NewDataEntry.getPropertyAsString("AppStartTime").replace("anyType{}", ""));
                            }else{
                                blocksAppointment.setAppStartTime("");
                            }

                            if(NewDataEntry.hasProperty("AppEndTime")){
                                blocksAppointment.setAppEndTime(NewDataEntry.getPropertyAsString("AppEndTime").replace("anyType{}", ""));
                            }else{
                                blocksAppointment.setAppEndTime("");
                            }

                            if(NewDataEntry.hasProperty("Comment")){
                                blocksAppointment.setComment(NewDataEntry.getPropertyAsString("Comment").replace("anyType{}", ""));
                            }else{
                                blocksAppointment.setComment("");
                            }

                            if(NewDataEntry.hasProperty("BlockReason")){
                                blocksAppointment.setBlockReason(NewDataEntry.getPropertyAsString("BlockReason").replace("anyType{}", ""));
                            }else{
                                blocksAppointment.setBlockReason("");
                            }
                            if(NewDataEntry.hasProperty("OffID")){
                                blocksAppointment.setOffID(NewDataEntry.getPropertyAsString("OffID").replace("anyType{}", ""));
                            }else{
                                blocksAppointment.setOffID("");
                            }
                            if(NewDataEntry.hasProperty("OffName")){
                                blocksAppointment.setOffName(NewDataEntry.getPropertyAsString("OffName").replace("anyType{}", ""));
                            }else{
                                blocksAppointment.setOffName("");
                            }
                            if(NewDataEntry.hasProperty("BlockColorID")){
                                blocksAppointment.setBlockColorID(NewDataEntry.getPropertyAsString("BlockColorID").replace("anyType{}", ""));
                            }else{
                                blocksAppointment.setBlockColorID("");
                            }
                            blockAppointments.add(blocksAppointment);

                        }
                    }
                }
            } catch (Exception e) {
                // A parsing failure keeps the blocks collected so far and the chain still
                // continues below.
                e.printStackTrace();
            }
            // Connectivity is checked again; offline ends the chain here and restores the refresh
            // icon.
            int status = NetworkUtils.getConnectivityStatus(MainActivity.this);
            if(status == -1){
                Toast.makeText(MainActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                mProgressBar.setVisibility(View.GONE);
                mRefresh.setVisibility(View.VISIBLE);
            }else{
                new MainActivity.NextAppointmentAsync().execute();
            }
        }
        @Override
        protected Void doInBackground(Void... voids) {
            HttpTransportSE ht = new HttpTransportSE(ServiceGenerator.GetBlockAppointment, Constant.ConnectTimeout);
            ht.debug = true;

            SoapSerializationEnvelope envelope = SOAPRequest.getInstance()
                    .buildGetBlockAppointment(UserName,Password,PhysicianID);

            try {
                ht.call("http://www.clinicsoap.example/GetBlockAppointment", envelope);
                soapObject = (SoapObject) envelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }

    }
    //endregion

    //region ASYNCTASK FOR LOGIN WITH CURRENT LOGIN
    public class LoginAsync extends AsyncTask<Void, Void, SoapPrimitive> {
        /**
         * Re-authenticates with the stored credentials and, on a reply other than 0, splits it on
         * @ into six account fields and saves them with the same user name and password.
         */
        String UserName;
        String Password;
        String AppName;
        SoapPrimitive soapPrimitive;
        CustomProgressBar mProgressDialog;

        public LoginAsync(String userName, String password) {
            UserName = userName;
            Password = password;
            // The application name from resources is sent as the third login parameter.
            AppName = MainActivity.this.getBaseContext().getString(R.string.ApplicationName);
            mProgressDialog = new CustomProgressBar(MainActivity.this, "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(MainActivity.this);
        }

        @Override
        protected void onPostExecute(SoapPrimitive soapPrimitive) {
            super.onPostExecute(soapPrimitive);
            if (soapPrimitive != null) {
                String result = soapPrimitive.toString();
                // A reply of 0 only closes the dialog and unlocks orientation; stored login data
                // is left as it was.
                if (result.equals("0")) {
                    mProgressDialog.dismiss();
                    Constant.unlockScreenOrientation(MainActivity.this);

                } else {
                    mProgressDialog.dismiss();
                    Constant.unlockScreenOrientation(MainActivity.this);
                    try {
                        LoginResponse = result;
                        // Expects at least six @-separated tokens in order: server user name,
                        // office name, physician id, app name, user id and logo. With fewer,
                        // nextToken throws, the exception is printed and nothing is saved; extra
                        // tokens are ignored.
                        StringTokenizer tokenizer = new StringTokenizer(result, "@");
                        String ServerUserName = tokenizer.nextToken();
                        String OfficeName = tokenizer.nextToken();
                        String PhysicianID = tokenizer.nextToken();
                        String AppName = tokenizer.nextToken();
                        String UserId = tokenizer.nextToken();
                        String ServerLogo = tokenizer.nextToken();
                        SharedPreferenceUtils.getInstance().setLogin(MainActivity.this, UserName, Password, ServerUserName, true, OfficeName, PhysicianID, AppName, UserId, ServerLogo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // the request failed, so the progress dialog must not stay open
                mProgressDialog.dismiss();
                Constant.unlockScreenOrientation(MainActivity.this);
            }
        }

        @Override
        protected SoapPrimitive doInBackground(Void... voids) {
            HttpTransportSE httpTransportSE = new HttpTransportSE(ServiceGenerator.login_URL, Constant.ConnectTimeout);
            httpTransportSE.debug = true;

            SoapSerializationEnvelope envelope = SOAPRequest.getInstance()
                    .buildLoginRequest(UserName, Password, AppName);
            try {
                httpTransportSE.call("http://clinicsoap.example/loginCredential", envelope);
                // The reply goes to onPostExecute; IO or XML errors fall through to return null.
                soapPrimitive = (SoapPrimitive) envelope.getResponse();

                return soapPrimitive;
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }

            return null;
        }
    }
    //endregion
}
