/*
 * Serializable record of seven strings with only the implicit constructor, so every field starts
 * null until set. EncDate, Severity and Status are stored as given text, with no parsing or check
 * against allowed values.
 */
package com.AllaNor.MDConnectLib.model;

import java.io.Serializable;

public class DetailDiagnosisModel implements Serializable {

    /**
     * The lowercase name patid, unlike the capitalised fields around it, gives accessors getPatid
     * and setPatid rather than the getPatID used in DetailAllergyModel.
     */
    public String patid;
    public String EncDate;
    public String ICDCode;
    public String Severity;
    public String Status;
    public String ShortDesc;
    public String Type;

    public String getEncDate() {
        return EncDate;
    }

    public void setEncDate(String encDate) {
        EncDate = encDate;
    }

    public String getICDCode() {
        return ICDCode;
    }

    /**
     * this. is needed because the parameter ICDCode hides the field of the same name.
     */
    public void setICDCode(String ICDCode) {
        this.ICDCode = ICDCode;
    }

    public String getSeverity() {
        return Severity;
    }

    public void setSeverity(String severity) {
        Severity = severity;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getShortDesc() {
        return ShortDesc;
    }

    public void setShortDesc(String shortDesc) {
        ShortDesc = shortDesc;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getPatid() {
        return patid;
    }

    /**
     * this. is required because the parameter patid has exactly the field's name.
     */
    public void setPatid(String patid) {
        this.patid = patid;
    }
}
