/*
 * Exercises the chart screen and its note viewer end to end: listing notes, reading one, e-signing
 * it, a refused signature, printing, the tablet's side pane and editing. chart() launches the
 * chart and waits for its list, and row() lays that list out so rows exist as children. open()
 * taps a row, passes the started intent to shown(), then waits in settledViewer() for the menu and
 * pending work. act() and visible() read the viewer's menu_2, so they need a viewer that has come
 * back from open() or settledViewer(). Server rows are edited before or between steps to steer
 * what the screens receive.
 */
package com.AllaNor.MDConnectLib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A patient's chart (ViewChartActivity) and one note of it (ViewChartWebviewActivity): read, e-sign, print, edit. */
public class ViewChartWebviewActivityTest extends AppTest {

    /** The chart the intent opens, once its notes are listed. */
    static ViewChartActivity chart(Intent chartIntent) {
        // The adapter stays null until the notes arrive, so waiting on it and on settled() keeps
        // later row lookups from seeing an empty list.
        ViewChartActivity chart = launch(ViewChartActivity.class, chartIntent);
        waitFor(() -> chart.mRcyFileList.getAdapter() != null && CreateNotesActivityTest.settled(chart));
        return chart;
    }

    /** The chart's row at that index, laid out. */
    static View row(ViewChartActivity chart, int index) {
        RecyclerView list = chart.mRcyFileList;
        // measure(0, 0) passes UNSPECIFIED specs, so the list sizes itself freely before the fixed
        // layout below.
        list.measure(0, 0);
        // A 20000-pixel-tall layout lets every row be created as a child, so getChildAt(index)
        // matches the adapter position; with a short list area, rows below the fold would return
        // null.
        list.layout(0, 0, 1080, 20000);
        return list.getChildAt(index);
    }

    static String status(ViewChartActivity chart, int index) {
        // Reads a row's status label; tests call it on a freshly launched chart so the label
        // reflects what the server now holds.
        return ((TextView) row(chart, index).findViewById(R.id.txt_Status)).getText().toString();
    }

    /** Opens the chart's note at that index; returns the viewer once its sign rights and signatures are in. */
    static ViewChartWebviewActivity open(ViewChartActivity chart, int index) {
        row(chart, index).performClick();
        // nextStarted() yields the intent the row click started, which is then launched as the
        // viewer.
        return settledViewer(shown(nextStarted(chart)));
    }

    /**
     * Starts the viewer as a device shows it: its first frame, which builds the action bar's menu, is
     * drawn before any web-service reply is back (the replacement answers within a frame, and the
     * paused looper's clock only moves when told to).
     */
    static ViewChartWebviewActivity shown(Intent intent) {
        // Each AsyncTask runnable is collected here instead of run, so no web-service call can
        // finish while the activity starts.
        List<Runnable> calls = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(calls::add);
        ViewChartWebviewActivity note;
        try {
            note = launch(ViewChartWebviewActivity.class, intent);
            // Advancing the paused main looper by 100 ms draws the first frame, which builds the
            // action bar's menu.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } finally {
            // Reset sits in finally so a failed launch does not leave later tests with their
            // AsyncTasks captured and never run.
            ShadowPausedAsyncTask.reset();
        }
        // The captured tasks then run on the serial executor in the order they were queued, so
        // replies come back only after the menu exists.
        calls.forEach(AsyncTask.SERIAL_EXECUTOR::execute);
        return note;
    }

    static ViewChartWebviewActivity settledViewer(ViewChartWebviewActivity note) {
        // Both act() and visible() dereference menu_2, so waiting for it to be non-null is
        // required before either is used.
        waitFor(() -> note.menu_2 != null && CreateNotesActivityTest.settled(note));
        return note;
    }

    /** Ann Doe's chart (from her schedule row): 0 = the signed SOAP note, 1 = the pending telephone note. */
    private ViewChartActivity annsChart() {
        return chart(MainActivityTest.fromScheduleMenu("Doe, Ann", R.id.txt_viewchart));
    }

    /** The viewer's action, taken only when the menu shows it. */
    static void act(ViewChartWebviewActivity note, int id) {
        // Fails the test when the item is hidden, so an action is never triggered that the screen
        // would not offer.
        assertTrue(visible(note, id));
        note.onOptionsItemSelected(note.menu_2.findItem(id));
    }

    /** Whether the menu shows an item with that id. */
    static boolean visible(ViewChartWebviewActivity note, int id) {
        // Walks every item instead of using findItem, because findItem also returns a hidden item;
        // an id not in the menu gives false.
        for (int i = 0; i < note.menu_2.size(); i++) {
            MenuItem item = note.menu_2.getItem(i);
            if (item.getItemId() == id && item.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theChartListsTheNotesAndAnOpenedNoteShowsItsTextAndSignature() {
        ViewChartActivity chart = annsChart();
        // Dates are derived from the server data's today, so the expected text follows the data
        // rather than the device clock.
        String yesterday = server.data().today().minusDays(1).toString();
        View signed = row(chart, 0);
        assertEquals("SOAP Note", text(signed, R.id.txt_TempletName));
        assertEquals(yesterday, text(signed, R.id.txt_CreatedDate));
        assertEquals("Carter, James", text(signed, R.id.txt_CreatedBy));
        assertEquals(chart.getString(R.string.Sign), text(signed, R.id.txt_Status));
        assertEquals(yesterday, text(signed, R.id.txt_VisitDate));
        View pending = row(chart, 1);
        assertEquals("Telephone Encounter", text(pending, R.id.txt_TempletName));
        assertEquals("Pending", text(pending, R.id.txt_Status));
        assertEquals(chart.getString(R.string.NonVisitBased), text(pending, R.id.txt_VisitDate));

        ViewChartWebviewActivity note = open(chart, 0);
        // The last HTML handed to loadDataWithBaseURL is the note body the viewer rendered.
        String html = shadowOf((WebView) note.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<b>Symptoms:</b> Fatigue") && html.contains("Continue lisinopril 10 mg.<br />Recheck"));
        assertTrue(html, html.contains("I10 Essential hypertension") && html.contains("Electronically signed by <b>Carter, James</b>"));
        assertEquals(View.VISIBLE, note.findViewById(R.id.ll_footer).getVisibility());
        assertEquals("Carter, James", text(note.ll_footer, R.id.txt_fsign));
        // The footer joins the signing date with the time, here yesterday's date followed by
        // 16:02.
        assertEquals(yesterday + " 16:02", text(note.ll_footer, R.id.txt_fdate));
        assertNotNull(note.mFirstBitmap);
        assertFalse(visible(note, R.id.action_Esign));           // signed already by this physician
    }

    @Test
    @Config(shadows = {PrintJobs.class, PrintableWebView.class})
    public void eSigningAChartNoteSignsItWithTheSignatureOnFile() {
        ViewChartActivity chart = annsChart();
        ViewChartWebviewActivity note = open(chart, 1);
        // An unsigned note starts with its signature footer hidden.
        assertEquals(View.GONE, note.ll_footer.getVisibility());
        act(note, R.id.action_Esign);
        // Accepts the confirmation the e-sign action asks for before anything is sent.
        CreateNotesActivityTest.confirm();
        waitFor(() -> "Successfully update record.".equals(ShadowToast.getTextOfLatestToast()));
        // Waits for the viewer to settle again before its footer and menu are read.
        settledViewer(note);

        assertEquals(View.VISIBLE, note.ll_footer.getVisibility());
        assertEquals("Carter, James", text(note.ll_footer, R.id.txt_fsign));
        assertFalse(visible(note, R.id.action_Esign));
        Map<String, String> signature = server.data().first("noteSignatures", "NoteID", "2");
        // The note's stored signature image must equal the image on file in the phySignatures row
        // whose PhyID is 101.
        assertEquals(server.data().first("phySignatures", "PhyID", "101").get("ImageData"), signature.get("ImageData"));
        // The print job list is static and shared, so it is emptied before this print.
        PrintJobs.jobs.clear();
        act(note, R.id.action_Print);                                  // printed in the same viewer: signed
        shadowOf(Looper.getMainLooper()).idle();                      // once the page has loaded
        assertTrue(((Page) PrintJobs.jobs.get(0)[1]).page.contains("<td>Carter, James</td>"));
        // A new chart from the same intent reads the list again, so row 1 must now show the Sign
        // label.
        assertEquals(chart.getString(R.string.Sign), status(chart(chart.getIntent()), 1));
    }

    @Test
    @Config(qualifiers = "large")
    public void onATabletTheChartShowsTheVisitsNoteBesideAllTheNotes() {
        // Giving note 1 the AppID 2001 makes it the visit's note that the tablet chart shows
        // beside the list.
        server.data().update("notes", r -> "1".equals(r.get("NoteID")), clinicstub.Data.row("AppID", "2001"));
        MainActivity main = MainActivityTest.openSchedule();
        MainActivityTest.row(main, "Doe, Ann").performClick();                    // a tablet row shows its actions
        MainActivityTest.row(main, "Doe, Ann").findViewById(R.id.ll_viewchart).performClick();
        ViewChartActivity chart = launch(ViewChartActivity.class, nextStarted(main));
        // Both notes must be listed and the screen settled before the side pane's HTML is read.
        waitFor(() -> chart.mRcyFileList.getAdapter() != null && chart.mRcyFileList.getAdapter().getItemCount() == 2
                && CreateNotesActivityTest.settled(chart));
        String html = shadowOf(chart.webview).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<b>Symptoms:</b> Fatigue"));                // today's visit's note
    }

    @Test
    public void aSignatureTheServerRefusesLeavesTheNoteUnsigned() {
        ViewChartWebviewActivity note = open(annsChart(), 1);
        // Sign rights are revoked after the viewer opened, so the menu still offers E-sign but the
        // server refuses it.
        server.data().update("noteSignRights", r -> "101".equals(r.get("PhyID")), clinicstub.Data.row("CanSign", "0"));
        act(note, R.id.action_Esign);
        CreateNotesActivityTest.confirm();
        waitFor(() -> "Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused signature stores no noteSignatures row for note 2, and the footer stays
        // hidden.
        assertNull(server.data().first("noteSignatures", "NoteID", "2"));
        assertEquals(View.GONE, note.ll_footer.getVisibility());
    }

    @Test
    @Config(shadows = {PrintJobs.class, PrintableWebView.class})
    public void printingANoteHandsThePrintJobTheNoteWithItsSignature() {
        PrintJobs.jobs.clear();
        ViewChartWebviewActivity note = open(annsChart(), 0);
        act(note, R.id.action_Print);
        assertEquals(0, PrintJobs.jobs.size());                       // printed once the page has loaded
        // Idling runs the page load, after which the print job is queued.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, PrintJobs.jobs.size());
        // The job is named after the app's name followed by " Document".
        assertEquals(note.getString(R.string.app_name) + " Document", PrintJobs.jobs.get(0)[0]);
        String html = ((Page) PrintJobs.jobs.get(0)[1]).page;
        assertTrue(html, html.contains("<b>Symptoms:</b> Fatigue"));
        assertTrue(html, html.contains("<img height=\"80\" width=\"100\" src=data:image/jpg;base64,"));
        // The printed table repeats the signer and the exact sign date the viewer shows in
        // txt_signdate.
        assertTrue(html, html.contains("<td>Carter, James</td>") && html.contains("<td>" + note.txt_signdate.getText() + "</td>"));
    }

    @Test
    public void editingAnUnsignedNoteOpensItInTheWriterAndSavingUpdatesItASignedNoteRefuses() {
        ViewChartActivity chart = annsChart();
        ViewChartWebviewActivity signed = open(chart, 0);
        act(signed, R.id.action_Edit);
        // A signed note only shows a toast and starts no activity.
        assertEquals("Sign note not edited", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signed).getNextStartedActivity());

        ViewChartWebviewActivity pending = open(chart, 1);
        act(pending, R.id.action_Edit);
        // loaded() waits until the writer has filled its form from the pending note.
        CreateNotesActivity writer = CreateNotesActivityTest.loaded(launch(CreateNotesActivity.class, nextStarted(pending)));
        assertTrue(CreateNotesActivityTest.option(writer, "Advice Given", "Schedule a visit").isChecked());
        assertEquals("Asked about a rash after a new soap.", CreateNotesActivityTest.text(writer, "Reason for Call").getText().toString());
        CreateNotesActivityTest.option(writer, "Advice Given", "Rest and fluids").performClick();
        CreateNotesActivityTest.text(writer, "Notes").setText("Photo of the rash received");
        // Saving with the completed button sends the edited note to the server.
        CreateNotesActivityTest.save(writer, R.id.txt_completed);

        // Still two notes for the patient: saving updated note 2 rather than adding one.
        assertEquals(2, server.data().select("notes", "PatID", "1001").size());
        assertEquals("Completed", server.data().first("notes", "NoteID", "2").get("NoteStatus"));
        List<String> values = new ArrayList<>();
        for (Map<String, String> v : server.data().select("noteValues", "NoteID", "2")) {
            values.add(v.get("ItemID"));
        }
        // Note 2's values are now the two item ids in this order.
        assertEquals(List.of("3201", "3202"), values);
        assertEquals(2, server.data().select("noteTexts", "NoteID", "2").size());
        // A reopened chart lists note 2 with the status the save set.
        assertEquals("Completed", status(chart(chart.getIntent()), 1));
    }
}
