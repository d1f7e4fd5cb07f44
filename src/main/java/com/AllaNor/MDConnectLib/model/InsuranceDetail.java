/*
 * Has the same four String fields and accessors as Insurance but declares no constructor, so
 * instances start with all fields null and are filled through setters or direct field writes. The
 * two types are unrelated, so one cannot be passed where the other is expected.
 */
package com.AllaNor.MDConnectLib.model;

public class InsuranceDetail {
    public String PatInsId;
    public String CompName;
    public String CompID;
    public String PatId;

    public String getPatInsId() {
        return PatInsId;
    }

    public void setPatInsId(String patInsId) {
        PatInsId = patInsId;
    }

    public String getCompName() {
        return CompName;
    }

    public void setCompName(String compName) {
        CompName = compName;
    }

    public String getCompID() {
        return CompID;
    }

    public void setCompID(String compID) {
        CompID = compID;
    }

    public String getPatId() {
        return PatId;
    }

    public void setPatId(String patId) {
        PatId = patId;
    }
}
