/*
 * Robolectric tests of the splash screen. After its store version check and a 2 s delay, it starts
 * the login screen, or the schedule once the user is signed in. When the store lists a newer
 * version it shows the update dialog instead, and when the store page cannot be read it still
 * starts the app. route() is public so that other tests can find where the splash goes. The last
 * test holds the server's data lock on another thread to show that creating the splash does not
 * wait for the store's answer.
 */
package com.AllaNor.mdconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SpleshActivityTest extends AppTest {

    /** Launches the splash and returns the screen it starts after the store check, or null. */
    public static Intent route() {
        return route(Robolectric.buildActivity(SpleshActivity.class).setup().get());
    }

    /** Lets the store check answer and the 2 s delay pass; returns the screen started, or null if the update dialog shows. */
    private static Intent route(SpleshActivity splash) {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Each try advances the main looper's clock by 500 ms, so four tries cover the 2 s
            // delay, while the store check answers on its own thread in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The wait ends on a started screen or on an AlertDialog; in the dialog case next[0]
            // stays null.
            return (next[0] = shadowOf(splash).getNextStartedActivity()) != null
                    || ShadowDialog.getLatestDialog() instanceof AlertDialog;
        });
        return next[0];
    }

    @Test
    public void routesToLoginUntilSignedInThenToTheSchedule() {
        // A fresh app with no stored login goes to the login screen.
        assertEquals(LoginActivity.class.getName(), route().getComponent().getClassName());
        signIn();
        assertEquals(MainActivity.class.getName(), route().getComponent().getClassName());
    }

    @Test
    public void newerStoreVersionShowsTheUpdateDialogAndNoRoute() {
        // The store is given a version that the test treats as newer than the installed app, so
        // the route must end on the dialog.
        server.data().setStoreVersion("com.AllaNor.mdconnect", "2.9.0");
        assertNull(route());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aStoreThatCannotBeReadLetsTheAppStart() {
        server.data().delete("storeVersions", r -> true);                 // the store page answers 404
        assertEquals(LoginActivity.class.getName(), route().getComponent().getClassName());
    }

    @Test
    public void theSplashIsNotHeldUpWhileTheStoreAnswers() throws Exception {
        CountDownLatch storeHeld = new CountDownLatch(1);
        CountDownLatch splashUp = new CountDownLatch(1);
        boolean[] splashWaited = new boolean[1];
        // The thread holds the data lock until the splash is up or 5 s pass; await returns false
        // on timeout, which marks that the splash waited.
        Thread store = new Thread(() -> {
            synchronized (server.data()) {          // the store page reads the data under this lock
                storeHeld.countDown();
                try {
                    splashWaited[0] = !splashUp.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        });
        store.start();
        // Waiting here makes sure the lock is already held when the splash is built.
        storeHeld.await();
        SpleshActivity splash = Robolectric.buildActivity(SpleshActivity.class).setup().get();
        splashUp.countDown();
        // Joining makes sure splashWaited is read only after the store thread has written it.
        store.join();
        assertFalse("the splash waited for the store's answer", splashWaited[0]);
        // Once the lock is free, the store check completes and the splash still routes to the
        // login screen.
        assertEquals(LoginActivity.class.getName(), route(splash).getComponent().getClassName());
    }
}
