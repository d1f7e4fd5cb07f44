// Web-service replacement (a stand-in for the practice's SOAP service), NOT the real service.
// AppointmentService: booking appointments and keeping patients (PCWinApplication.asmx searchPatient,
// getAppointmentCreateDetail, getAppointmentTypeCPT, generateAppointment, getpatientdemography,
// AddEditPatient; PCSchedulingService.asmx GetAvailableTimeSlot).
package clinicstub;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.w3c.dom.Element;

/**
 * Every call carries Username/Mypass (or userName/myPass), checked by the server first, and works on the
 * caller's practice only (patients, offices and physicians with the user's PracticeID).
 * <ul>
 * <li><b>searchPatient</b>(searchPat = {@code <NewDataset><FName/><LName/><DOB/><PhoneNumber/><SSN/><PreMRN/><MRN/>}):
 *   DataSet rows PatID, DisID, Fname, DialysisPatient, Lname, Mname, Dob (yyyy-MM-ddT00:00:00), SSN,
 *   PhoneH, DialysisType, ExternalChart of the patients matching every criterion given: names by their
 *   start (case-insensitive), DOB as MM/dd/yyyy, MM-dd-yyyy or yyyy-MM-dd, the phone's digits within
 *   any of the patient's numbers, the SSN's digits at the end of the patient's, MRN = DisID, PreMRN.
 *   No criterion, or none matching: an empty DataSet.</li>
 * <li><b>getAppointmentCreateDetail</b>(patID): mixed DataSet rows: the patient (Sex, PatID, DisID,
 *   PatFullname "Last, First", Dob, Street, City, PhoneH, PhoneW, isPatInsured), the appointment types
 *   (AppTypeID, AppName, DefaultTime), the practice's offices (OffID, OffName) and the patient's
 *   insurances (PatInsId, CompName, CompID, PatId). Unknown patient: an empty DataSet.</li>
 * <li><b>getAppointmentTypeCPT</b>(appTypeID): rows AppCPTID, ConceptId, CPTCode, isDefault (true/false).</li>
 * <li><b>GetAvailableTimeSlot</b>(OfficeID, PhyID, AppDate yyyy-MM-dd): DataTable rows FreeTS
 *   ("hh:mm AM-hh:mm PM") and DateSTR (MM/dd/yyyy): the office hours (FacilityStartTime..FacilityCloseTime)
 *   less the physician's appointments that day (any office, canceled ones left out) and blocks.</li>
 * <li><b>generateAppointment</b>(appDetail = {@code <NewDataset><patID/><phyID/><offID/><sDate/><eDate/><reason/>
 *   <primaryINS/><secondaryINS/><otherINS/><appTypeID/><cptCode/><isSelfPay/>}, dates MM/dd/yyyy hh:mm a):
 *   adds a Scheduled appointment (which NextAppointment then lists), cptCode kept as its AppCPTID (with
 *   that row's CPTCode), a tele visit when the type allows it (AllowTeleMedicine); "true", or "false" when the
 *   patient, physician, office or type is not the practice's or the times do not make an interval.</li>
 * <li><b>getpatientdemography</b>(lastname, firstname, mname, hideinactive): rows Name, SSN, DialysisPatient,
 *   PatStatus, PatID, DisID, Fname, Lname, Mname, Dob, Sex, MaritalStatus, SSN1 (last four), Street, City,
 *   State, Zip, PhoneH, PhoneW, PhoneCell, Fax, Email, Country of the patients whose names start with
 *   the given ones; hideinactive "1" keeps active patients only. No name given: an empty DataSet.</li>
 * <li><b>AddEditPatient</b>(patientdataxml = {@code <NewDataset><PatID/><DisID/><flg/><Fname/>...}): PatID "0"
 *   with flg "y" adds a patient (next PatID, DisID "MRN" + PatID), another PatID updates that patient
 *   with the values sent (an empty PatientStatus or SelfPay keeps the one held). "true", or "false" when
 *   the first or last name is empty, the birth date is not a past date, or the patient is not the
 *   practice's.</li>
 * </ul>
 * Tables: patients, offices, physicians, appointmentTypes, appointmentTypeCPTs (AppCPTID, AppTypeID,
 * ConceptId, CPTCode, isDefault), insuranceCompanies, patientInsurances, appointments, blocks,
 * appointmentStatuses (Role scheduled / canceled).
 */
public final class AppointmentService implements Area {
    private static final Reply FALSE = Reply.p("false");
    private static final Reply TRUE = Reply.p("true");
    private static final DateTimeFormatter SLOT = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter US_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final DateTimeFormatter APP_DATE_TIME = new DateTimeFormatterBuilder().parseCaseInsensitive()
        .appendPattern("MM/dd/yyyy h:mm a").toFormatter(Locale.US);
    private static final String[] DATE_FORMS = {"MM/dd/yyyy", "M/d/yyyy", "MM-dd-yyyy", "M-d-yyyy", "yyyy-MM-dd"};

    private final Data data;

    public AppointmentService(Data data) {
        this.data = data;
    }

    @Override
    public void register(Registry r) {
        r.op("searchPatient", Reply.emptyDataSet(), this::searchPatient);
        r.op("getAppointmentCreateDetail", Reply.emptyDataSet(), this::createDetail);
        r.op("getAppointmentTypeCPT", Reply.emptyDataSet(), this::typeCpt);
        r.op("GetAvailableTimeSlot", Reply.dt(List.of()), this::freeSlots);
        r.op("generateAppointment", FALSE, this::generateAppointment);
        r.op("getpatientdemography", Reply.emptyDataSet(), this::demography);
        r.op("AddEditPatient", FALSE, this::addEditPatient);
    }

    // ------------------------------------------------------------------ patients

    /** The patient with that id when of the caller's practice, else null. */
    private Map<String, String> patient(Request req, String patId) {
        Map<String, String> p = data.first("patients", "PatID", patId.trim());
        return p != null && ScheduleService.nz(p.get("PracticeID")).equals(req.user().get("PracticeID")) ? p : null;
    }

    private List<Map<String, String>> practicePatients(Request req) {
        String practice = req.user().get("PracticeID");
        List<Map<String, String>> l = data.where("patients", p -> practice != null && practice.equals(p.get("PracticeID")));
        l.sort(Comparator.comparing((Map<String, String> p) -> ScheduleService.nz(p.get("Lname")).toLowerCase(Locale.ROOT))
            .thenComparing(p -> ScheduleService.nz(p.get("Fname")).toLowerCase(Locale.ROOT)));
        return l;
    }

    private static boolean startsWith(String value, String prefix) {
        return ScheduleService.nz(value).toLowerCase(Locale.ROOT).startsWith(prefix.toLowerCase(Locale.ROOT));
    }

    private static String digits(String s) {
        return ScheduleService.nz(s).replaceAll("[^0-9]", "");
    }

    /** A date in one of the forms the app sends, or null. */
    static LocalDate date(String text) {
        String s = ScheduleService.nz(text).trim();
        int t = s.indexOf('T');
        if (t > 0) {
            s = s.substring(0, t);
        }
        for (String form : DATE_FORMS) {
            try {
                return LocalDate.parse(s, DateTimeFormatter.ofPattern(form));
            } catch (DateTimeParseException ignored) {
                // next form
            }
        }
        return null;
    }

    private Reply searchPatient(Request req) throws Exception {
        Element q = req.xml("searchPat");
        String first = Request.childText(q, "FName").trim();
        String last = Request.childText(q, "LName").trim();
        String dobText = Request.childText(q, "DOB").trim();
        String phone = digits(Request.childText(q, "PhoneNumber"));
        String ssn = digits(Request.childText(q, "SSN"));
        String preMrn = Request.childText(q, "PreMRN").trim();
        String mrn = Request.childText(q, "MRN").trim();
        if ((first + last + dobText + phone + ssn + preMrn + mrn).isEmpty()) {
            return Reply.emptyDataSet();
        }
        LocalDate dob = dobText.isEmpty() ? null : date(dobText);
        if (!dobText.isEmpty() && dob == null) {
            return Reply.emptyDataSet();
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> p : practicePatients(req)) {
            if (!first.isEmpty() && !startsWith(p.get("Fname"), first)
                || !last.isEmpty() && !startsWith(p.get("Lname"), last)
                || dob != null && !dob.equals(date(p.get("Dob")))
                || !phone.isEmpty() && !(digits(p.get("PhoneH")).contains(phone) || digits(p.get("PhoneW")).contains(phone)
                    || digits(p.get("PhoneCell")).contains(phone))
                || !ssn.isEmpty() && (digits(p.get("SSN")).isEmpty() || !digits(p.get("SSN")).endsWith(ssn))
                || !mrn.isEmpty() && !mrn.equalsIgnoreCase(p.get("DisID"))
                || !preMrn.isEmpty() && !preMrn.equalsIgnoreCase(p.get("PreMRN"))) {
                continue;
            }
            Map<String, String> r = ScheduleService.pick(p, "PatID", "DisID", "Fname", "DialysisPatient", "Lname", "Mname",
                "Dob", "SSN", "PhoneH", "DialysisType", "ExternalChart");
            r.put("Dob", ScheduleService.dateTime(p.get("Dob")));
            rows.add(r);
        }
        return Reply.ds(rows);
    }

    private Reply demography(Request req) {
        String last = req.p("lastname").trim();
        String first = req.p("firstname").trim();
        String middle = req.p("mname").trim();
        boolean activeOnly = "1".equals(req.p("hideinactive").trim());
        if (last.isEmpty() && first.isEmpty()) {
            return Reply.emptyDataSet();
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> p : practicePatients(req)) {
            if (!last.isEmpty() && !startsWith(p.get("Lname"), last)
                || !first.isEmpty() && !startsWith(p.get("Fname"), first)
                || !middle.isEmpty() && !startsWith(p.get("Mname"), middle)
                || activeOnly && !"active".equalsIgnoreCase(p.get("PatientStatus"))) {
                continue;
            }
            Map<String, String> r = new LinkedHashMap<>();
            r.put("Name", ScheduleService.nz(p.get("Lname")) + ", " + ScheduleService.nz(p.get("Fname")));
            r.putAll(ScheduleService.pick(p, "SSN", "DialysisPatient"));
            r.put("PatStatus", ScheduleService.nz(p.get("PatientStatus")));
            r.putAll(ScheduleService.pick(p, "PatID", "DisID", "Fname", "Lname", "Mname"));
            r.put("Dob", ScheduleService.dateTime(p.get("Dob")));
            r.putAll(ScheduleService.pick(p, "Sex", "MaritalStatus"));
            String ssn = digits(p.get("SSN"));
            r.put("SSN1", ssn.length() > 4 ? ssn.substring(ssn.length() - 4) : ssn);
            r.putAll(ScheduleService.pick(p, "Street", "City", "State", "Zip", "PhoneH", "PhoneW", "PhoneCell", "Fax",
                "Email", "Country"));
            rows.add(r);
        }
        return Reply.ds(rows);
    }

    /** The columns AddEditPatient writes, as sent (element name -> patients column). */
    private static final String[][] PATIENT_FIELDS = {
        {"Fname", "Fname"}, {"Lname", "Lname"}, {"MName", "Mname"}, {"Sex", "Sex"}, {"MaritalStatus", "MaritalStatus"},
        {"SSN", "SSN"}, {"Street", "Street"}, {"City", "City"}, {"State", "State"}, {"Country", "Country"}, {"Zip", "Zip"},
        {"PhoneH", "PhoneH"}, {"PhoneW", "PhoneW"}, {"PhoneCell", "PhoneCell"}, {"Fax", "Fax"}, {"Email", "Email"},
        {"Occupation", "Occupation"}, {"Income", "Income"}, {"Url", "Url"}, {"Nameprefix", "Nameprefix"},
        {"Namesuffix", "Namesuffix"}
    };

    private Reply addEditPatient(Request req) throws Exception {
        Element x = req.xml("patientdataxml");
        if (x == null) {
            return FALSE;
        }
        String patId = Request.childText(x, "PatID").trim();
        boolean adding = "0".equals(patId) && "y".equalsIgnoreCase(Request.childText(x, "flg").trim());
        Map<String, String> existing = adding ? null : patient(req, patId);
        LocalDate dob = date(Request.childText(x, "Dob"));
        if (!adding && existing == null || Request.childText(x, "Fname").trim().isEmpty()
            || Request.childText(x, "Lname").trim().isEmpty() || dob == null || dob.isAfter(data.today())) {
            return FALSE;
        }
        Map<String, String> values = new LinkedHashMap<>();
        for (String[] f : PATIENT_FIELDS) {
            values.put(f[1], Request.childText(x, f[0]).trim());
        }
        values.put("SSN", Request.childText(x, "SSN"));
        values.put("Dob", dob.toString());
        String status = Request.childText(x, "PatientStatus").trim();
        String selfPay = Request.childText(x, "SelfPay").trim();
        if (adding) {
            values.put("PatientStatus", status.isEmpty() ? "active" : status);
            values.put("SelfPay", selfPay);
            values.put("PracticeID", req.user().get("PracticeID"));
            Map<String, String> row = data.insertWithId("patients", "PatID", values);
            row.put("DisID", "MRN" + row.get("PatID"));
        } else {
            if (!status.isEmpty()) {
                values.put("PatientStatus", status);
            }
            if (!selfPay.isEmpty()) {
                values.put("SelfPay", selfPay);
            }
            existing.putAll(values);
        }
        return TRUE;
    }

    // ------------------------------------------------------------------ booking

    private Reply createDetail(Request req) {
        Map<String, String> p = patient(req, req.p("patID"));
        if (p == null) {
            return Reply.emptyDataSet();
        }
        List<Map<String, String>> insurances = new ArrayList<>();
        for (Map<String, String> ins : data.select("patientInsurances", "PatId", p.get("PatID"))) {
            Map<String, String> comp = data.first("insuranceCompanies", "CompID", ins.get("CompID"));
            insurances.add(Data.row("PatInsId", ins.get("PatInsId"), "CompName", comp == null ? "" : comp.get("CompName"),
                "CompID", ScheduleService.nz(ins.get("CompID")), "PatId", p.get("PatID")));
        }
        String selfPay = ScheduleService.nz(p.get("SelfPay"));
        boolean insured = "insured".equalsIgnoreCase(selfPay) || !"selfpay".equalsIgnoreCase(selfPay) && !insurances.isEmpty();
        Map<String, String> head = ScheduleService.pick(p, "Sex", "PatID", "DisID");
        head.put("PatFullname", ScheduleService.nz(p.get("Lname")) + ", " + ScheduleService.nz(p.get("Fname")));
        head.put("Dob", ScheduleService.dateTime(p.get("Dob")));
        head.putAll(ScheduleService.pick(p, "Street", "City", "PhoneH", "PhoneW"));
        head.put("isPatInsured", insured ? "true" : "false");

        List<Map<String, String>> types = new ArrayList<>();
        for (Map<String, String> t : data.table("appointmentTypes")) {
            types.add(ScheduleService.pick(t, "AppTypeID", "AppName", "DefaultTime"));
        }
        List<Map<String, String>> offices = new ArrayList<>();
        for (Map<String, String> o : data.select("offices", "PracticeID", req.user().get("PracticeID"))) {
            offices.add(ScheduleService.pick(o, "OffID", "OffName"));
        }
        return Reply.dataSet().table("Table", List.of(head)).table("Table1", types).table("Table2", offices)
            .table("Table3", insurances).build();
    }

    private Reply typeCpt(Request req) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> c : data.select("appointmentTypeCPTs", "AppTypeID", req.p("appTypeID").trim())) {
            Map<String, String> r = ScheduleService.pick(c, "AppCPTID", "ConceptId", "CPTCode");
            r.put("isDefault", "true".equalsIgnoreCase(c.get("isDefault")) ? "true" : "false");
            rows.add(r);
        }
        return Reply.ds(rows);
    }

    /** The office with that id when of the caller's practice, else null. */
    private Map<String, String> office(Request req, String offId) {
        Map<String, String> o = data.first("offices", "OffID", offId.trim());
        return o != null && ScheduleService.nz(o.get("PracticeID")).equals(req.user().get("PracticeID")) ? o : null;
    }

    private String canceledStatus() {
        Map<String, String> r = data.first("appointmentStatuses", "Role", "canceled");
        return r == null ? "Canceled" : r.get("Status");
    }

    private static LocalTime timeOf(String dateTime) {
        String s = ScheduleService.nz(dateTime);
        int t = s.indexOf('T');
        return LocalTime.parse(t < 0 ? s : s.substring(t + 1, Math.min(s.length(), t + 9)));
    }

    private static boolean onDate(Map<String, String> r, LocalDate day) {
        return ScheduleService.nz(r.get("AppStartTime")).startsWith(day.toString());
    }

    /** The free intervals [from, to) of the physician at that office on that day. */
    List<LocalTime[]> freeIntervals(Map<String, String> office, String phyId, LocalDate day) {
        List<LocalTime[]> busy = new ArrayList<>();
        String canceled = canceledStatus();
        for (Map<String, String> a : data.select("appointments", "PhyID", phyId)) {
            if (onDate(a, day) && !canceled.equalsIgnoreCase(a.get("AppStatus"))) {
                busy.add(new LocalTime[] {timeOf(a.get("AppStartTime")), timeOf(a.get("AppEndTime"))});
            }
        }
        for (Map<String, String> b : data.select("blocks", "PhyID", phyId)) {
            if (onDate(b, day)) {
                busy.add(new LocalTime[] {timeOf(b.get("AppStartTime")), timeOf(b.get("AppEndTime"))});
            }
        }
        busy.sort(Comparator.comparing((LocalTime[] i) -> i[0]));
        List<LocalTime[]> free = new ArrayList<>();
        LocalTime from = LocalTime.parse(office.get("FacilityStartTime"));
        LocalTime close = LocalTime.parse(office.get("FacilityCloseTime"));
        for (LocalTime[] b : busy) {
            if (b[0].isAfter(from)) {
                LocalTime to = b[0].isBefore(close) ? b[0] : close;
                if (to.isAfter(from)) {
                    free.add(new LocalTime[] {from, to});
                }
            }
            if (b[1].isAfter(from)) {
                from = b[1];
            }
        }
        if (close.isAfter(from)) {
            free.add(new LocalTime[] {from, close});
        }
        return free;
    }

    private Reply freeSlots(Request req) {
        String phyId = req.p("PhyID").trim();
        Map<String, String> office = office(req, req.p("OfficeID"));
        LocalDate day = date(req.p("AppDate"));
        if (office == null || day == null || !ScheduleService.physicianOfUser(data, req.user(), phyId)) {
            return Reply.dt(List.of());
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (LocalTime[] i : freeIntervals(office, phyId, day)) {
            rows.add(Data.row("FreeTS", SLOT.format(i[0]) + "-" + SLOT.format(i[1]), "DateSTR", US_DATE.format(day)));
        }
        return Reply.dt(rows);
    }

    /** MM/dd/yyyy hh:mm a (any case, narrow spaces allowed), or null. */
    static LocalDateTime appDateTime(String text) {
        String s = ScheduleService.nz(text).replace('\u202f', ' ').replace('\u00a0', ' ').trim();
        try {
            return LocalDateTime.parse(s, APP_DATE_TIME);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private Reply generateAppointment(Request req) throws Exception {
        Element x = req.xml("appDetail");
        if (x == null) {
            return FALSE;
        }
        Map<String, String> pat = patient(req, Request.childText(x, "patID"));
        String phyId = Request.childText(x, "phyID").trim();
        Map<String, String> office = office(req, Request.childText(x, "offID"));
        Map<String, String> type = data.first("appointmentTypes", "AppTypeID", Request.childText(x, "appTypeID").trim());
        LocalDateTime start = appDateTime(Request.childText(x, "sDate"));
        LocalDateTime end = appDateTime(Request.childText(x, "eDate"));
        if (pat == null || office == null || type == null || !ScheduleService.physicianOfUser(data, req.user(), phyId)
            || start == null || end == null || !end.isAfter(start)) {
            return FALSE;
        }
        Map<String, String> scheduled = data.first("appointmentStatuses", "Role", "scheduled");
        Map<String, String> row = new LinkedHashMap<>();
        row.put("PatID", pat.get("PatID"));
        row.put("PhyID", phyId);
        row.put("OffID", office.get("OffID"));
        row.put("AppTypeID", type.get("AppTypeID"));
        row.put("AppDate", start.toLocalDate().toString());
        row.put("AppStartTime", STAMP.format(start));
        row.put("AppEndTime", STAMP.format(end));
        row.put("Reason", Request.childText(x, "reason").trim());
        row.put("AppStatus", scheduled == null ? "Scheduled" : scheduled.get("Status"));
        row.put("AppColor", "");
        row.put("AllowTeleMedicine", "true".equalsIgnoreCase(type.get("AllowTeleMedicine")) ? "true" : "false");
        row.put("IsRecApp", "0");
        row.put("RoomID", "");
        row.put("PrimaryIns", Request.childText(x, "primaryINS").trim());
        row.put("SecondaryIns", Request.childText(x, "secondaryINS").trim());
        row.put("OtherIns", Request.childText(x, "otherINS").trim());
        String cptId = Request.childText(x, "cptCode").trim();
        Map<String, String> cpt = data.first("appointmentTypeCPTs", "AppCPTID", cptId);
        row.put("AppCPTID", cptId);
        row.put("CPTCode", cpt == null ? "" : cpt.get("CPTCode"));
        row.put("IsSelfPay", "true".equalsIgnoreCase(Request.childText(x, "isSelfPay").trim()) ? "true" : "false");
        data.insertWithId("appointments", "AppID", row);
        return TRUE;
    }
}
