/*
 * Holds one patient search result: internal and display IDs, name parts, date of birth, SSN, home
 * phone, dialysis fields and an external chart value. All are strings, with public fields and
 * paired getters and setters.
 */
package com.AllaNor.MDConnectLib.model;

import java.io.Serializable;

/**
 * Serializable so a result can be passed between components. With no serialVersionUID, changing
 * the field list changes the derived ID and breaks reading of older serialized copies.
 */
public class SearchPatient  implements Serializable {

    /**
     * No constructor is declared, so every field starts null until it is assigned.
     */
    public String PatID,DisID,Fname,Lname;
    public String DialysisPatient,Mname,Dob,SSN,PhoneH,DialysisType,ExternalChart;

    public String getPatID() {
        return PatID;
    }

    public void setPatID(String patID) {
        PatID = patID;
    }

    public String getDisID() {
        return DisID;
    }

    public void setDisID(String disID) {
        DisID = disID;
    }

    public String getFname() {
        return Fname;
    }

    public void setFname(String fname) {
        Fname = fname;
    }

    public String getDialysisPatient() {
        return DialysisPatient;
    }

    public void setDialysisPatient(String dialysisPatient) {
        DialysisPatient = dialysisPatient;
    }

    public String getLname() {
        return Lname;
    }

    public void setLname(String lname) {
        Lname = lname;
    }

    public String getMname() {
        return Mname;
    }

    public void setMname(String mname) {
        Mname = mname;
    }

    public String getDob() {
        return Dob;
    }

    public void setDob(String dob) {
        Dob = dob;
    }

    public String getSSN() {
        return SSN;
    }

    public void setSSN(String SSN) {
        this.SSN = SSN;
    }

    public String getPhoneH() {
        return PhoneH;
    }

    public void setPhoneH(String phoneH) {
        PhoneH = phoneH;
    }

    public String getDialysisType() {
        return DialysisType;
    }

    public void setDialysisType(String dialysisType) {
        DialysisType = dialysisType;
    }

    public String getExternalChart() {
        return ExternalChart;
    }

    public void setExternalChart(String externalChart) {
        ExternalChart = externalChart;
    }
}
