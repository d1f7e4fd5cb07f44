/*
 * Opens the FAQ screen from the drawer and reads the laid-out list as text. It checks the first
 * entry with its answer and date, the order of two later questions, and that a question belonging
 * to another app is absent.
 */
package com.AllaNor.MDConnectLib.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.fragment.NavigationDrawerFragmentTest;

import org.junit.Test;

public class FaqsActivityTest extends AppTest {

    @Test
    public void theAppsQuestionsAreListedWithTheirAnswers() {
        FaqsActivity faqs = launch(FaqsActivity.class, NavigationDrawerFragmentTest.fromDrawer(R.id.ll_faq));
        RecyclerView rows = faqs.findViewById(R.id.rcy_faqs);
        waitFor(() -> rows.getAdapter() != null);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        String text = visibleText(rows);

        // Each entry reads as question, answer and date on separate lines; the first entry's date
        // must be 90 days before the stub's today.
        assertTrue(text, text.startsWith("How do I see another day's schedule?\n"
            + "Tap a date in the strip above the schedule, or use Go to Date to pick any day.\n"
            + server.data().today().minusDays(90) + "\n"));
        int signIn = text.indexOf("Why can't I sign in on a new device?");
        // Requiring signIn > 0 means that question was found and is not first; the note-signing
        // question must come after it.
        assertTrue(text, signIn > 0 && text.indexOf("How do I sign a note?") > signIn);
        assertFalse(text, text.contains("How do I book a visit online?")); // another app's
    }
}
