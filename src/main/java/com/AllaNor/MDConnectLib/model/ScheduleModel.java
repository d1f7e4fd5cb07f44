/*
 * Holds one appointment row from a schedule: patient identity and contact details; appointment
 * date, times, type, status and color; the physician, office and facility with its hours; and a
 * few flags. Nearly every value is a String stored as given, and every field is public with a
 * matching getter and setter. Serializable lets the whole object be written out or passed between
 * components, since its String and Boolean fields are serializable themselves. No constructor is
 * declared, so a new instance starts with every field null.
 */
package com.AllaNor.MDConnectLib.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * renaming a field changes that value, and earlier serialized copies then fail to load.
 */
public class ScheduleModel implements Serializable {

    /**
     * Dates and times are plain text, so nothing here checks that AppStartTime comes before
     * AppEndTime or that the appointment falls within FacilityStartTime and FacilityCloseTime.
     */
    public String PatientID,DisplayID, PatientName, DOB, Sex, MaritalStatus, Address, PhoneH, AppDate, AppStartTime, AppEndTime,
            Physician, OffID, Office, AppType, Reason, AppStatus, AppColor, Facility, FacilityStartTime, FacilityCloseTime, AppID,AllowTeleMedicine,IsRecApp;
    /**
     * These Boxed Booleans start null, so a test such as if (model.isShow) throws
     * NullPointerException until a value is set.
     */
    public Boolean  isRecorded , isShow;

    /**
     * Returns the stored value as is, including null.
     */
    public Boolean getRecorded() {
        return isRecorded;
    }

    public void setRecorded(Boolean recorded) {
        isRecorded = recorded;
    }

    public String getAllowTeleMedicine() {
        return AllowTeleMedicine;
    }

    public void setAllowTeleMedicine(String allowTeleMedicine) {
        AllowTeleMedicine = allowTeleMedicine;
    }

    public String getPatientID() {
        return PatientID;
    }

    public void setPatientID(String patientID) {
        PatientID = patientID;
    }

    public String getDisplayID() {
        return DisplayID;
    }

    public void setDisplayID(String displayID) {
        DisplayID = displayID;
    }

    public String getPatientName() {
        return PatientName;
    }

    public void setPatientName(String patientName) {
        PatientName = patientName;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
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

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPhoneH() {
        return PhoneH;
    }

    public void setPhoneH(String phoneH) {
        PhoneH = phoneH;
    }

    public String getAppDate() {
        return AppDate;
    }

    public void setAppDate(String appDate) {
        AppDate = appDate;
    }

    public String getAppStartTime() {
        return AppStartTime;
    }

    public void setAppStartTime(String appStartTime) {
        AppStartTime = appStartTime;
    }

    public String getAppEndTime() {
        return AppEndTime;
    }

    public void setAppEndTime(String appEndTime) {
        AppEndTime = appEndTime;
    }

    public String getPhysician() {
        return Physician;
    }

    public void setPhysician(String physician) {
        Physician = physician;
    }

    /**
     * Office is a separate string from OffID, so setting one does not update the other.
     */
    public String getOffice() {
        return Office;
    }

    public void setOffice(String office) {
        Office = office;
    }

    public String getAppType() {
        return AppType;
    }

    public void setAppType(String appType) {
        AppType = appType;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getAppStatus() {
        return AppStatus;
    }

    public void setAppStatus(String appStatus) {
        AppStatus = appStatus;
    }

    public String getAppColor() {
        return AppColor;
    }

    public void setAppColor(String appColor) {
        AppColor = appColor;
    }

    public String getFacility() {
        return Facility;
    }

    public void setFacility(String facility) {
        Facility = facility;
    }

    public String getFacilityStartTime() {
        return FacilityStartTime;
    }

    public void setFacilityStartTime(String facilityStartTime) {
        FacilityStartTime = facilityStartTime;
    }

    public String getFacilityCloseTime() {
        return FacilityCloseTime;
    }

    public void setFacilityCloseTime(String facilityCloseTime) {
        FacilityCloseTime = facilityCloseTime;
    }

    public String getAppID() {
        return AppID;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    public Boolean getShow() {
        return isShow;
    }

    public void setShow(Boolean show) {
        isShow = show;
    }

    public String getOffID() {
        return OffID;
    }

    public void setOffID(String offID) {
        OffID = offID;
    }

    /**
     * Returns the string as stored; it is not converted to a Boolean.
     */
    public String getIsRecApp() {
        return IsRecApp;
    }

    public void setIsRecApp(String isRecApp) {
        IsRecApp = isRecApp;
    }
}
