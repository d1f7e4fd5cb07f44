/*
 * Holds one entry with HCPCSID, HCPCS, HCPCSCode, HCPCSGroupName and a Check string. Header and
 * non-header entries share this type and are told apart only by IsHeader.
 */
package com.AllaNor.MDConnectLib.model;

public class HCPCSNode_SuperBill {
    public String HCPCSID;
    public String HCPCS;
    public String Check;
    public String HCPCSGroupName;
    public String HCPCSCode;
    /**
     * Starts false, so a new instance is a non-header entry until setHeader(true) is called. As a
     * boxed Boolean it also accepts null, and unboxing that null in a condition throws
     * NullPointerException.
     */
    public Boolean IsHeader = false;

    public String getHCPCSID() {
        return HCPCSID;
    }

    public void setHCPCSID(String HCPCSID) {
        this.HCPCSID = HCPCSID;
    }

    public String getCheck() {
        return Check;
    }

    public void setCheck(String check) {
        Check = check;
    }

    public String getHCPCSGroupName() {
        return HCPCSGroupName;
    }

    public void setHCPCSGroupName(String HCPCSGroupName) {
        this.HCPCSGroupName = HCPCSGroupName;
    }

    public String getHCPCSCode() {
        return HCPCSCode;
    }

    public void setHCPCSCode(String HCPCSCode) {
        this.HCPCSCode = HCPCSCode;
    }

    public String getHCPCS() {
        return HCPCS;
    }

    public void setHCPCS(String HCPCS) {
        this.HCPCS = HCPCS;
    }

    /**
     * Named getHeader rather than after the IsHeader field, and returns the boxed value as stored.
     */
    public Boolean getHeader() {
        return IsHeader;
    }

    public void setHeader(Boolean header) {
        IsHeader = header;
    }
}
