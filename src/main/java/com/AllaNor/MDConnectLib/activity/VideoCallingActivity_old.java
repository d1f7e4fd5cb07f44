/*
 * Runs the physician side of a video visit. Once camera, microphone and internet permissions are
 * confirmed, a SOAP call returns a comma-separated session id, token and appointment id, which are
 * used to build and connect an OpenTok Session. After connecting, the activity publishes the local
 * camera, subscribes to the first remote stream, and carries text chat over session signals into a
 * list adapter. UTC start and end times of the remote stream are sent to a logging service when a
 * stream ends. Ending the call goes through a confirmation dialog and a second SOAP call, and only
 * a "true" reply disconnects and returns to MainActivity.
 */
package com.AllaNor.MDConnectLib.activity;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.RECORD_AUDIO;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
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
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.DateFormate;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;
import com.AllaNor.MDConnectLib.utils.VideoCallUtils;
import com.opentok.android.BaseVideoCapturer;
import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.Connection;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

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

public class VideoCallingActivity_old extends AppCompatActivity
        implements EasyPermissions.PermissionCallbacks, Session.SessionListener,
        View.OnClickListener, BaseVideoCapturer.CaptureSwitch,
        Publisher.CameraListener, SubscriberKit.VideoListener,
        PublisherKit.PublisherListener, Session.SignalListener {

    /**
     * Request code given to the app-settings dialog that onPermissionsDenied shows when a
     * permission is permanently denied.
     */
    private static final int RC_SETTINGS_SCREEN_PERM = 123;
    private static final int RC_VIDEO_APP_PERM = 124;
    private static final String LOG_TAG = "MainActivity";
    /**
     * Static, so these values are shared by every instance of the activity; both are filled from
     * the StartVideoService reply before the session is built.
     */
    private static String SESSION_ID;
    private static String TOKEN;

    /**
     * Null until StartVideoService gets a usable reply; the lifecycle callbacks and
     * stopVideoCalling check for null before touching it.
     */
    private Session mSession;
    private Publisher mPublisher;
    /**
     * Holds at most one remote subscriber: onStreamReceived ignores new streams while it is set,
     * and the teardown paths set it back to null.
     */
    private Subscriber mSubscriber;
    private FrameLayout mPublisherViewContainer, mSubscriberViewContainer;

    private RelativeLayout ll_wait, ll_video;
    private ImageView mAudioOff, mFlipCam, mCancel, mVideoOff, mSpeaker;
    /**
     * Filled from the schedule only when getIsRecApp is "1" or "true" in any case, otherwise left
     * empty, and passed unchanged to the start-video request.
     */
    public String AppStartTime = "", AppEndTime = "";
    private boolean isVideoOff, isAudioOff;
    /**
     * Whether remote audio is being received; it starts true, and speakerOnOff flips it together
     * with the speaker icon.
     */
    private boolean isSubcriberAudio = true;
    public String PatId, AppId, PatientName;
    public ScheduleModel scheduleModel;
    /**
     * IsPortrait comes from the screen size class in onCreate; IsPublisher is true while the local
     * camera view sits in publisher_container and flips each time that container is tapped.
     */
    public boolean IsPortrait = false, IsPublisher = true;
    public TextView mPatientName;
    Animation animation;
    /**
     * True while the chat panel is treated as open; while it is false, incoming signals from other
     * connections make the chat icon blink.
     */
    public boolean IsShow = false;
    /**
     * UTC stamps from DateFormate.GetDateUTC: the start is set when subscribing, the end when a
     * stream ends, and both go together to InserUpdateTeleMedLog.
     */
    public String StartVideoTime = "", EndVideoTime = "";

    private LinearLayout ll_chat;
    private ImageView mChat, mSend;
    EditText mChatMsg;
    ListView mChatlist;
    private SignalMessageAdapter mMessageHistory;
    /**
     * Only signals of this type are added to the chat list; other types, such as the one sent in
     * onStreamReceived, are not shown.
     */
    public static final String SIGNAL_TYPE = "msg";

    public Animation animSlideUp, animSlideDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_calling);
        // Keeps the display awake for as long as this window is shown, so the call is not
        // interrupted by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);


        // This blink is started on the chat icon in onSignalReceived to flag an unread message and
        // is cleared when the icon is tapped.
        animation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        animation.setDuration(1000); // duration - one second
        animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
        animation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
        animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the button will fade back in
        // The masked size class decides the orientation lock: small, normal and any unlisted class
        // such as xlarge fall through to portrait, and only large leaves the orientation free.
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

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
        }

    if (IsPortrait) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

        // Expects a "bundle" extra holding a ScheduleModel under "DataList". The patient and
        // appointment ids read here go into every SOAP request, although AppId is later replaced
        // by the id in the start-video reply.
        Intent mIntent = getIntent();
        if (mIntent != null) {
            Bundle bundle = mIntent.getBundleExtra("bundle");
            scheduleModel = (ScheduleModel) bundle.getSerializable("DataList");
            PatId = scheduleModel.getPatientID();
            AppId = scheduleModel.getAppID();
            PatientName = scheduleModel.getPatientName();

            // The schedule's start and end times are forwarded only for this case; for example, a
            // value of "TRUE" passes through the lower-case check.
            if (scheduleModel.getIsRecApp().equals("1") || scheduleModel.getIsRecApp().toLowerCase().equals("true") ) {
                AppStartTime = scheduleModel.getAppStartTime();
                AppEndTime = scheduleModel.getAppEndTime();
            } else {
                AppStartTime = "";
                AppEndTime = "";
            }
        }

        mAudioOff = (ImageView) findViewById(R.id.audioOff);
        mFlipCam = (ImageView) findViewById(R.id.flipCam);
        mCancel = (ImageView) findViewById(R.id.cancelVideo);
        mVideoOff = (ImageView) findViewById(R.id.muteVideo);
        mSpeaker = (ImageView) findViewById(R.id.mSpeaker);

        mAudioOff.setOnClickListener(this);
        mFlipCam.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mVideoOff.setOnClickListener(this);
        mSpeaker.setOnClickListener(this);

        mPatientName = (TextView) findViewById(R.id.mPatientName);
        mPatientName.setText(PatientName);

        mPublisherViewContainer = (FrameLayout) findViewById(R.id.publisher_container);
        mSubscriberViewContainer = (FrameLayout) findViewById(R.id.subscriber_container);

        mPublisherViewContainer.setOnClickListener(this);

        ll_wait = (RelativeLayout) findViewById(R.id.ll_wait);
        ll_video = (RelativeLayout) findViewById(R.id.ll_video);

        // The waiting layout stays visible until StartVideoService gets a session reply and
        // switches to the video layout.
        ll_wait.setVisibility(View.VISIBLE);
        ll_video.setVisibility(View.GONE);

        ll_chat = (LinearLayout) findViewById(R.id.ll_chat);
        // The chat panel starts hidden, and bringToFront keeps it drawn above the video containers
        // once the chat icon reveals it.
        ll_chat.setVisibility(View.GONE);
        ll_chat.bringToFront();

        mChat = (ImageView) findViewById(R.id.img_chat);
        mChat.setOnClickListener(this);

        mChatMsg = (EditText) findViewById(R.id.edt_msg);
        mSend = (ImageView) findViewById(R.id.img_send);

        mChatlist = (ListView) findViewById(R.id.mChatlist);

        mSend.setOnClickListener(this);

        // The chat history lives only in this adapter, so it lasts as long as this activity
        // instance.
        mMessageHistory = new SignalMessageAdapter(this);
        mChatlist.setAdapter(mMessageHistory);

        // Either starts the call at once or asks for permissions; if the user grants them, the
        // annotation runs requestPermissions again, which then reaches ShowCalling.
        requestPermissions();
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied and to the method annotated with the matching request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent ("don't ask again") denial leads to the settings dialog; an ordinary
        // denial does nothing, so the waiting layout stays on screen.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(getString(R.string.title_settings_dialog))
                    .setRationale(getString(R.string.rationale_ask_again))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(RC_SETTINGS_SCREEN_PERM)
                    .build()
                    .show();
        }
    }

    @AfterPermissionGranted(RC_VIDEO_APP_PERM)
    private void requestPermissions() {
        // INTERNET is granted at install as a normal permission, so in practice the prompt is
        // about camera and microphone.
        String[] perms = {INTERNET, CAMERA, RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(this, perms)) {
            ShowCalling();
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.Thisappneedsaccesstoyourcameraandmictomakevideocalls),
                    RC_VIDEO_APP_PERM, perms);
        }
    }

    /**
     * Makes sure the waiting layout is showing, then starts the start-video request unless the
     * connectivity status is -1, which is treated as offline and only shows a toast.
     */
    public void ShowCalling() {
        //initialize and connect to the session
        if (!ll_wait.isShown()) {
            ll_wait.setVisibility(View.VISIBLE);
            ll_video.setVisibility(View.GONE);
        }

        if (NetworkUtils.getConnectivityStatus(VideoCallingActivity_old.this) == -1) {
            Toast.makeText(VideoCallingActivity_old.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
        } else {
            new StartVideoService().execute();
        }
    }

    @Override
    public void onConnected(Session session) {
        // The publisher is created only after the session reports it is connected; its view is
        // added to the container before publishing so the local preview has a place to render.
        mPublisher = new Publisher(this, "publisher",
                Publisher.CameraCaptureResolution.HIGH,
                Publisher.CameraCaptureFrameRate.FPS_30);
        mPublisher.setPublisherListener(this);
        mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);

        mPublisherViewContainer.addView(mPublisher.getView());
        mSession.publish(mPublisher);
    }


    @Override
    public void onStreamReceived(Session session, Stream stream) {
        // Only the first remote stream is taken; later streams are ignored while a subscriber
        // exists.
        if (mSubscriber != null) {
            return;
        }
        // Sends a signal of type "MdConnect" with data "Mobile" to the session; because its type
        // is not SIGNAL_TYPE, onSignalReceived never adds it to the chat list.
        mSession.sendSignal("MdConnect", "Mobile");
        subscribeToStream(stream);
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        // Nothing is torn down or logged if no remote stream was ever subscribed.
        if (mSubscriber == null) {
            return;
        }

        // The subscriber is removed only when the dropped stream is the subscribed one; the log
        // request below is sent in either case, using the start stamp from subscribeToStream.
        if (mSubscriber.getStream().equals(stream)) {
            mSubscriberViewContainer.removeView(mSubscriber.getView());
            mSubscriber.destroy();
            mSubscriber = null;
        }
        EndVideoTime = DateFormate.GetDateUTC();
        new InserUpdateTeleMedLog(StartVideoTime, EndVideoTime).execute();

    }

    /**
     * The start time is stamped when the subscription is requested, not when video first arrives;
     * the subscriber view is attached later in onVideoDataReceived.
     */
    private void subscribeToStream(Stream stream) {
        mSubscriber = new Subscriber(this, stream);
        mSubscriber.setVideoListener(this);
        mSession.subscribe(mSubscriber);
        StartVideoTime = DateFormate.GetDateUTC();
    }

    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {

    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        // When the local published stream ends, the remote subscriber is torn down as well, every
        // view in its container is cleared, and the same start/end log is sent.
        if (mSubscriber != null) {
            mSubscriber.destroy();
            mSubscriber = null;
            mSubscriberViewContainer.removeAllViews();
        }
        EndVideoTime = DateFormate.GetDateUTC();
        new InserUpdateTeleMedLog(StartVideoTime, EndVideoTime).execute();
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
    }

    /**
     * Pause and resume are passed to the session so it follows the activity lifecycle; both are
     * skipped before a session exists.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mSession != null) {
            mSession.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSession != null) {
            mSession.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Disconnects on destruction even if stopVideoCalling already did so.
        super.onDestroy();
        if (mSession != null) {
            mSession.disconnect();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, then stopVideoCalling unpublishes, disconnects and opens
        // MainActivity; this path does not send the end-session request that the cancel button
        // uses.
        super.onBackPressed();
        stopVideoCalling();
    }


    @Override
    public void onError(Session session, OpentokError opentokError) {
    }


    @Override
    public void onClick(View view) {
        // One listener serves every control, so each branch is chosen by view id.
        if (view.getId() == R.id.cancelVideo) {
            OpenDialog();
        } else if (view.getId() == R.id.flipCam) {
            if (mPublisher != null) {
                mPublisher.swapCamera();
            }
        } else if (view.getId() == R.id.audioOff) {
            toggleAudio();
        } else if (view.getId() == R.id.muteVideo) {
            toggleVideo();
        } else if (view.getId() == R.id.publisher_container && mSubscriber != null && mPublisher != null) {
            try {
                mPublisherViewContainer.removeAllViews();
                mSubscriberViewContainer.removeAllViews();
                if (IsPublisher) {
                    mPublisherViewContainer.addView(mSubscriber.getView());
                    mSubscriberViewContainer.addView(mPublisher.getView());
                    IsPublisher = false;
                } else {
                    mPublisherViewContainer.addView(mPublisher.getView());
                    mSubscriberViewContainer.addView(mSubscriber.getView());
                    IsPublisher = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(view.getId() == R.id.img_chat){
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
        } else if(view.getId() == R.id.mSpeaker)
        {
            speakerOnOff();
        }
    }

    /**
     * Turns only incoming audio on or off; the local microphone is not touched, and nothing
     * happens before a subscriber exists.
     */
    public void speakerOnOff() {
        if (mSubscriber != null) {
            if (isSubcriberAudio) {
                mSubscriber.setSubscribeToAudio(false);
                mSpeaker.setImageResource(R.drawable.ic_speakeroff);
                isSubcriberAudio = false;
            } else {
                mSubscriber.setSubscribeToAudio(true);
                mSpeaker.setImageResource(R.drawable.ic_speaker);
                isSubcriberAudio = true;
            }

        }
    }


    /**
     * Unpublishes before disconnecting, then opens MainActivity and finishes; reached from the
     * back button and after a "true" reply to the end-session request.
     */
    private void stopVideoCalling() {
        if (mSession != null) {
            if (mPublisher != null) {
                mSession.unpublish(mPublisher);
            }
            mSession.disconnect();
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * The current flag is passed straight to setPublishVideo. On the first tap the flag is false,
     * so video stops, the flag becomes true and the icon shows mute_camera; the next tap passes
     * true and video resumes.
     */
    private void toggleVideo() {
        if (mPublisher != null) {
            if (isVideoOff) {
                mVideoOff.setImageResource(R.drawable.turn_on_video);
                mPublisher.setPublishVideo(isVideoOff);
                isVideoOff = false;
            } else {
                mPublisher.setPublishVideo(isVideoOff);
                isVideoOff = true;
                mVideoOff.setImageResource(R.drawable.mute_camera);
            }
        }
    }

    /**
     * Same pattern as toggleVideo: passing the old flag turns audio off when it was on and back on
     * when it was off, and the flag and icon are updated to match.
     */
    private void toggleAudio() {
        if (mPublisher != null) {
            if (isAudioOff) {
                mPublisher.setPublishAudio(isAudioOff);
                isAudioOff = false;
                mAudioOff.setImageResource(R.drawable.turn_off_video);
            } else {
                mPublisher.setPublishAudio(isAudioOff);
                isAudioOff = true;
                mAudioOff.setImageResource(R.drawable.mute_audio);
            }
        }
    }

    /**
     * CaptureSwitch callbacks: swapCamera applies the given camera id to the publisher,
     * getCameraIndex always reports 0, and cycleCamera does nothing.
     */
    @Override
    public void swapCamera(int i) {
        mPublisher.setCameraId(i);
    }

    @Override
    public int getCameraIndex() {
        return 0;
    }

    @Override
    public void cycleCamera() {
    }

    @Override
    public void onCameraChanged(Publisher publisher, int i) {
        // Applies the camera index reported by the publisher back onto the publisher.
        mPublisher.setCameraId(i);
    }

    @Override
    public void onCameraError(Publisher publisher, OpentokError opentokError) {
    }

    @Override
    public void onVideoDataReceived(SubscriberKit subscriberKit) {
        // The subscriber view is added to its container here, on video data, with fill scaling,
        // rather than when the subscription is made.
        mSubscriber.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
        mSubscriberViewContainer.addView(mSubscriber.getView());
    }

    @Override
    public void onVideoDisabled(SubscriberKit subscriberKit, String s) {

    }

    @Override
    public void onVideoEnabled(SubscriberKit subscriberKit, String s) {

    }

    @Override
    public void onVideoDisableWarning(SubscriberKit subscriberKit) {

    }

    @Override
    public void onVideoDisableWarningLifted(SubscriberKit subscriberKit) {

    }

    /**
     * End-session path from the dialog's YES button: offline shows a toast and leaves the call
     * running, otherwise the end request decides whether to stop.
     */
    public void Savetemed() {
        if (NetworkUtils.getConnectivityStatus(VideoCallingActivity_old.this) == -1) {
            Toast.makeText(VideoCallingActivity_old.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
        } else {
            new SaveTeleMedMeetings().execute();
        }
    }

    /**
     * Hides the keyboard and sends the text, even when empty, as a SIGNAL_TYPE signal. It is not
     * added to the list here; it appears when the session delivers the signal back, where it is
     * marked as local.
     */
    private void sendMessage() {
        InputMethodManager imm = (InputMethodManager)
                mChatMsg.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mChatMsg.getWindowToken(), 0);
        SignalMessage cm = new SignalMessage(mChatMsg.getText().toString());
        mSession.sendSignal(SIGNAL_TYPE, cm.getMessageText());
        mChatMsg.setText("");
    }

    @Override
    public void onSignalReceived(Session session, String type,
                                 String data, Connection connection) {
        boolean mine = false;
        // A signal is treated as local when its connection equals this session's own connection;
        // any other sender counts as remote.
        if (connection.equals(mSession.getConnection())) {
            mine = true;
        } else {
            mine = false;
        }

        // Blinks the chat icon for a signal of any type from another connection while the panel is
        // closed, including the "MdConnect" signal.
        if (mine == false && IsShow == false) {
            mChat.startAnimation(animation);
        }

        if (type != null && type.equals(SIGNAL_TYPE)) {
            // the adapter expects whether the message came from the remote side
            showMessage(data, !mine);
        }
    }

    /**
     * Adds one entry to the adapter and refreshes the list; remote says which side sent it.
     */
    private void showMessage(String msg, boolean remote) {
        SignalMessage cm = new SignalMessage(msg, remote);
        mMessageHistory.add(cm);
        mMessageHistory.notifyDataSetChanged();
    }


    /**
     * YES does not end the call by itself: it runs Savetemed, and the call stops only if the
     * server replies "true". NO just closes the dialog.
     */
    public void OpenDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setMessage("System will not allow you to connect this session again once disconnected, " +
                "Are you sure you want to disconnect current session?");

        alert.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {

                        Savetemed();

                    }
                });

        alert.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });

        alert.show();


    }

    /**
     * Start-session request. Its fields are read from shared preferences when the task is
     * constructed in ShowCalling, and the flags mark it as a start ("1", "0", "save").
     */
    public class StartVideoService extends AsyncTask<Void, Void, Void> {

        String PhyID = SharedPreferenceUtils.getInstance().getPhysicianId(VideoCallingActivity_old.this);
        String Username = SharedPreferenceUtils.getInstance().getLoginUser(VideoCallingActivity_old.this);
        String Mypass = SharedPreferenceUtils.getInstance().getPassword(VideoCallingActivity_old.this);
        String IPAddress = SharedPreferenceUtils.getInstance().getDeviceToken(VideoCallingActivity_old.this);
        String UserType = "physician";
        String BrowserName = Constant.getDeviceName();
        String description = "Physician joined TeleMed meeting";
        String ISStartSessionTime = "1";
        String ISEndSessionTime = "0";
        String Flag = "save";
        SoapPrimitive soapPrimitive;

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


                // The reply is expected as "session,token,appointment"; for example "S1,T1,42"
                // sets SESSION_ID to S1, TOKEN to T1 and AppId to 42. A reply with fewer than
                // three parts throws NoSuchElementException, which the catch below turns into the
                // toast.
                if (soapPrimitive != null) {
                    String str = soapPrimitive.toString();

                    StringTokenizer st = new StringTokenizer(str, ",");
                    SESSION_ID = st.nextToken();
                    TOKEN = st.nextToken();
                    AppId = st.nextToken();

                    mSession = new Session.Builder(VideoCallingActivity_old.this, VideoCallUtils.API_KEY, SESSION_ID).build();
                    mSession.setSessionListener(VideoCallingActivity_old.this);
                    mSession.setSignalListener(VideoCallingActivity_old.this);
                    mSession.connect(TOKEN);

                    // The video layout is shown right after connect is requested, before
                    // onConnected confirms the connection.
                    ll_wait.setVisibility(View.GONE);
                    ll_video.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(VideoCallingActivity_old.this, "Unable to start the video session, please try again", Toast.LENGTH_LONG).show();
                }


            } catch (Exception e) {

                e.printStackTrace();
                Toast.makeText(VideoCallingActivity_old.this, "Unable to start the video session, please try again", Toast.LENGTH_LONG).show();

            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread. soapPrimitive stays null on a network error, an XML parse
            // error, a SoapFault, or a reply that is not a primitive, and onPostExecute reports
            // each of these with a toast.
            try {
                HttpTransportSE ht = new HttpTransportSE(ServiceGenerator.StartVideoService, Constant.ConnectTimeout);
                ht.debug = true;
                SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildStartVideoService(Username, Mypass, PatId, AppId, IPAddress, UserType, BrowserName, description
                        , PhyID, ISStartSessionTime, ISEndSessionTime, Flag, AppStartTime, AppEndTime);
                ht.call("https://www.clinic-portal.example/StartVideoService", envelope);

                try {
                    soapPrimitive = (SoapPrimitive) envelope.getResponse();
                } catch (SoapFault ex) {
                    ex.printStackTrace();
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

    /**
     * End-session request. It shows a progress dialog and locks the orientation while running, and
     * its flags ("0", "1", "updateEndSessionTime") mark the end of the session.
     */
    public class SaveTeleMedMeetings extends AsyncTask<Void, Void, Void> {
        CustomProgressBar mProgressDialog = new CustomProgressBar(VideoCallingActivity_old.this, "");
        String PhyID = SharedPreferenceUtils.getInstance().getPhysicianId(VideoCallingActivity_old.this);
        String Username = SharedPreferenceUtils.getInstance().getLoginUser(VideoCallingActivity_old.this);
        String Mypass = SharedPreferenceUtils.getInstance().getPassword(VideoCallingActivity_old.this);
        String IPAddress = SharedPreferenceUtils.getInstance().getDeviceToken(VideoCallingActivity_old.this);
        String UserType = "physician";
        String BrowserName = Constant.getDeviceName();
        String description = "Physician ended TeleMed meeting";
        String ISStartSessionTime = "0";
        String ISEndSessionTime = "1";
        String Flag = "updateEndSessionTime";
        SoapPrimitive soapPrimitive;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog.show();
            Constant.lockScreenOrientation(VideoCallingActivity_old.this);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Only a reply equal to "true" in any case stops the call; any other reply leaves the
            // call running with no message, and a null reply shows the toast.
            if (soapPrimitive != null) {
                if (soapPrimitive.toString().toLowerCase().equalsIgnoreCase("true")) {

                    stopVideoCalling();
                }
            } else {
                Toast.makeText(VideoCallingActivity_old.this, "Unable to end the session, please try again", Toast.LENGTH_LONG).show();
            }
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(VideoCallingActivity_old.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Network and XML parse errors leave soapPrimitive null, which onPostExecute reports.
            try {
                HttpTransportSE ht = new HttpTransportSE(ServiceGenerator.SaveTeleMedMeetings, Constant.ConnectTimeout);
                ht.debug = true;
                SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildSaveTeleMedMeetings(Username, Mypass, PatId, AppId, IPAddress, UserType, BrowserName, description, PhyID, ISStartSessionTime, ISEndSessionTime, Flag);
                ht.call("http://www.clinic-web.example/SaveTeleMedMeetings", envelope);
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
     * Sends the stream start and end times to the log service; the reply is stored but nothing
     * reads it, so the call runs without feedback to the user.
     */
    public class InserUpdateTeleMedLog extends AsyncTask<Void, Void, Void> {

        String Username = SharedPreferenceUtils.getInstance().getLoginUser(VideoCallingActivity_old.this);
        String Mypass = SharedPreferenceUtils.getInstance().getPassword(VideoCallingActivity_old.this);
        String UserType = "physician";
        String StartSessionTime = "";
        String EndSessionTime = "";
        String Flg = "";
        SoapPrimitive soapPrimitive;

        /**
         * Both times are fixed when the task is created, and Flg is always
         * "InsertTeleMedMeetingsLog".
         */
        public InserUpdateTeleMedLog(String StartTime, String EndTime) {
            StartSessionTime = StartTime;
            EndSessionTime = EndTime;
            Flg = "InsertTeleMedMeetingsLog";

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The request reads the activity's AppId when it runs, which is the value from the
            // start-video reply if one arrived.
            try {
                HttpTransportSE ht = new HttpTransportSE(ServiceGenerator.InserUpdateTeleMedLog, Constant.ConnectTimeout);
                ht.debug = true;
                SoapSerializationEnvelope envelope = SOAPRequest.getInstance().
                        buildInserUpdateTeleMedLog(Username, Mypass, UserType, AppId, Flg, StartSessionTime, EndSessionTime);
                ht.call("https://www.clinic-portal.example/InserUpdateTeleMedLog", envelope);
                soapPrimitive = (SoapPrimitive) envelope.getResponse();


            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
