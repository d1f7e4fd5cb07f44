/*
 * Drives the patient lookup screen end to end against the stub server. Names are typed through
 * names, and searches run through the patient search helper, which reads back the list text. The
 * first test follows a match into the edit form, saves a changed last name, checks the stored
 * patient row in server.data(), and then searches again for the new name. The second test stops
 * the server before searching so that the failure toast can be checked.
 */
package com.AllaNor.MDConnectLib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.fragment.NavigationDrawerFragmentTest;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DemographyActivityTest extends AppTest {

    /**
     * Only fills the two name fields and does not press search, so each caller decides when the
     * request goes out.
     */
    private static void names(DemographyActivity screen, String last, String first) {
        ((EditText) screen.findViewById(R.id.mLastName)).setText(last);
        ((EditText) screen.findViewById(R.id.mFirstName)).setText(first);
    }

    /** Searches and returns the list's text once the answer is shown. */
    private static String search(DemographyActivity screen) {
        // Reuses the patient search screen's helper, pointed at this screen's result list, so both
        // screens are searched and read the same way.
        return PatientSearchActivityTest.search(screen, R.id.rcy_demography);
    }

    @Test
    public void lookUpByNameAndOpenAMatchPrefilledThenItsEditIsKept() {
        DemographyActivity screen = launch(DemographyActivity.class,
                NavigationDrawerFragmentTest.fromDrawer(R.id.ll_Demography));
        names(screen, "Ok", "Sa");                                    // no name of three letters
        // Two-letter names must be rejected before any request: the invalid-data toast is shown
        // and the server's call log has no demography lookup.
        screen.findViewById(R.id.btn_search).performClick();
        assertEquals(screen.getString(R.string.Pleaseentervaliddata), ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("getpatientdemography"));

        names(screen, "Oka", "");
        ((CheckBox) screen.findViewById(R.id.mActive)).setChecked(true);  // Okafor is inactive
        // With the active-only box ticked, the single inactive match is filtered out, so the list
        // text is empty.
        assertEquals("", search(screen));
        ((CheckBox) screen.findViewById(R.id.mActive)).setChecked(false);
        // Once the box is unticked, the inactive patient is listed as "Last, First" with the
        // record number, the birth date as MM-dd-yyyy, an SSN masked down to its last four digits,
        // and the status.
        String found = search(screen);
        assertTrue(found, found.contains("Okafor, Samuel") && found.contains("MRN1006") && found.contains("01-09-1949")
                && found.contains("###-##-6706") && found.contains("inactive"));

        RecyclerView rows = screen.findViewById(R.id.rcy_demography);
        // Tapping the first row must both start the edit form and finish the lookup screen; the
        // started intent is then launched to check that the form arrives prefilled.
        rows.getChildAt(0).performClick();
        Intent edit = nextStarted(screen);
        assertTrue(screen.isFinishing());
        AddNewPatientActivity form = launch(AddNewPatientActivity.class, edit);
        assertEquals("Samuel", text(form, R.id.mFirstName));
        assertEquals("Okafor", text(form, R.id.mlastName));
        assertEquals("01-09-1949", text(form, R.id.mDOB));
        assertEquals("Male", text(form, R.id.mGender));
        assertEquals("16 Cedar Lane", text(form, R.id.mStreet));
        assertEquals("s.okafor@example.com", text(form, R.id.mEmail));

        ((EditText) form.findViewById(R.id.mlastName)).setText("Okafor-Reid");
        form.findViewById(R.id.txt_save).performClick();
        // The form finishing marks the save as done; only then are the toast and the stored row
        // checked.
        waitFor(form::isFinishing);
        assertEquals(form.getString(R.string.SaveSuccessfully), ShadowToast.getTextOfLatestToast());
        // Locks the stub's data while reading it, because the same data is what the server changed
        // while handling the save.
        synchronized (server.data()) {
            Map<String, String> kept = server.data().first("patients", "PatID", "1006");
            assertEquals("Okafor-Reid", kept.get("Lname"));
            // The form shows the date as 01-09-1949 but it is stored year first, as 1949-01-09.
            assertEquals("1949-01-09", kept.get("Dob"));
            assertEquals("inactive", kept.get("PatientStatus"));            // no status picked: kept
        }
        // A fresh screen, launched without the drawer extras, must find the patient by a prefix of
        // the new hyphenated name, which shows that the save reached the search.
        DemographyActivity again = launch(DemographyActivity.class, new Intent());
        names(again, "Okafor-R", "");
        assertTrue(search(again).contains("Okafor-Reid, Samuel"));
    }

    @Test
    public void aSearchThatFailsSaysSo() {
        DemographyActivity screen = launch(DemographyActivity.class,
                NavigationDrawerFragmentTest.fromDrawer(R.id.ll_Demography));
        names(screen, "Oka", "");
        // With the server stopped, the search request fails, and the test waits for that failure's
        // toast text.
        server.stop();
        screen.findViewById(R.id.btn_search).performClick();
        waitFor(() -> "Unable to search patients. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
