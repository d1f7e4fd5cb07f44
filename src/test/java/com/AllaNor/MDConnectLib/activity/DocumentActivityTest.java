/*
 * Checks the document screen for a patient chosen from the schedule. Documents are listed newest
 * first, and each opens in Document_ViewActivity according to its type: an image goes to the image
 * view, a PDF to the PDF view, and a Word file is handed to another app through a content URI.
 * Leaving the list deletes the download folder. The static helpers are meant to be shared:
 * loadedList waits for a given row count and lays the list out, open taps a row by title and
 * launches the viewer it starts, seedFile reads the server's seed bytes, and downloads names the
 * folder that opened files are written to. The second test checks that a document id not paired
 * with the patient is refused.
 */
package com.AllaNor.MDConnectLib.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DocumentActivityTest extends AppTest {

    /** The list's rows once loaded, laid out. */
    static RecyclerView loadedList(android.app.Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.rcy_doc);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // A RecyclerView creates no child views until it is measured and laid out; a 1080 by 5000
        // box is tall enough for every row to exist as a child that can be read and tapped.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** Taps the row showing that title and starts the viewer it asks for. */
    static Document_ViewActivity open(android.app.Activity activity, RecyclerView list, String title) {
        // Only laid-out children are searched, so loadedList must run first; a title that matches
        // no row fails with an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleText(list.getChildAt(i)).contains(title)) {
                list.getChildAt(i).performClick();
                return launch(Document_ViewActivity.class, nextStarted(activity));
            }
        }
        throw new AssertionError("no row " + title);
    }

    static byte[] seedFile(String name) throws Exception {
        // The path is relative to the directory the tests run from, so the comparison reads the
        // same files the stub server serves.
        return Files.readAllBytes(Paths.get("stubs/server/seed/documents", name));
    }

    static File downloads(android.app.Activity activity) {
        // Opened files land under the external cache, in a folder named by the app_name string,
        // then Download; the tests compare files there and check that the folder is gone after
        // leaving.
        return new File(activity.getExternalCacheDir(), activity.getString(R.string.app_name) + "/Download");
    }

    @Test
    public void patientsDocumentsListedOpenedByTypeAndRemovedOnLeaving() throws Exception {
        Intent intent = MainActivityTest.fromScheduleMenu("Doe, Ann", R.id.txt_viewdocument);
        DocumentActivity documents = launch(DocumentActivity.class, intent);
        RecyclerView list = loadedList(documents, 3);
        String text = visibleText(list);
        assertTrue(text, text.indexOf("Chest X-ray") < text.indexOf("Lipid panel"));   // newest first
        assertTrue(text, text.contains("Cardiology referral"));
        // Each row shows a date, and the seeded documents carry the stub's today.
        assertTrue(text, text.contains(server.data().today().toString()));

        Document_ViewActivity image = open(documents, list, "Chest X-ray");
        waitFor(() -> image.imgview.getDrawable() != null);
        assertEquals(View.VISIBLE, image.imgview.getVisibility());
        assertEquals(View.GONE, image.pdfView.getVisibility());
        // The image is saved under a name that carries its document id, 5001, and must be
        // byte-equal to the seeded scan.
        assertArrayEquals(seedFile("scan.png"), Files.readAllBytes(new File(downloads(image), "xray_5001.png").toPath()));

        Document_ViewActivity pdf = open(documents, list, "Lipid panel");
        waitFor(() -> pdf.pdfView.getFile() != null);
        assertEquals(View.VISIBLE, pdf.pdfView.getVisibility());
        assertArrayEquals(seedFile("lab-report.pdf"), Files.readAllBytes(pdf.pdfView.getFile().toPath()));

        Document_ViewActivity office = open(documents, list, "Cardiology referral");
        // For a Word document the viewer shows nothing itself: it finishes and starts a view
        // intent for another app.
        waitFor(office::isFinishing);
        Intent view = shadowOf(office).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/msword", view.getType());
        assertEquals("content", view.getData().getScheme());               // a file:// address is refused from Android 7
        // Without the read grant flag, the receiving app could not open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the URI through the resolver checks that its provider reports the file's
        // display name and its size, which equals the seed file's byte length.
        try (Cursor shared = office.getContentResolver().query(view.getData(), null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals("referral_5003.docx", shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(seedFile("referral.docx").length, shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertArrayEquals(seedFile("referral.docx"), Files.readAllBytes(new File(downloads(office), "referral_5003.docx").toPath()));

        // Back finishes the list and removes the whole download folder, so files opened above do
        // not outlive the screen.
        documents.findViewById(R.id.txt_back).performClick();
        assertTrue(documents.isFinishing());
        assertFalse(downloads(documents).exists());
    }

    @Test
    public void aDocumentIsHandedOnlyForItsOwnPatient() {
        signIn();
        // The intent is built directly rather than from a list row, so the viewer gets a patient
        // id and a document id that no row paired.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Document_ViewActivity.class)
                .putExtra("PatID", "1001").putExtra("GSDocID", "5004");     // Miller's X-ray
        Document_ViewActivity other = launch(Document_ViewActivity.class, intent);
        // The viewer must refuse with the no-document toast, keep the image view hidden, and write
        // no file.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(other.getString(R.string.Noanydocumentfound), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, other.imgview.getVisibility());
        assertFalse(new File(downloads(other), "xray_5004.png").exists());
    }
}
