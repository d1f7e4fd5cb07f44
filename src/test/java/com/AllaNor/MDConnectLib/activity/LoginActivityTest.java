/*
 * Exercises the sign-in screen through tryLogin, which starts a fresh screen, types the
 * credentials, taps Login and waits until either a toast or a started screen appears. A good login
 * must store the physician, account and display name values and the device flag, add a device row
 * on the server, and lead through the user agreement to the schedule. Each bad case must show its
 * own toast and start nothing. The last test covers the show-password box and remembered
 * credentials.
 */
package com.AllaNor.MDConnectLib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    /**
     * The application context, used to read string resources and stored preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Types the credentials, taps Login, and waits for the toast or the next screen. */
    private static LoginActivity tryLogin(String user, String password) {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.edt_user)).setText(user);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        // Clearing toasts first keeps a toast from an earlier attempt from ending the wait or
        // being read as this attempt's result.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        // Either outcome ends the wait: a toast means the login was refused, and a pending started
        // screen means it was accepted; peeking leaves the intent for the caller to take.
        waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    @Test
    public void goodCredentialsStoreLoginAndDeviceThenAgreementLeadsToSchedule() {
        LoginActivity login = tryLogin("jcarter", "Carter#2024");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance();
        assertEquals("101", prefs.getPhysicianId(app));
        assertEquals("PC1117", prefs.getAccountID(app));
        assertEquals("Carter, James", prefs.getServerUserName(app));
        assertTrue(prefs.getisLogin_DeviceDetails(app));
        // The server's devices table must now hold a row for this user, with the name compared
        // ignoring case.
        assertTrue(server.data().where("devices", d -> "jcarter".equalsIgnoreCase(d.get("UserName"))).size() > 0);

        // The agreement screen is built from the started intent itself, so it receives exactly
        // what the login screen passed.
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, next).setup().get();
        agreement.findViewById(R.id.txt_save).performClick();          // Done without "I agree": stays
        assertNull(shadowOf(agreement).getNextStartedActivity());
        ((CheckBox) agreement.findViewById(R.id.chk_agree)).setChecked(true);
        agreement.findViewById(R.id.txt_save).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(agreement).getNextStartedActivity().getComponent().getClassName());
        // Accepting the agreement stores that flag in preferences.
        assertTrue(prefs.getUserAcceptAggrement(app));
    }

    @Test
    public void refusesWrongPasswordLockedDeviceAndEmptyFields() {
        // Each case gives a user, a password and the expected toast: a wrong password, a locked
        // device, an empty user and an empty password.
        String[][] cases = {
                {"jcarter", "wrong", app.getString(R.string.PleasechecktheloginCredential)},
                {"apatel", "Patel#2024", app.getString(R.string.ThisdeviceislockedbyAdministratorPleasecontacttoAdmin)},
                {"", "Carter#2024", app.getString(R.string.PleaseenterUsername)},
                {"jcarter", "", app.getString(R.string.PleaseenterPassword)},
        };
        for (String[] c : cases) {
            LoginActivity login = tryLogin(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
        // After all four refusals the device flag must still be false.
        assertFalse(SharedPreferenceUtils.getInstance().getisLogin_DeviceDetails(app));
    }

    @Test
    public void showPasswordAndRememberMe() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        EditText password = login.findViewById(R.id.edt_password);
        // The input type is recorded before ticking show password, and ticking must change it.
        int hidden = password.getInputType();
        ((CheckBox) login.findViewById(R.id.chk_showpassword)).setChecked(true);
        assertFalse(hidden == password.getInputType());

        ((CheckBox) login.findViewById(R.id.chk_remember)).setChecked(true);
        ((EditText) login.findViewById(R.id.edt_user)).setText("apatel");
        password.setText("Patel#2024");
        login.findViewById(R.id.btn_login).performClick();   // stored, then refused: the device is locked
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // A new screen must open with both fields filled from what was remembered, even though
        // that login was refused.
        LoginActivity again = launch(LoginActivity.class, new Intent());
        assertEquals("apatel", ((EditText) again.findViewById(R.id.edt_user)).getText().toString());
        assertEquals("Patel#2024", ((EditText) again.findViewById(R.id.edt_password)).getText().toString());
    }
}
