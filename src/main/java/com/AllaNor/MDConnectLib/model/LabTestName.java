/*
 * Holds one selectable test entry as eleven String fields for interface, group, office and code
 * details, plus IsChecked and IsHeader flags. Header and non-header entries, checked or not, share
 * this one type.
 */
package com.AllaNor.MDConnectLib.model;

public class LabTestName {

    public String LabInterfaceID;
    public String LabInterfaceName;
    public String OrderState;
    public String TestGroupID;
    public String TestGroupName;
    public String OfficeID;
    /**
     * LOINC_NUM is kept as plain text and is not validated here.
     */
    public String LOINC_NUM;
    public String CTypeId;
    /**
     * CountQuestion is text, so using it as a count means parsing it, which fails on empty or
     * non-numeric values.
     */
    public String CountQuestion;
    /**
     * LONG_COMMON_NAME_P and LONG_COMMON_NAME are separate fields; nothing here derives one from
     * the other.
     */
    public String LONG_COMMON_NAME_P;
    public String LONG_COMMON_NAME;
    /**
     * Both flags start false. As boxed Booleans they also accept null through their setters, and a
     * null unboxed in a condition throws NullPointerException.
     */
    public Boolean IsChecked = false;
    public Boolean IsHeader = false;

    /**
     * getChecked and getHeader are named without the Is prefix of their fields, and each returns
     * the stored boxed value, which may be null.
     */
    public Boolean getChecked() {
        return IsChecked;
    }

    public void setChecked(Boolean checked) {
        IsChecked = checked;
    }

    public Boolean getHeader() {
        return IsHeader;
    }

    public void setHeader(Boolean header) {
        IsHeader = header;
    }

    public String getLabInterfaceID() {
        return LabInterfaceID;
    }

    /**
     * This setter and the other String setters use this. because each parameter has the same name
     * as its field.
     */
    public void setLabInterfaceID(String LabInterfaceID) {
        this.LabInterfaceID = LabInterfaceID;
    }

    public String getLabInterfaceName() {
        return LabInterfaceName;
    }

    public void setLabInterfaceName(String LabInterfaceName) {
        this.LabInterfaceName = LabInterfaceName;
    }

    public String getOrderState() {
        return OrderState;
    }

    public void setOrderState(String OrderState) {
        this.OrderState = OrderState;
    }

    public String getTestGroupID() {
        return TestGroupID;
    }

    public void setTestGroupID(String TestGroupID) {
        this.TestGroupID = TestGroupID;
    }

    public String getTestGroupName() {
        return TestGroupName;
    }

    public void setTestGroupName(String TestGroupName) {
        this.TestGroupName = TestGroupName;
    }

    public String getOfficeID() {
        return OfficeID;
    }

    public void setOfficeID(String OfficeID) {
        this.OfficeID = OfficeID;
    }

    public String getLOINC_NUM() {
        return LOINC_NUM;
    }

    public void setLOINC_NUM(String LOINC_NUM) {
        this.LOINC_NUM = LOINC_NUM;
    }

    public String getCTypeId() {
        return CTypeId;
    }

    public void setCTypeId(String CTypeId) {
        this.CTypeId = CTypeId;
    }

    public String getCountQuestion() {
        return CountQuestion;
    }

    public void setCountQuestion(String CountQuestion) {
        this.CountQuestion = CountQuestion;
    }

    public String getLONG_COMMON_NAME_P() {
        return LONG_COMMON_NAME_P;
    }

    public void setLONG_COMMON_NAME_P(String LONG_COMMON_NAME_P) {
        this.LONG_COMMON_NAME_P = LONG_COMMON_NAME_P;
    }

    public String getLONG_COMMON_NAME() {
        return LONG_COMMON_NAME;
    }

    public void setLONG_COMMON_NAME(String LONG_COMMON_NAME) {
        this.LONG_COMMON_NAME = LONG_COMMON_NAME;
    }
}
