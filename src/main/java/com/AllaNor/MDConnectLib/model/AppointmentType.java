/*
 * Mutable record of three strings, built either empty or from all three at once. The fields are
 * public, so the getters and setters are only one of two access paths and add no checks;
 * DefaultTime stays plain text and is never parsed here.
 */
package com.AllaNor.MDConnectLib.model;

public class AppointmentType {
    public String AppTypeID;
    public String AppName;
    public String DefaultTime;

    public AppointmentType() {
    }

    /**
     * Copies each argument into the field of the matching name; nulls are stored as given.
     */
    public AppointmentType(String appTypeID, String appName, String defaultTime) {
        AppTypeID = appTypeID;
        AppName = appName;
        DefaultTime = defaultTime;
    }

    public String getAppTypeID() {
        return AppTypeID;
    }

    public void setAppTypeID(String appTypeID) {
        AppTypeID = appTypeID;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getDefaultTime() {
        return DefaultTime;
    }

    public void setDefaultTime(String defaultTime) {
        DefaultTime = defaultTime;
    }
}
