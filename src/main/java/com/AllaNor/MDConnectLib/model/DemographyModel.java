/*
 * Serializable record of sixteen strings, built either empty or through one constructor that takes
 * all sixteen. Since every field is a String, default Java serialization can write the whole
 * object; with no serialVersionUID declared, the runtime computes one from the class shape. Values
 * are kept as given text: nothing formats or checks the phone numbers, Zip or MRN.
 */
package com.AllaNor.MDConnectLib.model;

import java.io.Serializable;

public class DemographyModel implements Serializable {

    public String PatID;
    public String PatientName;
    public String Street;
    public String City;
    public String State;
    /**
     * Held as text, so a value such as 02134 keeps its leading zero.
     */
    public String Zip;
    public String PhoneW;
    public String PhoneH;
    /**
     * Dob and DOBTime are independent strings; nothing here combines them or keeps them
     * consistent.
     */
    public String Dob;
    public String DOBTime;
    public String Preferred_Lang;
    public String Sex;
    public String MaritalStatus;
    public String MRN;
    public String Ethnicity;
    public String Race;

    /**
     * Leaves all sixteen fields null, to be filled later through setters or direct writes.
     */
    public DemographyModel() {
    }

    /**
     * Arguments go to the fields in declaration order; with sixteen String parameters, a swapped
     * pair such as PhoneW and PhoneH compiles and is stored crosswise without complaint.
     */
    public DemographyModel(String patID, String patientName, String street, String city, String state, String zip, String phoneW, String phoneH, String dob, String DOBTime, String preferred_Lang, String sex, String maritalStatus, String MRN, String ethnicity, String race) {
        PatID = patID;
        PatientName = patientName;
        Street = street;
        City = city;
        State = state;
        Zip = zip;
        PhoneW = phoneW;
        PhoneH = phoneH;
        Dob = dob;
        // The DOBTime and MRN parameters keep the fields' exact spelling, so they need this.; the
        // others differ by case and assign directly.
        this.DOBTime = DOBTime;
        Preferred_Lang = preferred_Lang;
        Sex = sex;
        MaritalStatus = maritalStatus;
        this.MRN = MRN;
        Ethnicity = ethnicity;
        Race = race;
    }

    public String getPatID() {
        return PatID;
    }

    public void setPatID(String patID) {
        PatID = patID;
    }

    public String getPatientName() {
        return PatientName;
    }

    public void setPatientName(String patientName) {
        PatientName = patientName;
    }

    public String getStreet() {
        return Street;
    }

    public void setStreet(String street) {
        Street = street;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getZip() {
        return Zip;
    }

    public void setZip(String zip) {
        Zip = zip;
    }

    public String getPhoneW() {
        return PhoneW;
    }

    public void setPhoneW(String phoneW) {
        PhoneW = phoneW;
    }

    public String getPhoneH() {
        return PhoneH;
    }

    public void setPhoneH(String phoneH) {
        PhoneH = phoneH;
    }

    public String getDob() {
        return Dob;
    }

    public void setDob(String dob) {
        Dob = dob;
    }

    public String getDOBTime() {
        return DOBTime;
    }

    public void setDOBTime(String DOBTime) {
        this.DOBTime = DOBTime;
    }

    public String getPreferred_Lang() {
        return Preferred_Lang;
    }

    public void setPreferred_Lang(String preferred_Lang) {
        Preferred_Lang = preferred_Lang;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getMaritalStatus() {
        return MaritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        MaritalStatus = maritalStatus;
    }

    public String getMRN() {
        return MRN;
    }

    public void setMRN(String MRN) {
        this.MRN = MRN;
    }

    public String getEthnicity() {
        return Ethnicity;
    }

    public void setEthnicity(String ethnicity) {
        Ethnicity = ethnicity;
    }

    public String getRace() {
        return Race;
    }

    public void setRace(String race) {
        Race = race;
    }
}
