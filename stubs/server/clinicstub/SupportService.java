// Web-service replacement (a stand-in for the practice's SOAP service), NOT the real service.
// SupportService: the drawer's help screens (FAQsService.asmx GetFAQs; PCWinApplication.asmx
// NotificationHistory; PCSchedulingService.asmx SavePCContactInfo). LogoutUser is AccountService's.
package clinicstub;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * None of these calls carries a password.
 * <ul>
 * <li><b>GetFAQs</b>(AppName, VerificationKey): DataSet rows FAQsId, AppName, Question, Answer, CreateBy,
 *   CreateDate of the faqs held for that app name (case-insensitive), in the order held. A VerificationKey
 *   other than the settings table's: null result.</li>
 * <li><b>NotificationHistory</b>(AppName): DataSet rows NotificationId, MsgText, MsgTitle, MsgDate, AppName,
 *   UserId, UserName, NotificationTime of the notifications sent for that app name, newest first
 *   (MsgDate yyyy-MM-ddTHH:mm:ss; NotificationTime is the text the app shows). None: empty DataSet.</li>
 * <li><b>SavePCContactInfo</b>(DeviceToken, AccID, AppName, CurrVer, DeviceVersion, UserName, OSVersion,
 *   Location, IsLoginApp, IsCurrLoggedIn, Subject, MessageBody, EmailID, PhoneNo, ContactType,
 *   ContactName): "1" = the message is kept in contactMessages (every parameter, plus ContactID and
 *   ReceivedAt); "0" = not kept: no message text, no name, or a UserName that is not a user.</li>
 * </ul>
 * Tables: settings, faqs, notifications, contactMessages, users.
 */
public final class SupportService implements Area {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final String[] FAQ_COLUMNS = {"FAQsId", "AppName", "Question", "Answer", "CreateBy", "CreateDate"};
    static final String[] NOTIFICATION_COLUMNS = {"NotificationId", "MsgText", "MsgTitle", "MsgDate", "AppName",
        "UserId", "UserName", "NotificationTime"};
    static final String[] CONTACT_COLUMNS = {"DeviceToken", "AccID", "AppName", "CurrVer", "DeviceVersion",
        "UserName", "OSVersion", "Location", "IsLoginApp", "IsCurrLoggedIn", "Subject", "MessageBody", "EmailID",
        "PhoneNo", "ContactType", "ContactName"};

    private final Data data;

    public SupportService(Data data) {
        this.data = data;
    }

    @Override
    public void register(Registry r) {
        r.op("GetFAQs", this::getFAQs);
        r.op("NotificationHistory", this::notificationHistory);
        r.op("SavePCContactInfo", req -> Reply.p(saveContact(req)));
    }

    private static boolean sameApp(Map<String, String> row, String appName) {
        return appName.trim().equalsIgnoreCase(ScheduleService.nz(row.get("AppName")).trim());
    }

    private Reply getFAQs(Request req) {
        if (!req.p("VerificationKey").trim().equals(data.setting("VerificationKey", "YOUR_VERIFICATION_KEY"))) {
            return Reply.none();
        }
        List<Map<String, String>> faqs = data.where("faqs", f -> sameApp(f, req.p("AppName")));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> f : faqs) {
            rows.add(ScheduleService.pick(f, FAQ_COLUMNS));
        }
        return Reply.ds(rows);
    }

    private Reply notificationHistory(Request req) {
        List<Map<String, String>> sent = data.where("notifications", n -> sameApp(n, req.p("AppName")));
        sent.sort(Comparator.comparing((Map<String, String> n) -> ScheduleService.nz(n.get("MsgDate"))).reversed());
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> n : sent) {
            rows.add(ScheduleService.pick(n, NOTIFICATION_COLUMNS));
        }
        return Reply.ds(rows);
    }

    private String saveContact(Request req) {
        String user = req.p("UserName").trim();
        if (req.p("MessageBody").trim().isEmpty() || req.p("ContactName").trim().isEmpty()
            || (!user.isEmpty() && data.userByName(user) == null)) {
            return "0";
        }
        Map<String, String> row = Data.row();
        for (String c : CONTACT_COLUMNS) {
            row.put(c, req.p(c));
        }
        row.put("ReceivedAt", LocalDateTime.now().format(STAMP));
        data.insertWithId("contactMessages", "ContactID", row);
        return "1";
    }
}
