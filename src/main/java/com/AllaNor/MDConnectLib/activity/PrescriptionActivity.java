/*
 * Loads and lists one patient's prescriptions in a vertical RecyclerView. onCreate reads the
 * patient and appointment ids from the intent, then picks a source from a stored server setting
 * and an NCMedsActive flag. On the Dose Spot path, the medication call, then the allergy call,
 * then the active-medication fetch run in a chain. On the NC path, a demo or production yes/no
 * check runs first and, on "true", the same active-medication fetch follows. Otherwise, locally
 * parsed XML is filtered by patient id. Every path fills the shared detailMedicationModels list
 * and binds a new PrescriptionAdapter to it, and each network task locks the screen orientation
 * and shows its own progress bar from onPreExecute until onPostExecute.
 */
package com.AllaNor.MDConnectLib.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.adapter.PrescriptionAdapter;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.model.DetailMedicationModel;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;
import com.AllaNor.MDConnectLib.utils.XMLPullParserHandler;

import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class PrescriptionActivity extends AppCompatActivity {
    PrescriptionAdapter detailMedicationAdapter;
    /**
     * Shared result list: set_data_medication and getNCMedsActive.onPostExecute append to it, and
     * the getNCMedsActive constructor clears it first so a repeated fetch does not duplicate rows.
     */
    ArrayList<DetailMedicationModel> detailMedicationModels;
    private RecyclerView mMedicationRecycle;
    /**
     * Set in onCreate from the screen size class and passed to every PrescriptionAdapter built
     * here.
     */
    public Boolean IsPortrait;

    private Toolbar mToolbar;
    /**
     * The empty defaults survive only when the intent has no extras at all; if a bundle exists but
     * lacks a key, getString returns null and replaces the default.
     */
    String PatientId = "";
    String AppointmentId = "";
    Boolean NCMedsActive = false;
    /**
     * Becomes true once the Dose Spot medication call returns any non-null reply; nothing in this
     * class reads it.
     */
    public Boolean mFlagDSMedication = false;

    /**
     * Server setting read in onCreate; the exact value "Dose_Spot" selects the Dose Spot chain,
     * and any other value selects the NC or local path.
     */
    public String mDoseSpot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription);

        // Masking screenLayout with SCREENLAYOUT_SIZE_MASK leaves only the size class; small,
        // normal, xlarge and undefined all fall to portrait, and only large leaves IsPortrait
        // false, e.g. an xlarge tablet hits the default branch and is locked to portrait.
        int screenLayoutOrientation = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
        switch (screenLayoutOrientation) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                IsPortrait = true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                IsPortrait = true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                IsPortrait = false;
                break;
            default:
                IsPortrait = true;
        }
        // Only screens classed as portrait are pinned; large screens keep free rotation, which the
        // network tasks still lock temporarily while they run.
        if (IsPortrait==true) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            IsPortrait = true;
        }
        mToolbar = findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);
        TextView toolbarTitle = mToolbar.findViewById(R.id.txt_title);
        toolbarTitle.setText(""+getApplicationContext().getString(R.string.prescription));
        toolbarTitle.setAllCaps(false);
        TextView textView = mToolbar.findViewById(R.id.txt_back);
        // The back text in the custom toolbar simply closes this screen.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView imageView = mToolbar.findViewById(R.id.img_add);
        // The add icon forwards the same patient and appointment ids to NewPrescriptionActivity
        // and finishes this screen, so the list is not left on the back stack and is rebuilt only
        // if opened again.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("PatientId", PatientId);
                bundle.putString("AppointmentId", AppointmentId);
                Intent intent = new Intent(PrescriptionActivity.this, NewPrescriptionActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });

        // getBoolean yields false when "NCMedsActive" is absent, so a missing flag leads to the
        // local XML path unless Dose Spot is configured.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            PatientId = bundle.getString("PatientId");
            AppointmentId = bundle.getString("AppointmentId");
            NCMedsActive = bundle.getBoolean("NCMedsActive");

        }
        detailMedicationModels = new ArrayList<>();
        mMedicationRecycle = findViewById(R.id.rcy_medication);
        mDoseSpot = SharedPreferenceUtils.getInstance().getServerDosSpot(this);
        Log.i("TAG", "mDoseSpot:" + mDoseSpot);
        // equals is called on the stored value, so getServerDosSpot must return a non-null string
        // here.
        if (mDoseSpot.equals("Dose_Spot")) {
            // A status of -1 is treated as no connection: only a toast is shown, no task starts
            // and the RecyclerView gets no adapter.
            if (NetworkUtils.getConnectivityStatus(this) == -1) {
                Toast.makeText(this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
            } else {
                new getDoseSpotDataDetails().execute();
            }
        } else {
            if (NCMedsActive == true) {
                if (NetworkUtils.getConnectivityStatus(this) == -1) {
                    Toast.makeText(this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                } else {
                    // The account ID "PC1117", compared ignoring case, selects the demo endpoint;
                    // every other account uses production, and both lead to getNCMedsActive on a
                    // "true" reply.
                    String Username1 = SharedPreferenceUtils.getInstance().getAccountID(this);
                    if (Username1.equalsIgnoreCase("PC1117")) {
                        new getNCMedicationDemo().execute();
                    } else {
                        new getNCMedicationProduction().execute();
                    }
                }
            } else {
                /**
                 * Otherwise show the parsed medications of this patient
                 */
                GetPrescriptionData();
            }

        }
    }

    /**
     * Local path: the layout manager is set, then the list is filled, then the adapter is created
     * over that same list and bound.
     */
    public void GetPrescriptionData() {

        RecyclerView.LayoutManager layManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mMedicationRecycle.setLayoutManager(layManager);
        set_data_medication();
        detailMedicationAdapter = new PrescriptionAdapter(detailMedicationModels, PrescriptionActivity.this, IsPortrait);
        mMedicationRecycle.setAdapter(detailMedicationAdapter);
        detailMedicationAdapter.notifyDataSetChanged();
    }

    /**
     * Appends every parsed entry whose getPatID equals PatientId ignoring case, e.g. PatientId
     * "p12" keeps an entry with PatID "P12". It never clears the list, so a second call would add
     * the same rows again.
     */
    public void set_data_medication() {
        XMLPullParserHandler xmlPullParserHandler = new XMLPullParserHandler();
        ArrayList<DetailMedicationModel> detailMedicationModelArrayList = xmlPullParserHandler.getDetailMedicationModels();
        for (int i = 0; i < detailMedicationModelArrayList.size(); i++) {
            if (PatientId.equalsIgnoreCase(detailMedicationModelArrayList.get(i).getPatID())) {
                detailMedicationModels.add(detailMedicationModelArrayList.get(i));
            }
        }
    }

    /**
     * Fetches the active medications of PatientId and turns the rows into DetailMedicationModel
     * items. Both the production and demo checks and the Dose Spot allergy task end by starting
     * this task.
     */
    public class getNCMedsActive extends AsyncTask<Void, Void, Void> {
        /**
         * These field initialisers, including the stored login and password, run when the task is
         * constructed on the calling thread, before execute.
         */
        CustomProgressBar mProgressDialog = new CustomProgressBar(PrescriptionActivity.this, "");
        String Username = SharedPreferenceUtils.getInstance().getLoginUser(PrescriptionActivity.this);
        String Mypass = SharedPreferenceUtils.getInstance().getPassword(PrescriptionActivity.this);
        SoapObject soapObject;

        /**
         * Clearing here, on the thread that creates the task, empties the shared list before the
         * background call, so a failed call still ends with an empty list.
         */
        public getNCMedsActive() {
            detailMedicationModels.clear();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(PrescriptionActivity.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The reply is expected as root, then "diffgram", then "NewDataSet", with one child
            // SoapObject per medication row; an empty diffgram skips the loop and binds an empty
            // list.
            if (soapObject != null) {
                SoapObject soapObject_InnderTag = (SoapObject) soapObject.getProperty("diffgram");
                if (soapObject_InnderTag.getPropertyCount() > 0) {
                    SoapObject NewDataSet_SoapObject = (SoapObject) soapObject_InnderTag.getProperty("NewDataSet");

                    for (int i = 0; i < NewDataSet_SoapObject.getPropertyCount(); i++) {
                        SoapObject Array_SoapObject = (SoapObject) NewDataSet_SoapObject.getProperty(i);

                        DetailMedicationModel detailMedicationModel = new DetailMedicationModel();
                        // Each field is copied only when the row has it, and the "anyType{}" text
                        // that ksoap2 gives for an empty element is replaced by "", e.g. an empty
                        // Dose ends up as "".
                        if (Array_SoapObject.hasProperty("BrandName")) {
                            detailMedicationModel.setBrandName(Array_SoapObject.getPropertyAsString("BrandName").replace("anyType{}", ""));
                        }
                        if (Array_SoapObject.hasProperty("Dose")) {
                            detailMedicationModel.setDose(Array_SoapObject.getPropertyAsString("Dose").replace("anyType{}", ""));
                        }
                        if (Array_SoapObject.hasProperty("Form")) {
                            detailMedicationModel.setForm(Array_SoapObject.getPropertyAsString("Form").replace("anyType{}", ""));
                        }
                        if (Array_SoapObject.hasProperty("GenericName")) {
                            detailMedicationModel.setGenericName(Array_SoapObject.getPropertyAsString("GenericName").replace("anyType{}", ""));
                        }
                        if (Array_SoapObject.hasProperty("Quantity")) {
                            detailMedicationModel.setQuantity(Array_SoapObject.getPropertyAsString("Quantity").replace("anyType{}", ""));
                        }
                        if (Array_SoapObject.hasProperty("Refill")) {
                            detailMedicationModel.setRefill(Array_SoapObject.getPropertyAsString("Refill").replace("anyType{}", ""));
                        }
                        if (Array_SoapObject.hasProperty("Route")) {
                            detailMedicationModel.setRoute(Array_SoapObject.getPropertyAsString("Route").replace("anyType{}", ""));
                        }
                        if (Array_SoapObject.hasProperty("StartDate")) {
                            detailMedicationModel.setStartDate(Array_SoapObject.getPropertyAsString("StartDate").replace("anyType{}", ""));
                        }
                        if (Array_SoapObject.hasProperty("Strength")) {
                            detailMedicationModel.setStrength(Array_SoapObject.getPropertyAsString("Strength").replace("anyType{}", ""));
                        }
                        detailMedicationModels.add(detailMedicationModel);
                    }
                }
            } else {
                // A null soapObject means the call threw or returned nothing, and it is reported
                // with the same no-internet toast.
                Toast.makeText(PrescriptionActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
            }

            // The adapter is rebuilt on both the success and failure paths, so a failure shows an
            // empty list rather than stale rows.
            RecyclerView.LayoutManager layManager = new LinearLayoutManager(PrescriptionActivity.this, LinearLayoutManager.VERTICAL, false);
            mMedicationRecycle.setLayoutManager(layManager);
            detailMedicationAdapter = new PrescriptionAdapter(detailMedicationModels, PrescriptionActivity.this, IsPortrait);
            mMedicationRecycle.setAdapter(detailMedicationAdapter);
            detailMedicationAdapter.notifyDataSetChanged();
            // The progress bar is dismissed and rotation unlocked only after binding, so the
            // screen cannot rotate mid-update.
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(PrescriptionActivity.this);
        }


        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread: the envelope carries the stored credentials and PatientId,
            // and any IO or parse exception is only printed, leaving soapObject null for
            // onPostExecute to handle.
            HttpTransportSE ht = new HttpTransportSE(ServiceGenerator.getNCMedsActive, Constant.ConnectTimeout);
            ht.debug = true;
            SoapSerializationEnvelope soapEnvelope = SOAPRequest.getInstance().buildgetNCMedsActive(Username, Mypass, PatientId);

            try {
                ht.call("http://www.clinic-service.example/getNCMedsActive", soapEnvelope);
                soapObject = (SoapObject) soapEnvelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }


            return null;
        }
    }

    /**
     * Production check: the server answers with a single primitive, and only the text "true", in
     * any case, triggers getNCMedsActive; any other reply ends the flow with no adapter bound and
     * no message.
     */
    public class getNCMedicationProduction extends AsyncTask<Void, Void, Void> {
        CustomProgressBar mProgressDialog = new CustomProgressBar(PrescriptionActivity.this, "");
        String Username = SharedPreferenceUtils.getInstance().getLoginUser(PrescriptionActivity.this);
        String Mypass = SharedPreferenceUtils.getInstance().getPassword(PrescriptionActivity.this);
        SoapPrimitive soapPrimitive;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(PrescriptionActivity.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The orientation is unlocked before starting the next task, whose own onPreExecute
            // locks it again.
            Constant.unlockScreenOrientation(PrescriptionActivity.this);
            if (soapPrimitive != null) {
                String soapPrimitiveData = soapPrimitive.toString();
                if (soapPrimitiveData.toLowerCase().equalsIgnoreCase("true")) {
                    // execute runs the new task's onPreExecute at once, so its progress bar
                    // appears before this one is dismissed below.
                    new getNCMedsActive().execute();
                }
            } else {
                Toast.makeText(PrescriptionActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
            }
            mProgressDialog.dismiss();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Same request shape as the demo check, but with the production endpoint, builder and
            // SOAP action.
            HttpTransportSE ht = new HttpTransportSE(ServiceGenerator.getNCMedicationProduction, Constant.ConnectTimeout);
            ht.debug = true;
            SoapSerializationEnvelope soapEnvelope = SOAPRequest.getInstance().buildgetNCMedicationProduction(Username, Mypass, PatientId);

            try {
                ht.call("http://www.clinic-service.example/getNCMedicationProduction", soapEnvelope);
                soapPrimitive = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }


            return null;
        }
    }

    /**
     * Demo counterpart of getNCMedicationProduction, chosen in onCreate for the one demo account;
     * its reply is handled identically.
     */
    public class getNCMedicationDemo extends AsyncTask<Void, Void, Void> {
        CustomProgressBar mProgressDialog = new CustomProgressBar(PrescriptionActivity.this, "");
        String Username = SharedPreferenceUtils.getInstance().getLoginUser(PrescriptionActivity.this);
        String Mypass = SharedPreferenceUtils.getInstance().getPassword(PrescriptionActivity.this);
        SoapPrimitive soapPrimitive;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(PrescriptionActivity.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Constant.unlockScreenOrientation(PrescriptionActivity.this);
            if (soapPrimitive != null) {
                String soapPrimitiveData = soapPrimitive.toString();
                if (soapPrimitiveData.toLowerCase().equalsIgnoreCase("true")) {
                    new getNCMedsActive().execute();
                }
            } else {
                Toast.makeText(PrescriptionActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
            }
            mProgressDialog.dismiss();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Only the endpoint, builder and SOAP action differ from the production task.
            HttpTransportSE ht = new HttpTransportSE(ServiceGenerator.getNCMedicationDemo, Constant.ConnectTimeout);
            ht.debug = true;
            SoapSerializationEnvelope soapEnvelope = SOAPRequest.getInstance().buildgetNCMedicationDemo(Username, Mypass, PatientId);
            try {
                ht.call("http://www.clinic-service.example/getNCMedicationDemo", soapEnvelope);
                soapPrimitive = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * First step of the Dose Spot path. Any non-null reply, whatever its text, sets
     * mFlagDSMedication and starts the allergy task; the reply content is not inspected.
     */
    public class getDoseSpotDataDetails extends AsyncTask<Void, Void, Void> {
        CustomProgressBar mProgressDialog = new CustomProgressBar(PrescriptionActivity.this, "");
        String Username = SharedPreferenceUtils.getInstance().getLoginUser(PrescriptionActivity.this);
        String Mypass = SharedPreferenceUtils.getInstance().getPassword(PrescriptionActivity.this);
        SoapPrimitive soapPrimitive;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(PrescriptionActivity.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Constant.unlockScreenOrientation(PrescriptionActivity.this);
            if (soapPrimitive != null) {
                // The string is produced but not used; only the reply being non-null matters for
                // the chain.
                soapPrimitive.toString();
                mFlagDSMedication = true;
                // The allergy task starts before this bar is dismissed, so one progress bar or the
                // other stays visible between the two calls.
                new getDoseSpotAllergyDetails().execute();
            } else {
                Toast.makeText(PrescriptionActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
            }
            mProgressDialog.dismiss();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpTransportSE ht = new HttpTransportSE(ServiceGenerator.getDoseSpotMedication, Constant.ConnectTimeout);
            ht.debug = true;
            // This request also carries AppointmentId, unlike the allergy and active-medication
            // requests, which send only PatientId.
            SoapSerializationEnvelope soapEnvelope = SOAPRequest.getInstance().buildgetDosSpotMedication(Username, Mypass, PatientId, AppointmentId);

            try {
                ht.call("http://www.clinic-service.example/GetDoseSpotMedication", soapEnvelope);
                soapPrimitive = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }


            return null;
        }
    }

    /**
     * Second step of the Dose Spot path: a "true" reply, in any case, hands over to
     * getNCMedsActive, so this path ends in the same list fetch as the NC path.
     */
    public class getDoseSpotAllergyDetails extends AsyncTask<Void, Void, Void> {
        CustomProgressBar mProgressDialog = new CustomProgressBar(PrescriptionActivity.this, "");
        String Username = SharedPreferenceUtils.getInstance().getLoginUser(PrescriptionActivity.this);
        String Mypass = SharedPreferenceUtils.getInstance().getPassword(PrescriptionActivity.this);
        SoapPrimitive soapPrimitive;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(PrescriptionActivity.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Constant.unlockScreenOrientation(PrescriptionActivity.this);
            if (soapPrimitive != null) {
                String soapPrimitiveData = soapPrimitive.toString();
                // Any other non-null reply stops the chain here, leaving the list unbound without
                // a toast.
                if (soapPrimitiveData.toLowerCase().equalsIgnoreCase("true")) {
                    new getNCMedsActive().execute();
                }
            } else {
                Toast.makeText(PrescriptionActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
            }
            mProgressDialog.dismiss();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The endpoint and SOAP action differ from the medication call, while the credentials
            // come from the same stored login read at construction.
            HttpTransportSE ht = new HttpTransportSE(ServiceGenerator.getDoseSpotAllergy, Constant.ConnectTimeout);
            ht.debug = true;
            SoapSerializationEnvelope soapEnvelope = SOAPRequest.getInstance().buildgetDosSpotAllergy(Username, Mypass, PatientId);

            try {
                ht.call("http://www.clinic-service.example/GetDoseSpotAllergy", soapEnvelope);
                // A failed call leaves soapPrimitive null, and onPostExecute turns that into the
                // no-internet toast.
                soapPrimitive = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }


            return null;
        }
    }
}
