/*
 * Holds one test order transaction row as twelve public String fields, each with a getter and
 * setter that read or write the field with no conversion or checks. No constructor is declared, so
 * Java supplies a no-argument one, and every field starts as null until a setter or a direct field
 * write fills it.
 */
package com.AllaNor.MDConnectLib.model;

public class TestOrderTransDetail {
    /**
     * The fields are public, so callers can assign them directly and bypass the setters. Both
     * routes use the same storage, so the getter returns a value set either way.
     */
    public String TestTransID;
    public String TestID;
    public String CTypeId;
    public String TestGroupID;
    public String TestGroupName;
    public String COMPONENT;
    public String LONG_COMMON_NAME;
    public String LOINC_NUM;
    public String ClinicalInfo;
    public String NTENote;
    public String Source;
    public String NTENoteReport;

    public String getTestTransID() {
        return TestTransID;
    }

    public void setTestTransID(String testTransID) {
        TestTransID = testTransID;
    }

    public String getTestID() {
        return TestID;
    }

    public void setTestID(String testID) {
        TestID = testID;
    }

    public String getCTypeId() {
        return CTypeId;
    }

    /**
     * Here, and in the other setters whose parameter has the field's exact name, the this prefix
     * is required. Without it the parameter would be assigned to itself and the field would stay
     * unchanged.
     */
    public void setCTypeId(String CTypeId) {
        this.CTypeId = CTypeId;
    }

    public String getTestGroupID() {
        return TestGroupID;
    }

    public void setTestGroupID(String testGroupID) {
        TestGroupID = testGroupID;
    }

    public String getTestGroupName() {
        return TestGroupName;
    }

    public void setTestGroupName(String testGroupName) {
        TestGroupName = testGroupName;
    }

    public String getCOMPONENT() {
        return COMPONENT;
    }

    public void setCOMPONENT(String COMPONENT) {
        this.COMPONENT = COMPONENT;
    }

    public String getLONG_COMMON_NAME() {
        return LONG_COMMON_NAME;
    }

    public void setLONG_COMMON_NAME(String LONG_COMMON_NAME) {
        this.LONG_COMMON_NAME = LONG_COMMON_NAME;
    }

    public String getLOINC_NUM() {
        return LOINC_NUM;
    }

    public void setLOINC_NUM(String LOINC_NUM) {
        this.LOINC_NUM = LOINC_NUM;
    }

    public String getClinicalInfo() {
        return ClinicalInfo;
    }

    public void setClinicalInfo(String clinicalInfo) {
        ClinicalInfo = clinicalInfo;
    }

    public String getNTENote() {
        return NTENote;
    }

    public void setNTENote(String NTENote) {
        this.NTENote = NTENote;
    }

    public String getNTENoteReport() {
        return NTENoteReport;
    }

    public void setNTENoteReport(String NTENoteReport) {
        this.NTENoteReport = NTENoteReport;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }
}
