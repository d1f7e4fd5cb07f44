/*
 * Checks the lab order list opened from a schedule row's test order action. The screen reads
 * appointment 2001's id, shows two rows with their lab names, statuses and test, and the first row
 * offers Edit. labOrders and loadedList are static helpers for other tests that open this screen
 * directly.
 */
package com.AllaNor.MDConnectLib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;

import org.junit.Test;

public class LabResultActivityTest extends AppTest {

    /** The intent the schedule row's "Test order" builds (ScheduleAdapter). */
    static Intent labOrders(String patientId, String appId) {
        // The ids are nested in a Bundle stored under the extra key "bundle" rather than set as
        // plain extras, so this intent matches what the schedule row builds.
        Bundle bundle = new Bundle();
        bundle.putString("PatientId", patientId);
        bundle.putString("AppId", appId);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LabResultActivity.class);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    static RecyclerView loadedList(LabResultActivity activity) {
        // Waits only for the adapter to be set; callers that need the rows must also wait for the
        // child count, as the test below does.
        waitFor(() -> activity.rcy_labresult.getAdapter() != null);
        return activity.rcy_labresult;
    }

    @Test
    public void listsTheLabOrdersOfTheAppointment() {
        LabResultActivity activity = launch(LabResultActivity.class, MainActivityTest.fromScheduleMenu("Doe, Ann", R.id.txt_testorder));
        assertEquals("2001", activity.AppId);
        RecyclerView list = loadedList(activity);
        // Appointment 2001 has two lab orders, so two child rows are expected.
        waitFor(() -> list.getChildCount() == 2);
        String text = visibleText(list);
        assertTrue(text, text.contains("Quest Diagnostics"));
        assertTrue(text, text.contains("Result Received"));
        assertTrue(text, text.contains("Lipid panel with direct LDL"));
        assertTrue(text, text.contains("LabCorp"));
        assertTrue(text, text.contains("Pending"));
        assertEquals("Edit", ((TextView) list.getChildAt(0).findViewById(R.id.txt_edit)).getText().toString());
    }
}
