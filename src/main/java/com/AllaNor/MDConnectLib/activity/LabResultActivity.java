/*
 * Loads the lab test orders for one patient and appointment through SOAP and lists them, and opens
 * the order editor from the toolbar's add icon. The two ids come from a nested Bundle extra. The
 * stored user name and password are read from SharedPreferenceUtils when GetLabTestOrders is
 * constructed. The request runs on a background thread. The main thread then reads each row's
 * thirteen columns through getValue into a LabResultModel and installs a fresh LabResultAdapter.
 * The list is cleared whenever a new task is built, and the orientation is locked while the
 * request runs.
 */
package com.AllaNor.MDConnectLib.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.adapter.LabResultAdapter;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.model.LabResultModel;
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

/**
 * The lab orders of one appointment (GetLabTestOrders). The launcher passes a "bundle" extra with
 * "PatientId" and "AppId". A row's Edit and the toolbar's add icon open NewEditLabResultActivity,
 * which comes back here with the same extras, so this screen finishes when it opens the editor.
 */
public class LabResultActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    public RecyclerView rcy_labresult;
    /**
     * Shared between the task and the adapter; emptied each time a GetLabTestOrders is
     * constructed.
     */
    public ArrayList<LabResultModel> labResultModels = new ArrayList<>();
    /**
     * Both stay empty when the bundle extra is missing, and the request is then sent with empty
     * ids.
     */
    public String AppId = "", PatientId = "";
    public Boolean IsPortrait = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab_result);

        // Only the size bits are kept; extra-large screens reach the default branch and are locked
        // to portrait.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        // Only large screens are left free to rotate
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
        if (IsPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mToolbar = (Toolbar) findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);

        TextView txt_title = mToolbar.findViewById(R.id.txt_title);
        txt_title.setText("" + getApplicationContext().getString(R.string.labresult));
        txt_title.setAllCaps(false);

        TextView txt_back = mToolbar.findViewById(R.id.txt_back);
        txt_back.setOnClickListener(this);

        ImageView img_add = mToolbar.findViewById(R.id.img_add);
        img_add.setOnClickListener(this);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            PatientId = bundle.getString("PatientId", "");
            AppId = bundle.getString("AppId", "");
        }

        rcy_labresult = findViewById(R.id.rcy_labresult);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcy_labresult.setLayoutManager(mLayoutManager);

        // At -1 no request is made and the list gets no adapter.
        if (NetworkUtils.getConnectivityStatus(this) == -1) {
            Toast.makeText(this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
        } else {
            new GetLabTestOrders().execute();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_back) {
            finish();
        } else if (v.getId() == R.id.img_add) {
            // A new order: TestID "0". These are the keys NewEditLabResultActivity reads.
            Bundle bundle = new Bundle();
            // AppID and PatID differ from the AppId and PatientId keys read in onCreate, and they
            // go as top-level extras, not inside a nested bundle.
            bundle.putString("AppID", AppId);
            bundle.putString("PatID", PatientId);
            bundle.putString("TestID", "0");
            Intent intent = new Intent(LabResultActivity.this, NewEditLabResultActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Empty elements come back as the text anyType{}, which becomes an empty string; a missing
     * column gives an empty string too.
     */
    public static String getValue(SoapObject row, String name) {
        if (row.hasProperty(name)) {
            return row.getPropertyAsString(name).replace("anyType{}", "");
        }
        return "";
    }

    public class GetLabTestOrders extends AsyncTask<Void, Void, Void> {
        SoapObject soapObject;
        /**
         * Field initialisers run when the task is constructed on the main thread, so the
         * credentials are read at that moment.
         */
        String UserName = SharedPreferenceUtils.getInstance().getLoginUser(LabResultActivity.this);
        String Password = SharedPreferenceUtils.getInstance().getPassword(LabResultActivity.this);
        CustomProgressBar mProgressDialog = new CustomProgressBar(LabResultActivity.this, "");

        public GetLabTestOrders() {
            // Runs after the field initialisers and before execute, so the list is empty when the
            // request starts.
            labResultModels.clear();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(LabResultActivity.this);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(LabResultActivity.this);
            // Null when the call failed or its response was not a SoapObject.
            if (soapObject != null) {
                try {
                    SoapObject soapDiffGram = (SoapObject) soapObject.getProperty("diffgram");
                    // An empty diffgram leaves the list empty, with no toast.
                    if (soapDiffGram.getPropertyCount() > 0) {
                        SoapObject soapDataTable = (SoapObject) soapDiffGram.getProperty("NewDataSet");
                        // One row per child; each column is looked up by name, and a missing one
                        // gives an empty string.
                        for (int i = 0; i < soapDataTable.getPropertyCount(); i++) {
                            SoapObject soapDataRow = (SoapObject) soapDataTable.getProperty(i);
                            LabResultModel model = new LabResultModel();
                            model.setTestOrder(getValue(soapDataRow, "TestOrder"));
                            model.setTestDate(getValue(soapDataRow, "TestDate"));
                            model.setAppID(getValue(soapDataRow, "AppID"));
                            // Column names are matched exactly as written, so the lowercase
                            // status1 is read separately from Status.
                            model.setStatus1(getValue(soapDataRow, "status1"));
                            model.setTestID(getValue(soapDataRow, "TestID"));
                            model.setPatID(getValue(soapDataRow, "PatID"));
                            model.setICDCodes(getValue(soapDataRow, "ICDCodes"));
                            model.setIndication(getValue(soapDataRow, "Indication"));
                            model.setOrderText(getValue(soapDataRow, "OrderText"));
                            model.setStatusAck(getValue(soapDataRow, "StatusAck"));
                            model.setAppDate(getValue(soapDataRow, "AppDate"));
                            model.setStatus(getValue(soapDataRow, "Status"));
                            model.setLabInterfaceName(getValue(soapDataRow, "LabInterfaceName"));
                            labResultModels.add(model);
                        }
                    }
                } catch (RuntimeException e) {
                    // A cast that does not fit the response shape lands here; rows parsed before
                    // it stay in the list.
                    e.printStackTrace();
                    Toast.makeText(LabResultActivity.this, "Unable to load the lab orders.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(LabResultActivity.this, "Unable to load the lab orders.", Toast.LENGTH_LONG).show();
            }

            // Set after success and failure alike, so the screen shows whatever was parsed.
            LabResultAdapter labResultAdapter = new LabResultAdapter(labResultModels, LabResultActivity.this, IsPortrait);
            rcy_labresult.setAdapter(labResultAdapter);
            labResultAdapter.notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceGenerator.GetLabTestOrders, Constant.ConnectTimeout);
            androidHttpTransport.debug = true;
            // The stored user name and password go with the two ids.
            SoapSerializationEnvelope soapEnvelope = SOAPRequest.getInstance().buildGetLabTestOrders(UserName, Password, AppId, PatientId);
            try {
                androidHttpTransport.call("http://tempuri.org/GetLabTestOrders", soapEnvelope);
                // If the response is a primitive, the cast throws ClassCastException, which is
                // caught below and leaves soapObject null.
                soapObject = (SoapObject) soapEnvelope.getResponse();
            } catch (IOException | XmlPullParserException | ClassCastException e) {
                // Failures are only logged; onPostExecute sees null and shows the toast.
                e.printStackTrace();
            }
            return null;
        }
    }
}
