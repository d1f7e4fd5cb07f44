/*
 * Robolectric tests that drive the new-patient form from start to finish. open() reaches the form
 * the way a user does: the drawer item leads to Search Patient, and its New Patient button opens
 * the form. fillRequired then gives a valid value to every field that the save checks. The first
 * test saves, reads the stored row back from the stub server while holding the server's data lock,
 * and then finds the patient again with a fresh search. The second test attempts saves that must
 * be refused and ends by checking that no AddEditPatient call reached the server.
 */
package com.AllaNor.MDConnectLib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.fragment.NavigationDrawerFragmentTest;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddNewPatientActivityTest extends AppTest {

    /** Signs in and opens New Patient from the Search Patient screen. */
    private static AddNewPatientActivity open() {
        // The search screen is launched with the intent the drawer item would start, so the form
        // is reached by the same path a user takes.
        PatientSearchActivity search = launch(PatientSearchActivity.class,
                NavigationDrawerFragmentTest.fromDrawer(R.id.ll_SearchPatient));
        search.findViewById(R.id.btn_newPatient).performClick();
        // A click only records the next intent on the activity's shadow, so launching that intent
        // here is what creates the form.
        return launch(AddNewPatientActivity.class, shadowOf(search).getNextStartedActivity());
    }

    /** Fills every required field with a valid value. */
    private static void fillRequired(AddNewPatientActivity form) {
        type(form, R.id.mFirstName, "Nora");
        type(form, R.id.mlastName, "Quinn");
        pick(form.findViewById(R.id.mGender), "Female");
        pickDay(form.findViewById(R.id.mDOB), LocalDate.of(1990, 5, 20));
        type(form, R.id.mSSN, "123456789");
        type(form, R.id.mStreet, "5 River Road");
        type(form, R.id.mCity, "Springfield");
        pick(form.findViewById(R.id.mState), "IL");
        type(form, R.id.mZip, "62701");
        pick(form.findViewById(R.id.mCountry), "United States Of America");
        type(form, R.id.mHomePhone, "2175550199");
    }

    @Test
    public void aNewPatientIsSavedAndTheNextSearchFindsIt() {
        AddNewPatientActivity form = open();
        fillRequired(form);
        // The screen shows the birth date as month/day/year, while the stored row holds the same
        // day as 1990-05-20, so the date format changes between the form and the server.
        assertEquals("05/20/1990", text(form, R.id.mDOB));
        pick(form.findViewById(R.id.mMaritalStatus), "Single");
        type(form, R.id.mEmail, "nora.quinn@example.com");
        ((RadioButton) form.findViewById(R.id.mInsured)).setChecked(true);
        form.findViewById(R.id.txt_save).performClick();
        // Saving is asynchronous, so the success toast is checked only after the form has started
        // finishing.
        waitFor(form::isFinishing);
        assertEquals(form.getString(R.string.SaveSuccessfully), ShadowToast.getTextOfLatestToast());

        Map<String, String> kept;
        // The select and the copy of the row are done under the data object's monitor, so they do
        // not interleave with other code synchronized on it.
        synchronized (server.data()) {
            List<Map<String, String>> rows = server.data().select("patients", "Lname", "Quinn");
            assertEquals(1, rows.size());
            kept = rows.get(0);
        }
        assertEquals("1990-05-20", kept.get("Dob"));
        assertEquals("Female", kept.get("Sex"));
        assertEquals("Single", kept.get("MaritalStatus"));
        assertEquals("IL", kept.get("State"));
        // Checking the Insured button is stored as "insured" in SelfPay. The display ID is "MRN"
        // followed by the PatID the server generated.
        assertEquals("insured", kept.get("SelfPay"));
        assertEquals("active", kept.get("PatientStatus"));
        assertEquals("MRN" + kept.get("PatID"), kept.get("DisID"));

        // A plain Intent opens a fresh search screen, so the match has to come from the server
        // search and not from state left in the form.
        PatientSearchActivity search = launch(PatientSearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.mLastName)).setText("Quinn");
        // Each result is a "Last,First" line, and startsWith requires the new patient to be the
        // first result for that last name.
        assertTrue(PatientSearchActivityTest.search(search).startsWith("Quinn,Nora\n"));
    }

    @Test
    public void requiredFieldsAPastBirthDateAndTheEmailFormAreChecked() {
        AddNewPatientActivity form = open();
        // Saving an empty form raises a general toast and puts the Required error on both the
        // EditText and the date TextView.
        form.findViewById(R.id.txt_save).performClick();
        assertEquals(form.getString(R.string.Pleaseenterrequiredfield), ShadowToast.getTextOfLatestToast());
        assertEquals(form.getString(R.string.Required), ((EditText) form.findViewById(R.id.mFirstName)).getError().toString());
        assertEquals(form.getString(R.string.Required), ((TextView) form.findViewById(R.id.mDOB)).getError().toString());

        fillRequired(form);
        // A birth date of tomorrow is refused as soon as it is picked: the field stays empty, so a
        // valid date has to be picked again before going on.
        pickDay(form.findViewById(R.id.mDOB), LocalDate.now().plusDays(1));
        assertEquals(form.getString(R.string.Pleaseselectpastdate), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.mDOB));
        pickDay(form.findViewById(R.id.mDOB), LocalDate.now().minusYears(30));

        View email = form.findViewById(R.id.mEmail);
        type(form, R.id.mEmail, "nora.quinn@");
        // Giving focus to the email field and then moving it to city triggers the check that runs
        // when the email field loses focus; the incomplete address is rejected and cleared.
        email.requestFocus();
        form.findViewById(R.id.mCity).requestFocus();
        assertEquals(form.getString(R.string.Entervalidemailid), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.mEmail));

        // Four digits are too short for an SSN, so Save stops with the SSN message.
        type(form, R.id.mSSN, "1234");
        form.findViewById(R.id.txt_save).performClick();
        assertEquals(form.getString(R.string.SSNNumbertooshort), ShadowToast.getTextOfLatestToast());
        EditText ssn = form.findViewById(R.id.mSSN);
        ssn.setText("");
        // Seven typed digits become "123-45-67" once the dashes are added, which is still too
        // short, so Save is refused a second time.
        for (char digit : "1234567".toCharArray()) {
            ssn.append(String.valueOf(digit));                     // typed: the form adds the dashes
        }
        assertEquals("123-45-67", ssn.getText().toString());
        // Resetting the toasts shows that the next message comes from this second Save and is not
        // left over from the first.
        ShadowToast.reset();
        form.findViewById(R.id.txt_save).performClick();
        assertEquals(form.getString(R.string.SSNNumbertooshort), ShadowToast.getTextOfLatestToast());
        // Running the main looper's queued work first means any request posted by these clicks
        // would already appear in the call log.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.calls().contains("AddEditPatient"));
    }
}
