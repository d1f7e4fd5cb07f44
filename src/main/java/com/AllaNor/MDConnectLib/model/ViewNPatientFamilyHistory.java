/*
 * Wraps one family-history String. The one-argument constructor replaces Java's implicit
 * no-argument one, so every instance is created with a value, which may be null.
 */
package com.AllaNor.MDConnectLib.model;

public class ViewNPatientFamilyHistory {
    public String FamilyDetail;

    public ViewNPatientFamilyHistory(String familyDetail) {
        FamilyDetail = familyDetail;
    }

    public String getFamilyDetail() {
        return FamilyDetail;
    }

    public void setFamilyDetail(String familyDetail) {
        FamilyDetail = familyDetail;
    }
}
