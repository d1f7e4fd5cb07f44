/*
 * Robolectric tests of the visit documents screen. One test reaches it as a user does, through the
 * video button on a schedule row and then the call's documents button. The other launches it
 * directly with a patient id and a visit id. Both work against the stub server's seeded data, read
 * and changed through server.data(). They check which documents are listed, that an opened one
 * shows the seeded PDF byte for byte, and the toast shown when the visit has none.
 */
package com.AllaNor.MDConnectLib.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

public class VisitDocumentActivityTest extends AppTest {

    /** From the video button of the patient's schedule row, then the video call's documents button. */
    private static VisitDocumentActivity fromVideoCall(String patient) {
        MainActivity main = MainActivityTest.openSchedule();
        MainActivityTest.row(main, patient).findViewById(R.id.img_calling).performClick();
        // Each screen is built from the intent that the previous click started, so it gets the
        // extras that the tapped row and call put there.
        VideoCallingActivity call = launch(VideoCallingActivity.class, nextStarted(main));
        call.findViewById(R.id.img_ViewDoc).performClick();
        return launch(VisitDocumentActivity.class, nextStarted(call));
    }

    @Test
    public void onlyTheVisitsDocumentsAreListedAndOpen() throws Exception {
        // The row is changed before the screen opens so the screen reads the edited data, and the
        // list must still show a document whose add date is blank.
        server.data().update("documents", r -> "5008".equals(r.get("GSDocID")), clinicstub.Data.row("AddDate", ""));  // no date
        VisitDocumentActivity visit = fromVideoCall("Garcia, Maria");
        // 2003 is the visit id that the schedule row for Garcia, Maria carries through the call
        // into this screen.
        assertEquals("2003", visit.AppId);
        // Two rows are expected: the visit's two documents checked below, and not the patient's
        // other documents.
        RecyclerView list = DocumentActivityTest.loadedList(visit, 2);
        String text = visibleText(list);
        assertTrue(text, text.contains("Medication list photo") && text.contains("Headache diary"));
        assertFalse(text, text.contains("Neurology referral"));          // hers, of another visit

        Document_ViewActivity pdf = DocumentActivityTest.open(visit, list, "Headache diary");
        // The PDF view gets its file only after the download finishes in the background, so the
        // file is read only once it is set.
        waitFor(() -> pdf.pdfView.getFile() != null);
        assertArrayEquals(DocumentActivityTest.seedFile("lab-report.pdf"), Files.readAllBytes(pdf.pdfView.getFile().toPath()));

        visit.onBackPressed();
        // Leaving the screen must remove the downloads folder it used.
        assertFalse(DocumentActivityTest.downloads(visit).exists());
    }

    @Test
    public void aVisitWithoutDocumentsSaysSoThoughThePatientHasSome() {
        // Signing in is needed here because this screen is launched directly rather than through
        // openSchedule().
        signIn();
        VisitDocumentActivity visit = launch(VisitDocumentActivity.class,
                new Intent().putExtra("PatID", "1005").putExtra("AppId", "2006"));
        // The toast appears only after the server's answer, so the test waits for it rather than
        // reading it at once.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No any document found.", ShadowToast.getTextOfLatestToast());
        // With no documents, no adapter is ever set on the list.
        assertNull(((RecyclerView) visit.findViewById(R.id.rcy_doc)).getAdapter());
    }
}
