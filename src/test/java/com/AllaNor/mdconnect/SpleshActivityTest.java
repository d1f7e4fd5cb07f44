package com.AllaNor.mdconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.activity.LoginActivity;
import com.AllaNor.MDConnectLib.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class SpleshActivityTest extends AppTest {

    /** Launches the splash, lets its 2 s delay pass, and returns the screen it started (or null). */
    private static Intent route() {
        SpleshActivity splash = Robolectric.buildActivity(SpleshActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void routesToLoginUntilSignedInThenToTheSchedule() {
        assertEquals(LoginActivity.class.getName(), route().getComponent().getClassName());
        signIn();
        assertEquals(MainActivity.class.getName(), route().getComponent().getClassName());
    }

    @Test
    public void newerStoreVersionShowsTheUpdateDialogAndNoRoute() {
        server.data().setStoreVersion("com.AllaNor.mdconnect", "2.9.0");
        assertNull(route());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
