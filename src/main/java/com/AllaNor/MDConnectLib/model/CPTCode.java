/*
 * Mutable record of four strings, built either empty or from all four. isDefault is held as a
 * String rather than a boolean, so reading it as a flag takes a text comparison or a parse by the
 * caller.
 */
package com.AllaNor.MDConnectLib.model;

public class CPTCode {
    public String AppCPTID;
    public String ConceptId;
    /**
     * A field may share its class's name because Java keeps field names and type names in separate
     * namespaces.
     */
    public String CPTCode;
    public String isDefault;

    public CPTCode() {
    }

    public CPTCode(String appCPTID, String conceptId, String CPTCode, String isDefault) {
        AppCPTID = appCPTID;
        ConceptId = conceptId;
        // this. is required here: the parameter CPTCode hides the field, so a bare CPTCode =
        // CPTCode would assign the parameter to itself.
        this.CPTCode = CPTCode;
        this.isDefault = isDefault;
    }

    public String getAppCPTID() {
        return AppCPTID;
    }

    public void setAppCPTID(String appCPTID) {
        AppCPTID = appCPTID;
    }

    public String getConceptId() {
        return ConceptId;
    }

    public void setConceptId(String conceptId) {
        ConceptId = conceptId;
    }

    public String getCPTCode() {
        return CPTCode;
    }

    public void setCPTCode(String CPTCode) {
        this.CPTCode = CPTCode;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
