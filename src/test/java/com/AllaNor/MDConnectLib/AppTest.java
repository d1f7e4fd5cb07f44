package com.AllaNor.MDConnectLib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import com.AllaNor.MDConnectLib.activity.LoginActivity;

import clinicstub.ClinicServer;

/**
 * Base of the app's tests: each test runs against a fresh web-service replacement (stubs/server) on
 * 127.0.0.1:443, which the build's hosts file and trust store make the app's hosts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ClinicServer server;

    @Before
    public void startServer() throws Exception {
        server = ClinicServer.start(443);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: the app's AsyncTasks work on real threads. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one, and returns the intent it started. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts (created, started, resumed, visible) the activity the intent names, as Android would. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Signs in through LoginActivity as a user would, and accepts the user agreement on its screen;
     * returns the intent of the screen that follows (MainActivity).
     */
    public static Intent signIn(String user, String password) {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((android.widget.EditText) login.findViewById(R.id.edt_user)).setText(user);
        ((android.widget.EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Intent next = nextStarted(login);
        if (!next.getComponent().getClassName().endsWith("UserAgreementActivity")) {
            return next;
        }
        android.app.Activity agreement = Robolectric.buildActivity(
                com.AllaNor.MDConnectLib.activity.UserAgreementActivity.class, next).setup().get();
        ((android.widget.CheckBox) agreement.findViewById(R.id.chk_agree)).setChecked(true);
        agreement.findViewById(R.id.txt_save).performClick();
        return nextStarted(agreement);
    }

    /** Signs in as the seed's first physician (stubs/server/seed, jcarter, physician 101). */
    public static Intent signIn() {
        return signIn("jcarter", "Carter#2024");
    }

    /** Every text that the view tree shows, one line each. */
    public static String visibleText(View view) {
        StringBuilder out = new StringBuilder();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(visibleText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
