/*
 * Holds a group's ID and name as two public Strings, with get/set pairs that do nothing but read
 * and assign.
 */
package com.AllaNor.MDConnectLib.model;

public class ICDGroup_SuperBill {
    public String ICDGroupID;
    public String ICDGroupName;

    public String getICDGroupID() {
        return ICDGroupID;
    }

    public void setICDGroupID(String ICDGroupID) {
        this.ICDGroupID = ICDGroupID;
    }

    public String getICDGroupName() {
        return ICDGroupName;
    }

    public void setICDGroupName(String ICDGroupName) {
        this.ICDGroupName = ICDGroupName;
    }
}
