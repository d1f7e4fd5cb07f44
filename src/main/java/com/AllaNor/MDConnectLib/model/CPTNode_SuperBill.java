/*
 * Mutable record of five strings plus a Boolean flag, created only through the implicit
 * constructor and filled through setters or the public fields.
 */
package com.AllaNor.MDConnectLib.model;

public class CPTNode_SuperBill {

    public String CPTID;
    /**
     * Kept as a String, so any checked state is just whatever text the caller stores here.
     */
    public String Check;
    public String CPTGroupName;
    public String ConceptID;
    public String CPT;
    /**
     * Starts as false rather than null, so unboxing getHeader() cannot throw unless
     * setHeader(null) is called later.
     */
    public Boolean IsHeader = false;

    /**
     * Named getHeader/setHeader, so bean-style property lookup sees a property called header, not
     * IsHeader.
     */
    public Boolean getHeader() {
        return IsHeader;
    }

    public void setHeader(Boolean header) {
        IsHeader = header;
    }

    public String getCPTID() {
        return CPTID;
    }

    public void setCPTID(String CPTID) {
        this.CPTID = CPTID;
    }

    public String getCheck() {
        return Check;
    }

    public void setCheck(String check) {
        Check = check;
    }

    public String getCPTGroupName() {
        return CPTGroupName;
    }

    public void setCPTGroupName(String CPTGroupName) {
        this.CPTGroupName = CPTGroupName;
    }

    public String getConceptID() {
        return ConceptID;
    }

    public void setConceptID(String conceptID) {
        ConceptID = conceptID;
    }

    public String getCPT() {
        return CPT;
    }

    public void setCPT(String CPT) {
        this.CPT = CPT;
    }
}
