package com.AllaNor.MDConnectLib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.webkit.WebView;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The patient record, opened with "My Record" from the details screen. Robolectric has no print
 * framework: the two shadows below stand in for the device's part (the web view's print adapter
 * names the page it prints, the print manager keeps the job it is handed).
 */
@Config(qualifiers = "large", shadows = {MyRecordActivityTest.PrintingWebView.class, MyRecordActivityTest.PrintSpooler.class})
public class MyRecordActivityTest extends AppTest {

    /** The print adapter a web view gives for the page it shows. */
    static final class PageAdapter extends PrintDocumentAdapter {
        final String page;

        PageAdapter(String page) {
            this.page = page;
        }

        @Override
        public void onLayout(PrintAttributes o, PrintAttributes n, CancellationSignal c, LayoutResultCallback cb, Bundle b) {
        }

        @Override
        public void onWrite(PageRange[] p, ParcelFileDescriptor d, CancellationSignal c, WriteResultCallback cb) {
        }
    }

    @Implements(WebView.class)
    public static class PrintingWebView extends ShadowWebView {
        @Implementation
        protected PrintDocumentAdapter createPrintDocumentAdapter() {
            return new PageAdapter(getLastLoadedUrl());
        }
    }

    @Implements(PrintManager.class)
    public static class PrintSpooler {
        static String jobName;
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            jobName = name;
            adapter = documentAdapter;
            return null;
        }
    }

    @Before
    public void noPrintJobYet() {
        PrintSpooler.jobName = null;
        PrintSpooler.adapter = null;
    }

    /** Opens Ann Doe's details from her schedule row, taps "My Record" and waits for the record's answer. */
    private static MyRecordActivity openRecord() {
        Intent intent = ViewDetailActivityTest.detailsIntent(MainActivityTest.openSchedule(), "Doe, Ann");
        ViewDetailActivity details = launch(ViewDetailActivity.class, intent);
        details.findViewById(R.id.btn_myrecord).performClick();
        MyRecordActivity record = launch(MyRecordActivity.class, nextStarted(details));
        waitFor(() -> record.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        return record;
    }

    private static Intent emailed(MyRecordActivity record) {
        record.findViewById(R.id.btn_email).performClick();
        Intent chooser = shadowOf(record).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void showsPrintsAndMailsTheRecordPage() {
        String url = server.data().first("ccdRecords", "PatID", "1001").get("Url");
        MyRecordActivity record = openRecord();
        assertEquals(url, shadowOf(record.webView).getLastLoadedUrl());

        record.findViewById(R.id.btn_print).performClick();
        assertEquals("MDConnect Document", PrintSpooler.jobName);
        assertEquals(url, ((PageAdapter) PrintSpooler.adapter).page);

        Intent mail = emailed(record);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertEquals(url, mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void noRecordLoadsNothing() {
        server.data().delete("ccdRecords", r -> "1001".equals(r.get("PatID")));
        MyRecordActivity record = openRecord();
        assertTrue(server.calls().contains("getCCDURI"));
        assertNull(shadowOf(record.webView).getLastLoadedUrl());
        assertEquals("", emailed(record).getStringExtra(Intent.EXTRA_TEXT));
    }
}
