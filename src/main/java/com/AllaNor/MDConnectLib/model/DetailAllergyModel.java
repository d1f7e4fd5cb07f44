/*
 * Serializable record of five strings, created only through the implicit constructor, so each
 * field starts null. RecordDate is plain text and is never parsed, and PatID is stored per
 * instance with no link to another object.
 */
package com.AllaNor.MDConnectLib.model;

import java.io.Serializable;

public class DetailAllergyModel implements Serializable {

    public String PatID;
    public String AllergyID;
    public String AllergyName;
    public String Reaction;
    /**
     * Sorting by this field compares text, not dates, unless the caller parses it first.
     */
    public String RecordDate;

    public String getPatID() {
        return PatID;
    }

    public void setPatID(String patID) {
        PatID = patID;
    }

    public String getAllergyID() {
        return AllergyID;
    }

    public void setAllergyID(String allergyID) {
        AllergyID = allergyID;
    }

    public String getAllergyName() {
        return AllergyName;
    }

    public void setAllergyName(String allergyName) {
        AllergyName = allergyName;
    }

    public String getReaction() {
        return Reaction;
    }

    public void setReaction(String reaction) {
        Reaction = reaction;
    }

    public String getRecordDate() {
        return RecordDate;
    }

    public void setRecordDate(String recordDate) {
        RecordDate = recordDate;
    }
}
