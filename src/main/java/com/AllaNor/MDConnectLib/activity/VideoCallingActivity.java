/*
 * Runs a physician's video call screen: it reads the appointment from the launching intent, asks
 * for camera, microphone and internet permissions, then makes a SOAP call on a background task
 * whose comma-separated reply gives the session id, token and appointment id used to join the
 * video session. On-screen controls mute local audio or video, switch camera, silence the remote
 * side and slide a chat panel in and out. Chat text goes out as session signals of type "msg" and
 * comes back through onSignalReceived into the message list. Ending the call needs a confirmation
 * dialog and a second SOAP call, and only a "true" reply tears the session down and returns to
 * MainActivity. The OpenTok wrapper built in onCreate is shared by all later steps, including the
 * pause, resume and destroy callbacks.
 */
package com.AllaNor.MDConnectLib.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.adapter.SignalMessageAdapter;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.model.ScheduleModel;
import com.AllaNor.MDConnectLib.model.SignalMessage;
import com.AllaNor.MDConnectLib.tokbox.OpenTok;
import com.AllaNor.MDConnectLib.tokbox.WebServiceCoordinator;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;
import com.opentok.android.Connection;
import com.opentok.android.Session;

import java.io.IOException;
import java.util.List;
import java.util.StringTokenizer;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Video Activity class Where User Can Call Patient and It's Manages Video
 * Calling Options.
 */

public class VideoCallingActivity extends AppCompatActivity implements
        EasyPermissions.PermissionCallbacks, View.OnClickListener, Session.SignalListener {

    private static final String LOG_TAG = "MainActivity";
    /**
     * Request code for the settings dialog that is shown when a permission is permanently denied.
     */
    private static final int RC_SETTINGS_SCREEN_PERM = 123;
    /**
     * Request code for the permission request; it also keys the AfterPermissionGranted annotation,
     * so requestPermissions runs again once all three permissions are granted.
     */
    private static final int RC_VIDEO_APP_PERM = 124;

    private ImageView mSpeaker, mAudioOff, mFlipCam, mCancel, mVideoOff, mChat, mSend, img_ViewDoc;
    private FrameLayout mPublisherViewContainer;
    private FrameLayout mSubscriberViewContainer;
    /**
     * Both flags start false, meaning local audio and video are on; each toggle calls the wrapper
     * first and then flips its flag.
     */
    private boolean isAudioOff, isVideoOff;
    private WebServiceCoordinator mWebServiceCoordinator;
    OpenTok openTok;
    public ScheduleModel scheduleModel;
    /**
     * ll_wait is visible while the start-session call is pending; ll_video holds the call views
     * and appears once the session is initialized.
     */
    public RelativeLayout ll_wait,ll_video;
    private FrameLayout mSubscriber;
    /**
     * AppStartTime and AppEndTime stay empty unless the appointment is recurring; AppId is later
     * overwritten by the third field of the start-session reply.
     */
    public String PatientName,PhyId,PatId,AppId,AppStartTime="",AppEndTime="";
    public ProgressBar mBandwidthprogressBar;
    TextView mBandwidth;
    private SignalMessageAdapter mMessageHistory;
    /**
     * Starts true, so the first speaker tap turns remote audio off.
     */
    private boolean isSubcriberAudio=true;
    private LinearLayout ll_chat;
    /**
     * Outgoing chat is sent with this type, and incoming signals of any other type are not shown.
     */
    public static final String SIGNAL_TYPE = "msg";
    public Animation animSlideUp, animSlideDown;
    /**
     * Records which slide animation the chat panel played last; while true it also stops the chat
     * icon from blinking on new remote messages.
     */
    private boolean IsShow=false;
    Animation animation;
    ListView mChatlist;
    EditText mChatMsg;

    /**
     * Wires views and click handlers, reads the appointment, builds the session wrapper and then
     * requests permissions. The wrapper must exist first because, when permissions are already
     * held, requestPermissions goes straight to ShowCalling.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_calling);

        mPublisherViewContainer = findViewById(R.id.publisher_container);
        mSubscriberViewContainer = findViewById(R.id.subscriber_container);
        animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up);
        animSlideDown=AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down);

        // Fading out over 1000 ms and back in over 1000 ms gives a blink cycle of two seconds that
        // never stops by itself.
        animation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        animation.setDuration(1000); // duration - one second
        animation.setInterpolator(new LinearInterpolator()); // do not alter
        // animation rate
        animation.setRepeatCount(Animation.INFINITE); // Repeat animation // infinitely
        animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the button will fade back in

        ll_wait=findViewById(R.id.ll_wait);
        mSubscriber=findViewById(R.id.mSubscriber);
        ll_video=findViewById(R.id.ll_video);
        ll_chat=findViewById(R.id.ll_chat);
        // The chat panel starts hidden and is raised above the video containers, so it draws over
        // them when shown.
        ll_chat.setVisibility(View.GONE);
        ll_chat.bringToFront();
        img_ViewDoc =findViewById(R.id.img_ViewDoc);
        img_ViewDoc.setOnClickListener(this);

        Intent intent = getIntent();
        // Precondition: the intent carries a bundle under "bundle" that holds a ScheduleModel
        // under "DataList"; a missing entry raises an exception here.
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            scheduleModel = (ScheduleModel) bundle
                    .getSerializable("DataList");
            PatId = scheduleModel.getPatientID();
            AppId = scheduleModel.getAppID();
            PatientName = scheduleModel.getPatientName();
            // The recurring flag accepts "1" or "true" in any case; for example "TRUE" keeps the
            // stored start and end times, while "0" sends empty strings to the start-session call.
            if (scheduleModel.getIsRecApp().equals("1") || scheduleModel.getIsRecApp().toLowerCase().equals("true")) {
                AppStartTime = scheduleModel.getAppStartTime();
                AppEndTime = scheduleModel.getAppEndTime();
            } else {
                AppStartTime = "";
                AppEndTime = "";
            }

        }

        TextView mk = (TextView) findViewById(R.id.mPatientName);
        mk.setText(PatientName);
        mBandwidth=findViewById(R.id.mBandwidth);
        mBandwidthprogressBar=findViewById(R.id.mBandwidthprogressBar);
        mAudioOff = findViewById(R.id.audioOff);
        mFlipCam = findViewById(R.id.flipCam);
        mCancel = findViewById(R.id.cancelVideo);
        mVideoOff = findViewById(R.id.muteVideo);
        mSpeaker = findViewById(R.id.mSpeaker);
        mChat = findViewById(R.id.img_chat);
        mSend = findViewById(R.id.img_send);


        mAudioOff.setOnClickListener(this);
        mFlipCam.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mVideoOff.setOnClickListener(this);
        mSpeaker.setOnClickListener(this);
        mChat.setOnClickListener(this);
        mSend.setOnClickListener(this);

        mChatMsg=findViewById(R.id.edt_msg);
        mChatlist=findViewById(R.id.mChatlist);

        mMessageHistory = new SignalMessageAdapter(this);
        mChatlist.setAdapter(mMessageHistory);

        // The wrapper receives both video containers plus the bandwidth bar and label, so it
        // places the local and remote video and reports bandwidth on its own.
        openTok=new OpenTok(this,mPublisherViewContainer,mSubscriberViewContainer,mBandwidthprogressBar,mBandwidth);
        requestPermissions();
    }

    /**
     * A single click handler serves every control and dispatches on the view id.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.cancelVideo) {
            OpenDialog();
        } else if (view.getId() == R.id.flipCam) {
            openTok.SwipeCamera();
        } else if (view.getId() == R.id.audioOff) {
            toggleAudio();
        } else if (view.getId() == R.id.muteVideo) {
            toggleVideo();
        } else if (view.getId() == R.id.mSpeaker) {
            speakerOnOff();
        } else if (view.getId() == R.id.img_chat) {
            // Opening the chat stops the incoming-message blink. Each tap makes the panel visible,
            // and IsShow picks the animation: the first tap (false) plays slide-down and sets
            // true, and the next plays slide-up and sets false.
            mChat.clearAnimation();
            ll_chat.setVisibility(View.VISIBLE);
            if (IsShow) {
                IsShow = false;
                ll_chat.startAnimation(animSlideUp);
            } else {
                IsShow = true;
                ll_chat.startAnimation(animSlideDown);
            }
        } else if (view.getId() == R.id.img_send) {
            sendMessage();
        } else if (view.getId() == R.id.img_ViewDoc) {
            Bundle bundle = new Bundle();
            // The "" prefix turns a null id into the string "null" rather than passing null to the
            // next activity.
            bundle.putString("PatID", "" + PatId);
            bundle.putString("AppId", "" + AppId);

            Intent intent = new Intent(VideoCallingActivity.this,
                    VisitDocumentActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * While remote audio is heard the wrapper receives false and the icon changes to speaker-off;
     * otherwise it receives true. The flag is updated after the call, so it always names the state
     * just applied.
     */
    public void speakerOnOff() {

        if (isSubcriberAudio) {
            openTok.SubscribeAudio((isSubcriberAudio) ? false:true);
            mSpeaker.setImageResource(R.drawable.ic_speakeroff);
            isSubcriberAudio = false;
        } else {
            openTok.SubscribeAudio((isSubcriberAudio) ? false:true);
            mSpeaker.setImageResource(R.drawable.ic_speaker);
            isSubcriberAudio = true;
        }
    }

    /**
     * The wrapper receives the flag's value before it flips: the first tap passes false and shows
     * the mute-camera icon, and the next passes true and restores the turn-on icon.
     */
    private void toggleVideo() {
        if (isVideoOff) {
            mVideoOff.setImageResource(R.drawable.turn_on_video);
            openTok.Video(isVideoOff);
            isVideoOff = false;
        } else {
            openTok.Video(isVideoOff);
            isVideoOff = true;
            mVideoOff.setImageResource(R.drawable.mute_camera);
        }

    }

    /**
     * Follows the same pattern as toggleVideo for the microphone: pass the current flag, then flip
     * it.
     */
    private void toggleAudio() {
        if (isAudioOff) {
            openTok.Audio(isAudioOff);
            isAudioOff = false;
            mAudioOff.setImageResource(R.drawable.turn_off_video);
        } else {
            openTok.Audio(isAudioOff);
            isAudioOff = true;
            mAudioOff.setImageResource(R.drawable.mute_audio);
        }
    }

    /**
     * Hides the keyboard, sends the field text as a "msg" signal and clears the field. The local
     * history is filled only by onSignalReceived, which also handles signals from this client's
     * own connection.
     */
    private void  sendMessage() {
        InputMethodManager imm=		(InputMethodManager) mChatMsg.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mChatMsg.getWindowToken(), 0);
        SignalMessage mSendMessage=new SignalMessage(mChatMsg.getText().toString());
        openTok.GetSession().sendSignal(SIGNAL_TYPE, mSendMessage.getMessageText());
        mChatMsg.setText("");
    }


    @Override
    protected void onPause() {
        super.onPause();
        Log.d(LOG_TAG, "onPause");
        super.onPause();
        // Pauses the video session together with the activity; ResumeSesstion in onResume undoes
        // this.
        openTok.PauseSesstion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(LOG_TAG, "onResume");
        super.onResume();
        openTok.ResumeSesstion();
    }

    /**
     * Forwards results to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied
     * and reruns the methods annotated with the matching request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
                grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial gets a prompt, a settings dialog under code 123; after a plain
        // denial nothing retries and no call is started.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(getString(R.string.title_settings_dialog))
                    .setRationale(getString(R.string.rationale_ask_again))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(RC_SETTINGS_SCREEN_PERM).build().show();
        }
    }

    /**
     * Left empty because the annotated requestPermissions handles the granted path.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * If all three permissions are held, the call starts at once; otherwise it asks with a
     * rationale, and after a full grant the annotation reruns this method, which then reaches
     * ShowCalling.
     */
    @AfterPermissionGranted(RC_VIDEO_APP_PERM)
    private void requestPermissions() {
        String[] perms = { Manifest.permission.INTERNET,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO };
        if (EasyPermissions.hasPermissions(this, perms)) {
            ShowCalling();

        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_video_app),
                    RC_VIDEO_APP_PERM, perms);

        }

    }

    public void ShowCalling() {
        // isShown is false when ll_wait or any ancestor is hidden, so the wait screen is forced on
        // unless it is already displayed.
        if (!ll_wait.isShown()) {
            ll_wait.setVisibility(View.VISIBLE);
            ll_video.setVisibility(View.GONE);

        }

        // -1 means no network connection
        if (NetworkUtils.getConnectivityStatus(VideoCallingActivity.this) == -1) {
            Toast.makeText(VideoCallingActivity.this,
                    getString(R.string.pleaseTurnOnInternet),
                    Toast.LENGTH_LONG).show();
        } else {
            // A new task is created on each call because an AsyncTask instance can execute only
            // once.
            StartVideoService mStartVideoService = new StartVideoService();
            mStartVideoService.execute();
        }


    }

    /**
     * The field initializers read the physician id, credentials and device token from shared
     * preferences when the task is constructed on the main thread. The fixed values mark a session
     * start: start "1", end "0", flag "save". doInBackground fills soapPrimitive and onPostExecute
     * parses it.
     */
    public class StartVideoService extends AsyncTask<Void, Void, Void> {

        /**
         * Stays null whenever doInBackground catches an exception; onPostExecute treats null as
         * failure.
         */
        SoapPrimitive soapPrimitive;
        String PhyID = SharedPreferenceUtils.getInstance().getPhysicianId(
                VideoCallingActivity.this);
        String Username= SharedPreferenceUtils.getInstance().getLoginUser(
                VideoCallingActivity.this);
        String Mypass = SharedPreferenceUtils.getInstance().getPassword(
                VideoCallingActivity.this);
        String IPAddress = SharedPreferenceUtils.getInstance().getDeviceToken(
                VideoCallingActivity.this);
        String UserType = "physician";
        String BrowserName = Constant.getDeviceName();
        String description = "Physician joined TeleMed meeting";
        String ISStartSessionTime = "1";
        String ISEndSessionTime="0";
        String Flag="save";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ll_wait.setVisibility(View.VISIBLE);
            ll_video.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            try {
                if (soapPrimitive != null) {
                    //Getting Response Values and Parsing it: session id, token, appointment id.
                    String ResponseText = soapPrimitive.toString();
                    // The reply must hold at least three comma-separated fields; for example
                    // "s1,t1,42" gives session "s1", token "t1" and sets AppId to "42". Extra
                    // fields are ignored, and fewer fields throw NoSuchElementException, which the
                    // catch below turns into the failure toast.
                    StringTokenizer st = new StringTokenizer(ResponseText, ",");
                    String sessionID = st.nextToken();
                    String Token = st.nextToken();
                    AppId = st.nextToken();
                    //Initializing session with the API key
                    openTok.initializeSession("YOUR_OPENTOK_API_KEY", sessionID, Token);
                    //Setting OpenTok Signaling
                    openTok.GetSession().setSignalListener(VideoCallingActivity.this);
                    // The call layout is swapped in only after the session is initialized and this
                    // activity is registered for chat signals.
                    ll_wait.setVisibility(View.GONE);
                    ll_video.setVisibility(View.VISIBLE);

                } else {
                    Toast.makeText(VideoCallingActivity.this,
                            "Unable to start video session, please try again.",
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while parsing or joining ends here with the same toast as a null
                // reply, and the wait screen stays up.
                Toast.makeText(VideoCallingActivity.this,
                        "Unable to start video session, please try again.",
                        Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Builds the envelope from the task fields plus PatId, AppId and the recurring times,
         * posts it with the configured connect timeout and keeps the response. SoapFault, I/O, XML
         * and cast errors are only printed, which leaves soapPrimitive null.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String SOAP_ACTION = ServiceGenerator.StartVideoService;

                // Instantiate transport for the service URL
                HttpTransportSE httpTrans = new HttpTransportSE(
                        SOAP_ACTION, Constant.ConnectTimeout);
                // Turn on debugging
                httpTrans.debug = true;
                // Build the request envelope
                SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildStartVideoService(Username, Mypass, PatId,
                        AppId, IPAddress, UserType, BrowserName, description,PhyID,ISStartSessionTime,ISEndSessionTime,Flag, AppStartTime, AppEndTime);

                // Make the soap call.
                httpTrans.call("https://www.portal.example/StartVideoService", envelope);
                try {
                    soapPrimitive = (SoapPrimitive) envelope.getResponse();
                } catch (SoapFault e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs whenever the activity is destroyed, including after stopVideoCalling has already
        // called DestroySession on the same wrapper.
        openTok.DestroySession();
    }

    /**
     * YES starts the end-session flow; NO closes the dialog and the call continues unchanged.
     */
    public void OpenDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VideoCallingActivity.this);
        builder.setMessage("System will not allow you to connect this session again once disconnected, Are you sure you want to disconnect current session?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Savetemed();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Uses the same inputs as StartVideoService but with end markers: start "0", end "1", flag
     * "updateEndSessionTime". A progress dialog shows and the orientation is locked from
     * onPreExecute until onPostExecute.
     */
    public class SaveTeleMedMeetings extends AsyncTask<Void, Void, Void> {

        SoapPrimitive soapPrimitive;
        String PhyID = SharedPreferenceUtils.getInstance().getPhysicianId(
                VideoCallingActivity.this);
        String Username= SharedPreferenceUtils.getInstance().getLoginUser(
                VideoCallingActivity.this);
        String Mypass = SharedPreferenceUtils.getInstance().getPassword(
                VideoCallingActivity.this);
        String IPAddress = SharedPreferenceUtils.getInstance().getDeviceToken(
                VideoCallingActivity.this);
        String UserType = "physician";
        String BrowserName = Constant.getDeviceName();
        String description = "Physician ended TeleMed meeting";
        String ISStartSessionTime = "0";
        String ISEndSessionTime="1";
        String Flag="updateEndSessionTime";

        CustomProgressBar mProgressDialog = new CustomProgressBar(
                VideoCallingActivity.this, "");

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(VideoCallingActivity.this);
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            // Only a reply equal to "true", ignoring case, ends the call. Any other non-null reply
            // leaves the call running with no message, and a null reply shows a retry toast. The
            // dialog is dismissed and the orientation unlocked in every case.
            if (soapPrimitive != null) {
                if (soapPrimitive.toString().toLowerCase().equalsIgnoreCase("true")) {
                    stopVideoCalling();

                }
            } else {
                Toast.makeText(VideoCallingActivity.this, "Unable to end the session, please try again", Toast.LENGTH_LONG).show();
            }
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(VideoCallingActivity.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String SOAP_ACTION = ServiceGenerator.SaveTeleMedMeetings;

                // Instantiate transport for the service URL
                HttpTransportSE httpTrans = new HttpTransportSE(
                        SOAP_ACTION,Constant.ConnectTimeout);
                // Turn on debugging
                httpTrans.debug = true;
                // Build the request envelope
                SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildSaveTeleMedMeetings(Username, Mypass, PatId,
                        AppId, IPAddress, UserType, BrowserName, description,PhyID,ISStartSessionTime,ISEndSessionTime,Flag);

                // Make the soap call.
                httpTrans.call("http://www.clinic.example/SaveTeleMedMeetings", envelope);
                // ksoap2's SoapFault is an IOException, so a fault reply lands in the first catch
                // and leaves soapPrimitive null.
                soapPrimitive = (SoapPrimitive) envelope.getResponse();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * When offline, only a toast appears; the dialog is already closed, so ending the call needs
     * another tap on cancel or back.
     */
    public void Savetemed() {
        // -1 means no network connection
        if (NetworkUtils.getConnectivityStatus(VideoCallingActivity.this) == -1) {
            Toast.makeText(VideoCallingActivity.this,
                    getString(R.string.pleaseTurnOnInternet),
                    Toast.LENGTH_LONG).show();
        } else {
            SaveTeleMedMeetings mSaveTeleMedMeetings = new SaveTeleMedMeetings();
            mSaveTeleMedMeetings.execute();
        }
    }

    /**
     * Ends the session, opens MainActivity and finishes this activity so it is removed from the
     * back stack.
     */
    private void stopVideoCalling() {
        openTok.DestroySession();
        Intent mIntent = new Intent(this, MainActivity.class);
        startActivity(mIntent);
        finish();
    }



    @Override
    public void onSignalReceived(Session session, String type, String data, Connection connection) {
        // Comparing the sender's connection with this client's own connection separates echoed
        // local messages from remote ones; only remote ones start the blink, and only while the
        // panel is not in its shown state.
        boolean mine = (connection.equals(openTok.GetSession().getConnection()));
        boolean isFromRemote = !mine ;
        if(!mine) {
            if (!IsShow) {
                mChat.startAnimation(animation);
            }
        }
        // A null type is ignored, and only "msg" signals reach the history, marked as incoming
        // when they are remote.
        if (type != null) {
            if (type.equals(SIGNAL_TYPE)) {
                showMessage(data, isFromRemote);
            }
        }
    }

    /**
     * Each call appends one entry and refreshes the list, so the history grows for the life of the
     * activity.
     */
    private void showMessage(String message, boolean incoming) {
        SignalMessage signalMessage = new SignalMessage(message, incoming);
        mMessageHistory.add(signalMessage);
        mMessageHistory.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves the screen directly; it opens the same disconnect confirmation as the
        // cancel button.
        OpenDialog();
    }
}
