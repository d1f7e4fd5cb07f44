/*
 * Opens the notification screen from the drawer and checks what it shows once the
 * NotificationHistory answer arrives. The seeded notifications are listed newest first, with dates
 * relative to the server's today. An emptied table instead shows the no-data text.
 */
package com.AllaNor.MDConnectLib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.fragment.NavigationDrawerFragmentTest;

import org.junit.Test;

public class NotificationActivityTest extends AppTest {

    /** Opens the notifications from the drawer and waits for NotificationHistory's answer. */
    private static NotificationActivity openNotifications() {
        NotificationActivity screen = launch(NotificationActivity.class,
            NavigationDrawerFragmentTest.fromDrawer(R.id.ll_notification));
        RecyclerView rows = screen.findViewById(R.id.rcy_notification);
        waitFor(() -> rows.getAdapter() != null);
        // A fixed measure and layout attaches the rows, so visibleText can read them. 4000 pixels
        // leaves room for every seeded row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        return screen;
    }

    @Test
    public void theAppsNotificationsAreListedNewestFirst() {
        NotificationActivity screen = openNotifications();
        String text = visibleText(screen.findViewById(R.id.rcy_notification));

        // Yesterday's lab notice comes before the week-old maintenance notice. Each entry is its
        // text, then its date and time.
        assertEquals("A new lab result is available for Ann Doe.\n"
            + server.data().today().minusDays(1) + " 08:30 AM\n"
            + "The service will be down for maintenance on Sunday from 1 to 3 AM.\n"
            + server.data().today().minusDays(7) + " 04:00 PM\n", text);
        assertFalse(screen.findViewById(R.id.textView14).isShown());
    }

    @Test
    public void noNotificationsShowsTheNoDataText() {
        // The table is cleared under the data lock before the screen asks for it.
        synchronized (server.data()) {
            server.data().table("notifications").clear();
        }
        NotificationActivity screen = openNotifications();

        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rcy_notification)).getAdapter().getItemCount());
        View none = screen.findViewById(R.id.textView14);
        assertTrue(none.isShown());
        assertEquals(screen.getString(R.string.nodateavailable), visibleText(none).trim());
    }
}
