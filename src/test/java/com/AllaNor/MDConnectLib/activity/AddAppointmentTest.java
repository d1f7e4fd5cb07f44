/*
 * Drives the Add appointment screen end to end against the stub clinic server: it opens the screen
 * from the drawer, searches a patient, picks type, office, insurance, day and start time, then
 * saves. The tests check what the screen shows, which calls the server received and which rows it
 * stored. Every step that starts a server call is followed by a waitFor on visible state, because
 * those calls finish on other threads. pickPatient waits for the screen's availableTimeSlots, so
 * each test's later picks start from a fully loaded form.
 */
package com.AllaNor.MDConnectLib.activity;

import static com.AllaNor.MDConnectLib.activity.MainActivityTest.indexOfDay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.fragment.NavigationDrawerFragmentTest;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddAppointmentTest extends AppTest {

    /** Signs in and opens Add appointment from the schedule's drawer. */
    private static AddAppointment open() {
        return launch(AddAppointment.class, NavigationDrawerFragmentTest.fromDrawer(R.id.ll_addappointment));
    }

    /** Searches the patient by last name in the search dialog and taps the first match; waits for the form's chain. */
    private void pickPatient(AddAppointment screen, String lastName) {
        screen.findViewById(R.id.btn_search).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.mLastName)).setText(lastName);
        search.findViewById(R.id.btn_search).performClick();
        RecyclerView rows = search.findViewById(R.id.rcy_searchPatient);
        // The search results arrive from the server, so the adapter can be null or empty until the
        // call returns.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // A RecyclerView creates child views only when laid out, so without these two lines
        // getChildAt(0) would be null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 5000);
        rows.getChildAt(0).performClick();
        // Choosing a patient starts a chain of loads on the form; the free slots are the last
        // thing checked here.
        waitFor(() -> screen.availableTimeSlots != null && !screen.availableTimeSlots.isEmpty());
    }

    /** Picks a start time in the time picker the start field opens. */
    private static void pickStart(AddAppointment screen, int hour, int minute) {
        screen.findViewById(R.id.txt_starttime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the callbacks posted by the confirm click, such as the end time update that later
        // assertions read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the free time slots dialog. */
    private static String freeSlots(AddAppointment screen) {
        screen.findViewById(R.id.mATS).performClick();
        AlertDialog slots = (AlertDialog) ShadowDialog.getLatestDialog();
        // The slots dialog is an AlertDialog with one free span per line in its standard message
        // view.
        String text = ((TextView) slots.findViewById(android.R.id.message)).getText().toString();
        slots.dismiss();
        return text;
    }

    @Test
    public void bookAFreeSlotForASearchedPatientThenTheScheduleListsIt() {
        AddAppointment screen = open();
        pickPatient(screen, "Doe");
        assertEquals("Doe, Ann", text(screen, R.id.txt_patientname));
        assertEquals("99203", text(screen, R.id.txt_cptcode));              // the first type's default CPT
        assertTrue(text(screen, R.id.txt_starttime).matches("\\d\\d:\\d\\d [AP]M"));   // now, by default

        pick(screen.findViewById(R.id.txt_appointmenttype), "Follow Up");
        // Changing the type reloads its CPT codes asynchronously, so the test waits for the new
        // code rather than asserting at once.
        waitFor(() -> "99213".equals(text(screen, R.id.txt_cptcode)));     // its CPT codes follow
        waitFor(() -> !screen.availableTimeSlots.isEmpty());
        pick(screen.findViewById(R.id.txt_office), "North Hills Office");
        waitFor(() -> !screen.availableTimeSlots.isEmpty());
        pick(screen.findViewById(R.id.txt_primaryins), "Blue Shield of Illinois");
        // A day with no appointment or block for this physician, so the office's whole day is one
        // free span, as the next assertion expects.
        LocalDate day = freeDayThisMonth();
        pickDay(screen.findViewById(R.id.txt_date), day);
        waitFor(() -> !screen.availableTimeSlots.isEmpty());
        assertEquals("09:00 AM - 06:00 PM\n", freeSlots(screen));           // North Hills' hours
        pickStart(screen, 15, 0);
        // The end time is start plus the type's length: 15:00 plus 15 minutes gives 03:15 PM.
        assertEquals("03:15 PM", text(screen, R.id.txt_endtime));          // Follow Up lasts 15 minutes
        ((EditText) screen.findViewById(R.id.txt_reason)).setText("Blood pressure review");

        screen.findViewById(R.id.btn_save).performClick();
        // Saving posts to the server on another thread; the success toast marks that the call has
        // returned.
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.Appointmentcreatedsuccessfully)
                .equals(ShadowToast.getTextOfLatestToast()));
        // Confirming the success dialog is what makes the screen start the schedule.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent schedule = nextStarted(screen);
        assertEquals(MainActivity.class.getName(), schedule.getComponent().getClassName());

        Map<String, String> booked;
        // The server's data is read under its lock, because the stub may still be handling
        // requests while the test queries it.
        synchronized (server.data()) {
            List<Map<String, String>> rows = server.data().where("appointments",
                    a -> (day + "T15:00:00").equals(a.get("AppStartTime")));
            assertEquals(1, rows.size());
            booked = rows.get(0);
        }
        // These values are the ids of the picks made above: patient Doe, North Hills office,
        // Follow Up type and Blue Shield insurance.
        assertEquals("1001", booked.get("PatID"));
        assertEquals(day + "T15:15:00", booked.get("AppEndTime"));
        assertEquals("2", booked.get("OffID"));
        assertEquals("2", booked.get("AppTypeID"));
        assertEquals("99213", booked.get("CPTCode"));
        assertEquals("701", booked.get("PrimaryIns"));
        assertEquals("false", booked.get("IsSelfPay"));
        assertEquals("Blood pressure review", booked.get("Reason"));

        MainActivity main = launch(MainActivity.class, schedule);
        RecyclerView rows = main.findViewById(R.id.rcy_data);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // Selects the booked day in the schedule's date strip so the list shows that day's
        // appointments.
        main.clickedIndex(indexOfDay(main, day));
        shadowOf(Looper.getMainLooper()).idle();
        // Lays the list out on a tall page so every row exists before visibleText reads it.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 20000);
        String listed = visibleText(rows);
        assertTrue(listed, listed.contains("Doe, Ann") && listed.contains("03:00 PM"));
    }

    /** A day of this month (the schedule's date strip) on which Dr Carter has no appointment or block. */
    private LocalDate freeDayThisMonth() {
        LocalDate today = LocalDate.now();
        synchronized (server.data()) {
            // Walks from the last day of the month down, so it returns the latest free day; in a
            // 30-day month it checks the 30th first. LocalDate.toString gives yyyy-MM-dd, which
            // prefixes the stored start times.
            for (int d = today.lengthOfMonth(); d > 0; d--) {
                String day = today.withDayOfMonth(d).toString();
                if (server.data().where("appointments", a -> "101".equals(a.get("PhyID")) && a.get("AppStartTime").startsWith(day)).isEmpty()
                        && server.data().where("blocks", b -> "101".equals(b.get("PhyID")) && b.get("AppStartTime").startsWith(day)).isEmpty()) {
                    return today.withDayOfMonth(d);
                }
            }
        }
        // Reached only if every day of the month has an appointment or a block for physician 101.
        throw new AssertionError("no free day");
    }

    @Test
    public void withoutAPatientOrOutsideTheFreeSlotsSavingIsRefusedOrAsked() {
        AddAppointment screen = open();
        // Opening the free slots before any patient is chosen is refused with a toast.
        screen.findViewById(R.id.mATS).performClick();
        assertEquals(screen.getString(R.string.PleaseselectPatient), ShadowToast.getTextOfLatestToast());
        pickDay(screen.findViewById(R.id.txt_date), LocalDate.now());
        // The date pick alone triggers a slot query; the test waits until the server has seen it
        // and the screen holds a result.
        waitFor(() -> server.calls().contains("GetAvailableTimeSlot") && screen.availableTimeSlots != null);
        pickStart(screen, 14, 0);
        // With no patient, saving first asks for confirmation; accepting it then shows the refusal
        // dialog.
        screen.findViewById(R.id.btn_save).performClick();                 // asked, then refused
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.Patientnotfound), ((TextView) refused.findViewById(R.id.header)).getText().toString());
        refused.findViewById(R.id.ok).performClick();

        pickPatient(screen, "Doe");                                         // today at Main Street
        // Today at the default office, the free spans skip the physician's booked periods.
        assertEquals("08:00 AM - 09:00 AM\n09:15 AM - 10:00 AM\n10:30 AM - 11:30 AM\n11:50 AM - 12:00 PM\n01:00 PM - 05:00 PM\n",
                freeSlots(screen));
        // Switching office changes the opening hours, which now end at 06:00 PM, but his bookings
        // at either office still remove their periods.
        pick(screen.findViewById(R.id.txt_office), "North Hills Office");  // his visits there still count
        waitFor(() -> !screen.availableTimeSlots.isEmpty());
        assertEquals("09:15 AM - 10:00 AM\n10:30 AM - 11:30 AM\n11:50 AM - 12:00 PM\n01:00 PM - 06:00 PM\n",
                freeSlots(screen));
        // 9:05 falls outside every free span, so saving asks before booking; the negative button
        // cancels.
        pickStart(screen, 9, 5);                                            // inside Doe's own 9:00 visit
        screen.findViewById(R.id.btn_save).performClick();
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(asked.findViewById(android.R.id.message));
        asked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling means the booking request never reaches the server.
        assertFalse(server.calls().contains("generateAppointment"));
    }

    @Test
    public void anotherPatientDropsTheFirstOnesInsurances() {
        AddAppointment screen = open();
        pickPatient(screen, "Doe");
        pick(screen.findViewById(R.id.txt_primaryins), "Blue Shield of Illinois");
        // Choosing a second patient replaces the first's insurance list instead of adding to it.
        pickPatient(screen, "Garcia");                                      // she has no policy
        waitFor(() -> "Garcia, Maria".equals(text(screen, R.id.txt_patientname)));
        assertEquals(0, screen.insurances.size());
        // With no policies the primary insurance id falls back to "0" and the field shows None.
        assertEquals("0", screen.Primary_PatInsId);
        assertEquals(screen.getString(R.string.None), text(screen, R.id.txt_primaryins));
    }
}
