/*
 * Lets the user enter patient search criteria, sends them to a SOAP search service, and lists the
 * matching patients. Tapping search checks connectivity and calls CreateXML, which packs the
 * trimmed field values into a small XML document and starts a searchPatient task with it. The task
 * runs in the usual AsyncTask order: its constructor resets the shared searchPatients list,
 * onPreExecute shows a progress dialog and locks orientation, doInBackground makes the SOAP call
 * and stores the response, and onPostExecute parses the rows, restores the UI and binds a fresh
 * adapter. The phone field reformats itself while the user types.
 */
package com.AllaNor.MDConnectLib.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.adapter.SearchPatientAdapter;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.model.SearchPatient;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class PatientSearchActivity extends AppCompatActivity {

    /**
     * Set once in onCreate from the screen size class. Only SCREENLAYOUT_SIZE_LARGE leaves it
     * false; every other value, including XLARGE through the default branch, locks the screen to
     * portrait.
     */
    public Boolean IsPortrait = false;
    private Toolbar mToolbar;
    public Button btn_search,btn_newPatient;
    public EditText mDLastName,mDFirstName,mDDOB,mDPhone,mDMRN,mDPreviousMRN,mDSSN;
    /**
     * Replaced with a new empty list each time a searchPatient task is constructed, filled in that
     * task's onPostExecute, and then handed to the adapter.
     */
    public ArrayList<SearchPatient> searchPatients;
    public RecyclerView rcy_searchPatient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_search);

        // Masking screenLayout keeps only the size bits, so the switch compares against the
        // SCREENLAYOUT_SIZE_* constants and not against the other layout flags.
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        switch(screenSize) {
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
                break;
        }

        // When IsPortrait is false nothing is requested, and the orientation follows the device.
        if (IsPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mToolbar = (Toolbar) findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);

        // The toolbar's back text simply finishes this activity, returning to whatever launched
        // it.
        TextView textView = (TextView) mToolbar.findViewById(R.id.txt_back);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView Title = (TextView) mToolbar.findViewById(R.id.txt_title);
        Title.setText("" + getString(R.string.search_patient));

        btn_search = (Button) findViewById(R.id.btn_search);
        btn_newPatient = (Button) findViewById(R.id.btn_newPatient);
        mDLastName = (EditText) findViewById(R.id.mLastName);
        mDFirstName = (EditText) findViewById(R.id.mFirstName);
        mDDOB = (EditText) findViewById(R.id.mDOB);
        mDPhone = (EditText) findViewById(R.id.mPhone);
        mDMRN = (EditText) findViewById(R.id.mMRN);
        mDPreviousMRN = (EditText) findViewById(R.id.mPreviousMRN);
        mDSSN = (EditText) findViewById(R.id.mSSN);
        rcy_searchPatient = (RecyclerView) findViewById(R.id.rcy_searchPatient);

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no network connection
                if (NetworkUtils.getConnectivityStatus(PatientSearchActivity.this) == -1) {
                    Toast.makeText(PatientSearchActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                } else {
                    // Only reached when a connection is reported; otherwise the user gets a toast
                    // and no request is built.
                    CreateXML();
                }
            }
        });

        btn_newPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the add-patient screen with no extras, so none of the criteria typed here
                // are carried over.
                Intent CT = new Intent(PatientSearchActivity.this, AddNewPatientActivity.class);
                startActivity(CT);

            }
        });

        mDPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String finalPhoneNo = mDPhone.getText().toString();
                // Formats the number as (XXX) XXX-XXXX while typing, skipping when a separator was just entered
                if (finalPhoneNo.endsWith("-") || finalPhoneNo.endsWith(" ") || finalPhoneNo.endsWith(" ")) {
                    return;
                }
                // Each setText below fires this watcher again, so one keystroke can run two
                // branches. Example: typing 1 after "(555" gives length 5, ")" goes before the
                // last digit to make "(555)1", and the nested call then sees length 6 and inserts
                // a space, giving "(555) 1".
                if (mDPhone.getText().length() == 1) {
                    if (!finalPhoneNo.contains("(")) {
                        // Inserting at length - 1 puts the symbol before the digit just typed.
                        // Typing "5" into an empty field gives "(5".
                        StringBuilder addDash = new StringBuilder(finalPhoneNo).insert(finalPhoneNo.length() - 1, "(");
                        mDPhone.setText(addDash.toString());
                        // setText moves the cursor back to the start, so it is placed at the end
                        // again to let typing continue.
                        mDPhone.setSelection(mDPhone.getText().length());
                    }
                } else if (mDPhone.getText().length() == 5) {
                    if (!finalPhoneNo.contains(")")) {
                        StringBuilder addDash = new StringBuilder(finalPhoneNo).insert(finalPhoneNo.length() - 1, ")");
                        mDPhone.setText(addDash.toString());
                        mDPhone.setSelection(mDPhone.getText().length());
                    }
                } else if (mDPhone.getText().length() == 6) {
                    // Unlike the other branches there is no contains check here; the space is
                    // normally added by the nested call after ")" is inserted at length 5.
                    StringBuilder addDash = new StringBuilder(finalPhoneNo).insert(finalPhoneNo.length() - 1, " ");
                    mDPhone.setText(addDash.toString());
                    mDPhone.setSelection(mDPhone.getText().length());
                } else if (mDPhone.getText().length() == 10) {
                    if (!finalPhoneNo.contains("-")) {
                        // Example: "(555) 1234" has length 10 and becomes "(555) 123-4",
                        // completing the (XXX) XXX-XXXX pattern.
                        StringBuilder addDash = new StringBuilder(finalPhoneNo).insert(finalPhoneNo.length() - 1, "-");
                        mDPhone.setText(addDash.toString());
                        mDPhone.setSelection(mDPhone.getText().length());
                    }
                }
            }
        });

    }


    /**
     * Writes one NewDataset element holding seven children, in a fixed order, from the trimmed
     * field values; an empty field becomes an empty element. If the serializer throws IOException,
     * the stack trace is printed and no search task is started.
     */
    public void CreateXML() {
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);

            xmlSerializer.startTag("", "NewDataset");

            xmlSerializer.startTag("", "FName");
            xmlSerializer.text(mDFirstName.getText().toString().trim());
            xmlSerializer.endTag("", "FName");

            xmlSerializer.startTag("", "LName");
            xmlSerializer.text(mDLastName.getText().toString().trim());
            xmlSerializer.endTag("", "LName");

            xmlSerializer.startTag("", "DOB");
            xmlSerializer.text(mDDOB.getText().toString().trim());
            xmlSerializer.endTag("", "DOB");

            xmlSerializer.startTag("", "PhoneNumber");
            // Only digits are sent, so the formatting added by the watcher is removed: "(555)
            // 123-4567" is sent as "5551234567".
            xmlSerializer.text(mDPhone.getText().toString().trim().replaceAll("[^0-9]",""));
            xmlSerializer.endTag("", "PhoneNumber");

            xmlSerializer.startTag("", "SSN");
            xmlSerializer.text(mDSSN.getText().toString().trim());
            xmlSerializer.endTag("", "SSN");

            xmlSerializer.startTag("", "PreMRN");
            xmlSerializer.text(mDPreviousMRN.getText().toString().trim());
            xmlSerializer.endTag("", "PreMRN");

            xmlSerializer.startTag("", "MRN");
            xmlSerializer.text(mDMRN.getText().toString().trim());
            xmlSerializer.endTag("", "MRN");

            xmlSerializer.endTag("", "NewDataset");

            // endDocument closes any open tags and flushes the serializer, which must happen
            // before the writer's contents are read.
            xmlSerializer.endDocument();

            // startDocument is never called, so no declaration was written; it is prepended here
            // by hand.
            String XMLstr = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + writer.toString();

            // Runs on the UI thread from the click handler, as AsyncTask.execute requires. Each
            // tap starts a new task that replaces the shared result list.
            new searchPatient(XMLstr).execute();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * One instance per search, holding the request XML and the response between doInBackground and
     * onPostExecute.
     */
    public class searchPatient extends AsyncTask<Void, Void, Void> {

        /**
         * The credentials are read when the task is constructed, so each search uses whatever
         * login is stored at the time of the tap.
         */
        String UserName = SharedPreferenceUtils.getInstance().getLoginUser(PatientSearchActivity.this);
        String Password = SharedPreferenceUtils.getInstance().getPassword(PatientSearchActivity.this);

        /**
         * Written on the background thread and read in onPostExecute. It stays null if the call
         * threw, which is what triggers the failure toast.
         */
        SoapObject result;
        CustomProgressBar mProgressDialog;
        String searchPat;

        public searchPatient(String XMLstr) {
            searchPat = XMLstr;
            mProgressDialog = new CustomProgressBar(PatientSearchActivity.this, "");
            // Resetting here means results from an earlier search are dropped before the new
            // request is made.
            searchPatients = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            // The orientation stays locked until onPostExecute unlocks it, after the request and
            // parsing are done.
            Constant.lockScreenOrientation(PatientSearchActivity.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (result != null) {
                    // The expected shape is result, then diffgram, then NewDataSet, with one child
                    // per patient. A diffgram with no children leaves the list empty, and a
                    // missing node throws into the catch below.
                    SoapObject diffgram = (SoapObject) result.getProperty("diffgram");
                    if (diffgram.getPropertyCount() > 0) {
                        SoapObject newDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                        for (int i = 0; i < newDataSet.getPropertyCount(); i++) {
                            SoapObject soapObject = (SoapObject) newDataSet.getProperty(i);
                            SearchPatient searchPatient = new SearchPatient();
                            // Properties are looked up by name and not by j, so every pass writes
                            // the same values as a single pass would. A row with no properties
                            // skips the loop, and none of its setters run.
                            for (int j = 0; j < soapObject.getPropertyCount(); j++) {
                                if (soapObject.hasProperty("PatID")) {
                                    // The "anyType{}" text that an empty element yields as a
                                    // string is removed, so empty fields arrive as "".
                                    searchPatient.setPatID(soapObject.getPropertyAsString("PatID").replace("anyType{}", ""));
                                } else {
                                    // A column absent from the row is stored as an empty string
                                    // rather than left unset.
                                    searchPatient.setPatID("");
                                }

                                if (soapObject.hasProperty("DisID")) {
                                    searchPatient.setDisID(soapObject.getPropertyAsString("DisID").replace("anyType{}", ""));
                                } else {
                                    searchPatient.setDisID("");
                                }

                                if (soapObject.hasProperty("Fname")) {
                                    searchPatient.setFname(soapObject.getPropertyAsString("Fname").replace("anyType{}", ""));
                                } else {
                                    searchPatient.setFname("");
                                }

                                if (soapObject.hasProperty("DialysisPatient")) {
                                    searchPatient.setDialysisPatient(soapObject.getPropertyAsString("DialysisPatient").replace("anyType{}", ""));
                                } else {
                                    searchPatient.setDialysisPatient("");
                                }

                                if (soapObject.hasProperty("Lname")) {
                                    searchPatient.setLname(soapObject.getPropertyAsString("Lname").replace("anyType{}", ""));
                                } else {
                                    searchPatient.setLname("");
                                }

                                if (soapObject.hasProperty("Mname")) {
                                    searchPatient.setMname(soapObject.getPropertyAsString("Mname").replace("anyType{}", ""));
                                } else {
                                    searchPatient.setMname("");
                                }

                                if (soapObject.hasProperty("Dob")) {
                                    searchPatient.setDob(soapObject.getPropertyAsString("Dob").replace("anyType{}", ""));
                                } else {
                                    searchPatient.setDob("");
                                }

                                if (soapObject.hasProperty("SSN")) {
                                    searchPatient.setSSN(soapObject.getPropertyAsString("SSN").replace("anyType{}", ""));
                                } else {
                                    searchPatient.setSSN("");
                                }

                                if (soapObject.hasProperty("PhoneH")) {
                                    searchPatient.setPhoneH(soapObject.getPropertyAsString("PhoneH").replace("anyType{}", ""));
                                } else {
                                    searchPatient.setPhoneH("");
                                }

                                if (soapObject.hasProperty("DialysisType")) {
                                    searchPatient.setDialysisType(soapObject.getPropertyAsString("DialysisType").replace("anyType{}", ""));
                                } else {
                                    searchPatient.setDialysisType("");
                                }

                                if (soapObject.hasProperty("ExternalChart")) {
                                    searchPatient.setExternalChart(soapObject.getPropertyAsString("ExternalChart").replace("anyType{}", ""));
                                } else {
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

            // These steps run whether or not parsing succeeded, so the dialog and the orientation
            // lock are always released.
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(PatientSearchActivity.this);
            // The toast only covers a failed call. A successful search with no matches just shows
            // an empty list.
            if (result == null) {
                Toast.makeText(PatientSearchActivity.this, "Unable to search patients. Please try again.", Toast.LENGTH_LONG).show();
            }

            // A new layout manager and adapter are built for every search, bound to the list the
            // constructor just replaced.
            LinearLayoutManager llm = new LinearLayoutManager(PatientSearchActivity.this, LinearLayoutManager.VERTICAL, false);
            rcy_searchPatient.setLayoutManager(llm);
            SearchPatientAdapter adapter = new SearchPatientAdapter(searchPatients, PatientSearchActivity.this,false);
            rcy_searchPatient.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // ht.debug keeps the raw request and response on the transport object, which is
            // discarded when this method returns.
            HttpTransportSE ht = new HttpTransportSE(ServiceGenerator.searchPatient, Constant.ConnectTimeout);
            ht.debug = true;
            // The envelope carries the stored credentials together with the XML criteria string
            // built by CreateXML.
            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildsearchPatient(UserName, Password, searchPat);
            try {
                ht.call("http://www.clinicservice.example/searchPatient", envelope);
                // Any IOException or parse error from the call skips this assignment and leaves
                // result null.
                result = (SoapObject) envelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
