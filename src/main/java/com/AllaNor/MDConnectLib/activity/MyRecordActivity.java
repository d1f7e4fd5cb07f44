/*
 * Shows a patient record in a WebView and lets the user print it or share its address as plain
 * text. onCreate reads the patient and app IDs from the launching Intent, then starts the
 * getCCDURI task if the device is online. The task sends a SOAP request on a background thread
 * with the stored login credentials. Back on the UI thread it loads the returned URL into the
 * WebView and stores it in mResponse. The print button prints the WebView's current content, and
 * the email button sends mResponse as text.
 */
package com.AllaNor.MDConnectLib.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;

import java.io.IOException;

import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class MyRecordActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    public WebView webView;

    /**
     * Filled from the launching Intent's extras; if there are no extras they stay null and are
     * still passed to the request.
     */
    public String PatientId;
    public String AppId;
    public Button btn_print;
    public Button btn_email;
    public Boolean IsPortrait =false;
    /**
     * Set only after a successful load, so tapping email before that, or after a "0" reply, shares
     * an empty string.
     */
    public String mResponse="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_record);
        // Masks out the size bits. Only large screens may rotate; normal, small and every other
        // value, including xlarge and undefined, fall through to portrait.
        switch (getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                IsPortrait =false;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                IsPortrait =true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                IsPortrait =true;
                break;
            default:
                IsPortrait =true;
                break;
        }
        if (IsPortrait){
            //This will set orientation in portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mToolbar = findViewById(R.id.action_bar);
        this.setSupportActionBar(mToolbar);
        TextView tevTitle = mToolbar.findViewById(R.id.txt_title);
        tevTitle.setText(getString(R.string.PatientRecords));
        tevTitle.setAllCaps(false);
        TextView tevBack = mToolbar.findViewById(R.id.txt_back);
        tevBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            AppId = extras.getString("AppId");
            PatientId = extras.getString("PatientId");
        }

        // add the reference of webView to our webView we have created in the layout...
        webView = (WebView) findViewById(R.id.webview);
        // A status of -1 means no connection: the user sees a toast, no request is made and the
        // WebView stays blank, while the buttons below are still wired.
        if (NetworkUtils.getConnectivityStatus(MyRecordActivity.this) == -1) {
            Toast.makeText(MyRecordActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
        } else {
            // Call an Async Task
            new getCCDURI(PatientId,AppId).execute();
        }

        // add the reference of button to our button we have created in the layout...
        btn_print= (Button) findViewById(R.id.btn_print);
        btn_email= (Button) findViewById(R.id.btn_email);

        //implement onclick listeners for the print button and email button...
        btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Get a PrintManager instance
                    PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
                    // Get a print adapter instance
                    PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
                    // Create a print job with name and adapter instance
                    String jobName = getString(R.string.app_name) + " Document";
                    printManager.print(jobName, printAdapter,
                            new PrintAttributes.Builder().build());
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        //implement onclick listeners for the print button and email button...
        btn_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                // Sends the record URL as plain text; the chooser lets the user pick any app that
                // handles ACTION_SEND, not just mail.
                sendIntent.putExtra(Intent.EXTRA_TEXT, mResponse);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Send mail"));
            }
        });

    }

    /**
     * Runs the record lookup off the UI thread. Its soapPrimitive field carries the reply from
     * doInBackground to onPostExecute.
     */
    public class getCCDURI extends AsyncTask<Void, Void, Void> {
        String PatId;
        String AppId;
        /**
         * These initializers run when onCreate builds the task on the UI thread, so the
         * credentials are read once per request.
         */
        String UserName = SharedPreferenceUtils.getInstance().getLoginUser(MyRecordActivity.this);
        String Password = SharedPreferenceUtils.getInstance().getPassword(MyRecordActivity.this);
        SoapPrimitive soapPrimitive;
        CustomProgressBar mProgressDialog;

        public getCCDURI(String PatId, String AppId) {
            super();
            this.PatId = PatId;
            this.AppId = AppId;
            mProgressDialog = new CustomProgressBar(MyRecordActivity.this, "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            // Paired with unlockScreenOrientation at the end of onPostExecute, so the activity's
            // orientation is held for the whole request.
            Constant.lockScreenOrientation(MyRecordActivity.this);
        }

        @Override
        protected void onPostExecute(Void results) {
            super.onPostExecute(results);
            if (soapPrimitive != null) {
                // This local shares the field's name, so the activity field is updated through
                // MyRecordActivity.this below.
                String mResponse = soapPrimitive.toString();
                // A reply of "0" means there is no record: nothing is loaded, no toast is shown
                // and the field keeps its old value.
                if (!mResponse.equalsIgnoreCase("0")) {
                    webView.loadUrl(mResponse);
                    MyRecordActivity.this.mResponse = mResponse;
                }
            } else {
                Toast.makeText(MyRecordActivity.this, "Unable to load records. Please try again.", Toast.LENGTH_LONG).show();
            }
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(MyRecordActivity.this);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpTransportSE transportSE = new HttpTransportSE(ServiceGenerator.getCCDURI, Constant.ConnectTimeout);
            transportSE.debug = true;
            SoapSerializationEnvelope soapEnvelope = SOAPRequest
                    .getInstance().buildgetCCDURI(UserName, Password, PatId, AppId);
            try {
                // If the call throws an IOException or XmlPullParserException, soapPrimitive stays
                // null, so onPostExecute shows the retry toast.
                transportSE.call("http://www.AllaNor.com/getCCDURI",
                        soapEnvelope);
                soapPrimitive = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
