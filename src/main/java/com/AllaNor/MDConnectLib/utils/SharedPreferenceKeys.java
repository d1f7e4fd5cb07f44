/*
 * Key names for the entries SharedPreferenceUtils reads and writes. The same constants are used in
 * its UserPref and DeviceInfo files, and AcceptAgreement also serves as the name of its own
 * preference file.
 */
package com.AllaNor.MDConnectLib.utils;

public class SharedPreferenceKeys {
    public static final String PhId = "PhysicianId";
    /**
     * Set to true only in DeviceInfo, by setDeviseDetails, but read from both UserPref and
     * DeviceInfo.
     */
    public static final String isLogin = "IsLogin";
    public static final String UserName = "UserName";
    public static final String Password = "Password";
    public static final String deviceToken ="deviceToken";
    public static final String appName ="appName";
    public static final String deviceVersion ="deviceVersion";
    public static final String DeviceName ="DeviceName";
    public static final String OSVersion ="OSVersion";
    public static final String AccountID ="AccountID";
    public static final String location ="location";
    public static final String IsLoginApp ="IsLoginApp";
    public static final String IsCurrLoggedIn ="IsCurrLoggedIn";
    public static final String Longitude ="Longitude";
    public static final String Latitude ="Latitude";
    public static final String currVer ="currVer";
    public static final String Remember ="Remember";
    public static final String AcceptAgreement ="AcceptAgreement";
    public static final String AccUserId ="AccUserId";
    public static final String AccountURL ="AccountURL";
    public static final String Server_DoseSpot ="Server_DoseSpot";
    public static final String Server_UserName ="Server_UserName";
}
