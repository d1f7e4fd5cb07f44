/*
 * Mutable pair of strings whose only constructor needs both values; neither value is parsed or
 * checked, so any text or null is stored as given.
 */
package com.AllaNor.MDConnectLib.model;

public class AvailableTimeSlot {
    public String FreeTS;
    public String DateSTR;

    public AvailableTimeSlot(String freeTS, String dateSTR) {
        FreeTS = freeTS;
        DateSTR = dateSTR;
    }

    public String getFreeTS() {
        return FreeTS;
    }

    public void setFreeTS(String freeTS) {
        FreeTS = freeTS;
    }

    public String getDateSTR() {
        return DateSTR;
    }

    public void setDateSTR(String dateSTR) {
        DateSTR = dateSTR;
    }
}
