/*
 * Checks the letter list screen in both of its layouts. With categories, letters appear in an
 * ExpandableListView and the flat list is hidden; without them, they appear in a flat RecyclerView
 * and the expandable list is hidden. In both cases tapping a letter starts EditPdfViewActivity.
 * openedLetter launches that screen and checks the letter id and title it was given, and the tests
 * then check the appointment and patient ids it carries.
 */
package com.AllaNor.MDConnectLib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class EditPdfActivityTest extends AppTest {

    /** The letter screen started from the letter list, opened; checks the extras it was handed. */
    private static EditPdfViewActivity openedLetter(EditPdfActivity list, String letterId, String title) {
        // The next started intent must target the letter view; any other target fails the class
        // name check before anything is launched.
        Intent intent = nextStarted(list);
        assertEquals(EditPdfViewActivity.class.getName(), intent.getComponent().getClassName());
        EditPdfViewActivity letter = launch(EditPdfViewActivity.class, intent);
        assertEquals(letterId, letter.LetterID);
        assertEquals(title, ((TextView) letter.findViewById(R.id.txt_title)).getText().toString());
        return letter;
    }

    @Test
    public void lettersGroupedByCategoryAndOneOpens() {
        Intent intent = MainActivityTest.fromScheduleMenu("Doe, Ann", R.id.txt_Document);
        EditPdfActivity list = launch(EditPdfActivity.class, intent);
        ExpandableListView groups = list.findViewById(R.id.exp_list);
        waitFor(() -> groups.getExpandableListAdapter() != null);
        assertEquals(View.VISIBLE, groups.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.list_document).getVisibility());
        // There are three categories with Referrals first, and the second category holds two
        // letters.
        assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
        assertEquals("Referrals", groups.getExpandableListAdapter().getGroup(0));
        assertEquals(2, groups.getExpandableListAdapter().getChildrenCount(1));   // Work and School

        // Group 1 is expanded and the list laid out so its children exist as views. The packed
        // position for child 0 of group 1 becomes a flat position that counts headers and expanded
        // children: with group 0 collapsed, the headers sit at 0 and 1 and the child at 2.
        groups.expandGroup(1);
        groups.measure(0, 0);
        groups.layout(0, 0, 1080, 5000);
        int flat = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        groups.performItemClick(groups.getChildAt(flat), flat, 0);

        EditPdfViewActivity letter = openedLetter(list, "803", "Work Excuse");
        // The ids come from the schedule row the list was opened from, and the letter screen keeps
        // them.
        assertEquals("2001", letter.AppId);
        assertEquals("1001", letter.PatientId);
    }

    @Test
    public void lettersWithoutCategoriesAreAFlatList() {
        // Dr. Patel's device is locked at sign-in, so her login is stored as LoginActivity would store it
        SharedPreferenceUtils.getInstance().setLogin(RuntimeEnvironment.getApplication(), "apatel", "Patel#2024",
                "102", true, "5002", "https://api.clinic-portal.example/", "PC2045", "Patel, Anita", "Dose_Spot");
        // Launched directly with the patient and appointment ids as plain extras, for a physician
        // whose letters have no categories.
        EditPdfActivity list = launch(EditPdfActivity.class,
                new Intent().putExtra("PatientId", "1005").putExtra("AppId", "2101"));
        RecyclerView flat = list.findViewById(R.id.list_document);
        waitFor(() -> flat.getAdapter() != null);
        assertEquals(View.GONE, list.findViewById(R.id.exp_list).getVisibility());
        flat.measure(0, 0);
        flat.layout(0, 0, 1080, 5000);
        String text = visibleText(flat);
        // This physician's list holds three letters, and a letter title seen in the categorised
        // list must not appear.
        assertEquals(3, flat.getAdapter().getItemCount());
        assertTrue(text, text.contains("Medical Clearance Letter") && !text.contains("Work Excuse"));

        flat.getChildAt(0).performClick();
        // Tapping the first row opens letter 851 with its own title, so the id and title come from
        // the row that was tapped.
        openedLetter(list, "851", "Return to Work Note");
    }
}
