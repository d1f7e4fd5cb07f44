/*
 * Opens a lab result document the way the order's result list does. openResult launches
 * ViewTestOrderActivity for order 1 of visit 2001, taps the row whose name matches, and returns
 * the intent that tap started. A PDF result is written to a file and shown in the PDF view instead
 * of the report. The PDF file is deleted once the activity is destroyed. Any other result fills
 * the report screen's fields from the seeded labReports row.
 */
package com.AllaNor.MDConnectLib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.format.DateTimeFormatter;

/** A lab result document, opened from the result list of an order (ViewTestOrderActivity). */
public class PatientTestResultActivityTest extends AppTest {

    /** Signs in, lists the results of Ann Doe's order 1 as the order row's View does, and taps the document. */
    private static Intent openResult(String fileName) {
        signIn();
        Bundle bundle = new Bundle();
        bundle.putString("AppID", "2001");
        bundle.putString("PatID", "1001");
        bundle.putString("TestID", "1");
        ViewTestOrderActivity results = launch(ViewTestOrderActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), ViewTestOrderActivity.class).putExtras(bundle));
        // Rows exist only after the adapter is set and the list is laid out by laidOut, so both
        // happen before the rows are searched.
        waitFor(() -> results.rcy_doc.getAdapter() != null);
        ViewDetailsPhoneActivityTest.laidOut(results);
        for (int i = 0; i < results.rcy_doc.getChildCount(); i++) {
            View row = results.rcy_doc.getChildAt(i);
            // The file name must equal the row's text exactly. No match ends the test with an
            // AssertionError below.
            if (((TextView) row.findViewById(R.id.txt_docname)).getText().toString().equals(fileName)) {
                row.performClick();
                return nextStarted(results);
            }
        }
        throw new AssertionError("no document " + fileName);
    }

    @Test
    public void aPdfResultIsUnpackedAndShownThenRemoved() throws Exception {
        // A controller is built here, not launch, so the test can later drive pause, stop and
        // destroy itself.
        ActivityController<PatientTestResultActivity> controller =
            Robolectric.buildActivity(PatientTestResultActivity.class, openResult("LipidPanel.pdf")).setup();
        PatientTestResultActivity activity = controller.get();
        // getFile stays null until the unpacked PDF has been written and handed to the view.
        waitFor(() -> activity.pdfView.getFile() != null);
        assertTrue(activity.pdfView.isShown());
        assertFalse(activity.mScrollView.isShown());

        File pdf = activity.pdfView.getFile();
        assertTrue(pdf.getName().endsWith(".pdf"));
        // ISO_8859_1 maps each byte to one char. The binary file therefore reads without loss, and
        // the header and the text line can be searched as substrings.
        String content = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(content.startsWith("%PDF-"));
        assertTrue(content, content.contains("(LDL 96 mg/dL)"));

        controller.pause().stop().destroy();
        // The unpacked file exists only while the screen lives.
        assertFalse(pdf.exists());
    }

    @Test
    public void aReportResultFillsTheReportScreen() {
        PatientTestResultActivity a = launch(PatientTestResultActivity.class, openResult("HemoglobinA1c.hl7"));
        // mCreatedon filling up serves as the sign that the report has been bound.
        waitFor(() -> text(a, R.id.mCreatedon).length() > 0);
        assertTrue(a.mScrollView.isShown());
        assertFalse(a.pdfView.isShown());
        // The observation and status-change dates are expected as today's date in MM/dd/yyyy.
        String today = server.data().today().format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));

        // The name reads last then first, while the primary physician keeps a comma form and the
        // provider name reads first then last.
        assertEquals("Doe Ann", text(a, R.id.mName));
        assertEquals("12 Oak Street", text(a, R.id.mStreet));
        assertEquals("Springfield, IL 62701", text(a, R.id.mCitystatezip));
        assertEquals("MRN1001", text(a, R.id.mDisID));
        assertEquals("Carter, James", text(a, R.id.mPrimaryphy));
        assertEquals("James Carter", text(a, R.id.mProviderName));
        assertEquals(a.getString(R.string.Final), text(a, R.id.mOrdeResultStatus));
        assertEquals(a.getString(R.string.Resultcompleteandverified), text(a, R.id.mObservResultStatus));
        assertEquals(today, text(a, R.id.mObservationDate));
        assertEquals(today, text(a, R.id.mResultsRptStatusChngDateTime));
        assertEquals("Blood", text(a, R.id.mSpecimenSourceNameOrCode));
        assertEquals("Venous Left arm", text(a, R.id.mSpecimenObtained));
        assertEquals("4548-4", text(a, R.id.mLOINCCode));
        assertEquals("4.0-5.6", text(a, R.id.mReferencesRange));
        assertEquals("H", text(a, R.id.mAbnormalFlags));
        assertEquals("QD-240117-0042", text(a, R.id.mAccessionNumber));
        assertEquals("Quest Diagnostics Springfield 400 Laboratory Way Springfield IL 62703", text(a, R.id.mFooterAddress));
    }

    @Test
    public void aReportWhoseSpecimenIsNotReceivedYetShowsTheRest() {
        // With the specimen's received time blanked, that field stays empty while the rest of the
        // report still fills.
        server.data().first("labReports", "TRDocID", "9002").put("SpecimenReceivedDateTime", "");
        PatientTestResultActivity a = launch(PatientTestResultActivity.class, openResult("HemoglobinA1c.hl7"));
        waitFor(() -> text(a, R.id.mCreatedon).length() > 0);
        assertEquals("", text(a, R.id.mSpecimenReceivedDateTime));
        assertEquals("4548-4", text(a, R.id.mLOINCCode));
    }
}
