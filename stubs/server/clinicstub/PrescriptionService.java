// Web-service replacement (a stand-in for the practice's SOAP service), NOT the real service.
// PrescriptionService: active medications and the hand-off to the e-prescribing vendors (PCWinApplication.asmx
// getNCMedsActive, getNCMedicationDemo, getNCMedicationProduction, getNCXML, GetDoseSpotMedication,
// GetDoseSpotAllergy, DoseSpotSSOLogin). The vendors' websites are not rebuilt.
package clinicstub;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each user's login AccountID names an e-prescribing account (seed/prescriptions.xml erxAccounts: Vendor
 * NewCrop or Dose_Spot, Environment demo or production, credentials, DoseSpot's SSOURL); erxPrescribers
 * maps a physician to the vendor's user id. What was prescribed on a vendor's site and not yet pulled
 * into the practice's records waits in erxVendorMeds / erxVendorAllergies (AccountID, PatID, ...); a pull
 * moves the rows of the caller's account and that patient into medications (Active="1", practice.xml) /
 * ncAllergies (Status="Active", the e-prescribing allergy list that getNCAllergyActive sends).
 * Every call carries Username/Mypass; the patient must belong to the caller's practice.
 * <ul>
 * <li><b>getNCMedicationDemo</b> / <b>getNCMedicationProduction</b>(PatID): pull from NewCrop; "true",
 *   or "false" when the account is not NewCrop in that environment or the patient is unknown.</li>
 * <li><b>GetDoseSpotMedication</b>(PatID, AppId) / <b>GetDoseSpotAllergy</b>(PatID): pull the
 *   medications / allergies from DoseSpot; "true", else "false" (not a DoseSpot account, unknown patient).</li>
 * <li><b>getNCMedsActive</b>(PatID): DataSet rows of the patient's active medications (Medication_ID,
 *   BrandName, GenericName, Form, Dose, Strength, Quantity, DoseTiming, Route, Refill, StartDate,
 *   PrescribedBy); empty for an unknown patient or bad credentials.</li>
 * <li><b>getNCXML</b>(PatID): the NCScript request (XML text) for NewCrop's RxEntry page: credentials,
 *   account, prescriber, patient. No result unless the caller is a NewCrop prescriber.</li>
 * <li><b>DoseSpotSSOLogin</b>(PatID, AppId): {@code true@<SSOURL>@SingleSignOnClinicId=..&SingleSignOnUserId=..&PatientId=..[&AppointmentId=..]};
 *   {@code false@<reason>} otherwise.</li>
 * </ul>
 * Bad credentials: "false" for the pulls, {@code false@...} for the SSO, no result for getNCXML.
 */
public final class PrescriptionService implements Area {
    static final String NEWCROP = "NewCrop";
    static final String DOSESPOT = "Dose_Spot";
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String[] MED_COLS = {"Medication_ID", "BrandName", "GenericName", "Form", "Dose", "Strength",
        "Quantity", "DoseTiming", "Route", "Refill", "StartDate", "PrescribedBy"};

    private final Data data;

    public PrescriptionService(Data data) {
        this.data = data;
    }

    @Override
    public void register(Registry r) {
        r.op("getNCMedicationDemo", Reply.p("false"), req -> pullMeds(req, NEWCROP, "demo"));
        r.op("getNCMedicationProduction", Reply.p("false"), req -> pullMeds(req, NEWCROP, "production"));
        r.op("GetDoseSpotMedication", Reply.p("false"), req -> pullMeds(req, DOSESPOT, null));
        r.op("GetDoseSpotAllergy", Reply.p("false"), this::pullAllergies);
        r.op("getNCMedsActive", Reply.emptyDataSet(), this::medsActive);
        r.op("getNCXML", this::ncXml);
        r.op("DoseSpotSSOLogin", Reply.p("false@Invalid user name or password"), this::doseSpotSso);
    }

    /** The caller's e-prescribing account if it is on that vendor (and environment, when given), else null. */
    private Map<String, String> account(Request req, String vendor, String environment) {
        Map<String, String> a = data.first("erxAccounts", "AccountID", ScheduleService.nz(req.user().get("AccountID")));
        if (a == null || !vendor.equals(a.get("Vendor")) || (environment != null && !environment.equals(a.get("Environment")))) {
            return null;
        }
        return a;
    }

    /** The patient named by PatID if they belong to the caller's practice, else null. */
    private Map<String, String> patient(Request req) {
        Map<String, String> p = data.first("patients", "PatID", req.p("PatID").trim());
        return p == null || !ScheduleService.nz(p.get("PracticeID")).equals(req.user().get("PracticeID")) ? null : p;
    }

    /** Moves the vendor's waiting rows of this account and patient into the practice's table; returns how many. */
    private int pull(String from, String into, String idColumn, Map<String, String> active, Map<String, String> account, String patId) {
        String acc = account.get("AccountID");
        List<Map<String, String>> waiting = data.where(from, r -> acc.equals(r.get("AccountID")) && patId.equals(r.get("PatID")));
        for (Map<String, String> w : waiting) {
            Map<String, String> row = new LinkedHashMap<>(w);
            row.remove("AccountID");
            row.putAll(active);
            data.insertWithId(into, idColumn, row);
        }
        data.delete(from, r -> waiting.stream().anyMatch(w -> w == r));
        data.insert("erxPulls", Data.row("AccountID", acc, "PatID", patId, "Table", into,
            "Rows", Integer.toString(waiting.size()), "Time", LocalDateTime.now().format(STAMP)));
        return waiting.size();
    }

    private Reply pullMeds(Request req, String vendor, String environment) {
        Map<String, String> account = account(req, vendor, environment);
        Map<String, String> pat = patient(req);
        if (account == null || pat == null) {
            return Reply.p("false");
        }
        pull("erxVendorMeds", "medications", "Medication_ID", Data.row("Active", "1"), account, pat.get("PatID"));
        return Reply.p("true");
    }

    private Reply pullAllergies(Request req) {
        Map<String, String> account = account(req, DOSESPOT, null);
        Map<String, String> pat = patient(req);
        if (account == null || pat == null) {
            return Reply.p("false");
        }
        pull("erxVendorAllergies", "ncAllergies", "AllergyID", Data.row("Status", "Active"), account, pat.get("PatID"));
        return Reply.p("true");
    }

    private Reply medsActive(Request req) {
        Map<String, String> pat = patient(req);
        List<Map<String, String>> rows = new ArrayList<>();
        if (pat != null) {
            for (Map<String, String> m : data.select("medications", "PatID", pat.get("PatID"))) {
                if (!"0".equals(m.get("Active"))) {
                    rows.add(ScheduleService.pick(m, MED_COLS));
                }
            }
        }
        return Reply.ds(rows);
    }

    /** The physician's id on the account's vendor, or null. */
    private String prescriberId(Request req, Map<String, String> account) {
        for (Map<String, String> p : data.select("erxPrescribers", "PhyID", ScheduleService.nz(req.user().get("PhysicianId")))) {
            if (account.get("AccountID").equals(p.get("AccountID"))) {
                return p.get("VendorUserID");
            }
        }
        return null;
    }

    private static String tag(String name, String value) {
        return "<" + name + ">" + Xml.esc(value) + "</" + name + ">";
    }

    private Reply ncXml(Request req) {
        Map<String, String> account = account(req, NEWCROP, null);
        Map<String, String> pat = patient(req);
        String prescriber = account == null ? null : prescriberId(req, account);
        if (pat == null || prescriber == null) {
            return Reply.none();
        }
        Map<String, String> phy = data.first("physicians", "PhyID", req.user().get("PhysicianId"));
        Map<String, String> practice = data.first("practices", "PracticeID", req.user().get("PracticeID"));
        String dob = ScheduleService.nz(pat.get("Dob")).replace("-", "");
        String x = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<NCScript xmlns=\"http://secure.newcropaccounts.com/interfaceV7\">"
            + "<Credentials>" + tag("partnerName", account.get("PartnerName")) + tag("name", account.get("CredentialName"))
            + tag("password", account.get("CredentialPassword")) + tag("productName", "MDConnect")
            + tag("productVersion", "2.8.1") + "</Credentials>"
            + "<UserRole>" + tag("user", "LicensedPrescriber") + tag("role", "doctor") + "</UserRole>"
            + "<Destination>" + tag("requestedPage", "compose") + "</Destination>"
            + "<Account ID=\"" + Xml.esc(account.get("AccountID")) + "\">"
            + tag("accountName", practice == null ? "" : practice.get("PracticeName")) + tag("siteID", account.get("SiteID")) + "</Account>"
            + "<LicensedPrescriber ID=\"" + Xml.esc(prescriber) + "\"><LicensedPrescriberName>"
            + tag("last", phy.get("LastName")) + tag("first", phy.get("FirstName")) + "</LicensedPrescriberName></LicensedPrescriber>"
            + "<Patient ID=\"" + Xml.esc(pat.get("PatID")) + "\"><PatientName>" + tag("last", pat.get("Lname"))
            + tag("first", pat.get("Fname")) + "</PatientName>" + tag("medicalRecordNumber", pat.get("DisID"))
            + "<PatientAddress>" + tag("address1", pat.get("Street")) + tag("city", pat.get("City"))
            + tag("state", pat.get("State")) + tag("zip", pat.get("Zip")) + tag("country", "US") + "</PatientAddress>"
            + "<PatientCharacteristics>" + tag("dob", dob)
            + tag("gender", ScheduleService.nz(pat.get("Sex")).isEmpty() ? "U" : pat.get("Sex").substring(0, 1))
            + "</PatientCharacteristics></Patient></NCScript>";
        return Reply.p(x);
    }

    private Reply doseSpotSso(Request req) {
        Map<String, String> account = account(req, DOSESPOT, null);
        if (account == null) {
            return Reply.p("false@This account does not use DoseSpot");
        }
        String user = prescriberId(req, account);
        Map<String, String> pat = patient(req);
        if (user == null || pat == null) {
            return Reply.p(user == null ? "false@This user is not a DoseSpot prescriber" : "false@Unknown patient");
        }
        String appId = req.p("AppId").trim();
        return Reply.p("true@" + account.get("SSOURL") + "@SingleSignOnClinicId=" + account.get("SiteID")
            + "&SingleSignOnUserId=" + user + "&PatientId=" + pat.get("PatID")
            + (appId.isEmpty() ? "" : "&AppointmentId=" + appId));
    }
}
