package com.AllaNor.MDConnectLib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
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

    /** The text of the activity's TextView with that id. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the TextView with that id inside the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Types the text into the activity's EditText with that id. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Lays the list out on a tall page, so that it makes a row for each item. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** Opens a picker field's list (dialog_listview), taps the row whose text is label and confirms. */
    public static void pick(View field, String label) {
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.textView12);
            if (label.equals(name.getText().toString())) {
                list.performItemClick(null, i, i);
            }
        }
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    /** Picks a day in the date picker the field opens. */
    public static void pickDay(View field, LocalDate day) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /*
     * Robolectric has no print framework: with @Config(shadows = {PrintJobs.class, PrintableWebView.class})
     * these stand in for the device's part (the web view's print adapter carries the page it prints, the
     * print manager keeps each job it is handed).
     */

    /** Stands in for the print service: keeps each job handed to PrintManager (its name and adapter). */
    @Implements(PrintManager.class)
    public static class PrintJobs {
        public static final List<Object[]> jobs = new ArrayList<>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            jobs.add(new Object[] {name, adapter});
            return null;
        }
    }

    /**
     * A WebView whose print adapter carries the page it shows: the data it was given, else the URL it loaded.
     * Data it is given counts as loaded on the main looper's next turn, as its client is told.
     */
    @Implements(WebView.class)
    public static class PrintableWebView extends ShadowWebView {
        @RealObject
        private WebView view;

        @Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            WebViewClient client = getWebViewClient();
            if (client != null) {
                new Handler(Looper.getMainLooper()).post(() -> client.onPageFinished(view, baseUrl));
            }
        }

        @Implementation
        protected PrintDocumentAdapter createPrintDocumentAdapter() {
            LoadDataWithBaseURL data = getLastLoadDataWithBaseURL();
            return new Page(data != null ? data.data : getLastLoadedUrl());
        }
    }

    /** The print adapter a PrintableWebView gives: page is what it prints. */
    public static final class Page extends PrintDocumentAdapter {
        public final String page;

        Page(String page) {
            this.page = page;
        }

        @Override
        public void onLayout(PrintAttributes old, PrintAttributes now, CancellationSignal cancel, LayoutResultCallback callback, Bundle extras) {
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancel, WriteResultCallback callback) {
        }
    }
}
