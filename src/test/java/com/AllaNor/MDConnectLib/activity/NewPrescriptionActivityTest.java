/*
 * Checks the new-prescription screen for users whose prescribing service differs. Each test opens
 * the screen from the patient's prescription list, then reads back the HTML the screen hands its
 * web view through loadDataWithBaseURL. FORM pulls out the form's post address and the base64
 * RxInput value. form() decodes that value, so it can be compared with the expected NCScript XML
 * or DoseSpot sign-on answer. Failure is shown with DoseSpot's sign-on refused. The last test adds
 * a medication on the server after the form is built, then checks that back restarts the list in
 * its active mode with the new medication listed.
 */
package com.AllaNor.MDConnectLib.activity;

import static com.AllaNor.MDConnectLib.activity.PrescriptionActivityTest.listed;
import static com.AllaNor.MDConnectLib.activity.PrescriptionActivityTest.prescriptions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.AllaNor.MDConnectLib.AppTest;
import com.AllaNor.MDConnectLib.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import clinicstub.Data;

/** A new prescription: the vendor's form handed to the web view (NewPrescriptionActivity), and back to the list. */
public class NewPrescriptionActivityTest extends AppTest {
    /**
     * DOTALL lets .* cross the line breaks between the form tag and the RxInput input. Group 1 is
     * the action, group 2 the base64 text after the base64: prefix.
     */
    private static final Pattern FORM = Pattern.compile(
            "<form action=\"([^\"]*)\" method=\"post\">.*name=\"RxInput\" id=\"RxInput\" value=\"base64:([^\"]*)\"", Pattern.DOTALL);

    /** Opens the new prescription from the patient's list (its add button), as the user does. */
    private NewPrescriptionActivity newPrescription(String patId, String appId) {
        PrescriptionActivity list = launch(PrescriptionActivity.class, prescriptions(patId, appId, false));
        list.findViewById(R.id.img_add).performClick();
        assertTrue(list.isFinishing());
        return launch(NewPrescriptionActivity.class, nextStarted(list));
    }

    /** The form handed to the web view: {action, the decoded RxInput}. */
    private static String[] form(NewPrescriptionActivity screen) {
        ShadowWebView web = shadowOf(screen.webView);
        // Waits for the first loadDataWithBaseURL, since the form is built only after the screen's
        // own requests are answered.
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        Matcher m = FORM.matcher(web.getLastLoadDataWithBaseURL().data);
        // On failure the whole loaded HTML is the message, to show what came instead.
        assertTrue(web.getLastLoadDataWithBaseURL().data, m.find());
        // The MIME decoder skips line separators inside the base64 text, which the basic decoder
        // would reject.
        return new String[] {m.group(1), new String(Base64.getMimeDecoder().decode(m.group(2)), StandardCharsets.UTF_8)};
    }

    @Test
    public void newCropDemoPostsThePatientsNCScriptToTheDemoSite() {
        signIn();                                                          // PC1117, NewCrop's demo account
        String[] form = form(newPrescription("1002", "2002"));
        assertEquals("http://preproduction.newcropaccounts.com/InterfaceV7/RxEntry.aspx", form[0]);
        assertTrue(form[1], form[1].startsWith("<?xml") && form[1].contains("<Account ID=\"PC1117\">")
                && form[1].contains("<LicensedPrescriber ID=\"DR101\">")
                && form[1].contains("<Patient ID=\"1002\"><PatientName><last>Miller</last><first>Robert</first>"));
    }

    @Test
    public void newCropProductionPostsToTheProductionSite() {
        signIn("mlee", "Lee#2024");
        String[] form = form(newPrescription("1003", ""));
        assertEquals("https://secure.newcropaccounts.com/interfacev7/rxentry.aspx", form[0]);
        assertTrue(form[1], form[1].contains("<Account ID=\"PC3090\">") && form[1].contains("<Patient ID=\"1003\">"));
    }

    @Test
    public void doseSpotPostsTheSignOnAnswerToTheAddressItNames() {
        signIn("dsmith", "Smith#2024");
        String[] form = form(newPrescription("1005", "2101"));
        assertEquals("https://erx.dosespot.example/LoginSingleSignOn.aspx", form[0]);
        // The decoded value joins three parts with @: the success flag, the sign-on address that
        // also became the form action, and its query of clinic, user, patient and appointment.
        assertEquals("true@https://erx.dosespot.example/LoginSingleSignOn.aspx@SingleSignOnClinicId=2045"
                + "&SingleSignOnUserId=7103&PatientId=1005&AppointmentId=2101", form[1]);
    }

    @Test
    public void doseSpotRefusingTheSignOnShowsAnErrorAndLoadsNothing() {
        signIn("dsmith", "Smith#2024");
        // Removing the erxPrescribers row with PhyID 103 makes the sign-on fail. The screen then
        // toasts an error and never loads a page.
        server.data().delete("erxPrescribers", p -> "103".equals(p.get("PhyID")));
        NewPrescriptionActivity screen = newPrescription("1005", "2101");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen.webView).getLastLoadDataWithBaseURL());
    }

    @Test
    public void backReturnsToTheActiveListReloadedWithWhatWasPrescribed() {
        signIn();
        NewPrescriptionActivity screen = newPrescription("1002", "2002");
        // Waiting for the form first ensures the new medication is inserted after the screen has
        // made its requests, as if prescribed on the vendor's site meanwhile.
        form(screen);
        server.data().insert("erxVendorMeds", Data.row("AccountID", "PC1117", "PatID", "1002", "BrandName", "Voltaren",
                "GenericName", "Diclofenac", "Form", "Gel", "Dose", "2 g", "Strength", "1%", "Quantity", "100",
                "Route", "Topical", "Refill", "0", "StartDate", server.data().today().toString()));   // prescribed on NewCrop's site
        screen.findViewById(R.id.txt_back).performClick();
        Intent back = nextStarted(screen);
        assertTrue(screen.isFinishing());
        assertTrue(back.getBooleanExtra("NCMedsActive", false));
        // The reloaded active list now ends with Voltaren after the two seeded medications.
        assertEquals("Brand - Advil;Brand - Mobic;Brand - Voltaren;", listed(launch(PrescriptionActivity.class, back)));
    }
}
