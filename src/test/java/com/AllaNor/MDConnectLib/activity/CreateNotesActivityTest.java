/*
 * Robolectric tests for writing a clinical note. A schedule or menu intent opens the template
 * list, writer() picks a template, and loaded() waits until the writer has built its header
 * blocks. block, option and text find a header's controls by its title and label text. The save
 * dialog then completes the note, leaves it pending, or signs it, and signing may go through a
 * signature pad. Each test checks the stub server's notes, value, diagnosis, procedure and
 * signature tables, and the first also checks the chart's rendered HTML.
 */
package com.AllaNor.MDConnectLib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;
import com.github.gcacace.signaturepad.views.SignaturePad;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Writing a note from a template (NotesTemplatesActivity, CreateNotesActivity), saved or signed. */
public class CreateNotesActivityTest extends AppTest {

    /**
     * Physician 102 (apatel) as LoginActivity stores a login: the seed locks that user's device, so
     * it cannot pass LoginActivity itself.
     */
    static void signInAsPatel() {
        // The login for physician 102 and account 5002 is written straight to the preferences,
        // along with the accepted agreement, so screens open already signed in.
        android.content.Context app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtils.getInstance().setLogin(app, "apatel", "Patel#2024", "102", true, "5002",
                "https://api.clinic-portal.example/", "PC2045", "Patel, Anita", "Dose_Spot");
        SharedPreferenceUtils.getInstance().setUserAcceptAgreement(app, true);
    }

    /** Whether the screen's chain of calls has ended (the last task hands rotation back to the sensor). */
    static boolean settled(Activity screen) {
        return screen.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    }

    /** Picks the template on the template list the intent opens; returns the writer, loaded. */
    static CreateNotesActivity writer(Intent templatesIntent, String template) {
        NotesTemplatesActivity templates = launch(NotesTemplatesActivity.class, templatesIntent);
        RecyclerView list = templates.findViewById(R.id.rcy_schedule);
        // The adapter is set only once the template list has arrived.
        waitFor(() -> list.getAdapter() != null);
        list.measure(0, 0);
        // Laying the list out 20000 pixels tall lets every template row exist as a child, so the
        // loop below sees the whole list.
        list.layout(0, 0, 1080, 20000);
        // Every row whose text contains the template name is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleText(list.getChildAt(i)).contains(template)) {
                list.getChildAt(i).performClick();
            }
        }
        return loaded(launch(CreateNotesActivity.class, nextStarted(templates)));
    }

    /** Waits until the writer shows its header blocks. */
    static CreateNotesActivity loaded(CreateNotesActivity writer) {
        LinearLayout content = writer.findViewById(R.id.main_content);
        // Both conditions are needed: the chain of calls must have ended and at least one header
        // block must exist, so no test reads a half-built note.
        waitFor(() -> settled(writer) && content.getChildCount() > 0);
        return writer;
    }

    /** The header block titled so. */
    static View block(Activity writer, String title) {
        LinearLayout content = writer.findViewById(R.id.main_content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View b = content.getChildAt(i);
            // A block's title is its textView1, and it must match the given title exactly.
            if (title.equals(((TextView) b.findViewById(R.id.textView1)).getText().toString())) {
                return b;
            }
        }
        // The error lists the visible text of all blocks to show which headers exist.
        throw new AssertionError("no header " + title + " in " + visibleText(content));
    }

    /** The check box or radio button labelled so under the header. */
    static CompoundButton option(Activity writer, String title, String label) {
        CompoundButton found = find(block(writer, title), label);
        assertNotNull(label + " under " + title, found);
        return found;
    }

    /**
     * A depth-first search that returns the first matching button in child order, or null if no
     * button has that label.
     */
    private static CompoundButton find(View v, String label) {
        if (v instanceof CompoundButton && label.equals(((CompoundButton) v).getText().toString())) {
            return (CompoundButton) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CompoundButton c = find(((ViewGroup) v).getChildAt(i), label);
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    static EditText text(Activity writer, String title) {
        return block(writer, title).findViewById(R.id.editText);
    }

    /** Opens the save dialog (the action bar's Save); returns it. */
    static Dialog saveDialog(CreateNotesActivity writer) {
        writer.findViewById(R.id.txt_save).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Saves with the dialog's choice (txt_completed, txt_pending) and waits for the writer to close. */
    static void save(CreateNotesActivity writer, int choice) {
        // The choice is the id of the dialog entry to click, either completed or pending.
        saveDialog(writer).findViewById(choice).performClick();
        waitFor(writer::isFinishing);
        assertEquals(writer.getString(R.string.SuccessfullycreatedNote), ShadowToast.getTextOfLatestToast());
    }

    /** Takes Sign in the save dialog (offered with sign rights) and confirms. */
    static void signFromSaveDialog(CreateNotesActivity writer) {
        View sign = saveDialog(writer).findViewById(R.id.txt_Sign);
        // Sign is shown only to users with sign rights, so it must be visible before it is
        // clicked.
        assertEquals(View.VISIBLE, sign.getVisibility());
        sign.performClick();
        confirm();
    }

    /** Answers OK in the confirmation that is showing. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits for the signature pad, draws a stroke on it and saves; Save is enabled only once drawn. */
    static void signOnThePad() {
        // The pad appears in the latest dialog only after the confirmation, so the test waits for
        // it.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.signaturePad) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        SignaturePad pad = dialog.findViewById(R.id.signaturePad);
        Button save = dialog.findViewById(R.id.saveButton);
        assertFalse(save.isEnabled());
        // A width of zero means the dialog was never laid out; measuring and laying it out at
        // exactly 600×300 gives the touch points a surface.
        if (pad.getWidth() == 0) {
            pad.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            pad.layout(0, 0, 600, 300);
        }
        long t = SystemClock.uptimeMillis();
        // The stroke: a press at (40,150), then 20 moves that step x by 25 from 65 to 540 while y
        // alternates between 190 and 110, 20 ms apart, and a release at (540,150) after 500 ms.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 150, 0));
        for (int i = 1; i <= 20; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 40 + 25 * i, i % 2 == 0 ? 110 : 190, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 540, 150, 0));
        assertTrue(save.isEnabled());
        save.performClick();
    }

    /** The names of the PNG images in a Base64 zip, as the app sends a signature. */
    static List<String> pngEntries(String base64) throws Exception {
        List<String> names = new java.util.ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(base64)))) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                // readNBytes returns fewer than four bytes for a short entry, and the length check
                // skips such entries.
                byte[] head = zip.readNBytes(4);
                // An entry counts only if it starts with the PNG signature, whatever its name ends
                // with.
                if (head.length == 4 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
                    names.add(e.getName());
                }
            }
        }
        return names;
    }

    /** The newest note the server holds for the patient. */
    Map<String, String> newestNote(String patId) {
        List<Map<String, String>> notes = server.data().select("notes", "PatID", patId);
        // The last row returned is taken as the newest; if the patient has no notes, this throws
        // an index error.
        return notes.get(notes.size() - 1);
    }

    TreeSet<String> held(String table, String column, String noteId) {
        // A TreeSet sorts and drops duplicates, so the comparisons ignore the order of the rows.
        TreeSet<String> out = new TreeSet<>();
        for (Map<String, String> r : server.data().select(table, "NoteID", noteId)) {
            out.add(r.get(column));
        }
        return out;
    }

    @Test
    public void writeANoteFromATemplateSaveItCompletedAndTheChartShowsIt() {
        CreateNotesActivity writer = writer(MainActivityTest.fromScheduleMenu("Doe, Ann", R.id.txt_creatanote), "SOAP Note");
        // The Family History block is filled in beforehand from the patient's record.
        assertTrue(visibleText(block(writer, "Family History")).contains("Father: hypertension"));
        text(writer, "Chief Complaint").setText("Headache for three days\nworse in the morning");
        option(writer, "Symptoms", "Headache").performClick();
        option(writer, "Symptoms", "Fever").performClick();
        option(writer, "General Appearance", "Ill appearing").performClick();
        option(writer, "Diagnosis", "Upper respiratory infection").performClick();
        option(writer, "Procedures", "99213 Office visit, established, low").performClick();
        save(writer, R.id.txt_completed);

        Map<String, String> note = newestNote("1001");
        assertEquals("Completed", note.get("NoteStatus"));
        assertEquals("2001", note.get("AppID"));
        // The checked options are stored as item IDs 1201, 1203 and 1302, the diagnosis as code
        // J06.9, and the procedure as CPTID 501.
        assertEquals(new TreeSet<>(List.of("1201", "1203", "1302")), held("noteValues", "ItemID", note.get("NoteID")));
        assertEquals(new TreeSet<>(List.of("J06.9")), held("noteDiagnoses", "Code", note.get("NoteID")));
        assertEquals(new TreeSet<>(List.of("501")), held("noteProcedures", "CPTID", note.get("NoteID")));

        ViewChartActivity chart = ViewChartWebviewActivityTest.chart(MainActivityTest.scheduleRow("Doe, Ann", R.id.txt_viewchart));
        View row = ViewChartWebviewActivityTest.row(chart, 0);
        assertEquals("SOAP Note", ((TextView) row.findViewById(R.id.txt_TempletName)).getText().toString());
        assertEquals("Completed", ((TextView) row.findViewById(R.id.txt_Status)).getText().toString());
        row.performClick();
        String html = nextStarted(chart).getStringExtra("htmltext");
        // Line breaks become "<br />", and the symptoms are listed alphabetically, separated by
        // commas.
        assertTrue(html, html.contains("<b>Chief Complaint:</b> Headache for three days<br />worse in the morning"));
        assertTrue(html, html.contains("<b>Symptoms:</b> Fever, Headache"));
        assertTrue(html, html.contains("<b>General Appearance:</b> Ill appearing"));
        assertTrue(html, html.contains("J06.9 Upper respiratory infection") && html.contains("99213 Office visit"));
    }

    @Test
    public void signingWhileWritingWithASignatureOnFileSignsAtOnce() {
        CreateNotesActivity writer = writer(MainActivityTest.fromScheduleMenu("Doe, Ann", R.id.txt_creatanote), "Telephone Encounter");
        option(writer, "Advice Given", "Rest and fluids").performClick();
        signFromSaveDialog(writer);
        // With a signature on file, no pad is shown and the writer closes right after the
        // confirmation.
        waitFor(writer::isFinishing);

        Map<String, String> note = newestNote("1001");
        assertEquals("Signed", note.get("NoteStatus"));
        assertEquals(new TreeSet<>(List.of("3201")), held("noteValues", "ItemID", note.get("NoteID")));
        Map<String, String> signature = server.data().first("noteSignatures", "NoteID", note.get("NoteID"));
        assertEquals("101", signature.get("PhyID"));
        // The note's signature is made by physician 101 and carries the same image data as the
        // signature on file.
        assertEquals(server.data().first("phySignatures", "PhyID", "101").get("ImageData"), signature.get("ImageData"));
    }

    @Test
    public void signingWhileWritingWithoutASignatureOnFileSendsAndKeepsThePadsDrawing() throws Exception {
        signIn();
        // Deleting physician 101's stored signature makes signing go through the pad.
        server.data().delete("phySignatures", r -> "101".equals(r.get("PhyID")));
        CreateNotesActivity writer = writer(MainActivityTest.scheduleRow("Doe, Ann", R.id.txt_creatanote), "Telephone Encounter");
        text(writer, "Reason for Call").setText("Dizzy since this morning");
        File earlier = new File(writer.getExternalCacheDir(), "MDConnect/sign/01_2020_01_01_1.jpg");   // an earlier signature
        earlier.getParentFile().mkdirs();
        // The earlier file holds only the PNG signature bytes, so it would count as a PNG entry if
        // it were sent.
        Files.write(earlier.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        signFromSaveDialog(writer);
        signOnThePad();
        waitFor(writer::isFinishing);

        Map<String, String> note = newestNote("1001");
        Map<String, String> signature = server.data().first("noteSignatures", "NoteID", note.get("NoteID"));
        assertEquals("Signed", note.get("NoteStatus"));
        // A new file name is two digits, then a four-digit year, two digits, more digits and
        // underscores, and ends in .jpg.
        assertTrue(signature.get("FileName"), signature.get("FileName").matches("\\d\\d_\\d{4}_\\d\\d_[\\d_]+\\.jpg"));
        // The zip holds exactly one PNG entry, named as FileName, so the earlier signature file is
        // not sent.
        assertEquals(List.of(signature.get("FileName")), pngEntries(signature.get("ImageData")));
        // The drawn signature also becomes the physician's signature on file.
        assertEquals(signature.get("ImageData"), server.data().first("phySignatures", "PhyID", "101").get("ImageData"));
    }

    @Test
    public void withoutSignRightsSignIsNotOfferedAndAnUntouchedNoteSavesPending() {
        signInAsPatel();
        CreateNotesActivity writer = writer(MainActivityTest.scheduleRow("Brooks, Linda", R.id.txt_creatanote), "Telephone Encounter");
        Dialog dialog = saveDialog(writer);
        // Without sign rights, the Sign entry is GONE.
        assertEquals(View.GONE, dialog.findViewById(R.id.txt_Sign).getVisibility());
        dialog.findViewById(R.id.txt_pending).performClick();
        waitFor(writer::isFinishing);

        Map<String, String> note = newestNote("1005");
        assertEquals("Pending", note.get("NoteStatus"));
        assertEquals("102", note.get("CreatedBy"));
        // An untouched note stores no item values and no header texts, and is recorded as created
        // by 102.
        assertTrue(held("noteValues", "ItemID", note.get("NoteID")).isEmpty());
        assertTrue(held("noteTexts", "HeaderID", note.get("NoteID")).isEmpty());
    }

    @Test
    public void aSaveTheServerRefusesLeavesTheWriterOpenWithItsMessage() {
        CreateNotesActivity writer = writer(MainActivityTest.fromScheduleMenu("Doe, Ann", R.id.txt_creatanote), "Telephone Encounter");
        // Deleting template row 3 after the writer has loaded is what makes the server refuse the
        // save.
        server.data().delete("noteTemplates", r -> "3".equals(r.get("TemplateID")));
        saveDialog(writer).findViewById(R.id.txt_completed).performClick();
        waitFor(() -> writer.getString(R.string.FailedtoCreateNotePleasetryLater).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(writer.isFinishing());
        // The count stays at two, so the refused save added no note row.
        assertEquals(2, server.data().select("notes", "PatID", "1001").size());
    }
}
