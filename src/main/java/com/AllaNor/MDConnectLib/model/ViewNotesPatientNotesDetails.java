/*
 * Holds one note detail record as six String fields, identifiers plus a value count. All six are
 * set together by the constructor and can be changed later through setters or the public fields.
 */
package com.AllaNor.MDConnectLib.model;

public class ViewNotesPatientNotesDetails {
    public String NoteITransID,NoteID,HeaderID,ItemID,StdHeaderID,ValueCount;

    /**
     * All six parameters are Strings, so passing them in the wrong order still compiles. The
     * required order is noteITransID, noteID, headerID, itemID, stdHeaderID, valueCount. No
     * no-argument constructor exists.
     */
    public ViewNotesPatientNotesDetails(String noteITransID, String noteID, String headerID, String itemID, String stdHeaderID, String valueCount) {
        NoteITransID = noteITransID;
        NoteID = noteID;
        HeaderID = headerID;
        ItemID = itemID;
        StdHeaderID = stdHeaderID;
        ValueCount = valueCount;
    }

    public String getNoteITransID() {
        return NoteITransID;
    }

    public void setNoteITransID(String noteITransID) {
        NoteITransID = noteITransID;
    }

    public String getNoteID() {
        return NoteID;
    }

    public void setNoteID(String noteID) {
        NoteID = noteID;
    }

    public String getHeaderID() {
        return HeaderID;
    }

    public void setHeaderID(String headerID) {
        HeaderID = headerID;
    }

    public String getItemID() {
        return ItemID;
    }

    public void setItemID(String itemID) {
        ItemID = itemID;
    }

    public String getStdHeaderID() {
        return StdHeaderID;
    }

    public void setStdHeaderID(String stdHeaderID) {
        StdHeaderID = stdHeaderID;
    }

    public String getValueCount() {
        return ValueCount;
    }

    public void setValueCount(String valueCount) {
        ValueCount = valueCount;
    }
}
