/*
 * Collects a name, phone number and comments and sends them to a SOAP service. onCreate applies
 * the same screen-size orientation rule as the other screens, installs the toolbar, and binds the
 * send button and input fields. onClick validates the fields in order and, when a network is
 * present, starts SavePCContactInfo. That task reads device and user details from shared
 * preferences when it is built and shows a progress dialog with orientation locked. It makes the
 * SOAP call off the UI thread, then dismisses the dialog, unlocks orientation and reports the
 * result in a toast.
 */
package com.AllaNor.MDConnectLib.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class ContactActivity extends AppCompatActivity implements View.OnClickListener {

    public Boolean IsPortrait = false;
    private Toolbar mToolbar;
    public Button btn_send;
    public EditText txt_name, txt_phone, txt_comments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        // Masking with SCREENLAYOUT_SIZE_MASK leaves only the size bits for the switch.
        int screenSize = getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;

        // Only large screens keep free rotation; every other size bucket falls through to
        // portrait.
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                IsPortrait = false;

                // On a large screen device ...
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                IsPortrait = true;
                // On a normal screen device
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                // On a small screen device
                IsPortrait = true;
                break;
            default:
                IsPortrait = true;
                // Neither, default
                break;
        }

        if (IsPortrait == true) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // mToolbar is assigned inside the call so the title and back views can be found within the
        // toolbar next.
        setSupportActionBar(mToolbar = (Toolbar) findViewById(R.id.action_bar));
        TextView txt_title = (TextView) mToolbar.findViewById(R.id.txt_title);
        txt_title.setText("" + getApplicationContext().getString(R.string.contactus));
        TextView txt_back = (TextView) mToolbar.findViewById(R.id.txt_back);
        txt_back.setOnClickListener(this);

        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);

        txt_name = (EditText) findViewById(R.id.txt_name);
        txt_phone = (EditText) findViewById(R.id.txt_phone);
        txt_comments = (EditText) findViewById(R.id.txt_comments);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_back) {
            finish();
        } else if (view.getId() == R.id.btn_send) {

            // Trimming means input of only spaces counts as empty and is rejected below.
            String ContactName = txt_name.getText().toString().trim();
            String PhoneNo = txt_phone.getText().toString().trim();
            String Comments = txt_comments.getText().toString().trim();

            // Checks run in the order name, phone, comments, so only the first empty field is
            // reported; an empty comments field shows a toast without moving focus.
            if (ContactName.length() == 0) {
                Toast.makeText(ContactActivity.this, getString(R.string.PleaseenterName), Toast.LENGTH_SHORT).show();
                txt_name.requestFocus();
            } else if (PhoneNo.length() == 0) {
                Toast.makeText(ContactActivity.this, getString(R.string.PleaseenterPhoneNumber), Toast.LENGTH_SHORT).show();
                txt_phone.requestFocus();
            } else if (Comments.length() == 0) {
                Toast.makeText(ContactActivity.this, getString(R.string.PleaseenterComments), Toast.LENGTH_SHORT).show();
            } else {
                // Each send that passes the checks builds a new task instance, since an AsyncTask
                // can be executed only once.
                int status = NetworkUtils.getConnectivityStatus(ContactActivity.this);
                // -1 means no network connection
                if (status == -1) {
                    Toast.makeText(ContactActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                } else
                    new SavePCContactInfo(ContactName, PhoneNo, Comments).execute();
            }

        }
    }

    /**
     * Runs one contact submission. Its fields are the request parameters, and soapPrimitive
     * carries the reply from doInBackground to onPostExecute.
     */
    public class SavePCContactInfo extends AsyncTask<Void, Void, Void> {

        /**
         * Written on the background thread and read in onPostExecute; it stays null unless the
         * call returns a response.
         */
        SoapPrimitive soapPrimitive;

        /**
         * These initializers run when the task is constructed in onClick on the UI thread, so the
         * stored values are read at send time, before doInBackground starts.
         */
        String DeviceToken = SharedPreferenceUtils.getInstance().getDeviceToken(ContactActivity.this);
        String AccID = SharedPreferenceUtils.getInstance().getAccUserId(ContactActivity.this);
        String AppName = getApplicationContext().getString(R.string.app_name);
        String CurrVer = SharedPreferenceUtils.getInstance().getcurrVer(ContactActivity.this);
        String DeviceVersion = SharedPreferenceUtils.getInstance().getdeviceVersion(ContactActivity.this);
        String UserName = SharedPreferenceUtils.getInstance().getLoginUser(ContactActivity.this);
        String OSVersion = SharedPreferenceUtils.getInstance().getOSVersion(ContactActivity.this);
        String Location = SharedPreferenceUtils.getInstance().getlocation(ContactActivity.this);
        String IsLoginApp = SharedPreferenceUtils.getInstance().getIsLoginApp(ContactActivity.this);
        String IsCurrLoggedIn = SharedPreferenceUtils.getInstance().getIsCurrLoggedIn(ContactActivity.this);
        /**
         * Subject, and EmailID and ContactType set in the constructor, are always sent as empty
         * strings.
         */
        String Subject = "";
        String MessageBody;
        String EmailID;
        String PhoneNo;
        String ContactType;
        String ContactName;


        CustomProgressBar mProgressDialog;


        public SavePCContactInfo(String ContactName, String PhoneNo, String Comments) {

            this.MessageBody = Comments;
            this.EmailID = "";
            this.PhoneNo = PhoneNo;
            this.ContactType = "";
            this.ContactName = ContactName;
            // Created with an empty message when the task is built, shown in onPreExecute and
            // dismissed in onPostExecute.
            mProgressDialog = new CustomProgressBar(ContactActivity.this, "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            // Paired with the unlock in onPostExecute, so orientation is held for the duration of
            // the call.
            Constant.lockScreenOrientation(ContactActivity.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(ContactActivity.this);
            // soapPrimitive stays null when the call throws, and then the user is asked to try again. A
            // reply of "1", compared case-insensitively, counts as sent, and anything else asks
            // the user to try again.
            if (soapPrimitive != null) {
                if (soapPrimitive.toString().equalsIgnoreCase("1")) {
                    Toast.makeText(ContactActivity.this, getString(R.string.Messagesendsuccessfully), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ContactActivity.this, getString(R.string.PleaseTryagain), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ContactActivity.this, getString(R.string.PleaseTryagain), Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The endpoint comes from ServiceGenerator and the connect timeout from Constant.
            HttpTransportSE httpTransportSE = new HttpTransportSE(ServiceGenerator.SavePCContactInfo, Constant.ConnectTimeout);
            // With debug on, ksoap2 keeps the request and response dumps on the transport object.
            httpTransportSE.debug = true;

            // Parameters are passed in the order buildSavePCContactInfo expects; the user's
            // comments go in as MessageBody.
            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildSavePCContactInfo(DeviceToken,
                    AccID, AppName, CurrVer, DeviceVersion, UserName, OSVersion, Location, IsLoginApp,
                    IsCurrLoggedIn, Subject, MessageBody, EmailID, PhoneNo, ContactType, ContactName);

            try {
                // The first argument is the SOAP action sent with the request.
                httpTransportSE.call("http://www.clinicportal.example/SavePCContactInfo", envelope);
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            // The task has no result value; the outcome travels through the soapPrimitive field
            // instead.
            return null;
        }
    }
}
