/*
 * Loads the notification history for this app from a SOAP service and lists it. onCreate locks
 * non-large screens to portrait, wires the back button and hides the empty-state text. When
 * online, it starts NotificationHistory; when offline, it only shows a toast. The task clears the
 * shared notifications list in its constructor and sends the app name in the request.
 * onPostExecute maps each returned row, field by field, into a Notification, chooses between the
 * error toast and the empty-state text, and binds a new NotificationAdapter over the list.
 */
package com.AllaNor.MDConnectLib.activity;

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
import com.AllaNor.MDConnectLib.adapter.NotificationAdapter;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.model.Notification;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener {


    private Toolbar mToolbar;
    public RecyclerView rcy_notification;
    /**
     * Shared by the activity and the task: emptied in each task's constructor, filled in
     * onPostExecute, and handed to the adapter.
     */
    public ArrayList<Notification> notifications = new ArrayList<>();
    /**
     * Empty-state text, hidden at start so it stays hidden while loading and when offline.
     */
    public TextView textView14;
    /**
     * Boxed and null until onCreate's switch assigns it, which happens before it is unboxed in the
     * if below.
     */
    public Boolean IsPortrait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        // Masking keeps only the size class, so extra layout flags do not stop the cases from
        // matching.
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
            // Extra-large and undefined size classes land here and are locked to portrait too.
            default:
                IsPortrait = true;
        }

        if (IsPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mToolbar = (Toolbar) findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);

        TextView txt_title = mToolbar.findViewById(R.id.txt_title);
        txt_title.setText("" + getApplicationContext().getString(R.string.notification));

        TextView txt_back = (TextView) mToolbar.findViewById(R.id.txt_back);
        txt_back.setOnClickListener(this);

        rcy_notification = findViewById(R.id.rcy_notification);
        textView14 = findViewById(R.id.textView14);
        textView14.setVisibility(View.GONE);


        // A status of -1 is treated as no connection, so no request is made.
        int status = NetworkUtils.getConnectivityStatus(NotificationActivity.this);

        if (status == -1) {
            Toast.makeText(NotificationActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
        } else {

            NotificationHistory notificationHistory = new NotificationHistory();
            notificationHistory.execute();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_back) {
            finish();
        }
    }

    public class NotificationHistory extends AsyncTask<Void, Void, Void> {
        CustomProgressBar mProgressDialog;
        SoapObject soapObject;

        /**
         * Runs on the main thread when the task is created, so the list is already empty before
         * the new fetch begins.
         */
        public NotificationHistory() {
            mProgressDialog = new CustomProgressBar(NotificationActivity.this, "");
            notifications.clear();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(NotificationActivity.this);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The progress bar is dismissed and the orientation unlocked before parsing starts.
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(NotificationActivity.this);
            if (soapObject != null) {

                SoapObject diffgram = (SoapObject) soapObject.getProperty("diffgram");
                // Zero children in the diffgram means no rows, and the list stays empty.
                if (diffgram.getPropertyCount() > 0) {

                    SoapObject schedule1 = (SoapObject) diffgram.getProperty("NewDataSet");
                    // Each child of NewDataSet is one notification row.
                    for (int k = 0; k < schedule1.getPropertyCount(); k++) {
                        SoapObject schedule = (SoapObject) schedule1.getProperty(k);

                        Notification notification = new Notification();

                        // Fields are looked up by name, so their order in a row does not matter;
                        // an absent field is left unset on the Notification.
                        if (schedule.hasProperty("NotificationId")) {
                            // ksoap2 prints an empty element as "anyType{}", so an empty
                            // NotificationId becomes "" here; the same cleanup is applied to each
                            // field below.
                            notification.setNotificationId(schedule.getPropertyAsString("NotificationId").toString().replace("anyType{}", ""));
                        }

                        if (schedule.hasProperty("MsgText")) {
                            notification.setMsgText(schedule.getPropertyAsString("MsgText").toString().replace("anyType{}", ""));
                        }

                        if (schedule.hasProperty("MsgTitle")) {
                            notification.setMsgTitle(schedule.getPropertyAsString("MsgTitle").toString().replace("anyType{}", ""));
                        }

                        if (schedule.hasProperty("MsgDate")) {
                            notification.setMsgDate(schedule.getPropertyAsString("MsgDate").toString().replace("anyType{}", ""));
                        }

                        if (schedule.hasProperty("AppName")) {
                            notification.setAppName(schedule.getPropertyAsString("AppName").toString().replace("anyType{}", ""));
                        }

                        if (schedule.hasProperty("UserId")) {
                            notification.setUserId(schedule.getPropertyAsString("UserId").toString().replace("anyType{}", ""));
                        }

                        if (schedule.hasProperty("UserName")) {
                            notification.setUserName(schedule.getPropertyAsString("UserName").toString().replace("anyType{}", ""));
                        }

                        if (schedule.hasProperty("NotificationTime")) {
                            notification.setNotificationTime(schedule.getPropertyAsString("NotificationTime").toString().replace("anyType{}", ""));
                        }
                        // Every row is added, even one in which none of the named fields was
                        // present.
                        notifications.add(notification);
                    }
                }
            }

            // A failed request shows an error message; a response with zero rows shows the empty state.
            if (soapObject == null) {
                Toast.makeText(NotificationActivity.this, "Unable to load notifications. Please try again.", Toast.LENGTH_LONG).show();
                textView14.setVisibility(View.GONE);
            } else if (notifications.size() == 0) {
                textView14.setVisibility(View.VISIBLE);
            } else {
                textView14.setVisibility(View.GONE);
            }

            // A new layout manager and adapter are created on each completed request, both over
            // the same notifications list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(NotificationActivity.this, RecyclerView.VERTICAL, false);
            rcy_notification.setLayoutManager(layoutManager);
            NotificationAdapter notificationAdapter = new NotificationAdapter(notifications, NotificationActivity.this, true);
            rcy_notification.setAdapter(notificationAdapter);
            notificationAdapter.notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Endpoint and connect timeout come from ServiceGenerator and Constant.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceGenerator.NotificationHistory, Constant.ConnectTimeout);

            // With debug on, ksoap2 keeps the raw request and response text on the transport.
            androidHttpTransport.debug = true;
            SoapSerializationEnvelope soapEnvelope = null;

            // The only value passed to the request builder is the app_name string resource.
            soapEnvelope = SOAPRequest.getInstance().buildNotificationHistoryRequest(getApplicationContext().getString(R.string.app_name));

            try {
                // Blocks this worker thread; a SoapFault from getResponse is an IOException in
                // ksoap2 and is caught below.
                androidHttpTransport.call("http://www.clinic-service.example/NotificationHistory", soapEnvelope);
                // soapObject stays null if the call throws, and onPostExecute then shows an error
                // message.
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
