// Web-service replacement (a stand-in for the practice's SOAP service), NOT the real service.
// PatientRecordService: the patient details' allergy pull and patient record (PCWinApplication.asmx
// getNCAllergyDemo, getNCAllergyProduction, getNCAllergyActive, getCCDURI).
package clinicstub;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * All four carry Username/Mypass (checked by the core) and PatID; the patient must belong to the
 * caller's practice (patients.PracticeID = users.PracticeID).
 * <ul>
 * <li><b>getNCAllergyDemo</b> / <b>getNCAllergyProduction</b>(Username, Mypass, PatID): P. "true" when
 *   the caller's account (users.AccountID) is held in ncAccounts for that e-prescribing environment
 *   (Environment "demo" / "production") and the patient is the practice's; "false" otherwise (also
 *   for bad credentials). The app calls Demo for AccountID PC1117, Production for any other, and
 *   goes on to getNCAllergyActive only on "true".</li>
 * <li><b>getNCAllergyActive</b>(Username, Mypass, PatID): DS rows AllergyID, AllergyName, Reaction,
 *   Status: the patient's e-prescribing allergy list (table ncAllergies) whose Status is Active, in
 *   AllergyID order. Empty DataSet for an unknown patient, another practice's patient or bad
 *   credentials.</li>
 * <li><b>getCCDURI</b>(Username, Mypass, PatID, appID): P, the address of the patient's record page
 *   (table ccdRecords, PatID -> Url), which the app loads into a WebView and offers by e-mail; "0"
 *   (nothing shown) when the patient has no record, is not the practice's, when appID names no
 *   appointment of that patient, or for bad credentials.</li>
 * </ul>
 * The record page itself (GET of that address, {@link #recordPage}) is plain HTML built from the patient's
 * data as held now: demography, active medications, diagnoses and active allergies.
 * Tables used: users, patients, appointments (practice.xml); ncAccounts, ncAllergies, ccdRecords
 * (patientrecord.xml).
 */
public final class PatientRecordService implements Area {
    private final Data data;

    public PatientRecordService(Data data) {
        this.data = data;
    }

    @Override
    public void register(Registry r) {
        r.op("getNCAllergyDemo", Reply.p("false"), req -> Reply.p(allergyCheck(req, "demo")));
        r.op("getNCAllergyProduction", Reply.p("false"), req -> Reply.p(allergyCheck(req, "production")));
        r.op("getNCAllergyActive", Reply.emptyDataSet(), this::allergyActive);
        r.op("getCCDURI", Reply.p("0"), req -> Reply.p(ccdUri(req)));
    }

    /** The patient row when PatID names a patient of the caller's practice, else null. */
    private Map<String, String> practicePatient(Request req) {
        Map<String, String> user = req.user();
        Map<String, String> pat = data.first("patients", "PatID", req.p("PatID").trim());
        if (user == null || pat == null || pat.get("PracticeID") == null
            || !pat.get("PracticeID").equals(user.get("PracticeID"))) {
            return null;
        }
        return pat;
    }

    private String allergyCheck(Request req, String environment) {
        Map<String, String> account = data.first("ncAccounts", "AccountID", req.user() == null ? null : req.user().get("AccountID"));
        boolean ok = account != null && environment.equalsIgnoreCase(account.get("Environment")) && practicePatient(req) != null;
        return ok ? "true" : "false";
    }

    private Reply allergyActive(Request req) {
        Map<String, String> pat = practicePatient(req);
        if (pat == null) {
            return Reply.emptyDataSet();
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> a : data.select("ncAllergies", "PatID", pat.get("PatID"))) {
            if ("Active".equalsIgnoreCase(a.get("Status"))) {
                rows.add(ScheduleService.pick(a, "AllergyID", "AllergyName", "Reaction", "Status"));
            }
        }
        rows.sort((x, y) -> Long.compare(Long.parseLong(x.get("AllergyID")), Long.parseLong(y.get("AllergyID"))));
        return Reply.ds(rows);
    }

    private String ccdUri(Request req) {
        Map<String, String> pat = practicePatient(req);
        if (pat == null) {
            return "0";
        }
        String appId = req.p("appID").trim();
        Map<String, String> app = data.first("appointments", "AppID", appId);
        if (!appId.isEmpty() && (app == null || !pat.get("PatID").equals(app.get("PatID")))) {
            return "0";
        }
        Map<String, String> rec = data.first("ccdRecords", "PatID", pat.get("PatID"));
        String url = rec == null ? "" : ScheduleService.nz(rec.get("Url")).trim();
        return url.isEmpty() ? "0" : url;
    }

    /** The record page whose ccdRecords address has that path, or null when no record has it. */
    static String recordPage(Data data, String path) {
        for (Map<String, String> rec : data.table("ccdRecords")) {
            if (!URI.create(rec.get("Url").trim()).getPath().equalsIgnoreCase(path)) {
                continue;
            }
            String patId = rec.get("PatID");
            Map<String, String> p = data.first("patients", "PatID", patId);
            StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Patient record</title></head><body>");
            page.append("<h1>").append(Xml.esc(p.get("Lname") + ", " + p.get("Fname") + " " + ScheduleService.nz(p.get("Mname")))).append("</h1>")
                .append("<p>MRN ").append(Xml.esc(p.get("DisID"))).append(" &middot; Born ").append(Xml.esc(p.get("Dob")))
                .append(" &middot; ").append(Xml.esc(ScheduleService.nz(p.get("Sex")))).append("</p><p>")
                .append(Xml.esc(ScheduleService.nz(p.get("Street")) + ", " + ScheduleService.nz(p.get("City")) + ", "
                    + ScheduleService.nz(p.get("State")) + " " + ScheduleService.nz(p.get("Zip"))))
                .append(" &middot; ").append(Xml.esc(ScheduleService.nz(p.get("PhoneH")))).append("</p>");
            page.append("<h2>Active medications</h2><ul>");
            for (Map<String, String> m : data.select("medications", "PatID", patId)) {
                if (!"0".equals(m.get("Active"))) {
                    page.append("<li>").append(Xml.esc(m.get("BrandName") + " (" + m.get("GenericName") + ") " + ScheduleService.nz(m.get("Strength"))
                        + ", " + ScheduleService.nz(m.get("Dose")) + " " + ScheduleService.nz(m.get("DoseTiming")))).append("</li>");
                }
            }
            page.append("</ul><h2>Diagnoses</h2><ul>");
            for (Map<String, String> d : data.select("diagnoses", "PatID", patId)) {
                page.append("<li>").append(Xml.esc(d.get("ICDCode") + " " + d.get("ShortDesc") + " (" + ScheduleService.nz(d.get("Status")) + ")")).append("</li>");
            }
            page.append("</ul><h2>Allergies</h2><ul>");
            for (Map<String, String> a : data.select("allergies", "PatID", patId)) {
                if (!"0".equals(a.get("Active"))) {
                    page.append("<li>").append(Xml.esc(a.get("AllergyName") + ": " + ScheduleService.nz(a.get("Reaction")))).append("</li>");
                }
            }
            return page.append("</ul></body></html>\n").toString();
        }
        return null;
    }
}
