/*
 * Tests the tablet superbill, where the CPT, ICD and HCPCS lists sit on one screen, against the
 * server's code groups and saved selections. The large qualifier makes Robolectric pick the tablet
 * layout. open() builds the schedule's intent for an appointment, and loaded() waits for the lists
 * and lays them out before any row is read. The helpers box, tap, checked, saved and set come from
 * the phone test, so both screens are checked by the same rules. Codes are compared as sorted
 * sets, so their order in the lists does not matter.
 */
package com.AllaNor.MDConnectLib.activity;

import static com.AllaNor.MDConnectLib.activity.SuperBillPhoneActivityTest.box;
import static com.AllaNor.MDConnectLib.activity.SuperBillPhoneActivityTest.checked;
import static com.AllaNor.MDConnectLib.activity.SuperBillPhoneActivityTest.saved;
import static com.AllaNor.MDConnectLib.activity.SuperBillPhoneActivityTest.set;
import static com.AllaNor.MDConnectLib.activity.SuperBillPhoneActivityTest.superBillIntent;
import static com.AllaNor.MDConnectLib.activity.SuperBillPhoneActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.TreeSet;

import clinicstub.Data;

/** The superbill on a tablet: CPT, ICD and HCPCS lists side by side (SuperBillActivity). */
@Config(qualifiers = "large")
public class SuperBillActivityTest extends AppTest {

    private SuperBillActivity open(String appId) {
        return loaded(launch(SuperBillActivity.class,
                superBillIntent(SuperBillActivity.class, appId, server.data().first("appointments", "AppID", appId))));
    }

    private static SuperBillActivity loaded(SuperBillActivity bill) {
        // The HCPCS adapter is the one waited on; the three layouts that follow create the rows
        // each list has bound.
        waitFor(() -> bill.rcy_HCPCS.getAdapter() != null);
        laidOut(bill.rcy_CPT);
        laidOut(bill.rcy_ICD);
        laidOut(bill.rcy_HCPCS);
        return bill;
    }

    private static TreeSet<String> allChecked(SuperBillActivity bill) {
        // Gathers the checked codes across all three lists into one sorted set.
        return checked(bill.rcy_CPT, bill.rcy_ICD, bill.rcy_HCPCS);
    }

    @Test
    public void scheduleRowOpensTheListsWithGroupsCodesAndTheVisitsSavedCodesChecked() {
        MainActivity main = MainActivityTest.openSchedule();
        RecyclerView rows = laidOut(main.findViewById(R.id.rcy_data));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppTest.visibleText(rows.getChildAt(i)).contains("Miller, Robert")) {      // appointment 2002
                rows.getChildAt(i).performClick();                                        // shows the row's options
                // The row is laid out again after the click because its options appear only then;
                // the superbill option starts the screen.
                laidOut(rows).getChildAt(i).findViewById(R.id.ll_superbill).performClick();
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SuperBillActivity.class.getName(), intent.getComponent().getClassName());
        SuperBillActivity bill = loaded(launch(SuperBillActivity.class, intent));

        String cpt = visibleText(bill.rcy_CPT);
        assertTrue(cpt, cpt.startsWith("New Patient Visits\n99202 - New patient, straightforward\n"));
        assertTrue(cpt, cpt.contains("Established Patient Visits\n99212") && cpt.contains("Procedures\n36415"));
        assertTrue(visibleText(bill.rcy_ICD).contains("Musculoskeletal\nM25.561 - Pain in right knee"));
        assertTrue(visibleText(bill.rcy_HCPCS).contains("Vaccine Administration\nG0008"));
        // The visit's saved codes arrive checked: one CPT and one ICD code, none in HCPCS.
        assertEquals(set("99203", "M25.561"), allChecked(bill));
    }

    @Test
    public void checkUncheckAndSaveStoresTheCodesAndReopeningShowsThemChecked() {
        signIn();
        SuperBillActivity bill = open("2002");
        tap(box(bill.rcy_ICD, "M25.561"));               // uncheck
        tap(box(bill.rcy_CPT, "36415"));
        tap(box(bill.rcy_HCPCS, "G0008"));
        // Saving stores exactly the ticked set: 99203 is kept, M25.561 dropped, and 36415 and
        // G0008 added.
        bill.btn_save.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(bill.getString(R.string.Successfullysavedata), ShadowToast.getTextOfLatestToast());
        assertEquals(set("99203", "36415", "G0008"), saved(server.data(), "2002"));

        // A fresh screen for the same visit reads the stored set back as checked boxes.
        assertEquals(set("99203", "36415", "G0008"), allChecked(open("2002")));
    }

    @Test
    public void saveBeforeTheCodesLoadedKeepsTheVisitsCodes() {
        signIn();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);                       // offline on opening: nothing loads
        SuperBillActivity bill = launch(SuperBillActivity.class,
                superBillIntent(SuperBillActivity.class, "2002", server.data().first("appointments", "AppID", "2002")));
        // With nothing loaded, saving reports failure without calling the server.
        bill.btn_save.performClick();
        // Only the looper is idled here, since no server answer is awaited.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(bill.getString(R.string.UnsuccessfullysavedataTryagain), ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("SaveSuperBillDetail"));
        // The visit's stored codes stay as they were.
        assertEquals(set("99203", "M25.561"), saved(server.data(), "2002"));
    }

    @Test
    public void syncDropsUnsavedTicksAndReloadsWhatTheServerHolds() {
        signIn();
        SuperBillActivity bill = open("2002");
        tap(box(bill.rcy_CPT, "99202"));                 // not saved
        // The code is added on the server side only, to show that sync reads back what the server
        // holds.
        server.data().insert("sbSelections", Data.row("AppID", "2002", "CodeType", "HCPCS", "Code", "J1100"));
        Object before = bill.rcy_CPT.getAdapter();
        bill.btn_sync.performClick();
        // A new CPT adapter object marks the reload; comparing with the earlier one keeps the test
        // from reading the old lists.
        waitFor(() -> bill.rcy_HCPCS.getAdapter() != null && bill.rcy_CPT.getAdapter() != before);
        // The unsaved 99202 tick is gone and J1100 now shows checked.
        assertEquals(set("99203", "M25.561", "J1100"), allChecked(loaded(bill)));
    }

    @Test
    public void completedVisitShowsItsCodesReadOnly() {
        signIn();
        SuperBillActivity bill = open("2007");                         // "visit completed"
        CheckBox saved = box(bill.rcy_ICD, "I10");
        CheckBox other = box(bill.rcy_ICD, "E11.9");
        // On a completed visit taps change nothing: the saved box stays checked and the other
        // stays clear.
        tap(saved);
        tap(other);
        assertTrue(saved.isChecked());
        assertFalse(other.isChecked());
        assertEquals(set("99213", "I10", "J3420"), allChecked(bill));
    }
}
