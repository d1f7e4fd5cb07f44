package com.AllaNor.MDConnectLib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The patient record, opened with "My Record" from the details screen. Robolectric has no print
 * framework: AppTest's print shadows stand in for the device's part (the web view's print adapter
 * names the page it prints, the print manager keeps the jobs it is handed).
 */
@Config(qualifiers = "large", shadows = {AppTest.PrintableWebView.class, AppTest.PrintJobs.class})
public class MyRecordActivityTest extends AppTest {

    @Before
    public void noPrintJobYet() {
        PrintJobs.jobs.clear();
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
        assertEquals("MDConnect Document", PrintJobs.jobs.get(0)[0]);
        assertEquals(url, ((Page) PrintJobs.jobs.get(0)[1]).page);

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
