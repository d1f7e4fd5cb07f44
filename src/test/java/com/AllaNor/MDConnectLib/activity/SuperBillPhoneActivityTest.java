/*
 * Tests the phone superbill, where CPT, ICD and HCPCS sit on three ViewPager tabs, and supplies
 * helpers that the tablet test reuses. A list is reached through tab(), which switches the pager
 * and idles the main looper so the page exists. box() finds a code's check box, tap() clicks it by
 * touch, checked() reads the ticked codes, and saved() reads what the server stores for the visit.
 * The tests compare these as sorted sets to cover loading, saving, syncing, read-only completed
 * visits and refused calls.
 */
package com.AllaNor.MDConnectLib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import clinicstub.Data;

/** The superbill on a phone: CPT, ICD and HCPCS tabs (SuperBillPhoneActivity and its fragments). */
public class SuperBillPhoneActivityTest extends AppTest {

    /** The intent ScheduleAdapter's popup builds for an appointment, as the schedule reports it. */
    static Intent superBillIntent(Class<?> screen, String appId, Map<String, String> appointment) {
        Bundle extras = new Bundle();
        extras.putString("AppId", appId);
        // AppStatus is copied from the appointment's own row, so a completed visit opens with the
        // status the schedule reports.
        extras.putString("AppStatus", appointment.get("AppStatus"));
        return new Intent().setClassName("com.AllaNor.mdconnect", screen.getName()).putExtras(extras);
    }

    private SuperBillPhoneActivity open(String appId) {
        SuperBillPhoneActivity bill = launch(SuperBillPhoneActivity.class,
                superBillIntent(SuperBillPhoneActivity.class, appId, server.data().first("appointments", "AppID", appId)));
        // Waits until the activity holds CPT codes and the first tab's list exists.
        waitFor(() -> !bill.mCptNodes.isEmpty() && tab(bill, 0) != null);
        return bill;
    }

    /** The tab's list, with its rows laid out on a tall screen (null until the tab's page exists). */
    static RecyclerView tab(SuperBillPhoneActivity bill, int index) {
        // Switching the page and idling lets the pager build that page's fragment view, which
        // findViewById on the pager then finds.
        bill.viewPager.setCurrentItem(index);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Indexes 0, 1 and 2 stand for CPT, ICD and HCPCS; any other index throws
        // ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.rcy_CPT, R.id.rcy_ICD, R.id.rcy_HCPCS};
        RecyclerView list = bill.viewPager.findViewById(ids[index]);
        return list == null ? null : laidOut(list);
    }

    /** The check box whose label starts with the code. */
    static CheckBox box(RecyclerView list, String code) {
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.checkBox1);
            // The trailing space keeps a code from matching a longer one: "I10" does not match a
            // label starting "I10.9 ".
            if (box.getText().toString().startsWith(code + " ")) {
                return box;
            }
        }
        // The failure message carries the list's visible text, so a missing code can be seen.
        throw new AssertionError("no code " + code + " in " + visibleText(list));
    }

    /** The codes whose boxes are checked. */
    static TreeSet<String> checked(RecyclerView... lists) {
        // A TreeSet sorts and drops duplicates, so a code checked in two lists counts once.
        TreeSet<String> out = new TreeSet<>();
        for (RecyclerView list : lists) {
            for (int i = 0; i < list.getChildCount(); i++) {
                CheckBox box = list.getChildAt(i).findViewById(R.id.checkBox1);
                if (box.isChecked()) {
                    // The code is the label up to its first space: "99203 - New patient..." gives
                    // "99203".
                    out.add(box.getText().toString().split(" ")[0]);
                }
            }
        }
        return out;
    }

    /** A finger tap on the view (down, up), as the user gives it. */
    static void tap(View view) {
        // Both events share one down time, with the up 50 ms later at point (5, 5) inside the
        // view; unlike performClick, this goes through the view's touch handling.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Idling runs the click that the up event posts to the main looper before the caller reads
        // any state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The codes the server holds for the appointment. */
    static TreeSet<String> saved(Data data, String appId) {
        TreeSet<String> out = new TreeSet<>();
        // Rows of sbSelections are matched on AppID only, and each row's Code is taken whatever
        // its CodeType.
        for (Map<String, String> s : data.select("sbSelections", "AppID", appId)) {
            out.add(s.get("Code"));
        }
        return out;
    }

    static TreeSet<String> set(String... codes) {
        // Builds the expected set; since both sides are TreeSets, the comparison ignores order.
        return new TreeSet<>(List.of(codes));
    }

    private TreeSet<String> allChecked(SuperBillPhoneActivity bill) {
        List<RecyclerView> lists = new ArrayList<>();
        // Visits the three tabs in turn, which leaves the pager on HCPCS.
        for (int i = 0; i < 3; i++) {
            lists.add(tab(bill, i));
        }
        return checked(lists.toArray(new RecyclerView[0]));
    }

    @Test
    public void scheduleRowOpensTheTabsWithGroupsCodesAndTheVisitsSavedCodesChecked() {
        MainActivity main = MainActivityTest.openSchedule();
        RecyclerView rows = laidOut(main.findViewById(R.id.rcy_data));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (visibleText(rows.getChildAt(i)).contains("Miller, Robert")) {      // appointment 2002
                rows.getChildAt(i).performClick();
            }
        }
        // The row click shows a popup dialog whose superbill entry starts the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_superbill).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("2002", intent.getStringExtra("AppId"));
        SuperBillPhoneActivity bill = launch(SuperBillPhoneActivity.class, intent);
        waitFor(() -> !bill.mCptNodes.isEmpty() && tab(bill, 0) != null);

        String cpt = visibleText(tab(bill, 0));
        assertTrue(cpt, cpt.startsWith("New Patient Visits\n99202 - New patient, straightforward\n"));
        assertTrue(cpt, cpt.contains("Established Patient Visits\n99212") && cpt.contains("Procedures\n36415"));
        String icd = visibleText(tab(bill, 1));
        assertTrue(icd, icd.contains("Musculoskeletal\nM25.561 - Pain in right knee"));
        assertTrue(visibleText(tab(bill, 2)).contains("Injections\nJ3420 - Vitamin B-12 injection"));
        assertEquals(set("99203", "M25.561"), allChecked(bill));
    }

    @Test
    public void checkUncheckAndSaveStoresTheCodesAndReopeningShowsThemChecked() {
        signIn();
        SuperBillPhoneActivity bill = open("2002");
        tap(box(tab(bill, 0), "99203"));                 // uncheck
        tap(box(tab(bill, 0), "99213"));
        tap(box(tab(bill, 1), "I10"));
        tap(box(tab(bill, 2), "J3420"));
        bill.btn_save.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(bill.getString(R.string.Successfullysavedata), ShadowToast.getTextOfLatestToast());
        // 99203 is dropped, 99213, I10 and J3420 are added, and M25.561 is kept.
        TreeSet<String> want = set("99213", "M25.561", "I10", "J3420");
        assertEquals(want, saved(server.data(), "2002"));

        // Reopening the visit reads the same set back as checked boxes.
        assertEquals(want, allChecked(open("2002")));
    }

    @Test
    public void syncDropsUnsavedTicksAndReloadsWhatTheServerHolds() {
        signIn();
        SuperBillPhoneActivity bill = open("2002");
        tap(box(tab(bill, 0), "93000"));                 // not saved
        // The server gains an ICD code that the open screen has not seen.
        server.data().insert("sbSelections", Data.row("AppID", "2002", "CodeType", "ICD", "Code", "E11.9"));
        Object before = bill.viewPager.getAdapter();
        bill.btn_sync.performClick();
        // A new pager adapter object marks the rebuilt tabs.
        waitFor(() -> bill.viewPager.getAdapter() != before);
        // The unsaved 93000 tick is dropped and E11.9 now shows checked.
        assertEquals(set("99203", "M25.561", "E11.9"), allChecked(bill));
    }

    @Test
    public void completedVisitShowsItsCodesReadOnly() {
        signIn();
        SuperBillPhoneActivity bill = open("2007");                     // "visit completed"
        CheckBox saved = box(tab(bill, 0), "99213");
        CheckBox other = box(tab(bill, 0), "99214");
        // Taps on a completed visit leave both boxes as they were.
        tap(saved);
        tap(other);
        assertTrue(saved.isChecked());
        assertFalse(other.isChecked());
        assertEquals(set("99213", "I10", "J3420"), allChecked(bill));
    }

    @Test
    public void aRefusedCallShowsNothingAndASaveRefusedIsReportedAndStoresNothing() {
        signIn();
        SuperBillPhoneActivity bill = open("2002");
        tap(box(tab(bill, 0), "99214"));
        // Changing the signed-in user's password on the server makes the screen's next calls
        // refused.
        server.data().update("users", u -> "jcarter".equals(u.get("UserName")), Data.row("Password", "changed"));
        bill.btn_save.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A refused save reports failure, and the stored codes stay unchanged.
        assertEquals(bill.getString(R.string.UnsuccessfullysavedataTryagain), ShadowToast.getTextOfLatestToast());
        assertEquals(set("99203", "M25.561"), saved(server.data(), "2002"));

        Object before = bill.viewPager.getAdapter();
        bill.btn_sync.performClick();                                  // no result: empty tabs
        waitFor(() -> bill.viewPager.getAdapter() != before);
        assertEquals(0, tab(bill, 0).getChildCount());
    }
}
