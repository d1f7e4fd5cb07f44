package com.AllaNor.MDConnectLib.activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.adapter.AppointmentDialogAdapter;
import com.AllaNor.MDConnectLib.adapter.CPTcodeDialogAdapter;
import com.AllaNor.MDConnectLib.adapter.InsuranceDialogAdapter;
import com.AllaNor.MDConnectLib.adapter.OfficeDialogAdapter;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.fragment.SelectDateFragment;
import com.AllaNor.MDConnectLib.interfacecommunicator.TodayDateInterface;
import com.AllaNor.MDConnectLib.model.AppointmentType;
import com.AllaNor.MDConnectLib.model.AvailableTimeSlot;
import com.AllaNor.MDConnectLib.model.CPTCode;
import com.AllaNor.MDConnectLib.model.Insurance;
import com.AllaNor.MDConnectLib.model.Office;
import com.AllaNor.MDConnectLib.model.SearchPatient;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.DateFormate;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * onCreate registers it as the click listener for the toolbar back text, the start time, the
 * selection fields, the date and three buttons, and onClick tells them apart by view ID. The date
 * picked in SelectDateFragment arrives through selectDate from TodayDateInterface.
 */
public class AddAppointment extends AppCompatActivity implements View.OnClickListener, TodayDateInterface {
    private Toolbar mToolbar;
    private SelectDateFragment mDateFragment;
    private TextView mStartTime;
    private TextView mEndTime;
    RecyclerView rcy_searchPatient;
    private int mHour;
    private int mMinute;
    /**
     * Seeds for the date picker. After a tap on txt_date, mMonth holds the month as 1 to 12
     * (Calendar.MONTH plus one) and openDatePicker subtracts one again. setDOB later overwrites
     * all three with the values that selectDate received.
     */
    private int mDate;
    private int mMonth;
    private int mYear;
    /**
     * Options for the appointment type, office and insurance dialogs, which
     * getAppointmentCreateDetail clears and refills. While a list is empty, tapping its field
     * shows DataNotavailable instead of opening a dialog.
     */
    ArrayList<AppointmentType> appointmentTypes = new ArrayList<>();
    ArrayList<Office> offices = new ArrayList<>();
    ArrayList<Insurance> insurances = new ArrayList<>();
    /**
     * CPT codes for the current appointment type. getAppointmentTypeCPT clears them in
     * onPreExecute and refills them from its response.
     */
    ArrayList<CPTCode> cptCodes = new ArrayList<>();
    /**
     * Stays null until the first GetAvailableTimeSlot is constructed. Each construction swaps in a
     * new empty list, which that task's onPostExecute then fills.
     */
    public ArrayList<AvailableTimeSlot> availableTimeSlots;

    /**
     * Kept as a field so that a row click in SearchPatientAdapter can dismiss the search dialog.
     */
    AlertDialog Search_dialog;

    /**
     * Label staged by whichever list dialog is open. Each dialog seeds it from its own field's
     * current text when it opens.
     */
    String SelectedItem = "";

    public TextView txt_appointmenttype,txt_office,txt_primaryins,txt_secondaryins,txt_otherins,txt_cptcode,txt_date;
    /**
     * IDs that CreateAppointment sends. Type and office start empty, while the insurance and CPT
     * IDs start at "0", the value used for none. While OffID is empty, the time slot button shows
     * a toast instead of the slot list.
     */
    String AppTypeID = "" , OffID = "" , Primary_PatInsId = "0" , Secondary_PatInsId = "0" , Other_PatInsId = "0", AppCPTID = "0";
    public Button btn_save , btn_search, mATS;
    public RadioButton radio_self , radio_insured;
    public TextView txt_patientname , txt_gender , txt_phone , txt_mrn , txt_dob;
    public ArrayList<SearchPatient> searchPatients;
    /**
     * Appointment length in minutes, added to a start time to get the end time. It starts at 20
     * and is replaced by an appointment type's DefaultTime whenever that text parses as an
     * integer. With the default, a start of 10:00 AM gives an end of 10:20 AM.
     */
    Integer DefaultTime=20;
    /**
     * Empty until the intent extras or a search result supply a patient. While it is empty,
     * onCreate loads no patient details.
     */
    public String patID="";
    /**
     * Start and end passed in by the launching intent. When non-empty they are shown in onCreate,
     * and they stop getAppointmentCreateDetail from replacing the date, the start or the end with
     * current-time defaults.
     */
    public String AppStartTime = "";
    public String AppEndTime = "";
    /**
     * True when onCreate locks the activity to portrait.
     */
    public Boolean IsPortrait = false;
    EditText txt_reason;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_appointment);

        // Keeps only the screen size bits of screenLayout.
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        // Only the large size bucket leaves orientation free. Xlarge, small and every other value,
        // which the default branch covers, lock the screen to portrait.
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                IsPortrait = false;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                IsPortrait = true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                IsPortrait = true;
                break;
            default:
                IsPortrait = true;
                break;
        }

        if(IsPortrait){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mToolbar = (Toolbar)findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);
        TextView txt_cancel=(TextView)mToolbar.findViewById(R.id.txt_back);
        txt_cancel.setOnClickListener(this);
        mStartTime = (TextView)findViewById(R.id.txt_starttime);
        mStartTime.setOnClickListener(this);
        mEndTime = (TextView)findViewById(R.id.txt_endtime);

        txt_patientname = (TextView)findViewById(R.id.txt_patientname);
        txt_gender = (TextView)findViewById(R.id.txt_gender);
        txt_phone = (TextView)findViewById(R.id.txt_phone);
        txt_mrn = (TextView)findViewById(R.id.txt_mrn);
        txt_dob = (TextView)findViewById(R.id.txt_dob);
        radio_self = (RadioButton)findViewById(R.id.radio_self);
        radio_insured = (RadioButton)findViewById(R.id.radio_insured);

        txt_appointmenttype = (TextView)findViewById(R.id.txt_appointmenttype);
        txt_appointmenttype.setOnClickListener(this);

        txt_office = (TextView)findViewById(R.id.txt_office);
        txt_office.setOnClickListener(this);

        txt_primaryins = (TextView)findViewById(R.id.txt_primaryins);
        txt_primaryins.setOnClickListener(this);

        txt_secondaryins = (TextView)findViewById(R.id.txt_secondaryins);
        txt_secondaryins.setOnClickListener(this);

        txt_otherins = (TextView)findViewById(R.id.txt_otherins);
        txt_otherins.setOnClickListener(this);

        txt_cptcode = (TextView)findViewById(R.id.txt_cptcode);
        txt_cptcode.setOnClickListener(this);

        txt_date = (TextView)findViewById(R.id.txt_date);
        txt_date.setOnClickListener(this);

        btn_save = (Button)findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        // mATS opens the list of free slots fetched for the current office and date.
        mATS = (Button)findViewById(R.id.mATS);
        mATS.setOnClickListener(this);

        txt_reason=(EditText)findViewById(R.id.txt_reason);

        btn_search = (Button)findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);

        // When extras are present, these three reads replace the defaults.
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            patID = extras.getString("PatID");
            AppStartTime = extras.getString("AppStartTime");
            AppEndTime = extras.getString("AppEndTime");
        }
        try {
            // Lowercasing lets a 'T' between date and time act as the 't' delimiter. The first
            // token goes to Parse_date for the date field, the second is read and dropped, and the
            // whole string goes to Parser_Time for the start field.
            if (AppStartTime.length() != 0)
            {
                String mDate = AppStartTime.toLowerCase();
                StringTokenizer st = new StringTokenizer(mDate,"t");
                String date = st.nextToken();
                st.nextToken();
                txt_date.setText(DateFormate.Parse_date(date));
                mStartTime.setText(DateFormate.Parser_Time(AppStartTime));
            }
            if (AppEndTime.length() != 0)
            {
                mEndTime.setText(DateFormate.Parser_Time(AppEndTime));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Patient details are fetched only when a patient ID is known. A status of -1 from
        // NetworkUtils.getConnectivityStatus counts as offline, here and at every other request
        // site in this class.
        if(patID.length()!=0){
            if (NetworkUtils.getConnectivityStatus(AddAppointment.this) == -1) {
                Toast.makeText(AddAppointment.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
            } else {
                new getAppointmentCreateDetail(patID).execute();
            }
        }
    }
    /**
     * Passes the stored date to the fragment under "month", "year" and "day". The month goes back
     * to the 0-based Calendar form, so March, held as mMonth 3, is sent as 2.
     */
    private void openDatePicker() {
        mDateFragment = new SelectDateFragment();
        Bundle args = new Bundle();
        args.putInt("month",mMonth-1);
        args.putInt("year",mYear);
        args.putInt("day",mDate);
        mDateFragment.setArguments(args);
        mDateFragment.show(getFragmentManager(),"Date picker");
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_back) {
            // Finishes this screen and opens MainActivity. The back key does the same.
            AddAppointment.this.finish();
            Intent i = new Intent(AddAppointment.this, MainActivity.class);
            startActivity(i);

        } else if (v.getId() == R.id.btn_search) {
            OpenSearchDialog();
        } else if (v.getId() == R.id.txt_appointmenttype) {
            // Each list dialog opens only once its list has data. Until getAppointmentCreateDetail
            // succeeds, a tap shows DataNotavailable.
            if(appointmentTypes.size()==0){
                Toast.makeText(AddAppointment.this, getString(R.string.DataNotavailable), Toast.LENGTH_LONG).show();
            }else{
                OpenAppointmentDialog();
            }

        } else if (v.getId() == R.id.txt_cptcode) {
            if(cptCodes.size()==0){
                Toast.makeText(AddAppointment.this, getString(R.string.DataNotavailable), Toast.LENGTH_LONG).show();
            }else{
                OpenCPTcodeDialog();
            }

        } else if (v.getId() == R.id.txt_office) {
            if(offices.size()==0){
                Toast.makeText(AddAppointment.this, getString(R.string.DataNotavailable), Toast.LENGTH_LONG).show();
            }else{
                OpenOfficetDialog();
            }

        } else if (v.getId() == R.id.txt_primaryins) {
            if(insurances.size()==0){
                Toast.makeText(AddAppointment.this, getString(R.string.DataNotavailable), Toast.LENGTH_LONG).show();
            }else{
                // The three insurance fields share one dialog. The slot number, 1, 2 or 3, tells
                // it which label and ID to write.
                OpenInsuranceDialog(1);
            }
        }
        else if (v.getId() == R.id.txt_secondaryins) {
            if(insurances.size()==0){
                Toast.makeText(AddAppointment.this, getString(R.string.DataNotavailable), Toast.LENGTH_LONG).show();
            }else{
                OpenInsuranceDialog(2);
            }

        } else if (v.getId() == R.id.txt_otherins) {
            if(insurances.size()==0){
                Toast.makeText(AddAppointment.this, getString(R.string.DataNotavailable), Toast.LENGTH_LONG).show();
            }else{
                OpenInsuranceDialog(3);
            }

        }
        else if (v.getId() == R.id.txt_date) {
            // The picker opens on today's date, not on the date currently shown.
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mDate = c.get(Calendar.DAY_OF_MONTH);
            mMonth = c.get(Calendar.MONTH) + 1;
            openDatePicker();
        }
        else if (R.id.txt_starttime == v.getId())
        {
            // The picker opens at the current time in 12-hour mode, since is24HourView is false.
            final Calendar c = Calendar.getInstance();
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);
            // Launch Time Picker Dialog
            TimePickerDialog timePickerDialog = new TimePickerDialog(AddAppointment.this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay,
                                      int minute) {
                    // Picking a start also sets the end to the start plus DefaultTime.
                    // Calendar.add carries past midnight and only hour and minute are read back,
                    // so 11:50 PM plus 20 minutes gives an end of 12:10 AM.
                    final Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);
                    mStartTime.setText(updateTime(calendar.get(calendar.HOUR_OF_DAY), calendar.get(calendar.MINUTE)));
                    calendar.add(Calendar.MINUTE, DefaultTime);
                    mEndTime.setText(updateTime(calendar.get(calendar.HOUR_OF_DAY), calendar.get(calendar.MINUTE)));
                }
            }, mHour, mMinute, false);
            timePickerDialog.show();
        }
        else if (R.id.txt_endtime == v.getId())
        {
            final Calendar c = Calendar.getInstance();
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);
            // Launch Time Picker Dialog
            TimePickerDialog timePickerDialog = new TimePickerDialog(AddAppointment.this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    try {

                        // Splits the shown start, such as "09:30 PM", on ':' into "09" and "30
                        // PM", then on a space into "30" and "PM". A non-numeric part throws
                        // NumberFormatException, which is caught and leaves the end unchanged.
                        String startTime = mStartTime.getText().toString().trim();
                        StringTokenizer st = new StringTokenizer(startTime,":");
                        String hours = st.nextToken();
                        String minutes = st.nextToken();
                        StringTokenizer st2 = new StringTokenizer(minutes," ");
                        String min = st2.nextToken();
                        String AMPM = st2.nextToken();
                        int iHours = Integer.valueOf(hours);
                        int iMin =  Integer.valueOf(min);

                        if(AMPM.toLowerCase().equalsIgnoreCase("pm"))
                        {
                            iHours = iHours + 12;
                        }

                        final Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, iHours);
                        calendar.set(Calendar.MINUTE, iMin);

                        final Calendar calendar2 = Calendar.getInstance();
                        calendar2.set(Calendar.HOUR_OF_DAY, iHours);
                        calendar2.set(Calendar.MINUTE, iMin);

                        // When the check passes, updateTime formats the picked hour and minute
                        // into the end field. Otherwise CannotselectafutureTime is shown and the
                        // end keeps its text.
                        if (calendar.before(calendar2)) {
                            mEndTime.setText(updateTime(hourOfDay, minute));
                        }
                        else {
                            Toast.makeText(AddAppointment.this,getString(R.string.CannotselectafutureTime), Toast.LENGTH_SHORT).show();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }, mHour, mMinute, false);
            timePickerDialog.show();
        }
        else if (v.getId() == R.id.btn_save)
        {
            CreateAppointmentDialog();
        }
        else if (v.getId() == R.id.mATS)
        {
            // Slots are requested per office, so without an OffID a toast is shown instead of the
            // slot list.
            if(OffID.length()==0){
                Toast.makeText(AddAppointment.this, getString(R.string.PleaseselectPatient), Toast.LENGTH_SHORT).show();
            }else{
                AvailableTimeSlotDialog();
            }
        }
    }
    public  void OpenErrorDialog()
    {
        // Not cancelable, so only OK closes it. The transparent window background lets only the
        // layout's own background show. Views are looked up after show() because AlertDialog
        // inflates a layout given by ID only when it is shown.
        final AlertDialog dialog = new AlertDialog.Builder(AddAppointment.this).setView(R.layout.dialog).create();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Button btn_ok = (Button) dialog.findViewById(R.id.ok);
        TextView txt_header=(TextView)dialog.findViewById(R.id.header);
        TextView txt_msg=(TextView)dialog.findViewById(R.id.txt_jumpdate);
        txt_header.setText(getString(R.string.Patientnotfound));
        txt_msg.setText(getString(R.string.Pleaseselectpatienttocreateappointment));
        btn_ok.setTextColor(getResources().getColor(R.color.red));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    @Override
    public void selectDate(int month,int date,int year){
        setDOB(year,month,date);
    }
    /**
     * Stores the picked date, shows it and fetches free slots for it. The month is compared with
     * Calendar.MONTH and written back to it, so it is 0-based here. Only year, month and day are
     * set, so the Calendar keeps the current time of day.
     */
    private void setDOB(int year, int month, int date) {
        try {
            mYear = year;
            mDate = date;
            mMonth = month;

            Calendar c = Calendar.getInstance();
            int currentyear = c.get(Calendar.YEAR);
            int currentmonth = c.get(Calendar.MONTH);
            int currentdate = c.get(Calendar.DAY_OF_MONTH);

            Calendar today = Calendar.getInstance();
            if ( currentyear !=  year || currentmonth != month || currentdate != date ) {
                today.set(Calendar.YEAR,year);
                today.set(Calendar.MONTH,month);
                today.set(Calendar.DAY_OF_MONTH,date);
            }
            // The shown date comes from Date.toString() passed through DateFormate.ParseDate, and
            // the request date is read back from that shown text with Parseyyyymmdd, so the
            // request follows whatever the field now displays.
            txt_date.setText(DateFormate.ParseDate(today.getTime().toString()));
            String SelectedDate = DateFormate.Parseyyyymmdd(txt_date.getText().toString().trim());
            if (NetworkUtils.getConnectivityStatus(AddAppointment.this) == -1) {
                Toast.makeText(AddAppointment.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
            } else {
                // Constructing a new GetAvailableTimeSlot replaces availableTimeSlots, so the
                // previous date's slots are dropped at once.
                new GetAvailableTimeSlot(SelectedDate).execute();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * List dialog for appointment types. Confirm writes the staged label, recomputes the end from
     * the start and DefaultTime, and reloads the CPT codes for AppTypeID, while Cancel only
     * dismisses.
     */
    public void OpenAppointmentDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_listview);
        Resources res = getResources();
        final ListView listView = (ListView) dialog.findViewById(R.id.list);
        TextView txt_header=(TextView)dialog.findViewById(R.id.textView5);
        txt_header.setText(getString(R.string.Appointment));
        AppointmentDialogAdapter mAdapter = new AppointmentDialogAdapter(AddAppointment.this, appointmentTypes, res);
        listView.setAdapter(mAdapter);
        SelectedItem = txt_appointmenttype.getText().toString();
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View v = listView.getAdapter().getView(position, null, null);
                CheckBox cb = (CheckBox)v.findViewById(R.id.checkBox);
                if(cb.isChecked()){
                    cb.setChecked(false);
                }
                else{
                    cb.setChecked(true);
                }
                // SelectedItem is shared by all four list dialogs. Confirm writes the label of the
                // last row tapped, or the current label when no row was tapped.
                SelectedItem = appointmentTypes.get(position).getAppName().toString();
                // AppTypeID and DefaultTime change on the tap itself, not on Confirm, so they hold
                // the last tapped row even when the dialog is then cancelled.
                AppTypeID = appointmentTypes.get(position).getAppTypeID().toString();
                try {
                    // A DefaultTime that does not parse as an integer leaves the previous length
                    // in place.
                    DefaultTime = Integer.valueOf(appointmentTypes.get(position).getDefaultTime());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked case: a start of "07:15 PM" with DefaultTime 30 gives 7 % 12 = 7, then 19
                // for PM, and 19:15 plus 30 minutes is 19:45, which the DateFormate calls below
                // turn into the end text.
                txt_appointmenttype.setText(SelectedItem);
                try {

                    String startTime = mStartTime.getText().toString().trim();
                    StringTokenizer st = new StringTokenizer(startTime,":");
                    String hours = st.nextToken();
                    String minutes = st.nextToken();
                    StringTokenizer st2 = new StringTokenizer(minutes," ");
                    String min = st2.nextToken();
                    String AMPM = st2.nextToken();
                    // 12 AM is hour 0 and 12 PM is hour 12 on the 24-hour clock
                    int iHours = Integer.valueOf(hours) % 12;
                    int iMin =  Integer.valueOf(min);

                    if(AMPM.toLowerCase().equalsIgnoreCase("pm"))
                    {
                        iHours = iHours + 12;
                    }

                    final Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, iHours);
                    calendar.set(Calendar.MINUTE, iMin);
                    calendar.add(Calendar.MINUTE, DefaultTime);
                    // The end Date is rendered with Date.toString(), reshaped by ParseDate_mmm and
                    // formatted by ParseDate_currentTime. A ParseException from either leaves the
                    // end unchanged, but the dialog still closes and the CPT codes are still
                    // reloaded.
                    String DateTime = calendar.getTime().toString();
                    DateTime = DateFormate.ParseDate_mmm(DateTime);
                    mEndTime.setText(""  + DateFormate.ParseDate_currentTime(DateTime) );

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                if (NetworkUtils.getConnectivityStatus(AddAppointment.this) == -1) {
                    Toast.makeText(AddAppointment.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                } else {
                    // When it finishes, the CPT reload starts a new slot request for the shown
                    // date, unless the device is offline or the date fails to parse.
                    new getAppointmentTypeCPT(AppTypeID).execute();
                }
            }
        });
        dialog.show();
    }
    /**
     * List dialog for offices. The tap sets OffID at once. Confirm writes the label and requests
     * free slots again for the shown date, because OffID is part of the slot request.
     */
    public void OpenOfficetDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_listview);
        Resources res = getResources();
        TextView txt_header=(TextView)dialog.findViewById(R.id.textView5);
        txt_header.setText(getString(R.string.Appointment));
        final ListView listView = (ListView) dialog.findViewById(R.id.list);
        OfficeDialogAdapter mAdapter = new OfficeDialogAdapter(AddAppointment.this, offices, res);
        listView.setAdapter(mAdapter);
        SelectedItem = txt_office.getText().toString();
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View v = listView.getAdapter().getView(position, null, null);
                CheckBox cb = (CheckBox)v.findViewById(R.id.checkBox);
                if(cb.isChecked()){
                    cb.setChecked(false);
                }
                else{
                    cb.setChecked(true);
                }
                SelectedItem = offices.get(position).getOffName().toString();
                OffID = offices.get(position).getOffID().toString();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txt_office.setText(SelectedItem);
                dialog.dismiss();
                try {
                    if (NetworkUtils.getConnectivityStatus(AddAppointment.this) == -1) {
                        Toast.makeText(AddAppointment.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                    } else {

                        // The shown date is converted with Parseyyyymmdd. If it does not parse,
                        // nothing is requested.
                        String SelectedDate = DateFormate.Parseyyyymmdd(txt_date.getText().toString().trim());
                        new GetAvailableTimeSlot(SelectedDate).execute();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }
    /**
     * List dialog for one of three insurance fields: Ins 1 is primary, 2 secondary and 3 other.
     * Any other value seeds the label from the other field through the ternary, but then writes no
     * label and no ID.
     */
    public void OpenInsuranceDialog(final int Ins) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_listview);
        Resources res = getResources();
        final ListView listView = (ListView) dialog.findViewById(R.id.list);
        TextView txt_header=(TextView)dialog.findViewById(R.id.textView5);
        txt_header.setText(getString(R.string.Appointment));
        InsuranceDialogAdapter mAdapter = new InsuranceDialogAdapter(AddAppointment.this, insurances, res);
        listView.setAdapter(mAdapter);
        SelectedItem = (Ins == 1 ? txt_primaryins : Ins == 2 ? txt_secondaryins : txt_otherins).getText().toString();
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View v = listView.getAdapter().getView(position, null, null);
                CheckBox cb = (CheckBox)v.findViewById(R.id.checkBox);
                if(cb.isChecked()){
                    cb.setChecked(false);
                }
                else{
                    cb.setChecked(true);
                }
                // The stored ID is the row's CompID, not its PatInsId, and it is set on the tap
                // rather than on Confirm.
                SelectedItem = insurances.get(position).getCompName().toString();
                if(Ins==1){
                    Primary_PatInsId = insurances.get(position).getCompID().toString();
                } else if(Ins==2){
                    Secondary_PatInsId = insurances.get(position).getCompID().toString();
                }else if(Ins==3){
                    Other_PatInsId = insurances.get(position).getCompID().toString();
                }

            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Ins==1){
                    txt_primaryins.setText(SelectedItem);
                } else if(Ins==2){
                    txt_secondaryins.setText(SelectedItem);
                }else if(Ins==3){
                    txt_otherins.setText(SelectedItem);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * List dialog for CPT codes. The label is the code text and the stored ID is AppCPTID, set on
     * the tap, while Confirm only writes the label.
     */
    public void OpenCPTcodeDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_listview);
        Resources res = getResources();
        TextView txt_header=(TextView)dialog.findViewById(R.id.textView5);
        txt_header.setText(getString(R.string.Appointment));
        final ListView listView = (ListView) dialog.findViewById(R.id.list);
        CPTcodeDialogAdapter mAdapter = new CPTcodeDialogAdapter(AddAppointment.this, cptCodes, res);
        listView.setAdapter(mAdapter);
        SelectedItem = txt_cptcode.getText().toString();
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View v = listView.getAdapter().getView(position, null, null);
                CheckBox cb = (CheckBox)v.findViewById(R.id.checkBox);
                if(cb.isChecked()){
                    cb.setChecked(false);
                }
                else{
                    cb.setChecked(true);
                }
                SelectedItem = cptCodes.get(position).getCPTCode().toString();
                AppCPTID = cptCodes.get(position).getAppCPTID().toString();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_cptcode.setText(SelectedItem);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Formats a 24-hour time as zero-padded "hh:mm AM/PM". Hour 0 becomes 12 AM, 12 stays 12 PM,
     * and 13 to 23 drop by 12 with PM, so (14, 5) gives "02:05 PM" and (0, 30) gives "12:30 AM".
     */
    private String updateTime(int hours, int mins) {
        String timeSet = "";
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12)
            timeSet = "PM";
        else
            timeSet = "AM";
        String minutes = "";
        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);
        // Append in a StringBuilder
        String hour = "";
        if (hours < 10)
            hour = "0" + hours;
        else
            hour = String.valueOf(hours);
        String aTime = new StringBuilder().append(hour).append(':').append(minutes).append(" ").append(timeSet).toString();
        return aTime;
    }
    /**
     * Shows the patient search form as a themed AlertDialog. Search sends the fields as XML to the
     * searchPatient task, whose results fill rcy_searchPatient, and New Patient opens
     * AddNewPatientActivity instead.
     */
    public void OpenSearchDialog()
    {
        Search_dialog = new AlertDialog.Builder(AddAppointment.this, R.style.AppTheme_navigation).setView(R.layout.activity_search_patient).create();
        Search_dialog.show();

        Button btn_search=(Button) Search_dialog.findViewById(R.id.btn_search);
        Button btn_newpatient=(Button)Search_dialog.findViewById(R.id.btn_newPatient);
        final EditText txt_lastname=(EditText) Search_dialog.findViewById(R.id.mLastName);
        final EditText txt_firstname=(EditText) Search_dialog.findViewById(R.id.mFirstName);
        final EditText txt_dob=(EditText) Search_dialog.findViewById(R.id.mDOB);
        final EditText txt_phoneno=(EditText) Search_dialog.findViewById(R.id.mPhone);
        final EditText txt_mrn=(EditText) Search_dialog.findViewById(R.id.mMRN);
        final EditText txt_previousmrn=(EditText) Search_dialog.findViewById(R.id.mPreviousMRN);
        final EditText txt_ssn=(EditText) Search_dialog.findViewById(R.id.mSSN);
        rcy_searchPatient = (RecyclerView)  Search_dialog.findViewById(R.id.rcy_searchPatient);

        // Formats the phone number while the user types. Each setText here calls afterTextChanged
        // again, so one keystroke can add two marks. Typing 2 into an empty field gives "(2". The
        // fifth character, as in "(2345", gives "(234)5", which re-enters at length 6 and becomes
        // "(234) 5". At length 10, "(234) 5678" becomes "(234) 567-8". setSelection moves the
        // cursor back to the end after each insert.
        txt_phoneno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int length) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = txt_phoneno.getText().toString();
                int length = txt_phoneno.getText().length();
                // Text ending in a dash or a space is left as it is, so deleting back to a mark
                // does not insert another before the last character.
                if (str.endsWith("-") || str.endsWith(" ") || str.endsWith(" ") ) {
                } else {
                    if (length == 1) {
                        if (!str.contains("(")) {
                            txt_phoneno.setText(new StringBuilder(str).insert(str.length() - 1, "(").toString());
                            txt_phoneno.setSelection(txt_phoneno.getText().length());
                        }
                    } else if (length == 5) {
                        if (!str.contains(")")) {
                            txt_phoneno.setText(new StringBuilder(str).insert(str.length() - 1, ")").toString());
                            txt_phoneno.setSelection(txt_phoneno.getText().length());
                        }
                    } else if (length == 6) {
                        txt_phoneno.setText(new StringBuilder(str).insert(str.length() - 1, " ").toString());
                        txt_phoneno.setSelection(txt_phoneno.getText().length());
                    } else if (length == 10) {
                        if (!str.contains("-")) {
                            txt_phoneno.setText(new StringBuilder(str).insert(str.length() - 1, "-").toString());
                            txt_phoneno.setSelection(txt_phoneno.getText().length());
                        }
                    }

                }
            }
        });





        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (NetworkUtils.getConnectivityStatus(AddAppointment.this) == -1) {
                    Toast.makeText(AddAppointment.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                } else
                {

                    // Builds the search request as a NewDataset element holding FName, LName, DOB,
                    // PhoneNumber, SSN, PreMRN and MRN. Fields left blank are still sent, as empty
                    // elements.
                    String searchPatient = "";
                    XmlSerializer xmlSerializer = Xml.newSerializer();
                    StringWriter writer = new StringWriter();
                    try {
                        xmlSerializer.setOutput(writer);
                        xmlSerializer.startTag("", "NewDataset");

                        xmlSerializer.startTag("", "FName");
                        xmlSerializer.text(txt_firstname.getText().toString().trim());
                        xmlSerializer.endTag("", "FName");

                        xmlSerializer.startTag("", "LName");
                        xmlSerializer.text(txt_lastname.getText().toString().trim());
                        xmlSerializer.endTag("", "LName");

                        xmlSerializer.startTag("", "DOB");
                        xmlSerializer.text(txt_dob.getText().toString().trim());
                        xmlSerializer.endTag("", "DOB");

                        xmlSerializer.startTag("", "PhoneNumber");
                        String phoneNo = txt_phoneno.getText().toString().trim();
                        // Only digits are sent, so "(234) 567-8901" goes out as "2345678901".
                        phoneNo = phoneNo.replaceAll("[^0-9]", "");
                        xmlSerializer.text(phoneNo);
                        xmlSerializer.endTag("", "PhoneNumber");

                        xmlSerializer.startTag("", "SSN");
                        xmlSerializer.text(txt_ssn.getText().toString().trim());
                        xmlSerializer.endTag("", "SSN");

                        xmlSerializer.startTag("", "PreMRN");
                        xmlSerializer.text(txt_previousmrn.getText().toString().trim());
                        xmlSerializer.endTag("", "PreMRN");


                        xmlSerializer.startTag("", "MRN");
                        xmlSerializer.text(txt_mrn.getText().toString().trim());
                        xmlSerializer.endTag("", "MRN");


                        xmlSerializer.endTag("", "NewDataset");
                        xmlSerializer.endDocument();

                        // startDocument is never called, so the serializer writes no declaration
                        // and this prefix supplies the only one.
                        searchPatient = ""  +  "<?xml version=" + "\"" + "1.0" + "\""  + " encoding=" + "\"" +  "utf-8"+ "\"" +  " ?>" +  writer.toString();

                        new searchPatient(searchPatient).execute();


                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Closes the search and opens AddNewPatientActivity without finishing this screen.
        btn_newpatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Search_dialog.dismiss();
                Intent i = new Intent(AddAppointment.this, AddNewPatientActivity.class);
                startActivity(i);
            }
        });
    }


    /**
     * Shown after a successful save. OK finishes this screen and opens MainActivity, while Stay
     * keeps the form as filled.
     */
    public void OpenSuccessDialog()
    {
        final AlertDialog dialog = new AlertDialog.Builder(AddAppointment.this).setView(R.layout.success_dialog).create();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Button btn_ok = (Button) dialog.findViewById(R.id.ok);
        Button btn_stay = (Button) dialog.findViewById(R.id.stay);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AddAppointment.this.finish();
                Intent i = new Intent(AddAppointment.this, MainActivity.class);
                startActivity(i);
            }
        });
        btn_stay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AddAppointment.this.finish();
        Intent i = new Intent(AddAppointment.this, MainActivity.class);
        startActivity(i);
    }

    /**
     * Runs one patient search and shows its results. The credentials are read from
     * SharedPreferenceUtils when the task object is created.
     */
    public class searchPatient extends AsyncTask<Void, Void, Void> {
        String UserName = SharedPreferenceUtils.getInstance().getLoginUser(AddAppointment.this);
        String Password = SharedPreferenceUtils.getInstance().getPassword(AddAppointment.this);
        String searchPat;
        SoapObject soapObject;
        CustomProgressBar mProgressDialog;

        public searchPatient(String searchPat) {
            this.searchPat = searchPat;
            mProgressDialog = new CustomProgressBar(AddAppointment.this, "");
            // Replaces the shared result list at construction, so each search starts from an empty
            // list.
            searchPatients = new ArrayList<SearchPatient>();



        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(AddAppointment.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Reads rows from the response's diffgram, then from NewDataSet, where each child is
            // one patient. A missing field becomes "", and the literal "anyType{}" that ksoap2
            // gives for an empty element is removed.
            try {
                if (soapObject != null) {
                    SoapObject diffgram = (SoapObject) soapObject.getProperty("diffgram");
                    if (diffgram.getPropertyCount() > 0) {
                        SoapObject NewDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                        for (int i = 0; i < NewDataSet.getPropertyCount(); i++) {
                            SoapObject TableData = (SoapObject) NewDataSet.getProperty(i);

                            SearchPatient searchPatient = new SearchPatient();
                            for (int j = 0; j < TableData.getPropertyCount(); j++) {

                                if (TableData.hasProperty("PatID")) {
                                    searchPatient.setPatID(TableData.getPropertyAsString("PatID").replace("anyType{}", ""));
                                }
                                else{
                                    searchPatient.setPatID("");
                                }
                                if (TableData.hasProperty("DisID")) {
                                    searchPatient.setDisID(TableData.getPropertyAsString("DisID").replace("anyType{}", ""));
                                }
                                else{
                                    searchPatient.setDisID("");
                                }
                                if (TableData.hasProperty("Fname")) {
                                    searchPatient.setFname(TableData.getPropertyAsString("Fname").replace("anyType{}", ""));
                                }
                                else{
                                    searchPatient.setFname("");
                                }
                                if (TableData.hasProperty("DialysisPatient")) {
                                    searchPatient.setDialysisPatient(TableData.getPropertyAsString("DialysisPatient").replace("anyType{}", ""));
                                }
                                else{
                                    searchPatient.setDialysisPatient("");
                                }
                                if (TableData.hasProperty("Lname")) {
                                    searchPatient.setLname(TableData.getPropertyAsString("Lname").replace("anyType{}", ""));
                                }
                                else{
                                    searchPatient.setLname("");
                                }
                                if (TableData.hasProperty("Mname")) {
                                    searchPatient.setMname(TableData.getPropertyAsString("Mname").replace("anyType{}", ""));
                                }
                                else{
                                    searchPatient.setMname("");
                                }
                                if (TableData.hasProperty("Dob")) {
                                    searchPatient.setDob(TableData.getPropertyAsString("Dob").replace("anyType{}", ""));
                                }
                                else{
                                    searchPatient.setDob("");
                                }
                                if (TableData.hasProperty("SSN")) {
                                    searchPatient.setSSN(TableData.getPropertyAsString("SSN").replace("anyType{}", ""));
                                }
                                else{
                                    searchPatient.setSSN("");
                                }
                                if (TableData.hasProperty("PhoneH")) {
                                    searchPatient.setPhoneH(TableData.getPropertyAsString("PhoneH").replace("anyType{}", ""));
                                }
                                else{
                                    searchPatient.setPhoneH("");
                                }
                                if (TableData.hasProperty("DialysisType")) {
                                    searchPatient.setDialysisType(TableData.getPropertyAsString("DialysisType").replace("anyType{}", ""));
                                }
                                else{
                                    searchPatient.setDialysisType("");
                                }
                                if (TableData.hasProperty("ExternalChart")) {
                                    searchPatient.setExternalChart(TableData.getPropertyAsString("ExternalChart").replace("anyType{}", ""));
                                }
                                else{
                                    searchPatient.setExternalChart("");
                                }

                            }
                            searchPatients.add(searchPatient);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mProgressDialog.dismiss();

            Constant.unlockScreenOrientation(AddAppointment.this);
            // A null response means the call threw or returned nothing. The toast is shown, and
            // the list below is still rebound, now to the empty results.
            if (soapObject == null) {
                Toast.makeText(AddAppointment.this, "Unable to search patients. Please try again.", Toast.LENGTH_LONG).show();
            }
            // Setting a fresh layout manager and adapter replaces the previous search's rows.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AddAppointment.this, LinearLayoutManager.VERTICAL, false);
            rcy_searchPatient.setLayoutManager(linearLayoutManager);
            SearchPatientAdapter mAdapter = new SearchPatientAdapter(searchPatients, AddAppointment.this,false);
            rcy_searchPatient.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a worker thread. An IOException or XmlPullParserException is logged and
            // leaves soapObject null, which onPostExecute reports.
            HttpTransportSE httpTransportSE = new HttpTransportSE(ServiceGenerator.searchPatient, Constant.ConnectTimeout);
            httpTransportSE.debug = true;
            SoapSerializationEnvelope soapSerializationEnvelope = SOAPRequest.getInstance().buildsearchPatient(UserName, Password, searchPat);


            try {
                httpTransportSE.call("http://www.ClinicPortal.example/searchPatient", soapSerializationEnvelope);
                soapObject = (SoapObject) soapSerializationEnvelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Lists search results. Tapping a row picks that patient, closes the search dialog and loads
     * the patient's booking options.
     */
    public class SearchPatientAdapter extends RecyclerView.Adapter<SearchPatientAdapter.MyViewHolder> {

        public ArrayList<SearchPatient> mDateList;
        public Context context;
        int selected_position ;
        public Boolean IsPortrait;
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txt_fname , txt_details;
            public MyViewHolder(View view) {
                super(view);
                txt_fname = (TextView) view.findViewById(R.id.txt_fname);
                txt_details = (TextView) view.findViewById(R.id.txt_details);
            }
        }

        public SearchPatientAdapter(ArrayList<SearchPatient> mDateList, Context context, Boolean IsPortrait) {
            this.mDateList = mDateList;
            this.context = context;
            this.IsPortrait = IsPortrait;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_patient_list_row, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final SearchPatient dateModel = mDateList.get(position);
            // The name is shown as "Lname,Fname", with no space after the comma.
            holder.txt_fname.setText(dateModel.getLname() +","+dateModel.getFname());

            // details collects DOB, phone and SSN, each after its label and only when non-empty.
            // Each part sits in its own try, so a missing value skips only that part. Of the
            // lowercased DOB, only the text before the first 't' is kept.
            String details = null,phone=null,ssn=null;
            String string1 = getString(R.string.DOB_);
            String string2 = getString(R.string.Phone_);
            String string3 = getString(R.string.SSN);
            try {
                String mDate = dateModel.getDob().toLowerCase();
                StringTokenizer st = new StringTokenizer(mDate,"t");
                String date = st.nextToken();
                phone = dateModel.getPhoneH();
                ssn = dateModel.getSSN();
                details = "";
                if(date.length()!=0){
                    details = details + " " + string1 + " " +date;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try{
                if(phone.length()!=0){
                    details = details + " " + string2 + " " +phone;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try{
                if(ssn.length()!=0){
                    details = details + " " + string3 + " " +ssn;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.txt_details.setText(details);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetworkUtils.getConnectivityStatus(AddAppointment.this) == -1) {
                        Toast.makeText(AddAppointment.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                    } else {
                        Search_dialog.dismiss();
                        // patID is replaced before the load starts, so a later Save sends this
                        // patient.
                        patID = dateModel.getPatID().toString();
                        if (NetworkUtils.getConnectivityStatus(AddAppointment.this) == -1) {
                            Toast.makeText(AddAppointment.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                        } else {
                            new getAppointmentCreateDetail(patID).execute();
                        }
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            return mDateList.size();
        }
    }

    /**
     * Loads one patient's booking options. Each response row is recognised by the keys it holds:
     * patient fields fill the header views, AppTypeID rows add appointment types, OffID rows add
     * offices and PatInsId rows add insurances.
     */
    public class getAppointmentCreateDetail extends AsyncTask<Void, Void, Void> {
        String UserName = SharedPreferenceUtils.getInstance().getLoginUser(AddAppointment.this);
        String Password = SharedPreferenceUtils.getInstance().getPassword(AddAppointment.this);
        String patID;
        SoapObject soapObject;
        CustomProgressBar mProgressDialog;

        public getAppointmentCreateDetail(String patID) {
            this.patID = patID;
            mProgressDialog = new CustomProgressBar(AddAppointment.this, "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(AddAppointment.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The progress bar is dismissed before the response is parsed.
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(AddAppointment.this);
            try {
                // The lists are cleared first, so after a failed call they stay empty and their
                // fields show DataNotavailable when tapped.
                appointmentTypes.clear();
                offices.clear();
                insurances.clear();

                // The response has the same diffgram and NewDataSet layout as the search response.
                if (soapObject != null) {
                    SoapObject diffgram = (SoapObject) soapObject.getProperty("diffgram");
                    if (diffgram.getPropertyCount() > 0) {
                        SoapObject NewDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                        for (int i = 0; i < NewDataSet.getPropertyCount(); i++)
                        {
                            SoapObject TableData = (SoapObject) NewDataSet.getProperty(i);


                            // Header views are set from every row that carries the key, so a later
                            // row overrides an earlier one.
                            if (TableData.hasProperty("Sex")) {
                                String Sex = TableData.getPropertyAsString("Sex").replace("anyType{}", "");
                                txt_gender.setText(Sex);
                            }
                            if (TableData.hasProperty("PatID")) {
                                String PatID = TableData.getPropertyAsString("PatID").replace("anyType{}", "");
                            }
                            if (TableData.hasProperty("DisID")) {
                                String DisID = TableData.getPropertyAsString("DisID").replace("anyType{}", "");
                            }
                            if (TableData.hasProperty("PatFullname")) {
                                String PatFullname = TableData.getPropertyAsString("PatFullname").replace("anyType{}", "");
                                txt_patientname.setText(PatFullname);
                            }
                            if (TableData.hasProperty("Dob")) {

                                // Only the text before the first 't' of the lowercased DOB is
                                // shown.
                                String mDate = TableData.getPropertyAsString("Dob").replace("anyType{}", "").toLowerCase();
                                if (mDate.length() != 0) {
                                    StringTokenizer st = new StringTokenizer(mDate, "t");
                                    String date = st.nextToken();
                                    txt_dob.setText(date);
                                }
                            }
                            if (TableData.hasProperty("Street")) {
                                String Street = TableData.getPropertyAsString("Street").replace("anyType{}", "");
                            }
                            if (TableData.hasProperty("City")) {
                                String City = TableData.getPropertyAsString("City").replace("anyType{}", "");
                            }
                            if (TableData.hasProperty("PhoneH")) {
                                String PhoneH = TableData.getPropertyAsString("PhoneH").replace("anyType{}", "");
                                txt_phone.setText(PhoneH);
                            }
                            if (TableData.hasProperty("PhoneW")) {
                                String PhoneW = TableData.getPropertyAsString("PhoneW").replace("anyType{}", "");
                            }
                            if (TableData.hasProperty("isPatInsured")) {
                                // Only "true", in any case, marks the patient as insured; any
                                // other value selects self pay. CreateAppointment sends
                                // radio_self's state as isSelfPay.
                                String isPatInsured = TableData.getPropertyAsString("isPatInsured").replace("anyType{}", "").toLowerCase();
                                if(isPatInsured.equalsIgnoreCase("true")){
                                    radio_insured.setChecked(true);
                                    radio_self.setChecked(false);
                                }else{
                                    radio_insured.setChecked(false);
                                    radio_self.setChecked(true);
                                }
                            }

                            // A row with AppTypeID is also read for AppName and DefaultTime. In
                            // the same way, OffID rows are read for OffName, and PatInsId rows for
                            // CompName, CompID and PatId.
                            if (TableData.hasProperty("AppTypeID")) {
                                String AppTypeID = TableData.getPropertyAsString("AppTypeID").replace("anyType{}", "");
                                String AppName = TableData.getPropertyAsString("AppName").replace("anyType{}", "");
                                String DefaultTime = TableData.getPropertyAsString("DefaultTime").replace("anyType{}", "");
                                appointmentTypes.add(new AppointmentType(AppTypeID,AppName,DefaultTime));

                            }
                            if (TableData.hasProperty("OffID")) {
                                String OffID = TableData.getPropertyAsString("OffID").replace("anyType{}", "");
                                String OffName = TableData.getPropertyAsString("OffName").replace("anyType{}", "");
                                offices.add(new Office(OffID,OffName));

                            }
                            if (TableData.hasProperty("PatInsId")) {
                                String PatInsId = TableData.getPropertyAsString("PatInsId").replace("anyType{}", "");
                                String CompName = TableData.getPropertyAsString("CompName").replace("anyType{}", "");
                                String CompID = TableData.getPropertyAsString("CompID").replace("anyType{}", "");
                                String PatId = TableData.getPropertyAsString("PatId").replace("anyType{}", "");
                                insurances.add(new Insurance(PatInsId,CompName,CompID,PatId));
                            }
                        }
                    }
                }
                // The first type is preselected with its ID and length, so Save and the CPT
                // request have a type without the dialog ever being opened.
                if(appointmentTypes.size()!=0){
                    txt_appointmenttype.setText(appointmentTypes.get(0).getAppName());
                    AppTypeID = appointmentTypes.get(0).getAppTypeID();
                    try {
                        DefaultTime = Integer.valueOf(appointmentTypes.get(0).getDefaultTime());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // The first office is preselected, which gives the later slot request an OffID.
                if(offices.size()!=0) {
                    txt_office.setText(offices.get(0).getOffName());
                    OffID = offices.get(0).getOffID();
                }
                // Insurances start as None with ID "0", also when the patient has some. "0" is the
                // value CreateAppointment sends for an unset insurance.
                txt_primaryins.setText(getString(R.string.None));
                Primary_PatInsId = "0";
                txt_secondaryins.setText(getString(R.string.None));
                Secondary_PatInsId  = "0";
                txt_otherins.setText(getString(R.string.None));
                Other_PatInsId  = "0";


                try {
                    // calendar holds now plus DefaultTime, taken after DefaultTime was updated
                    // from the first type. With 20 minutes, a current time of 9:50 AM gives an end
                    // of 10:10 AM.
                    final Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.MINUTE, DefaultTime);
                    // The current date and time in the locale's default date-time format, which
                    // ParseDate_currentdate reads for the date field.
                    String DateTime = DateFormat.getDateTimeInstance().format(new Date());
                    if(AppStartTime.length()==0) {
                        txt_date.setText(DateFormate.ParseDate_currentdate(DateTime.toString()));
                        // ParseDate_currentTime reads the ParseDate_mmm form, as for the end below.
                        mStartTime.setText(DateFormate.ParseDate_currentTime(DateFormate.ParseDate_mmm(new Date().toString())));
                    }
                    if(AppEndTime.length()==0) {
                        DateTime = calendar.getTime().toString();
                        DateTime = DateFormate.ParseDate_mmm(DateTime);
                        mEndTime.setText("" + DateFormate.ParseDate_currentTime(DateTime));
                    }


                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Next step of the chain: CPT codes for the preselected type.
                if (NetworkUtils.getConnectivityStatus(AddAppointment.this) == -1) {
                    Toast.makeText(AddAppointment.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                } else {
                    new getAppointmentTypeCPT(AppTypeID).execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Requests the options for patID with the stored credentials. A failure leaves
            // soapObject null, but onPostExecute still clears the lists, resets the insurances to
            // None and starts the CPT request with whatever AppTypeID held before.
            HttpTransportSE httpTransportSE = new HttpTransportSE(ServiceGenerator.getAppointmentCreateDetail, Constant.ConnectTimeout);
            httpTransportSE.debug = true;
            SoapSerializationEnvelope soapSerializationEnvelope = SOAPRequest.getInstance().buildgetAppointmentCreateDetail(UserName, Password, patID);

            try {
                httpTransportSE.call("http://www.ClinicPortal.example/getAppointmentCreateDetail", soapSerializationEnvelope);
                soapObject = (SoapObject) soapSerializationEnvelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Loads the CPT codes of one appointment type, preselects the default code and then requests
     * free slots for the shown date.
     */
    public class getAppointmentTypeCPT extends AsyncTask<Void, Void, Void> {
        String UserName = SharedPreferenceUtils.getInstance().getLoginUser(AddAppointment.this);
        String Password = SharedPreferenceUtils.getInstance().getPassword(AddAppointment.this);
        String appTypeID;
        SoapObject soapObject;
        CustomProgressBar mProgressDialog;
        public getAppointmentTypeCPT(String appTypeID) {
            this.appTypeID = appTypeID;
            mProgressDialog = new CustomProgressBar(AddAppointment.this, "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            // Cleared on the UI thread before the request, so the CPT field shows DataNotavailable
            // until the response is parsed.
            cptCodes.clear();
            Constant.lockScreenOrientation(AddAppointment.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // With no response the list stays empty, and the code below sets the field to None.
            if (soapObject != null) {
                SoapObject diffgram = (SoapObject) soapObject.getProperty("diffgram");
                if (diffgram.getPropertyCount() > 0) {
                    SoapObject NewDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                    for (int i = 0; i < NewDataSet.getPropertyCount(); i++)
                    {
                        SoapObject TableData = (SoapObject) NewDataSet.getProperty(i);

                        // Fields missing from a row stay "", and every row is added, including one
                        // with no CPTCode.
                        String AppCPTID = "";
                        String ConceptId = "";
                        String CPTCode = "";
                        String isDefault="";
                        if (TableData.hasProperty("AppCPTID")) {
                            AppCPTID = TableData.getPropertyAsString("AppCPTID").replace("anyType{}", "");

                        }
                        if (TableData.hasProperty("ConceptId")) {
                            ConceptId = TableData.getPropertyAsString("ConceptId").replace("anyType{}", "");

                        }
                        if (TableData.hasProperty("CPTCode")) {
                            CPTCode = TableData.getPropertyAsString("CPTCode").replace("anyType{}", "");

                        }
                        if (TableData.hasProperty("isDefault")) {
                            isDefault = TableData.getPropertyAsString("isDefault").replace("anyType{}", "");

                        }
                        cptCodes.add(new CPTCode(AppCPTID,ConceptId,CPTCode,isDefault));


                    }
                }
            }
                // The last row marked isDefault "true" wins. If no row is marked, txt_cptcode shows
                // None and AppCPTID goes back to "0".
                txt_cptcode.setText(getString(R.string.None));
                AppCPTID = "0";
                for(int i = 0 ; i < cptCodes.size() ; i++){
                    if(cptCodes.get(i).isDefault.toLowerCase().equalsIgnoreCase("true")) {
                        txt_cptcode.setText(cptCodes.get(i).getCPTCode());
                        AppCPTID = cptCodes.get(i).getAppCPTID();
                    }
                }
                mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(AddAppointment.this);

            try {
                if (NetworkUtils.getConnectivityStatus(AddAppointment.this) == -1) {
                    Toast.makeText(AddAppointment.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                }else{

                    // The slot request uses the date text shown at this moment and the current
                    // OffID.
                    String SelectedDate = DateFormate.Parseyyyymmdd(txt_date.getText().toString().trim());
                    new GetAvailableTimeSlot(SelectedDate).execute();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A failed call leaves soapObject null, so the CPT list stays empty.
            HttpTransportSE httpTransportSE = new HttpTransportSE(ServiceGenerator.getAppointmentTypeCPT, Constant.ConnectTimeout);
            httpTransportSE.debug = true;
            SoapSerializationEnvelope soapSerializationEnvelope = SOAPRequest.getInstance().buildgetAppointmentTypeCPT(UserName, Password,appTypeID );

            try {
                httpTransportSE.call("http://www.ClinicPortal.example/getAppointmentTypeCPT", soapSerializationEnvelope);
                soapObject = (SoapObject) soapSerializationEnvelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Decides how Save proceeds. Start and end are parsed with DateFormate.ParseTime, and each
     * FreeTS is split at '-' into a slot start and end. A slot matches only when it starts
     * strictly before the chosen start and ends strictly after the chosen end.
     */
    public void CreateAppointmentDialog() {

        try {
            // Turns true on any matching slot and never goes back to false.
            Boolean IsMatchTimeSlot = false;
            Date selectedStart = DateFormate.ParseTime(mStartTime.getText().toString().trim());
            Date selectedEnd = DateFormate.ParseTime(mEndTime.getText().toString().trim());

            // A null list means no slot fetch was ever started. Save then shows the patient error
            // when no patient is loaded, or asks for confirmation. The
            // list becomes non-null, but empty, as soon as a GetAvailableTimeSlot is constructed.
            // A Save pressed while that request is running therefore finds no match and asks for
            // confirmation.
            if(availableTimeSlots!=null) {
                for (int i = 0; i < availableTimeSlots.size(); i++) {
                    String time = availableTimeSlots.get(i).getFreeTS();
                    StringTokenizer st = new StringTokenizer(time, "-");
                    String Start = st.nextToken();
                    String End = st.nextToken();

                    Date fromTime = DateFormate.ParseTime(Start);
                    Date ToTime = DateFormate.ParseTime(End);
                    // Because both comparisons are strict, a 9:00 to 10:00 slot contains 9:15 to
                    // 9:35 but not 9:00 to 9:20. The second choice goes to the confirmation
                    // dialog.
                    if (fromTime.before(selectedStart) && ToTime.after(selectedEnd)) {
                        IsMatchTimeSlot = true;
                    }
                }


                // A match creates the appointment at once; no match asks for confirmation first.
                if (IsMatchTimeSlot) {
                    CreateAppointment();
                } else {

                    OpenDialog();
                }
            } else if (txt_patientname.getText().toString().trim().length() == 0) {
                OpenErrorDialog();
            } else {
                OpenDialog();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirmation for a time outside the free slots. OK creates the appointment anyway, and
     * Cancel only closes.
     */
    public void OpenDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("" + getString(R.string.app_name));

            builder.setMessage(getString(R.string.PhysiciannotavailableatselectedtimeslotAreyousureyouwanttocreateanewappointment));
            builder.setPositiveButton(getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CreateAppointment();
                        }
                    });
            builder.setNegativeButton(getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
            builder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the free slots one per line, with spaces around the dash, so "X-Y" shows as "X - Y".
     * With no list, or an empty one, nothing is shown.
     */
    public void AvailableTimeSlotDialog() {
        try {
            String SlotDetail = "";

            if(availableTimeSlots==null || availableTimeSlots.size()==0){
            }
            else
            {
                for(int i = 0 ; i < availableTimeSlots.size() ; i++){
                    SlotDetail = SlotDetail + availableTimeSlots.get(i).getFreeTS().replace("-"," - ") + "\n" ;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("" + getString(R.string.AvailableTimeSlot));
                builder.setMessage(SlotDetail);
                builder.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.show();

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the appointment XML and starts generateAppointment. A blank patient name shows the
     * patient error instead. The values come from the activity's ID fields and views, so unset
     * insurances and an unset CPT code go out as "0".
     */
    public void CreateAppointment() {
        try {
            String appDetail = "";

            if (txt_patientname.getText().toString().trim().length() != 0) {
                XmlSerializer xmlSerializer = Xml.newSerializer();
                StringWriter writer = new StringWriter();
                try {
                    xmlSerializer.setOutput(writer);
                    xmlSerializer.startTag("", "NewDataset");

                    xmlSerializer.startTag("", "patID");
                    xmlSerializer.text(patID);
                    xmlSerializer.endTag("", "patID");

                    xmlSerializer.startTag("", "phyID");
                    // The physician ID comes from SharedPreferenceUtils, not from the form.
                    xmlSerializer.text("" + SharedPreferenceUtils.getInstance().getPhysicianId(AddAppointment.this));
                    xmlSerializer.endTag("", "phyID");

                    xmlSerializer.startTag("", "offID");
                    xmlSerializer.text(OffID);
                    xmlSerializer.endTag("", "offID");

                    xmlSerializer.startTag("", "sDate");
                    // sDate and eDate join the shown date and each time with a space before
                    // Parseddmmyyyy converts them. A ParseException there skips the request.
                    xmlSerializer.text("" + DateFormate.Parseddmmyyyy(txt_date.getText().toString().trim() + " " + mStartTime.getText().toString().trim()));
                    xmlSerializer.endTag("", "sDate");

                    xmlSerializer.startTag("", "eDate");
                    xmlSerializer.text("" + DateFormate.Parseddmmyyyy(txt_date.getText().toString().trim() + " " + mEndTime.getText().toString().trim()));
                    xmlSerializer.endTag("", "eDate");

                    xmlSerializer.startTag("", "reason");
                    xmlSerializer.text("" + txt_reason.getText().toString().trim());
                    xmlSerializer.endTag("", "reason");

                    xmlSerializer.startTag("", "primaryINS");
                    xmlSerializer.text("" + Primary_PatInsId);
                    xmlSerializer.endTag("", "primaryINS");

                    xmlSerializer.startTag("", "secondaryINS");
                    xmlSerializer.text("" + Secondary_PatInsId);
                    xmlSerializer.endTag("", "secondaryINS");

                    xmlSerializer.startTag("", "otherINS");
                    xmlSerializer.text("" + Other_PatInsId);
                    xmlSerializer.endTag("", "otherINS");

                    xmlSerializer.startTag("", "appTypeID");
                    xmlSerializer.text("" + AppTypeID);
                    xmlSerializer.endTag("", "appTypeID");

                    xmlSerializer.startTag("", "cptCode");
                    xmlSerializer.text("" + AppCPTID);
                    xmlSerializer.endTag("", "cptCode");

                    xmlSerializer.startTag("", "isSelfPay");
                    // isSelfPay is "true" or "false", taken from the self radio button.
                    xmlSerializer.text("" + radio_self.isChecked());
                    xmlSerializer.endTag("", "isSelfPay");

                    xmlSerializer.endTag("", "NewDataset");
                    xmlSerializer.endDocument();

                    // As in the search payload, the XML declaration is added by hand.
                    appDetail = "" + "<?xml version=" + "\"" + "1.0" + "\"" + " encoding=" + "\"" + "utf-8" + "\"" + " ?>" +
                            writer.toString();

                    if (NetworkUtils.getConnectivityStatus(AddAppointment.this) == -1) {
                        Toast.makeText(AddAppointment.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                    } else {

                        new generateAppointment(appDetail).execute();

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else{
                OpenErrorDialog();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the appointment XML. The reply is read as a SoapPrimitive, not as a SoapObject.
     */
    public class generateAppointment extends AsyncTask<Void, Void, Void> {
        String UserName = SharedPreferenceUtils.getInstance().getLoginUser(AddAppointment.this);
        String Password = SharedPreferenceUtils.getInstance().getPassword(AddAppointment.this);

        SoapPrimitive soapPrimitive;
        CustomProgressBar mProgressDialog;
        String appDetail;

        public generateAppointment(String appDetail) {
            this.appDetail = appDetail;
            mProgressDialog = new CustomProgressBar(AddAppointment.this, "");

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(AddAppointment.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(AddAppointment.this);

            // Only a reply of "true", in any case, counts as created. A null reply, which means
            // the call failed, shows the not-created message.
            if (soapPrimitive != null) {
                String response = soapPrimitive.toString().toLowerCase();
                if (response.equalsIgnoreCase("true")) {
                    Toast.makeText(AddAppointment.this, getString(R.string.Appointmentcreatedsuccessfully), Toast.LENGTH_SHORT).show();
                    OpenSuccessDialog();
                } else {
                    Toast.makeText(AddAppointment.this, getString(R.string.Appointmentnotcreatedtryagain), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(AddAppointment.this, getString(R.string.Appointmentnotcreatedtryagain), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpTransportSE httpTransportSE = new HttpTransportSE(ServiceGenerator.generateAppointment, Constant.ConnectTimeout);
            httpTransportSE.debug = true;
            SoapSerializationEnvelope soapSerializationEnvelope = SOAPRequest.getInstance().buildgenerateAppointment(UserName, Password, appDetail);

            try {
                httpTransportSE.call("http://www.ClinicPortal.example/generateAppointment", soapSerializationEnvelope);
                soapPrimitive = (SoapPrimitive) soapSerializationEnvelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    //Get Available Time Slot
    public class GetAvailableTimeSlot extends AsyncTask<Void, Void, Void> {
        /**
         * Credentials and the physician ID are read when the task object is created, while OffID
         * is read from the activity only when doInBackground runs.
         */
        public String userName = SharedPreferenceUtils.getInstance().getLoginUser(AddAppointment.this);
        public String myPass = SharedPreferenceUtils.getInstance().getPassword(AddAppointment.this);
        public String PhyID = SharedPreferenceUtils.getInstance().getPhysicianId(AddAppointment.this);
        public String AppDate;

        SoapObject soapObject;
        CustomProgressBar mProgressDialog;

        public GetAvailableTimeSlot(String appDate) {
            this.mProgressDialog = new CustomProgressBar(AddAppointment.this, "");
            availableTimeSlots = new ArrayList<>();
            this.AppDate = appDate;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(AddAppointment.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (soapObject != null) {
                    String strFreeTS = "";
                    String strDateSTR = "";

                    // Slots are read from diffgram's DocumentElement, not from NewDataSet. Rows
                    // without FreeTS are skipped, and each kept row adds its FreeTS and DateSTR.
                    SoapObject diffgram = (SoapObject) soapObject.getProperty("diffgram");
                    if (diffgram.getPropertyCount() > 0) {
                        SoapObject documentElement = (SoapObject) diffgram.getProperty("DocumentElement");
                        for (int i = 0; i < documentElement.getPropertyCount(); i++) {
                            SoapObject TableData = (SoapObject) documentElement.getProperty(i);
                            if (TableData.hasProperty("FreeTS")) {
                                strFreeTS = TableData.getPropertyAsString("FreeTS").replace("anyType{}", "");
                                strDateSTR = TableData.getPropertyAsString("DateSTR").replace("anyType{}", "");
                                AvailableTimeSlot p = new AvailableTimeSlot(strFreeTS,strDateSTR);
                                availableTimeSlots.add(p);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(AddAppointment.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpTransportSE httpTransportSE = new HttpTransportSE(ServiceGenerator.GetAvailableTimeSlot, Constant.ConnectTimeout);
            httpTransportSE.debug = true;
            // The request carries the office, the physician and the date, so slots differ per
            // office and per day.
            SoapSerializationEnvelope soapSerializationEnvelope = SOAPRequest.getInstance().buildGetAvailableTimeSlot(userName, myPass, OffID, PhyID,AppDate);

            try {
                httpTransportSE.call("http://www.clinicportal.example/GetAvailableTimeSlot", soapSerializationEnvelope);
                soapObject = (SoapObject) soapSerializationEnvelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }


}
