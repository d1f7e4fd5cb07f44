/*
 * Has the same layout as the HCPCS node type, with ICDID, ICD, Check, ICDGroupName and Code plus
 * an IsHeader flag.
 */
package com.AllaNor.MDConnectLib.model;

public class ICDNode_SuperBill {
    public String ICDID;
    public String ICD;
    /**
     * Check is a String, so any checked state is read by comparing its text.
     */
    public String Check;
    public String ICDGroupName;
    public String Code;
    /**
     * Defaults to false. As a boxed Boolean it also accepts null through setHeader, and a null
     * unboxed in a condition throws NullPointerException.
     */
    public Boolean IsHeader = false;

    public Boolean getHeader() {
        return IsHeader;
    }

    public void setHeader(Boolean header) {
        IsHeader = header;
    }

    public String getICDID() {
        return ICDID;
    }

    public void setICDID(String ICDID) {
        this.ICDID = ICDID;
    }

    public String getCheck() {
        return Check;
    }

    public void setCheck(String check) {
        Check = check;
    }

    public String getICDGroupName() {
        return ICDGroupName;
    }

    public void setICDGroupName(String ICDGroupName) {
        this.ICDGroupName = ICDGroupName;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getICD() {
        return ICD;
    }

    public void setICD(String ICD) {
        this.ICD = ICD;
    }
}
