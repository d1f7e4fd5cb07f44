/*
 * Holds extra text for one header of one note, set through a three-argument constructor and plain
 * accessors.
 */
package com.AllaNor.MDConnectLib.model;

public class ViewNotesPatientNotesDetails_text {
    public String  NoteID,HeaderID,ExtraDetails;

    /**
     * The parameters run extraDetails, headerID, noteID, the reverse of the field declaration
     * order. All three are Strings, so a swapped call still compiles.
     */
    public ViewNotesPatientNotesDetails_text(String extraDetails, String headerID, String noteID) {
        ExtraDetails = extraDetails;
        HeaderID = headerID;
        NoteID = noteID;
    }

    public String getExtraDetails() {
        return ExtraDetails;
    }

    public void setExtraDetails(String extraDetails) {
        ExtraDetails = extraDetails;
    }

    public String getHeaderID() {
        return HeaderID;
    }

    public void setHeaderID(String headerID) {
        HeaderID = headerID;
    }

    public String getNoteID() {
        return NoteID;
    }

    public void setNoteID(String noteID) {
        NoteID = noteID;
    }
}
