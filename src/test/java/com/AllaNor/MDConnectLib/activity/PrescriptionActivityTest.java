/*
 * Tests that the active-medication screen lists a patient's drugs. Depending on the signed-in
 * account and the NCMedsActive flag, the screen may first ask the server for a vendor pull before
 * it reads the active list. Each test signs in and launches the screen, using an intent from
 * prescriptions() or one taken from the schedule. It reads the brand names through listed() and
 * checks the ordered vendor calls through eRxCalls() against the shared server's call log.
 */
package com.AllaNor.MDConnectLib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A patient's active medications (PrescriptionActivity) on each e-prescribing vendor's branch. */
public class PrescriptionActivityTest extends AppTest {

    /** The intent the schedule's popup builds (PatientId, AppointmentId), with the flag the new-prescription screen adds on return. */
    static Intent prescriptions(String patId, String appId, boolean ncMedsActive) {
        Bundle extras = new Bundle();
        extras.putString("PatientId", patId);
        extras.putString("AppointmentId", appId);
        // NCMedsActive is put only when true, so a false argument leaves the extra absent rather
        // than false; the schedule test relies on hasExtra then being false.
        if (ncMedsActive) {
            extras.putBoolean("NCMedsActive", true);
        }
        return new Intent().setClassName("com.AllaNor.mdconnect", PrescriptionActivity.class.getName()).putExtras(extras);
    }

    /** The brand names listed, once the list is shown. */
    static String listed(PrescriptionActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rcy_medication);
        // The adapter is set only after the server answers, so reading rows earlier would find
        // none; laying the list out then creates the row views read below.
        waitFor(() -> list.getAdapter() != null);
        laidOut(list);
        StringBuilder out = new StringBuilder();
        // Only rows that have a child view are read, each brand name followed by a semicolon, so
        // two rows give "Brand - Advil;Brand - Mobic;".
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.txt_brandname)).getText()).append(';');
        }
        return out.toString();
    }

    private List<String> eRxCalls() {
        // Keeps, in the order made, the server calls whose names hold "NC" or "DoseSpot", so a
        // test can check the sequence: "getNCMedsActive" passes and unrelated calls drop out.
        return server.calls().stream().filter(c -> c.contains("NC") || c.contains("DoseSpot")).toList();
    }

    @Test
    public void doseSpotPullsMedicationsAndAllergiesThenShowsTheActiveList() {
        signIn("dsmith", "Smith#2024");
        String text = listed(launch(PrescriptionActivity.class, prescriptions("1005", "2101", false)));
        assertEquals("Brand - Glucophage;Brand - Synthroid;Brand - Jardiance;", text);    // Jardiance: pulled from DoseSpot
        // The flag is false here, yet the medication and allergy pulls both run before the
        // active-list call.
        assertEquals(List.of("GetDoseSpotMedication", "GetDoseSpotAllergy", "getNCMedsActive"), eRxCalls());
        // The pulled allergy lands in the server's ncAllergies table exactly once.
        assertEquals(1, server.data().select("ncAllergies", "AllergyName", "Sulfonylureas").size());
    }

    @Test
    public void newCropDemoAccountChecksTheDemoPullThenShowsTheActiveList() {
        signIn();                                                          // PC1117, NewCrop's demo account
        String text = listed(launch(PrescriptionActivity.class, prescriptions("1002", "2002", true)));
        assertEquals("Brand - Advil;Brand - Mobic;", text);
        // With the flag set, only the demo pull comes before the active list.
        assertEquals(List.of("getNCMedicationDemo", "getNCMedsActive"), eRxCalls());
    }

    @Test
    public void newCropProductionAccountChecksTheProductionPullThenShowsTheActiveList() {
        signIn("mlee", "Lee#2024");
        // An empty appointment id still leads to the production pull.
        String text = listed(launch(PrescriptionActivity.class, prescriptions("1003", "", true)));
        assertEquals("Brand - Imitrex;Brand - Topamax;", text);
        assertEquals(List.of("getNCMedicationProduction", "getNCMedsActive"), eRxCalls());
    }

    @Test
    public void aCheckAnsweringFalseLeavesTheListEmpty() {
        signIn();
        server.data().delete("erxAccounts", a -> "PC1117".equals(a.get("AccountID")));   // no longer on NewCrop
        PrescriptionActivity screen = launch(PrescriptionActivity.class, prescriptions("1002", "2002", true));
        // The adapter stays null on this path and cannot signal the end, so the wait is on the
        // pull having been made and the latest dialog having closed.
        waitFor(() -> server.calls().contains("getNCMedicationDemo") && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((RecyclerView) screen.findViewById(R.id.rcy_medication)).getAdapter());
        // A false answer stops the chain: no active-list call follows.
        assertEquals(List.of("getNCMedicationDemo"), eRxCalls());
    }

    @Test
    public void withoutTheFlagTheScheduleRowShowsTheMedicationsParsedFromTheSchedule() {
        MainActivity main = MainActivityTest.openSchedule();
        RecyclerView rows = laidOut(main.findViewById(R.id.rcy_data));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (visibleText(rows.getChildAt(i)).contains("Miller, Robert")) {
                rows.getChildAt(i).performClick();
            }
        }
        // The popup's prescription entry starts the screen, and that exact intent is launched so
        // the test checks what the schedule sends.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_prescription).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertFalse(intent.hasExtra("NCMedsActive"));
        assertEquals("Brand - Advil;", listed(launch(PrescriptionActivity.class, intent)));   // not yet Mobic
        assertTrue(eRxCalls().isEmpty());
    }
}
