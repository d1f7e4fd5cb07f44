/*
 * Robolectric tests for checking in an appointment. The helpers open the schedule, tap the
 * appointment's row, take the check-in action from the popup, and launch CheckInActivity from the
 * intent that action starts. The check-in screen goes from room choice to the vitals panel and
 * then back to the schedule. Each test checks the outcome in the stub server's appointments and
 * vitals tables and in its log of calls. Several tests first change the seeded data, by setting a
 * status or deleting rooms or vital settings, to reach a particular branch.
 */
package com.AllaNor.MDConnectLib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.adapter.ScheduleAdapter;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Checking a patient in from the schedule row (room, vitals, CheckIn) and undoing a check-in. */
public class CheckInActivityTest extends AppTest {

    /** The schedule row of an appointment, laid out. */
    private static View rowOf(MainActivity main, String appId) {
        RecyclerView rows = main.findViewById(R.id.rcy_data);
        // Called so the list is laid out before the holder is looked up; without layout,
        // findViewHolderForAdapterPosition returns null.
        MainActivityTest.rows(main);
        ScheduleAdapter adapter = (ScheduleAdapter) rows.getAdapter();
        // The match is made on AppID in the adapter's data, so i is an adapter position and does
        // not depend on which row is first on screen.
        for (int i = 0; i < adapter.mDateList.size(); i++) {
            if (appId.equals(adapter.mDateList.get(i).getAppID())) {
                return rows.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Failing here with the id makes a missing seeded appointment clear, instead of causing a
        // NullPointerException later.
        throw new AssertionError("no row for appointment " + appId);
    }

    /** Taps the row, and returns its popup's check-in action ("Check In" / "Undo Check In"). */
    private static TextView checkInAction(MainActivity main, String appId) {
        rowOf(main, appId).performClick();
        // The action is looked up in the latest dialog, so the row click must have shown its
        // popup. The same view carries both "Check In" and "Undo Check In".
        return ShadowDialog.getLatestDialog().findViewById(R.id.txt_Checkout);
    }

    /** Taps the row's check-in action; returns its text. */
    private static String tapCheckInAction(MainActivity main, String appId) {
        TextView action = checkInAction(main, appId);
        String text = action.getText().toString();
        // The label is read before the click because the click may close the popup or leave the
        // screen.
        action.performClick();
        return text;
    }

    /** Opens CheckInActivity from the appointment's schedule row and waits for GetCheckInData's answer. */
    private CheckInActivity checkInFromRow(String appId) {
        MainActivity main = MainActivityTest.openSchedule();
        // Requires that the appointment is not yet checked in; an appointment that is already
        // checked in offers "Undo Check In" instead, as 2002 does below.
        assertEquals("Check In", tapCheckInAction(main, appId));
        CheckInActivity checkIn = launch(CheckInActivity.class, nextStarted(main));
        // Loading counts as finished once GetCheckInData has been called and the latest dialog
        // exists but is no longer showing.
        waitFor(() -> server.calls().contains("GetCheckInData") && ShadowDialog.getLatestDialog() != null
                && !ShadowDialog.getLatestDialog().isShowing());
        return checkIn;
    }

    private static RecyclerView rooms(CheckInActivity checkIn) {
        return laidOut(checkIn.findViewById(R.id.mRlRoom));
    }

    /** Chooses the room at that position and saves it. */
    private static void saveRoom(CheckInActivity checkIn, int position) {
        // Clicking an item only selects the room; the save button is what sends the choice.
        rooms(checkIn).findViewHolderForAdapterPosition(position).itemView.performClick();
        checkIn.findViewById(R.id.btn_save_room).performClick();
    }

    /** Presses the latest alert's OK (its listener runs from the main looper). */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the dialog's listener posted before the test goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static CharSequence error(CheckInActivity checkIn, int id) {
        return ((EditText) checkIn.findViewById(id)).getError();
    }

    private static boolean shown(CheckInActivity checkIn, int id) {
        return checkIn.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Waits for the screen to finish and returns the screen it started. */
    private static Intent finished(CheckInActivity checkIn) {
        waitFor(checkIn::isFinishing);
        // Once the screen is finishing, its shadow returns the intent it started last, which shows
        // where control went.
        return shadowOf(checkIn).getNextStartedActivity();
    }

    private Map<String, String> appointment(String appId) {
        return server.data().first("appointments", "AppID", appId);
    }

    private void setStatus(String appId, String status) {
        // The status is changed directly in the stub store, so the app sees a change made outside
        // its own screens.
        server.data().update("appointments", r -> appId.equals(r.get("AppID")), clinicstub.Data.row("AppStatus", status));
    }

    private Map<String, String> vitalsOf(String appId) {
        return server.data().first("vitals", "AppID", appId);
    }

    @Test
    public void anAppointmentAlreadyCheckedInGoesBackToTheScheduleWithItsMessage() {
        MainActivity main = MainActivityTest.openSchedule();
        setStatus("2001", "Checked-In");                             // checked in elsewhere since the list loaded
        tapCheckInAction(main, "2001");
        // The check-in screen notices the status itself and returns to the schedule without
        // calling CheckIn.
        CheckInActivity checkIn = launch(CheckInActivity.class, nextStarted(main));
        Intent next = finished(checkIn);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Record saved successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("CheckIn"));
    }

    @Test
    public void theOfficesRoomsAreListedAndTheChosenOneIsSaved() {
        CheckInActivity checkIn = checkInFromRow("2001");
        RecyclerView rooms = rooms(checkIn);
        // The office's three rooms are listed in the seeded order, one per line.
        assertEquals("Exam Room 1\nExam Room 2\nProcedure Room\n", visibleText(rooms));
        checkIn.findViewById(R.id.btn_save_room).performClick();          // nothing chosen yet
        assertEquals("Please select a room", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("SaveRoom"));

        // The second room, at position 1, is stored on the appointment as RoomID 12.
        saveRoom(checkIn, 1);
        // Saving a room swaps the room panel for the vitals panel.
        waitFor(() -> shown(checkIn, R.id.ll_vital));
        assertFalse(shown(checkIn, R.id.ll_room));
        assertEquals("12", appointment("2001").get("RoomID"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)                              // text takes its real width
    public void theVitalsPanelFollowsTheFieldSettingsAndSaveVitalStoresThem() {
        CheckInActivity checkIn = checkInFromRow("2001");
        saveRoom(checkIn, 0);
        waitFor(() -> shown(checkIn, R.id.ll_vital));
        // The vital settings decide which fields are shown: height, tympanic temperature and blood
        // sugar are on, while oral temperature, head circumference and B12 shots are off.
        assertTrue(shown(checkIn, R.id.mHeight) && shown(checkIn, R.id.mTempTympanic) && shown(checkIn, R.id.mBloodSugar));
        assertFalse(shown(checkIn, R.id.mOral) || shown(checkIn, R.id.mHeadcircumference) || shown(checkIn, R.id.mB12Shots));
        // The unit labels also come from the settings: centimeters for height, Celsius with its
        // range for temperature, and 40 to 180 for pulse.
        assertEquals("in centimeters", text(checkIn, R.id.mTHeightUnit));
        assertEquals("C.(35 to 41.5)", text(checkIn, R.id.mTTempTympanicUnit));
        assertEquals("Beats Per Minute ( 40 to 180)", text(checkIn, R.id.mTPulseUnit));

        type(checkIn, R.id.mEHeight, "165");
        type(checkIn, R.id.mEWeight, "64");
        type(checkIn, R.id.mEPulse, "72");
        type(checkIn, R.id.mEBPSystolic, "124");
        type(checkIn, R.id.mEBPDiastolic, "82");
        type(checkIn, R.id.mEBloodSugar, "105");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(checkIn.findViewById(R.id.mEPulse).getWidth() >= 48);      // wide enough to show the value at 320dp
        checkIn.findViewById(R.id.btn_save_vital).performClick();
        Intent next = finished(checkIn);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Vital data saved successfully", ShadowToast.getTextOfLatestToast());
        Map<String, String> saved = vitalsOf("2001");
        // Pulse and systolic pressure are stored as decimals ("72.0"), blood sugar as a whole
        // number, and the row is tied to patient 1001. Saving vitals also sets the appointment to
        // Checked-In.
        assertEquals("72.0", saved.get("Pulse"));
        assertEquals("124.0", saved.get("BP_Sys"));
        assertEquals("105", saved.get("BloodSugar"));
        assertEquals("1001", saved.get("PatID"));
        assertEquals("Checked-In", appointment("2001").get("AppStatus"));
    }

    @Test
    public void skippingTheVitalsChecksInWithCheckIn() {
        CheckInActivity checkIn = checkInFromRow("2003");
        checkIn.findViewById(R.id.btn_skip_room).performClick();
        // Skipping the room asks for confirmation; accepting it opens the vitals panel.
        ok();
        assertTrue(shown(checkIn, R.id.ll_vital));
        checkIn.findViewById(R.id.btn_skip_vital).performClick();
        // Skipping the vitals is also confirmed. This path checks in through CheckIn alone, so no
        // SaveVital call is made and no vitals row is written.
        ok();
        Intent next = finished(checkIn);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Record saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Checked-In", appointment("2003").get("AppStatus"));
        assertFalse(server.calls().contains("SaveVital"));
        assertNull(vitalsOf("2003"));
    }

    @Test
    public void theLastVisitsVitalsShowFromTheirButton() {
        CheckInActivity checkIn = checkInFromRow("2001");
        checkIn.findViewById(R.id.btn_skip_room).performClick();
        ok();
        // The last-vitals dialog shows one "Name: value" line per field, taken from the visit
        // seeded for yesterday.
        checkIn.findViewById(R.id.btn_lastVital).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Yesterday is counted from the stub's today, so the check does not depend on the real
        // clock.
        String yesterday = server.data().today().minusDays(1).toString();
        assertTrue(shown, shown.startsWith("Height: 65\nWidth: 142\nBP_Sys: 136\nBP_Dia: 86\nPulse: 74\n"));
        assertTrue(shown, shown.contains("VisitDate: " + yesterday + "T15:00:00\n"));
        assertTrue(shown, shown.endsWith("PreDOS: " + yesterday + "\n"));
    }

    @Test
    public void theScheduleThenShowsTheNewStatusFromTheServer() {
        server.data().delete("vitalSettings", r -> true);      // no vitals form: a saved room checks in
        CheckInActivity checkIn = checkInFromRow("2003");
        // With no vitals form configured, saving the room calls CheckIn and the screen finishes.
        saveRoom(checkIn, 2);
        Intent next = finished(checkIn);
        assertTrue(server.calls().contains("CheckIn"));

        // The schedule is launched with the intent the check-in screen started, so its rows are
        // loaded again from the server.
        MainActivity main = launch(MainActivity.class, next);
        waitFor(() -> MainActivityTest.rowCount(main) > 0);
        assertTrue(visibleText(rowOf(main, "2003")).contains("Checked-In"));
        // After a check-in, the row's popup offers the undo action.
        assertEquals("Undo Check In", checkInAction(main, "2003").getText().toString());
    }

    @Test
    public void undoCheckInMakesTheAppointmentScheduledAgain() {
        MainActivity main = MainActivityTest.openSchedule();
        // 2002 is already checked in, so its action is the undo, which runs directly from the
        // schedule; the schedule then finishes and starts itself again.
        assertEquals("Undo Check In", tapCheckInAction(main, "2002"));
        waitFor(main::isFinishing);
        assertEquals("Check-in undone successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Scheduled", appointment("2002").get("AppStatus"));

        // The intent the finishing schedule started gives the reloaded list.
        MainActivity again = launch(MainActivity.class, shadowOf(main).getNextStartedActivity());
        waitFor(() -> MainActivityTest.rowCount(again) > 0);
        assertTrue(visibleText(rowOf(again, "2002")).contains("Scheduled"));
    }

    @Test
    public void vitalsRulesRequiredRangeAndUnitConversion() {
        server.data().delete("rooms", r -> "1".equals(r.get("OffID")));   // no rooms: the vitals step opens at once
        CheckInActivity checkIn = checkInFromRow("2001");
        assertTrue(shown(checkIn, R.id.ll_vital) && shown(checkIn, R.id.textView47));
        assertFalse(shown(checkIn, R.id.ll_room));

        // required: visible required fields left empty are refused; a hidden required one is not
        type(checkIn, R.id.mEPulse, "72");
        type(checkIn, R.id.mEBPSystolic, "250");                      // bounds are inclusive
        type(checkIn, R.id.mEBPDiastolic, "80");
        checkIn.findViewById(R.id.btn_save_vital).performClick();
        // Height and weight are visible, required and empty, so each gets an error. Systolic 250
        // equals the upper bound, so it passes.
        assertEquals("Please enter height", error(checkIn, R.id.mEHeight).toString());
        assertEquals("Please enter weight", error(checkIn, R.id.mEWeight).toString());
        assertNull(error(checkIn, R.id.mEHeadcircumference));
        assertNull(error(checkIn, R.id.mEBPSystolic));

        // range: outside min/max, temperatures in the configured unit (Celsius here)
        type(checkIn, R.id.mEHeight, "170");
        type(checkIn, R.id.mEWeight, "70");
        type(checkIn, R.id.mEPulse, "181");
        // 98.6 is read in the configured Celsius unit, so it is outside 35 to 41.5.
        type(checkIn, R.id.mETempTympanic, "98.6");
        checkIn.findViewById(R.id.btn_save_vital).performClick();
        assertEquals("Please enter Pulse value between40.0 to 180.0", error(checkIn, R.id.mEPulse).toString());
        assertEquals("Please enter Tympanic temperature between 35.0 to 41.5", error(checkIn, R.id.mETempTympanic).toString());
        assertFalse(server.calls().contains("SaveVital"));

        // conversion: centimeters, kilograms and Celsius are sent as inches, pounds and Fahrenheit
        type(checkIn, R.id.mEPulse, "72");
        type(checkIn, R.id.mETempTympanic, "37");
        type(checkIn, R.id.mEBloodSugar, "105.5");                    // a decimal is rounded
        checkIn.findViewById(R.id.btn_save_vital).performClick();
        finished(checkIn);
        Map<String, String> saved = vitalsOf("2001");
        // Stored values: 105.5 is rounded to 106. Height 170 cm / 2.54 = 66.93 in. Weight 70 kg ×
        // 2.2046 = 154.32 lb. Temperature 37 °C × 9/5 + 32 = 98.6 °F. BMI 70 / 1.7² = 24.22,
        // stored as "24.2".
        assertEquals("106", saved.get("BloodSugar"));
        assertEquals(170 / 2.54, Double.parseDouble(saved.get("Height")), 1e-9);
        assertEquals(70 * 2.2046, Double.parseDouble(saved.get("Width")), 1e-9);
        assertEquals(98.6, Double.parseDouble(saved.get("Temp_Tymp")), 1e-9);
        assertEquals("24.2", saved.get("BMI"));

        // and back: the visit's saved vitals fill the form in the configured units
        setStatus("2001", "Scheduled");
        CheckInActivity again = checkInFromRow("2001");
        // Height comes back from inches as 170 cm with two decimals. The expected text uses
        // String.format's default locale, while weight and temperature are compared as numbers.
        assertEquals(String.format("%.2f", 170.0), text(again, R.id.mEHeight));
        assertEquals(70, Double.parseDouble(text(again, R.id.mEWeight)), 1e-9);
        assertEquals(37, Double.parseDouble(text(again, R.id.mETempTympanic)), 1e-9);
    }
}
