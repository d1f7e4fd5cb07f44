/*
 * Opens a prescribing web page for a patient inside a WebView. The page is reached through an
 * auto-submitting HTML form that posts a base64-encoded SOAP reply. onCreate reads the patient and
 * appointment IDs and the stored mDoseSpot setting. It then starts one of two tasks: getDSLoginXML
 * when the setting equals "Dose_Spot", or getNCXML otherwise. Each task fetches data with the
 * stored credentials and builds the HTML page. The page uses myWebClient, which keeps every
 * navigation inside the WebView and shows mWebProgress while a page loads. Back presses step
 * through the WebView history, and the toolbar's back link opens PrescriptionActivity.
 */
package com.AllaNor.MDConnectLib.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import java.util.StringTokenizer;

import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class NewPrescriptionActivity extends AppCompatActivity {
    /**
     * Shared by every page load via myWebClient. It is created in onCreate before either task can
     * install the client.
     */
    CustomProgressBar mWebProgress;
    private Toolbar mToolbar;
    String htmldata;
    public String mDoseSpot;
    public boolean IsPortrait = false;
    /**
     * Used only by getNCXML as the form target. It stays empty on the "Dose_Spot" path, where the
     * target comes from the reply instead.
     */
    public String ActionUrl = "";

    WebView webView;
    public String PatientId;
    public String AppointmentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_prescription);
        // Only large screens may rotate. Normal, small and any other size, including xlarge, are
        // locked to portrait.
        switch (getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) {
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
        if (IsPortrait) {
            //This will set orientation in portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mToolbar = findViewById(R.id.action_bar);
        this.setSupportActionBar(mToolbar);
        TextView tevTitle = mToolbar.findViewById(R.id.txt_title);
        tevTitle.setText("" + getApplicationContext().getString(R.string.prescription));
        tevTitle.setAllCaps(false);

        TextView tevBack = mToolbar.findViewById(R.id.txt_back);
        tevBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this screen with PrescriptionActivity, passing back the same patient
                // and appointment IDs with NCMedsActive set to true. The system back button goes
                // through onBackPressed instead.
                Bundle bundle = new Bundle();
                bundle.putString("PatientId", NewPrescriptionActivity.this.PatientId);
                bundle.putString("AppointmentId", NewPrescriptionActivity.this.AppointmentId);
                bundle.putBoolean("NCMedsActive", true);
                Intent appointmentView = new Intent(NewPrescriptionActivity.this, PrescriptionActivity.class);
                appointmentView.putExtras(bundle);
                startActivity(appointmentView);
                finish();
            }
        });


        mWebProgress = new CustomProgressBar(this, "");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            PatientId = extras.getString("PatientId");
            AppointmentId = extras.getString("AppointmentId");
        }
        mDoseSpot = SharedPreferenceUtils.getInstance().getServerDosSpot(NewPrescriptionActivity.this);
        // For the non-"Dose_Spot" path, the stored account ID chooses the target: "PC1117",
        // matched ignoring case, selects the preproduction address, and any other ID selects the
        // secure one.
        if (!mDoseSpot.equals("Dose_Spot")) {
            if (SharedPreferenceUtils.getInstance().getAccountID(NewPrescriptionActivity.this).equalsIgnoreCase("PC1117")) {
                ActionUrl = "http://preproduction.newcropaccounts.com/InterfaceV7/RxEntry.aspx";
            } else
                ActionUrl = "https://secure.newcropaccounts.com/interfacev7/rxentry.aspx";
        }

        // add the reference of webView to our webView we have created in the layout...
        webView = (WebView) findViewById(R.id.webview);
        // A status of -1 means offline: a toast is shown and neither task runs. Otherwise
        // mDoseSpot picks which login request is sent.
        if (NetworkUtils.getConnectivityStatus(NewPrescriptionActivity.this) == -1)
            Toast.makeText(NewPrescriptionActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
        else
            // Call an Async Task
            if (mDoseSpot.equals("Dose_Spot")) {
                new getDSLoginXML().execute();

            } else {
                new getNCXML().execute();
            }

    }

    @Override
    public void onBackPressed() {
        // Steps back through pages loaded inside the WebView first; the activity closes only when
        // there is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fetches the prescribing data for PatientId and posts it, base64-encoded, to ActionUrl
     * through a generated form.
     */
    public class getNCXML extends AsyncTask<Void, Void, Void> {

        SoapPrimitive soapPrimitive;
        String UserName = SharedPreferenceUtils.getInstance().getLoginUser(NewPrescriptionActivity.this);
        String Password = SharedPreferenceUtils.getInstance().getPassword(NewPrescriptionActivity.this);
        CustomProgressBar mProgressDialog = new CustomProgressBar(NewPrescriptionActivity.this, "");


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(NewPrescriptionActivity.this);
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        protected void onPostExecute(Void results) {
            super.onPostExecute(results);
            try {
                if (soapPrimitive != null) {
                    String ResultData = soapPrimitive.toString();
                    // Uses the platform's default charset and Base64.DEFAULT, which wraps lines,
                    // so the hidden RxInput value may contain line breaks.
                    String strBase64 = Base64.encodeToString(ResultData.getBytes(), Base64.DEFAULT);
                    // The inline script clicks navigateButton once the page is parsed, so the form
                    // posts RxInput to ActionUrl with no user action. The button is styled
                    // transparent so it is not seen.
                    htmldata = "<html>\n" +
                            "    <head>   \n" +
                            "    </head>\n" +
                            "    <body>\n" +
                            "        <form action=\"" + ActionUrl + "\" method=\"post\">\n" +
                            "     <div>\n" +
                            "        <span id=\"lblVal\"></span>\n" +
                            "        <input type=\"submit\" name=\"navigateButton\" style=\"color: transparent;background-color: transparent; border-color: transparent; cursor: default;\" value=\"Prescribe Now\" onclick=\"javascript:WebForm_DoPostBackWithOptions(new WebForm_PostBackOptions(&quot;navigateButton&quot;, &quot;&quot;, false, &quot;&quot;, &quot;http://preproduction.newcropaccounts.com/InterfaceV7/RxEntry.aspx&quot;, false, false))\" id=\"navigateButton\" />\n" +
                            "        <input type=\"hidden\" name=\"RxInput\" id=\"RxInput\" value=\"base64:" + strBase64 + "\" />\n" +
                            "       \n" +
                            "\t   \n" +
                            "\t   <script language=\"javascript\">\n" +
                            "        document.getElementById(\"navigateButton\").click();\n" +
                            "    </script>\n" +
                            "\t\n" +
                            "    </div>\n" +
                            "</form>\n" +
                            "    </body>\n" +
                            "</html>";
                    // The client must be set and JavaScript enabled before loading, otherwise the
                    // auto-click script would not run and the form would never submit.
                    webView.setWebViewClient(new myWebClient());
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webView.loadDataWithBaseURL("", htmldata, "text/html", "UTF-8", "");
                } else
                    Toast.makeText(NewPrescriptionActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(NewPrescriptionActivity.this);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpTransportSE transportSE = new HttpTransportSE(ServiceGenerator.getNCXML, Constant.ConnectTimeout);
            transportSE.debug = true;
            SoapSerializationEnvelope soapEnvelope = SOAPRequest
                    .getInstance().buildgetNCXML(UserName, Password, PatientId);
            // On an IOException or XmlPullParserException soapPrimitive stays null, and
            // onPostExecute shows the "Something Went Wrong" toast.
            try {
                transportSE.call("http://www.AllaNor.com/getNCXML", soapEnvelope);
                soapPrimitive = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Keeps navigation inside this WebView and shows or hides the shared mWebProgress for each
     * page, including each redirect after the form posts.
     */
    public class myWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mWebProgress != null) {
                mWebProgress.show();
            }


        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link and redirect in the same WebView, and returning true stops the
            // system from handing the URL to another app.
            view.loadUrl(url);

            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mWebProgress != null) {
                mWebProgress.dismiss();
            }
        }

    }


    /**
     * Sends an SSO login request for the patient and appointment. The reply's status decides
     * whether the form page is built.
     */
    public class getDSLoginXML extends AsyncTask<Void, Void, Void> {
        String UserName = SharedPreferenceUtils.getInstance().getLoginUser(NewPrescriptionActivity.this);
        String Password = SharedPreferenceUtils.getInstance().getPassword(NewPrescriptionActivity.this);
        SoapPrimitive soapPrimitive;
        CustomProgressBar mProgressDialog = new CustomProgressBar(NewPrescriptionActivity.this, "");

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(NewPrescriptionActivity.this);
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        protected void onPostExecute(Void results) {
            super.onPostExecute(results);
            try {
                if (soapPrimitive != null) {
                    String url = soapPrimitive.toString();
                    Log.i("TAG", "DSLoginResponse received");

                    // response format: status@formActionUrl...
                    StringTokenizer st = new StringTokenizer(url, "@");
                    String mStatus = st.nextToken();
                    String mSiteID = st.nextToken();
                    // Only the exact, case-sensitive status "true" builds the page; any other
                    // status shows the error toast.
                    if (mStatus.equals("true")) {
                        String StrXML = url;
                        // The whole reply is encoded, status and action included, so "true@A@B" is
                        // sent as base64 of "true@A@B", not just "A@B".
                        String strBase64 = Base64.encodeToString(StrXML.getBytes(), Base64.DEFAULT);
                        htmldata = "<html>\n" +
                                "    <head>   \n" +
                                "    </head>\n" +
                                "    <body>\n" +
                                "        <form action=\"" + TextUtils.htmlEncode(mSiteID) + "\" method=\"post\">\n" +
                                "     <div>\n" +
                                "        <span id=\"lblVal\"></span>\n" +
                                "        <input type=\"submit\" name=\"navigateButton\" style=\"color: transparent;background-color: transparent; border-color: transparent; cursor: default;\" value=\"Prescribe Now\" onclick=\"javascript:WebForm_DoPostBackWithOptions(new WebForm_PostBackOptions(&quot;navigateButton&quot;, &quot;&quot;, false, &quot;&quot;, &quot;http://preproduction.newcropaccounts.com/InterfaceV7/RxEntry.aspx&quot;, false, false))\" id=\"navigateButton\" />\n" +
                                "        <input type=\"hidden\" name=\"RxInput\" id=\"RxInput\" value=\"base64:" + strBase64 + "\" />\n" +
                                "       \n" +
                                "\t   \n" +
                                "\t   <script language=\"javascript\">\n" +
                                "        document.getElementById(\"navigateButton\").click();\n" +
                                "    </script>\n" +
                                "\t\n" +
                                "    </div>\n" +
                                "</form>\n" +
                                "    </body>\n" +
                                "</html>";

                        // As in getNCXML, the client and JavaScript must be set before loading so
                        // the auto-submit script runs.
                        webView.setWebViewClient(new myWebClient());
                        WebSettings webSettings = webView.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        webView.loadDataWithBaseURL("", htmldata, "text/html", "UTF-8", "");
                    } else
                        Toast.makeText(NewPrescriptionActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(NewPrescriptionActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("TAG", "onPostExecute DSpot: " + e.getMessage());
                Toast.makeText(NewPrescriptionActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();

            }
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(NewPrescriptionActivity.this);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpTransportSE transportSE = new HttpTransportSE(ServiceGenerator.getDSLogin, Constant.ConnectTimeout);
            transportSE.debug = true;
            SoapSerializationEnvelope soapEnvelope = SOAPRequest
                    .getInstance().buildgetDSLoginXML(UserName, Password, PatientId, AppointmentId);
            try {
                // On a network or parse failure the reply stays null and onPostExecute shows the
                // error toast; the message is also logged under "TAG".
                transportSE.call("http://www.AllaNor.com/DoseSpotSSOLogin", soapEnvelope);
                soapPrimitive = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
                Log.d("TAG", "Error in DS: " + e.getMessage());
            }
            return null;
        }
    }

}
