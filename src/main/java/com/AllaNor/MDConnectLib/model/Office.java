/*
 * Holds an office's ID and name as a pair of strings.
 */
package com.AllaNor.MDConnectLib.model;

public class Office {
    public String OffID,OffName;

    public Office(String offID, String offName) {
        OffID = offID;
        OffName = offName;
    }

    /**
     * Leaves both fields null, for callers that fill them in afterwards.
     */
    public Office() {
    }

    public String getOffID() {
        return OffID;
    }

    public void setOffID(String offID) {
        OffID = offID;
    }

    public String getOffName() {
        return OffName;
    }

    public void setOffName(String offName) {
        OffName = offName;
    }
}
