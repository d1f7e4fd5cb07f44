/*
 * Runs the check-in of one appointment. It reads the appointment and patient from the launching
 * intent and fetches check-in data over SOAP. It then leads the user through a room step and a
 * vitals step before the appointment is checked in. GetCheckInData fills the shared fields
 * roomDatas, vitalSignField, visitVitals and lastVisitVitals on the main thread; the click
 * handlers, VitalView, SaveVitalData and RoomAdapter read them afterwards, and RoomAdapter writes
 * RoomID for SaveRoom. The vitals panel opens only when vitalSignField was parsed; otherwise
 * skipping or saving the room goes straight to the CheckIn call. Every successful ending closes
 * this screen and starts MainActivity.
 */
package com.AllaNor.MDConnectLib.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.model.LastVisitVitals;
import com.AllaNor.MDConnectLib.model.RoomData;
import com.AllaNor.MDConnectLib.model.VisitVitals;
import com.AllaNor.MDConnectLib.model.VitalSignField;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Hosts the whole check-in flow. Its public fields are the state shared with the inner AsyncTask
 * classes and RoomAdapter, which read and write them directly rather than receiving them as
 * arguments, so the order in which the tasks finish decides what those fields hold.
 */
public class CheckInActivity extends AppCompatActivity {
    /**
     * Vital-sign settings for the form: which rows show, which values are required, the unit
     * choices and the numeric ranges. It stays null until GetCheckInData finds a VitalSignField
     * element carrying VitalSettingID. While it is null, VitalView and SaveVitalData do nothing,
     * and every path that would open the vitals panel calls CheckIn instead.
     */
    public VitalSignField vitalSignField;
    /**
     * Vitals already stored for this visit, kept as raw strings. SaveVital takes its VitalID from
     * here and sends "0" when this is null or carries no id.
     */
    public VisitVitals visitVitals;
    /**
     * The previous visit's vitals as raw server text with no unit conversion. Only OpenDialog
     * reads it, and it shows a fallback message while this is null.
     */
    public LastVisitVitals lastVisitVitals;

    /**
     * Values from the intent extras; all stay null when the intent had no extras. AppStartTime and
     * AppEndTime are stored after RemoveUTC has cut off the offset. GetCheckInData, CheckIn and
     * SaveVital put these into their envelopes, so they must be set before any of those tasks
     * runs.
     */
    public String OfficeID, AppID, AppStartTime, AppEndTime, PatientName, PatID;
    public ScrollView scrollView;
    /**
     * Room list of the first step; it gets its layout manager and RoomAdapter only when the
     * response holds at least one room.
     */
    public RecyclerView mRlRoom;

    /**
     * Room-step buttons (save, skip) and vitals-step buttons (save, skip, last visit). A null
     * check-in response makes the four save and skip buttons unclickable.
     */
    public Button btn_save_room, btn_skip_room, btn_lastVital, btn_save_vital, btn_skip_vital;
    /**
     * The two step panels: ll_room holds the room list and ll_vital the vitals form. The room
     * panel is shown first, and the vitals panel is made visible only where vitalSignField is
     * non-null.
     */
    public LinearLayout ll_room, ll_vital;
    /**
     * Unit and range labels beside each vital, written by VitalView from vitalSignField. mMessage
     * is a note shown only when the vitals panel opens without a room step, and mPatienName heads
     * the form.
     */
    public TextView mTHeightUnit, mTWeightUnit, mTPulseUnit, mTRespirationUnit, mTBPSystolicUnit,
            mTBPDiastolicUnit, mTPainUnit, mTSaO2Unit, mTTempTympanicUnit, mTTempRectalUnit,
            mTTempAxillaryUnit, mTOralUnit, mTHeadcircumferenceUnit, mTSkinCarotenoidUnit,
            mTBodyFatUnit, mTBodyMuscleUnit, mTPulseOximetryUnit, mTWaistMeasurementUnit,
            mTHipMeasurementUnit, mTBloodSugarUnit, mTB12ShotsUnit, mTTemperatureTemporalUnit,
            mPatienName, mMessage;
    /**
     * Entry fields read by SaveVitalData. GetCheckInData pre-fills them from VisitVitals whether
     * or not their rows are visible, so a hidden field can still carry text into validation and
     * into the values sent.
     */
    public EditText mEHeight, mEWeight, mEPulse, mERespiration, mEBPSystolic, mEBPDiastolic,
            mEPain, mESaO2, mETempTympanic, mETempRectal, mETempAxillary, mEOral, mEHeadcircumference,
            mESkinCarotenoid, mEBodyFat, mEBodyMuscle, mEPulseOximetry, mEWaistMeasurement,
            mEHipMeasurement, mEBloodSugar, mEB12Shots, mETemperatureTemporal;
    /**
     * One row per vital. VitalView shows or hides each of them from its Visible flag; the rows are
     * never removed, only set to VISIBLE or GONE.
     */
    public TableRow mHeight, mWeight, mPulse, mRespiration, mBPSystolic, mBPDiastolic, mPain, mSaO2,
            mTempTympanic, mTempRectal, mTempAxillary, mOral, mHeadcircumference, mSkinCarotenoid,
            mBodyFat, mBodyMuscle, mPulseOximetry, mWaistMeasurement, mHipMeasurement, mBloodSugar,
            mB12Shots, mTemperatureTemporal;

    /**
     * Id of the room last tapped in RoomAdapter. The empty string means no room has been chosen,
     * and the save-room button refuses to start SaveRoom while it stays empty.
     */
    public String RoomID = "";
    /**
     * Rooms parsed from the check-in response, in response order. A new empty list replaces it
     * each time a GetCheckInData task is constructed, and RoomAdapter receives this same list
     * object.
     */
    public ArrayList<RoomData> roomDatas;

    /**
     * The title only changes size and style when this equals 14. With 20 the toolbar title keeps
     * the size and style its layout gives it.
     */
    int mTitleTextSize = 20;
    private Toolbar mToolbar;
    /**
     * True for every screen-size bucket except large. In that case onCreate locks the activity to
     * portrait.
     */
    public Boolean IsPortrait =false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);
        // CHeck Mobile Or Tablet Mode
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        // Masking screenLayout with SCREENLAYOUT_SIZE_MASK leaves only the size bucket. Only
        // SCREENLAYOUT_SIZE_LARGE leaves the orientation free. Normal, small and every other
        // bucket, extra-large and undefined included, end up in portrait, the last two through the
        // default branch.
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
            default:
                IsPortrait = true;
        }

        // The orientation request is made right after the layout is set, before any view lookup or
        // network work starts.
        if (IsPortrait){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // TitleBar
        mToolbar = findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);
        // The title text view is looked up inside the toolbar view, not the activity layout, so it
        // must exist in the toolbar's own layout.
        TextView txttitle = mToolbar.findViewById(R.id.txt_title);
        if(mTitleTextSize==14){
            txttitle.setTextSize(mTitleTextSize);
            txttitle.setTypeface(null, Typeface.NORMAL);
        }
        txttitle.setText(getString(R.string.CheckInAppointment));
        // The toolbar's back control is a TextView. Tapping it closes this screen and opens a new
        // MainActivity, the same as onBackPressed. Nothing entered and not yet sent is kept.
        TextView img_back = mToolbar.findViewById(R.id.txt_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent mIntent = new Intent(CheckInActivity.this, MainActivity.class);
                startActivity(mIntent);
            }
        });

        //Intent Values
        Bundle extras = getIntent().getExtras();
        // Without extras every appointment field stays null. RemoveUTC is then not called, and the
        // patient header shows the text "null" because string concatenation prints null that way.
        if (extras != null) {
            OfficeID = extras.getString("OfficeID");
            String appointment_id = extras.getString("appId");
            AppID = appointment_id;
            String AppStartTime = extras.getString("AppStartTime");
            // The local named AppStartTime shadows the field, so the "this." prefix is what stores
            // the trimmed value in the field. Without it the assignment would only change the
            // local copy.
            this.AppStartTime = RemoveUTC(AppStartTime);
            String appEndTime = extras.getString("AppEndTime");
            // The end time gets the same offset trimming as the start time; both are sent in that
            // trimmed form by every SOAP call in this class.
            this.AppEndTime = RemoveUTC(appEndTime);
            PatientName = extras.getString("PatientName");
            PatID = extras.getString("PatID");
        }
        scrollView = findViewById(R.id.scrollView);
        mRlRoom = findViewById(R.id.mRlRoom);
        // The note view is hidden at start. GetCheckInData shows it only when there are no rooms
        // and the vitals panel opens directly.
        mMessage = findViewById(R.id.textView47);
        mMessage.setVisibility(View.GONE);
        btn_skip_room = findViewById(R.id.btn_skip_room);
        btn_save_room = findViewById(R.id.btn_save_room);

        // The vitals-step buttons sit inside ll_vital, so they can only be tapped once that panel
        // is made visible.
        btn_skip_vital = findViewById(R.id.btn_skip_vital);
        btn_save_vital = findViewById(R.id.btn_save_vital);
        btn_lastVital = findViewById(R.id.btn_lastVital);

        ll_room = findViewById(R.id.ll_room);
        ll_vital = findViewById(R.id.ll_vital);

        // The room step is shown first and the vitals panel hidden. GetCheckInData may swap them
        // once the response arrives, and SaveRoom or the skip dialog does it later.
        ll_room.setVisibility(View.VISIBLE);
        ll_vital.setVisibility(View.GONE);

        //TableRow Define
        mHeight = findViewById(R.id.mHeight);
        mWeight = findViewById(R.id.mWeight);
        mPulse = findViewById(R.id.mPulse);
        mRespiration = findViewById(R.id.mRespiration);
        mBPSystolic = findViewById(R.id.mBPSystolic);
        mBPDiastolic = findViewById(R.id.mBPDiastolic);
        mPain = findViewById(R.id.mPain);
        mSaO2 = findViewById(R.id.mSaO2);
        mTempTympanic = findViewById(R.id.mTempTympanic);
        mTempRectal = findViewById(R.id.mTempRectal);
        mTempAxillary = findViewById(R.id.mTempAxillary);
        mOral = findViewById(R.id.mOral);
        mHeadcircumference = findViewById(R.id.mHeadcircumference);
        mSkinCarotenoid = findViewById(R.id.mSkinCarotenoid);
        mBodyFat = findViewById(R.id.mBodyFat);
        mBodyMuscle = findViewById(R.id.mBodyMuscle);
        mPulseOximetry = findViewById(R.id.mPulseOximetry);
        mWaistMeasurement = findViewById(R.id.mWaistMeasurement);
        mHipMeasurement = findViewById(R.id.mHipMeasurement);
        mBloodSugar = findViewById(R.id.mBloodSugar);
        mB12Shots = findViewById(R.id.mB12Shots);
        mTemperatureTemporal = findViewById(R.id.mTemperatureTemporal);
        //TextView Define
        mTHeightUnit = findViewById(R.id.mTHeightUnit);
        mTWeightUnit = findViewById(R.id.mTWeightUnit);
        mTPulseUnit = findViewById(R.id.mTPulseUnit);
        mTRespirationUnit = findViewById(R.id.mTRespirationUnit);
        mTBPSystolicUnit = findViewById(R.id.mTBPSystolicUnit);
        mTBPDiastolicUnit = findViewById(R.id.mTBPDiastolicUnit);
        mTPainUnit = findViewById(R.id.mTPainUnit);
        mTSaO2Unit = findViewById(R.id.mTSaO2Unit);
        mTTempTympanicUnit = findViewById(R.id.mTTempTympanicUnit);
        mTTempRectalUnit = findViewById(R.id.mTTempRectalUnit);
        mTTempAxillaryUnit = findViewById(R.id.mTTempAxillaryUnit);
        mTOralUnit = findViewById(R.id.mTOralUnit);
        mTHeadcircumferenceUnit = findViewById(R.id.mTHeadcircumferenceUnit);
        mTSkinCarotenoidUnit = findViewById(R.id.mTSkinCarotenoidUnit);
        mTBodyFatUnit = findViewById(R.id.mTBodyFatUnit);
        mTBodyMuscleUnit = findViewById(R.id.mTBodyMuscleUnit);
        mTPulseOximetryUnit = findViewById(R.id.mTPulseOximetryUnit);
        mTWaistMeasurementUnit = findViewById(R.id.mTWaistMeasurementUnit);
        mTHipMeasurementUnit = findViewById(R.id.mTHipMeasurementUnit);
        mTBloodSugarUnit = findViewById(R.id.mTBloodSugarUnit);
        mTB12ShotsUnit = findViewById(R.id.mTB12ShotsUnit);
        mTTemperatureTemporalUnit = findViewById(R.id.mTTemperatureTemporalUnit);

        // EditeText Define
        mEHeight = findViewById(R.id.mEHeight);
        mEWeight = findViewById(R.id.mEWeight);
        mEPulse = findViewById(R.id.mEPulse);
        mERespiration = findViewById(R.id.mERespiration);
        mEBPSystolic = findViewById(R.id.mEBPSystolic);
        mEBPDiastolic = findViewById(R.id.mEBPDiastolic);
        mEPain = findViewById(R.id.mEPain);
        mESaO2 = findViewById(R.id.mESaO2);
        mETempTympanic = findViewById(R.id.mETempTympanic);
        mETempRectal = findViewById(R.id.mETempRectal);
        mETempAxillary = findViewById(R.id.mETempAxillary);
        mEOral = findViewById(R.id.mEOral);
        mEHeadcircumference = findViewById(R.id.mEHeadcircumference);
        mESkinCarotenoid = findViewById(R.id.mESkinCarotenoid);
        mEBodyFat = findViewById(R.id.mEBodyFat);
        mEBodyMuscle = findViewById(R.id.mEBodyMuscle);
        mEPulseOximetry = findViewById(R.id.mEPulseOximetry);
        mEWaistMeasurement = findViewById(R.id.mEWaistMeasurement);
        mEHipMeasurement = findViewById(R.id.mEHipMeasurement);
        mEBloodSugar = findViewById(R.id.mEBloodSugar);
        mEB12Shots = findViewById(R.id.mEB12Shots);
        mETemperatureTemporal = findViewById(R.id.mETemperatureTemporal);

        mPatienName = findViewById(R.id.mPatienName);
        // The "" prefix forces string concatenation, so a null PatientName becomes the text "null"
        // rather than throwing.
        mPatienName.setText("" + PatientName + " " + getString(R.string.Vitals));

        // RetriveData From API
        if (NetworkUtils.getConnectivityStatus(CheckInActivity.this) == -1) {
            // A status of -1 means no connection. Only a toast is shown and nothing is fetched, so
            // the room list stays empty, RoomID stays "" and vitalSignField stays null. Skipping
            // the room then calls CheckIn directly, and saving a room only asks the user to pick
            // one.
            Toast.makeText(CheckInActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
        } else {
            // The task's constructor resets roomDatas before the call starts. Its onPostExecute
            // decides which panel is shown next, or ends the screen.
            new GetCheckInData().execute();
        }

        btn_skip_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping the room always asks for confirmation first. OpenDialogRoomSkip then
                // chooses between the vitals panel and CheckIn.
                OpenDialogRoomSkip();
            }
        });
        btn_save_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // equalsIgnoreCase("") matches only the empty string. Any RoomID set by tapping a
                // row starts SaveRoom; before any tap the user only gets the select-a-room toast.
                if (!RoomID.equalsIgnoreCase("")) {
                    new SaveRoom().execute();
                } else {
                    Toast.makeText(CheckInActivity.this, getString(R.string.PleaseselectRoom), Toast.LENGTH_SHORT).show();

                }
            }
        });

        btn_save_vital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation, unit conversion and the SaveVital call all happen inside
                // SaveVitalData. If any check fails nothing is sent, and the error marks stay on
                // the fields.
                SaveVitalData();

            }
        });
        btn_skip_vital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping vitals also asks for confirmation. It then checks in without sending
                // any vitals.
                OpenDialogVitalSkip();
            }
        });
        btn_lastVital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the previous visit's vitals from lastVisitVitals in a simple alert with
                // one OK button.
                OpenDialog();

            }
        });
    }

    /**
     * Cuts the time-zone offset off a timestamp made of a date, a 'T', a time, a '-' and an
     * offset. The text is lowercased and split on 't': the first token is the date, and the second
     * is split on '-' so only the time is kept. For example, a value ending in T10:30:00-05:00
     * comes back ending in T10:30:00. A null argument throws inside the try, and null is returned.
     */
    public String RemoveUTC(String get_visitdate) {
        try {
            // An empty string is returned as it is. If there is no 't', the second nextToken
            // throws and the exception is caught, so the lowercased text, already stored as the
            // first token, is returned. An offset written with '+', or a trailing 'Z', has no '-'
            // to split on and stays, in lowercase.
            if (get_visitdate.length() != 0) {
                StringTokenizer tokens = new StringTokenizer(get_visitdate.toLowerCase(), "t");
                String first = tokens.nextToken();
                get_visitdate = first;
                String second = tokens.nextToken();
                StringTokenizer second_tokens = new StringTokenizer(second, "-");
                String secondtoken = second_tokens.nextToken();
                // The 'T' is put back in uppercase because the tokenizer used the lowercase 't' as
                // its delimiter and dropped it.
                get_visitdate = first + "T" + secondtoken;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return get_visitdate;
    }

    /**
     * Builds a plain-text summary of the previous visit: each non-empty value becomes a "Label:
     * value" line, and empty values are left out. With no lastVisitVitals the message is "Not data
     * found". With a record whose values are all empty, the message is an empty string.
     */
    public void OpenDialog() {
        String name = "Not data found";
        String strHeight = "";
        String strWidth = "";
        String strBP_Sys = "";
        String strBP_Dia = "";
        String strPulse = "";
        String strTemp_Tymp = "", strTemp_Oral = "", strPat_Resp = "", strVisitDate = "",
                strBMI = "", strHeadCircumference = "", strPatLastEat = "",
                strPatLastDrink = "", strPatConsent = "", strCapSwallowedAM = "",
                strCapSwallowedPM = "", strReturnTime = "", strPain = "", strSao2 = "",
                strTemp_axillary = "", strTemp_rectal = "", strBloodSugar = "", strVitalDual = "",
                strPreDOS="", strB12Shots="", strWaistmeasurement="", strHipMeasurement="",
                strTemperatureTemporal="", strBodyMuscle="", strBodyFat="",
                strSkinCarotenoidScore="", strPulseOximetry="";

        if (lastVisitVitals != null) {
            // GetCheckInData passes "" rather than null for every property missing from the
            // response, and these length() calls read the values straight from the model.
            if (lastVisitVitals.getHeight().length() != 0) {
                strHeight = "Height: " + lastVisitVitals.getHeight() + "\n";
            }
            // The label reads "Width" and shows the Width property. GetCheckInData reads the
            // visit's weight from that same property.
            if (lastVisitVitals.getWidth().length() != 0) {
                strWidth = "Width: " + lastVisitVitals.getWidth() + "\n";
            }

            if (lastVisitVitals.getBP_Sys().length() != 0) {
                strBP_Sys = "BP_Sys: " + lastVisitVitals.getBP_Sys() + "\n";
            }

            if (lastVisitVitals.getBP_Dia().length() != 0) {
                strBP_Dia = "BP_Dia: " + lastVisitVitals.getBP_Dia() + "\n";
            }

            if (lastVisitVitals.getPulse().length() != 0) {
                strPulse = "Pulse: " + lastVisitVitals.getPulse() + "\n";
            }
            if (lastVisitVitals.getTemp_Tymp().length() != 0) {
                strTemp_Tymp = "Temp_Tymp: " + lastVisitVitals.getTemp_Tymp() + "\n";
            }
            if (lastVisitVitals.getTemp_Oral().length() != 0) {
                strTemp_Oral = "Temp_Oral: " + lastVisitVitals.getTemp_Oral() + "\n";
            }
            if (lastVisitVitals.getPat_Resp().length() != 0) {
                strPat_Resp = "Pat_Resp: " + lastVisitVitals.getPat_Resp() + "\n";
            }

            // The visit date is shown as sent by the server, without the RemoveUTC trimming
            // applied to the appointment times.
            if (lastVisitVitals.getVisitDate().length() != 0) {
                strVisitDate = "VisitDate: " + lastVisitVitals.getVisitDate() + "\n";
            }
            if (lastVisitVitals.getBMI().length() != 0) {
                strBMI = "BMI: " + lastVisitVitals.getBMI() + "\n";
            }
            if (lastVisitVitals.getHeadCircumference().length() != 0) {
                strHeadCircumference = "HeadCircumference: " + lastVisitVitals.getHeadCircumference() + "\n";
            }
            if (lastVisitVitals.getPatLastEat().length() != 0) {
                strPatLastEat = "PatLastEat: " + lastVisitVitals.getPatLastEat() + "\n";
            }

            if (lastVisitVitals.getPatLastDrink().length() != 0) {
                strPatLastDrink = "PatLastDrink: " + lastVisitVitals.getPatLastDrink() + "\n";
            }

            if (lastVisitVitals.getPatConsent().length() != 0) {
                strPatConsent = "PatConsent: " + lastVisitVitals.getPatConsent() + "\n";
            }

            if (lastVisitVitals.getCapSwallowedAM().length() != 0) {
                strCapSwallowedAM = "CapSwallowedAM: " + lastVisitVitals.getCapSwallowedAM() + "\n";
            }

            if (lastVisitVitals.getCapSwallowedPM().length() != 0) {
                strCapSwallowedPM = "CapSwallowedPM: " + lastVisitVitals.getCapSwallowedPM() + "\n";
            }

            if (lastVisitVitals.getReturnTime().length() != 0) {
                strReturnTime = "ReturnTime: " + lastVisitVitals.getReturnTime() + "\n";
            }

            if (lastVisitVitals.getPain().length() != 0) {
                strPain = "Pain: " + lastVisitVitals.getPain() + "\n";
            }

            if (lastVisitVitals.getSao2().length() != 0) {
                strSao2 = "Sao2: " + lastVisitVitals.getSao2() + "\n";
            }
            if (lastVisitVitals.getPulseOximetry().length() != 0) {
                strPulseOximetry = "PulseOximetry: " + lastVisitVitals.getPulseOximetry() + "\n";
            }
            if (lastVisitVitals.getBodyFat().length() != 0) {
                strBodyFat = "BodyFat: " + lastVisitVitals.getBodyFat() + "\n";
            }
            if (lastVisitVitals.getBodyMuscle().length() != 0) {
                strBodyMuscle = "BodyMuscle: " + lastVisitVitals.getBodyMuscle() + "\n";
            }
            if (lastVisitVitals.getSkinCarotenoidScore().length() != 0) {
                strSkinCarotenoidScore = "SkinCarotenoidScore: " + lastVisitVitals.getSkinCarotenoidScore() + "\n";
            }

            if (lastVisitVitals.getWaistmeasurement().length() != 0) {
                strWaistmeasurement = "Waistmeasurement: " + lastVisitVitals.getWaistmeasurement() + "\n";
            }
            if (lastVisitVitals.getTemp_axillary().length() != 0) {
                strTemp_axillary = "Temp_axillary: " + lastVisitVitals.getTemp_axillary() + "\n";
            }
            if (lastVisitVitals.getTemp_rectal().length() != 0) {
                strTemp_rectal = "Temp_rectal: " + lastVisitVitals.getTemp_rectal() + "\n";
            }
            if (lastVisitVitals.getBloodSugar().length() != 0) {
                strBloodSugar = "BloodSugar: " + lastVisitVitals.getBloodSugar() + "\n";
            }
            if (lastVisitVitals.getVitalDual().length() != 0) {
                strVitalDual = "VitalDual: " + lastVisitVitals.getVitalDual() + "\n";
            }
            if (lastVisitVitals.getB12Shots().length() != 0) {
                strB12Shots = "B12Shots: " + lastVisitVitals.getB12Shots() + "\n";
            }
            if (lastVisitVitals.getTemperatureTemporal().length() != 0) {
                strTemperatureTemporal = "TemperatureTemporal: " + lastVisitVitals.getTemperatureTemporal() + "\n";
            }
            if (lastVisitVitals.getHipMeasurement().length() != 0) {
                strHipMeasurement = "HipMeasurement: " + lastVisitVitals.getHipMeasurement() + "\n";
            }
            if (lastVisitVitals.getPreDOS().length() != 0) {
                strPreDOS = "PreDOS: " + lastVisitVitals.getPreDOS() + "\n";
            }

            // Lines are joined in the same order as the checks above. Each present value ends in a
            // newline, so the message ends with one too.
            name = "" + strHeight + strWidth + strBP_Sys + strBP_Dia + strPulse + strTemp_Tymp
                    + strTemp_Oral + strPat_Resp + strVisitDate + strBMI + strHeadCircumference
                    + strPatLastEat + strPatLastDrink + strPatConsent + strCapSwallowedAM
                    + strCapSwallowedPM + strReturnTime + strPain + strSao2
                    + strPulseOximetry+ strBodyFat+ strBodyMuscle+ strSkinCarotenoidScore
                    + strWaistmeasurement
                    + strTemp_axillary + strTemp_rectal + strBloodSugar + strVitalDual
                    + strB12Shots+ strTemperatureTemporal+ strHipMeasurement+ strPreDOS;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(CheckInActivity.this);

        builder.setMessage(name);
        // The only button dismisses the dialog; no state changes.
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.show();
    }

    /**
     * Asks before skipping the room. On OK with vital settings loaded, the vitals panel replaces
     * the room panel and no room is sent; VitalView already ran when GetCheckInData showed the
     * room list. Without settings, the appointment is checked in directly.
     */
    public void OpenDialogRoomSkip() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CheckInActivity.this);
        builder.setTitle("" + getString(R.string.app_name));
        builder.setMessage(getString(R.string.Areyousureyouwanttoskipthisstep));

        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (vitalSignField != null) {
                    ll_room.setVisibility(View.GONE);
                    ll_vital.setVisibility(View.VISIBLE);

                } else {
                    new CheckIn().execute();
                }
            }
        });
        // Cancel only closes the dialog. The room panel and RoomID stay as they were.
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Confirms skipping vitals. OK sends CheckIn with no vitals saved, and CheckIn returns to
     * MainActivity only when the server answers "true".
     */
    public void OpenDialogVitalSkip() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CheckInActivity.this);
        builder.setTitle("" + getString(R.string.app_name));
        builder.setMessage(getString(R.string.Areyousureyouwanttoskipthisstep));

        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                new CheckIn().execute();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Applies vitalSignField to the form. Each of the 22 rows is shown only when its Visible flag
     * is "true" in any letter case; "" or any other text hides it. Then each unit label is filled
     * from the configured unit and range. Nothing happens while vitalSignField is null.
     */
    public void VitalView() {
        if (vitalSignField != null) {

            if (vitalSignField.getHeightVisible().toLowerCase().equalsIgnoreCase("true")) {
                mHeight.setVisibility(View.VISIBLE);
            } else {
                mHeight.setVisibility(View.GONE);
            }
            if (vitalSignField.getWeightVisible().toLowerCase().equalsIgnoreCase("true")) {
                mWeight.setVisibility(View.VISIBLE);
            } else {
                mWeight.setVisibility(View.GONE);
            }
            if (vitalSignField.getPulseVisible().toLowerCase().equalsIgnoreCase("true")) {
                mPulse.setVisibility(View.VISIBLE);
            } else {
                mPulse.setVisibility(View.GONE);
            }
            if (vitalSignField.getRespirationVisible().toLowerCase().equalsIgnoreCase("true")) {
                mRespiration.setVisibility(View.VISIBLE);
            } else {
                mRespiration.setVisibility(View.GONE);
            }
            if (vitalSignField.getBPSystolicVisible().toLowerCase().equalsIgnoreCase("true")) {
                mBPSystolic.setVisibility(View.VISIBLE);
            } else {
                mBPSystolic.setVisibility(View.GONE);
            }
            if (vitalSignField.getBPDiastolicVisible().toLowerCase().equalsIgnoreCase("true")) {
                mBPDiastolic.setVisibility(View.VISIBLE);
            } else {
                mBPDiastolic.setVisibility(View.GONE);
            }
            if (vitalSignField.getPainVisible().toLowerCase().equalsIgnoreCase("true")) {
                mPain.setVisibility(View.VISIBLE);
            } else {
                mPain.setVisibility(View.GONE);
            }
            if (vitalSignField.getSaO2Visible().toLowerCase().equalsIgnoreCase("true")) {
                mSaO2.setVisibility(View.VISIBLE);
            } else {
                mSaO2.setVisibility(View.GONE);
            }

            if (vitalSignField.getTempTympVisible().toLowerCase().equalsIgnoreCase("true")) {
                mTempTympanic.setVisibility(View.VISIBLE);
            } else {
                mTempTympanic.setVisibility(View.GONE);
            }
            if (vitalSignField.getTempRectalVisible().toLowerCase().equalsIgnoreCase("true")) {
                mTempRectal.setVisibility(View.VISIBLE);
            } else {
                mTempRectal.setVisibility(View.GONE);
            }
            if (vitalSignField.getTempAxillaryVisible().toLowerCase().equalsIgnoreCase("true")) {
                mTempAxillary.setVisibility(View.VISIBLE);
            } else {
                mTempAxillary.setVisibility(View.GONE);
            }
            if (vitalSignField.getOralVisible().toLowerCase().equalsIgnoreCase("true")) {
                mOral.setVisibility(View.VISIBLE);
            } else {
                mOral.setVisibility(View.GONE);
            }
            if (vitalSignField.getHeadVisible().toLowerCase().equalsIgnoreCase("true")) {
                mHeadcircumference.setVisibility(View.VISIBLE);
            } else {
                mHeadcircumference.setVisibility(View.GONE);
            }

            if (vitalSignField.getSkinCarotenoidScoreVisible().toLowerCase().equalsIgnoreCase("true")) {
                mSkinCarotenoid.setVisibility(View.VISIBLE);
            } else {
                mSkinCarotenoid.setVisibility(View.GONE);
            }
            if (vitalSignField.getBodyFatVisible().toLowerCase().equalsIgnoreCase("true")) {
                mBodyFat.setVisibility(View.VISIBLE);
            } else {
                mBodyFat.setVisibility(View.GONE);
            }
            if (vitalSignField.getBodyMuscleVisible().toLowerCase().equalsIgnoreCase("true")) {
                mBodyMuscle.setVisibility(View.VISIBLE);
            } else {
                mBodyMuscle.setVisibility(View.GONE);
            }
            if (vitalSignField.getPulseOximetryVisible().toLowerCase().equalsIgnoreCase("true")) {
                mPulseOximetry.setVisibility(View.VISIBLE);
            } else {
                mPulseOximetry.setVisibility(View.GONE);
            }
            if (vitalSignField.getWaistmeasurementVisible().toLowerCase().equalsIgnoreCase("true")) {
                mWaistMeasurement.setVisibility(View.VISIBLE);
            } else {
                mWaistMeasurement.setVisibility(View.GONE);
            }
            if (vitalSignField.getHipMeasurementVisible().toLowerCase().equalsIgnoreCase("true")) {
                mHipMeasurement.setVisibility(View.VISIBLE);
            } else {
                mHipMeasurement.setVisibility(View.GONE);
            }
            if (vitalSignField.getBloodSugarVisible().toLowerCase().equalsIgnoreCase("true")) {
                mBloodSugar.setVisibility(View.VISIBLE);
            } else {
                mBloodSugar.setVisibility(View.GONE);
            }
            if (vitalSignField.getB12ShotsVisible().toLowerCase().equalsIgnoreCase("true")) {
                mB12Shots.setVisibility(View.VISIBLE);
            } else {
                mB12Shots.setVisibility(View.GONE);
            }
            if (vitalSignField.getTempTemporalVisible().toLowerCase().equalsIgnoreCase("true")) {
                mTemperatureTemporal.setVisibility(View.VISIBLE);
            } else {
                mTemperatureTemporal.setVisibility(View.GONE);
            }


            // "---Select---" means no unit was chosen, so the label falls back to the inches text.
            // This matches SaveVitalData, which treats any unit other than meters, feet or
            // centimeters as inches. Otherwise the label is the R.string.in text, a space and the
            // unit name as sent. An empty unit therefore yields that text followed by a bare
            // space.
            if (vitalSignField.getHeightDefaultUnit().equalsIgnoreCase("---Select---")) {
                mTHeightUnit.setText(getString(R.string.ininches));
            } else {
                mTHeightUnit.setText(getString(R.string.in) + " " + vitalSignField.getHeightDefaultUnit());
            }
            // Weight falls back to the pounds text in the same way. SaveVitalData treats any
            // weight unit other than kilogram or grams as pounds.
            if (vitalSignField.getWeightDefaultUnit().equalsIgnoreCase("---Select---")) {
                mTWeightUnit.setText(getString(R.string.inpounds));
            } else {
                mTWeightUnit.setText(getString(R.string.in) + " " + vitalSignField.getWeightDefaultUnit());
            }
            // The pulse label shows the configured bounds exactly as sent. Min "40" and max "180"
            // give the beats-per-minute text, "( 40 ", the R.string.to text, " 180)". Empty bounds
            // leave only the parentheses and the to-text.
            mTPulseUnit.setText(getString(R.string.BeatsPerMinute) + " ( " + vitalSignField.getPulseMinValue().toString() + " " + getString(R.string.to) + " " + vitalSignField.getPulseMaxValue().toString() + ")");
            // Respiration reuses the beats-per-minute text and lowercases its max value before
            // showing it.
            mTRespirationUnit.setText(getString(R.string.BeatsPerMinute) + " ( " + vitalSignField.getRespirationMinValue() + " " + getString(R.string.to) + " " + vitalSignField.getRespirationMaxValue().toLowerCase() + ")");
            mTBPSystolicUnit.setText("(" + vitalSignField.getBPSystolicMinValue().toString() + " " + getString(R.string.to) + " " + vitalSignField.getBPSystolicMaxValue().toString() + ")");
            mTBPDiastolicUnit.setText("(" + vitalSignField.getBPDiastolicMinValue().toString() + " " + getString(R.string.to) + " " + vitalSignField.getBPDiastolicMaxValue().toString() + ")");
            // The pain range uses PAinMaxValue, which keeps the spelling used by the model and the
            // response.
            mTPainUnit.setText("(" + vitalSignField.getPainMinValue().toString() + " " + getString(R.string.to) + " " + vitalSignField.getPAinMaxValue().toString() + ")");
            // SaO2 has a fixed percent label and no range. SaveVitalData checks it only for
            // presence when it is required.
            mTSaO2Unit.setText("%");
            // "celsius" in any case selects the Celsius pair and a "C." prefix; any other unit,
            // including "", selects the Fahrenheit pair and "F.". SaveVitalData uses the same unit
            // test to pick its bounds, so the label shows the range the entry is checked against.
            if (vitalSignField.getTempTympDefaultUnit().toLowerCase().equalsIgnoreCase("celsius")) {
                mTTempTympanicUnit.setText("C.(" + vitalSignField.getTempTympCMinValue().toString() + " " + getString(R.string.to) + " " + vitalSignField.getTempTympCMaxValue().toString() + ")");
            } else {
                mTTempTympanicUnit.setText("F.(" + vitalSignField.getTempTympFMinValue().toString() + " " + getString(R.string.to) + " " + vitalSignField.getTempTympFMaxValue().toString() + ")");
            }
            if (vitalSignField.getTempRectalDefaultUnit().toLowerCase().equalsIgnoreCase("celsius")) {
                mTTempRectalUnit.setText("C.(" + vitalSignField.getTempRectalCMinValue().toString() + " " + getString(R.string.to) + " " + vitalSignField.getTempRectalCMaxValue().toString() + ")");
            } else {
                mTTempRectalUnit.setText("F.(" + vitalSignField.getTempRectalFMinValue().toString() + " " + getString(R.string.to) + " " + vitalSignField.getTempRectalFMaxValue().toString() + ")");
            }
            if (vitalSignField.getTempAxillaryDefaultUnit().toLowerCase().equalsIgnoreCase("celsius")) {
                mTTempAxillaryUnit.setText("C.(" + vitalSignField.getTempAxillaryCMinValue().toString() + " " + getString(R.string.to) + " " + vitalSignField.getTempAxillaryCMaxValue().toString() + ")");
            } else {
                mTTempAxillaryUnit.setText("F.(" + vitalSignField.getTempAxillaryFMinValue().toString() + " " + getString(R.string.to) + " " + vitalSignField.getTempAxillaryFMaxValue().toString() + ")");
            }

            if (vitalSignField.getOralDefaultUnit().toLowerCase().equalsIgnoreCase("celsius")) {
                mTOralUnit.setText("C.(" + vitalSignField.getOralCMinValue().toString() + " " + getString(R.string.to) + " " + vitalSignField.getOralCMaxValue().toString() + ")");
            } else {
                mTOralUnit.setText("F.(" + vitalSignField.getOralFMinValue().toString() + " " + getString(R.string.to) + " " + vitalSignField.getOralFMaxValue().toString() + ")");
            }
            if (vitalSignField.getHeadCircumDefaultUnit().equalsIgnoreCase("---Select---")) {
                mTHeadcircumferenceUnit.setText(getString(R.string.ininches));
            } else {
                mTHeadcircumferenceUnit.setText(getString(R.string.in) + " " + vitalSignField.getHeadCircumDefaultUnit());
            }
            // Skin carotenoid has no unit text, and body fat and body muscle are labelled as
            // percentages. None of the three gets a range check.
            mTSkinCarotenoidUnit.setText("");
            mTBodyFatUnit.setText("%");
            mTBodyMuscleUnit.setText("%");
            if (vitalSignField.getWaistmeasurementDefaultUnit().equalsIgnoreCase("---Select---")) {
                mTWaistMeasurementUnit.setText(getString(R.string.ininches));
            } else {
                mTWaistMeasurementUnit.setText(getString(R.string.in) + " " + vitalSignField.getWaistmeasurementDefaultUnit());
            }
            if (vitalSignField.getHipMeasurementDefaultUnit().equalsIgnoreCase("---Select---")) {
                mTHipMeasurementUnit.setText(getString(R.string.ininches));
            } else {
                mTHipMeasurementUnit.setText(getString(R.string.in) + " " + vitalSignField.getHipMeasurementDefaultUnit());
            }
            // Blood sugar and B12 shots show their configured ranges. SaveVitalData checks entries
            // against the same bounds before rounding them.
            mTBloodSugarUnit.setText("("+vitalSignField.getBloodSugarMinValue().toString()+" "+getString(R.string.to)+" "+vitalSignField.getBloodSugarMaxValue()+")");
            mTB12ShotsUnit.setText("("+vitalSignField.getB12ShotsMinValue().toString()+" " + getString(R.string.to) +" "+vitalSignField.getB12ShotsMaxValue()+")");
            // Temporal temperature keeps its Celsius bounds in MinCValue and MaxCValue. The plain
            // MinValue and MaxValue pair is the one shown with "F.".
            if (vitalSignField.getTempTemporalDefaultUnit().toLowerCase().equalsIgnoreCase("celsius")) {
                mTTemperatureTemporalUnit.setText("C.(" + vitalSignField.getTempTemporalMinCValue() + " " + getString(R.string.to) + " " + vitalSignField.getTempTemporalMaxCValue() + ")");
            } else {
                mTTemperatureTemporalUnit.setText("F.(" + vitalSignField.getTempTemporalMinValue() + " " + getString(R.string.to) + " " + vitalSignField.getTempTemporalMaxValue() + ")");
            }


        }

    }


    /**
     * Validates the vitals form against vitalSignField and, when every check passes, converts the
     * entries to the units sent to the server and starts SaveVital. Each failing field gets its
     * message through setError. No check stops the ones after it, so all failures are marked in
     * one pass before the method returns without sending.
     */
    public void SaveVitalData() {

        //------------------------------ SCROLL TO TOP -----------------------------------------
        scrollView.fullScroll(ScrollView.FOCUS_UP);

        // One flag per vital, all starting true. A check only ever sets a flag to false, and the
        // final condition needs all 22 flags to still be true.
        Boolean isHeight = true, isWeight = true, isPulse = true, isRespiration = true,
                isBP_S = true, isBP_D = true, isPain = true,
                istemp_Tym = true, istemp_Rec = true, istemp_Axi = true,
                isHead = true, isPulseOx = true, isSkin = true, isFat = true,
                isMuscle = true, isWaist = true, isHip = true, isBloodSugar = true,
                isB12 = true, isTemporal = true, isOral = true, isSaO2 = true;

        // With vitalSignField null nothing is checked and nothing is sent. In the shown flows the
        // vitals panel, and with it this save button, becomes visible only when vitalSignField is
        // set.
        if (vitalSignField != null) {
            //---------------------------------------- HEIGHT VALIDATION -----------------------------------
            if (vitalSignField.getHeightVisible().toLowerCase().equalsIgnoreCase("true")) {
                // A value is required only when its row is visible and its Req flag is "true".
                // Empty means zero length, so a field holding only spaces passes this check.
                if (vitalSignField.getHeightReq().toLowerCase().equalsIgnoreCase("true")) {
                    if (mEHeight.getText().toString().equals("")) {
                        mEHeight.setError(getString(R.string.PleaseenterHeight));
                        isHeight = false;
                    }
                }
            }
            //------------------------Weight Validation ------------------------
            if (vitalSignField.getWeightVisible().toLowerCase().equalsIgnoreCase("true")) {
                if (vitalSignField.getWeightReq().toLowerCase().equalsIgnoreCase("true")) {
                    if (mEWeight.getText().toString().equalsIgnoreCase("")) {
                        mEWeight.setError(getString(R.string.PleaseenterWeight));
                        isWeight = false;
                    }
                }
            }
            //--------------------------Pulse Validation ------------------------------
            if (vitalSignField.getPulseVisible().toLowerCase().equalsIgnoreCase("true")) {
                if (vitalSignField.getPulseReq().toLowerCase().equalsIgnoreCase("true")) {
                    if (mEPulse.getText().toString().equalsIgnoreCase("")) {
                        mEPulse.setError(getString(R.string.PleaseenterPulse));
                        isPulse = false;
                    }
                }
            }
            // The range check runs for any non-empty entry, visible or not, so a pre-filled hidden
            // field is still checked. Entry and bounds are parsed with Double.valueOf, which
            // throws NumberFormatException on non-numeric text such as an empty bound; nothing in
            // this method catches it. Example: bounds "40" and "180" with entry "200" fail the max
            // test, and the message ends with 40.0, the to-text and 180.0, because doubles print
            // with a decimal.
            if (!mEPulse.getText().toString().equalsIgnoreCase("")) {
                double pulse = Double.valueOf(mEPulse.getText().toString());
                double minvalues = Double.valueOf(vitalSignField.getPulseMinValue());
                double maxvalues = Double.valueOf(vitalSignField.getPulseMaxValue());
                if (minvalues <= pulse && maxvalues >= pulse) {
                } else {
                    isPulse = false;
                    mEPulse.setError(getString(R.string.PleaseenterPulsevaluebetween) + minvalues + " " + getString(R.string.to) + " " + maxvalues);

                }
            }

            //--------------------------Respiration/min Validation ------------------------------
            if (vitalSignField.getRespirationVisible().toLowerCase().equalsIgnoreCase("true")) {
                if (vitalSignField.getRespirationReq().toLowerCase().equalsIgnoreCase("true")) {
                    if (mERespiration.getText().toString().equalsIgnoreCase("")) {
                        mERespiration.setError(getString(R.string.PleaseenterRespiration));
                        isRespiration = false;
                    }
                }
            }
            // Same pattern as pulse, and both bounds are inclusive. With bounds 12 and 20, entries
            // 12 and 20 pass and 20.5 fails.
            if (!mERespiration.getText().toString().equalsIgnoreCase("")) {
                double pulse = Double.valueOf(mERespiration.getText().toString());
                double minvalues = Double.valueOf(vitalSignField.getRespirationMinValue());
                double maxvalues = Double.valueOf(vitalSignField.getRespirationMaxValue());
                if (minvalues <= pulse && maxvalues >= pulse) {
                } else {
                    isRespiration = false;
                    mERespiration.setError(getString(R.string.PleaseenterRespirationbetween) + " " + minvalues + " " + getString(R.string.to) + " " + maxvalues);

                }
            }
//--------------------------------- Systolic validation-------------------------------------------------

            if (vitalSignField.getBPSystolicVisible().toLowerCase().equalsIgnoreCase("true")) {
                if (vitalSignField.getBPSystolicReq().toLowerCase().equalsIgnoreCase("true")) {
                    if (mEBPSystolic.getText().toString().equalsIgnoreCase("")) {
                        mEBPSystolic.setError(getString(R.string.PleaseenterBPSystolic));
                        isBP_S = false;
                    }
                }
            }
            // An empty required systolic value is reported by the required check only, because the
            // range check skips empty text.
            if (!mEBPSystolic.getText().toString().equalsIgnoreCase("")) {
                double pulse = Double.valueOf(mEBPSystolic.getText().toString());
                double minvalues = Double.valueOf(vitalSignField.getBPSystolicMinValue());
                double maxvalues = Double.valueOf(vitalSignField.getBPSystolicMaxValue());
                if (minvalues <= pulse && maxvalues >= pulse) {
                } else {
                    mEBPSystolic.setError(getString(R.string.PleaseenterBPSystolicbetween) + " " + minvalues + " " + getString(R.string.to) + " " + maxvalues);
                    isBP_S = false;

                }
            }
//-------------------------------- Diastolic Validation -------------------------------------------------
            if (vitalSignField.getBPDiastolicVisible().toLowerCase().equalsIgnoreCase("true")) {
                if (vitalSignField.getBPDiastolicReq().toLowerCase().equalsIgnoreCase("true")) {
                    if (mEBPDiastolic.getText().toString().equalsIgnoreCase("")) {
                        mEBPDiastolic.setError(getString(R.string.PleaseenteBPDiastolic));
                        isBP_D = false;
                    }
                }
            }
            // Diastolic is checked on its own bounds. Nothing compares it with the systolic
            // reading.
            if (!mEBPDiastolic.getText().toString().equalsIgnoreCase("")) {
                double pulse = Double.valueOf(mEBPDiastolic.getText().toString());
                double minvalues = Double.valueOf(vitalSignField.getBPDiastolicMinValue());
                double maxvalues = Double.valueOf(vitalSignField.getBPDiastolicMaxValue());
                if (minvalues <= pulse && maxvalues >= pulse) {
                } else {
                    mEBPDiastolic.setError(getString(R.string.PleaseenterBPDiastolicbetween) + " " + minvalues + " " + getString(R.string.to) + " " + maxvalues);
                    isBP_D = false;

                }
            }

            //------------------------ pain --------------------------
            if (vitalSignField.getPainVisible().toLowerCase().equalsIgnoreCase("true")) {
                if (vitalSignField.getPainReq().toLowerCase().equalsIgnoreCase("true")) {
                    if (mEPain.getText().toString().equalsIgnoreCase("")) {
                        mEPain.setError(getString(R.string.PleaseenterPain));
                        isPain = false;
                    }
                }
            }
            // Pain's upper bound comes from PAinMaxValue, the same getter VitalView uses for the
            // label.
            if (!mEPain.getText().toString().equalsIgnoreCase("")) {
                double pain = Double.valueOf(mEPain.getText().toString());
                double minvalues = Double.valueOf(vitalSignField.getPainMinValue());
                double maxvalues = Double.valueOf(vitalSignField.getPAinMaxValue());
                if (minvalues <= pain && maxvalues >= pain) {
                } else {
                    mEPain.setError(getString(R.string.PleaseenterPainbetween) + " " + minvalues + " " + getString(R.string.to) + " " + maxvalues);
                    isPain = false;
                }

            }

            // ----------------------------------- Sa02 ---------------------------------------
            if (vitalSignField.getSaO2Visible().toLowerCase().equalsIgnoreCase("true")) {
                if (vitalSignField.getSaO2Req().toLowerCase().equalsIgnoreCase("true")) {
                    if (mESaO2.getText().toString().equalsIgnoreCase("")) {
                        mESaO2.setError(getString(R.string.PleaseenterSa02));
                        isSaO2 = false;
                    }
                }
            }
//---------------------------------------- Temp Tymp -------------------------------------------------
            if (vitalSignField.getTempTympVisible().toLowerCase().equalsIgnoreCase("true")) {
                if (vitalSignField.getTempTympReq().toLowerCase().equalsIgnoreCase("true")) {
                    if (mETempTympanic.getText().toString().equalsIgnoreCase("")) {
                        mETempTympanic.setError(getString(R.string.PleaseenterTempTympanic));
                        istemp_Tym = false;
                    }
                }
            }
            // The bounds follow the configured unit: "celsius" uses the C pair and any other unit
            // the F pair, so the entry must be in the unit shown on the label. Example: Celsius
            // bounds 35 and 42 accept 37.5, while the same 37.5 checked against Fahrenheit bounds
            // 95 and 108 fails.
            if (!mETempTympanic.getText().toString().equalsIgnoreCase("")) {
                double tempTymp = Double.valueOf(mETempTympanic.getText().toString());
                double minvalues;
                double maxvalues;
                if (vitalSignField.getTempTympDefaultUnit().equalsIgnoreCase("celsius")) {
                    minvalues = Double.valueOf(vitalSignField.getTempTympCMinValue());
                    maxvalues = Double.valueOf(vitalSignField.getTempTympCMaxValue());
                } else {
                    minvalues = Double.valueOf(vitalSignField.getTempTympFMinValue());
                    maxvalues = Double.valueOf(vitalSignField.getTempTympFMaxValue());
                }
                if (minvalues <= tempTymp && maxvalues >= tempTymp) {
                } else {
                    mETempTympanic.setError(getString(R.string.PleaseenterTempTympanicbetween) + " " + minvalues + " " + getString(R.string.to) + " " + maxvalues);
                    istemp_Tym = false;
                }
            }
//---------------------------------------- Temp Rectal -------------------------------------------------
            if (vitalSignField.getTempRectalVisible().toLowerCase().equalsIgnoreCase("true")) {
                if (vitalSignField.getTempRectalReq().toLowerCase().equalsIgnoreCase("true")) {
                    if (mETempRectal.getText().toString().equalsIgnoreCase("")) {
                        mETempRectal.setError(getString(R.string.PleaseenterTempRectal));
                        istemp_Rec = false;
                    }
                }
            }
            // Rectal follows the tympanic pattern with its own unit and bounds. The local named
            // tempTymp here holds the rectal entry.
            if (!mETempRectal.getText().toString().equalsIgnoreCase("")) {
                double tempTymp = Double.valueOf(mETempRectal.getText().toString());
                double minvalues;
                double maxvalues;
                if (vitalSignField.getTempRectalDefaultUnit().equalsIgnoreCase("celsius")) {
                    minvalues = Double.valueOf(vitalSignField.getTempRectalCMinValue());
                    maxvalues = Double.valueOf(vitalSignField.getTempRectalCMaxValue());
                } else {
                    minvalues = Double.valueOf(vitalSignField.getTempRectalFMinValue());
                    maxvalues = Double.valueOf(vitalSignField.getTempRectalFMaxValue());
                }
                if (minvalues <= tempTymp && maxvalues >= tempTymp) {
                } else {
                    mETempRectal.setError(getString(R.string.PleaseenterTempRectalbetween) + " " + minvalues + " " + getString(R.string.to) + " " + maxvalues);
                    istemp_Rec = false;
                }
            }
//---------------------------------------- Temp Axillary -------------------------------------------------
            if (vitalSignField.getTempAxillaryVisible().toLowerCase().equalsIgnoreCase("true")) {
                if (vitalSignField.getTempAxillaryReq().toLowerCase().equalsIgnoreCase("true")) {
                    if (mETempAxillary.getText().toString().equalsIgnoreCase("")) {
                        mETempAxillary.setError(getString(R.string.PleaseenterTempAxillary));
                        istemp_Axi = false;
                    }
                }
            }
            // Axillary does the same with its own unit and bounds. The local tempTymp here holds
            // the axillary entry.
            if (!mETempAxillary.getText().toString().equalsIgnoreCase("")) {
                double tempTymp = Double.valueOf(mETempAxillary.getText().toString());
                double minvalues;
                double maxvalues;
                if (vitalSignField.getTempAxillaryDefaultUnit().equalsIgnoreCase("celsius")) {
                    minvalues = Double.valueOf(vitalSignField.getTempAxillaryCMinValue());
                    maxvalues = Double.valueOf(vitalSignField.getTempAxillaryCMaxValue());
                } else {
                    minvalues = Double.valueOf(vitalSignField.getTempAxillaryFMinValue());
                    maxvalues = Double.valueOf(vitalSignField.getTempAxillaryFMaxValue());
                }
                if (minvalues <= tempTymp && maxvalues >= tempTymp) {
                } else {
                    mETempAxillary.setError(getString(R.string.PleaseenterTempAxillarybetween) + " " + minvalues + " " + getString(R.string.to) + " " + maxvalues);
                    istemp_Axi = false;
                }
            }
//------------------------------------------- Oral ----------------------------------------------------
            if (vitalSignField.getOralVisible().toLowerCase().equalsIgnoreCase("true")) {
                if (vitalSignField.getOralReq().toLowerCase().equalsIgnoreCase("true")) {
                    if (mEOral.getText().toString().equalsIgnoreCase("")) {
                        mEOral.setError(getString(R.string.PleaseenterOral));
                        isOral = false;
                    }
                }
            }
            // Oral temperature is checked with OralDefaultUnit and its own Celsius and Fahrenheit
            // bounds.
            if (!mEOral.getText().toString().equalsIgnoreCase("")) {
                double oral = Double.valueOf(mEOral.getText().toString());
                double minvalues;
                double maxvalues;
                if (vitalSignField.getOralDefaultUnit().equalsIgnoreCase("celsius")) {
                    minvalues = Double.valueOf(vitalSignField.getOralCMinValue());
                    maxvalues = Double.valueOf(vitalSignField.getOralCMaxValue());
                } else {
                    minvalues = Double.valueOf(vitalSignField.getOralFMinValue());
                    maxvalues = Double.valueOf(vitalSignField.getOralFMaxValue());
                }
                if (minvalues <= oral && maxvalues >= oral) {
                } else {
                    mEOral.setError(getString(R.string.PleaseenterOralbetween) + " " + minvalues + " " + getString(R.string.to) + " " + maxvalues);
                    isOral = false;
                }
            }

            // -------------------------------------- Head ----------------------------------------------------
            if (vitalSignField.getHeadVisible().toLowerCase().equalsIgnoreCase("true")) {
                // Head circumference, skin score, body fat, body muscle, pulse oximetry, waist and
                // hip get a presence check only. Any entry passes, and the conversion step below
                // parses them later.
                if (vitalSignField.getHeadReq().toLowerCase().equalsIgnoreCase("true")) {
                    if (mEHeadcircumference.getText().toString().equalsIgnoreCase("")) {
                        mEHeadcircumference.setError(getString(R.string.PleaseenterHeadcircumference));
                        isHead = false;
                    }
                }
            }
            // -------------------------------------- Skin ----------------------------------------------------
            if (vitalSignField.getSkinCarotenoidScoreVisible().toLowerCase().equalsIgnoreCase("true")) {
                if (vitalSignField.getSkinCarotenoidScoreReq().toLowerCase().equalsIgnoreCase("true")) {
                    if (mESkinCarotenoid.getText().toString().equalsIgnoreCase("")) {
                        mESkinCarotenoid.setError(getString(R.string.PleaseenterSkinCarotenoidScore));
                        isSkin = false;
                    }
                }
            }
            // -------------------------------------- BodyFat ----------------------------------------------------
            if (vitalSignField.getBodyFatVisible().toLowerCase().equalsIgnoreCase("true")) {
                if (vitalSignField.getBodyFatReq().toLowerCase().equalsIgnoreCase("true")) {
                    if (mEBodyFat.getText().toString().equalsIgnoreCase("")) {
                        mEBodyFat.setError(getString(R.string.PleaseenterBodyFat));
                        isFat = false;
                    }
                }
            }
            // -------------------------------------- BodyMuscle ----------------------------------------------------
            if (vitalSignField.getBodyMuscleVisible().toLowerCase().equalsIgnoreCase("true")) {
                if (vitalSignField.getBodyMuscleReq().toLowerCase().equalsIgnoreCase("true")) {
                    if (mEBodyMuscle.getText().toString().equalsIgnoreCase("")) {
                        mEBodyMuscle.setError(getString(R.string.PleaseenterBodyMuscle));
                        isMuscle = false;
                    }
                }
            }
            // -------------------------------------- PulseOximetry ----------------------------------------------------
            if (vitalSignField.getPulseOximetryVisible().toLowerCase().equalsIgnoreCase("true")) {
                if (vitalSignField.getPulseOximetryReq().toLowerCase().equalsIgnoreCase("true")) {
                    if (mEPulseOximetry.getText().toString().equalsIgnoreCase("")) {
                        mEPulseOximetry.setError(getString(R.string.PleaseenterPulseOximetry));
                        isPulseOx = false;
                    }
                }
            }
            // -------------------------------------- Waistmeasurement ----------------------------------------------------
            if (vitalSignField.getWaistmeasurementVisible().toLowerCase().equalsIgnoreCase("true")) {
                if (vitalSignField.getWaistmeasurementReq().toLowerCase().equalsIgnoreCase("true")) {
                    if (mEWaistMeasurement.getText().toString().equalsIgnoreCase("")) {
                        mEWaistMeasurement.setError(getString(R.string.PleaseenterWaistMeasurement));
                        isWaist = false;
                    }
                }
            }
            // -------------------------------------- HipMeasurement ----------------------------------------------------
            if (vitalSignField.getHipMeasurementVisible().toLowerCase().equalsIgnoreCase("true")) {
                if (vitalSignField.getHipMeasurementReq().toLowerCase().equalsIgnoreCase("true")) {
                    if (mEHipMeasurement.getText().toString().equalsIgnoreCase("")) {
                        mEHipMeasurement.setError(getString(R.string.PleaseenterHipMeasurement));
                        isHip = false;
                    }
                }
            }
            // -------------------------------------- BloodSugar ----------------------------------------------------

            if (vitalSignField.getBloodSugarVisible().toLowerCase().equalsIgnoreCase("true")) {
                if (vitalSignField.getBloodSugarReq().toLowerCase().equalsIgnoreCase("true")) {
                    if (mEBloodSugar.getText().toString().equalsIgnoreCase("")) {
                        mEBloodSugar.setError(getString(R.string.PleaseenterBloodSugar));
                        isBloodSugar = false;
                    }
                }
            }
            // Blood sugar is range-checked before rounding. With min 70, the entry 69.6 fails even
            // though it would be sent as 70.
            if (!mEBloodSugar.getText().toString().equalsIgnoreCase("")) {
                double bloodSugar = Double.valueOf(mEBloodSugar.getText().toString());
                double minvalues = Double.valueOf(vitalSignField.getBloodSugarMinValue());
                double maxvalues = Double.valueOf(vitalSignField.getBloodSugarMaxValue());
                if (minvalues <= bloodSugar && maxvalues >= bloodSugar) {
                } else {
                    mEBloodSugar.setError(getString(R.string.PleaseenterBloodSugarbetween) + " " + minvalues + " " + getString(R.string.to) + " " + maxvalues);
                    isBloodSugar = false;
                }

            }

            // -------------------------------------- B12Shots ----------------------------------------------------
            if (vitalSignField.getB12ShotsVisible().toLowerCase().equalsIgnoreCase("true")) {
                if (vitalSignField.getB12ShotsReq().toLowerCase().equalsIgnoreCase("true")) {
                    if (mEB12Shots.getText().toString().equalsIgnoreCase("")) {
                        mEB12Shots.setError(getString(R.string.PleaseenterB12Shorts));
                        isB12 = false;
                    }
                }
            }
            // B12 shots are also checked unrounded and sent rounded to the nearest whole number.
            if (!mEB12Shots.getText().toString().equalsIgnoreCase("")) {
                double b12 = Double.valueOf(mEB12Shots.getText().toString());
                double minvalues = Double.valueOf(vitalSignField.getB12ShotsMinValue());
                double maxvalues = Double.valueOf(vitalSignField.getB12ShotsMaxValue());
                if (minvalues <= b12 && maxvalues >= b12) {
                } else {
                    mEB12Shots.setError(getString(R.string.PleaseenterB12Shortsbetween) + " " + minvalues + " " + getString(R.string.to) + " " + maxvalues);
                    isB12 = false;
                }
            }
            // -------------------------------------- TempTemporal ----------------------------------------------------
            if (vitalSignField.getTempTemporalVisible().toLowerCase().equalsIgnoreCase("true")) {
                if (vitalSignField.getTempTemporalReq().toLowerCase().equalsIgnoreCase("true")) {
                    if (mETemperatureTemporal.getText().toString().equalsIgnoreCase("")) {
                        mETemperatureTemporal.setError(getString(R.string.PleaseenterTemperatureTemporal));
                        isTemporal = false;
                    }
                }
            }

            // Temporal bounds come from MinCValue and MaxCValue for Celsius, and from MinValue and
            // MaxValue otherwise.
            if (!mETemperatureTemporal.getText().toString().equalsIgnoreCase("")) {
                double tempTemporal = Double.valueOf(mETemperatureTemporal.getText().toString());
                double minvalues;
                double maxvalues;
                if (vitalSignField.getTempTemporalDefaultUnit().equalsIgnoreCase("celsius")) {
                    minvalues = Double.valueOf(vitalSignField.getTempTemporalMinCValue());
                    maxvalues = Double.valueOf(vitalSignField.getTempTemporalMaxCValue());
                } else {
                    minvalues = Double.valueOf(vitalSignField.getTempTemporalMinValue());
                    maxvalues = Double.valueOf(vitalSignField.getTempTemporalMaxValue());
                }
                if (minvalues <= tempTemporal && maxvalues >= tempTemporal) {
                } else {
                    mETemperatureTemporal.setError(getString(R.string.PleaseenterTemperatureTemporalbetween) + " " + minvalues + " " + getString(R.string.to) + " " + maxvalues);
                    isTemporal = false;
                }
            }

            // Values are converted and sent only when all 22 flags are still true. Otherwise the
            // method ends and the errors stay on the fields.
            if (isHeight && isWeight && isPulse && isRespiration &&
                    isBP_S && isBP_D && isPain && isSaO2 && istemp_Tym &&
                    istemp_Rec && istemp_Axi && isOral && isHead && isSkin && isFat && isMuscle
                    && isPulseOx && isWaist && isHip && isBloodSugar && isB12 && isTemporal) {
                // Converted values start at 0.0. An empty entry makes Double.valueOf throw, the
                // catch skips the assignment, and the value is sent as "0.0".
                Double sHeight = 0.0;
                Double sWeight = 0.0;
                Double sTemp_Tymp = 0.0;
                Double sTemp_Rectal = 0.0;
                Double sTemp_Axillary = 0.0;
                Double sOral = 0.0;
                Double sheadCircumference = 0.0;
                Double sWaistmeasurement = 0.0;
                Double sHipMeasurement = 0.0;
                Double sTemperatureTemporal = 0.0;

                try {
                    // Height is sent in inches. Meters are divided by 0.0254, feet multiplied by
                    // 12 and centimeters divided by 2.54; any other unit, "---Select---" and ""
                    // included, is taken as inches already. Example: 1.75 meters gives about 68.90
                    // inches, and 170 centimeters about 66.93.
                    if (vitalSignField.getHeightDefaultUnit().toLowerCase().equalsIgnoreCase("meters")) {
                        sHeight = Meters(Double.valueOf(mEHeight.getText().toString()));
                    } else if (vitalSignField.getHeightDefaultUnit().toLowerCase().equalsIgnoreCase("feet")) {
                        sHeight = Feet(Double.valueOf(mEHeight.getText().toString()));
                    } else if (vitalSignField.getHeightDefaultUnit().toLowerCase().equalsIgnoreCase("centimeters")) {
                        sHeight = Centimeters(Double.valueOf(mEHeight.getText().toString()));
                    } else {
                        sHeight = Double.valueOf(mEHeight.getText().toString());
                    }
                } catch (NumberFormatException e) {
                    // p must not have been a valid number.
                    e.printStackTrace();
                }

                //------------------------------- Weight conversion --------------------------------------------
                try {
                    // Weight is sent in pounds: kilograms are multiplied by 2.2046, grams divided
                    // by 453.59237, and anything else is sent as entered. Example: 70 kilogram
                    // gives 154.322, and 500 grams about 1.102.
                    if (vitalSignField.getWeightDefaultUnit().toLowerCase().equalsIgnoreCase("kilogram")) {
                        sWeight = Kilograms(Double.valueOf(mEWeight.getText().toString()));
                    } else if (vitalSignField.getWeightDefaultUnit().toLowerCase().equalsIgnoreCase("grams")) {
                        sWeight = Grams(Double.valueOf(mEWeight.getText().toString()));
                    } else {
                        sWeight = Double.valueOf(mEWeight.getText().toString());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                //-------------------------------------- TempTymp------------------------------------------------

                try {
                    // Temperatures are sent in Fahrenheit. A Celsius entry goes through
                    // Fahrenheit(), so 37 becomes 37 × 9 / 5 + 32 = 98.6; a Fahrenheit entry is
                    // sent as typed.
                    if (vitalSignField.getTempTympDefaultUnit().toLowerCase().equalsIgnoreCase("Celsius")) {
                        sTemp_Tymp = Fahrenheit(Double.valueOf(mETempTympanic.getText().toString()));
                    } else {
                        sTemp_Tymp = Double.valueOf(mETempTympanic.getText().toString());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                //-------------------------------------- Temp_Rectal ------------------------------------------------
                try {
                    // Each temperature has its own try, so an empty or unparsable entry leaves
                    // only that one value at 0.0.
                    if (vitalSignField.getTempRectalDefaultUnit().toLowerCase().equalsIgnoreCase("Celsius")) {
                        sTemp_Rectal = Fahrenheit(Double.valueOf(mETempRectal.getText().toString()));
                    } else {
                        sTemp_Rectal = Double.valueOf(mETempRectal.getText().toString());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                //-------------------------------------------- sTemp_Axillary --------------------------------------------
                try {
                    if (vitalSignField.getTempAxillaryDefaultUnit().toLowerCase().equalsIgnoreCase("Celsius")) {
                        sTemp_Axillary = Fahrenheit(Double.valueOf(mETempAxillary.getText().toString()));
                    } else {
                        sTemp_Axillary = Double.valueOf(mETempAxillary.getText().toString());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                //---------------------------------------- sOral ------------------------------------------------------
                try {
                    if (vitalSignField.getOralDefaultUnit().toLowerCase().equalsIgnoreCase("Celsius")) {
                        sOral = Fahrenheit(Double.valueOf(mEOral.getText().toString()));
                    } else {
                        sOral = Double.valueOf(mEOral.getText().toString());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                //--------------------------------------- sheadCircumference --------------------------------------------
                try {
                    // Head circumference uses the same length conversions as height, chosen by
                    // HeadCircumDefaultUnit.
                    if (vitalSignField.getHeadCircumDefaultUnit().toLowerCase().equalsIgnoreCase("meters")) {
                        sheadCircumference = Meters(Double.valueOf(mEHeadcircumference.getText().toString()));
                    } else if (vitalSignField.getHeadCircumDefaultUnit().toLowerCase().equalsIgnoreCase("feet")) {
                        sheadCircumference = Feet(Double.valueOf(mEHeadcircumference.getText().toString()));
                    } else if (vitalSignField.getHeadCircumDefaultUnit().toLowerCase().equalsIgnoreCase("centimeters")) {
                        sheadCircumference = Centimeters(Double.valueOf(mEHeadcircumference.getText().toString()));
                    } else {
                        sheadCircumference = Double.valueOf(mEHeadcircumference.getText().toString());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                //------------------------------------------ sWaistmeasurement ------------------------------------------
                try {
                    // Waist and hip also convert to inches with the height rules, each driven by
                    // its own default unit.
                    if (vitalSignField.getWaistmeasurementDefaultUnit().toLowerCase().equalsIgnoreCase("meters")) {
                        sWaistmeasurement = Meters(Double.valueOf(mEWaistMeasurement.getText().toString()));
                    } else if (vitalSignField.getWaistmeasurementDefaultUnit().toLowerCase().equalsIgnoreCase("feet")) {
                        sWaistmeasurement = Feet(Double.valueOf(mEWaistMeasurement.getText().toString()));
                    } else if (vitalSignField.getWaistmeasurementDefaultUnit().toLowerCase().equalsIgnoreCase("centimeters")) {
                        sWaistmeasurement = Centimeters(Double.valueOf(mEWaistMeasurement.getText().toString()));
                    } else {
                        sWaistmeasurement = Double.valueOf(mEWaistMeasurement.getText().toString());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                //----------------------------------------- HipMeasurement -------------------------------------------
                try {
                    if (vitalSignField.getHipMeasurementDefaultUnit().toLowerCase().equalsIgnoreCase("meters")) {
                        sHipMeasurement = Meters(Double.valueOf(mEHipMeasurement.getText().toString()));
                    } else if (vitalSignField.getHipMeasurementDefaultUnit().toLowerCase().equalsIgnoreCase("feet")) {
                        sHipMeasurement = Feet(Double.valueOf(mEHipMeasurement.getText().toString()));
                    } else if (vitalSignField.getHipMeasurementDefaultUnit().toLowerCase().equalsIgnoreCase("centimeters")) {
                        sHipMeasurement = Centimeters(Double.valueOf(mEHipMeasurement.getText().toString()));
                    } else {
                        sHipMeasurement = Double.valueOf(mEHipMeasurement.getText().toString());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                //------------------------------------------- TempTemporal ---------------------------------------------
                try {
                    if (vitalSignField.getTempTemporalDefaultUnit().toLowerCase().equalsIgnoreCase("Celsius")) {
                        // The length checks skip parsing an empty entry. The result is 0.0 either
                        // way, the same as when the catch handles it.
                        if (mETemperatureTemporal.getText().toString().length() != 0) {
                            sTemperatureTemporal = Fahrenheit(Double.valueOf(mETemperatureTemporal.getText().toString()));
                        }

                    } else {
                        if (mETemperatureTemporal.getText().toString().length() != 0) {
                            sTemperatureTemporal = Double.valueOf(mETemperatureTemporal.getText().toString());
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // These values are sent without unit conversion. The parses below have no catch
                // around them, and empty entries stay at 0.0 or 0.
                Double p1 = 0.0, p2 = 0.0, p3 = 0.0, p4 = 0.0;
                Integer p5 = 0, p6 = 0;
                Double p7 = 0.0, p8 = 0.0, p9 = 0.0, p10 = 0.0;
                Integer p11 = 0, p12 = 0;
                if (mEBPSystolic.getText().toString().equalsIgnoreCase("")) {
                } else {
                    p1 = Double.valueOf(mEBPSystolic.getText().toString());
                }
                if (mEBPDiastolic.getText().toString().equalsIgnoreCase("")) {
                } else {
                    p2 = Double.valueOf(mEBPDiastolic.getText().toString());
                }
                if (mEPulse.getText().toString().equalsIgnoreCase("")) {
                } else {
                    p3 = Double.valueOf(mEPulse.getText().toString());
                }
                if (mERespiration.getText().toString().equalsIgnoreCase("")) {
                } else {
                    p4 = Double.valueOf(mERespiration.getText().toString());
                }
                if (mEPain.getText().toString().equalsIgnoreCase("")) {
                } else {
                    // Pain, SaO2, blood sugar and B12 are sent as whole numbers. Math.round gives
                    // the nearest long, rounding halves up, and the cast makes it an int. Example:
                    // "97.5" gives 98 and "97.4" gives 97.
                    p5 = (int) Math.round(Double.valueOf(mEPain.getText().toString()));
                }
                if (mESaO2.getText().toString().equalsIgnoreCase("")) {
                } else {
                    p6 = (int) Math.round(Double.valueOf(mESaO2.getText().toString()));
                }
                if (mEBodyFat.getText().toString().equalsIgnoreCase("")) {
                } else {
                    p7 = Double.valueOf(mEBodyFat.getText().toString());
                }
                if (mEBodyMuscle.getText().toString().equalsIgnoreCase("")) {
                } else {
                    p8 = Double.valueOf(mEBodyMuscle.getText().toString());
                }
                if (mESkinCarotenoid.getText().toString().equalsIgnoreCase("")) {
                } else {
                    p9 = Double.valueOf(mESkinCarotenoid.getText().toString());
                }
                if (mEPulseOximetry.getText().toString().equalsIgnoreCase("")) {
                } else {
                    p10 = Double.valueOf(mEPulseOximetry.getText().toString());
                }
                if (mEBloodSugar.getText().toString().equalsIgnoreCase("")) {
                } else {
                    p11 = (int) Math.round(Double.valueOf(mEBloodSugar.getText().toString()));
                }
                if (mEB12Shots.getText().toString().equalsIgnoreCase("")) {
                } else {
                    p12 = (int) Math.round(Double.valueOf(mEB12Shots.getText().toString()));
                }
                //--------------------------------------------  SaveVital Call ---------------------------------------------------
                SaveVital saveVital = new SaveVital(vitalSignField.getVitalSettingID(),
                        String.valueOf(sHeight),
                        String.valueOf(sWeight),
                        String.valueOf(p1),
                        String.valueOf(p2),
                        String.valueOf(p3),
                        String.valueOf(sTemp_Tymp),
                        String.valueOf(sOral),
                        String.valueOf(p4),
                        String.valueOf(sheadCircumference),
                        String.valueOf(p5),
                        String.valueOf(p6),
                        String.valueOf(p7),
                        String.valueOf(p8),
                        String.valueOf(p9),
                        String.valueOf(p10),
                        String.valueOf(sWaistmeasurement),
                        String.valueOf(sHipMeasurement),
                        String.valueOf(sTemp_Rectal),
                        String.valueOf(sTemp_Axillary),
                        String.valueOf(p11),
                        String.valueOf(p12),
                        String.valueOf(sTemperatureTemporal));
                // The SaveVital arguments are positional Strings and must follow the constructor's
                // order: height, weight, systolic, diastolic, pulse, tympanic, oral, respiration,
                // head, pain, SaO2, body fat, body muscle, skin score, pulse oximetry, waist, hip,
                // rectal, axillary, blood sugar, B12, temporal. String.valueOf prints doubles with
                // a decimal, such as 0.0 or 68.89763779527559, and ints without one.
                saveVital.execute();

            }


        }

    }


    /*-------------------------------- Calculate ---------------------------------------------*/

    public Double Feet(Double Value) {

        // Feet to inches: 5.5 feet gives 66.0. SaveVitalData uses it when sending, and InchToFeet
        // undoes it when the form is pre-filled.
        return Value * 12;
    }

    public Double InchToFeet(Double Value) {

        // Inches to feet: 66 gives 5.5.
        return Value / 12;
    }

    public Double Meters(Double Value) {

        // Meters to inches: 1.75 gives about 68.90.
        return Value / 0.0254;
    }

    public Double InchToMeters(Double Value) {

        // Inches to meters: 68.9 gives about 1.750.
        return Value * 0.0254;
    }

    public Double Centimeters(Double Value) {

        // Centimeters to inches: 170 gives about 66.93.
        return Value / 2.54;
    }

    public Double InchToCentimeters(Double Value) {

        // Inches to centimeters: 66.93 gives about 170.0.
        return Value * 2.54;
    }

    public Double Kilograms(Double Value) {

        // Kilograms to pounds with the factor 2.2046: 70 gives 154.322. PoundToKilograms divides
        // by the same factor, so a value sent and pre-filled again comes back unchanged apart from
        // floating-point rounding.
        return Value * 2.2046;
    }

    public Double PoundToKilograms(Double Value) {

        // Pounds to kilograms: 154.322 gives 70.0.
        return Value / 2.2046;
    }

    public Double Grams(Double Value) {

        // Grams to pounds: 453.59237 grams make one pound, so 1000 grams give about 2.2046.
        return Value / 453.59237;
    }
    public Double PoundToGrams(Double Value) {

        // Pounds to grams: 1 gives 453.59237, the inverse of Grams.
        return Value * 453.59237;
    }

    public Double Fahrenheit(Double Value) {

        // Celsius to Fahrenheit: 37 gives 98.6 and 0 gives 32.
        return (Value * 9) / 5 + 32;
    }

    // Converts a Fahrenheit value to Celsius
    public Double CelsiusToFahrenheit(Double Value) {

        // Example: 98.6 gives 37.0 and 32 gives 0. GetCheckInData uses it to show Fahrenheit
        // values in Celsius when the form is configured for Celsius.
        return (Value - 32) / 1.8;
    }

    /*-------------------------------- API Call -----------------------------------------------*/
    public class GetCheckInData extends AsyncTask<Void, Void, Void> {
        /**
         * Root of the response. It stays null when the call throws, and onPostExecute treats null
         * as a failed load.
         */
        SoapObject s_response;
        /**
         * Credentials and the physician id are read from shared preferences when the task object
         * is built, before the background call starts.
         */
        public String userName = SharedPreferenceUtils.getInstance().getLoginUser(CheckInActivity.this);
        public String myPass = SharedPreferenceUtils.getInstance().getPassword(CheckInActivity.this);
        public String PhyID = SharedPreferenceUtils.getInstance().getPhysicianId(CheckInActivity.this);
        CustomProgressBar mProgressDialog;

        /**
         * Resets the shared room list so rooms from an earlier load never carry over; the parser
         * only appends to it.
         */
        public GetCheckInData() {
            roomDatas = new ArrayList<>();
            mProgressDialog = new CustomProgressBar(CheckInActivity.this, "");

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress bar and locks the orientation for the duration of the call.
            // onPostExecute dismisses and unlocks both.
            mProgressDialog.show();
            Constant.lockScreenOrientation(CheckInActivity.this);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Stays "no" unless the Response element says otherwise. Only "yes", in any case, ends
            // the screen at once.
            String Checkin = "no";
            try {
                // A null response makes all four step buttons unclickable, which leaves the back
                // controls as the only way out. No message is shown.
                if (s_response == null) {
                    btn_save_room.setClickable(false);
                    btn_skip_room.setClickable(false);
                    btn_save_vital.setClickable(false);
                    btn_skip_vital.setClickable(false);
                } else {
                    // The result is read from the diffgram and NewDataSet layout of a serialized
                    // DataSet. The blocks below cast and navigate without guards of their own, so
                    // any exception jumps to the outer catch and leaves the later parts unparsed.
                    SoapObject diffgram = (SoapObject) s_response.getProperty("diffgram");
                    // With an empty diffgram nothing is parsed: roomDatas stays empty and
                    // vitalSignField null, so the panel logic below calls CheckIn at once.
                    if (diffgram.getPropertyCount() > 0) {
                        SoapObject new_dataset = null;
                        new_dataset = (SoapObject) diffgram.getProperty("NewDataSet");
                        SoapObject table;
                        // ksoap2 renders an empty element as the text "anyType{}". Each string
                        // read here removes that text, so an empty element becomes "".
                        if (new_dataset.hasProperty("Response")) {
                            table = (SoapObject) new_dataset.getProperty("Response");
                            if (table.hasProperty("CheckIn")) {
                                if (table.hasProperty("CheckIn")) {
                                    Checkin = table.getPropertyAsString("CheckIn").replace("anyType{}", "");
                                } else {
                                    Checkin = "";
                                }
                            }
                        }
                        // Each room is its own child of NewDataSet, so the loop scans every child
                        // and keeps the ones carrying RoomId. Children such as Response or
                        // VitalSignField lack it and are skipped. Rooms are appended in response
                        // order, duplicates included.
                        if (new_dataset.hasProperty("RoomData")) {

                            for (int i = 0; i < new_dataset.getPropertyCount(); i++) {
                                // Every child is cast to SoapObject. A child that is not one
                                // throws ClassCastException, which ends parsing through the outer
                                // catch.
                                table = (SoapObject) new_dataset.getProperty(i);
                                if (table.hasProperty("RoomId")) {
                                    String RoomId = "", RoomDesc = "";
                                    if (table.hasProperty("RoomId")) {
                                        RoomId = table.getPropertyAsString("RoomId").replace("anyType{}", "");
                                    } else {
                                        RoomId = "";
                                    }
                                    if (table.hasProperty("RoomDesc")) {
                                        RoomDesc = table.getPropertyAsString("RoomDesc").replace("anyType{}", "");
                                    } else {
                                        RoomDesc = "";
                                    }
                                    RoomData roomData = new RoomData(RoomId, RoomDesc);
                                    roomDatas.add(roomData);
                                }
                            }

                        }
                        // Only the first VitalSignField element is read, and only when it carries
                        // VitalSettingID. Otherwise vitalSignField keeps its earlier value, which
                        // is null on a first load.
                        if (new_dataset.hasProperty("VitalSignField")) {
                            table = (SoapObject) new_dataset.getProperty("VitalSignField");
                            if (table.hasProperty("VitalSettingID")) {
                                String VitalSettingID = "", BPSystolicMinValue = "", BPSystolicMaxValue = "", BPDiastolicMinValue = "",
                                        BPDiastolicMaxValue = "", PulseMinValue = "", PulseMaxValue = "", RespirationMinValue = "",
                                        RespirationMaxValue = "", TempTympFMinValue = "", TempTympFMaxValue = "", TempTympCMinValue = "",
                                        TempTympCMaxValue = "", OralFMinValue = "", OralFMaxValue = "", OralCMinValue = "",
                                        OralCMaxValue = "", HeightDefaultUnit = "", WeightDefaultUnit = "", TempTympDefaultUnit = "",
                                        OralDefaultUnit = "", HeadCircumDefaultUnit = "", HeightReq = "", WeightReq = "", HeadReq = "",
                                        TempTympReq = "", OralReq = "", PulseReq = "", RespirationReq = "", BPSystolicReq = "", BPDiastolicReq = "",
                                        PainReq = "", SaO2Req = "", HeightVisible = "", WeightVisible = "", HeadVisible = "", TempTympVisible = "",
                                        OralVisible = "", PulseVisible = "", RespirationVisible = "", BPSystolicVisible = "",
                                        BPDiastolicVisible = "", PainVisible = "", SaO2Visible = "", PulseOximetryVisible = "", PulseOximetryReq = "",
                                        BodyFatVisible = "", BodyFatReq = "", BodyMuscleVisible = "", BodyMuscleReq = "", SkinCarotenoidScoreVisible = "",
                                        SkinCarotenoidScoreReq = "", WaistmeasurementVisible = "", WaistmeasurementReq = "", WaistmeasurementDefaultUnit = "",
                                        TempAxillaryFMinValue = "", TempAxillaryCMinValue = "", TempAxillaryFMaxValue = "", TempAxillaryCMaxValue = "",
                                        TempAxillaryReq = "", TempAxillaryVisible = "", TempRectalFMinValue = "", TempRectalFMaxValue = "",
                                        TempRectalCMinValue = "", TempRectalCMaxValue = "", TempRectalReq = "", TempRectalVisible = "",
                                        TempAxillaryDefaultUnit = "", TempRectalDefaultUnit = "", PainMinValue = "", PAinMaxValue = "",
                                        standardUnits = "", BloodSugarVisible = "", BloodSugarReq = "", nullBloodSugarMinValue = "",
                                        BloodSugarMaxValue = "", BloodSugarMinValue = "", BloodSugar = "", B12ShotsVisible = "", B12ShotsReq = "",
                                        B12ShotsMinValue = "", B12ShotsMaxValue = "", TempTemporalVisible = "", TempTemporalReq = "",
                                        TempTemporalMinValue = "", TempTemporalMaxValue = "", TempTemporalDefaultUnit = "",
                                        TempTemporalMinCValue = "", TempTemporalMaxCValue = "", HipMeasurementVisible = "",
                                        HipMeasurementReq = "", HipMeasurementDefaultUnit = "";
                                // Each property follows one pattern: a present value is read with
                                // "anyType{}" removed, and a missing one becomes "", so no value
                                // passed on from here is null. SaveVitalData treats a "" unit as
                                // inches or pounds, and VitalView treats it as Fahrenheit for
                                // temperatures.
                                if (table.hasProperty("VitalSettingID")) {
                                    VitalSettingID = table.getPropertyAsString("VitalSettingID").replace("anyType{}", "");
                                } else {
                                    VitalSettingID = "";
                                }
                                if (table.hasProperty("BPSystolicMinValue")) {
                                    BPSystolicMinValue = table.getPropertyAsString("BPSystolicMinValue").replace("anyType{}", "");
                                } else {
                                    BPSystolicMinValue = "";
                                }
                                if (table.hasProperty("BPSystolicMaxValue")) {
                                    BPSystolicMaxValue = table.getPropertyAsString("BPSystolicMaxValue").replace("anyType{}", "");
                                } else {
                                    BPSystolicMaxValue = "";
                                }
                                if (table.hasProperty("BPDiastolicMinValue")) {
                                    BPDiastolicMinValue = table.getPropertyAsString("BPDiastolicMinValue").replace("anyType{}", "");
                                } else {
                                    BPDiastolicMinValue = "";
                                }
                                if (table.hasProperty("BPDiastolicMaxValue")) {
                                    BPDiastolicMaxValue = table.getPropertyAsString("BPDiastolicMaxValue").replace("anyType{}", "");
                                } else {
                                    BPDiastolicMaxValue = "";
                                }
                                // The pulse bounds feed both the label in VitalView and the range
                                // check in SaveVitalData, so they must be numeric text whenever a
                                // pulse value is entered.
                                if (table.hasProperty("PulseMinValue")) {
                                    PulseMinValue = table.getPropertyAsString("PulseMinValue").replace("anyType{}", "");
                                } else {
                                    PulseMinValue = "";
                                }
                                if (table.hasProperty("PulseMaxValue")) {
                                    PulseMaxValue = table.getPropertyAsString("PulseMaxValue").replace("anyType{}", "");
                                } else {
                                    PulseMaxValue = "";
                                }
                                if (table.hasProperty("RespirationMinValue")) {
                                    RespirationMinValue = table.getPropertyAsString("RespirationMinValue").replace("anyType{}", "");
                                } else {
                                    RespirationMinValue = "";
                                }
                                if (table.hasProperty("RespirationMaxValue")) {
                                    RespirationMaxValue = table.getPropertyAsString("RespirationMaxValue").replace("anyType{}", "");
                                } else {
                                    RespirationMaxValue = "";
                                }
                                // Tympanic bounds come as two pairs, Fahrenheit and Celsius.
                                // TempTympDefaultUnit decides which pair is shown and checked.
                                if (table.hasProperty("TempTympFMinValue")) {
                                    TempTympFMinValue = table.getPropertyAsString("TempTympFMinValue").replace("anyType{}", "");
                                } else {
                                    TempTympFMinValue = "";
                                }
                                if (table.hasProperty("TempTympFMaxValue")) {
                                    TempTympFMaxValue = table.getPropertyAsString("TempTympFMaxValue").replace("anyType{}", "");
                                } else {
                                    TempTympFMaxValue = "";
                                }
                                if (table.hasProperty("TempTympCMinValue")) {
                                    TempTympCMinValue = table.getPropertyAsString("TempTympCMinValue").replace("anyType{}", "");
                                } else {
                                    TempTympCMinValue = "";
                                }
                                if (table.hasProperty("TempTympCMaxValue")) {
                                    TempTympCMaxValue = table.getPropertyAsString("TempTympCMaxValue").replace("anyType{}", "");
                                } else {
                                    TempTympCMaxValue = "";
                                }
                                // Oral bounds come as Fahrenheit and Celsius pairs as well, chosen
                                // by OralDefaultUnit.
                                if (table.hasProperty("OralFMinValue")) {
                                    OralFMinValue = table.getPropertyAsString("OralFMinValue").replace("anyType{}", "");
                                } else {
                                    OralFMinValue = "";
                                }
                                if (table.hasProperty("OralFMaxValue")) {
                                    OralFMaxValue = table.getPropertyAsString("OralFMaxValue").replace("anyType{}", "");
                                } else {
                                    OralFMaxValue = "";
                                }
                                if (table.hasProperty("OralCMinValue")) {
                                    OralCMinValue = table.getPropertyAsString("OralCMinValue").replace("anyType{}", "");
                                } else {
                                    OralCMinValue = "";
                                }
                                if (table.hasProperty("OralCMaxValue")) {
                                    OralCMaxValue = table.getPropertyAsString("OralCMaxValue").replace("anyType{}", "");
                                } else {
                                    OralCMaxValue = "";
                                }
                                // The default units drive the labels in VitalView, the conversions
                                // in SaveVitalData and the conversions for the VisitVitals prefill
                                // below.
                                if (table.hasProperty("HeightDefaultUnit")) {
                                    HeightDefaultUnit = table.getPropertyAsString("HeightDefaultUnit").replace("anyType{}", "");
                                } else {
                                    HeightDefaultUnit = "";
                                }
                                if (table.hasProperty("WeightDefaultUnit")) {
                                    WeightDefaultUnit = table.getPropertyAsString("WeightDefaultUnit").replace("anyType{}", "");
                                } else {
                                    WeightDefaultUnit = "";
                                }
                                if (table.hasProperty("TempTympDefaultUnit")) {
                                    TempTympDefaultUnit = table.getPropertyAsString("TempTympDefaultUnit").replace("anyType{}", "");
                                } else {
                                    TempTympDefaultUnit = "";
                                }
                                if (table.hasProperty("OralDefaultUnit")) {
                                    OralDefaultUnit = table.getPropertyAsString("OralDefaultUnit").replace("anyType{}", "");
                                } else {
                                    OralDefaultUnit = "";
                                }
                                if (table.hasProperty("HeadCircumDefaultUnit")) {
                                    HeadCircumDefaultUnit = table.getPropertyAsString("HeadCircumDefaultUnit").replace("anyType{}", "");
                                } else {
                                    HeadCircumDefaultUnit = "";
                                }
                                // Req flags are compared with "true" ignoring case. Any other
                                // text, "" included, makes the value optional.
                                if (table.hasProperty("HeightReq")) {
                                    HeightReq = table.getPropertyAsString("HeightReq").replace("anyType{}", "");
                                } else {
                                    HeightReq = "";
                                }
                                if (table.hasProperty("WeightReq")) {
                                    WeightReq = table.getPropertyAsString("WeightReq").replace("anyType{}", "");
                                } else {
                                    WeightReq = "";
                                }
                                if (table.hasProperty("HeadReq")) {
                                    HeadReq = table.getPropertyAsString("HeadReq").replace("anyType{}", "");
                                } else {
                                    HeadReq = "";
                                }
                                if (table.hasProperty("TempTympReq")) {
                                    TempTympReq = table.getPropertyAsString("TempTympReq").replace("anyType{}", "");
                                } else {
                                    TempTympReq = "";
                                }
                                if (table.hasProperty("OralReq")) {
                                    OralReq = table.getPropertyAsString("OralReq").replace("anyType{}", "");
                                } else {
                                    OralReq = "";
                                }
                                if (table.hasProperty("PulseReq")) {
                                    PulseReq = table.getPropertyAsString("PulseReq").replace("anyType{}", "");
                                } else {
                                    PulseReq = "";
                                }
                                if (table.hasProperty("RespirationReq")) {
                                    RespirationReq = table.getPropertyAsString("RespirationReq").replace("anyType{}", "");
                                } else {
                                    RespirationReq = "";
                                }
                                if (table.hasProperty("BPSystolicReq")) {
                                    BPSystolicReq = table.getPropertyAsString("BPSystolicReq").replace("anyType{}", "");
                                } else {
                                    BPSystolicReq = "";
                                }
                                if (table.hasProperty("BPDiastolicReq")) {
                                    BPDiastolicReq = table.getPropertyAsString("BPDiastolicReq").replace("anyType{}", "");
                                } else {
                                    BPDiastolicReq = "";
                                }
                                if (table.hasProperty("PainReq")) {
                                    PainReq = table.getPropertyAsString("PainReq").replace("anyType{}", "");
                                } else {
                                    PainReq = "";
                                }
                                if (table.hasProperty("SaO2Req")) {
                                    SaO2Req = table.getPropertyAsString("SaO2Req").replace("anyType{}", "");
                                } else {
                                    SaO2Req = "";
                                }
                                // Visible flags work the same way: only "true", in any case, shows
                                // the row.
                                if (table.hasProperty("HeightVisible")) {
                                    HeightVisible = table.getPropertyAsString("HeightVisible").replace("anyType{}", "");
                                } else {
                                    HeightVisible = "";
                                }
                                if (table.hasProperty("WeightVisible")) {
                                    WeightVisible = table.getPropertyAsString("WeightVisible").replace("anyType{}", "");
                                } else {
                                    WeightVisible = "";
                                }
                                if (table.hasProperty("HeadVisible")) {
                                    HeadVisible = table.getPropertyAsString("HeadVisible").replace("anyType{}", "");
                                } else {
                                    HeadVisible = "";
                                }
                                if (table.hasProperty("TempTympVisible")) {
                                    TempTympVisible = table.getPropertyAsString("TempTympVisible").replace("anyType{}", "");
                                } else {
                                    TempTympVisible = "";
                                }
                                if (table.hasProperty("OralVisible")) {
                                    OralVisible = table.getPropertyAsString("OralVisible").replace("anyType{}", "");
                                } else {
                                    OralVisible = "";
                                }
                                if (table.hasProperty("PulseVisible")) {
                                    PulseVisible = table.getPropertyAsString("PulseVisible").replace("anyType{}", "");
                                } else {
                                    PulseVisible = "";
                                }
                                if (table.hasProperty("RespirationVisible")) {
                                    RespirationVisible = table.getPropertyAsString("RespirationVisible").replace("anyType{}", "");
                                } else {
                                    RespirationVisible = "";
                                }
                                if (table.hasProperty("BPSystolicVisible")) {
                                    BPSystolicVisible = table.getPropertyAsString("BPSystolicVisible").replace("anyType{}", "");
                                } else {
                                    BPSystolicVisible = "";
                                }
                                if (table.hasProperty("BPDiastolicVisible")) {
                                    BPDiastolicVisible = table.getPropertyAsString("BPDiastolicVisible").replace("anyType{}", "");
                                } else {
                                    BPDiastolicVisible = "";
                                }
                                if (table.hasProperty("PainVisible")) {
                                    PainVisible = table.getPropertyAsString("PainVisible").replace("anyType{}", "");
                                } else {
                                    PainVisible = "";
                                }
                                if (table.hasProperty("SaO2Visible")) {
                                    SaO2Visible = table.getPropertyAsString("SaO2Visible").replace("anyType{}", "");
                                } else {
                                    SaO2Visible = "";
                                }
                                if (table.hasProperty("PulseOximetryVisible")) {
                                    PulseOximetryVisible = table.getPropertyAsString("PulseOximetryVisible").replace("anyType{}", "");
                                } else {
                                    PulseOximetryVisible = "";
                                }
                                if (table.hasProperty("PulseOximetryReq")) {
                                    PulseOximetryReq = table.getPropertyAsString("PulseOximetryReq").replace("anyType{}", "");
                                } else {
                                    PulseOximetryReq = "";
                                }
                                if (table.hasProperty("BodyFatVisible")) {
                                    BodyFatVisible = table.getPropertyAsString("BodyFatVisible").replace("anyType{}", "");
                                } else {
                                    BodyFatVisible = "";
                                }
                                if (table.hasProperty("BodyFatReq")) {
                                    BodyFatReq = table.getPropertyAsString("BodyFatReq").replace("anyType{}", "");
                                } else {
                                    BodyFatReq = "";
                                }
                                if (table.hasProperty("BodyMuscleVisible")) {
                                    BodyMuscleVisible = table.getPropertyAsString("BodyMuscleVisible").replace("anyType{}", "");
                                } else {
                                    BodyMuscleVisible = "";
                                }
                                if (table.hasProperty("BodyMuscleReq")) {
                                    BodyMuscleReq = table.getPropertyAsString("BodyMuscleReq").replace("anyType{}", "");
                                } else {
                                    BodyMuscleReq = "";
                                }
                                if (table.hasProperty("SkinCarotenoidScoreVisible")) {
                                    SkinCarotenoidScoreVisible = table.getPropertyAsString("SkinCarotenoidScoreVisible").replace("anyType{}", "");
                                } else {
                                    SkinCarotenoidScoreVisible = "";
                                }
                                if (table.hasProperty("SkinCarotenoidScoreReq")) {
                                    SkinCarotenoidScoreReq = table.getPropertyAsString("SkinCarotenoidScoreReq").replace("anyType{}", "");
                                } else {
                                    SkinCarotenoidScoreReq = "";
                                }
                                if (table.hasProperty("WaistmeasurementVisible")) {
                                    WaistmeasurementVisible = table.getPropertyAsString("WaistmeasurementVisible").replace("anyType{}", "");
                                } else {
                                    WaistmeasurementVisible = "";
                                }
                                if (table.hasProperty("WaistmeasurementReq")) {
                                    WaistmeasurementReq = table.getPropertyAsString("WaistmeasurementReq").replace("anyType{}", "");
                                } else {
                                    WaistmeasurementReq = "";
                                }
                                if (table.hasProperty("WaistmeasurementDefaultUnit")) {
                                    WaistmeasurementDefaultUnit = table.getPropertyAsString("WaistmeasurementDefaultUnit").replace("anyType{}", "");
                                } else {
                                    WaistmeasurementDefaultUnit = "";
                                }
                                // Axillary bounds arrive as separate Fahrenheit and Celsius
                                // values, paired by TempAxillaryDefaultUnit when they are used.
                                if (table.hasProperty("TempAxillaryFMinValue")) {
                                    TempAxillaryFMinValue = table.getPropertyAsString("TempAxillaryFMinValue").replace("anyType{}", "");
                                } else {
                                    TempAxillaryFMinValue = "";
                                }
                                if (table.hasProperty("TempAxillaryCMinValue")) {
                                    TempAxillaryCMinValue = table.getPropertyAsString("TempAxillaryCMinValue").replace("anyType{}", "");
                                } else {
                                    TempAxillaryCMinValue = "";
                                }
                                if (table.hasProperty("TempAxillaryFMaxValue")) {
                                    TempAxillaryFMaxValue = table.getPropertyAsString("TempAxillaryFMaxValue").replace("anyType{}", "");
                                } else {
                                    TempAxillaryFMaxValue = "";
                                }
                                if (table.hasProperty("TempAxillaryCMaxValue")) {
                                    TempAxillaryCMaxValue = table.getPropertyAsString("TempAxillaryCMaxValue").replace("anyType{}", "");
                                } else {
                                    TempAxillaryCMaxValue = "";
                                }
                                if (table.hasProperty("TempAxillaryReq")) {
                                    TempAxillaryReq = table.getPropertyAsString("TempAxillaryReq").replace("anyType{}", "");
                                } else {
                                    TempAxillaryReq = "";
                                }
                                if (table.hasProperty("TempAxillaryVisible")) {
                                    TempAxillaryVisible = table.getPropertyAsString("TempAxillaryVisible").replace("anyType{}", "");
                                } else {
                                    TempAxillaryVisible = "";
                                }
                                // Rectal bounds follow the same Fahrenheit and Celsius scheme,
                                // keyed by TempRectalDefaultUnit.
                                if (table.hasProperty("TempRectalFMinValue")) {
                                    TempRectalFMinValue = table.getPropertyAsString("TempRectalFMinValue").replace("anyType{}", "");
                                } else {
                                    TempRectalFMinValue = "";
                                }
                                if (table.hasProperty("TempRectalFMaxValue")) {
                                    TempRectalFMaxValue = table.getPropertyAsString("TempRectalFMaxValue").replace("anyType{}", "");
                                } else {
                                    TempRectalFMaxValue = "";
                                }
                                if (table.hasProperty("TempRectalCMinValue")) {
                                    TempRectalCMinValue = table.getPropertyAsString("TempRectalCMinValue").replace("anyType{}", "");
                                } else {
                                    TempRectalCMinValue = "";
                                }
                                if (table.hasProperty("TempRectalCMaxValue")) {
                                    TempRectalCMaxValue = table.getPropertyAsString("TempRectalCMaxValue").replace("anyType{}", "");
                                } else {
                                    TempRectalCMaxValue = "";
                                }
                                if (table.hasProperty("TempRectalReq")) {
                                    TempRectalReq = table.getPropertyAsString("TempRectalReq").replace("anyType{}", "");
                                } else {
                                    TempRectalReq = "";
                                }
                                if (table.hasProperty("TempRectalVisible")) {
                                    TempRectalVisible = table.getPropertyAsString("TempRectalVisible").replace("anyType{}", "");
                                } else {
                                    TempRectalVisible = "";
                                }
                                if (table.hasProperty("TempAxillaryDefaultUnit")) {
                                    TempAxillaryDefaultUnit = table.getPropertyAsString("TempAxillaryDefaultUnit").replace("anyType{}", "");
                                } else {
                                    TempAxillaryDefaultUnit = "";
                                }
                                if (table.hasProperty("TempRectalDefaultUnit")) {
                                    TempRectalDefaultUnit = table.getPropertyAsString("TempRectalDefaultUnit").replace("anyType{}", "");
                                } else {
                                    TempRectalDefaultUnit = "";
                                }
                                if (table.hasProperty("PainMinValue")) {
                                    PainMinValue = table.getPropertyAsString("PainMinValue").replace("anyType{}", "");
                                } else {
                                    PainMinValue = "";
                                }
                                // The property name PAinMaxValue keeps the spelling used in the
                                // response; SaveVitalData and VitalView read it through
                                // getPAinMaxValue.
                                if (table.hasProperty("PAinMaxValue")) {
                                    PAinMaxValue = table.getPropertyAsString("PAinMaxValue").replace("anyType{}", "");
                                } else {
                                    PAinMaxValue = "";
                                }
                                if (table.hasProperty("standardUnits")) {
                                    standardUnits = table.getPropertyAsString("standardUnits").replace("anyType{}", "");
                                } else {
                                    standardUnits = "";
                                }
                                if (table.hasProperty("BloodSugarVisible")) {
                                    BloodSugarVisible = table.getPropertyAsString("BloodSugarVisible").replace("anyType{}", "");
                                } else {
                                    BloodSugarVisible = "";
                                }
                                if (table.hasProperty("BloodSugarReq")) {
                                    BloodSugarReq = table.getPropertyAsString("BloodSugarReq").replace("anyType{}", "");
                                } else {
                                    BloodSugarReq = "";
                                }
                                if (table.hasProperty("nullBloodSugarMinValue")) {
                                    nullBloodSugarMinValue = table.getPropertyAsString("nullBloodSugarMinValue").replace("anyType{}", "");
                                } else {
                                    nullBloodSugarMinValue = "";
                                }
                                if (table.hasProperty("BloodSugarMaxValue")) {
                                    BloodSugarMaxValue = table.getPropertyAsString("BloodSugarMaxValue").replace("anyType{}", "");
                                } else {
                                    BloodSugarMaxValue = "";
                                }
                                if (table.hasProperty("BloodSugarMinValue")) {
                                    BloodSugarMinValue = table.getPropertyAsString("BloodSugarMinValue").replace("anyType{}", "");
                                } else {
                                    BloodSugarMinValue = "";
                                }
                                if (table.hasProperty("BloodSugar")) {
                                    BloodSugar = table.getPropertyAsString("BloodSugar").replace("anyType{}", "");
                                } else {
                                    BloodSugar = "";
                                }
                                if (table.hasProperty("B12ShotsVisible")) {
                                    B12ShotsVisible = table.getPropertyAsString("B12ShotsVisible").replace("anyType{}", "");
                                } else {
                                    B12ShotsVisible = "";
                                }
                                if (table.hasProperty("B12ShotsReq")) {
                                    B12ShotsReq = table.getPropertyAsString("B12ShotsReq").replace("anyType{}", "");
                                } else {
                                    B12ShotsReq = "";
                                }
                                // B12 bounds feed both the label and the unrounded range check in
                                // SaveVitalData.
                                if (table.hasProperty("B12ShotsMinValue")) {
                                    B12ShotsMinValue = table.getPropertyAsString("B12ShotsMinValue").replace("anyType{}", "");
                                } else {
                                    B12ShotsMinValue = "";
                                }
                                if (table.hasProperty("B12ShotsMaxValue")) {
                                    B12ShotsMaxValue = table.getPropertyAsString("B12ShotsMaxValue").replace("anyType{}", "");
                                } else {
                                    B12ShotsMaxValue = "";
                                }
                                if (table.hasProperty("TempTemporalVisible")) {
                                    TempTemporalVisible = table.getPropertyAsString("TempTemporalVisible").replace("anyType{}", "");
                                } else {
                                    TempTemporalVisible = "";
                                }
                                if (table.hasProperty("TempTemporalReq")) {
                                    TempTemporalReq = table.getPropertyAsString("TempTemporalReq").replace("anyType{}", "");
                                } else {
                                    TempTemporalReq = "";
                                }
                                // For temporal temperature the plain MinValue and MaxValue pair is
                                // Fahrenheit, and MinCValue and MaxCValue are Celsius.
                                if (table.hasProperty("TempTemporalMinValue")) {
                                    TempTemporalMinValue = table.getPropertyAsString("TempTemporalMinValue").replace("anyType{}", "");
                                } else {
                                    TempTemporalMinValue = "";
                                }
                                if (table.hasProperty("TempTemporalMaxValue")) {
                                    TempTemporalMaxValue = table.getPropertyAsString("TempTemporalMaxValue").replace("anyType{}", "");
                                } else {
                                    TempTemporalMaxValue = "";
                                }
                                if (table.hasProperty("TempTemporalDefaultUnit")) {
                                    TempTemporalDefaultUnit = table.getPropertyAsString("TempTemporalDefaultUnit").replace("anyType{}", "");
                                } else {
                                    TempTemporalDefaultUnit = "";
                                }
                                if (table.hasProperty("TempTemporalMinCValue")) {
                                    TempTemporalMinCValue = table.getPropertyAsString("TempTemporalMinCValue").replace("anyType{}", "");
                                } else {
                                    TempTemporalMinCValue = "";
                                }
                                if (table.hasProperty("TempTemporalMaxCValue")) {
                                    TempTemporalMaxCValue = table.getPropertyAsString("TempTemporalMaxCValue").replace("anyType{}", "");
                                } else {
                                    TempTemporalMaxCValue = "";
                                }
                                if (table.hasProperty("HipMeasurementVisible")) {
                                    HipMeasurementVisible = table.getPropertyAsString("HipMeasurementVisible").replace("anyType{}", "");
                                } else {
                                    HipMeasurementVisible = "";
                                }
                                if (table.hasProperty("HipMeasurementReq")) {
                                    HipMeasurementReq = table.getPropertyAsString("HipMeasurementReq").replace("anyType{}", "");
                                } else {
                                    HipMeasurementReq = "";
                                }
                                if (table.hasProperty("HipMeasurementDefaultUnit")) {
                                    HipMeasurementDefaultUnit = table.getPropertyAsString("HipMeasurementDefaultUnit").replace("anyType{}", "");
                                } else {
                                    HipMeasurementDefaultUnit = "";
                                }
                                // Every argument is a String passed by position, so they must
                                // follow the VitalSignField constructor's parameter order exactly.
                                // A swap would still compile and would silently move values
                                // between settings.
                                vitalSignField = new VitalSignField(VitalSettingID, BPSystolicMinValue, BPSystolicMaxValue,
                                        BPDiastolicMinValue, BPDiastolicMaxValue, PulseMinValue, PulseMaxValue, RespirationMinValue,
                                        RespirationMaxValue, TempTympFMinValue, TempTympFMaxValue, TempTympCMinValue, TempTympCMaxValue,
                                        OralFMinValue, OralFMaxValue, OralCMinValue, OralCMaxValue, HeightDefaultUnit, WeightDefaultUnit,
                                        TempTympDefaultUnit, OralDefaultUnit, HeadCircumDefaultUnit, HeightReq, WeightReq, HeadReq,
                                        TempTympReq, OralReq, PulseReq, RespirationReq, BPSystolicReq, BPDiastolicReq, PainReq, SaO2Req,
                                        HeightVisible, WeightVisible, HeadVisible, TempTympVisible, OralVisible, PulseVisible, RespirationVisible,
                                        BPSystolicVisible, BPDiastolicVisible, PainVisible, SaO2Visible, PulseOximetryVisible, PulseOximetryReq,
                                        BodyFatVisible, BodyFatReq, BodyMuscleVisible, BodyMuscleReq, SkinCarotenoidScoreVisible, SkinCarotenoidScoreReq,
                                        WaistmeasurementVisible, WaistmeasurementReq, WaistmeasurementDefaultUnit, TempAxillaryFMinValue, TempAxillaryCMinValue,
                                        TempAxillaryFMaxValue, TempAxillaryCMaxValue, TempAxillaryReq, TempAxillaryVisible, TempRectalFMinValue, TempRectalFMaxValue,
                                        TempRectalCMinValue, TempRectalCMaxValue, TempRectalReq, TempRectalVisible, TempAxillaryDefaultUnit, TempRectalDefaultUnit,
                                        PainMinValue, PAinMaxValue, standardUnits, BloodSugarVisible, BloodSugarReq, nullBloodSugarMinValue,
                                        BloodSugarMaxValue, BloodSugarMinValue, BloodSugar, B12ShotsVisible, B12ShotsReq, B12ShotsMinValue,
                                        B12ShotsMaxValue, TempTemporalVisible, TempTemporalReq, TempTemporalMinValue, TempTemporalMaxValue,
                                        TempTemporalDefaultUnit, TempTemporalMinCValue, TempTemporalMaxCValue, HipMeasurementVisible,
                                        HipMeasurementReq, HipMeasurementDefaultUnit);

                            }
                        }
                        //-------------------------------------------------------------------------------------------
                        if (new_dataset.hasProperty("VisitVitals")) {
                            // The current visit's stored vitals pre-fill the form. This block
                            // reads vitalSignField for its units, so it needs VitalSignField
                            // parsed first. Without it, the first getter throws
                            // NullPointerException, which only the outer catch handles, and
                            // LastVisitVitals is then not parsed.
                            table = (SoapObject) new_dataset.getProperty("VisitVitals");
                            // The local PatID shadows the activity field, so the PatID that
                            // SaveVital sends is left unchanged. The visit's AppID goes into
                            // strAppID for the same reason.
                            String VitalID = "", PatID = "", strAppID = "", Height = "", Width = "", BP_Sys = "", BP_Dia = "", Pulse = "", Temp_Tymp = "", Temp_Oral = "",
                                    Pat_Resp = "", VisitDate = "", BMI = "", HeadCircumference = "", PatLastEat = "", PatLastDrink = "", PatConsent = "",
                                    CapSwallowedAM = "", CapSwallowedPM = "", ReturnTime = "", Pain = "", Sao2 = "",
                                    PulseOximetry = "", BodyFat = "", BodyMuscle = "", SkinCarotenoidScore = "", Waistmeasurement = "",
                                    Hipmeasurement = "", TempRectal = "", TempAxillary = "", BloodSugar = "", VitalDual = "",
                                    B12Shots = "", TemperatureTemporal = "";
                            if (table.hasProperty("VitalID")) {
                                VitalID = table.getPropertyAsString("VitalID").replace("anyType{}", "");
                            } else {
                                VitalID = "";
                            }
                            if (table.hasProperty("PatID")) {
                                PatID = table.getPropertyAsString("PatID").replace("anyType{}", "");
                            } else {
                                PatID = "";
                            }
                            if (table.hasProperty("AppID")) {
                                strAppID = table.getPropertyAsString("AppID").replace("anyType{}", "");
                            } else {
                                strAppID = "";
                            }
                            if (table.hasProperty("Height")) {
                                Height = table.getPropertyAsString("Height").replace("anyType{}", "");
                            } else {
                                Height = "";
                            }
                            if (table.hasProperty("Width")) {
                                Width = table.getPropertyAsString("Width").replace("anyType{}", "");
                            } else {
                                Width = "";
                            }
                            if (table.hasProperty("BP_Sys")) {
                                BP_Sys = table.getPropertyAsString("BP_Sys").replace("anyType{}", "");
                            } else {
                                BP_Sys = "";
                            }
                            if (table.hasProperty("BP_Dia")) {
                                BP_Dia = table.getPropertyAsString("BP_Dia").replace("anyType{}", "");
                            } else {
                                BP_Dia = "";
                            }
                            if (table.hasProperty("Pulse")) {
                                Pulse = table.getPropertyAsString("Pulse").replace("anyType{}", "");
                            } else {
                                Pulse = "";
                            }
                            if (table.hasProperty("Temp_Tymp")) {
                                Temp_Tymp = table.getPropertyAsString("Temp_Tymp").replace("anyType{}", "");
                            } else {
                                Temp_Tymp = "";
                            }
                            if (table.hasProperty("Temp_Oral")) {
                                Temp_Oral = table.getPropertyAsString("Temp_Oral").replace("anyType{}", "");
                            } else {
                                Temp_Oral = "";
                            }
                            if (table.hasProperty("Pat_Resp")) {
                                Pat_Resp = table.getPropertyAsString("Pat_Resp").replace("anyType{}", "");
                            } else {
                                Pat_Resp = "";
                            }
                            if (table.hasProperty("VisitDate")) {
                                VisitDate = table.getPropertyAsString("VisitDate").replace("anyType{}", "");
                            } else {
                                VisitDate = "";
                            }
                            if (table.hasProperty("BMI")) {
                                BMI = table.getPropertyAsString("BMI").replace("anyType{}", "");
                            } else {
                                BMI = "";
                            }
                            if (table.hasProperty("HeadCircumference")) {
                                HeadCircumference = table.getPropertyAsString("HeadCircumference").replace("anyType{}", "");
                            } else {
                                HeadCircumference = "";
                            }
                            if (table.hasProperty("PatLastEat")) {
                                PatLastEat = table.getPropertyAsString("PatLastEat").replace("anyType{}", "");
                            } else {
                                PatLastEat = "";
                            }
                            if (table.hasProperty("PatLastDrink")) {
                                PatLastDrink = table.getPropertyAsString("PatLastDrink").replace("anyType{}", "");
                            } else {
                                PatLastDrink = "";
                            }
                            if (table.hasProperty("PatConsent")) {
                                PatConsent = table.getPropertyAsString("PatConsent").replace("anyType{}", "");
                            } else {
                                PatConsent = "";
                            }
                            if (table.hasProperty("CapSwallowedAM")) {
                                CapSwallowedAM = table.getPropertyAsString("CapSwallowedAM").replace("anyType{}", "");
                            } else {
                                CapSwallowedAM = "";
                            }
                            if (table.hasProperty("CapSwallowedPM")) {
                                CapSwallowedPM = table.getPropertyAsString("CapSwallowedPM").replace("anyType{}", "");
                            } else {
                                CapSwallowedPM = "";
                            }
                            if (table.hasProperty("ReturnTime")) {
                                ReturnTime = table.getPropertyAsString("ReturnTime").replace("anyType{}", "");
                            } else {
                                ReturnTime = "";
                            }
                            if (table.hasProperty("Pain")) {
                                Pain = table.getPropertyAsString("Pain").replace("anyType{}", "");
                            } else {
                                Pain = "";
                            }
                            if (table.hasProperty("Sao2")) {
                                Sao2 = table.getPropertyAsString("Sao2").replace("anyType{}", "");
                            } else {
                                Sao2 = "";
                            }
                            if (table.hasProperty("PulseOximetry")) {
                                PulseOximetry = table.getPropertyAsString("PulseOximetry").replace("anyType{}", "");
                            } else {
                                PulseOximetry = "";
                            }
                            if (table.hasProperty("BodyFat")) {
                                BodyFat = table.getPropertyAsString("BodyFat").replace("anyType{}", "");
                            } else {
                                BodyFat = "";
                            }
                            if (table.hasProperty("BodyMuscle")) {
                                BodyMuscle = table.getPropertyAsString("BodyMuscle").replace("anyType{}", "");
                            } else {
                                BodyMuscle = "";
                            }
                            if (table.hasProperty("SkinCarotenoidScore")) {
                                SkinCarotenoidScore = table.getPropertyAsString("SkinCarotenoidScore").replace("anyType{}", "");
                            } else {
                                SkinCarotenoidScore = "";
                            }
                            if (table.hasProperty("Waistmeasurement")) {
                                Waistmeasurement = table.getPropertyAsString("Waistmeasurement").replace("anyType{}", "");
                            } else {
                                Waistmeasurement = "";
                            }
                            // The response names these properties Temp_axillary and Temp_rectal,
                            // while the locals are TempAxillary and TempRectal.
                            if (table.hasProperty("Temp_axillary")) {
                                TempAxillary = table.getPropertyAsString("Temp_axillary").replace("anyType{}", "");
                            } else {
                                TempAxillary = "";
                            }
                            if (table.hasProperty("Temp_rectal")) {
                                TempRectal = table.getPropertyAsString("Temp_rectal").replace("anyType{}", "");
                            } else {
                                TempRectal = "";
                            }
                            if (table.hasProperty("BloodSugar")) {
                                BloodSugar = table.getPropertyAsString("BloodSugar").replace("anyType{}", "");
                            } else {
                                BloodSugar = "";
                            }
                            if (table.hasProperty("VitalDual")) {
                                VitalDual = table.getPropertyAsString("VitalDual").replace("anyType{}", "");
                            } else {
                                VitalDual = "";
                            }
                            if (table.hasProperty("B12Shots")) {
                                B12Shots = table.getPropertyAsString("B12Shots").replace("anyType{}", "");
                            } else {
                                B12Shots = "";
                            }
                            if (table.hasProperty("TemperatureTemporal")) {
                                TemperatureTemporal = table.getPropertyAsString("TemperatureTemporal").replace("anyType{}", "");
                            } else {
                                TemperatureTemporal = "";
                            }
                            // Hip is read from the property "HipMeasurement" into the local
                            // Hipmeasurement.
                            if (table.hasProperty("HipMeasurement")) {
                                Hipmeasurement = table.getPropertyAsString("HipMeasurement").replace("anyType{}", "");
                            } else {
                                Hipmeasurement = "";
                            }

                            // VisitVitals keeps the raw strings; only the edit fields below
                            // receive converted values. Its VitalID is what SaveVital sends later.
                            visitVitals = new VisitVitals(VitalID, PatID, strAppID, Height, Width, BP_Sys,
                                    BP_Dia, Pulse, Temp_Tymp, Temp_Oral, Pat_Resp, VisitDate, BMI,
                                    HeadCircumference, PatLastEat, PatLastDrink, PatConsent,
                                    CapSwallowedAM, CapSwallowedPM, ReturnTime, Pain, Sao2,
                                    PulseOximetry, BodyFat, BodyMuscle, SkinCarotenoidScore,
                                    Waistmeasurement, TempAxillary, TempRectal, BloodSugar,
                                    VitalDual, B12Shots, TemperatureTemporal, Hipmeasurement);
                            // Converted values default to 0.0, which is what the "%.2f" fields
                            // below show when a value is missing or unparsable.
                            double sHeight = 0.0, sWeight = 0.0, sTemp_Tymp = 0.0, sTemp_Rectal = 0.0,
                                    sTemp_Axillary = 0.0, sOral = 0.0, sheadCircumference = 0.0,
                                    sWaistmeasurement = 0.0, sHipMeasurement = 0.0, sTemperatureTemporal = 0.0;
                            try {
                                // Stored height is in inches, the unit SaveVitalData sends, and is
                                // turned back into the configured unit. Example: 68.9 inches
                                // becomes about 1.75 meters, 66 becomes 5.5 feet, and 66.93
                                // becomes about 170.0 centimeters. An empty value throws
                                // NumberFormatException here and stays at 0.0.
                                if (vitalSignField.getHeightDefaultUnit().toLowerCase().equalsIgnoreCase("meters")) {
                                    sHeight = InchToMeters(Double.valueOf(Height));
                                } else if (vitalSignField.getHeightDefaultUnit().toLowerCase().equalsIgnoreCase("feet")) {
                                    sHeight = InchToFeet(Double.valueOf(Height));
                                } else if (vitalSignField.getHeightDefaultUnit().toLowerCase().equalsIgnoreCase("centimeters")) {
                                    sHeight = InchToCentimeters(Double.valueOf(Height));
                                } else {
                                    sHeight = Double.valueOf(Height);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            try {
                                // Waist, hip and head circumference use the same inch conversions,
                                // each keyed by its own default unit.
                                if (vitalSignField.getWaistmeasurementDefaultUnit().toLowerCase().equalsIgnoreCase("meters")) {
                                    sWaistmeasurement = InchToMeters(Double.valueOf(Waistmeasurement));
                                } else if (vitalSignField.getWaistmeasurementDefaultUnit().toLowerCase().equalsIgnoreCase("feet")) {
                                    sWaistmeasurement = InchToFeet(Double.valueOf(Waistmeasurement));
                                } else if (vitalSignField.getWaistmeasurementDefaultUnit().toLowerCase().equalsIgnoreCase("centimeters")) {
                                    sWaistmeasurement = InchToCentimeters(Double.valueOf(Waistmeasurement));
                                } else {
                                    sWaistmeasurement = Double.valueOf(Waistmeasurement);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            try {
                                if (vitalSignField.getHipMeasurementDefaultUnit().toLowerCase().equalsIgnoreCase("meters")) {
                                    sHipMeasurement = InchToMeters(Double.valueOf(Hipmeasurement));
                                } else if (vitalSignField.getHipMeasurementDefaultUnit().toLowerCase().equalsIgnoreCase("feet")) {
                                    sHipMeasurement = InchToFeet(Double.valueOf(Hipmeasurement));
                                } else if (vitalSignField.getHipMeasurementDefaultUnit().toLowerCase().equalsIgnoreCase("centimeters")) {
                                    sHipMeasurement = InchToCentimeters(Double.valueOf(Hipmeasurement));
                                } else {
                                    sHipMeasurement = Double.valueOf(Hipmeasurement);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                            // The weight of the visit is delivered in the "Width" property
                            try {
                                // Stored pounds become kilograms by dividing by 2.2046 (154.322
                                // gives 70.0), or grams by multiplying by 453.59237.
                                if (vitalSignField.getWeightDefaultUnit().toLowerCase().equalsIgnoreCase("kilogram")) {
                                    sWeight = PoundToKilograms(Double.valueOf(Width));
                                } else if (vitalSignField.getWeightDefaultUnit().toLowerCase().equalsIgnoreCase("grams")) {
                                    sWeight = PoundToGrams(Double.valueOf(Width));
                                } else {
                                    sWeight = Double.valueOf(Width);
                                }

                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            try {
                                if (vitalSignField.getHeadCircumDefaultUnit().toLowerCase().equalsIgnoreCase("meters")) {
                                    sheadCircumference = InchToMeters(Double.valueOf(HeadCircumference));
                                } else if (vitalSignField.getHeadCircumDefaultUnit().toLowerCase().equalsIgnoreCase("feet")) {
                                    sheadCircumference = InchToFeet(Double.valueOf(HeadCircumference));
                                } else if (vitalSignField.getHeadCircumDefaultUnit().toLowerCase().equalsIgnoreCase("centimeters")) {
                                    sheadCircumference = InchToCentimeters(Double.valueOf(HeadCircumference));
                                } else {
                                    sheadCircumference = Double.valueOf(HeadCircumference);
                                }

                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            try {
                                if (vitalSignField.getTempTympDefaultUnit().toLowerCase().equalsIgnoreCase("Celsius")) {
                                    // Stored Fahrenheit is shown in Celsius when that is the
                                    // configured unit: 98.6 becomes (98.6 − 32) / 1.8, about 37.0.
                                    sTemp_Tymp = CelsiusToFahrenheit(Double.valueOf(Temp_Tymp));
                                } else {
                                    sTemp_Tymp = Double.valueOf(Temp_Tymp);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            try {
                                if (vitalSignField.getOralDefaultUnit().toLowerCase().equalsIgnoreCase("Celsius")) {
                                    sOral = CelsiusToFahrenheit(Double.valueOf(Temp_Oral));
                                } else {
                                    sOral = Double.valueOf(Temp_Oral);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            try {
                                if (vitalSignField.getTempAxillaryDefaultUnit().toLowerCase().equalsIgnoreCase("Celsius")) {
                                    sTemp_Axillary = CelsiusToFahrenheit(Double.valueOf(TempAxillary));
                                } else {
                                    sTemp_Axillary = Double.valueOf(TempAxillary);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            try {
                                if (vitalSignField.getTempRectalDefaultUnit().toLowerCase().equalsIgnoreCase("Celsius")) {
                                    sTemp_Rectal = CelsiusToFahrenheit(Double.valueOf(TempRectal));
                                } else {
                                    sTemp_Rectal = Double.valueOf(TempRectal);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            try {
                                if (vitalSignField.getTempTemporalDefaultUnit().toLowerCase().equalsIgnoreCase("Celsius")) {
                                    if (TemperatureTemporal.length() != 0) {
                                        sTemperatureTemporal = CelsiusToFahrenheit(Double.valueOf(TemperatureTemporal));
                                    }

                                } else {
                                    if (TemperatureTemporal.length() != 0) {
                                        sTemperatureTemporal = Double.valueOf(TemperatureTemporal);
                                    }
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // Height, head circumference, waist and hip are rounded to two
                            // decimals, with a '.' separator. Weight and the temperatures use
                            // Double's full text. A missing height, weight or measurement therefore
                            // shows as "0.00" or "0.0", and that text counts as filled for the
                            // required checks in SaveVitalData; a missing temperature stays empty.
                            mEHeight.setText("" + String.format(Locale.US, "%.2f", sHeight));
                            mEWeight.setText("" + sWeight);
                            // Blood pressure, pulse, respiration, pain, SaO2 and the other
                            // unconverted values are shown exactly as stored.
                            mEBPSystolic.setText(BP_Sys);
                            mEBPDiastolic.setText(BP_Dia);
                            mEPulse.setText(Pulse);
                            mETempTympanic.setText(Temp_Tymp.length() != 0 ? "" + sTemp_Tymp : "");
                            mEOral.setText(Temp_Oral.length() != 0 ? "" + sOral : "");
                            mERespiration.setText(Pat_Resp);
                            mEBodyMuscle.setText(BMI);
                            mEHeadcircumference.setText("" + String.format(Locale.US, "%.2f", sheadCircumference));
                            mEPain.setText(Pain);
                            mESaO2.setText(Sao2);
                            mEPulseOximetry.setText(PulseOximetry);
                            mEBodyFat.setText(BodyFat);
                            mEBodyMuscle.setText(BodyMuscle);
                            mESkinCarotenoid.setText(SkinCarotenoidScore);
                            mEWaistMeasurement.setText("" + String.format(Locale.US, "%.2f", sWaistmeasurement));
                            mETempAxillary.setText(TempAxillary.length() != 0 ? "" + sTemp_Axillary : "");
                            mETempRectal.setText(TempRectal.length() != 0 ? "" + sTemp_Rectal : "");
                            mEBloodSugar.setText(BloodSugar);
                            mEB12Shots.setText(B12Shots);
                            mETemperatureTemporal.setText(TemperatureTemporal.length() != 0 ? "" + sTemperatureTemporal : "");
                            mEHipMeasurement.setText("" + String.format(Locale.US, "%.2f", sHipMeasurement));
                        }
                        //----------------------------- LastVisitVitals---------------------
                        if (new_dataset.hasProperty("LastVisitVitals")) {
                            // The previous visit's vitals are kept as raw strings with no unit
                            // conversion, so OpenDialog shows them in the stored units. The locals
                            // PatID and AppID shadow the activity fields, which stay unchanged.
                            table = (SoapObject) new_dataset.getProperty("LastVisitVitals");
                            String VitalID = "", PatID = "", AppID = "", Height = "", Width = "", BP_Sys = "", BP_Dia = "", Pulse = "", Temp_Tymp = "", Temp_Oral = "",
                                    Pat_Resp = "", VisitDate = "", BMI = "", HeadCircumference = "", PatLastEat = "", PatLastDrink = "", PatConsent = "",
                                    CapSwallowedAM = "", CapSwallowedPM = "", ReturnTime = "", Pain = "", Sao2 = "",
                                    PulseOximetry = "", BodyFat = "", BodyMuscle = "", SkinCarotenoidScore = "", Waistmeasurement = "",
                                    Temp_axillary = "", Temp_rectal = "", BloodSugar = "", VitalDual = "",
                                    B12Shots = "", TemperatureTemporal = "", HipMeasurement = "", PreDOS = "";

                            if (table.hasProperty("VitalID")) {
                                VitalID = table.getPropertyAsString("VitalID").replace("anyType{}", "");
                            } else {
                                VitalID = "";
                            }
                            if (table.hasProperty("PatID")) {
                                PatID = table.getPropertyAsString("PatID").replace("anyType{}", "");
                            } else {
                                PatID = "";
                            }
                            if (table.hasProperty("AppID")) {
                                AppID = table.getPropertyAsString("AppID").replace("anyType{}", "");
                            } else {
                                AppID = "";
                            }
                            if (table.hasProperty("Height")) {
                                Height = table.getPropertyAsString("Height").replace("anyType{}", "");
                            } else {
                                Height = "";
                            }
                            if (table.hasProperty("Width")) {
                                Width = table.getPropertyAsString("Width").replace("anyType{}", "");
                            } else {
                                Width = "";
                            }
                            if (table.hasProperty("BP_Sys")) {
                                BP_Sys = table.getPropertyAsString("BP_Sys").replace("anyType{}", "");
                            } else {
                                BP_Sys = "";
                            }
                            if (table.hasProperty("BP_Dia")) {
                                BP_Dia = table.getPropertyAsString("BP_Dia").replace("anyType{}", "");
                            } else {
                                BP_Dia = "";
                            }
                            if (table.hasProperty("Pulse")) {
                                Pulse = table.getPropertyAsString("Pulse").replace("anyType{}", "");
                            } else {
                                Pulse = "";
                            }
                            if (table.hasProperty("Temp_Tymp")) {
                                Temp_Tymp = table.getPropertyAsString("Temp_Tymp").replace("anyType{}", "");
                            } else {
                                Temp_Tymp = "";
                            }
                            if (table.hasProperty("Temp_Oral")) {
                                Temp_Oral = table.getPropertyAsString("Temp_Oral").replace("anyType{}", "");
                            } else {
                                Temp_Oral = "";
                            }
                            if (table.hasProperty("Pat_Resp")) {
                                Pat_Resp = table.getPropertyAsString("Pat_Resp").replace("anyType{}", "");
                            } else {
                                Pat_Resp = "";
                            }
                            if (table.hasProperty("VisitDate")) {
                                VisitDate = table.getPropertyAsString("VisitDate").replace("anyType{}", "");
                            } else {
                                VisitDate = "";
                            }
                            if (table.hasProperty("BMI")) {
                                BMI = table.getPropertyAsString("BMI").replace("anyType{}", "");
                            } else {
                                BMI = "";
                            }
                            if (table.hasProperty("HeadCircumference")) {
                                HeadCircumference = table.getPropertyAsString("HeadCircumference").replace("anyType{}", "");
                            } else {
                                HeadCircumference = "";
                            }
                            if (table.hasProperty("PatLastEat")) {
                                PatLastEat = table.getPropertyAsString("PatLastEat").replace("anyType{}", "");
                            } else {
                                PatLastEat = "";
                            }
                            if (table.hasProperty("PatLastDrink")) {
                                PatLastDrink = table.getPropertyAsString("PatLastDrink").replace("anyType{}", "");
                            } else {
                                PatLastDrink = "";
                            }
                            if (table.hasProperty("PatConsent")) {
                                PatConsent = table.getPropertyAsString("PatConsent").replace("anyType{}", "");
                            } else {
                                PatConsent = "";
                            }
                            if (table.hasProperty("CapSwallowedAM")) {
                                CapSwallowedAM = table.getPropertyAsString("CapSwallowedAM").replace("anyType{}", "");
                            } else {
                                CapSwallowedAM = "";
                            }
                            if (table.hasProperty("CapSwallowedPM")) {
                                CapSwallowedPM = table.getPropertyAsString("CapSwallowedPM").replace("anyType{}", "");
                            } else {
                                CapSwallowedPM = "";
                            }
                            if (table.hasProperty("ReturnTime")) {
                                ReturnTime = table.getPropertyAsString("ReturnTime").replace("anyType{}", "");
                            } else {
                                ReturnTime = "";
                            }
                            if (table.hasProperty("Pain")) {
                                Pain = table.getPropertyAsString("Pain").replace("anyType{}", "");
                            } else {
                                Pain = "";
                            }
                            if (table.hasProperty("Sao2")) {
                                Sao2 = table.getPropertyAsString("Sao2").replace("anyType{}", "");
                            } else {
                                Sao2 = "";
                            }
                            if (table.hasProperty("PulseOximetry")) {
                                PulseOximetry = table.getPropertyAsString("PulseOximetry").replace("anyType{}", "");
                            } else {
                                PulseOximetry = "";
                            }
                            if (table.hasProperty("BodyFat")) {
                                BodyFat = table.getPropertyAsString("BodyFat").replace("anyType{}", "");
                            } else {
                                BodyFat = "";
                            }
                            if (table.hasProperty("BodyMuscle")) {
                                BodyMuscle = table.getPropertyAsString("BodyMuscle").replace("anyType{}", "");
                            } else {
                                BodyMuscle = "";
                            }
                            if (table.hasProperty("SkinCarotenoidScore")) {
                                SkinCarotenoidScore = table.getPropertyAsString("SkinCarotenoidScore").replace("anyType{}", "");
                            } else {
                                SkinCarotenoidScore = "";
                            }
                            if (table.hasProperty("Waistmeasurement")) {
                                Waistmeasurement = table.getPropertyAsString("Waistmeasurement").replace("anyType{}", "");
                            } else {
                                Waistmeasurement = "";
                            }
                            if (table.hasProperty("Temp_axillary")) {
                                Temp_axillary = table.getPropertyAsString("Temp_axillary").replace("anyType{}", "");
                            } else {
                                Temp_axillary = "";
                            }
                            if (table.hasProperty("Temp_rectal")) {
                                Temp_rectal = table.getPropertyAsString("Temp_rectal").replace("anyType{}", "");
                            } else {
                                Temp_rectal = "";
                            }
                            if (table.hasProperty("BloodSugar")) {
                                BloodSugar = table.getPropertyAsString("BloodSugar").replace("anyType{}", "");
                            } else {
                                BloodSugar = "";
                            }
                            if (table.hasProperty("VitalDual")) {
                                VitalDual = table.getPropertyAsString("VitalDual").replace("anyType{}", "");
                            } else {
                                VitalDual = "";
                            }
                            if (table.hasProperty("B12Shots")) {
                                B12Shots = table.getPropertyAsString("B12Shots").replace("anyType{}", "");
                            } else {
                                B12Shots = "";
                            }
                            if (table.hasProperty("TemperatureTemporal")) {
                                TemperatureTemporal = table.getPropertyAsString("TemperatureTemporal").replace("anyType{}", "");
                            } else {
                                TemperatureTemporal = "";
                            }
                            if (table.hasProperty("HipMeasurement")) {
                                HipMeasurement = table.getPropertyAsString("HipMeasurement").replace("anyType{}", "");
                            } else {
                                HipMeasurement = "";
                            }
                            // PreDOS is read only for the previous visit; the current visit's
                            // block has no such property.
                            if (table.hasProperty("PreDOS")) {
                                PreDOS = table.getPropertyAsString("PreDOS").replace("anyType{}", "");
                            } else {
                                PreDOS = "";
                            }

                            // These are positional Strings as well, so they must follow the
                            // LastVisitVitals constructor order; PreDOS comes last.
                            lastVisitVitals = new LastVisitVitals(VitalID, PatID, AppID, Height, Width,
                                    BP_Sys, BP_Dia, Pulse, Temp_Tymp, Temp_Oral, Pat_Resp, VisitDate, BMI,
                                    HeadCircumference, PatLastEat, PatLastDrink, PatConsent, CapSwallowedAM,
                                    CapSwallowedPM, ReturnTime, Pain, Sao2, PulseOximetry, BodyFat, BodyMuscle,
                                    SkinCarotenoidScore, Waistmeasurement, Temp_axillary, Temp_rectal,
                                    BloodSugar, VitalDual, B12Shots, TemperatureTemporal, HipMeasurement, PreDOS);

                        }
                    }
                }
            } catch (Exception e) {
                // A parse failure is only logged. Whatever was parsed before it is kept, and the
                // panel logic below still runs on that partial state.
                e.printStackTrace();
            }
            // Dismissing and unlocking happen on every outcome, including a null response and a
            // parse failure.
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(CheckInActivity.this);
            // A "yes" CheckIn value ends the flow at once with a toast, closing this screen and
            // opening MainActivity, and the room and vitals steps are never shown.
            if (Checkin.toLowerCase().equalsIgnoreCase("yes")) {
                Toast.makeText(CheckInActivity.this, getString(R.string.Recordsavesuccessfully), Toast.LENGTH_SHORT).show();
                finish();
                Intent mIntent = new Intent(CheckInActivity.this, MainActivity.class);
                startActivity(mIntent);
            } else if (s_response != null) {
                // Without rooms the room step is skipped: vital settings open the vitals panel
                // with its note, and otherwise the appointment is checked in immediately. A null
                // response reaches neither branch, which leaves the room panel showing with its
                // buttons disabled.
                if (roomDatas.size() == 0) {
                    ll_room.setVisibility(View.GONE);
                    if (vitalSignField!=null) {
                        ll_vital.setVisibility(View.VISIBLE);
                        mMessage.setVisibility(View.VISIBLE);
                        VitalView();
                    } else {
                        ll_vital.setVisibility(View.GONE);
                        mMessage.setVisibility(View.GONE);
                        new CheckIn().execute();
                    }
                }else {
                    // With rooms, the room panel (visible since onCreate) gets the list. No row
                    // starts selected, so RoomID stays "" until the user taps a row. The hidden
                    // vitals panel is configured now, for when the room step opens it.
                    mMessage.setVisibility(View.GONE);
                    VitalView();
                    LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(CheckInActivity.this, LinearLayoutManager.VERTICAL, false);
                    mRlRoom.setLayoutManager(linearLayoutManager1);
                    // The adapter gets the same list object, so rows appear in response order and
                    // a tap writes straight into this activity's RoomID.
                    RoomAdapter roomAdapter = new RoomAdapter(roomDatas, CheckInActivity.this);
                    mRlRoom.setAdapter(roomAdapter);
                    roomAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The SOAP action is this namespace followed by the method name. ServiceGenerator
            // supplies the endpoint, Constant.ConnectTimeout the timeout, and debug keeps ksoap2's
            // request and response dumps.
            String SOAP_ACTION_2 = "http://www.medportal.example/";

            String METHOD_NAME_2 = "GetCheckInData";

            String URL_2 = ServiceGenerator.GetCheckInData;

            HttpTransportSE transportSE_2 = new HttpTransportSE(URL_2, Constant.ConnectTimeout);
            transportSE_2.debug = true;
            // The envelope carries the stored credentials, the physician id and the appointment
            // fields from the intent, with the times already trimmed by RemoveUTC.
            SoapSerializationEnvelope envelope_2 = SOAPRequest.getInstance().buildGetCheckInData(userName, myPass, OfficeID, PhyID, AppID, AppStartTime, AppEndTime, PatID);
            try {
                transportSE_2.call(SOAP_ACTION_2 + METHOD_NAME_2, envelope_2);
                SoapObject soap = (SoapObject) envelope_2.getResponse();
                s_response = soap;
            } catch (IOException | XmlPullParserException e) {
                // Network and XML errors are only logged, which leaves s_response null for
                // onPostExecute to handle.
                e.printStackTrace();
            }

            // The result travels to onPostExecute through the s_response field, not through the
            // return value.
            return null;
        }
    }

    //---------------------------------- CheckIn API CALL ----------------------------------------------------
    public class CheckIn extends AsyncTask<Void, Void, Void> {
        /**
         * The server's reply; only the text "true", in any case, counts as success.
         */
        SoapPrimitive soapPrimitive;
        String userName = SharedPreferenceUtils.getInstance().getLoginUser(CheckInActivity.this);
        String myPass = SharedPreferenceUtils.getInstance().getPassword(CheckInActivity.this);
        CustomProgressBar mProgressDialog;

        public CheckIn() {
            mProgressDialog = new CustomProgressBar(CheckInActivity.this, "");

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(CheckInActivity.this);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A null reply and any reply other than "true" both show the try-again toast and keep
            // the user on this screen with the current panel.
            if (soapPrimitive != null) {

                if (soapPrimitive.toString().toLowerCase().equalsIgnoreCase("true")) {
                    Toast.makeText(CheckInActivity.this, getString(R.string.Recordsavesuccessfully), Toast.LENGTH_SHORT).show();
                    finish();
                    Intent mIntent = new Intent(CheckInActivity.this, MainActivity.class);
                    startActivity(mIntent);
                } else {
                    Toast.makeText(CheckInActivity.this, getString(R.string.PleaseTryagain), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(CheckInActivity.this, getString(R.string.PleaseTryagain), Toast.LENGTH_SHORT).show();
            }

            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(CheckInActivity.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String SOAP_ACTION_2 = "http://www.medportal.example/";

            String METHOD_NAME_2 = "CheckIn";

            String URL_2 = ServiceGenerator.CheckIn;

            HttpTransportSE transportSE_2 = new HttpTransportSE(URL_2, Constant.ConnectTimeout);
            transportSE_2.debug = true;
            // Check-in sends only the credentials, the appointment id and the trimmed start and
            // end times.
            SoapSerializationEnvelope envelope_2 = SOAPRequest.getInstance().buildGetCheckIn(userName, myPass, AppID, AppStartTime, AppEndTime);
            try {
                transportSE_2.call(SOAP_ACTION_2 + METHOD_NAME_2, envelope_2);
                SoapPrimitive soap = (SoapPrimitive) envelope_2.getResponse();
                soapPrimitive = soap;
            } catch (IOException |

                    XmlPullParserException e) {
                e.printStackTrace();
            }

            return null;
        }
    }


    /*--------------------------------------- ROOM API CALL -----------------------------------------------------*/

    public class SaveRoom extends AsyncTask<Void, Void, Void> {
        /**
         * Reply of the room save; success is again only the text "true", in any case.
         */
        SoapPrimitive soapPrimitive;
        public String userName = SharedPreferenceUtils.getInstance().getLoginUser(CheckInActivity.this);
        public String myPass = SharedPreferenceUtils.getInstance().getPassword(CheckInActivity.this);
        CustomProgressBar mProgressDialog;

        public SaveRoom() {
            mProgressDialog = new CustomProgressBar(CheckInActivity.this, "");

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(CheckInActivity.this);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Orientation is unlocked before the reply is handled, and the progress bar is
            // dismissed last.
            Constant.unlockScreenOrientation(CheckInActivity.this);
            if (soapPrimitive != null) {

                // On "true" the room panel is hidden. With vital settings, the vitals panel,
                // already set up by VitalView when the room list was shown, opens; otherwise the
                // appointment is checked in.
                if (soapPrimitive.toString().toLowerCase().equalsIgnoreCase("true")) {

                    ll_room.setVisibility(View.GONE);
                    if (vitalSignField != null) {
                        ll_vital.setVisibility(View.VISIBLE);
                    } else {
                        new CheckIn().execute();
                    }

                } else {
                    Toast.makeText(CheckInActivity.this, getString(R.string.PleaseTryagain), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(CheckInActivity.this, getString(R.string.PleaseTryagain), Toast.LENGTH_SHORT).show();
            }


            mProgressDialog.dismiss();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String SOAP_ACTION_2 = "http://www.medportal.example/";

            String METHOD_NAME_2 = "SaveRoom";

            String URL_2 = ServiceGenerator.SaveRoom;

            HttpTransportSE transportSE_2 = new HttpTransportSE(URL_2, Constant.ConnectTimeout);
            transportSE_2.debug = true;
            // RoomID is read when the background work runs, so the room sent is the one selected
            // at that moment. The envelope carries only the credentials and the room id.
            SoapSerializationEnvelope envelope_2 = SOAPRequest.getInstance().buildGetSaveRoom(userName, myPass, RoomID);
            try {
                transportSE_2.call(SOAP_ACTION_2 + METHOD_NAME_2, envelope_2);
                SoapPrimitive soap = (SoapPrimitive) envelope_2.getResponse();
                soapPrimitive = soap;
            } catch (IOException |

                    XmlPullParserException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /*-----------------------------------------------------  SAVE VITAL ---------------------------------------------------*/
    public class SaveVital extends AsyncTask<Void, Void, Void> {
        SoapPrimitive soapPrimitive;
        String userName = SharedPreferenceUtils.getInstance().getLoginUser(CheckInActivity.this);
        String myPass = SharedPreferenceUtils.getInstance().getPassword(CheckInActivity.this);
        CustomProgressBar mProgressDialog;
        /**
         * Values already converted and formatted by SaveVitalData; they are stored as given and
         * sent unchanged.
         */
        String VitalID, Height, Weight, Bp_Sys, Bp_Dia, Pulse, Temp_Tymp, Temp_Oral, Pat_Resp,
                HeadCircumference, Pain, Sao2, BodyFat,BodyMuscle,SkinCarotenoidScore, PulseOximetry,
                Waistmeasurement, Hipmeasurement, TempRectal, TempAxillary, BloodSugar, B12Shots, TemperatureTemporal;

        public SaveVital(String VitalID, String Height, String Weight, String Bp_Sys, String Bp_Dia,
                         String Pulse, String Temp_Tymp, String Temp_Oral, String Pat_Resp,
                         String HeadCircumference, String Pain, String Sao2, String BodyFat,
                         String BodyMuscle,String SkinCarotenoidScore, String PulseOximetry,
                         String Waistmeasurement, String Hipmeasurement, String TempRectal,
                         String TempAxillary, String BloodSugar, String B12Shots, String TemperatureTemporal) {
            // VitalID is taken from the current visit's record when it has one. If visitVitals or
            // its id is null, "0" is sent.
            if (visitVitals != null && visitVitals.getVitalID() != null) {
                this.VitalID = visitVitals.getVitalID().toString();
            } else {
                this.VitalID = "0";
            }
            this.Height = Height;
            this.Weight = Weight;
            this.Bp_Sys = Bp_Sys;
            this.Bp_Dia = Bp_Dia;
            this.Pulse = Pulse;
            this.Temp_Tymp = Temp_Tymp;
            this.Temp_Oral = Temp_Oral;
            this.Pat_Resp = Pat_Resp;
            this.HeadCircumference = HeadCircumference;
            this.Pain = Pain;
            this.Sao2 = Sao2;
            this.BodyFat = BodyFat;
            this.BodyMuscle = BodyMuscle;
            this.SkinCarotenoidScore = SkinCarotenoidScore;
            this.PulseOximetry = PulseOximetry;
            this.Waistmeasurement = Waistmeasurement;
            this.Hipmeasurement = Hipmeasurement;
            this.TempRectal = TempRectal;
            this.TempAxillary = TempAxillary;
            this.BloodSugar = BloodSugar;
            this.B12Shots = B12Shots;
            this.TemperatureTemporal = TemperatureTemporal;
            mProgressDialog = new CustomProgressBar(CheckInActivity.this, "");

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(CheckInActivity.this);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (soapPrimitive != null) {

                // On "true" a fixed success toast is shown and the screen closes to MainActivity;
                // no separate check-in call is made from here.
                if (soapPrimitive.toString().toLowerCase().equalsIgnoreCase("true")) {
                    Toast.makeText(CheckInActivity.this, "Vital data saved successfully", Toast.LENGTH_SHORT).show();
                    finish();
                    Intent mIntent = new Intent(CheckInActivity.this, MainActivity.class);
                    startActivity(mIntent);
                } else {
                    Toast.makeText(CheckInActivity.this, getString(R.string.PleaseTryagain), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(CheckInActivity.this, getString(R.string.PleaseTryagain), Toast.LENGTH_SHORT).show();
            }

            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(CheckInActivity.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String SOAP_ACTION_2 = "http://www.medportal.example/";

            String METHOD_NAME_2 = "SaveVital";

            String URL_2 = ServiceGenerator.SaveVital;

            HttpTransportSE transportSE_2 = new HttpTransportSE(URL_2, Constant.ConnectTimeout);
            transportSE_2.debug = true;
            // The envelope arguments are positional Strings. AppStartTime appears twice, once
            // after the respiration value and again next to AppEndTime at the end, and PatID and
            // AppID come from the intent extras.
            SoapSerializationEnvelope envelope_2 = SOAPRequest.getInstance().buildGetSaveVital(
                    userName, myPass, PatID, AppID, VitalID, Height, Weight, Bp_Sys, Bp_Dia, Pulse,
                    Temp_Tymp, Temp_Oral, Pat_Resp, AppStartTime, HeadCircumference, Pain, Sao2,
                    BodyFat, BodyMuscle, SkinCarotenoidScore, PulseOximetry, Waistmeasurement,
                    Hipmeasurement, TempRectal, TempAxillary, BloodSugar, B12Shots, TemperatureTemporal,
                    AppStartTime, AppEndTime);
            try {
                transportSE_2.call(SOAP_ACTION_2 + METHOD_NAME_2, envelope_2);
                SoapPrimitive soap = (SoapPrimitive) envelope_2.getResponse();
                soapPrimitive = soap;
            } catch (IOException |

                    XmlPullParserException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. The explicit finish and the new
        // MainActivity make system back behave like the toolbar back control.
        super.onBackPressed();
        finish();
        Intent i=new Intent(this,MainActivity.class);
        startActivity(i);
    }

    /*----------------------------------------------- RoomAdapter --------------------------------------------------------*/
    public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.MyViewHolder> {
        /**
         * The same list object as the activity's roomDatas, so its order and contents are the
         * parsed response.
         */
        public ArrayList<RoomData> mDateList;
        public Context context;
        /**
         * Position of the highlighted row. 9999999 is the starting value meaning nothing is
         * highlighted, so no row carries the selected colour until the first tap.
         */
        int selected_position;

        public RoomAdapter(ArrayList<RoomData> list, Context context) {
            mDateList = list;
            this.context = context;
            // Starting from this value means RoomID stays "" until a row is tapped, which is what
            // keeps the save-room button from running early.
            selected_position = 9999999;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows reuse the notification_list_row layout; its txt_allergyname view carries the
            // room description.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notification_list_row, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final RoomData dateModel = mDateList.get(position);
            holder.mAllergyName.setText(dateModel.getRoomDesc());
            // The colour comes from comparing positions on every bind, so a recycled view never
            // keeps the highlight of the row it showed before.
            if (selected_position == position) {
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.selected_room));
            } else {
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.unselected));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap writes the room id straight into the activity's RoomID and redraws the
                    // old and the new row. With row 0 selected, tapping row 3 sets RoomID to row
                    // 3's id, turns row 0 to the unselected colour and row 3 to the selected one.
                    RoomID = dateModel.getRoomId();
                    notifyItemChanged(selected_position);
                    selected_position = position;
                    notifyItemChanged(selected_position);
                }
            });

        }

        @Override
        public int getItemCount() {
            // The row count follows the shared list, so rows only change when the adapter is
            // notified.
            return mDateList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView mAllergyName, txt_time;


            public MyViewHolder(View view) {
                super(view);
                // The description view is found once per holder and reused on every rebind.
                mAllergyName = view.findViewById(R.id.txt_allergyname);
                txt_time = (TextView) view.findViewById(R.id.txt_time);
            }
        }
    }


}
