/*
 * Checks that the settings screen, opened from the navigation drawer, answers its mail button with
 * a system chooser titled "Send mail". The chooser wraps a plain-text ACTION_SEND intent and is
 * taken from the intents the screen started.
 */
package com.AllaNor.MDConnectLib.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.fragment.NavigationDrawerFragmentTest;

import org.junit.Test;

public class SettigsActivityTest extends AppTest {

    @Test
    public void theMailButtonOffersTheAppsThatSendText() {
        SettigsActivity settings = launch(SettigsActivity.class,
            NavigationDrawerFragmentTest.fromDrawer(R.id.ll_setting));
        settings.findViewById(R.id.button).performClick();

        Intent chooser = nextStarted(settings);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send mail", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The send intent travels inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
    }
}
