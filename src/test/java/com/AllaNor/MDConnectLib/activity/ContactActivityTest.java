/*
 * A Robolectric test of the contact form, opened from the drawer. send() fills the name, phone and
 * comments, taps Send, and returns whatever toast appears at once. This lets each blank-field
 * message be checked in turn before a valid message is sent and read back from the stub server's
 * contactMessages table.
 */
package com.AllaNor.MDConnectLib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.fragment.NavigationDrawerFragmentTest;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ContactActivityTest extends AppTest {

    /** Fills the form and taps Send; returns the toast it shows at once (null when none). */
    private static String send(ContactActivity contact, String name, String phone, String comments) {
        // Clearing the toasts means a null result shows that this tap raised no toast, not that an
        // older toast was found.
        ShadowToast.reset();
        ((EditText) contact.findViewById(R.id.txt_name)).setText(name);
        ((EditText) contact.findViewById(R.id.txt_phone)).setText(phone);
        ((EditText) contact.findViewById(R.id.txt_comments)).setText(comments);
        contact.findViewById(R.id.btn_send).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theFormIsCheckedThenTheMessageIsKept() {
        ContactActivity contact = launch(ContactActivity.class,
            NavigationDrawerFragmentTest.fromDrawer(R.id.ll_contact));

        // A name of spaces only counts as empty, and so do comments of a single space.
        assertEquals(contact.getString(R.string.PleaseenterName), send(contact, "  ", "2175550199", "Call me"));
        assertEquals(contact.getString(R.string.PleaseenterPhoneNumber), send(contact, "Jo Reyes", "", "Call me"));
        assertEquals(contact.getString(R.string.PleaseenterComments), send(contact, "Jo Reyes", "2175550199", " "));
        // None of the refused sends reached the server.
        assertFalse(server.calls().contains("SavePCContactInfo"));

        // The padded name is stored trimmed, as the ContactName check below shows.
        send(contact, " Jo Reyes ", "2175550199", "The schedule does not refresh.");
        waitFor(() -> contact.getString(R.string.Messagesendsuccessfully).equals(ShadowToast.getTextOfLatestToast()));

        // Rows are filed under the signed-in user name. The account 5001 and the app name come
        // from the login, not from the form.
        List<Map<String, String>> kept = server.data().select("contactMessages", "UserName", "jcarter");
        assertEquals(1, kept.size());
        assertEquals("Jo Reyes", kept.get(0).get("ContactName"));
        assertEquals("2175550199", kept.get(0).get("PhoneNo"));
        assertEquals("The schedule does not refresh.", kept.get(0).get("MessageBody"));
        assertEquals("5001", kept.get(0).get("AccID"));
        assertEquals("MDConnect", kept.get(0).get("AppName"));
    }
}
