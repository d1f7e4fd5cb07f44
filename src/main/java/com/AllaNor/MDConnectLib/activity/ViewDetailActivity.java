/*
 * Shows one patient's record in five tabs (schedule, medication, diagnosis, test order, allergy),
 * each a panel with its own RecyclerView. onCreate reads the schedule list, PatientId and AppId
 * from a nested "bundle" extra, binds the views and fills every tab once. Schedule comes from the
 * passed list; medication, diagnosis and allergy come from XMLPullParserHandler lists filtered by
 * PatientId; test order starts empty. onClick switches the visible panel. The first visit to the
 * test-order or allergy tab, when a connection is reported, starts AsyncTask SOAP calls whose
 * results replace that tab's adapter. The allergy path first runs a demo or production check
 * chosen by account ID, and only a "true" reply chains into loading the active allergy rows.
 */
package com.AllaNor.MDConnectLib.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.adapter.DetailAllergyAdapter;
import com.AllaNor.MDConnectLib.adapter.DetailDiagnosisAdapter;
import com.AllaNor.MDConnectLib.adapter.DetailMedicationAdapter;
import com.AllaNor.MDConnectLib.adapter.DetailScheduleAdapter;
import com.AllaNor.MDConnectLib.adapter.DetailTestOrderAdapter;
import com.AllaNor.MDConnectLib.adapter.LabResultAdapter;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.model.DetailAllergyModel;
import com.AllaNor.MDConnectLib.model.DetailDiagnosisModel;
import com.AllaNor.MDConnectLib.model.DetailMedicationModel;
import com.AllaNor.MDConnectLib.model.DetailTestOrderModel;
import com.AllaNor.MDConnectLib.model.LabResultModel;
import com.AllaNor.MDConnectLib.model.ScheduleModel;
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

/**
 * The activity is the single click listener for the back label, the five tab labels and the
 * my-record button, and onClick tells them apart by view id.
 */
public class ViewDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private TextView mSchedule,mMedication,mDiagnosis,mTestOrder,mAllergy;
    private LinearLayout mScheduleLinear,mMedicationLinear,mDiagnosisLinear,mTestOrderLinear,mAllergyLinear;
    private RecyclerView mDetailsRecycle,mMedicationRecycle,mDiagnosisRecycle,mTestOrderRecycle,mAllergyRecycle;
    /**
     * Set in onCreate from the screen size class. It locks portrait orientation, is passed as the
     * reverseLayout argument of several LinearLayoutManagers, and is passed to some adapters.
     */
    public Boolean IsPortrait;
    /**
     * Both come from the incoming bundle. PatientId filters the local lists and goes into every
     * SOAP request; AppId goes only to the lab test order request and to MyRecordActivity.
     */
    public String PatientId,AppId;
    /**
     * Holds the rows of the latest lab test order reply. It is cleared when a GetLabTestOrders
     * task is constructed and refilled in that task's onPostExecute.
     */
    ArrayList<LabResultModel> labresultModels = new ArrayList<>();
    Button mBtnmyRecord;

    ArrayList<DetailDiagnosisModel> detailDiagnosisModels;
    DetailDiagnosisAdapter detailDiagnosisAdapter;
    ArrayList<DetailMedicationModel> detailMedicationModels;
    DetailMedicationAdapter detailMedicationAdapter;
    ArrayList<DetailTestOrderModel> detailTestOrderModels;
    DetailTestOrderAdapter detailTestOrderAdapter;
    /**
     * Created once in onCreate. GetAllergyData appends local matches to it, and getNCAllergyActive
     * clears it and refills it from the server reply.
     */
    ArrayList<DetailAllergyModel> detailAllergyModels;
    DetailAllergyAdapter detailAllergyAdapter;
    DetailScheduleAdapter detailScheduleAdapter;

    /**
     * Deserialized from the intent bundle and handed to the schedule adapter without filtering.
     */
    private ArrayList<ScheduleModel> scheduleModel;

    /**
     * Both lazy-load flags start true, so each network load can start on the first tap of its tab.
     * onClick sets a flag to false only once the load is actually started.
     */
    public ViewDetailActivity() {
        TestOrder = Allergy = true;
    }


    public Boolean TestOrder,Allergy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

              super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_detail);

        // Masking screenLayout keeps only the size class. Only LARGE yields false. SMALL, NORMAL
        // and any other value, XLARGE included, fall to true, so an XLARGE device is also locked
        // to portrait.
        switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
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


        // Portrait is forced on every size class except LARGE; large screens keep the system
        // orientation.
        if (IsPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            IsPortrait = true;
        }

        Intent intent = getIntent();
        // The caller must put a Bundle under the key "bundle" holding a serializable
        // "scheduleModel" list and the strings "PatientId" and "AppId". The cast to
        // ArrayList<ScheduleModel> is unchecked.
        if(intent!=null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            scheduleModel = (ArrayList<ScheduleModel>) bundle.getSerializable("scheduleModel");
            PatientId=bundle.getString("PatientId");
            AppId=bundle.getString("AppId");
        }
        // The toolbar layout supplies its own title and back labels, which are looked up inside
        // the toolbar rather than the activity layout.
        mToolbar = (Toolbar) findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);
        ((TextView)mToolbar.findViewById(R.id.txt_title)).setAllCaps(false);

        Allergy=true;
        // Must be created before GetAllergyData runs below, because that method appends to this
        // list rather than creating it.
        detailAllergyModels=new ArrayList<>();
        ((TextView)mToolbar.findViewById(R.id.txt_back)).setOnClickListener(this);
        mSchedule=(TextView)findViewById(R.id.txt_schedule);
        mMedication=(TextView)findViewById(R.id.txt_medication);
        mDiagnosis=(TextView)findViewById(R.id.txt_diagnosis);
        mTestOrder=(TextView)findViewById(R.id.txt_testorder);
        mAllergy=(TextView)findViewById(R.id.txt_allergy);

        mSchedule.setOnClickListener(this);
        mMedication.setOnClickListener(this);
        mDiagnosis.setOnClickListener(this);
        mTestOrder.setOnClickListener(this);
        mAllergy.setOnClickListener(this);

        mScheduleLinear=(LinearLayout)findViewById(R.id.ll_schedule);
        mMedicationLinear=(LinearLayout)findViewById(R.id.ll_medication);
        mDiagnosisLinear=(LinearLayout)findViewById(R.id.ll_diagnosis);
        mTestOrderLinear=(LinearLayout)findViewById(R.id.ll_testorder);
        mAllergyLinear=(LinearLayout)findViewById(R.id.ll_allergy);

        // The schedule panel is the one shown on entry; the other four stay GONE until their tab
        // is tapped.
        mScheduleLinear.setVisibility(View.VISIBLE);
        mMedicationLinear.setVisibility(View.GONE);
        mDiagnosisLinear.setVisibility(View.GONE);
        mTestOrderLinear.setVisibility(View.GONE);
        mAllergyLinear.setVisibility(View.GONE);

        mDetailsRecycle=(RecyclerView)findViewById(R.id.rcy_schedule);
        mMedicationRecycle=(RecyclerView)findViewById(R.id.rcy_medication);
        mDiagnosisRecycle=(RecyclerView)findViewById(R.id.rcy_diagnosis);
        mTestOrderRecycle=(RecyclerView)findViewById(R.id.rcy_testorder);
        mAllergyRecycle=(RecyclerView)findViewById(R.id.rcy_allergy);

        // The five loads need PatientId from the intent and the RecyclerViews found above, so they
        // must stay after those steps. Each sets up its layout manager and adapter once here.
        GetScheduleData();
        GetMedicationData();
        GetDiagnosisData();
        GetTestOrderData();
        GetAllergyData();

        // The button is bound last; its click only launches MyRecordActivity and does not depend
        // on the loaded lists.
        mBtnmyRecord=(Button)findViewById(R.id.btn_myrecord);
        mBtnmyRecord.setOnClickListener(this);


    }


    public void GetScheduleData() {

        // The third LinearLayoutManager argument is reverseLayout. With IsPortrait true, which
        // covers every size class except LARGE, the schedule list is laid out from the bottom.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, IsPortrait);
        mDetailsRecycle.setLayoutManager(layoutManager);
        // The adapter receives the deserialized list directly and a fixed true, not IsPortrait.
        detailScheduleAdapter = new DetailScheduleAdapter(scheduleModel, ViewDetailActivity.this, true);

        mDetailsRecycle.setAdapter(detailScheduleAdapter);

    }

    //Medication
    public void  GetMedicationData(){
        // Medication always uses reverseLayout false, unlike the other tabs in onCreate.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mMedicationRecycle.setLayoutManager(layoutManager);

        detailMedicationModels=new ArrayList<>();
        XMLPullParserHandler mXMLPullParserHandler=new XMLPullParserHandler();
        // The handler is created fresh here, and the list it returns is filtered with a
        // case-insensitive match on PatientId. For example, PatientId "p12" keeps a record whose
        // PatID is "P12" and drops one with "P120". PatientId must be non-null or the comparison
        // throws.
        ArrayList<DetailMedicationModel> setlist=mXMLPullParserHandler.getDetailMedicationModels();
        for(int i=0;i<setlist.size();i++){
            if(PatientId.equalsIgnoreCase(setlist.get(i).getPatID())){
                detailMedicationModels.add(setlist.get(i));
            }
        }

        // Only the filtered list reaches the adapter, so an unmatched patient gets an empty
        // medication tab.
        detailMedicationAdapter = new DetailMedicationAdapter(detailMedicationModels, ViewDetailActivity.this, IsPortrait);

        mMedicationRecycle.setAdapter(detailMedicationAdapter);


    }

    //Diagnosis
    public void GetDiagnosisData(){
        // reverseLayout follows IsPortrait here as well.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,IsPortrait);
        mDiagnosisRecycle.setLayoutManager(layoutManager);
        detailDiagnosisModels=new ArrayList<>();

        // Diagnosis rows come from a static accessor on XMLPullParserHandler, filtered by the same
        // case-insensitive PatientId match as medication.
        ArrayList<DetailDiagnosisModel> setlist=XMLPullParserHandler.getDetailDiagnosisModels();
        for(int i=0;i<setlist.size();i++){
            if(PatientId.equalsIgnoreCase(setlist.get(i).getPatid())){
                detailDiagnosisModels.add(setlist.get(i));
            }
        }
        detailDiagnosisAdapter = new DetailDiagnosisAdapter(detailDiagnosisModels, ViewDetailActivity.this, IsPortrait);

        mDiagnosisRecycle.setAdapter(detailDiagnosisAdapter);
    }

    //TestOrder
    public void GetTestOrderData(){
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, IsPortrait);
        mTestOrderRecycle.setLayoutManager(layoutManager);
        detailTestOrderModels=new ArrayList<>();
        // This replaces the list created on the line above with the empty list from
        // set_data_testorder. The test-order tab therefore starts blank until GetLabTestOrders
        // swaps in a LabResultAdapter.
        detailTestOrderModels= set_data_testorder();

        detailTestOrderAdapter = new DetailTestOrderAdapter(detailTestOrderModels, ViewDetailActivity.this, true);

        mTestOrderRecycle.setAdapter(detailTestOrderAdapter);


    }

    /**
     * Returns a new empty list each call; no local test orders are loaded.
     */
    public ArrayList<DetailTestOrderModel> set_data_testorder(){
        ArrayList<DetailTestOrderModel> mDetailTestOrderModels=new ArrayList<>();

        return  mDetailTestOrderModels;
    }

    /**
     * Appends matching local allergy entries to detailAllergyModels without clearing it first.
     * Besides onCreate, it is called again from each allergy task's failure branch, which then
     * replaces the adapter with one over the updated list.
     */
    public void GetAllergyData(){

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,IsPortrait);
        mAllergyRecycle.setLayoutManager(layoutManager);
        // Rows come from the static XMLPullParserHandler.getAllergyModels and are kept only when
        // PatID matches PatientId, ignoring case.
        ArrayList<DetailAllergyModel> getallergyList=XMLPullParserHandler.getAllergyModels();

        for(int i=0;i<getallergyList.size();i++){
            if(PatientId.equalsIgnoreCase(getallergyList.get(i).getPatID())){
                detailAllergyModels.add(getallergyList.get(i));
            }

        }

        // A new adapter is created over the shared list on every call. The list is the same object
        // getNCAllergyActive later clears and refills.
        detailAllergyAdapter = new DetailAllergyAdapter(detailAllergyModels, ViewDetailActivity.this, true);
        mAllergyRecycle.setAdapter(detailAllergyAdapter);
        detailAllergyAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {

        // The back label just finishes this activity.
        if (v.getId() == R.id.txt_back) {
            finish();
        } else if (v.getId() == R.id.txt_schedule) {
            // The schedule tab only restyles and switches panels; its data was loaded in onCreate.
            mSchedule.setBackgroundResource(R.drawable.select_left_corner);
            mMedication.setBackgroundResource(R.drawable.unselect_middle_corner);
            mDiagnosis.setBackgroundResource(R.drawable.unselect_middle_corner);
            mTestOrder.setBackgroundResource(R.drawable.unselect_middle_corner);
            mAllergy.setBackgroundResource(R.drawable.unselect_right_corner);
            mSchedule.setTextColor(getResources().getColor(R.color.white));
            mMedication.setTextColor(getResources().getColor(R.color.gray));
            mDiagnosis.setTextColor(getResources().getColor(R.color.gray));
            mTestOrder.setTextColor(getResources().getColor(R.color.gray));
            mAllergy.setTextColor(getResources().getColor(R.color.gray));
            mScheduleLinear.setVisibility(View.VISIBLE);
            mMedicationLinear.setVisibility(View.GONE);
            mDiagnosisLinear.setVisibility(View.GONE);
            mTestOrderLinear.setVisibility(View.GONE);
            mAllergyLinear.setVisibility(View.GONE);


        } else if (v.getId() == R.id.txt_medication) {
            // The medication and diagnosis tabs likewise only switch panels, because their lists
            // were filled in onCreate.
            mSchedule.setBackgroundResource(R.drawable.unselect_left_corner);
            mMedication.setBackgroundResource(R.drawable.select_middle_corner);
            mDiagnosis.setBackgroundResource(R.drawable.unselect_middle_corner);
            mTestOrder.setBackgroundResource(R.drawable.unselect_middle_corner);
            mAllergy.setBackgroundResource(R.drawable.unselect_right_corner);
            mSchedule.setTextColor(getResources().getColor(R.color.gray));
            mMedication.setTextColor(getResources().getColor(R.color.white));
            mDiagnosis.setTextColor(getResources().getColor(R.color.gray));
            mTestOrder.setTextColor(getResources().getColor(R.color.gray));
            mAllergy.setTextColor(getResources().getColor(R.color.gray));
            mScheduleLinear.setVisibility(View.GONE);
            mMedicationLinear.setVisibility(View.VISIBLE);
            mDiagnosisLinear.setVisibility(View.GONE);
            mTestOrderLinear.setVisibility(View.GONE);
            mAllergyLinear.setVisibility(View.GONE);


        } else if (v.getId() == R.id.txt_diagnosis) {
            mSchedule.setBackgroundResource(R.drawable.unselect_left_corner);
            mMedication.setBackgroundResource(R.drawable.unselect_middle_corner);
            mDiagnosis.setBackgroundResource(R.drawable.select_middle_corner);
            mTestOrder.setBackgroundResource(R.drawable.unselect_middle_corner);
            mAllergy.setBackgroundResource(R.drawable.unselect_right_corner);
            mSchedule.setTextColor(getResources().getColor(R.color.gray));
            mMedication.setTextColor(getResources().getColor(R.color.gray));
            mDiagnosis.setTextColor(getResources().getColor(R.color.white));
            mTestOrder.setTextColor(getResources().getColor(R.color.gray));
            mAllergy.setTextColor(getResources().getColor(R.color.gray));
            mScheduleLinear.setVisibility(View.GONE);
            mMedicationLinear.setVisibility(View.GONE);
            mDiagnosisLinear.setVisibility(View.VISIBLE);
            mTestOrderLinear.setVisibility(View.GONE);
            mAllergyLinear.setVisibility(View.GONE);


        } else if (v.getId() == R.id.txt_testorder) {
            mSchedule.setBackgroundResource(R.drawable.unselect_left_corner);
            mMedication.setBackgroundResource(R.drawable.unselect_middle_corner);
            mDiagnosis.setBackgroundResource(R.drawable.unselect_middle_corner);
            mTestOrder.setBackgroundResource(R.drawable.select_middle_corner);
            mAllergy.setBackgroundResource(R.drawable.unselect_right_corner);
            mSchedule.setTextColor(getResources().getColor(R.color.gray));
            mMedication.setTextColor(getResources().getColor(R.color.gray));
            mDiagnosis.setTextColor(getResources().getColor(R.color.gray));
            mTestOrder.setTextColor(getResources().getColor(R.color.white));
            mAllergy.setTextColor(getResources().getColor(R.color.gray));
            mScheduleLinear.setVisibility(View.GONE);
            mMedicationLinear.setVisibility(View.GONE);
            mDiagnosisLinear.setVisibility(View.GONE);
            mTestOrderLinear.setVisibility(View.VISIBLE);
            mAllergyLinear.setVisibility(View.GONE);
            // The lab request is made at most once per activity instance.
            if (TestOrder) {
                // A status of -1 shows the pleaseTurnOnInternet toast and leaves TestOrder true,
                // so a later tap tries again.
                if (NetworkUtils.getConnectivityStatus(ViewDetailActivity.this) == -1) {
                    Toast.makeText(this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                } else {
                    // The flag is cleared before the task runs. A failed call still counts as the
                    // one load, and later taps do not retry.
                    TestOrder = false;
                    new GetLabTestOrders().execute();
                }
            }

        } else if (v.getId() == R.id.txt_allergy) {
            mSchedule.setBackgroundResource(R.drawable.unselect_left_corner);
            mMedication.setBackgroundResource(R.drawable.unselect_middle_corner);
            mDiagnosis.setBackgroundResource(R.drawable.unselect_middle_corner);
            mTestOrder.setBackgroundResource(R.drawable.unselect_middle_corner);
            mAllergy.setBackgroundResource(R.drawable.select_right_corner);
            mSchedule.setTextColor(getResources().getColor(R.color.gray));
            mMedication.setTextColor(getResources().getColor(R.color.gray));
            mDiagnosis.setTextColor(getResources().getColor(R.color.gray));
            mTestOrder.setTextColor(getResources().getColor(R.color.gray));
            mAllergy.setTextColor(getResources().getColor(R.color.white));
            mScheduleLinear.setVisibility(View.GONE);
            mMedicationLinear.setVisibility(View.GONE);
            mDiagnosisLinear.setVisibility(View.GONE);
            mTestOrderLinear.setVisibility(View.GONE);
            mAllergyLinear.setVisibility(View.VISIBLE);

            // Same one-time guard as the test-order tab. Going offline keeps Allergy true so the
            // next tap retries.
            if (Allergy) {
                if (NetworkUtils.getConnectivityStatus(ViewDetailActivity.this) == -1) {
                    Toast.makeText(this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                } else {
                    Allergy = false;
                    // The stored account ID is compared, ignoring case, with one fixed ID. A match
                    // runs the demo check and anything else the production check. Both chain into
                    // getNCAllergyActive only on a "true" reply.
                    if (SharedPreferenceUtils.getInstance().getAccountID(ViewDetailActivity.this).equalsIgnoreCase("PC1117")) {
                        new getNCAllergyDemo().execute();
                    } else {
                        new getNCAllergyProduction().execute();
                    }
                }
            }
        }else if (v.getId()==R.id.btn_myrecord){

            // The IDs are put directly into the intent extras, not nested under a "bundle" key as
            // this activity expects on its own input.
            Bundle bundle = new Bundle();
            bundle.putString("PatientId",PatientId);
            bundle.putString("AppId",AppId);

            Intent intent = new Intent(ViewDetailActivity.this, MyRecordActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);


        }

    }

    /**
     * Fetches lab test orders for PatientId and AppId over SOAP and replaces the test-order tab's
     * adapter with a LabResultAdapter. The constructor runs on the calling thread, doInBackground
     * makes the call, and onPostExecute parses the reply on the main thread.
     */
    public class GetLabTestOrders extends AsyncTask<Void, Void, Void> {
        SoapObject soapObject;
        String UserName, Password;
        CustomProgressBar mProgressDialog;

        /**
         * Credentials are read from shared preferences when the task is constructed, before
         * execute, so doInBackground uses the values stored at tap time.
         */
        public GetLabTestOrders() {
            UserName = SharedPreferenceUtils.getInstance().getLoginUser(ViewDetailActivity.this);
            Password = SharedPreferenceUtils.getInstance().getPassword(ViewDetailActivity.this);
            mProgressDialog = new CustomProgressBar(ViewDetailActivity.this, "");
            // Clearing here means the reply replaces any earlier rows instead of adding to them.
            labresultModels.clear();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The orientation lock pairs with the unlock in onPostExecute, and both run on every
            // path.
            mProgressDialog.show();
            Constant.lockScreenOrientation(ViewDetailActivity.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(ViewDetailActivity.this);
            // soapObject stays null when doInBackground caught an error, so null is taken as a
            // failed call.
            if (soapObject != null) {
                // The reply is read as diffgram, then NewDataSet, then one child per row. An empty
                // diffgram leaves the initial empty adapter in place.
                SoapObject obj = (SoapObject) soapObject.getProperty("diffgram");

                try {
                    if (obj.getPropertyCount() > 0) {
                        SoapObject newdataset = (SoapObject) obj.getProperty("NewDataSet");
                        for (int i = 0; i < newdataset.getPropertyCount(); i++) {
                            LabResultModel model = new LabResultModel();
                            // Each child of NewDataSet becomes one LabResultModel, with every
                            // field looked up by name through LabResultActivity.getValue.
                            SoapObject data = (SoapObject) newdataset.getProperty(i);

                            for (int j = 0; j < data.getPropertyCount(); j++) {
                                model.setTestOrder(LabResultActivity.getValue(data, "TestOrder"));
                                model.setTestDate(LabResultActivity.getValue(data, "TestDate"));
                                model.setAppID(LabResultActivity.getValue(data, "AppID"));
                                model.setStatus1(LabResultActivity.getValue(data, "status1"));
                                model.setTestID(LabResultActivity.getValue(data, "TestID"));
                                model.setPatID(LabResultActivity.getValue(data, "PatID"));
                                model.setICDCodes(LabResultActivity.getValue(data, "ICDCodes"));
                                model.setIndication(LabResultActivity.getValue(data, "Indication"));
                                model.setOrderText(LabResultActivity.getValue(data, "OrderText"));
                                model.setStatusAck(LabResultActivity.getValue(data, "StatusAck"));
                                model.setAppDate(LabResultActivity.getValue(data, "AppDate"));
                                model.setStatus(LabResultActivity.getValue(data, "Status"));
                                model.setLabInterfaceName(LabResultActivity.getValue(data, "LabInterfaceName"));
                            }
                            // Rows are added in reply order, so the list matches the server's row
                            // order.
                            labresultModels.add(model);
                        }

                        // This replaces the IsPortrait-based layout manager from onCreate with
                        // reverseLayout false, and the adapter type changes from
                        // DetailTestOrderAdapter to LabResultAdapter.
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ViewDetailActivity.this, LinearLayoutManager.VERTICAL, false);
                        mTestOrderRecycle.setLayoutManager(layoutManager);
                        LabResultAdapter labResultAdapter = new LabResultAdapter(labresultModels, ViewDetailActivity.this, true);
                        mTestOrderRecycle.setAdapter(labResultAdapter);
                        labResultAdapter.notifyDataSetChanged();


                    }
                } catch (RuntimeException e) {
                    // A ClassCastException or other runtime error while walking the reply is only
                    // printed. Rows added before the error stay in labresultModels, but the
                    // adapter is not replaced.
                    e.printStackTrace();
                }
            } else {
                // Shown only when no reply object was obtained. Because TestOrder is already
                // false, the tab stays empty for this activity instance.
                Toast.makeText(ViewDetailActivity.this, "Unable to load test orders.", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The endpoint comes from ServiceGenerator and the connect timeout from Constant. The
            // debug flag makes ksoap2 keep the request and response dumps.
            HttpTransportSE httpTransportSE = new HttpTransportSE(ServiceGenerator.GetLabTestOrders,Constant.ConnectTimeout);
            httpTransportSE.debug = true;
             // The envelope carries the stored credentials plus AppId and PatientId, and is built
             // by SOAPRequest.
             SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildGetLabTestOrders(UserName, Password,AppId,PatientId);

            try {
                httpTransportSE.call("http://tempuri.org/GetLabTestOrders", envelope);
                soapObject = (SoapObject) envelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                // An IOException or XmlPullParserException leaves soapObject null, which
                // onPostExecute reports as the failure toast.
                e.printStackTrace();
            }


            return null;
        }
    }

    /**
     * Demo-account allergy check. It sends the credentials and PatientId and expects a single
     * primitive reply, then either chains into getNCAllergyActive or falls back to local entries.
     */
    public class getNCAllergyDemo extends AsyncTask<Void, Void, Void> {

        String Username, Mypass;
        SoapPrimitive soapPrimitive;
        CustomProgressBar mProgressDialog;

        /**
         * Credentials are captured at construction, as in the other tasks.
         */
        public getNCAllergyDemo() {
            mProgressDialog = new CustomProgressBar(ViewDetailActivity.this, "");
            Username = SharedPreferenceUtils.getInstance().getLoginUser(ViewDetailActivity.this);
            Mypass = SharedPreferenceUtils.getInstance().getPassword(ViewDetailActivity.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(ViewDetailActivity.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Orientation is unlocked before a possible chained getNCAllergyActive, which locks it
            // again in its own onPreExecute.
            Constant.unlockScreenOrientation(ViewDetailActivity.this);
            if (soapPrimitive != null) {
                // Only a reply whose text is "true", in any case, chains into the active allergy
                // load. Any other text leaves the allergy tab as it is; a failed call shows the
                // local entries.
                if (soapPrimitive.toString().toLowerCase().equalsIgnoreCase("true")) {

                    new getNCAllergyActive().execute();

                }
            } else {
                // On a failed call the local allergy entries are appended and the adapter rebuilt.
                // Allergy is already false, so the tab does not request the server again.
                Toast.makeText(ViewDetailActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                GetAllergyData();
            }

            // The dialog is dismissed last, after the chained task may already have shown its own.
            mProgressDialog.dismiss();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpTransportSE ht = new HttpTransportSE(ServiceGenerator.getNCAllergyDemo,Constant.ConnectTimeout);
            ht.debug = true;

            // The envelope carries only the stored credentials and PatientId.
            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildgetNCAllergyDemo(Username, Mypass, PatientId);
            try {
                ht.call("http://www.provider.example/getNCAllergyDemo", envelope);
                // The reply is cast to SoapPrimitive. A caught IOException or
                // XmlPullParserException leaves it null, which onPostExecute treats as failure.
                soapPrimitive = (SoapPrimitive) envelope.getResponse();

            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Production counterpart of getNCAllergyDemo. It differs only in endpoint, envelope builder
     * and SOAP action, and handles the reply the same way.
     */
    public class getNCAllergyProduction extends AsyncTask<Void, Void, Void> {

        String Username, Mypass;
        SoapPrimitive soapPrimitive;
        CustomProgressBar mProgressDialog;

        public getNCAllergyProduction() {
            mProgressDialog = new CustomProgressBar(ViewDetailActivity.this, "");
            Username = SharedPreferenceUtils.getInstance().getLoginUser(ViewDetailActivity.this);
            Mypass = SharedPreferenceUtils.getInstance().getPassword(ViewDetailActivity.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(ViewDetailActivity.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Constant.unlockScreenOrientation(ViewDetailActivity.this);
            if (soapPrimitive != null) {
                // Only a reply whose text equals "true" ignoring case starts getNCAllergyActive;
                // any other text leaves the allergy tab unchanged.
                if (soapPrimitive.toString().toLowerCase().equalsIgnoreCase("true")) {

                    new getNCAllergyActive().execute();

                }
            } else {
                // Failure falls back to local entries, as in the demo task.
                Toast.makeText(ViewDetailActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                GetAllergyData();
            }

            mProgressDialog.dismiss();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpTransportSE ht = new HttpTransportSE(ServiceGenerator.getNCAllergyProduction,Constant.ConnectTimeout);
            ht.debug = true;
            // The same three values as the demo request go into the production envelope builder.
            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildgetNCAllergyProduction(Username, Mypass, PatientId);
            try {
                ht.call("http://www.provider.example/getNCAllergyProduction", envelope);
                soapPrimitive = (SoapPrimitive) envelope.getResponse();

            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * Loads the patient's allergy rows from the server and rebuilds the allergy tab from them. It
     * is started only after a demo or production check replied "true".
     */
    public class getNCAllergyActive extends AsyncTask<Void, Void, Void> {

        SoapObject soapObject;
        String Username, Mypass;
        CustomProgressBar mProgressDialog;

        public getNCAllergyActive() {
            mProgressDialog = new CustomProgressBar(ViewDetailActivity.this, "");
            Username = SharedPreferenceUtils.getInstance().getLoginUser(ViewDetailActivity.this);
            Mypass = SharedPreferenceUtils.getInstance().getPassword(ViewDetailActivity.this);
            // The shared list is emptied here on the calling thread, before the request is sent,
            // so the server rows replace the local ones rather than joining them.
            detailAllergyModels.clear();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(ViewDetailActivity.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Unlike GetLabTestOrders, parsing here has no try/catch around the casts and property
            // lookups.
            if (soapObject != null) {

                // Same diffgram and NewDataSet layout as the lab reply. An empty diffgram adds
                // nothing, leaving the list cleared by the constructor.
                SoapObject obj = (SoapObject) soapObject.getProperty("diffgram");
                if (obj.getPropertyCount() > 0) {
                    SoapObject Newdataset = (SoapObject) obj.getProperty("NewDataSet");
                    for (int i = 0; i < Newdataset.getPropertyCount(); i++) {
                        SoapObject data = (SoapObject) Newdataset.getProperty(i);
                        DetailAllergyModel model = new DetailAllergyModel();

                        // Each field is copied only when the row has it. A row with AllergyName
                        // but no AllergyID yields a model with only the name set.
                        if (data.hasProperty("AllergyID")) {
                            model.setAllergyID(data.getPropertyAsString("AllergyID"));
                        }
                        if (data.hasProperty("AllergyName")) {
                            model.setAllergyName(data.getPropertyAsString("AllergyName"));
                        }
                        // One model is added per row, in reply order.
                        detailAllergyModels.add(model);

                    }
                }
            } else {
                // On failure the list cleared by the constructor is refilled with the local
                // matches through GetAllergyData.
                Toast.makeText(ViewDetailActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                GetAllergyData();
            }

            // The adapter is rebuilt even when the response was null or had no rows. After a
            // failed call the allergy tab shows the local entries.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ViewDetailActivity.this, LinearLayoutManager.VERTICAL, false);
            mAllergyRecycle.setLayoutManager(layoutManager);
            detailAllergyAdapter = new DetailAllergyAdapter(detailAllergyModels, ViewDetailActivity.this, true);
            mAllergyRecycle.setAdapter(detailAllergyAdapter);
            detailAllergyAdapter.notifyDataSetChanged();
            mProgressDialog.dismiss();
            // Unlocking comes last here, after the adapter swap and dismissing the dialog.
            Constant.unlockScreenOrientation(ViewDetailActivity.this);


        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpTransportSE ht = new HttpTransportSE(ServiceGenerator.getNCAllergyActive,Constant.ConnectTimeout);
            ht.debug = true;

            // Same inputs as the check tasks: stored credentials and PatientId.
            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildgetNCAllergyActive(Username, Mypass, PatientId);
            try {
                ht.call("http://www.provider.example/getNCAllergyActive", envelope);
                // The reply is cast to SoapObject. A caught IOException or XmlPullParserException
                // leaves it null, which sends onPostExecute into the local fallback.
                soapObject = (SoapObject) envelope.getResponse();

            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }


}
