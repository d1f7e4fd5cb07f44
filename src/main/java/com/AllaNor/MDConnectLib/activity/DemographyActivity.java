/*
 * Shows a patient demography search screen. The search click checks the typed names and the
 * network, then starts a getpatientdemography task. The task reads the stored login, sends a SOAP
 * request off the UI thread and parses each returned row into a DemographyNewPatient in the shared
 * demographyNewPatients list. setData then binds that list to the RecyclerView. Each task's
 * constructor empties the list first, so a search starts from nothing. The new-patient button
 * opens AddNewPatientActivity.
 */
package com.AllaNor.MDConnectLib.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.adapter.DemographyAdapter;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.model.DemographyNewPatient;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class DemographyActivity extends AppCompatActivity {
    private Toolbar mToolbar;

    public EditText mLastName, mFirstName, mMiddleName;
    public Button btn_search, btn_newPatient;
    public CheckBox mActive;
    public RecyclerView rcy_demography;

    /**
     * Shared by the task and setData: each task's constructor clears it on the UI thread,
     * onPostExecute appends parsed rows, and setData hands this same instance to a new adapter.
     */
    public ArrayList<DemographyNewPatient> demographyNewPatients = new ArrayList<>();

    /**
     * Set in onCreate from the screen size bucket. True locks the screen to portrait and also
     * suppresses the list divider in setData.
     */
    public Boolean IsPortrait = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demography);
        // The mask isolates the size bucket from screenLayout. SMALL, NORMAL, XLARGE and any
        // unrecognised value all give true, so only SCREENLAYOUT_SIZE_LARGE leaves IsPortrait
        // false and rotation free.
        switch (getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                IsPortrait = true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                IsPortrait = true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                IsPortrait = false;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                IsPortrait = true;
                break;
            default:
                IsPortrait = true;
        }
        /* For Locking Orientation */
        if (IsPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        /*Initialize App Action Bar*/
        mToolbar = findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);
        TextView txt_back = mToolbar.findViewById(R.id.txt_back);
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView toolbar_title = mToolbar.findViewById(R.id.txt_title);
        toolbar_title.setText(getString(R.string.PATIENTDEMOGRAPHY));

        /* UI Controlling */
        mLastName = findViewById(R.id.mLastName);
        mFirstName = findViewById(R.id.mFirstName);
        mMiddleName = findViewById(R.id.mMiddleName);
        btn_search = findViewById(R.id.btn_search);
        btn_newPatient = findViewById(R.id.btn_newPatient);
        mActive = findViewById(R.id.mActive);
        rcy_demography = findViewById(R.id.rcy_demography);

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed first, so leading or trailing spaces neither count toward the
                // length rule nor reach the request.
                String firstname = mFirstName.getText().toString().trim();
                String lastname = mLastName.getText().toString().trim();
                String MiddleName = mMiddleName.getText().toString().trim();
                // The search needs at least one of first or last name to have three or more
                // characters; middle name is never checked. For example, first "Al" with last
                // "Smith" passes (5 ≥ 3), while "Al" with "Bo" is rejected because both are below
                // 3.
                if (firstname.length() < 3 && lastname.length() < 3) {
                    Toast.makeText(DemographyActivity.this, getString(R.string.Pleaseentervaliddata), Toast.LENGTH_SHORT).show();
                    return;
                }
                /* -1 means no network connection */
                if (NetworkUtils.getConnectivityStatus(DemographyActivity.this) == -1) {
                    Toast.makeText(DemographyActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                    return;
                }
                // The checkbox becomes the string flag "1" when checked and "0" otherwise, and is
                // sent as the hideinactive request parameter.
                String InActive = "0";
                if (mActive.isChecked()) {
                    InActive = "1";
                }
                // A new task is made per click because an AsyncTask instance runs only once. Its
                // constructor clears the result list before the request starts.
                new getpatientdemography(lastname, firstname, MiddleName, InActive).execute();
            }
        });
        btn_newPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // No result is awaited from AddNewPatientActivity, so the current search list is
               // not refreshed when the user comes back.
               Intent i = new Intent(DemographyActivity.this,AddNewPatientActivity.class);
               startActivity(i);
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    public class getpatientdemography extends AsyncTask<Void, Void, Void> {
        CustomProgressBar mProgressDialog;
        SoapObject soapObject;
        String UserName = SharedPreferenceUtils.getInstance().getLoginUser(DemographyActivity.this);
        String Password = SharedPreferenceUtils.getInstance().getPassword(DemographyActivity.this);
        String LastName, FirstName, MiddleName,hideinactive;

        public getpatientdemography(String lastName, String firstName, String middleName, String InActive) {
            LastName = lastName;
            FirstName = firstName;
            MiddleName = middleName;
            hideinactive = InActive;
            mProgressDialog = new CustomProgressBar(DemographyActivity.this, "");
            demographyNewPatients.clear();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            // Paired with unlockScreenOrientation in onPostExecute, which runs whether or not the
            // request succeeded.
            Constant.lockScreenOrientation(DemographyActivity.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(DemographyActivity.this);
            // A null response means doInBackground caught an error. The toast is shown, and the
            // code still falls through to setData, which binds the now-empty list.
            if (soapObject == null) {
                Toast.makeText(DemographyActivity.this, "Unable to search patients. Please try again.", Toast.LENGTH_LONG).show();
            }
            try {
                if (soapObject != null) {
                    // The response is walked as diffgram, then NewDataSet, then one child per
                    // patient row. An empty diffgram means no matches and leaves the list empty.
                    SoapObject diffgram = (SoapObject) soapObject.getProperty("diffgram");
                    if (diffgram.getPropertyCount() > 0) {
                        SoapObject newDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                        for (int i = 0; i < newDataSet.getPropertyCount(); i++) {
                            SoapObject dataTable = (SoapObject) newDataSet.getProperty(i);
                            String Name,SSN,DialysisPatient,PatStatus,PatID,DisID,Fname,Lname,Mname,Dob,Sex,MaritalStatus,SSN1,Street,City,State,Zip,PhoneH,PhoneW,PhoneCell,Fax,Email,Country;
                            // Every column is optional: a missing property becomes "". The text
                            // anyType{}, which ksoap2 gives for an empty element, is removed, so
                            // an empty Fax comes through as "" instead of that text.
                            Name = dataTable.hasProperty("Name") ?
                                    dataTable.getPropertyAsString("Name").replace("anyType{}", "") : "";
                            SSN = dataTable.hasProperty("SSN") ?
                                    dataTable.getPropertyAsString("SSN").replace("anyType{}", "") : "";
                            DialysisPatient = dataTable.hasProperty("DialysisPatient") ?
                                    dataTable.getPropertyAsString("DialysisPatient").replace("anyType{}", "") : "";
                            PatStatus = dataTable.hasProperty("PatStatus") ?
                                    dataTable.getPropertyAsString("PatStatus").replace("anyType{}", "") : "";
                            PatID = dataTable.hasProperty("PatID") ?
                                    dataTable.getPropertyAsString("PatID").replace("anyType{}", "") : "";
                            DisID = dataTable.hasProperty("DisID") ?
                                    dataTable.getPropertyAsString("DisID").replace("anyType{}", "") : "";
                            Fname = dataTable.hasProperty("Fname") ?
                                    dataTable.getPropertyAsString("Fname").replace("anyType{}", "") : "";
                            Lname = dataTable.hasProperty("Lname") ?
                                    dataTable.getPropertyAsString("Lname").replace("anyType{}", "") : "";
                            Mname = dataTable.hasProperty("Mname") ?
                                    dataTable.getPropertyAsString("Mname").replace("anyType{}", "") : "";
                            Dob = dataTable.hasProperty("Dob") ?
                                    dataTable.getPropertyAsString("Dob").replace("anyType{}", "") : "";
                            Sex = dataTable.hasProperty("Sex") ?
                                    dataTable.getPropertyAsString("Sex").replace("anyType{}", "") : "";
                            MaritalStatus = dataTable.hasProperty("MaritalStatus") ?
                                    dataTable.getPropertyAsString("MaritalStatus").replace("anyType{}", "") : "";
                            SSN1 = dataTable.hasProperty("SSN1") ?
                                    dataTable.getPropertyAsString("SSN1").replace("anyType{}", "") : "";
                            Street = dataTable.hasProperty("Street") ?
                                    dataTable.getPropertyAsString("Street").replace("anyType{}", "") : "";
                            City = dataTable.hasProperty("City") ?
                                    dataTable.getPropertyAsString("City").replace("anyType{}", "") : "";
                            State = dataTable.hasProperty("State") ?
                                    dataTable.getPropertyAsString("State").replace("anyType{}", "") : "";
                            Zip = dataTable.hasProperty("Zip") ?
                                    dataTable.getPropertyAsString("Zip").replace("anyType{}", "") : "";
                            PhoneH = dataTable.hasProperty("PhoneH") ?
                                    dataTable.getPropertyAsString("PhoneH").replace("anyType{}", "") : "";
                            PhoneW = dataTable.hasProperty("PhoneW") ?
                                    dataTable.getPropertyAsString("PhoneW").replace("anyType{}", "") : "";
                            PhoneCell = dataTable.hasProperty("PhoneCell") ?
                                    dataTable.getPropertyAsString("PhoneCell").replace("anyType{}", "") : "";
                            Fax = dataTable.hasProperty("Fax") ?
                                    dataTable.getPropertyAsString("Fax").replace("anyType{}", "") : "";
                            Email = dataTable.hasProperty("Email") ?
                                    dataTable.getPropertyAsString("Email").replace("anyType{}", "") : "";
                            Country = dataTable.hasProperty("Country") ?
                                    dataTable.getPropertyAsString("Country").replace("anyType{}", "") : "";
                            // The 23 strings are passed by position, so their order must match the
                            // DemographyNewPatient constructor.
                            DemographyNewPatient demographyNewPatient = new DemographyNewPatient(Name,SSN,DialysisPatient,PatStatus,PatID,DisID,Fname,Lname,Mname,Dob,Sex,MaritalStatus,SSN1,Street,City,State,Zip,PhoneH,PhoneW,PhoneCell,Fax,Email,Country);
                            demographyNewPatients.add(demographyNewPatient);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while walking the response, such as a cast of an unexpected node,
                // stops parsing. Rows added before it stay in the list and are still shown.
                e.printStackTrace();
            }
          // Runs on every outcome, so the list view is rebound with full results, a partial list
          // or nothing.
          setData();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The endpoint comes from ServiceGenerator and the timeout from
            // Constant.ConnectTimeout. debug = true makes the ksoap2 transport keep the raw
            // request and response text.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceGenerator.getpatientdemography, Constant.ConnectTimeout);
            androidHttpTransport.debug = true;
            // The request carries the stored credentials, the three trimmed names and the 0/1
            // flag. The first argument to call below is the SOAP action for this operation.
            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildgetpatientdemography(UserName,Password,LastName,FirstName,MiddleName,hideinactive);
            try {
                androidHttpTransport.call("http://www.clinic.example/getpatientdemography", envelope);
                soapObject = (SoapObject) envelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                // Network and XML errors leave soapObject null, and onPostExecute then says the
                // search failed and shows an empty list.
                e.printStackTrace();
            }
            return null;
        }
    }
    /**
     * Builds a new vertical LinearLayoutManager and a new adapter over demographyNewPatients on
     * each call.
     */
    public void setData(){
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(
                DemographyActivity.this, LinearLayoutManager.VERTICAL, false);
        rcy_demography.setLayoutManager(layoutManager);
        // The decoration-count check stops repeated searches from stacking one more divider each
        // time. Portrait screens get no divider at all.
        if (!IsPortrait && rcy_demography.getItemDecorationCount() == 0) {
            DividerItemDecoration itemDecor = new DividerItemDecoration(rcy_demography.getContext(), DividerItemDecoration.VERTICAL);
            rcy_demography.addItemDecoration(itemDecor);
        }
        DemographyAdapter physicianAdapter = new DemographyAdapter(demographyNewPatients, this,true);
        rcy_demography.setAdapter(physicianAdapter);
        physicianAdapter.notifyDataSetChanged();
    }

}
