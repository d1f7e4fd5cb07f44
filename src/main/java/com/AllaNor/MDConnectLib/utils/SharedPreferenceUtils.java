/*
 * Saves and reads login and device details in three private SharedPreferences files: UserPref,
 * DeviceInfo and one named after the AcceptAgreement key. The shared instance keeps no state, and
 * every method opens the file it needs from the Context it is given. Setters write several entries
 * through one editor. Getters fall back to "" or false when a key was never written or its file
 * was cleared by setisLogin or ClearDeviseDetails.
 */
package com.AllaNor.MDConnectLib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {

    private static SharedPreferenceUtils sInstance;

    /**
     * Created lazily on first call without locking. The object has no fields besides this one, so
     * a second instance from a race would behave the same.
     */
    public static SharedPreferenceUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SharedPreferenceUtils();
        }
        return sInstance;
    }


    /**
     * Stores all login fields in UserPref in one batch and does not touch the isLogin key.
     * Remember is unboxed by putBoolean, so passing null throws NullPointerException.
     */
    public void setLogin(Context context, String UserName, String Password, String PhId, Boolean Remember, String AccUserId, String AccountUrl, String AccountID, String Server_UserName, String Server_DoseSpot) {
        SharedPreferences.Editor editor = context.getSharedPreferences("UserPref", Context.MODE_PRIVATE).edit();
        editor.putString(SharedPreferenceKeys.UserName, UserName);
        editor.putString(SharedPreferenceKeys.Password, Password);
        editor.putString(SharedPreferenceKeys.PhId, PhId);
        editor.putBoolean(SharedPreferenceKeys.Remember, Remember);
        editor.putString(SharedPreferenceKeys.AccUserId, AccUserId);
        editor.putString(SharedPreferenceKeys.AccountURL, AccountUrl);
        editor.putString(SharedPreferenceKeys.AccountID, AccountID);
        editor.putString(SharedPreferenceKeys.Server_UserName, Server_UserName);
        editor.putString(SharedPreferenceKeys.Server_DoseSpot, Server_DoseSpot);
        // apply queues an asynchronous write and commit then writes synchronously, so the values
        // are on disk when the method returns; commit's result is ignored.
        editor.apply();
        editor.commit();

    }

    public void setDeviseDetails(Context context, String DeviceToken, String appName, String currVer,
                                 String deviceVersion, String deviceName, String OSVersion, String location,
                                 String IsLoginApp, String IsCurrLoggedIn, String Latitude, String Longitude) {
        // Overwrites every device field in DeviceInfo, the same file mSaveDeviceToken writes to.
        SharedPreferences.Editor editor = context.getSharedPreferences("DeviceInfo", Context.MODE_PRIVATE).edit();
        editor.putString(SharedPreferenceKeys.deviceToken, DeviceToken);
        editor.putString(SharedPreferenceKeys.appName, appName);
        editor.putString(SharedPreferenceKeys.currVer, currVer);
        editor.putString(SharedPreferenceKeys.deviceVersion, deviceVersion);
        editor.putString(SharedPreferenceKeys.DeviceName, deviceName);
        editor.putString(SharedPreferenceKeys.OSVersion, OSVersion);
        editor.putString(SharedPreferenceKeys.location, location);

        editor.putString(SharedPreferenceKeys.IsLoginApp, IsLoginApp);
        editor.putString(SharedPreferenceKeys.IsCurrLoggedIn, IsCurrLoggedIn);
        editor.putString(SharedPreferenceKeys.Latitude, Latitude);
        editor.putString(SharedPreferenceKeys.Longitude, Longitude);

        // Marks DeviceInfo as filled. getisLogin_DeviceDetails reads this flag, whereas getisLogin
        // looks in UserPref.
        editor.putBoolean(SharedPreferenceKeys.isLogin, true);
        editor.apply();
        editor.commit();

    }

    /**
     * The key string doubles as the file name, so this flag lives apart from UserPref and
     * DeviceInfo and survives both clear methods.
     */
    public void setUserAcceptAgreement(Context context, boolean flag) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SharedPreferenceKeys.AcceptAgreement, Context.MODE_PRIVATE).edit();
        editor.putBoolean(SharedPreferenceKeys.AcceptAgreement, flag);
        editor.apply();
    }


    /**
     * Updates only the token and leaves the other DeviceInfo entries as they are.
     */
    public void mSaveDeviceToken(Context context, String DeviceToken) {
        SharedPreferences.Editor editor = context.getSharedPreferences("DeviceInfo", Context.MODE_PRIVATE).edit();
        editor.putString(SharedPreferenceKeys.deviceToken, DeviceToken);
        editor.apply();
        editor.commit();
    }


    /**
     * Defaults to false until setUserAcceptAgreement has been called.
     */
    public Boolean getUserAcceptAggrement(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SharedPreferenceKeys.AcceptAgreement, Context.MODE_PRIVATE);
        return prefs.getBoolean(SharedPreferenceKeys.AcceptAgreement, false);
    }

    /**
     * The DeviceInfo getters below return "" when a key is missing; these flags are stored as
     * strings, not booleans.
     */
    public String getIsCurrLoggedIn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("DeviceInfo", Context.MODE_PRIVATE);
        return prefs.getString(SharedPreferenceKeys.IsCurrLoggedIn, "");
    }

    public String getIsLoginApp(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("DeviceInfo", Context.MODE_PRIVATE);
        return prefs.getString(SharedPreferenceKeys.IsLoginApp, "");
    }

    public String getlocation(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("DeviceInfo", Context.MODE_PRIVATE);
        return prefs.getString(SharedPreferenceKeys.location, "");
    }
    public String getOSVersion(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("DeviceInfo", Context.MODE_PRIVATE);
        return prefs.getString(SharedPreferenceKeys.OSVersion, "");
    }
    public String getdeviceVersion(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("DeviceInfo", Context.MODE_PRIVATE);
        return prefs.getString(SharedPreferenceKeys.deviceVersion, "");
    }

    public String getcurrVer(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("DeviceInfo", Context.MODE_PRIVATE);
        return prefs.getString(SharedPreferenceKeys.currVer, "");

    }
    public String getDeviceToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("DeviceInfo", Context.MODE_PRIVATE);
        return prefs.getString(SharedPreferenceKeys.deviceToken, "");
    }

    public String getDeviceName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("DeviceInfo", Context.MODE_PRIVATE);
        return prefs.getString(SharedPreferenceKeys.DeviceName, "");
    }
    /**
     * These UserPref getters return values written by setLogin.
     */
    public String getAccountID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("UserPref", Context.MODE_PRIVATE);
        return prefs.getString(SharedPreferenceKeys.AccountID, "");
    }
    public String getAccUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("UserPref", Context.MODE_PRIVATE);
        return prefs.getString(SharedPreferenceKeys.AccUserId, "");
    }

    /**
     * False when setLogin has not run or UserPref was cleared.
     */
    public Boolean getLoginRemember(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("UserPref", Context.MODE_PRIVATE);
        return prefs.getBoolean(SharedPreferenceKeys.Remember, false);
    }

    public String getAccountURL(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("UserPref", Context.MODE_PRIVATE);
        return prefs.getString(SharedPreferenceKeys.AccountURL, "");

    }
    /**
     * Reads UserPref, where among the shown setters only setisLogin writes this key, and it writes
     * false.
     */
    public Boolean getisLogin(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("UserPref", Context.MODE_PRIVATE);
        return prefs.getBoolean(SharedPreferenceKeys.isLogin, false);
    }
    public Boolean getisLogin_DeviceDetails(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("DeviceInfo", Context.MODE_PRIVATE);
        return prefs.getBoolean(SharedPreferenceKeys.isLogin, false);
    }


    /**
     * SharedPreferences applies clear() before any puts in the same editor, whatever the call
     * order. Afterwards UserPref holds only isLogin = false, and every other login getter returns
     * its default.
     */
    public void setisLogin(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("UserPref", Context.MODE_PRIVATE).edit();
        editor.putBoolean(SharedPreferenceKeys.isLogin, false);
        editor.clear();
        editor.apply();
        editor.commit();
    }

    /**
     * Empties DeviceInfo, so getisLogin_DeviceDetails returns false and the device getters return
     * "" until setDeviseDetails runs again.
     */
    public void ClearDeviseDetails(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("DeviceInfo", Context.MODE_PRIVATE).edit();

        editor.clear();
        editor.apply();
        editor.commit();
    }


    public String getLoginUser(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("UserPref", Context.MODE_PRIVATE);
        return prefs.getString(SharedPreferenceKeys.UserName, "");// "" is the default value.
    }


    public String getPassword(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("UserPref", Context.MODE_PRIVATE);
        return prefs.getString(SharedPreferenceKeys.Password, "");// "" is the default value.
    }

    public String getPhysicianId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("UserPref", Context.MODE_PRIVATE);
        return prefs.getString(SharedPreferenceKeys.PhId, "");// "" is the default value.
    }
    public String getServerUserName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("UserPref", Context.MODE_PRIVATE);
        return prefs.getString(SharedPreferenceKeys.Server_UserName, "");// "" is the default value.
    }

    public String getServerDosSpot(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("UserPref", Context.MODE_PRIVATE);
        return prefs.getString(SharedPreferenceKeys.Server_DoseSpot, "");// "" is the default value.
    }
}
