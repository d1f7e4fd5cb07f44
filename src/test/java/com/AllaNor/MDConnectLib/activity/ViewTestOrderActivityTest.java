/*
 * Covers the test-order tab on both phone and tablet and the result documents its View button
 * opens. orders() waits for the tab's two orders and lays the screen out. view() finds the row
 * whose lab name matches, taps its View action, launches the started screen and waits for its
 * document list. The same view() serves phone and tablet, taking the details activity and its
 * order list.
 */
package com.AllaNor.MDConnectLib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.fragment.TestOrderFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The test-order tab of patient details (phone and tablet) and the result documents its View lists. */
public class ViewTestOrderActivityTest extends AppTest {

    /** Waits for the tab's orders and returns the list laid out. */
    static RecyclerView orders(android.app.Activity activity, RecyclerView list) {
        // Both orders must be loaded before layout, or the rows would not yet exist as children.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        ViewDetailsPhoneActivityTest.laidOut(activity);
        return list;
    }

    /** Taps View on the row of the order with that lab, and opens the screen it starts. */
    static ViewTestOrderActivity view(android.app.Activity activity, RecyclerView list, String lab) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The row is chosen by its lab name text, not its position.
            if (((TextView) row.findViewById(R.id.txt_labname)).getText().toString().equals(lab)) {
                TextView action = row.findViewById(R.id.txt_edit);
                // Each listed order's action reads View, so the test opens result documents rather
                // than an editor.
                assertEquals("View", action.getText().toString());
                action.performClick();
                Intent next = nextStarted(activity);
                // Opening the results must leave the details screen open.
                assertFalse(activity.isFinishing());
                ViewTestOrderActivity screen = launch(ViewTestOrderActivity.class, next);
                // The document adapter is set once the results reply is in; rows are read only
                // after that.
                waitFor(() -> screen.rcy_doc.getAdapter() != null);
                ViewDetailsPhoneActivityTest.laidOut(screen);
                return screen;
            }
        }
        // No row with that lab name fails the test.
        throw new AssertionError("no order at " + lab);
    }

    @Test
    public void phoneTabListsTheOrdersAndViewListsTheResultDocuments() {
        ViewDetailsPhoneActivity details = ViewDetailsPhoneActivityTest.laidOut(
            launch(ViewDetailsPhoneActivity.class, MainActivityTest.fromScheduleMenu("Doe, Ann", R.id.txt_viewdetails)));
        RecyclerView list = null;
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f instanceof TestOrderFragment) {
                // Without a TestOrderFragment the list stays null and orders() fails on it.
                list = f.getView().findViewById(R.id.rcy_testorder);
            }
        }
        String text = visibleText(orders(details, list));
        assertTrue(text, text.contains("Quest Diagnostics") && text.contains("Result Received"));
        assertTrue(text, text.contains("LabCorp") && text.contains("Pending"));

        ViewTestOrderActivity results = view(details, list, "Quest Diagnostics");
        String docs = visibleText(results.rcy_doc);
        // A document row shows its file name with the server data's today as its date on the next
        // line.
        assertTrue(docs, docs.contains("LipidPanel.pdf\n" + server.data().today()));
        assertTrue(docs, docs.contains("HemoglobinA1c.hl7\n"));
        // textView14 is hidden when documents exist and shown for the order with none.
        assertEquals(View.GONE, results.findViewById(R.id.textView14).getVisibility());

        // The pending order has no results yet.
        ViewTestOrderActivity none = view(details, list, "LabCorp");
        assertEquals(0, none.rcy_doc.getAdapter().getItemCount());
        assertTrue(none.findViewById(R.id.textView14).isShown());
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletTabListsTheSameOrdersWithView() {
        ViewDetailActivity details = launch(ViewDetailActivity.class,
            ViewDetailActivityTest.detailsIntent(MainActivityTest.openSchedule(), "Doe, Ann"));
        // On the tablet the test-order tab must be tapped before its list loads.
        details.findViewById(R.id.txt_testorder).performClick();
        RecyclerView list = orders(details, details.findViewById(R.id.rcy_testorder));
        String text = visibleText(list);
        assertTrue(text, text.contains("Lipid panel with direct LDL") && text.contains("Thyrotropin"));

        ViewTestOrderActivity results = view(details, list, "Quest Diagnostics");
        // The first lab's order has the same two result documents on the tablet.
        assertEquals(2, results.rcy_doc.getAdapter().getItemCount());
    }
}
