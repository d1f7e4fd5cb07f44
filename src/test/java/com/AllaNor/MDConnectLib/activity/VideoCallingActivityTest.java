/*
 * Tests a tele-medicine video call started from the schedule's call button. It covers permissions,
 * joining the appointment's OpenTok session, the in-call controls, chat over session signals, the
 * visit-documents link, hanging up, and on which days the call button shows. startCall() launches
 * from the schedule, answers the permission request by hand and waits until publisher and
 * subscriber views sit in their frames. field() reads the OpenTok wrapper's private publisher and
 * subscriber by reflection, and meeting() reads the teleMeetings row the server keeps for
 * appointment 2003.
 */
package com.AllaNor.MDConnectLib.activity;

import static com.AllaNor.MDConnectLib.activity.MainActivityTest.indexOfDay;
import static com.AllaNor.MDConnectLib.activity.MainActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.model.SignalMessage;
import com.opentok.android.Connection;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.opentok.android.Subscriber;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class VideoCallingActivityTest extends AppTest {
    private static final String[] PERMISSIONS = {Manifest.permission.INTERNET, Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO};

    /** Taps the call button of Garcia's tele-medicine visit today; returns the intent it starts. */
    private static Intent callFromSchedule() {
        MainActivity main = MainActivityTest.openSchedule();
        // The row's call button starts the call screen, and nextStarted returns the intent it
        // used.
        row(main, "Garcia, Maria").findViewById(R.id.img_calling).performClick();
        return nextStarted(main);
    }

    /** Starts the call: the permissions asked, then granted; waits until both videos sit in their frames. */
    private VideoCallingActivity startCall() {
        VideoCallingActivity call = launch(VideoCallingActivity.class, callFromSchedule());
        // On launch the screen asks for camera and microphone, and it must not start the video
        // service before they are granted.
        assertTrue(Arrays.asList(shadowOf(call).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)));
        assertFalse(server.calls().contains("StartVideoService"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The result callback is called by hand with request code 124 and three 0s, 0 being
        // PackageManager.PERMISSION_GRANTED, one for each permission.
        call.onRequestPermissionsResult(124, PERMISSIONS, new int[] {0, 0, 0});
        FrameLayout publisher = call.findViewById(R.id.publisher_container);
        FrameLayout subscriber = call.findViewById(R.id.subscriber_container);
        // One child in each frame means both the local and the remote video views are attached.
        waitFor(() -> publisher.getChildCount() == 1 && subscriber.getChildCount() == 1);
        // Drains every intent started so far, so a later nextStarted sees only what the test
        // itself triggers.
        while (shadowOf(call).getNextStartedActivity() != null) {
            // the permission request Android was asked to show
        }
        return call;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the owner's own class, not its superclasses; a
            // missing field or refused access becomes an AssertionError so the test fails at once.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private Map<String, String> meeting() {
        // Locks the data store while reading, as the last test locks it while writing.
        synchronized (server.data()) {
            return server.data().first("teleMeetings", "AppID", "2003");
        }
    }

    @Test
    public void startACallTheSessionOfTheAppointmentIsJoined() {
        VideoCallingActivity call = startCall();
        assertEquals(View.VISIBLE, call.findViewById(R.id.ll_video).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.ll_wait).getVisibility());
        // The session the wrapper joined must carry the SessionID the server stored for the visit.
        Session session = call.openTok.GetSession();
        assertTrue(session.isConnected());
        Map<String, String> meeting = meeting();
        assertEquals(meeting.get("SessionID"), session.getSessionId());
        // Starting the call records a start time on the meeting row.
        assertFalse(meeting.get("StartTime").isEmpty());
        assertEquals(LocalDate.now() + "T11:30:00", meeting.get("AppStartTime"));   // a recurring visit sends its times
        Publisher publisher = field(call.openTok, "mPublisher");
        // The publisher's own view is the first child of the publisher frame.
        assertEquals(publisher.getView(), ((FrameLayout) call.findViewById(R.id.publisher_container)).getChildAt(0));
    }

    @Test
    public void inCallControlsReachThePublisherAndTheSubscriber() {
        VideoCallingActivity call = startCall();
        Publisher publisher = field(call.openTok, "mPublisher");
        Subscriber subscriber = field(call.openTok, "mSubscriber");
        // Each control is clicked twice and must come back to its first state.
        call.findViewById(R.id.audioOff).performClick();
        assertFalse(publisher.getPublishAudio());
        call.findViewById(R.id.audioOff).performClick();
        assertTrue(publisher.getPublishAudio());
        call.findViewById(R.id.muteVideo).performClick();
        assertFalse(publisher.getPublishVideo());
        call.findViewById(R.id.muteVideo).performClick();
        assertTrue(publisher.getPublishVideo());
        int camera = publisher.getCameraId();
        call.findViewById(R.id.flipCam).performClick();
        // With camera ids 0 and 1, 1 - camera is the other one: 0 becomes 1, and 1 becomes 0.
        assertEquals(1 - camera, publisher.getCameraId());
        // The speaker button toggles the subscriber's audio, not the publisher's.
        call.findViewById(R.id.mSpeaker).performClick();
        assertFalse(subscriber.getSubscribeToAudio());
        call.findViewById(R.id.mSpeaker).performClick();
        assertTrue(subscriber.getSubscribeToAudio());
        shadowOf(Looper.getMainLooper()).idle();
        View end = call.findViewById(R.id.cancelVideo);
        int[] at = new int[2];
        end.getLocationOnScreen(at);                                   // on a 320dp phone the hang-up button shows whole
        // The hang-up button's right edge, at[0] plus its width, must fall within the window's
        // decor view.
        assertTrue(end.getWidth() > 0 && at[0] + end.getWidth() <= call.getWindow().getDecorView().getWidth());
    }

    @Test
    public void chatReceivedAndTypedMessagesShowInTheList() throws Exception {
        VideoCallingActivity call = startCall();
        ListView chat = call.findViewById(R.id.mChatlist);
        // Reflection opens Connection's String constructor to build a connection for the other
        // party.
        Constructor<Connection> other = Connection.class.getDeclaredConstructor(String.class);
        other.setAccessible(true);
        // A signal of the screen's chat type from that connection becomes one remote message.
        call.onSignalReceived(call.openTok.GetSession(), VideoCallingActivity.SIGNAL_TYPE, "Good morning, doctor",
                other.newInstance("patient"));
        assertEquals(1, chat.getAdapter().getCount());
        assertTrue(((SignalMessage) chat.getAdapter().getItem(0)).isRemote());
        assertNotNull(call.findViewById(R.id.img_chat).getAnimation());             // the chat button blinks

        // Opening the chat shows the panel and stops the blinking.
        call.findViewById(R.id.img_chat).performClick();
        assertEquals(View.VISIBLE, call.findViewById(R.id.ll_chat).getVisibility());
        assertNull(call.findViewById(R.id.img_chat).getAnimation());
        ((EditText) call.findViewById(R.id.edt_msg)).setText("Please hold your card to the camera");
        call.findViewById(R.id.img_send).performClick();
        // The input is cleared on send, before the message returns.
        assertEquals("", ((EditText) call.findViewById(R.id.edt_msg)).getText().toString());
        waitFor(() -> chat.getAdapter().getCount() == 2);                           // back through the session
        SignalMessage sent = (SignalMessage) chat.getAdapter().getItem(1);
        assertEquals("Please hold your card to the camera", sent.getMessageText());
        // Boolean.TRUE.equals counts a null isRemote as not remote, so the check holds for either
        // false or null.
        assertFalse(Boolean.TRUE.equals(sent.isRemote()));
    }

    @Test
    public void visitDocumentsOpensThisVisitsDocuments() {
        VideoCallingActivity call = startCall();
        call.findViewById(R.id.img_ViewDoc).performClick();
        Intent documents = nextStarted(call);
        assertEquals(VisitDocumentActivity.class.getName(), documents.getComponent().getClassName());
        // The extras name the call's patient and visit.
        assertEquals("1003", documents.getStringExtra("PatID"));
        assertEquals("2003", documents.getStringExtra("AppId"));
    }

    @Test
    public void endTheCallAfterConfirmingThenTheScheduleOpensAndTheMeetingCannotBeJoinedAgain() {
        VideoCallingActivity call = startCall();
        Session session = call.openTok.GetSession();
        call.findViewById(R.id.cancelVideo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(session.isConnected());
        assertFalse(server.calls().contains("SaveTeleMedMeetings"));

        call.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent schedule = nextStarted(call);
        assertEquals(MainActivity.class.getName(), schedule.getComponent().getClassName());
        assertTrue(call.isFinishing());
        assertFalse(session.isConnected());
        assertEquals(0, ((FrameLayout) call.findViewById(R.id.publisher_container)).getChildCount());
        assertFalse(meeting().get("EndTime").isEmpty());

        // Relaunching with the same intent makes a second StartVideoService call, counted across
        // all calls, yet the screen stays on the wait panel with no session.
        VideoCallingActivity again = launch(VideoCallingActivity.class, call.getIntent());
        waitFor(() -> server.calls().stream().filter("StartVideoService"::equals).count() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_wait).getVisibility());
        assertNull(again.openTok.GetSession());
    }

    @Test
    public void theCallButtonShowsForTeleVisitsFromYesterdayToTomorrowNotCompleted() {
        LocalDate today = LocalDate.now();
        // Appointment 2006 is moved two days back if that stays in this month, otherwise two days
        // forward: on the 1st, two days back falls in last month, so the 3rd is used.
        LocalDate twoDays = today.minusDays(2).getMonth() == today.getMonth() ? today.minusDays(2) : today.plusDays(2);
        synchronized (server.data()) {
            // Four more visits allow tele-medicine, and 2001 is then marked completed.
            for (String appId : new String[] {"2001", "2004", "2005", "2006"}) {
                server.data().first("appointments", "AppID", appId).put("AllowTeleMedicine", "true");
            }
            server.data().first("appointments", "AppID", "2001").put("AppStatus", "visit completed");
            Map<String, String> far = server.data().first("appointments", "AppID", "2006");  // Brooks
            far.put("AppDate", twoDays.toString());
            far.put("AppStartTime", twoDays + "T09:30:00");
            far.put("AppEndTime", twoDays + "T09:45:00");
        }
        MainActivity main = MainActivityTest.openSchedule();
        // Today the call button shows on an open tele visit and hides on the completed one.
        assertEquals(View.VISIBLE, row(main, "Garcia, Maria").findViewById(R.id.img_calling).getVisibility());
        assertEquals(View.GONE, row(main, "Doe, Ann").findViewById(R.id.img_calling).getVisibility());
        Object[][] days = {{today.minusDays(1), "Doe, Ann", View.VISIBLE}, {today.plusDays(1), "Nguyen, Kevin", View.VISIBLE},
            {twoDays, "Brooks, Linda", View.GONE}};
        // Each case gives a day, a patient and the button's expected visibility; two days away the
        // button hides.
        for (Object[] day : days) {
            if (((LocalDate) day[0]).getMonth() == today.getMonth()) {     // the date strip shows this month
                // A day outside this month is skipped, such as yesterday on the 1st; otherwise the
                // strip moves to that day before the row is read.
                main.clickedIndex(indexOfDay(main, (LocalDate) day[0]));
                assertEquals(day[1].toString(), day[2], row(main, (String) day[1]).findViewById(R.id.img_calling).getVisibility());
            }
        }
    }
}
