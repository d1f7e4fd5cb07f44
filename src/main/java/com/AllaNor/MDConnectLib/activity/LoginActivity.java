/*
 * Signs a user in through two chained SOAP tasks. A login click checks both fields and the
 * connection, then runs LoginAsync. LoginAsync sends the user name, password and app name; a "0"
 * answer is refused, and any other answer is split on '@' into six fields and stored with the
 * typed credentials and the remember flag. SaveDeviceDetails then registers the device in two
 * calls, sending the FCM token saved when the screen was created. Only an active answer saves the
 * device details and moves on through openNextScreen. A progress dialog and an orientation lock
 * surround each task.
 */
package com.AllaNor.MDConnectLib.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.StringTokenizer;

import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sign-in screen. The credentials are checked with loginCredential and stored the same way
 * MainActivity.LoginAsync stores them; then the device is registered (saveDeviceDetails, then
 * saveDeviceDetailsV) and the device details are saved, which sets the IsLogin flag that the
 * splash screen reads. A device locked by the administrator is refused. The user agreement comes
 * next until it has been accepted, otherwise MainActivity.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    public Boolean IsPortrait = false;
    public EditText edt_user, edt_password;
    public CheckBox chk_remember, chk_showpassword;
    public Button btn_login;
    public TextView txt_support;

    /**
     * Answers of saveDeviceDetails / saveDeviceDetailsV: "1" the device is saved and active, "2"
     * the device is locked by the administrator.
     */
    private static final String DEVICE_ACTIVE = "1";
    private static final String DEVICE_LOCKED = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The mask keeps only the size bits of screenLayout.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        // Only large screens may rotate; every other size is locked to portrait.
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
                // Extra-large screens also land here, so they are locked to portrait.
                IsPortrait = true;
                break;
        }
        if (IsPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //region CALLING FCM TOKEN
        // The token is stored now, so that the device registration after sign-in can send it.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // A failed task or a null token leaves the stored token as it was.
                        // SaveDeviceDetails reads whatever token is stored when it is constructed.
                        if (task.isSuccessful() && task.getResult() != null) {
                            SharedPreferenceUtils.getInstance().mSaveDeviceToken(LoginActivity.this, task.getResult());
                        }
                    }
                });
        //endregion

        edt_user = (EditText) findViewById(R.id.edt_user);
        edt_password = (EditText) findViewById(R.id.edt_password);
        chk_remember = (CheckBox) findViewById(R.id.chk_remember);
        chk_showpassword = (CheckBox) findViewById(R.id.chk_showpassword);
        btn_login = (Button) findViewById(R.id.btn_login);
        txt_support = (TextView) findViewById(R.id.txt_support);

        btn_login.setOnClickListener(this);
        txt_support.setOnClickListener(this);

        // Remember me: the stored user name and password are filled in again.
        if (SharedPreferenceUtils.getInstance().getLoginRemember(this)) {
            edt_user.setText(SharedPreferenceUtils.getInstance().getLoginUser(this));
            edt_password.setText(SharedPreferenceUtils.getInstance().getPassword(this));
            chk_remember.setChecked(true);
        }

        // Show password switches the input type between visible text and a masked password.
        chk_showpassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edt_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    edt_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Puts the cursor back at the end of the text after the input type changes.
                edt_password.setSelection(edt_password.getText().length());
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_login) {

            // The user name is trimmed but the password is sent as typed. "  " is refused as
            // empty, while " ab " goes with its spaces.
            String UserName = edt_user.getText().toString().trim();
            String Password = edt_password.getText().toString();

            if (UserName.length() == 0) {
                Toast.makeText(LoginActivity.this, getString(R.string.PleaseenterUsername), Toast.LENGTH_SHORT).show();
                edt_user.requestFocus();
            } else if (Password.trim().length() == 0) {
                Toast.makeText(LoginActivity.this, getString(R.string.PleaseenterPassword), Toast.LENGTH_SHORT).show();
                edt_password.requestFocus();
            } else {
                // -1 means no network connection
                if (NetworkUtils.getConnectivityStatus(LoginActivity.this) == -1) {
                    Toast.makeText(LoginActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                } else {
                    // The remember choice is taken at the moment of the click.
                    new LoginAsync(UserName, Password, chk_remember.isChecked()).execute();
                }
            }
        } else if (view.getId() == R.id.txt_support) {
            Intent intent = new Intent(LoginActivity.this, ContactActivity.class);
            startActivity(intent);
        }
    }

    /**
     * After a successful sign-in: the user agreement until it has been accepted, otherwise the
     * schedule.
     */
    private void openNextScreen() {
        Intent intent;
        // True once the agreement has been accepted, which leads straight to MainActivity.
        if (SharedPreferenceUtils.getInstance().getUserAcceptAggrement(LoginActivity.this)) {
            intent = new Intent(LoginActivity.this, MainActivity.class);
        } else {
            intent = new Intent(LoginActivity.this, UserAgreementActivity.class);
        }
        startActivity(intent);
        // Finishing removes the sign-in screen, so back from the next screen does not return here.
        finish();
    }

    //region ASYNCTASK FOR LOGIN
    public class LoginAsync extends AsyncTask<Void, Void, SoapPrimitive> {
        String UserName;
        String Password;
        String AppName;
        Boolean Remember;
        CustomProgressBar mProgressDialog;

        public LoginAsync(String userName, String password, Boolean remember) {
            UserName = userName;
            Password = password;
            Remember = remember;
            AppName = getString(R.string.ApplicationName);
            mProgressDialog = new CustomProgressBar(LoginActivity.this, "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(LoginActivity.this);
        }

        @Override
        protected void onPostExecute(SoapPrimitive soapPrimitive) {
            super.onPostExecute(soapPrimitive);
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(LoginActivity.this);

            // Null when the call failed with a network or parse error.
            if (soapPrimitive == null) {
                Toast.makeText(LoginActivity.this, getString(R.string.PleaseTryagain), Toast.LENGTH_SHORT).show();
                return;
            }
            String result = soapPrimitive.toString();
            // "0" is the refusal; any other answer is parsed as the '@' record.
            if (result.equals("0")) {
                Toast.makeText(LoginActivity.this, getString(R.string.PleasechecktheloginCredential), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Six '@' fields, stored in the same order as MainActivity.LoginAsync stores them.
                StringTokenizer tokenizer = new StringTokenizer(result, "@");
                String ServerUserName = tokenizer.nextToken();
                String OfficeName = tokenizer.nextToken();
                String PhysicianID = tokenizer.nextToken();
                // This local AppName hides the task's field: the resource name was sent to the
                // server, and the server's value is the one stored.
                String AppName = tokenizer.nextToken();
                String UserId = tokenizer.nextToken();
                String ServerLogo = tokenizer.nextToken();
                // The credentials are stored before device registration, so they stay in
                // preferences even if registration then fails.
                SharedPreferenceUtils.getInstance().setLogin(LoginActivity.this, UserName, Password, ServerUserName, Remember, OfficeName, PhysicianID, AppName, UserId, ServerLogo);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(LoginActivity.this, getString(R.string.PleaseTryagain), Toast.LENGTH_SHORT).show();
                return;
            }

            // The connection is checked again before the second task starts.
            if (NetworkUtils.getConnectivityStatus(LoginActivity.this) == -1) {
                Toast.makeText(LoginActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
            } else {
                // Only the user name is passed; every other registration value is read when the
                // task is constructed.
                new SaveDeviceDetails(UserName).execute();
            }
        }

        @Override
        protected SoapPrimitive doInBackground(Void... voids) {
            HttpTransportSE httpTransportSE = new HttpTransportSE(ServiceGenerator.login_URL, Constant.ConnectTimeout);
            httpTransportSE.debug = true;

            SoapSerializationEnvelope envelope = SOAPRequest.getInstance()
                    .buildLoginRequest(UserName, Password, AppName);
            try {
                httpTransportSE.call("http://clinicsoap.example/loginCredential", envelope);
                // Network and XML parse failures fall to the catch below, and the task returns
                // null.
                return (SoapPrimitive) envelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
    //endregion

    //region ASYNCTASK FOR DEVICE DETAILS
    /**
     * Registers this device for the signed-in user: saveDeviceDetails, then saveDeviceDetailsV
     * (the same values plus the verification key). "2" from either means the administrator has
     * locked the device.
     */
    public class SaveDeviceDetails extends AsyncTask<Void, Void, Void> {
        /**
         * Read from preferences at construction, after LoginAsync has stored the login.
         */
        String DeviceToken = SharedPreferenceUtils.getInstance().getDeviceToken(LoginActivity.this);
        String AccId = SharedPreferenceUtils.getInstance().getAccUserId(LoginActivity.this);
        String AppName = getString(R.string.ApplicationName);
        String CurrVer = "";
        /**
         * The API level as a decimal string.
         */
        String DeviceVersion = String.valueOf(Build.VERSION.SDK_INT);
        String UserName;
        String DeviceName = Build.MODEL;
        String OSVersion = Build.VERSION.RELEASE;
        String Location = "";
        /**
         * Both flags are always sent as "1", and location and coordinates are always empty.
         */
        String IsLoginApp = "1";
        String IsCurrLoggedIn = "1";
        String Latitude = "";
        String Longitude = "";
        String saveDeviceResult;
        String saveDeviceVResult;
        CustomProgressBar mProgressDialog;

        public SaveDeviceDetails(String userName) {
            UserName = userName;
            try {
                // Falls back to "" when the package is not found or versionName is null.
                CurrVer = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (CurrVer == null) {
                CurrVer = "";
            }
            mProgressDialog = new CustomProgressBar(LoginActivity.this, "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(LoginActivity.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(LoginActivity.this);

            // The locked check comes first, so "2" from either call wins even if the other
            // answered "1".
            if (DEVICE_LOCKED.equals(saveDeviceResult) || DEVICE_LOCKED.equals(saveDeviceVResult)) {
                Toast.makeText(LoginActivity.this, getString(R.string.ThisdeviceislockedbyAdministratorPleasecontacttoAdmin), Toast.LENGTH_LONG).show();
            } else if (DEVICE_ACTIVE.equals(saveDeviceResult) || DEVICE_ACTIVE.equals(saveDeviceVResult)) {
                // Sets the IsLogin flag that SpleshActivity reads.
                SharedPreferenceUtils.getInstance().setDeviseDetails(LoginActivity.this, DeviceToken, AppName, CurrVer,
                        DeviceVersion, DeviceName, OSVersion, Location, IsLoginApp, IsCurrLoggedIn, Latitude, Longitude);
                openNextScreen();
            } else {
                Toast.makeText(LoginActivity.this, getString(R.string.PleaseTryagain), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpTransportSE httpTransportSE = new HttpTransportSE(ServiceGenerator.saveDeviceDetails, Constant.ConnectTimeout);
            httpTransportSE.debug = true;
            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildsaveDeviceDetails(DeviceToken,
                    AccId, AppName, CurrVer, DeviceVersion, UserName, DeviceName, OSVersion, Location,
                    IsLoginApp, IsCurrLoggedIn, Latitude, Longitude);
            try {
                httpTransportSE.call("http://www.MedApp.example/saveDeviceDetails", envelope);
                Object response = envelope.getResponse();
                // A null response leaves the result null, which matches neither constant.
                if (response != null) {
                    saveDeviceResult = response.toString().trim();
                }
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }

            // A locked device needs no second registration.
            if (DEVICE_LOCKED.equals(saveDeviceResult)) {
                return null;
            }

            // This second call still runs when the first one threw and left its result null.
            HttpTransportSE httpTransportSEV = new HttpTransportSE(ServiceGenerator.saveDeviceDetailsv, Constant.ConnectTimeout);
            httpTransportSEV.debug = true;
            SoapSerializationEnvelope envelopeV = SOAPRequest.getInstance().buildsaveDeviceDetailsV(DeviceToken,
                    AccId, AppName, CurrVer, DeviceVersion, UserName, DeviceName, OSVersion, Location,
                    IsLoginApp, IsCurrLoggedIn, Latitude, Longitude, Constant.VarificationKey);
            try {
                httpTransportSEV.call("http://www.MedApp.example/saveDeviceDetailsV", envelopeV);
                Object response = envelopeV.getResponse();
                if (response != null) {
                    saveDeviceVResult = response.toString().trim();
                }
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            // Both answers stay in fields for onPostExecute to compare.
            return null;
        }
    }
    //endregion
}
