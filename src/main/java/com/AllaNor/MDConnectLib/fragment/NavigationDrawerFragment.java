/*
 * Inflates the drawer menu and makes this fragment the click listener of all eight rows. Each tap
 * goes through onClick, which first asks the host to close the drawer and then starts the screen
 * that row stands for. Logout is the only row that talks to the server: after a connectivity check
 * it runs LogoutUser. That task captures the stored credentials on the UI thread, makes the SOAP
 * call in the background, and clears the login and restarts at the login screen only when an
 * answer arrives.
 */
package com.AllaNor.MDConnectLib.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.activity.AddAppointment;
import com.AllaNor.MDConnectLib.activity.ContactActivity;
import com.AllaNor.MDConnectLib.activity.DemographyActivity;
import com.AllaNor.MDConnectLib.activity.FaqsActivity;
import com.AllaNor.MDConnectLib.activity.LoginActivity;
import com.AllaNor.MDConnectLib.activity.NotificationActivity;
import com.AllaNor.MDConnectLib.activity.PatientSearchActivity;
import com.AllaNor.MDConnectLib.activity.SettigsActivity;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.interfacecommunicator.ClickedIndex;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;

import java.io.IOException;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The side menu of MainActivity. Each item closes the drawer through the host's
 * ClickedIndex.clickedIndex(85858) and opens its screen; Logout signs the device out with
 * LogoutUser, clears the stored login and device details and returns to LoginActivity.
 */
public class NavigationDrawerFragment extends Fragment implements View.OnClickListener {

    /**
     * The position MainActivity.clickedIndex treats as "close the drawer".
     */
    private static final int CLOSE_DRAWER = 85858;

    /**
     * The row views are kept only to attach the shared listener; onClick tells them apart by view
     * ID.
     */
    private View ll_SearchPatient, ll_Demography, ll_addappointment, ll_notification,
            ll_faq, ll_contact, ll_setting, ll_logout;

    public NavigationDrawerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        ll_SearchPatient = view.findViewById(R.id.ll_SearchPatient);
        ll_Demography = view.findViewById(R.id.ll_Demography);
        ll_addappointment = view.findViewById(R.id.ll_addappointment);
        ll_notification = view.findViewById(R.id.ll_notification);
        ll_faq = view.findViewById(R.id.ll_faq);
        ll_contact = view.findViewById(R.id.ll_contact);
        ll_setting = view.findViewById(R.id.ll_setting);
        ll_logout = view.findViewById(R.id.ll_logout);

        ll_SearchPatient.setOnClickListener(this);
        ll_Demography.setOnClickListener(this);
        ll_addappointment.setOnClickListener(this);
        ll_notification.setOnClickListener(this);
        ll_faq.setOnClickListener(this);
        ll_contact.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_logout.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Runs before the ID check, so the drawer closes for every row, including Logout when
        // there is no network.
        closeDrawer();
        int id = v.getId();
        if (id == R.id.ll_SearchPatient) {
            startActivity(new Intent(getActivity(), PatientSearchActivity.class));
        } else if (id == R.id.ll_Demography) {
            startActivity(new Intent(getActivity(), DemographyActivity.class));
        } else if (id == R.id.ll_addappointment) {
            // A new appointment: no patient and no times yet. AddAppointment reads these three
            // keys and calls length() on each, so they are sent as empty strings.
            Bundle bundle = new Bundle();
            bundle.putString("PatID", "");
            bundle.putString("AppStartTime", "");
            bundle.putString("AppEndTime", "");
            Intent intent = new Intent(getActivity(), AddAppointment.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.ll_notification) {
            startActivity(new Intent(getActivity(), NotificationActivity.class));
        } else if (id == R.id.ll_faq) {
            startActivity(new Intent(getActivity(), FaqsActivity.class));
        } else if (id == R.id.ll_contact) {
            startActivity(new Intent(getActivity(), ContactActivity.class));
        } else if (id == R.id.ll_setting) {
            startActivity(new Intent(getActivity(), SettigsActivity.class));
        } else if (id == R.id.ll_logout) {
            // -1 means no network connection
            if (NetworkUtils.getConnectivityStatus(getActivity()) == -1) {
                Toast.makeText(getActivity(), getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
            } else {
                // The task is given the host activity rather than this fragment, so it uses the
                // activity for preferences, toasts and the final finish().
                new LogoutUser(getActivity()).execute();
            }
        }
    }

    /**
     * Does nothing when the host does not implement ClickedIndex; the drawer then stays open while
     * the next screen starts.
     */
    private void closeDrawer() {
        if (getActivity() instanceof ClickedIndex) {
            ((ClickedIndex) getActivity()).clickedIndex(CLOSE_DRAWER);
        }
    }

    /**
     * Signs this device out on the server, then clears the stored login and the device details
     * (whose IsLogin flag makes the splash screen open MainActivity) and returns to LoginActivity
     * with the back stack cleared. The values are read before anything is cleared.
     */
    public static class LogoutUser extends AsyncTask<Void, Void, Void> {
        Activity activity;
        String DeviceToken;
        String AppName;
        String DeviceName;
        String UserName;
        String AccId;
        /**
         * Set on the background thread only when the call returns. If it is still null afterwards,
         * the call threw, and onPostExecute treats that as failure.
         */
        Object response;
        CustomProgressBar mProgressDialog;

        /**
         * Every value is read here, on the calling thread, before onPreExecute runs. The activity
         * must be live, because getString and the progress dialog need it.
         */
        public LogoutUser(Activity activity) {
            this.activity = activity;
            DeviceToken = SharedPreferenceUtils.getInstance().getDeviceToken(activity);
            AppName = activity.getString(R.string.ApplicationName);
            DeviceName = SharedPreferenceUtils.getInstance().getDeviceName(activity);
            UserName = SharedPreferenceUtils.getInstance().getLoginUser(activity);
            AccId = SharedPreferenceUtils.getInstance().getAccUserId(activity);
            mProgressDialog = new CustomProgressBar(activity, "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            // Orientation stays locked while the call runs, so a rotation does not recreate the
            // activity this task will later finish; onPostExecute unlocks it.
            Constant.lockScreenOrientation(activity);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed and orientation unlocked before the result check, so both
            // the failure and the success paths release the screen.
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(activity);

            // No answer means the call failed: the user stays signed in.
            if (response == null) {
                Toast.makeText(activity, activity.getString(R.string.PleaseTryagain), Toast.LENGTH_SHORT).show();
                return;
            }

            // Both stores are cleared only after a server answer, so a failed call leaves the user
            // able to retry while still signed in.
            SharedPreferenceUtils.getInstance().setisLogin(activity);
            SharedPreferenceUtils.getInstance().ClearDeviseDetails(activity);
            Toast.makeText(activity, activity.getString(R.string.Successfullylogout), Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(activity, LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back on the
            // login screen cannot return to signed-in screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // debug = true makes the ksoap2 transport keep the request and response dumps for
            // inspection.
            HttpTransportSE httpTransportSE = new HttpTransportSE(ServiceGenerator.LogoutUser, Constant.ConnectTimeout);
            httpTransportSE.debug = true;

            // The envelope carries the five values captured in the constructor plus the shared
            // verification key.
            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildLogoutUser(DeviceToken,
                    AppName, DeviceName, UserName, AccId, Constant.VarificationKey);
            try {
                // The first argument is the SOAP action header that names the logout operation.
                httpTransportSE.call("http://www.MedApp.example/LogoutUser", envelope);
                response = envelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                // Errors are only logged. response stays null, which onPostExecute reports with
                // the try-again message.
                e.printStackTrace();
            }
            return null;
        }
    }
}
