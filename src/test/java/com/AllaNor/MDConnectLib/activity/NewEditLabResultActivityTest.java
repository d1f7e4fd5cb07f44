/*
 * Drives the lab order editor under Robolectric from start to finish. Each test signs in, opens
 * the order list for visit 2001 of patient 1001, and reaches the editor through the list's add
 * icon or a row's Edit. It then fills or changes fields through the same dialogs a user taps,
 * saves, and reads the stub server's labOrders and labOrderTests tables to check what was stored.
 * Order matters. The editor must be waited on until its test names arrive before any field is
 * picked. save clears the recorded toasts before clicking, so its wait ends on this save's toast
 * alone. Failure paths are made by altering server rows, or by stopping the server before a save
 * or a load.
 */
package com.AllaNor.MDConnectLib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewEditLabResultActivityTest extends AppTest {

    /** Signs in and opens the lab orders of Ann Doe's visit 2001 (two seeded orders: 1 sent to Quest, 2 pending at LabCorp). */
    private static LabResultActivity orders() {
        signIn();
        LabResultActivity list = launch(LabResultActivity.class, LabResultActivityTest.labOrders("1001", "2001"));
        RecyclerView rows = LabResultActivityTest.loadedList(list);
        // Both conditions are needed. With no models loaded, zero children equals zero models, so
        // the first test alone would pass at once. Waiting until every model has a child also lets
        // editOf find each row's view holder by adapter position.
        waitFor(() -> rows.getChildCount() == list.labResultModels.size() && rows.getChildCount() > 0);
        return list;
    }

    /** Opens the editor the way the list does (its add icon or a row's Edit) and waits for its data. */
    private static NewEditLabResultActivity editor(LabResultActivity list, View control) {
        // The list finishes itself when it starts the editor. The started intent is relaunched
        // here as a fresh activity, as the platform would do.
        control.performClick();
        Intent next = nextStarted(list);
        assertTrue(list.isFinishing());
        NewEditLabResultActivity editor = launch(NewEditLabResultActivity.class, next);
        // labTestNames_short stays null until the editor's data has arrived. Picking a lab or a
        // test before then would find no rows to tap.
        waitFor(() -> editor.labTestNames_short != null);
        return editor;
    }

    /** The Edit control of the row of the order with that TestID. */
    private static View editOf(LabResultActivity list, String testId) {
        for (int i = 0; i < list.labResultModels.size(); i++) {
            // Index i in labResultModels serves as the adapter position, so this relies on the
            // adapter showing the models in list order.
            if (list.labResultModels.get(i).getTestID().equals(testId)) {
                return list.rcy_labresult.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txt_edit);
            }
        }
        // Reached only when no loaded model carries that TestID.
        throw new AssertionError("no order " + testId);
    }

    /** Taps the field, the list row at that position in the picker dialog, then Confirm. */
    private static void pick(TextView field, int position) {
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list);
        // performItemClick needs a row view, so the adapter builds one for the position. The same
        // number is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The tests read the field only after Confirm, so the choice counts once the dialog is
        // confirmed.
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    /** The test check boxes shown for the chosen lab. */
    private static List<CheckBox> tests(NewEditLabResultActivity editor) {
        RecyclerView rcy = editor.findViewById(R.id.rcy_labname);
        // Idling the main looper runs pending layout and binding, so the children reflect the lab
        // just picked. Only attached children are collected, not every adapter item.
        shadowOf(Looper.getMainLooper()).idle();
        List<CheckBox> boxes = new ArrayList<>();
        for (int i = 0; i < rcy.getChildCount(); i++) {
            boxes.add(rcy.getChildAt(i).findViewById(R.id.checkBox1));
        }
        return boxes;
    }

    private static CheckBox test(NewEditLabResultActivity editor, String name) {
        // Returns the first box whose label equals the name exactly, and fails the test with an
        // AssertionError otherwise.
        for (CheckBox box : tests(editor)) {
            if (box.getText().toString().equals(name)) {
                return box;
            }
        }
        throw new AssertionError("no test " + name);
    }

    /** Picks a date and time with the field's date-then-time dialog. */
    private static void pickDate(TextView field, int year, int month, int day, int hour, int minute) {
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(year, month - 1, day);
        // DatePicker months are zero-based, hence month - 1 above: 2031, 3, 14 sets index 2, March
        // 14. The same OK id is then tapped again after the time is set, because the time picker
        // shows in the same dialog.
        dialog.findViewById(R.id.ok).performClick();
        TimePicker time = dialog.findViewById(R.id.time_picker);
        time.setHour(hour);
        time.setMinute(minute);
        dialog.findViewById(R.id.ok).performClick();
    }

    private static void save(NewEditLabResultActivity editor) {
        // Clearing the earlier toasts keeps a toast raised while loading from ending the wait
        // below at once.
        ShadowToast.reset();
        editor.findViewById(R.id.txt_save).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    private Map<String, String> order(String testId) {
        // Reads under the data object's monitor. The test takes the same lock when it changes a
        // row while the app runs.
        synchronized (server.data()) {
            return server.data().first("labOrders", "TestID", testId);
        }
    }

    private List<String> orderTests(String testId) {
        List<String> ids = new ArrayList<>();
        synchronized (server.data()) {
            // Collects the CTypeId of each labOrderTests row of the order, in the order select
            // returns them. The assertions compare them, in order, with a List.of.
            for (Map<String, String> r : server.data().select("labOrderTests", "TestID", testId)) {
                ids.add(r.get("CTypeId"));
            }
        }
        return ids;
    }

    @Test
    public void aNewOrderIsSavedAndListed() {
        LabResultActivity list = orders();
        NewEditLabResultActivity editor = editor(list, list.findViewById(R.id.img_add));
        // A new order starts on the first lab, Quest Diagnostics, with the order date already
        // filled.
        assertEquals("Quest Diagnostics", editor.mLabName.getText().toString());
        assertFalse(editor.mOrderDate.getText().toString().isEmpty());

        // Picking position 1 switches to LabCorp, which also replaces the test check boxes shown
        // below.
        pick(editor.mLabName, 1);
        assertEquals("LabCorp", editor.mLabName.getText().toString());
        test(editor, "Basic metabolic panel - Blood").performClick();
        test(editor, "Urinalysis complete panel - Urine").performClick();
        pick(editor.mPriority, 1);
        assertEquals("Stat (Highest Priority)", editor.mPriority.getText().toString());
        pickDate(editor.mTestDate, 2031, 3, 14, 14, 45);
        // 14:45 on 14 March 2031 is shown as day/month/year with a 12-hour clock, 02:45 PM. It is
        // stored below as 2031-03-14T14:45:00.
        assertEquals("14/03/2031 02:45 PM", editor.mTestDate.getText().toString());
        pick(editor.mPrimaryIns, 1);
        assertEquals("Aetna Choice POS", editor.mPrimaryIns.getText().toString());
        pick(editor.mSecondaryIns, 0);
        editor.mIndication.setText("Polyuria");
        editor.mInstruction.setText("First morning urine");
        editor.mInternalNote.setText("Needs a chaperone");
        editor.mReportNote.setText("Copy to endocrinology");
        ((CheckBox) editor.findViewById(R.id.chk_sendtolab)).setChecked(true);
        ((CheckBox) editor.findViewById(R.id.chk_clientbill)).setChecked(true);
        ((CheckBox) editor.findViewById(R.id.chk_psc)).setChecked(true);
        save(editor);

        // The new TestID, 3 because two orders are seeded, is appended directly after the message.
        assertEquals("The order was saved successfully3", ShadowToast.getTextOfLatestToast());
        Map<String, String> saved = order("3");
        assertEquals("1001", saved.get("PatID"));
        assertEquals("2001", saved.get("AppID"));
        // LabCorp, picked at position 1, is stored as interface 2. Insurance position 1 is stored
        // as 802 and position 0 as 801. Priority Stat is stored as S.
        assertEquals("2", saved.get("LabInterfaceID"));
        assertEquals("S", saved.get("Priority"));
        assertEquals("2031-03-14T14:45:00", saved.get("TestDate"));
        assertEquals("802", saved.get("PatInsID"));
        assertEquals("801", saved.get("SecInsID"));
        assertEquals("Polyuria", saved.get("Indication"));
        assertEquals("First morning urine", saved.get("OrderText"));
        assertEquals("Needs a chaperone", saved.get("PatientNote"));
        assertEquals("Copy to endocrinology", saved.get("PatientNoteReport"));
        assertEquals("true", saved.get("SendToLab"));
        assertEquals("true", saved.get("ClientBillType"));
        assertEquals("true", saved.get("PSCOrderType"));
        // The two ticked tests are stored as CTypeIds 512 and 513.
        assertEquals(List.of("512", "513"), orderTests("3"));

        // The success dialog's OK goes back to the list, which now holds the new order.
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.TheordersavedSuccessfully), ((TextView) done.findViewById(R.id.txt_jumpdate)).getText().toString());
        done.findViewById(R.id.ok).performClick();
        assertTrue(editor.isFinishing());
        // OK on the success dialog finishes the editor and starts the list again, which is
        // launched here.
        LabResultActivity back = launch(LabResultActivity.class, nextStarted(editor));
        RecyclerView rows = LabResultActivityTest.loadedList(back);
        assertEquals(3, rows.getAdapter().getItemCount());
        // The new order is the third row, after the two seeded ones.
        com.AllaNor.MDConnectLib.model.LabResultModel added = back.labResultModels.get(2);
        assertEquals("3", added.getTestID());
        assertTrue(added.getTestOrder(), added.getTestOrder().contains("Basic metabolic panel - Blood"));
        assertEquals("Sent to Lab", added.getStatus());
        assertEquals("LabCorp", added.getLabInterfaceName());
    }

    @Test
    public void anExistingOrderIsLoadedEditedAndSaved() {
        LabResultActivity list = orders();
        NewEditLabResultActivity editor = editor(list, editOf(list, "2"));
        // Order 2 opens with its saved lab, its one ticked test, its notes, both insurances and
        // client billing filled in.
        assertEquals("LabCorp", editor.mLabName.getText().toString());
        assertTrue(test(editor, "Thyrotropin [Units/volume] in Serum or Plasma").isChecked());
        assertFalse(test(editor, "Basic metabolic panel - Blood").isChecked());
        assertEquals("Fatigue", editor.mIndication.getText().toString());
        assertEquals("Draw at next visit", editor.mInstruction.getText().toString());
        assertEquals("Patient prefers morning draws", editor.mInternalNote.getText().toString());
        assertEquals("Blue Shield of Illinois", editor.mPrimaryIns.getText().toString());
        assertEquals("Aetna Choice POS", editor.mSecondaryIns.getText().toString());
        assertTrue(((CheckBox) editor.findViewById(R.id.chk_clientbill)).isChecked());

        // Ticking a second test adds 512 beside the existing 511. The saved insurances keep their
        // 801/802 order, unlike the new order above.
        test(editor, "Basic metabolic panel - Blood").performClick();
        editor.mIndication.setText("Fatigue and weight gain");
        save(editor);

        assertEquals("The order was saved successfully2", ShadowToast.getTextOfLatestToast());
        Map<String, String> saved = order("2");
        assertEquals("Fatigue and weight gain", saved.get("Indication"));
        assertEquals("801", saved.get("PatInsID"));
        assertEquals("802", saved.get("SecInsID"));
        assertEquals("false", saved.get("SendToLab"));
        assertEquals(List.of("511", "512"), orderTests("2"));
        // The table still holds two orders, so editing updated order 2 and did not insert a copy.
        assertEquals(2, server.data().table("labOrders").size());
    }

    @Test
    public void anOrderSentToTheLabRefusesEditing() {
        LabResultActivity list = orders();
        // Order 1 is marked as sent. The editor answers with a blocking dialog, and its OK
        // finishes the editor and starts the list.
        NewEditLabResultActivity editor = editor(list, editOf(list, "1"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("This Lab Order has been sent to lab. You can not edit this order",
            ((TextView) dialog.findViewById(R.id.txt_jumpdate)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(LabResultActivity.class.getName(), nextStarted(editor).getComponent().getClassName());
    }

    @Test
    public void aFailedSaveShowsPleaseTryAgain() {
        LabResultActivity list = orders();
        NewEditLabResultActivity editor = editor(list, editOf(list, "2"));
        String tryAgain = editor.getString(R.string.PleaseTryagain);

        // Sent to the lab from elsewhere meanwhile: the service refuses the change.
        synchronized (server.data()) {
            // Marks order 2 as sent while the editor is open. The service then refuses the save
            // below.
            order("2").put("SendToLab", "true");
        }
        editor.mIndication.setText("Changed");
        save(editor);
        assertEquals(tryAgain, ShadowToast.getTextOfLatestToast());
        // The refused save left the stored Indication unchanged.
        assertEquals("Fatigue", order("2").get("Indication"));

        // No test ticked: nothing is sent, a dialog asks for one.
        int calls = server.calls().size();
        for (CheckBox box : tests(editor)) {
            box.setChecked(false);
        }
        editor.findViewById(R.id.txt_save).performClick();
        // Idling lets the validation dialog show before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(calls, server.calls().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(editor.getString(R.string.Pleaseselectatleastonelabtest),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_jumpdate)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

        // The service unreachable.
        test(editor, "Thyrotropin [Units/volume] in Serum or Plasma").setChecked(true);
        // With the server stopped the request fails. The editor stays open with the retry toast
        // and keeps the user's edits.
        server.stop();
        save(editor);
        assertEquals(tryAgain, ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aFailedLoadSaysSoAndSaveThenAsksForALabTest() {
        LabResultActivity list = orders();
        // The server stops after the list has loaded, so only the editor's own load fails. The
        // editor helper is not used because labTestNames_short would never be set.
        server.stop();
        list.findViewById(R.id.img_add).performClick();
        NewEditLabResultActivity editor = launch(NewEditLabResultActivity.class, nextStarted(list));
        waitFor(() -> editor.getString(R.string.PleaseTryagain).equals(ShadowToast.getTextOfLatestToast()));
        // With no tests loaded, nothing can be ticked, so save asks for a lab test instead of
        // sending.
        editor.findViewById(R.id.txt_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(editor.getString(R.string.Pleaseselectatleastonelabtest),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_jumpdate)).getText().toString());
    }
}
