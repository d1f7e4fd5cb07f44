/*
 * Covers the phone's patient details, opened from a schedule row's popup, with its tabs as
 * fragments inside a pager. laidOut() idles the main looper and lays the window out 1080 by 20000
 * pixels, which makes the pager create its fragments. tab() and list() then find the first
 * fragment of a given class and read its text or its list. The tests check appointments,
 * medications and diagnoses, a medication row's detail screen, the allergy checks online, and the
 * allergies shown offline.
 */
package com.AllaNor.MDConnectLib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.fragment.AllergyFragment;
import com.AllaNor.MDConnectLib.fragment.DemographyFragment;
import com.AllaNor.MDConnectLib.fragment.DiagnosisFragment;
import com.AllaNor.MDConnectLib.fragment.MedicationFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The phone's patient details (portrait_only true): tabs over the schedule's data, opened from a row's popup. */
public class ViewDetailsPhoneActivityTest extends AppTest {

    /** Lays the screen out on a tall page, which makes the pager create its five tabs. */
    static <T extends android.app.Activity> T laidOut(T activity) {
        // Idling first lets pending work create the pager's pages before the measure.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        // Returns the same activity, so a launch can be wrapped in a single call.
        root.layout(0, 0, 1080, 20000);
        return activity;
    }

    private static String tab(ViewDetailsPhoneActivity activity, Class<? extends Fragment> type) {
        laidOut(activity);
        // The first fragment of the requested class is used; a tab that was never created ends in
        // the AssertionError below.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return visibleText(f.getView());
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    private static RecyclerView list(ViewDetailsPhoneActivity activity, Class<? extends Fragment> type) {
        laidOut(activity);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                // Tab lists use the id rcy_schedule inside their fragment, so the id alone
                // identifies a tab's list.
                return f.getView().findViewById(R.id.rcy_schedule);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    @Test
    public void showsThePatientsAppointmentsMedicationsAndDiagnoses() {
        ViewDetailsPhoneActivity activity = laidOut(launch(ViewDetailsPhoneActivity.class, MainActivityTest.fromScheduleMenu("Doe, Ann", R.id.txt_viewdetails)));
        String today = server.data().today().toString();
        // The title shows the patient name the row carried.
        assertEquals("Doe, Ann", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());

        String demography = tab(activity, DemographyFragment.class);
        assertTrue(demography, demography.contains(today + " 09:00:00"));                           // 2001
        assertTrue(demography, demography.contains(server.data().today().minusDays(1) + " 15:00:00")); // 2005
        assertTrue(demography, demography.contains("12 Oak Street, Springfield, IL 62701"));
        assertTrue(demography, demography.contains("04-12-1980"));
        // Another patient's appointment time must not leak into this patient's tab.
        assertFalse(demography, demography.contains("10:00:00"));                                    // Miller's

        String medication = tab(activity, MedicationFragment.class);
        assertTrue(medication, medication.contains("Zestril") && medication.contains("Lipitor"));
        assertFalse(medication, medication.contains("Advil"));

        String diagnosis = tab(activity, DiagnosisFragment.class);
        assertTrue(diagnosis, diagnosis.contains("I10") && diagnosis.contains("Hyperlipidemia, unspecified"));
        // Diagnosis rows show the encounter date after an "Enc. Date - " prefix.
        assertTrue(diagnosis, diagnosis.contains("Enc. Date - " + server.data().today().minusDays(120)));
        assertFalse(diagnosis, diagnosis.contains("M25.561"));
    }

    @Test
    public void aMedicationRowOpensItsDetails() {
        ViewDetailsPhoneActivity activity = laidOut(launch(ViewDetailsPhoneActivity.class, MainActivityTest.fromScheduleMenu("Doe, Ann", R.id.txt_viewdetails)));
        RecyclerView medications = list(activity, MedicationFragment.class);
        for (int i = 0; i < medications.getChildCount(); i++) {
            // The row is found by its text, since its position in the list is not assumed.
            if (visibleText(medications.getChildAt(i)).contains("Zestril")) {
                medications.getChildAt(i).performClick();
            }
        }
        Intent next = nextStarted(activity);
        // The row click starts MedicationDetailsActivity.
        assertEquals(MedicationDetailsActivity.class.getName(), next.getComponent().getClassName());
        String text = visibleText(launch(MedicationDetailsActivity.class, next).getWindow().getDecorView());
        for (String value : new String[] {"Medication", "Zestril", "Lisinopril", "Tablet", "1 tablet", "10 mg", "30", "3", "Oral",
                server.data().today().minusDays(120).toString(), "3001"}) {
            // Each value must be a whole line of the detail screen's text, so "3" cannot match
            // inside "30" or "3001".
            assertTrue(value + " in " + text, text.contains(value + "\n"));
        }
    }

    @Test
    public void allergiesTabListsTheActiveAllergiesAfterTheDemoCheck() {
        ViewDetailsPhoneActivity activity = laidOut(launch(ViewDetailsPhoneActivity.class, MainActivityTest.fromScheduleMenu("Doe, Ann", R.id.txt_viewdetails)));
        RecyclerView allergies = list(activity, AllergyFragment.class);
        // The allergy list loads from the server after the demo check, so the test waits for both
        // rows.
        waitFor(() -> allergies.getAdapter() != null && allergies.getAdapter().getItemCount() == 2);
        assertTrue(server.calls().containsAll(List.of("getNCAllergyDemo", "getNCAllergyActive")));
        String text = tab(activity, AllergyFragment.class);
        assertTrue(text, text.contains("Penicillin") && text.contains("Shellfish"));
        assertFalse(text, text.contains("Codeine"));                                                // inactive
    }

    @Test
    public void offlineTheAllergiesTabShowsTheParsedOnes() {
        Intent intent = MainActivityTest.fromScheduleMenu("Doe, Ann", R.id.txt_viewdetails);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ViewDetailsPhoneActivity activity = laidOut(launch(ViewDetailsPhoneActivity.class, intent));
        String text = tab(activity, AllergyFragment.class);
        // Offline, only the one allergy already parsed from the patient's data is shown, and a
        // toast asks for internet.
        assertEquals("Penicillin\n", text);
        assertEquals(activity.getString(R.string.pleaseTurnOnInternet), ShadowToast.getTextOfLatestToast());
        // No allergy check is attempted without a network.
        assertFalse(server.calls().contains("getNCAllergyDemo"));
    }
}
