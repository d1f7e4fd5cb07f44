/*
 * Holds a group's ID and name as two public Strings, spelled HSPCSGroupID and HSPCSGroupName in
 * both the fields and their accessors.
 */
package com.AllaNor.MDConnectLib.model;

public class HCPCSGroup_SuperBill {
    public String HSPCSGroupID;
    public String HSPCSGroupName;

    public String getHSPCSGroupID() {
        return HSPCSGroupID;
    }

    public void setHSPCSGroupID(String HSPCSGroupID) {
        this.HSPCSGroupID = HSPCSGroupID;
    }

    public String getHSPCSGroupName() {
        return HSPCSGroupName;
    }

    public void setHSPCSGroupName(String HSPCSGroupName) {
        this.HSPCSGroupName = HSPCSGroupName;
    }
}
