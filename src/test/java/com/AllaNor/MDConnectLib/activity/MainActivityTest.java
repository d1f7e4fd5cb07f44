/*
 * Tests the schedule screen and provides helpers that other tests use to reach screens from it.
 * Opening a screen from the schedule goes through signing in, waiting for the first rows, laying
 * the list out tall, finding the row that shows a patient, tapping it and then an action in the
 * popup dialog; the intent that action starts is returned. The tests cover time order, an empty
 * first name, the provider and name filters, the date strip and jump to date, refresh, the stored
 * login after resume, the info menu and the rating prompt. Several of them first change the stub
 * server's data to set up their case.
 */
package com.AllaNor.MDConnectLib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Map;

import clinicstub.Data;

public class MainActivityTest extends AppTest {

    /** Signs in and opens the schedule, waiting for its first load. */
    public static MainActivity openSchedule() {
        signIn();
        MainActivity main = launch(MainActivity.class, new Intent());
        waitFor(() -> rowCount(main) > 0);
        return main;
    }

    /**
     * Returns zero while no adapter is set, so it can be polled before the first load.
     */
    static int rowCount(MainActivity main) {
        RecyclerView rows = main.findViewById(R.id.rcy_data);
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getItemCount();
    }

    /** The rows' text, as laid out on a tall screen. */
    static String rows(MainActivity main) {
        // Runs pending main-thread work so that posted adapter updates are applied before layout.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView rows = main.findViewById(R.id.rcy_data);
        rows.measure(0, 0);
        // The 20000 px height lets every row of a day become a child view; a shorter box would
        // leave later rows uncreated and unreadable.
        rows.layout(0, 0, 1080, 20000);
        return visibleText(rows);
    }

    /** The schedule's row showing that patient, on the day selected, laid out. */
    static View row(MainActivity main, String patient) {
        // The first laid-out child whose text contains the given string is returned, so a partial
        // string such as "Doe," also matches.
        rows(main);
        RecyclerView rows = main.findViewById(R.id.rcy_data);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (visibleText(rows.getChildAt(i)).contains(patient)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + patient);
    }

    /**
     * The signed-in physician's schedule: the popup action (txt_creatanote, txt_viewchart, txt_testorder,
     * ...) of the patient's row; returns the intent it starts.
     */
    static Intent scheduleRow(String patient, int action) {
        // Does not sign in; a login must already be stored, as fromScheduleMenu does.
        MainActivity main = launch(MainActivity.class, new Intent());
        waitFor(() -> rowCount(main) > 0);
        row(main, patient).performClick();
        // The row tap opens a dialog, and the action id is looked up in the latest dialog shown.
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
        return nextStarted(main);
    }

    /** Signs in as jcarter (physician 101), then takes the schedule row's popup action for the patient. */
    static Intent fromScheduleMenu(String patient, int action) {
        signIn();
        return scheduleRow(patient, action);
    }

    /** The position of that day in the schedule's date strip. */
    static int indexOfDay(MainActivity main, LocalDate day) {
        RecyclerView strip = main.findViewById(R.id.recycler_view);
        strip.measure(0, 0);
        // A 20000 px width lays out every day of the strip as a child.
        strip.layout(0, 0, 20000, 300);
        for (int i = 0; i < strip.getChildCount(); i++) {
            // A day is matched by a line that exactly equals its two-digit day: day 7 becomes
            // "07", which does not match a line such as "17" or "2007".
            if (Arrays.asList(visibleText(strip.getChildAt(i)).split("\n")).contains(String.format("%02d", day.getDayOfMonth()))) {
                return strip.getChildAdapterPosition(strip.getChildAt(i));
            }
        }
        throw new AssertionError("no day " + day);
    }

    @Test
    public void todaysScheduleOfTheSignedInPhysicianSortedByTime() {
        String text = rows(openSchedule());
        // Rows must follow start time for the three seeded patients, and the lunch entry must be
        // listed.
        assertTrue(text, text.indexOf("Doe, Ann") < text.indexOf("Miller, Robert"));
        assertTrue(text, text.indexOf("Miller, Robert") < text.indexOf("Garcia, Maria"));
        assertTrue(text, text.contains("Lunch"));
        assertFalse(text, text.contains(patientOf("2101")));         // Dr Patel's, filtered out
    }

    @Test
    public void aPatientWithoutAFirstNameIsListedAndHisRowOpens() {
        // Blanks the first name of patient 1001 in the stub before opening, and then checks what
        // the row and its popup show in the name view.
        server.data().update("patients", r -> "1001".equals(r.get("PatID")), clinicstub.Data.row("Fname", ""));
        MainActivity main = openSchedule();
        View doe = row(main, "Doe,");
        assertEquals("D", ((TextView) doe.findViewById(R.id.txt_name)).getText().toString());
        doe.performClick();
        assertEquals("D", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void dateStripTodayProviderAndNameSearchFilter() {
        MainActivity main = openSchedule();
        main.findViewById(R.id.mTxtProvider).performClick();   // providers: All, Carter, Patel
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list);
        // Starts at 1 to skip the first list entry and ticks each provider whose name contains the
        // searched text, using providerNames positions aligned with the dialog list.
        for (int i = 1; i < list.getCount(); i++) {
            if (main.providerNames.get(i).getPhysician().contains("Patel")) {
                list.performItemClick(null, i, i);
            }
        }
        dialog.findViewById(R.id.btn_confirm).performClick();
        String text = rows(main);
        assertTrue(text, text.contains(patientOf("2101")));

        ((EditText) main.findViewById(R.id.edt_search)).setText(patientOf("2101").substring(0, 3));
        assertEquals(1, rowCount(main));
        ((EditText) main.findViewById(R.id.edt_search)).setText("");

        dayWithoutAppointments(main).performClick();         // a day of the strip with none
        assertFalse(rows(main).contains("Doe, Ann"));
        main.findViewById(R.id.txt_selettoday).performClick();
        assertTrue(rows(main).contains("Doe, Ann"));
        int free = main.dateModels.indexOf(freeDay(main));
        // Assumes strip index 0 is the 1st of the current month, so index i maps to day i + 1; for
        // example, index 4 picks day 5.
        pickDay(main.findViewById(R.id.txt_jumptodate), java.time.LocalDate.now().withDayOfMonth(free + 1));
        assertFalse(rows(main).contains("Doe, Ann"));
    }

    @Test
    public void refreshReloadsAndResumeStoresTheServersLogin() {
        MainActivity main = openSchedule();
        // Adds an appointment for patient 1006 today at 16:30 for physician 101, and copies the
        // remaining columns from appointment 2001 through putIfAbsent so the given values are
        // kept.
        Map<String, String> extra = Data.row("AppID", "2999", "PatID", "1006", "PhyID", "101",
                "AppDate", server.data().today().toString(), "AppStartTime", "16:30", "AppEndTime", "17:00");
        Map<String, String> first = server.data().first("appointments", "AppID", "2001");
        for (String col : first.keySet()) {
            extra.putIfAbsent(col, first.get(col));
        }
        server.data().insert("appointments", extra);
        // Changes the account URL on the server; signing in again on resume must bring the new
        // value into preferences.
        server.data().update("users", u -> "jcarter".equals(u.get("UserName")), Data.row("AccountURL", "https://new.example/"));
        int before = rowCount(main);
        main.findViewById(R.id.img_refresh).performClick();
        // The refresh must pick up the inserted appointment, so the count rises by exactly one.
        waitFor(() -> rowCount(main) == before + 1);

        Robolectric.buildActivity(MainActivity.class).setup();          // onResume signs in again
        waitFor(() -> "https://new.example/".equals(
                SharedPreferenceUtils.getInstance().getAccountURL(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void infoOpensAboutWithTheVersionAndTheAppointmentRequest() {
        MainActivity main = openSchedule();
        main.findViewById(R.id.img_info).performClick();
        // Goes by what each info-dialog id starts rather than by its name: txt_jumpdate opens
        // About and txt_today opens the appointment request.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_jumpdate).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        AboutAppActivity aboutApp = launch(AboutAppActivity.class, about);
        assertTrue(visibleText(aboutApp.getWindow().getDecorView()).contains("2.8.1"));
        main.findViewById(R.id.img_info).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_today).performClick();
        assertEquals(AppoitmentRequestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ratingPromptOnlyOnceLaunchAndDayConditionsAreMet() {
        launch(MainActivity.class, new Intent());
        // Two launches alone must not bring up the rating dialog.
        launch(MainActivity.class, new Intent());                // two launches, but not a day yet
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        // Back-dates the rating library's stored first launch by 2 × 86400000 ms, which is two
        // days, so the next launch also meets the day condition.
        RuntimeEnvironment.getApplication().getSharedPreferences(com.suddenh4x.ratingdialog.AppRating.PREFS_NAME, 0)
                .edit().putLong(com.suddenh4x.ratingdialog.AppRating.KEY_FIRST_LAUNCH,
                        System.currentTimeMillis() - 2 * 86400000L).commit();
        launch(MainActivity.class, new Intent());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.RateApp),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /**
     * Builds "Last, First" from the appointment's patient row, the form the schedule rows show.
     */
    private String patientOf(String appId) {
        Map<String, String> a = server.data().first("appointments", "AppID", appId);
        Map<String, String> p = server.data().first("patients", "PatID", a.get("PatID"));
        return p.get("Lname") + ", " + p.get("Fname");
    }

    /** A day of the strip's month with no appointments. */
    private static com.AllaNor.MDConnectLib.model.DateModel freeDay(MainActivity main) {
        // Returns the first day of the strip's model whose getShow is false, and fails if every
        // day is shown.
        for (com.AllaNor.MDConnectLib.model.DateModel day : main.dateModels) {
            if (!day.getShow()) {
                return day;
            }
        }
        throw new AssertionError("every day has appointments");
    }

    private static android.view.View dayWithoutAppointments(MainActivity main) {
        RecyclerView strip = main.findViewById(R.id.recycler_view);
        strip.measure(0, 0);
        strip.layout(0, 0, 20000, 300);
        // The strip is laid out wide first so that the view holder at that day's adapter position
        // exists.
        return strip.findViewHolderForAdapterPosition(main.dateModels.indexOf(freeDay(main))).itemView;
    }
}
