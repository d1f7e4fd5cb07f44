/*
 * Robolectric tests of the navigation drawer on the schedule screen. They check that each item
 * starts its screen and leaves the drawer closed. They check that logout signs the device out both
 * on the stub server and in the stored preferences. With the server stopped, logout must leave the
 * user signed in. tapInDrawer opens the drawer with the toolbar button and lets the slide finish
 * before tapping; fromDrawer builds on it so that other tests can reach a screen through the
 * drawer.
 */
package com.AllaNor.MDConnectLib.fragment;

import static com.AllaNor.MDConnectLib.activity.MainActivityTest.openSchedule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.activity.AddAppointment;
import com.AllaNor.MDConnectLib.activity.ContactActivity;
import com.AllaNor.MDConnectLib.activity.DemographyActivity;
import com.AllaNor.MDConnectLib.activity.FaqsActivity;
import com.AllaNor.MDConnectLib.activity.LoginActivity;
import com.AllaNor.MDConnectLib.activity.MainActivity;
import com.AllaNor.MDConnectLib.activity.NotificationActivity;
import com.AllaNor.MDConnectLib.activity.PatientSearchActivity;
import com.AllaNor.MDConnectLib.activity.SettigsActivity;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;
import com.AllaNor.mdconnect.SpleshActivityTest;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NavigationDrawerFragmentTest extends AppTest {

    /**
     * Lets the drawer's slide run to its end: a second of frames. The slide moves on in
     * computeScroll(), which a device's frame drawing calls and Robolectric's does not.
     */
    private static void settle(DrawerLayout drawer) {
        // Each pass advances the looper clock by one 16 ms frame and then lets the drawer move by
        // the time that has passed; 60 passes give about 0.96 s.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** Opens the drawer from the toolbar's button and taps the item. */
    private static void tapInDrawer(MainActivity main, int item) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.img_drawer).performClick();
        settle(drawer);
        // The drawer opens from the end edge, and the item is tapped only once the drawer is fully
        // open.
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        main.findViewById(item).performClick();
    }

    /** Signs in, opens the drawer on the schedule, taps the item and returns the intent it started. */
    public static Intent fromDrawer(int item) {
        MainActivity main = openSchedule();
        tapInDrawer(main, item);
        return nextStarted(main);
    }

    @Test
    public void eachItemOpensItsScreenAndClosesTheDrawer() {
        // The items and screens arrays are paired by index, so a new item needs its screen at the
        // same position.
        int[] items = {R.id.ll_SearchPatient, R.id.ll_Demography, R.id.ll_addappointment, R.id.ll_notification,
            R.id.ll_faq, R.id.ll_contact, R.id.ll_setting};
        Class<?>[] screens = {PatientSearchActivity.class, DemographyActivity.class, AddAppointment.class,
            NotificationActivity.class, FaqsActivity.class, ContactActivity.class, SettigsActivity.class};
        // One schedule screen serves every item in turn, so each pass also proves the drawer opens
        // again after the previous item closed it.
        MainActivity main = openSchedule();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        for (int i = 0; i < items.length; i++) {
            tapInDrawer(main, items[i]);
            // The started intent is taken before settling, because settle() is what lets the
            // closing slide run to its end.
            Intent next = nextStarted(main);
            settle(drawer);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // isDrawerVisible is stricter than isDrawerOpen: it is false only once no part of the
            // drawer shows.
            assertFalse(screens[i].getSimpleName(), drawer.isDrawerVisible(GravityCompat.END));
        }
    }

    /** Where the splash screen goes once its version check and delay are over. */
    private static String splashRoute() {
        return SpleshActivityTest.route().getComponent().getClassName();
    }

    @Test
    public void logoutSignsThisDeviceOutAndTheSplashThenAsksForLogin() {
        splashRoute(); // the app's first start: its first-start clean-up is over before the sign-in
        MainActivity main = openSchedule();
        Context app = RuntimeEnvironment.getApplication();
        // The device token is read before logout so that the device's row on the server can be
        // found afterwards.
        String token = SharedPreferenceUtils.getInstance().getDeviceToken(app);

        tapInDrawer(main, R.id.ll_logout);
        Intent next = nextStarted(main);

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals(app.getString(R.string.Successfullylogout), ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls().contains("LogoutUser"));
        // The server's data is read under the same lock that the server side holds while it reads
        // it.
        synchronized (server.data()) {
            Map<String, String> device = server.data().first("devices", "deviceToken", token);
            // Logout keeps the device row and its user name, and only marks the device as not
            // logged in.
            assertEquals("jcarter", device.get("UserName"));
            assertEquals("0", device.get("IsCurrLoggedIn"));
        }
        assertEquals("", SharedPreferenceUtils.getInstance().getLoginUser(app));
        assertEquals("", SharedPreferenceUtils.getInstance().getPassword(app));
        assertFalse(SharedPreferenceUtils.getInstance().getisLogin_DeviceDetails(app));
        // With the stored login cleared, the splash now routes to the login screen.
        assertEquals(LoginActivity.class.getName(), splashRoute());
    }

    @Test
    public void logoutWithoutAnAnswerKeepsTheUserSignedIn() {
        MainActivity main = openSchedule();
        Context app = RuntimeEnvironment.getApplication();
        // The server is stopped before the tap, so the logout request gets no answer.
        server.stop();

        tapInDrawer(main, R.id.ll_logout);
        // The failure toast comes from background work, so the test waits for that exact text.
        waitFor(() -> app.getString(R.string.PleaseTryagain).equals(ShadowToast.getTextOfLatestToast()));

        // A failed logout starts no screen and keeps the schedule open.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        assertEquals("jcarter", SharedPreferenceUtils.getInstance().getLoginUser(app));
        assertTrue(SharedPreferenceUtils.getInstance().getisLogin_DeviceDetails(app));
    }
}
