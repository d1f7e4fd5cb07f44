// Web-service replacement (a stand-in for the practice's SOAP service), NOT the real service.
// CheckInService: checking a patient in (PCSchedulingService.asmx GetCheckInData, SaveRoom, SaveVital,
// CheckIn, UndoCheckIn).
package clinicstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All five calls carry userName + myPass (checked by the server first) and answer only for
 * appointments of a physician of the caller's practice.
 * <ul>
 * <li><b>GetCheckInData</b>(OfficeID, PatID, PhyID, AppID, AppStartTime, AppEndTime): a DataSet with named
 *   tables, in this order: Response (CheckIn = "yes" when the appointment is already checked in, else "no"),
 *   RoomData (RoomId, RoomDesc: the rooms of office OfficeID), VitalSignField (the practice's vital-sign
 *   settings, the columns of model/VitalSignField), VisitVitals (this appointment's saved vitals, when
 *   there are any) and LastVisitVitals (the patient's latest vitals taken before this appointment, with
 *   PreDOS = that visit's date). Vitals are held in inches, pounds and degrees F. It also remembers the
 *   appointment as the caller's current check-in, because SaveRoom sends no appointment id. Unknown
 *   appointment, or one not matching PatID/PhyID, or bad credentials: the null result.</li>
 * <li><b>SaveRoom</b>(RoomID): puts the room on the caller's current check-in; "true", or "false" when
 *   there is none or the room is not one of that appointment's office.</li>
 * <li><b>SaveVital</b>(PatID, AppID, VitalID, VisitDate, Height, Weight, ... AppStartTime, AppEndTime):
 *   VitalID "0" adds the visit's vitals row (or replaces it, when the visit has one), another id
 *   updates that row (it must be this appointment's); values are kept as sent (Weight as Width, Bp_Sys as BP_Sys ..., see SAVE_VITAL), BMI
 *   is worked out from height and weight. The app returns to the schedule after it and never calls
 *   CheckIn, so saving the vitals also checks the appointment in. "true", else "false".</li>
 * <li><b>CheckIn</b>(AppID, AppStartTime, AppEndTime): a scheduled (or already checked-in) appointment
 *   becomes checked in; "true", else "false".</li>
 * <li><b>UndoCheckIn</b>(AppID): a checked-in appointment becomes scheduled again and loses its room;
 *   "true", else "false".</li>
 * </ul>
 * Status names come from the appointmentStatuses table (Role scheduled / checkedIn), and NextAppointment
 * reports the appointments table's AppStatus, so the schedule shows what these calls set.
 * Tables: appointments, physicians, rooms (RoomId, RoomDesc, OffID), vitalSettings (PracticeID + the
 * VitalSignField columns), vitals (VitalID, PatID, AppID, VisitDate + the VisitVitals columns),
 * appointmentStatuses (Role, Status), checkInSessions (UserName, AppID: kept at run time).
 */
public final class CheckInService implements Area {
    /** The VitalSignField columns, in the order CheckInActivity reads them. */
    static final String[] SETTINGS = {
        "VitalSettingID", "BPSystolicMinValue", "BPSystolicMaxValue", "BPDiastolicMinValue", "BPDiastolicMaxValue",
        "PulseMinValue", "PulseMaxValue", "RespirationMinValue", "RespirationMaxValue", "TempTympFMinValue",
        "TempTympFMaxValue", "TempTympCMinValue", "TempTympCMaxValue", "OralFMinValue", "OralFMaxValue",
        "OralCMinValue", "OralCMaxValue", "HeightDefaultUnit", "WeightDefaultUnit", "TempTympDefaultUnit",
        "OralDefaultUnit", "HeadCircumDefaultUnit", "HeightReq", "WeightReq", "HeadReq", "TempTympReq", "OralReq",
        "PulseReq", "RespirationReq", "BPSystolicReq", "BPDiastolicReq", "PainReq", "SaO2Req", "HeightVisible",
        "WeightVisible", "HeadVisible", "TempTympVisible", "OralVisible", "PulseVisible", "RespirationVisible",
        "BPSystolicVisible", "BPDiastolicVisible", "PainVisible", "SaO2Visible", "PulseOximetryVisible",
        "PulseOximetryReq", "BodyFatVisible", "BodyFatReq", "BodyMuscleVisible", "BodyMuscleReq",
        "SkinCarotenoidScoreVisible", "SkinCarotenoidScoreReq", "WaistmeasurementVisible", "WaistmeasurementReq",
        "WaistmeasurementDefaultUnit", "TempAxillaryFMinValue", "TempAxillaryCMinValue", "TempAxillaryFMaxValue",
        "TempAxillaryCMaxValue", "TempAxillaryReq", "TempAxillaryVisible", "TempRectalFMinValue",
        "TempRectalFMaxValue", "TempRectalCMinValue", "TempRectalCMaxValue", "TempRectalReq", "TempRectalVisible",
        "TempAxillaryDefaultUnit", "TempRectalDefaultUnit", "PainMinValue", "PAinMaxValue", "standardUnits",
        "BloodSugarVisible", "BloodSugarReq", "nullBloodSugarMinValue", "BloodSugarMaxValue", "BloodSugarMinValue",
        "BloodSugar", "B12ShotsVisible", "B12ShotsReq", "B12ShotsMinValue", "B12ShotsMaxValue",
        "TempTemporalVisible", "TempTemporalReq", "TempTemporalMinValue", "TempTemporalMaxValue",
        "TempTemporalDefaultUnit", "TempTemporalMinCValue", "TempTemporalMaxCValue", "HipMeasurementVisible",
        "HipMeasurementReq", "HipMeasurementDefaultUnit"
    };

    /** The VisitVitals columns (LastVisitVitals adds PreDOS). */
    static final String[] VITALS = {
        "VitalID", "PatID", "AppID", "Height", "Width", "BP_Sys", "BP_Dia", "Pulse", "Temp_Tymp", "Temp_Oral",
        "Pat_Resp", "VisitDate", "BMI", "HeadCircumference", "PatLastEat", "PatLastDrink", "PatConsent",
        "CapSwallowedAM", "CapSwallowedPM", "ReturnTime", "Pain", "Sao2", "PulseOximetry", "BodyFat", "BodyMuscle",
        "SkinCarotenoidScore", "Waistmeasurement", "Temp_axillary", "Temp_rectal", "BloodSugar", "VitalDual",
        "B12Shots", "TemperatureTemporal", "HipMeasurement"
    };

    /** SaveVital's parameter -> the vitals column it is kept in. */
    static final String[][] SAVE_VITAL = {
        {"VisitDate", "VisitDate"}, {"Height", "Height"}, {"Weight", "Width"}, {"Bp_Sys", "BP_Sys"},
        {"Bp_Dia", "BP_Dia"}, {"Pulse", "Pulse"}, {"Temp_Tymp", "Temp_Tymp"}, {"Temp_Oral", "Temp_Oral"},
        {"Pat_Resp", "Pat_Resp"}, {"HeadCircumference", "HeadCircumference"}, {"Pain", "Pain"}, {"Sao2", "Sao2"},
        {"BodyFat", "BodyFat"}, {"BodyMuscle", "BodyMuscle"}, {"SkinCarotenoidScore", "SkinCarotenoidScore"},
        {"PulseOximetry", "PulseOximetry"}, {"Waistmeasurement", "Waistmeasurement"},
        {"Hipmeasurement", "HipMeasurement"}, {"TempRectal", "Temp_rectal"}, {"TempAxillary", "Temp_axillary"},
        {"BloodSugar", "BloodSugar"}, {"B12Shots", "B12Shots"}, {"TemperatureTemporal", "TemperatureTemporal"}
    };

    private static final Reply FALSE = Reply.p("false");
    private static final Reply TRUE = Reply.p("true");

    private final Data data;

    public CheckInService(Data data) {
        this.data = data;
    }

    @Override
    public void register(Registry r) {
        r.op("GetCheckInData", Reply.none(), this::getCheckInData);
        r.op("SaveRoom", FALSE, this::saveRoom);
        r.op("SaveVital", FALSE, this::saveVital);
        r.op("CheckIn", FALSE, this::checkIn);
        r.op("UndoCheckIn", FALSE, this::undoCheckIn);
    }

    /** The status name kept for a role (appointmentStatuses), e.g. checkedIn -> "Checked-In". */
    String status(String role) {
        Map<String, String> r = data.first("appointmentStatuses", "Role", role);
        if (r == null) {
            throw new IllegalStateException("no appointment status with Role " + role);
        }
        return r.get("Status");
    }

    private boolean is(Map<String, String> app, String role) {
        return status(role).equalsIgnoreCase(ScheduleService.nz(app.get("AppStatus")));
    }

    /** The appointment with that id when its physician belongs to the caller's practice, else null. */
    private Map<String, String> appointment(Request req, String appId) {
        Map<String, String> app = data.first("appointments", "AppID", appId.trim());
        if (app == null || !ScheduleService.physicianOfUser(data, req.user(), ScheduleService.nz(app.get("PhyID")))) {
            return null;
        }
        return app;
    }

    private Reply getCheckInData(Request req) {
        Map<String, String> app = appointment(req, req.p("AppID"));
        if (app == null || !req.p("PatID").trim().equals(app.get("PatID"))
            || !req.p("PhyID").trim().equals(app.get("PhyID"))) {
            return Reply.none();
        }
        String appId = app.get("AppID");
        String user = req.user().get("UserName");
        data.delete("checkInSessions", r -> user.equals(r.get("UserName")));
        data.insert("checkInSessions", Data.row("UserName", user, "AppID", appId));

        List<Map<String, String>> response = List.of(Data.row("CheckIn", is(app, "checkedIn") ? "yes" : "no"));
        List<Map<String, String>> rooms = new ArrayList<>();
        for (Map<String, String> room : data.select("rooms", "OffID", req.p("OfficeID").trim())) {
            rooms.add(Data.row("RoomId", room.get("RoomId"), "RoomDesc", room.get("RoomDesc")));
        }
        List<Map<String, String>> settings = new ArrayList<>();
        Map<String, String> practiceSettings = data.first("vitalSettings", "PracticeID", req.user().get("PracticeID"));
        if (practiceSettings != null) {
            settings.add(ScheduleService.pick(practiceSettings, SETTINGS));
        }
        List<Map<String, String>> visit = new ArrayList<>();
        Map<String, String> own = data.first("vitals", "AppID", appId);
        if (own != null && practiceSettings != null) { // the app reads VisitVitals through the settings
            visit.add(ScheduleService.pick(own, VITALS));
        }
        List<Map<String, String>> last = new ArrayList<>();
        Map<String, String> previous = lastVisit(app);
        if (previous != null) {
            Map<String, String> r = ScheduleService.pick(previous, VITALS);
            r.put("PreDOS", date(previous.get("VisitDate")));
            last.add(r);
        }
        return Reply.dataSet().table("Response", response).table("RoomData", rooms).table("VitalSignField", settings)
            .table("VisitVitals", visit).table("LastVisitVitals", last).build();
    }

    /** The patient's latest vitals dated before this appointment's start (other appointments only), or null. */
    private Map<String, String> lastVisit(Map<String, String> app) {
        String start = ScheduleService.nz(app.get("AppStartTime"));
        Map<String, String> best = null;
        for (Map<String, String> v : data.select("vitals", "PatID", app.get("PatID"))) {
            String when = ScheduleService.nz(v.get("VisitDate"));
            if (app.get("AppID").equals(v.get("AppID")) || when.compareTo(start) >= 0) {
                continue;
            }
            if (best == null || when.compareTo(ScheduleService.nz(best.get("VisitDate"))) > 0) {
                best = v;
            }
        }
        return best;
    }

    /** yyyy-MM-dd of a date-time text. */
    private static String date(String dateTime) {
        String s = ScheduleService.nz(dateTime);
        int t = s.indexOf('T');
        return t < 0 ? s : s.substring(0, t);
    }

    private Reply saveRoom(Request req) {
        String user = req.user().get("UserName");
        Map<String, String> session = data.first("checkInSessions", "UserName", user);
        Map<String, String> app = session == null ? null : appointment(req, session.get("AppID"));
        if (app == null) {
            return FALSE;
        }
        String roomId = req.p("RoomID").trim();
        boolean ofOffice = !data.where("rooms",
            r -> roomId.equals(r.get("RoomId")) && ScheduleService.nz(app.get("OffID")).equals(r.get("OffID"))).isEmpty();
        if (!ofOffice) {
            return FALSE;
        }
        app.put("RoomID", roomId);
        return TRUE;
    }

    private Reply saveVital(Request req) {
        Map<String, String> app = appointment(req, req.p("AppID"));
        if (app == null || !req.p("PatID").trim().equals(app.get("PatID"))
            || !(is(app, "scheduled") || is(app, "checkedIn"))) {
            return FALSE;
        }
        String vitalId = req.p("VitalID").trim();
        Map<String, String> values = new LinkedHashMap<>();
        values.put("PatID", app.get("PatID"));
        values.put("AppID", app.get("AppID"));
        for (String[] m : SAVE_VITAL) {
            values.put(m[1], req.p(m[0]).trim());
        }
        values.put("BMI", bmi(values.get("Height"), values.get("Width")));
        if (vitalId.isEmpty() || "0".equals(vitalId)) {
            if (data.update("vitals", r -> app.get("AppID").equals(r.get("AppID")), values) == 0) {
                data.insertWithId("vitals", "VitalID", values);
            }
        } else if (data.update("vitals",
            r -> vitalId.equals(r.get("VitalID")) && app.get("AppID").equals(r.get("AppID")), values) == 0) {
            return FALSE;
        }
        app.put("AppStatus", status("checkedIn"));
        return TRUE;
    }

    /** Body-mass index from inches and pounds (703 lb/in2), one decimal; "" when either is not above 0. */
    static String bmi(String inches, String pounds) {
        try {
            double h = Double.parseDouble(inches);
            double w = Double.parseDouble(pounds);
            if (h <= 0 || w <= 0) {
                return "";
            }
            return String.format(java.util.Locale.ROOT, "%.1f", 703 * w / (h * h));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private Reply checkIn(Request req) {
        Map<String, String> app = appointment(req, req.p("AppID"));
        if (app == null || !(is(app, "scheduled") || is(app, "checkedIn"))) {
            return FALSE;
        }
        app.put("AppStatus", status("checkedIn"));
        return TRUE;
    }

    private Reply undoCheckIn(Request req) {
        Map<String, String> app = appointment(req, req.p("AppID"));
        if (app == null || !is(app, "checkedIn")) {
            return FALSE;
        }
        app.put("AppStatus", status("scheduled"));
        app.put("RoomID", "");
        return TRUE;
    }
}
