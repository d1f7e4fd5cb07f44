/*
 * Fetches the user's note templates from a SOAP service and lists them. onCreate locks non-large
 * screens to portrait and wires the toolbar back button. It then reads a ScheduleModel from the
 * launching intent and calls GetAllergyData, which checks connectivity and, when online, starts
 * SelectAllPatientTemplates with the stored login user and password. The task makes the call off
 * the main thread and keeps the reply in its soapObject field. onPostExecute turns each response
 * row into a CreateNoteModel in the shared createNoteModels list, then binds a CreateNotesAdapter
 * that also receives the ScheduleModel.
 */
package com.AllaNor.MDConnectLib.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.adapter.CreateNotesAdapter;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.model.CreateNoteModel;
import com.AllaNor.MDConnectLib.model.ScheduleModel;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class NotesTemplatesActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private RecyclerView mCreateNoteRecycle;
    /**
     * Recreated empty by GetAllergyData and filled only by the task's onPostExecute; the adapter
     * receives this same list.
     */
    ArrayList<CreateNoteModel> createNoteModels;
    CreateNotesAdapter createNotesAdapter;
    /**
     * Set in onCreate from the screen size class: false only for large screens.
     */
    public Boolean IsPortrait=false;
    /**
     * Taken from the launching intent and passed unchanged to the adapter.
     */
    private ScheduleModel scheduleModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_notes);

        // The mask keeps only the size bits of screenLayout, so other flags such as long or layout
        // direction cannot make the switch miss its cases.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        // Only large screens are left free to rotate
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                IsPortrait=false;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                IsPortrait=true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                IsPortrait=true;
                break;
            // Extra-large and undefined size classes fall here, so they are locked to portrait as
            // well.
            default:
                IsPortrait=true;
        }

        if (IsPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mToolbar = (Toolbar) findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);

        TextView txt_title = mToolbar.findViewById(R.id.txt_title);
        txt_title.setText(""+getApplicationContext().getString(R.string.templates));
        txt_title.setAllCaps(true);

        TextView txt_back = (TextView) mToolbar.findViewById(R.id.txt_back);
        txt_back.setOnClickListener(this);

        Intent intent = null;
        intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            // Reads the "DataList" entry of the Bundle stored under the "bundle" extra.
            scheduleModel = (ScheduleModel) bundle.getSerializable("DataList");
        }

        mCreateNoteRecycle = findViewById(R.id.rcy_schedule);
        mCreateNoteRecycle.setBackgroundColor(getResources().getColor(R.color.white));

        GetAllergyData();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_back) {
            finish();
        }
    }

    /**
     * The layout manager is attached here, before any fetch, so the RecyclerView is ready when the
     * adapter arrives in onPostExecute.
     */
    public void GetAllergyData() {

        LinearLayoutManager conditionLayoutManager = new LinearLayoutManager(NotesTemplatesActivity.this,LinearLayoutManager.VERTICAL,false);
        mCreateNoteRecycle.setLayoutManager(conditionLayoutManager);

        // A fresh list on each call keeps a repeated call from appending to rows shown earlier.
        createNoteModels = new ArrayList<>();
        int status = NetworkUtils.getConnectivityStatus(NotesTemplatesActivity.this);
        // -1 from NetworkUtils is treated as no connection: only a toast is shown and no adapter
        // is ever set.
        if (status == -1) {
            Toast.makeText(NotesTemplatesActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
        } else {

            String strEmail = SharedPreferenceUtils.getInstance().getLoginUser(NotesTemplatesActivity.this);
            String strPassword = SharedPreferenceUtils.getInstance().getPassword(NotesTemplatesActivity.this);

            SelectAllPatientTemplates selectAllPatientTemplates = new SelectAllPatientTemplates(strEmail, strPassword);
            selectAllPatientTemplates.execute();

        }
    }

    public ArrayList<CreateNoteModel> set_data_allergy() {
        return new ArrayList<>();
    }

    /**
     * Runs the template request; doInBackground fills soapObject and onPostExecute parses it on
     * the main thread.
     */
    public class SelectAllPatientTemplates extends AsyncTask<Void, Void, Void> {
        CustomProgressBar mProgressDialog;
        String UserName = "";
        String Password = "";
        /**
         * Written in doInBackground and read in onPostExecute; it stays null if the call fails.
         */
        SoapObject soapObject;

        public SelectAllPatientTemplates(String _UserName, String _Password) {
            this.UserName = _UserName;
            this.Password = _Password;

            mProgressDialog = new CustomProgressBar(NotesTemplatesActivity.this, "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            // Paired with unlockScreenOrientation in onPostExecute, which runs whether or not
            // parsing succeeds.
            Constant.lockScreenOrientation(NotesTemplatesActivity.this);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // With a null response the list stays empty and an empty adapter is still bound below.
            if (soapObject != null) {
                try {
                    SoapObject diffgram = (SoapObject) soapObject.getProperty("diffgram");

                    // A diffgram with no children means the service returned no rows, so
                    // NewDataSet is not looked up.
                    if (diffgram.getPropertyCount() > 0) {
                        SoapObject schedule = (SoapObject) diffgram.getProperty("NewDataSet");
                        // Each child of NewDataSet is one template row.
                        for (int j = 0; j < schedule.getPropertyCount(); j++) {

                            CreateNoteModel createNoteModel = new CreateNoteModel();
                            SoapObject scheduledata = (SoapObject) schedule.getProperty(j);
                            // Columns are read by position, so the server's column order matters;
                            // any column past index 1 is ignored.
                            for (int i = 0; i < scheduledata.getPropertyCount(); i++) {

                                Object property = scheduledata.getProperty(i);
                                PropertyInfo info = new PropertyInfo();
                                scheduledata.getPropertyInfo(i, info);
                                String getdata = property.toString();

                                // Column 0 holds the template name, column 1 its ID
                                switch (i) {
                                    case 0:
                                        createNoteModel.setTemplateName(getdata);
                                        break;
                                    case 1:
                                        createNoteModel.setID(getdata);
                                        break;
                                }
                            }

                            createNoteModels.add(createNoteModel);
                        }
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(NotesTemplatesActivity.this);
            createNotesAdapter = new CreateNotesAdapter(createNoteModels, NotesTemplatesActivity.this, true,scheduleModel);
            mCreateNoteRecycle.setAdapter(createNotesAdapter);

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Endpoint and connect timeout come from ServiceGenerator and Constant.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceGenerator.SelectAllPatientTemplates, Constant.ConnectTimeout);

            // With debug on, ksoap2 keeps the raw request and response text on the transport.
            androidHttpTransport.debug = true;

            SoapSerializationEnvelope soapEnvelope = SOAPRequest.getInstance().buildSelectAllPatientTemplates(UserName, Password);

            try {
                // Blocks this background thread until the reply arrives or the timeout is reached.
                androidHttpTransport.call("http://www.clinic-service.example/SelectAllPatientTemplates", soapEnvelope);
                // In ksoap2, SoapFault extends IOException, so a fault reported by the server is
                // caught by the first handler.
                soapObject = (SoapObject) soapEnvelope.getResponse();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            // The result is passed through the soapObject field, not through the return value.
            return null;
        }
    }

}
