/*
 * Drives the patient search screen opened from the drawer. search() taps Search, waits until a new
 * result adapter is installed, lays the list out, and returns its visible text. The other search
 * overload serves any screen with the same search button and a given list. open() taps the first
 * result and picks one item of the dialog it raises, returning the intent that item started. The
 * tests cover searching by partial last name, phone, date of birth and MRN, with criteria
 * combined.
 */
package com.AllaNor.MDConnectLib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.fragment.NavigationDrawerFragmentTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PatientSearchActivityTest extends AppTest {

    /** Searches with the form's fields as set, and returns the list's text once the answer is shown. */
    static String search(PatientSearchActivity screen) {
        return search(screen, R.id.rcy_searchPatient);
    }

    /** Taps the screen's search button, and returns the text of its result list once the answer is shown. */
    static String search(Activity screen, int list) {
        RecyclerView rows = screen.findViewById(list);
        // Each search installs a new adapter. Comparing against the old one stops the wait from
        // ending on the previous search's results.
        RecyclerView.Adapter<?> old = rows.getAdapter();
        screen.findViewById(R.id.btn_search).performClick();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter() != old);
        shadowOf(Looper.getMainLooper()).idle();
        rows.measure(0, 0);
        // A fixed measure and layout attaches the rows, so visibleText can read them.
        rows.layout(0, 0, 1080, 5000);
        return visibleText(rows);
    }

    private static void lastName(PatientSearchActivity screen, String name) {
        ((EditText) screen.findViewById(R.id.mLastName)).setText(name);
    }

    /** Taps the first row and then the item of its dialog; returns the intent started. */
    private static Intent open(PatientSearchActivity screen, int item) {
        RecyclerView rows = screen.findViewById(R.id.rcy_searchPatient);
        rows.getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // The first row's dialog lists chart, documents and prescriptions at items 0, 1 and 2.
        items.performItemClick(items.getChildAt(item), item, item);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call to open
        // sees only the intent its own tap started.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void byNameTheMatchesAreListedAndAMatchOpensItsChartDocumentsOrPrescriptions() {
        PatientSearchActivity screen = launch(PatientSearchActivity.class,
                NavigationDrawerFragmentTest.fromDrawer(R.id.ll_SearchPatient));
        // A lowercase prefix, gar, finds Garcia. Each row starts with last name, comma, first
        // name.
        lastName(screen, "gar");
        String found = search(screen);
        assertTrue(found, found.startsWith("Garcia,Maria\n"));
        assertTrue(found, found.contains("1992-02-05") && found.contains("123-45-6703"));

        Intent chart = open(screen, 0);
        assertEquals(ViewChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("1003", chart.getBundleExtra("bundle").getString("PatientId"));
        Intent documents = open(screen, 1);
        assertEquals(DocumentActivity.class.getName(), documents.getComponent().getClassName());
        assertEquals("1003", documents.getStringExtra("PatID"));
        Intent prescriptions = open(screen, 2);
        assertEquals(PrescriptionActivity.class.getName(), prescriptions.getComponent().getClassName());
        assertEquals("1003", prescriptions.getStringExtra("PatientId"));

        lastName(screen, "Zyx");
        // A name with no match leaves the list empty, so its text is the empty string.
        assertEquals("", search(screen));
    }

    @Test
    public void otherCriteriaNarrowTheSearch() {
        PatientSearchActivity screen = launch(PatientSearchActivity.class,
                NavigationDrawerFragmentTest.fromDrawer(R.id.ll_SearchPatient));
        ((EditText) screen.findViewById(R.id.mPhone)).setText("2175550105");   // only its digits are sent
        assertTrue(search(screen).startsWith("Brooks,Linda\n"));
        ((EditText) screen.findViewById(R.id.mPhone)).setText("");
        ((EditText) screen.findViewById(R.id.mDOB)).setText("11/30/1956");
        assertTrue(search(screen).startsWith("Miller,Robert\n"));
        lastName(screen, "Doe");                                                // both must match
        assertEquals("", search(screen));
        ((EditText) screen.findViewById(R.id.mDOB)).setText("");
        ((EditText) screen.findViewById(R.id.mMRN)).setText("MRN1001");
        assertTrue(search(screen).startsWith("Doe,Ann\n"));
    }
}
