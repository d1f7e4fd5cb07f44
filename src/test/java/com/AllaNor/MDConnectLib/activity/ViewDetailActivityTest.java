/*
 * Covers the large-screen patient details, opened from a schedule row's inline options, with one
 * tab per segment. detailsIntent() taps the row to show its options, then taps View Details and
 * returns the intent started. page() taps a tab, idles the main looper, lays the whole window out
 * at 1600 by 20000 pixels and returns the visible text of that tab's list. The tests check the
 * patient's appointments, medications and diagnoses, then which allergy-check call each account
 * makes and what each check loads.
 */
package com.AllaNor.MDConnectLib.activity;

import static com.AllaNor.MDConnectLib.activity.MainActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import clinicstub.Data;

/** The large screen's patient details (portrait_only false): segment tabs, opened from a row's inline options. */
@Config(qualifiers = "large")
public class ViewDetailActivityTest extends AppTest {

    /** On the open schedule, taps the patient's row and then "View Details" in the options it shows. */
    static Intent detailsIntent(MainActivity main, String patient) {
        // The first tap on a tablet row reveals its options panel; the row is looked up again
        // afterwards to reach that panel.
        row(main, patient).performClick();
        View options = row(main, patient).findViewById(R.id.ll_more_option);
        // Asserting isShown catches a tap that did not open the options, before a hidden button is
        // clicked.
        assertTrue(options.isShown());
        options.findViewById(R.id.ll_viewdetails).performClick();
        return nextStarted(main);
    }

    /** Taps a segment tab and returns the text its page shows. */
    private static String page(ViewDetailActivity activity, int tab, int list) {
        activity.findViewById(tab).performClick();
        // Idling lets the tab switch finish before layout.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Exact 1600 by 20000 specs give every list row room to be created, so visibleText sees
        // all of them.
        root.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1600, 20000);
        return visibleText(activity.findViewById(list));
    }

    private static ViewDetailActivity openDetails(String patient) {
        return launch(ViewDetailActivity.class, detailsIntent(MainActivityTest.openSchedule(), patient));
    }

    @Test
    public void showsThePatientsAppointmentsMedicationsAndDiagnoses() {
        ViewDetailActivity activity = openDetails("Doe, Ann");
        String today = server.data().today().toString();

        String appointments = page(activity, R.id.txt_schedule, R.id.rcy_schedule);
        // Only this patient's appointments appear, with the address and birth date, and another
        // patient's 10:00:00 slot is absent.
        assertTrue(appointments, appointments.contains(today + " 09:00:00"));
        assertTrue(appointments, appointments.contains(server.data().today().minusDays(1) + " 15:00:00"));
        assertTrue(appointments, appointments.contains("12 Oak Street, Springfield, IL 62701"));
        assertTrue(appointments, appointments.contains("04-12-1980"));
        assertFalse(appointments, appointments.contains("10:00:00"));

        String medications = page(activity, R.id.txt_medication, R.id.rcy_medication);
        for (String value : new String[] {"Zestril", "Lisinopril", "10 mg", "Oral", "3001", "Lipitor", "Atorvastatin"}) {
            // The trailing newline makes each value match a whole text line, not part of a longer
            // one.
            assertTrue(value + " in " + medications, medications.contains(value + "\n"));
        }
        assertFalse(medications, medications.contains("Advil"));

        String diagnoses = page(activity, R.id.txt_diagnosis, R.id.rcy_diagnosis);
        // One diagnosis row reads code, description, type, severity, status and the date 120 days
        // before today, one line each.
        assertTrue(diagnoses, diagnoses.contains("I10\nEssential (primary) hypertension\nChronic\nModerate\nActive\n"
                + server.data().today().minusDays(120) + "\n"));
        assertFalse(diagnoses, diagnoses.contains("M25.561"));
        // After switching tabs the appointment list is no longer shown.
        assertFalse(activity.findViewById(R.id.rcy_schedule).isShown());
    }

    @Test
    public void allergyTabListsTheActiveAllergiesAfterTheDemoCheck() {
        ViewDetailActivity activity = openDetails("Doe, Ann");
        activity.findViewById(R.id.txt_allergy).performClick();
        // Waiting for the active-allergy call and two rows ensures the load has finished before
        // the page is read.
        waitFor(() -> server.calls().contains("getNCAllergyActive")
                && ((RecyclerView) activity.findViewById(R.id.rcy_allergy)).getAdapter().getItemCount() == 2);
        // The demo check ran as well, before the active allergies were loaded.
        assertTrue(server.calls().contains("getNCAllergyDemo"));
        assertEquals("Penicillin\nShellfish\n", page(activity, R.id.txt_allergy, R.id.rcy_allergy));
    }

    @Test
    public void theAllergyCheckFollowsTheAccountAndOnlyTrueReloads() {
        // a production account (PC2045) checks through getNCAllergyProduction
        server.data().update("users", u -> "apatel".equals(u.get("UserName")), Data.row("DeviceLocked", "0"));
        signIn("apatel", "Patel#2024");
        MainActivity main = launch(MainActivity.class, new Intent());
        // The schedule must have rows before a patient's row can be tapped.
        waitFor(() -> MainActivityTest.rowCount(main) > 0);
        Intent details = detailsIntent(main, "Brooks, Linda");
        ViewDetailActivity activity = launch(ViewDetailActivity.class, details);
        activity.findViewById(R.id.txt_allergy).performClick();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rcy_allergy)).getAdapter().getItemCount() == 1);
        assertEquals("Iodinated contrast\n", page(activity, R.id.txt_allergy, R.id.rcy_allergy));
        // This account's check goes through the production call and never the demo one.
        assertTrue(server.calls().contains("getNCAllergyProduction"));
        assertFalse(server.calls().contains("getNCAllergyDemo"));

        // once the account is no longer a production one, the check answers "false" and nothing reloads
        server.data().update("ncAccounts", a -> "PC2045".equals(a.get("AccountID")), Data.row("Environment", "demo"));
        // The call count before the relaunch marks where the new calls start.
        int before = server.calls().size();
        ViewDetailActivity again = launch(ViewDetailActivity.class, details);
        again.findViewById(R.id.txt_allergy).performClick();
        // Done once a new call has been made and the screen has asked for sensor orientation
        // again.
        waitFor(() -> server.calls().size() > before && again.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // The last call is the production check; no active-allergy call follows it.
        assertEquals("getNCAllergyProduction", server.calls().get(server.calls().size() - 1));
        // With the check answering false, the allergy page shows no text.
        assertEquals("", page(again, R.id.txt_allergy, R.id.rcy_allergy));
    }
}
