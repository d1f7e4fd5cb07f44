/*
 * Fetches the documents attached to one test order from a SOAP service and lists them. onCreate
 * sizes the screen from its layout size class, locking portrait and shrinking the title on smaller
 * screens. It reads AppID, PatID and TestID from the intent extras and, unless the connectivity
 * check returns -1, starts GetTestResults. The task sends the request in the background with the
 * stored login and physician id. Back on the UI thread it turns each NewDataSet row of the
 * response into a LabTestData item, binds the items to the RecyclerView, and shows the empty-state
 * text when there are none. A progress dialog and an orientation lock cover the request from
 * onPreExecute through onPostExecute.
 */
package com.AllaNor.MDConnectLib.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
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
import com.AllaNor.MDConnectLib.adapter.TestOrderDocumentAdapter;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.model.LabTestData;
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

public class ViewTestOrderActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    /**
     * 20 is used on larger screens. The value 14 marks the compact layout and is checked again
     * when the title is styled.
     */
    int mTitleTextSize = 20;
    public String AppID, PatID, TestID;
    RecyclerView rcy_doc;
    TextView textView14;
    /**
     * Shared by the task: its constructor clears the list, onPostExecute fills it, and the adapter
     * displays it.
     */
    ArrayList<LabTestData> labTestDatas = new ArrayList<>();
    Boolean IsPortrait = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewtestorder);

        // The mask isolates the size-class bits of screenLayout from the other flags it carries.
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        // Only LARGE gives false. SMALL, NORMAL and any other value, such as XLARGE or undefined,
        // fall through to true. For example, a screen reporting XLARGE is locked to portrait.
        switch (screenSize) {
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
                break;
        }
        // Only portrait is forced; on LARGE screens orientation is left to the system.
        if (IsPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mTitleTextSize = 14;
        }

        mToolbar = findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);

        TextView txt_title = (TextView) mToolbar.findViewById(R.id.txt_title);
        // Testing the size instead of IsPortrait gives the same result, because 14 is set only in
        // the portrait branch.
        if (mTitleTextSize == 14) {
            txt_title.setTextSize(mTitleTextSize);
            txt_title.setTypeface(null, Typeface.NORMAL);
        }
        txt_title.setText(getString(R.string.ViewTestOrder));

        TextView txt_back = (TextView) mToolbar.findViewById(R.id.txt_back);
        txt_back.setOnClickListener(this);

        // The keys are case-sensitive. Without extras the three ids stay null and are passed to
        // the request builder that way.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            AppID = extras.getString("AppID");
            PatID = extras.getString("PatID");
            TestID = extras.getString("TestID");
        }
        textView14 = findViewById(R.id.textView14);
        rcy_doc = findViewById(R.id.rcy_doc);

        // -1 is treated as no connection. In that case no task runs, and the list and empty text
        // keep their layout state.
        int status = NetworkUtils.getConnectivityStatus(ViewTestOrderActivity.this);
        if (status == -1) {
            Toast.makeText(this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
        } else {
            GetTestResults task = new GetTestResults();
            task.execute();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_back) {
            finish();
        }
    }

    public class GetTestResults extends AsyncTask<Void, Void, Void> {
        /**
         * These field initializers run when the task is constructed on the UI thread, so the
         * stored credentials are read once per request.
         */
        String UserName = SharedPreferenceUtils.getInstance().getLoginUser(ViewTestOrderActivity.this);
        String Password = SharedPreferenceUtils.getInstance().getPassword(ViewTestOrderActivity.this);
        String PhyID = SharedPreferenceUtils.getInstance().getPhysicianId(ViewTestOrderActivity.this);
        CustomProgressBar mProgressDialog;
        SoapObject soapObject;

        public GetTestResults() {
            mProgressDialog = new CustomProgressBar(ViewTestOrderActivity.this, "");
            // Clearing the shared list means each new task starts from empty rather than adding to
            // earlier results.
            labTestDatas.clear();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            // Paired with the unlock at the end of onPostExecute.
            Constant.lockScreenOrientation(ViewTestOrderActivity.this);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // soapObject stays null if the call threw. Parsing is then skipped, but an empty
                // list is still bound and the empty-state text is shown.
                if (soapObject != null) {
                    SoapObject diffgram = (SoapObject) soapObject.getProperty("diffgram");
                    // Rows are read only when the diffgram has children; NewDataSet is then
                    // expected among them.
                    if (diffgram.getPropertyCount()> 0)
                    { SoapObject NewDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                        for (int i = 0; i < NewDataSet.getPropertyCount(); i++) {
                            // Each child of NewDataSet is one document row, and its fields are
                            // copied by name. Any exception in this block jumps to the catch and
                            // skips the binding below.
                            SoapObject header_detail = (SoapObject) NewDataSet.getProperty(i);

                            LabTestData labTest = new LabTestData();

                            labTest.setTRDocID(header_detail
                                    .getPropertyAsString("TRDocID"));

                            labTest.setDocExtention(header_detail
                                    .getPropertyAsString("DocExtention"));

                            labTest.setFileName(header_detail
                                    .getPropertyAsString("FileName"));

                            labTest.setName(header_detail
                                    .getPropertyAsString("Name"));

                            labTest.setPatID(header_detail
                                    .getPropertyAsString("PatID"));
                            labTest.setTestID(header_detail
                                    .getPropertyAsString("TestID"));

                            labTest.setAddDate(header_detail
                                    .getPropertyAsString("AddDate"));

                            labTest.setType(header_detail
                                    .getPropertyAsString("Type"));

                            labTest.setImageFlg(header_detail
                                    .getPropertyAsString("ImageFlg"));

                            labTest.setDateAdded(header_detail
                                    .getPropertyAsString("DateAdded"));

                            labTest.setPath(header_detail
                                    .getPropertyAsString("Path"));

                            labTestDatas.add(labTest);
                        }
                    }
                }

                // A new layout manager and adapter are created each time the task finishes,
                // replacing any earlier ones.
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ViewTestOrderActivity.this, LinearLayoutManager.VERTICAL, false);
                rcy_doc.setLayoutManager(layoutManager);
                TestOrderDocumentAdapter viewTestOrderAdapter = new TestOrderDocumentAdapter(labTestDatas, ViewTestOrderActivity.this, PatID);
                rcy_doc.setAdapter(viewTestOrderAdapter);
                viewTestOrderAdapter.notifyDataSetChanged();
                // The empty-state text is shown only when no rows were parsed.
                if (labTestDatas.size() == 0) {
                    textView14.setVisibility(View.VISIBLE);
                } else {
                    textView14.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // These run outside the try, so the dialog is dismissed and orientation unlocked even
            // after a parsing exception.
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(ViewTestOrderActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpTransportSE androidHttpTransport = null;
            // The endpoint comes from ServiceGenerator and the connect timeout from Constant.
            androidHttpTransport = new HttpTransportSE(ServiceGenerator.GetTestResults, Constant.ConnectTimeout.intValue());
            androidHttpTransport.debug = true;
            // The envelope carries the stored login, password and physician id together with the
            // three ids from the intent.
            SoapSerializationEnvelope soapEnvelope = SOAPRequest.getInstance().buildGetTestResults(UserName, Password, AppID, PatID, TestID, PhyID);
            try {
                androidHttpTransport.call("http://tempuri.org/GetTestResults", soapEnvelope);
                // An IOException or XmlPullParserException leaves soapObject null, which
                // onPostExecute handles as no results.
                soapObject = (SoapObject) soapEnvelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            // The result reaches onPostExecute through the soapObject field, not through this
            // return value.
            return null;
        }
    }

}
