/*
 * Collects a patient's name, date of birth, contact details and status in a form, validates it,
 * writes it as an XML document and sends that to a SOAP service on a background task. onCreate
 * binds the views, fills them from intent extras when they are present, and installs the SSN and
 * phone formatting watchers, the email and URL checks, and the picker dialogs. The toolbar save
 * action calls CreateXML, which validates the form, builds the XML and starts AddEditPatient.
 * Gender, marital status, state and country are all chosen through one list dialog that shares the
 * offices list and the SelectedItem field, with a flag naming the target view. The date of birth
 * comes back from SelectDateFragment through selectDate, and setDOB rejects any date after today.
 */
package com.AllaNor.MDConnectLib.activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.adapter.OfficeDialogAdapter;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.fragment.SelectDateFragment;
import com.AllaNor.MDConnectLib.interfacecommunicator.TodayDateInterface;
import com.AllaNor.MDConnectLib.model.Office;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.DateFormate;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Implements TodayDateInterface, whose selectDate callback receives the picked date and passes it
 * on to setDOB.
 */
public class AddNewPatientActivity extends AppCompatActivity implements TodayDateInterface {
    public EditText mNamePrefix;
    public EditText mFirstName;
    public EditText mlastName;
    public EditText mMiddleName;
    public EditText mNameSuffix;
    public EditText mSSN;
    private Toolbar mToolbar;
    public EditText mOccupation;
    public EditText mStreet;
    public EditText mCity;
    public TextView mCountry;
    public TextView mState;
    public EditText mZip;
    public EditText mHomePhone;
    public EditText mWorkPhone;
    public EditText mCellNo;
    public EditText mFax;
    public EditText mEmail;
    public EditText mUrl;
    public EditText mIncome;
    public TextView mGender;
    public TextView mMaritalStatus;
    public TextView mDOB;
    public TextView mTime;


    public EditText mVacationHomePhone;

    /**
     * mYear, mDate and mMonth hold the date the picker opens on. The DOB click handler sets mMonth
     * 1-based and openDatePicker takes one off again; setDOB later stores the picker's 0-based
     * month here.
     */
    private int mYear;
    private int mDate;
    private int mMonth;
    /**
     * Set to the current time only to preset the time picker; the picked time goes into mTime
     * through updateTime.
     */
    private int mHour;
    private int mMinute;
    private SelectDateFragment mDateFragment;

    /**
     * Read only in CreateXML: the first two map to SelfPay, the other four to PatientStatus.
     */
    public RadioButton mInsured, mSelf, mActive, mInactive, mDischarge,mReferred;


    /**
     * One list backs whichever choice dialog is open. Each Open*Dialog method clears it and
     * refills it before calling OpenOfficetDialog, so it only ever holds one dialog's items.
     */
    ArrayList<Office> offices = new ArrayList<>();
    /**
     * The value the open choice dialog writes on confirm. It is seeded with the target field's
     * current text and replaced by each row the user taps.
     */
    public String SelectedItem = "";

    /**
     * "0" for both marks a new record, and CreateXML then sends flg "y". Extras replace them with
     * an existing record's IDs.
     */
    String PatId = "0", DisId = "0";
    /**
     * When true, onCreate locks the activity to portrait.
     */
    public boolean IsPortrait=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_patient);


        // Masks the screen size class out of screenLayout; the switch below uses it to decide on
        // the portrait lock.
        int orientation = getResources ().getConfiguration ().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        // Only LARGE leaves rotation free. Small, normal and every other value, xlarge included,
        // set true through their own case or through default.
        switch (orientation) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:

                IsPortrait= true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:

                IsPortrait= true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:

                IsPortrait= false;
                break;
            default:

                IsPortrait= true;
        }


        if(IsPortrait)
        {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

        mToolbar = (Toolbar) findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);

        TextView txt_back = (TextView) mToolbar.findViewById(R.id.txt_back);
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        TextView txt_title = (TextView) mToolbar.findViewById(R.id.txt_title);
        txt_title.setText(getString(R.string.NewPatient));

        TextView txt_save = (TextView) mToolbar.findViewById(R.id.txt_save);
        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save runs validation and, if it passes, the upload; the form stays open until
                // the service reports success.
                CreateXML();
            }
        });

        mInsured = (RadioButton) findViewById(R.id.mInsured);
        mSelf = (RadioButton) findViewById(R.id.mSelf);

        mActive = (RadioButton) findViewById(R.id.mActive);
        mInactive = (RadioButton) findViewById(R.id.mInactive);
        mDischarge = (RadioButton) findViewById(R.id.mDischarge);
        mReferred=(RadioButton)findViewById(R.id.mReferred);




        mNamePrefix = (EditText) findViewById(R.id.mNamePrefix);
        mFirstName = (EditText) findViewById(R.id.mFirstName);
        mlastName = (EditText) findViewById(R.id.mlastName);
        mMiddleName = (EditText) findViewById(R.id.mMiddleName);
        mNameSuffix = (EditText) findViewById(R.id.mNameSuffix);
        mSSN = (EditText) findViewById(R.id.mSSN);
        mOccupation = (EditText) findViewById(R.id.mOccupation);
        mStreet = (EditText) findViewById(R.id.mStreet);
        mCity = (EditText) findViewById(R.id.mCity);
        mZip = (EditText) findViewById(R.id.mZip);
        mHomePhone = (EditText) findViewById(R.id.mHomePhone);
        mWorkPhone = (EditText) findViewById(R.id.mWorkPhone);
        mCellNo = (EditText) findViewById(R.id.mCellNo);
        mVacationHomePhone = (EditText) findViewById(R.id.mVacationHomePhone);
        mFax = (EditText) findViewById(R.id.mFax);
        mEmail = (EditText) findViewById(R.id.mEmail);
        mUrl = (EditText) findViewById(R.id.mUrl);
        mIncome = (EditText) findViewById(R.id.mIncome);
        mGender = (TextView) findViewById(R.id.mGender);
        mMaritalStatus = (TextView) findViewById(R.id.mMaritalStatus);
        mState = (TextView) findViewById(R.id.mState);
        mCountry = (TextView) findViewById(R.id.mCountry);
        mTime = (TextView) findViewById(R.id.mTime);
        mDOB = (TextView) findViewById(R.id.mDOB);


        // Inserts separators into the SSN as it is typed
        mSSN.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each setText below fires this watcher again with the new text. The lengths
                // reached after an insert (5, 8, 11) match no branch, so the nested call changes
                // nothing and the recursion ends.
                String str = "";
                String strMobile = mSSN.getText().toString();
                int length = mSSN.getText().length();
                // Text ending in a separator is left alone, so backspacing "123-4" to "123-" does
                // not add a dash again.
                if (!strMobile.endsWith("-") && !strMobile.endsWith(" ") && !strMobile.endsWith(" ")) {
                    if (length == 1) {
                        if (!strMobile.contains("")) {
                            str = new StringBuilder(strMobile).insert(strMobile.length() - 1, "").toString();
                            mSSN.setText(str);
                            mSSN.setSelection(mSSN.getText().length());
                        }
                    } else if (length == 4) {
                        // Typing "1234" becomes "123-4"; the dash goes before the last character
                        // typed.
                        if (!strMobile.contains("-")) {
                            str = new StringBuilder(strMobile).insert(strMobile.length() - 1, "-").toString();
                            mSSN.setText(str);
                            mSSN.setSelection(mSSN.getText().length());
                        }
                    } else if (length == 7) {
                        // No contains check here. "123-456" becomes "123-45-6", so nine digits end
                        // up as "123-45-6789".
                        str = new StringBuilder(strMobile).insert(strMobile.length() - 1, "-").toString();
                        mSSN.setText(str);
                        mSSN.setSelection(mSSN.getText().length());
                    } else if (length == 10) {
                        // Acts only when ten characters hold no dash at all; typing one digit at a
                        // time never gets here, because the length-4 step has already added a
                        // dash.
                        if (!strMobile.contains("-")) {
                            str = new StringBuilder(strMobile).insert(strMobile.length() - 1, "-").toString();
                            mSSN.setText(str);
                            mSSN.setSelection(mSSN.getText().length());
                        }
                    }
                }
            }
        });


        Bundle extras = getIntent().getExtras();
        // Extras mean an existing record. Its IDs replace the "0" defaults, so flg goes out empty
        // and the saved XML carries those IDs.
        if (extras != null) {

            PatId = extras.getString("PatId");
            DisId = extras.getString("DisId");

            mGender.setText(extras.getString("Gender"));
            mMaritalStatus.setText(extras.getString("MaritalStatus"));
            mFirstName.setText(extras.getString("FName"));
            mlastName.setText(extras.getString("LName"));
            mSSN.setText(extras.getString("ssn"));


           String dob=extras.getString("DOB");
            if (dob.length() != 0) {
                // StringTokenizer splits on each lowercase 't' character, so only the text before
                // the first 't' is kept.
                StringTokenizer st = new StringTokenizer(dob, "t");
               dob= st.nextToken();
            }
            // If the conversion throws, the field shows the unconverted token.
            try {
                dob=  DateFormate.Getmmddyyyy(dob);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mDOB.setText(dob);

            mStreet.setText(extras.getString("Street"));
            mCity.setText(extras.getString("City"));

            mState.setText(extras.getString("State"));
            mZip.setText(extras.getString("Zip"));
            mCountry.setText(extras.getString("Country"));
            mHomePhone.setText(extras.getString("PhoneH"));
            mEmail.setText(extras.getString("Email"));


        }

        // When focus leaves the field, text that Constant.isValidEmail rejects is cleared and a
        // toast explains why.
        mEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!Constant.isValidEmail(mEmail.getText().toString())) {
                        mEmail.setText("");
                        Toast.makeText(AddNewPatientActivity.this, getString(R.string.Entervalidemailid), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Same rule as the email field, with Constant.isValidURL deciding.
        mUrl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!Constant.isValidURL(mUrl.getText().toString())) {
                        mUrl.setText("");
                        Toast.makeText(AddNewPatientActivity.this, getString(R.string.EntervalidURL), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        mDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                // Each click opens the picker on today's date, not on the last date picked,
                // because these fields are overwritten here first.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mDate = c.get(Calendar.DAY_OF_MONTH);
                mMonth = c.get(Calendar.MONTH) + 1;
                openDatePicker();
            }
        });

        mTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {

                final Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                // The false argument makes this a 12-hour picker; updateTime formats the result,
                // for example "02:30 PM".
                new TimePickerDialog(AddNewPatientActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        mTime.setText(updateTime(hour, minute));
                    }
                }, mHour, mMinute, false).show();

            }
        });

        // Each of these four fields opens the shared choice dialog with its own list and flag.
        mGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenGenderDialog();
            }
        });
        mMaritalStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenMaritialStatusDialog();
            }
        });
        mState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenStateDialog();
            }
        });


        mCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenCountryDialog();
            }
        });

        // Formats the home phone as "(xxx) xxx-xxxx" while typing
        mHomePhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Worked example: "5" becomes "(5". At "(5551" the length-5 branch gives "(555)1",
                // and that text's own callback has length 6 and adds a space, giving "(555) 1". At
                // "(555) 1234" the length-10 branch gives "(555) 123-4", which ends as "(555)
                // 123-4567".
                String str = "";
                String strMobile = mHomePhone.getText().toString();
                int length = mHomePhone.getText().length();
                // As with the SSN, text ending in a dash or space is skipped, so a backspace over
                // a separator does not bring it straight back.
                if (!strMobile.endsWith("-") && !strMobile.endsWith(" ") && !strMobile.endsWith(" ")) {
                    if (length == 1) {
                        if (!strMobile.contains("(")) {
                            str = new StringBuilder(strMobile).insert(strMobile.length() - 1, "(").toString();
                            mHomePhone.setText(str);
                            mHomePhone.setSelection(mHomePhone.getText().length());
                        }
                    } else if (length == 5) {
                        if (!strMobile.contains(")")) {
                            str = new StringBuilder(strMobile).insert(strMobile.length() - 1, ")").toString();
                            mHomePhone.setText(str);
                            mHomePhone.setSelection(mHomePhone.getText().length());
                        }
                    } else if (length == 6) {
                        // Reached mostly through the nested callback after ")" is inserted. It has
                        // no contains check, so it acts on any six characters not ending in a
                        // separator.
                        str = new StringBuilder(strMobile).insert(strMobile.length() - 1, " ").toString();
                        mHomePhone.setText(str);
                        mHomePhone.setSelection(mHomePhone.getText().length());
                    } else if (length == 10) {
                        if (!strMobile.contains("-")) {
                            str = new StringBuilder(strMobile).insert(strMobile.length() - 1, "-").toString();
                            mHomePhone.setText(str);
                            mHomePhone.setSelection(mHomePhone.getText().length());
                        }
                    }
                }
            }
        });

        // Formats the work phone as "(xxx) xxx-xxxx" while typing
        mWorkPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rules and worked example as the home phone watcher, applied to the work
                // phone field.
                String str = "";
                String strMobile = mWorkPhone.getText().toString();
                int length = mWorkPhone.getText().length();
                if (!strMobile.endsWith("-") && !strMobile.endsWith(" ") && !strMobile.endsWith(" ")) {
                    if (length == 1) {
                        if (!strMobile.contains("(")) {
                            str = new StringBuilder(strMobile).insert(strMobile.length() - 1, "(").toString();
                            mWorkPhone.setText(str);
                            mWorkPhone.setSelection(mWorkPhone.getText().length());
                        }
                    } else if (length == 5) {
                        if (!strMobile.contains(")")) {
                            str = new StringBuilder(strMobile).insert(strMobile.length() - 1, ")").toString();
                            mWorkPhone.setText(str);
                            mWorkPhone.setSelection(mWorkPhone.getText().length());
                        }
                    } else if (length == 6) {
                        str = new StringBuilder(strMobile).insert(strMobile.length() - 1, " ").toString();
                        mWorkPhone.setText(str);
                        mWorkPhone.setSelection(mWorkPhone.getText().length());
                    } else if (length == 10) {
                        if (!strMobile.contains("-")) {
                            str = new StringBuilder(strMobile).insert(strMobile.length() - 1, "-").toString();
                            mWorkPhone.setText(str);
                            mWorkPhone.setSelection(mWorkPhone.getText().length());
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the ten required fields trimmed and marks each empty one, then checks the SSN length.
     * It maps the two radio groups to words, serializes every field into a NewDataset element and
     * starts AddEditPatient unless there is no connection. Any failed check shows a toast and
     * returns before anything is sent.
     */
    public void CreateXML() {

       String fName=  mFirstName.getText().toString().trim();
       String lname=  mlastName.getText().toString().trim();

     String   Street=  mStreet.getText().toString().trim();
     String    City=  mCity.getText().toString().trim();
     String    Zip=  mZip.getText().toString().trim();
     String    HomePhone=  mHomePhone.getText().toString().trim();
     String     gender=  mGender.getText().toString().trim();
     String     DOB=  mDOB.getText().toString().trim();
     String     State=  mState.getText().toString().trim();
     String     Country=  mCountry.getText().toString().trim();



        String SelfPay="";
        String PatientStatus="";

        // One flag per required field; all ten must stay true for the save to go ahead.
        Boolean isfName=true;
        Boolean islname=true;
        Boolean isStreet=true;
        Boolean isCity=true;
        Boolean isZip=true;
        Boolean isHomePhone=true;
        Boolean isgender=true;
        Boolean isDOB=true;
        Boolean isState=true;
        Boolean isCountry=true;


        // The checks run one after another without returning, so every empty required field shows
        // its error in the same pass.
        if(fName.length()==0)
        {
            isfName=false;
            mFirstName.setError(getString(R.string.Required));
        }
        if(lname.length()==0)
        {
            islname=false;
            mlastName.setError(getString(R.string.Required));
        }

        if(gender.length()==0)
        {
            isgender=false;
            mGender.setError(getString(R.string.Required));
        }

        if(DOB.length()==0)
        {
            isDOB=false;
            mDOB.setError(getString(R.string.Required));
        }

        if(Street.length()==0)
        {
            isStreet=false;
            mStreet.setError(getString(R.string.Required));
        }

        if(City.length()==0)
        {
            isCity=false;
            mCity.setError(getString(R.string.Required));
        }
        if(Zip.length()==0)
        {
            isZip=false;
            mZip.setError(getString(R.string.Required));
        }

        if(Country.length()==0)
        {
            isCountry=false;
            mCountry.setError(getString(R.string.Required));
        }


        if(HomePhone.length()==0)
        {
            isHomePhone=false;
            mHomePhone.setError(getString(R.string.Required));
        }
        if(State.length()==0)
        {
            isState=false;
            mState.setError(getString(R.string.Required));
        }


        String sSN =  mSSN.getText().toString().trim();


        // The SSN is checked only once the other fields pass. An empty SSN also has fewer than
        // nine characters, so it blocks the save as well.
        if(isfName&&islname&&isStreet&&isCity&&isZip&&isHomePhone&&isgender&&isDOB&&isState&&isCountry)
        {

            // Dashes are not counted, so "123-45-67" (7 digits) fails this check.
            if(sSN.replace("-", "").length()<9)
            {
                Toast.makeText(AddNewPatientActivity.this, getString(R.string.SSNNumbertooshort), Toast.LENGTH_SHORT).show();
                return;
            }


        }
        else
        {
            Toast.makeText(AddNewPatientActivity.this, getString(R.string.Pleaseenterrequiredfield), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // With neither button checked SelfPay goes out as an empty string.
            if (mInsured.isChecked()) {
                SelfPay = "insured";
            } else if (mSelf.isChecked()) {
                SelfPay = "selfpay";
            } else {
                SelfPay = "";
            }



            // Checked in this order; the first checked button wins, and none checked sends an
            // empty status.
            if (mActive.isChecked()) {
                PatientStatus = "active";
            } else if (mInactive.isChecked()) {
                PatientStatus = "inactive";
            } else if (mDischarge.isChecked()) {
                PatientStatus = "discharge";
            }

            else if (mReferred.isChecked()) {
                PatientStatus = "referredin";
            }else {
                PatientStatus = "";
            }


            // startDocument is never called, so the serializer writes no XML declaration; one is
            // added in front of the output by hand after endDocument.
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);

            // The element names and their order below make up the payload. Each value is the
            // trimmed field text, except SSN.
            serializer.startTag("", "NewDataset");

            serializer.startTag("", "PatID");
            serializer.text(PatId);
            serializer.endTag("", "PatID");

            serializer.startTag("", "DisID");
            serializer.text(DisId);
            serializer.endTag("", "DisID");

            // "y" marks a new patient
            serializer.startTag("", "flg");
            // "y" goes out only when both IDs are still the "0" defaults; any record loaded from
            // extras sends an empty flg.
            if (PatId.equalsIgnoreCase("0") && DisId.equalsIgnoreCase("0")) {
                serializer.text("y");
            } else {
                serializer.text("");
            }
            serializer.endTag("", "flg");


            serializer.startTag("", "Fname");
            serializer.text("" + mFirstName.getText().toString().trim());
            serializer.endTag("", "Fname");

            serializer.startTag("", "Lname");
            serializer.text("" + mlastName.getText().toString().trim());
            serializer.endTag("", "Lname");

            serializer.startTag("", "MName");
            serializer.text("" + mMiddleName.getText().toString().trim());
            serializer.endTag("", "MName");

            serializer.startTag("", "Dob");
            serializer.text("" + mDOB.getText().toString().trim());
            serializer.endTag("", "Dob");

            serializer.startTag("", "Sex");
            serializer.text("" + mGender.getText().toString().trim());
            serializer.endTag("", "Sex");

            serializer.startTag("", "MaritalStatus");
            serializer.text("" + mMaritalStatus.getText().toString().trim());
            serializer.endTag("", "MaritalStatus");

            serializer.startTag("", "SSN");
            // Sent untrimmed with its dashes, as the watcher left it, for example "123-45-6789".
            serializer.text("" + mSSN.getText().toString());
            serializer.endTag("", "SSN");

            serializer.startTag("", "Street");
            serializer.text("" + mStreet.getText().toString().trim());
            serializer.endTag("", "Street");

            serializer.startTag("", "City");
            serializer.text("" + mCity.getText().toString().trim());
            serializer.endTag("", "City");

            serializer.startTag("", "State");
            serializer.text("" + mState.getText().toString().trim());
            serializer.endTag("", "State");

            serializer.startTag("", "Country");
            serializer.text("" + mCountry.getText().toString().trim());
            serializer.endTag("", "Country");


            serializer.startTag("", "Zip");
            serializer.text("" + mZip.getText().toString().trim());
            serializer.endTag("", "Zip");

            serializer.startTag("", "PhoneH");
            serializer.text("" + mHomePhone.getText().toString().trim());
            serializer.endTag("", "PhoneH");

            serializer.startTag("", "PhoneW");
            serializer.text("" + mWorkPhone.getText().toString().trim());
            serializer.endTag("", "PhoneW");

            serializer.startTag("", "PhoneCell");
            serializer.text("" + mCellNo.getText().toString().trim());
            serializer.endTag("", "PhoneCell");

            serializer.startTag("", "Fax");
            serializer.text("" + mFax.getText().toString().trim());
            serializer.endTag("", "Fax");

            serializer.startTag("", "Email");
            serializer.text("" + mEmail.getText().toString().trim());
            serializer.endTag("", "Email");

            serializer.startTag("", "Occupation");
            serializer.text("" + mOccupation.getText().toString().trim());
            serializer.endTag("", "Occupation");

            serializer.startTag("", "Income");
            serializer.text("" + mIncome.getText().toString().trim());
            serializer.endTag("", "Income");

            serializer.startTag("", "Url");
            serializer.text("" + mUrl.getText().toString().trim());
            serializer.endTag("", "Url");

            serializer.startTag("", "PatientStatus");
            // These two hold the words chosen from the radio groups above, possibly empty.
            serializer.text(PatientStatus);
            serializer.endTag("", "PatientStatus");

            serializer.startTag("", "SelfPay");
            serializer.text(SelfPay);
            serializer.endTag("", "SelfPay");

            serializer.startTag("", "Nameprefix");
            serializer.text("" + mNamePrefix.getText().toString().trim());
            serializer.endTag("", "Nameprefix");

            serializer.startTag("", "Namesuffix");
            serializer.text("" + mNameSuffix.getText().toString().trim());
            serializer.endTag("", "Namesuffix");


            serializer.endTag("", "NewDataset");

            serializer.endDocument();
            // SaveData is the full request body; it is passed to the task constructor and sent as
            // one string.
            String SaveData = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + writer.toString();
            final int isInternetOn = NetworkUtils.getConnectivityStatus(AddNewPatientActivity.this);
            // A status of -1 means no connection. The toast is shown, nothing is sent and the form
            // keeps its input.
            if (isInternetOn == -1) {
                Toast.makeText(AddNewPatientActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
            } else {
                new AddEditPatient(SaveData).execute();

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one XML payload and reports the outcome. It shows a progress bar and holds the
     * orientation during the call, and on success it closes the activity.
     */
    public class AddEditPatient extends AsyncTask<Void, Void, Void> {

        CustomProgressBar mProgressDialog;
        SoapPrimitive soapPrimitive;
        String appDetail;
        /**
         * The credentials are read when the task object is built on the UI thread, before execute
         * runs, and are sent with the payload.
         */
        String UserName = SharedPreferenceUtils.getInstance().getLoginUser(AddNewPatientActivity.this);
        String Password = SharedPreferenceUtils.getInstance().getPassword(AddNewPatientActivity.this);

        public AddEditPatient(String appdetail) {
            this.appDetail = appdetail;
            // The progress bar is made in the constructor so onPreExecute can show it and
            // onPostExecute can dismiss it.
            mProgressDialog = new CustomProgressBar(AddNewPatientActivity.this, "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();

            // Orientation stays locked from here until onPostExecute unlocks it, which covers the
            // whole request.
            Constant.lockScreenOrientation(AddNewPatientActivity.this);
        }

        @Override
        protected void onPostExecute(Void Value) {
            super.onPostExecute(Value);
            mProgressDialog.dismiss();

            Constant.unlockScreenOrientation(AddNewPatientActivity.this);
            // A null result means the call threw; the exception was printed and a retry message
            // is shown.
            if (soapPrimitive != null) {
                // Only a response reading "true", in any letter case, counts as success and closes
                // the form. Any other text leaves the form open with a retry message.
                if (soapPrimitive.toString().toLowerCase().equalsIgnoreCase("true")) {
                    Toast.makeText(AddNewPatientActivity.this, getString(R.string.SaveSuccessfully), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(AddNewPatientActivity.this, getString(R.string.PleaseTryagain), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(AddNewPatientActivity.this, getString(R.string.PleaseTryagain), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Built with the service address and the shared connect timeout; debug keeps the
            // transport's request and response text.
            HttpTransportSE transportSE = new HttpTransportSE(ServiceGenerator.AddEditPatient, Constant.ConnectTimeout.intValue());
            transportSE.debug = true;
            // The envelope carries the login name, the password and the XML string built in
            // CreateXML.
            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildAddEditPatient(UserName, Password, appDetail);

            try {
                transportSE.call("http://www.service.example/AddEditPatient", envelope);
                // If either exception below is caught, soapPrimitive stays null, and onPostExecute
                // treats null as a failure.
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Clears the shared list, adds the three gender values, then opens the dialog with flag 1.
     */
    public void OpenGenderDialog() {
        offices.clear();
        offices.add(new Office("", "Male"));
        offices.add(new Office("", "Female"));
        offices.add(new Office("", "Undifferentiated"));

        OpenOfficetDialog(1);
    }

    /**
     * Same pattern with ten marital status values and flag 2.
     */
    public void OpenMaritialStatusDialog() {
        offices.clear();
        offices.add(new Office("", "Single"));
        offices.add(new Office("", "Married"));
        offices.add(new Office("", "Divorced"));
        offices.add(new Office("", "Separated"));
        offices.add(new Office("", "Annulled"));
        offices.add(new Office("", "Domestic Partner"));
        offices.add(new Office("", "Interlocutory"));
        offices.add(new Office("", "Never Married"));
        offices.add(new Office("", "Polygamous"));
        offices.add(new Office("", "Widowed"));

        OpenOfficetDialog(2);
    }

    /**
     * Fills the list with two-letter codes in alphabetical order, then uses flag 3 so the pick
     * goes to mState.
     */
    public void OpenStateDialog() {
        offices.clear();
        offices.add(new Office("", "AK"));
        offices.add(new Office("", "AL"));
        offices.add(new Office("", "AR"));
        offices.add(new Office("", "AS"));
        offices.add(new Office("", "AZ"));
        offices.add(new Office("", "CA"));
        offices.add(new Office("", "CO"));
        offices.add(new Office("", "CT"));
        offices.add(new Office("", "DC"));
        offices.add(new Office("", "DE"));
        offices.add(new Office("", "FL"));
        offices.add(new Office("", "FM"));
        offices.add(new Office("", "GA"));
        offices.add(new Office("", "GU"));
        offices.add(new Office("", "HI"));
        offices.add(new Office("", "IA"));
        offices.add(new Office("", "ID"));
        offices.add(new Office("", "IL"));
        offices.add(new Office("", "IN"));
        offices.add(new Office("", "KS"));
        offices.add(new Office("", "KY"));
        offices.add(new Office("", "LA"));
        offices.add(new Office("", "MA"));
        offices.add(new Office("", "MD"));
        offices.add(new Office("", "ME"));
        offices.add(new Office("", "MH"));
        offices.add(new Office("", "MI"));
        offices.add(new Office("", "MN"));
        offices.add(new Office("", "MO"));
        offices.add(new Office("", "MS"));
        offices.add(new Office("", "MT"));
        offices.add(new Office("", "NC"));
        offices.add(new Office("", "ND"));
        offices.add(new Office("", "NE"));
        offices.add(new Office("", "NH"));
        offices.add(new Office("", "NJ"));
        offices.add(new Office("", "NM"));
        offices.add(new Office("", "NV"));
        offices.add(new Office("", "NY"));
        offices.add(new Office("", "OH"));
        offices.add(new Office("", "OK"));
        offices.add(new Office("", "OR"));
        offices.add(new Office("", "PA"));
        offices.add(new Office("", "PR"));
        offices.add(new Office("", "PW"));
        offices.add(new Office("", "RI"));
        offices.add(new Office("", "SC"));
        offices.add(new Office("", "SD"));
        offices.add(new Office("", "TN"));
        offices.add(new Office("", "TX"));
        offices.add(new Office("", "UT"));
        offices.add(new Office("", "VA"));
        offices.add(new Office("", "VI"));
        offices.add(new Office("", "VT"));
        offices.add(new Office("", "WA"));
        offices.add(new Office("", "WI"));
        offices.add(new Office("", "WV"));
        offices.add(new Office("", "WY"));



        OpenOfficetDialog(3);

    }

    /**
     * The list holds a single country entry, opened with flag 4.
     */
    public void OpenCountryDialog() {
        offices.clear();
        offices.add(new Office("","United States Of America"));

        OpenOfficetDialog(4);
    }

    // flag: 1 gender, 2 marital status, 3 state, 4 country
    public void OpenOfficetDialog(final int flag) {
        // Seeding SelectedItem from the target field means pressing confirm without tapping a row
        // keeps the current value. Any flag other than 1 to 3 reads mCountry.
        SelectedItem = (flag == 1 ? mGender : flag == 2 ? mMaritalStatus : flag == 3 ? mState : mCountry).getText().toString();

        final Dialog dialog = new Dialog(AddNewPatientActivity.this);
        dialog.setContentView(R.layout.dialog_listview);
        Resources res = getResources();
        TextView txttitle = (TextView) dialog.findViewById(R.id.textView5);
        // The title is the same string resource whichever list is shown.
        txttitle.setText(getString(R.string.Appointment));
        final ListView listView = (ListView) dialog.findViewById(R.id.list);
        // The adapter shows the shared offices list, so its rows are whatever the calling
        // Open*Dialog method just added.
        final OfficeDialogAdapter adapter = new OfficeDialogAdapter(AddNewPatientActivity.this, offices, res);
        listView.setAdapter(adapter);
        final Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        final Button btnConfirm = (Button) dialog.findViewById(R.id.btn_confirm);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                View view2 = listView.getAdapter().getView(i, null, null);
                CheckBox check = (CheckBox) view2.findViewById(R.id.checkBox);
                if (check.isChecked()) {
                    check.setChecked(false);
                } else {
                    check.setChecked(true);
                }
                // The last row tapped wins. Tapping the same row again still leaves it as the
                // choice.
                SelectedItem = offices.get(i).getOffName().toString();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Confirm writes SelectedItem to the field that matches the flag. Cancel dismisses
                // the dialog and leaves that field unchanged.
                if (flag == 1) {
                    mGender.setText(SelectedItem);
                } else if (flag == 2) {
                    mMaritalStatus.setText(SelectedItem);
                } else if (flag == 3) {
                    mState.setText(SelectedItem);
                } else if (flag == 4) {
                    mCountry.setText(SelectedItem);
                }

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Converts a 24-hour time to a zero-padded 12-hour string. For example, 13:05 gives "01:05
     * PM", 0:07 gives "12:07 AM", 12:30 gives "12:30 PM" and 9:45 gives "09:45 AM".
     */
    private String updateTime(int hours, int mins) {

        String timeSet = "PM";
        // Hours 13 to 23 drop by twelve and keep the PM default; 0 becomes 12 AM; 12 stays as 12
        // PM; 1 to 11 are AM.
        if (hours > 12) {
            hours -= 12;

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

        // Pads single digits, so both parts are always two digits: 1 becomes "01".
        String hour = hours < 10 ? "0" + hours : String.valueOf(hours);

        // Append in a StringBuilder
        String aTime = new StringBuilder().append(hour)
                .append(':').append(minutes).append(" ").append(timeSet)
                .toString();

        return aTime;
    }

    @Override
    public void finish() {
        // Only calls the framework's finish, so closing works exactly as the default does.
        super.finish();
    }

    /**
     * Passes the month 0-based in the "month" argument, taking off the one that the DOB click
     * handler added, together with the year and day. The fragment is shown through the framework
     * fragment manager.
     */
    private void openDatePicker() {

        mDateFragment = new SelectDateFragment();
        Bundle date = new Bundle();
        int selectedMonth = mMonth;
        date.putInt("month", selectedMonth - 1);
        date.putInt("year", mYear);
        date.putInt("day", mDate);
        mDateFragment.setArguments(date);
        mDateFragment.show(getFragmentManager(), "Date picker");
    }

    @Override
    public void selectDate(int month, int day, int year) {

        // The callback arrives as month, day, year and is reordered here to match setDOB's year,
        // month, day parameters.
        setDOB(year, month, day);
    }

    /**
     * Stores the picked date and builds it as "d/M/yyyy" with the month raised by one. It parses
     * that string and today's date the same way, then shows the picked date only if it is today or
     * earlier.
     */
    private void setDOB(int year, int month, int day) {

        try {
            mYear = year;
            mDate = day;
            mMonth = month;
            // The picker's month is 0-based and these strings are read as dd/MM/yyyy.
            String strPrevdob = "" + mDate + "/" + (mMonth + 1) + "/" + mYear;

            // Today is built from its parts in the same day-level form, so picking today gives two
            // equal Date objects; a timestamp with a time of day would not compare equal.
            Calendar c = Calendar.getInstance();
            Integer year1 = c.get(Calendar.YEAR);
            Integer date1 = c.get(Calendar.DATE);
            Integer month1 = c.get(Calendar.MONTH) + 1;

            Date toDayDate = DateFormate.GetDOBDate(date1 + "/" + month1 + "/" + year1);
            Date setDob = DateFormate.GetDOBDate("" + strPrevdob);
            DateFormate.GetDOB(date1 + "/" + month1 + "/" + year1);

            // Only today or past dates are accepted as date of birth
            boolean c1 = toDayDate.equals(setDob);
            // A pick equal to today, or earlier than today, is formatted through
            // DateFormate.GetDOB and shown.
            if (c1==true) {
                mDOB.setText(DateFormate.GetDOB(strPrevdob));
            }
                else if (toDayDate.after(setDob)) {
                mDOB.setText(DateFormate.GetDOB(strPrevdob));
            } else {

                // A future pick clears the field, so the required DOB check in CreateXML fails
                // until a valid date is chosen.
                mDOB.setText("");
                Toast.makeText(AddNewPatientActivity.this, getString(R.string.Pleaseselectpastdate), Toast.LENGTH_SHORT).show();

            }

        } catch (ParseException e) {
            // If parsing throws, the DOB field keeps whatever it showed before.
            e.printStackTrace();
        }
    }
}
