// Web-service replacement (a stand-in for the practice's SOAP service), NOT the real service.
// VideoService: tele-medicine meetings (PCVideoCallService.asmx StartVideoService; PCWinApplication.asmx
// SaveTeleMedMeetings). The video itself is not rebuilt: the ids handed out only name the meeting.
package clinicstub;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One meeting per appointment (table teleMeetings: MeetingID, AppID, PatID, PhyID, SessionID, Token,
 * StartTime, EndTime, AppStartTime, AppEndTime), and every call logged (teleMedLog: AppID, PhyID,
 * UserType, IPAddress, BrowserName, description, Flag, Time). Both calls carry Username/Mypass.
 * <ul>
 * <li><b>StartVideoService</b>(patID, AppID, IPAddress, UserType, BrowserName, description, PhyID,
 *   ISStartSessionTime, ISEndSessionTime, Flag, AppStartTime, AppEndTime): for a tele-medicine
 *   appointment of that physician (of the caller's practice) and patient, opens its meeting (the start
 *   time kept) or rejoins the open one with a new token, and answers "sessionId,token,AppID". An unknown
 *   or not tele-medicine appointment, or a meeting already ended (the app says a session can't be joined
 *   again once disconnected), or bad credentials: the null result (the app keeps its wait screen).</li>
 * <li><b>SaveTeleMedMeetings</b>(patID, AppID, IPAddress, UserType, BrowserName, description, PhyID,
 *   ISStartSessionTime, ISEndSessionTime, Flag): ISEndSessionTime "1" (Flag updateEndSessionTime) keeps
 *   the end time of the appointment's meeting, ISStartSessionTime "1" its start time (when it has none);
 *   "true", or "false" when that physician's appointment has no meeting.</li>
 * </ul>
 * Times are this machine's local time, yyyy-MM-ddTHH:mm:ss.
 */
public final class VideoService implements Area {
    private static final Reply FALSE = Reply.p("false");
    private static final Reply TRUE = Reply.p("true");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Data data;

    public VideoService(Data data) {
        this.data = data;
    }

    @Override
    public void register(Registry r) {
        r.op("StartVideoService", Reply.none(), this::startVideoService);
        r.op("SaveTeleMedMeetings", FALSE, this::saveTeleMedMeetings);
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static String now() {
        return STAMP.format(LocalDateTime.now());
    }

    /** The appointment when it is that physician's (of the caller's practice) and that patient's, else null. */
    private Map<String, String> appointment(Request req) {
        Map<String, String> app = data.first("appointments", "AppID", req.p("AppID").trim());
        String phyId = req.p("PhyID").trim();
        if (app == null || !phyId.equals(app.get("PhyID")) || !req.p("patID").trim().equals(app.get("PatID"))
            || !ScheduleService.physicianOfUser(data, req.user(), phyId)) {
            return null;
        }
        return app;
    }

    private void log(Request req, Map<String, String> app) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("AppID", app.get("AppID"));
        row.put("PhyID", app.get("PhyID"));
        for (String k : new String[] {"UserType", "IPAddress", "BrowserName", "description", "Flag"}) {
            row.put(k, req.p(k).trim());
        }
        row.put("Time", now());
        data.insert("teleMedLog", row);
    }

    private Reply startVideoService(Request req) {
        Map<String, String> app = appointment(req);
        if (app == null || !"true".equalsIgnoreCase(ScheduleService.nz(app.get("AllowTeleMedicine")).trim())) {
            return Reply.none();
        }
        Map<String, String> meeting = data.first("teleMeetings", "AppID", app.get("AppID"));
        if (meeting != null && !ScheduleService.nz(meeting.get("EndTime")).isEmpty()) {
            return Reply.none();
        }
        if (meeting == null) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("AppID", app.get("AppID"));
            row.put("PatID", app.get("PatID"));
            row.put("PhyID", app.get("PhyID"));
            row.put("SessionID", "1_MX" + random(24));
            row.put("Token", "");
            row.put("StartTime", "1".equals(req.p("ISStartSessionTime").trim()) ? now() : "");
            row.put("EndTime", "");
            row.put("AppStartTime", req.p("AppStartTime").trim());
            row.put("AppEndTime", req.p("AppEndTime").trim());
            meeting = data.insertWithId("teleMeetings", "MeetingID", row);
        }
        meeting.put("Token", "T1==" + random(36));
        log(req, app);
        return Reply.p(meeting.get("SessionID") + "," + meeting.get("Token") + "," + app.get("AppID"));
    }

    private Reply saveTeleMedMeetings(Request req) {
        Map<String, String> app = appointment(req);
        Map<String, String> meeting = app == null ? null : data.first("teleMeetings", "AppID", app.get("AppID"));
        if (meeting == null) {
            return FALSE;
        }
        if ("1".equals(req.p("ISEndSessionTime").trim())) {
            meeting.put("EndTime", now());
        }
        if ("1".equals(req.p("ISStartSessionTime").trim()) && ScheduleService.nz(meeting.get("StartTime")).isEmpty()) {
            meeting.put("StartTime", now());
        }
        log(req, app);
        return TRUE;
    }
}
