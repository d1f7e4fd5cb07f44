// Web-service replacement (a stand-in for the practice's SOAP service), NOT the real service.
// AccountService: login and device registration (SSOData.asmx loginCredential; PCWinApplication.asmx
// saveDeviceDetails, saveDeviceDetailsV, LogoutUser).
package clinicstub;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * Answer formats (all primitive strings):
 * <ul>
 * <li><b>loginCredential</b>(Username, Mypass, AppName): "0" = bad user name or password; otherwise six
 *   non-empty fields joined by '@', in the order MainActivity stores them:
 *   {@code PhysicianId@AccUserId@AccountURL@AccountID@Last, First@eRxVendor}, e.g.
 *   {@code 101@5001@https://api.clinic-portal.example/@PC1117@Carter, James@NewCrop}
 *   (token 6 is "Dose_Spot" for the DoseSpot user, "NewCrop" otherwise).</li>
 * <li><b>saveDeviceDetails</b>(deviceToken, accId, appName, currVer, deviceVersion, UserName, DeviceName,
 *   OSVersion, location, IsLoginApp, IsCurrLoggedIn, Latitude, Longitude) and
 *   <b>saveDeviceDetailsV</b>(the same + VerificationKey):
 *   <ul>
 *   <li>"1" = device saved, active (proceed);</li>
 *   <li>"2" = device saved but LOCKED by the administrator: do not let this device in (the app has the
 *       text R.string.ThisdeviceislockedbyAdministratorPleasecontacttoAdmin for it);</li>
 *   <li>"0" = not saved: unknown UserName, accId given but not the user's AccUserId/AccountID, or (V only)
 *       a VerificationKey other than the settings table's (seed: Constant.VarificationKey,
 *       "YOUR_VERIFICATION_KEY").</li>
 *   </ul>
 *   A device is locked when its user row has DeviceLocked="1" or its devices row has Locked="1".
 *   The device row is keyed by UserName + deviceToken (DeviceName when the token is blank).</li>
 * <li><b>LogoutUser</b>(deviceToken, appName, deviceName, userName, accId, VerificationKey): "1" = logged
 *   out (the user's matching device rows get IsCurrLoggedIn="0"); "0" = unknown userName, wrong accId or
 *   wrong VerificationKey.</li>
 * </ul>
 * None of these carries a password except loginCredential, so only it is checked by the server's
 * credential check; the device calls check the user name (and accId) themselves.
 */
public final class AccountService implements Area {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final String OK = "1";
    static final String LOCKED = "2";
    static final String FAILED = "0";

    private final Data data;

    public AccountService(Data data) {
        this.data = data;
    }

    @Override
    public void register(Registry r) {
        r.op("loginCredential", Reply.p("0"), this::loginCredential);
        r.op("saveDeviceDetails", req -> Reply.p(saveDevice(req, false)));
        r.op("saveDeviceDetailsV", req -> Reply.p(saveDevice(req, true)));
        r.op("LogoutUser", req -> Reply.p(logout(req)));
    }

    /** "Last, First" of a physician id (physicians table), or "" when unknown. */
    static String physicianName(Data data, String phyId) {
        Map<String, String> ph = data.first("physicians", "PhyID", phyId);
        return ph == null ? "" : ph.get("LastName") + ", " + ph.get("FirstName");
    }

    private Reply loginCredential(Request req) {
        Map<String, String> u = req.user();
        if (u == null) {
            return Reply.p("0");
        }
        String[] tokens = {
            u.get("PhysicianId"), u.get("AccUserId"), u.get("AccountURL"), u.get("AccountID"),
            physicianName(data, u.get("PhysicianId")), u.get("ERxVendor")
        };
        StringBuilder b = new StringBuilder();
        for (String t : tokens) {
            if (t == null || t.trim().isEmpty() || t.contains("@")) {
                throw new IllegalStateException("user " + u.get("UserName") + " has an empty or '@' login field");
            }
            b.append(b.length() == 0 ? "" : "@").append(t);
        }
        data.insert("logins", Data.row("UserName", u.get("UserName"), "AppName", req.p("AppName"),
            "LoginTime", LocalDateTime.now().format(STAMP)));
        return Reply.p(b.toString());
    }

    private boolean accIdMatches(Map<String, String> u, String accId) {
        return accId.isEmpty() || accId.equals(u.get("AccUserId")) || accId.equalsIgnoreCase(u.get("AccountID"));
    }

    private boolean keyMatches(String key) {
        return key.equals(data.setting("VerificationKey", "YOUR_VERIFICATION_KEY"));
    }

    private String saveDevice(Request req, boolean withKey) {
        Map<String, String> u = data.userByName(req.p("UserName"));
        String accId = req.p("accId").trim();
        if (u == null || !accIdMatches(u, accId) || (withKey && !keyMatches(req.p("VerificationKey").trim()))) {
            return FAILED;
        }
        String user = u.get("UserName");
        String token = req.p("deviceToken").trim();
        String deviceName = req.p("DeviceName").trim();
        Map<String, String> dev = null;
        for (Map<String, String> d : data.select("devices", "UserName", user)) {
            boolean same = token.isEmpty()
                ? token.equals(d.get("deviceToken")) && deviceName.equals(d.get("DeviceName"))
                : token.equals(d.get("deviceToken"));
            if (same) {
                dev = d;
            }
        }
        boolean locked = "1".equals(u.get("DeviceLocked")) || (dev != null && "1".equals(dev.get("Locked")));
        Map<String, String> values = Data.row(
            "UserName", user,
            "deviceToken", token,
            "accId", accId,
            "appName", req.p("appName"),
            "currVer", req.p("currVer"),
            "deviceVersion", req.p("deviceVersion"),
            "DeviceName", deviceName,
            "OSVersion", req.p("OSVersion"),
            "location", req.p("location"),
            "IsLoginApp", req.p("IsLoginApp"),
            "IsCurrLoggedIn", locked ? "0" : req.p("IsCurrLoggedIn"),
            "Latitude", req.p("Latitude"),
            "Longitude", req.p("Longitude"),
            "VerificationKey", req.p("VerificationKey"),
            "Locked", locked ? "1" : "0",
            "LastSeen", LocalDateTime.now().format(STAMP));
        if (dev == null) {
            data.insertWithId("devices", "DeviceID", values);
        } else {
            dev.putAll(values);
        }
        return locked ? LOCKED : OK;
    }

    private String logout(Request req) {
        Map<String, String> u = data.userByName(req.p("userName"));
        String accId = req.p("accId").trim();
        if (u == null || !accIdMatches(u, accId) || !keyMatches(req.p("VerificationKey").trim())) {
            return FAILED;
        }
        String user = u.get("UserName");
        String token = req.p("deviceToken").trim();
        String deviceName = req.p("deviceName").trim();
        data.update("devices",
            d -> user.equals(d.get("UserName"))
                && (token.isEmpty() ? deviceName.equals(d.get("DeviceName")) : token.equals(d.get("deviceToken"))),
            Data.row("IsCurrLoggedIn", "0", "LoggedOut", LocalDateTime.now().format(STAMP)));
        return OK;
    }
}
