// Web-service replacement (a stand-in for the practice's SOAP service), NOT the real service.
// ScheduleService: the schedule (PCSchedulingService.asmx NextAppointment, GetBlockAppointment).
package clinicstub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Both calls send only userName, myPass and PhyID (login token 1; no date range), so they answer every
 * date held, provided the physician belongs to the caller's practice: NextAppointment the whole practice's
 * appointments (the app first shows the signed-in physician's and filters by provider), GetBlockAppointment
 * that physician's blocks.
 * <ul>
 * <li><b>NextAppointment</b>: a primitive string holding a one-line XML document, read by
 *   XMLPullParserHandler: sibling records ScheduledPatientList (one per appointment), then for each
 *   patient on it one Demography, and that patient's active Medication, Diagnosis and Allergy records.
 *   Every leaf carries text (blank values are sent as one space). Bad credentials: null result.</li>
 * <li><b>GetBlockAppointment</b>: DataSet rows phyname ("First Last"), AppDate, AppStartTime, AppEndTime,
 *   Comment, BlockReason (1..6), OffID, OffName, BlockColorID. Bad credentials: empty DataSet.</li>
 * </ul>
 * Tables used: users, physicians, offices, patients, appointmentTypes, appointments, blocks,
 * medications, diagnoses, allergies. Dates are yyyy-MM-dd, times yyyy-MM-ddTHH:mm:ss.
 */
public final class ScheduleService implements Area {
    private final Data data;

    public ScheduleService(Data data) {
        this.data = data;
    }

    @Override
    public void register(Registry r) {
        r.op("NextAppointment", Reply.none(), this::nextAppointment);
        r.op("GetBlockAppointment", Reply.emptyDataSet(), this::getBlockAppointment);
    }

    /** Whether the physician id names a physician of the user's practice. */
    static boolean physicianOfUser(Data data, Map<String, String> user, String phyId) {
        Map<String, String> ph = data.first("physicians", "PhyID", phyId.trim());
        return ph != null && user != null && ph.get("PracticeID") != null
            && ph.get("PracticeID").equals(user.get("PracticeID"));
    }

    /** yyyy-MM-dd -> yyyy-MM-ddT00:00:00 (values already holding a time are kept). */
    static String dateTime(String date) {
        if (date == null || date.isEmpty()) {
            return "";
        }
        return date.contains("T") ? date : date + "T00:00:00";
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    private static final Comparator<Map<String, String>> BY_START =
        Comparator.comparing((Map<String, String> r) -> nz(r.get("AppStartTime")));

    private Reply nextAppointment(Request req) {
        String phyId = req.p("PhyID").trim();
        if (!physicianOfUser(data, req.user(), phyId)) {
            return Reply.none();
        }
        String practice = req.user().get("PracticeID");
        List<Map<String, String>> apps = data.where("appointments", a -> {
            Map<String, String> ph = data.first("physicians", "PhyID", a.get("PhyID"));
            return ph != null && practice.equals(ph.get("PracticeID"));
        });
        apps.sort(BY_START);

        Xml.Doc doc = new Xml.Doc("NewDataSet").blankAsSpace();
        Set<String> patIds = new LinkedHashSet<>();
        for (Map<String, String> a : apps) {
            Map<String, String> pat = data.first("patients", "PatID", a.get("PatID"));
            if (pat == null) {
                continue;
            }
            patIds.add(pat.get("PatID"));
            Map<String, String> off = data.first("offices", "OffID", a.get("OffID"));
            Map<String, String> type = data.first("appointmentTypes", "AppTypeID", a.get("AppTypeID"));
            String color = nz(a.get("AppColor"));
            if (color.isEmpty() && type != null) {
                color = nz(type.get("AppColor"));
            }
            Map<String, String> r = new LinkedHashMap<>();
            r.put("AllowTeleMedicine", "true".equalsIgnoreCase(a.get("AllowTeleMedicine")) ? "true" : "false");
            r.put("PatientID", pat.get("PatID"));
            r.put("DisplayID", pat.get("DisID"));
            r.put("PatientName", pat.get("Lname") + ", " + pat.get("Fname"));
            r.put("DOB", dateTime(pat.get("Dob")));
            r.put("Sex", pat.get("Sex"));
            r.put("MaritalStatus", pat.get("MaritalStatus"));
            r.put("Address", address(pat));
            r.put("PhoneH", pat.get("PhoneH"));
            r.put("AppDate", dateTime(a.get("AppDate")));
            r.put("AppStartTime", a.get("AppStartTime"));
            r.put("AppEndTime", a.get("AppEndTime"));
            r.put("Physician", AccountService.physicianName(data, a.get("PhyID")));
            r.put("Office", off == null ? "" : off.get("OffName"));
            r.put("AppType", type == null ? nz(a.get("AppType")) : type.get("AppName"));
            r.put("Reason", a.get("Reason"));
            r.put("AppStatus", a.get("AppStatus"));
            r.put("AppColor", color.isEmpty() ? "#FFFFFF" : color);
            r.put("Facility", off == null ? "" : off.get("Facility"));
            r.put("FacilityStartTime", off == null ? "" : off.get("FacilityStartTime"));
            r.put("FacilityCloseTime", off == null ? "" : off.get("FacilityCloseTime"));
            r.put("AppID", a.get("AppID"));
            r.put("OffID", a.get("OffID"));
            r.put("IsRecApp", "1".equals(a.get("IsRecApp")) || "true".equalsIgnoreCase(a.get("IsRecApp")) ? "1" : "0");
            doc.record("ScheduledPatientList", r);
        }
        for (String patId : patIds) {
            Map<String, String> pat = data.first("patients", "PatID", patId);
            doc.record("Demography", Data.row("PatID", patId, "PatientName", pat.get("Lname") + ", " + pat.get("Fname")));
        }
        for (String patId : patIds) {
            for (Map<String, String> m : data.select("medications", "PatID", patId)) {
                if ("0".equals(m.get("Active"))) {
                    continue;
                }
                doc.record("Medication", pick(m, "PatID", "Medication_ID", "BrandName", "GenericName", "Form", "Dose",
                    "Strength", "Quantity", "DoseTiming", "Route", "Refill", "StartDate", "PrescribedBy"));
            }
            for (Map<String, String> d : data.select("diagnoses", "PatID", patId)) {
                Map<String, String> r = pick(d, "Type", "ICDCode", "ShortDesc", "EncDate", "Severity", "Status");
                r.put("patid", patId);
                doc.record("Diagnosis", r);
            }
            for (Map<String, String> al : data.select("allergies", "PatID", patId)) {
                if ("0".equals(al.get("Active"))) {
                    continue;
                }
                doc.record("Allergy", pick(al, "PatID", "AllergyID", "AllergyName", "Reaction", "RecordDate"));
            }
        }
        return Reply.p(doc.toString());
    }

    private Reply getBlockAppointment(Request req) {
        String phyId = req.p("PhyID").trim();
        if (!physicianOfUser(data, req.user(), phyId)) {
            return Reply.emptyDataSet();
        }
        Map<String, String> ph = data.first("physicians", "PhyID", phyId);
        List<Map<String, String>> blocks = data.select("blocks", "PhyID", phyId);
        blocks.sort(BY_START);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> b : blocks) {
            Map<String, String> off = data.first("offices", "OffID", b.get("OffID"));
            Map<String, String> r = new LinkedHashMap<>();
            r.put("phyname", ph.get("FirstName") + " " + ph.get("LastName"));
            r.put("PhyID", phyId);
            r.put("AppDate", dateTime(b.get("AppDate")));
            r.put("AppStartTime", nz(b.get("AppStartTime")));
            r.put("AppEndTime", nz(b.get("AppEndTime")));
            r.put("Comment", nz(b.get("Comment")));
            r.put("BlockReason", nz(b.get("BlockReason")));
            r.put("OffID", nz(b.get("OffID")));
            r.put("OffName", off == null ? "" : nz(off.get("OffName")));
            r.put("BlockColorID", nz(b.get("BlockColorID")).isEmpty() ? "#C0C0C0" : b.get("BlockColorID"));
            rows.add(r);
        }
        return Reply.ds(rows);
    }

    static String address(Map<String, String> pat) {
        StringBuilder b = new StringBuilder(nz(pat.get("Street")));
        String city = nz(pat.get("City"));
        String stateZip = (nz(pat.get("State")) + " " + nz(pat.get("Zip"))).trim();
        if (!city.isEmpty()) {
            b.append(b.length() > 0 ? ", " : "").append(city);
        }
        if (!stateZip.isEmpty()) {
            b.append(b.length() > 0 ? ", " : "").append(stateZip);
        }
        return b.toString();
    }

    /** The listed columns of a row, in that order (missing ones as ""). */
    static Map<String, String> pick(Map<String, String> row, String... cols) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String c : cols) {
            m.put(c, nz(row.get(c)));
        }
        return m;
    }
}
