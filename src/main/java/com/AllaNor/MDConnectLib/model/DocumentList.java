/*
 * Holds the five String fields of a single document entry. It contains no collection, so a set of
 * documents means many instances.
 */
package com.AllaNor.MDConnectLib.model;

public class DocumentList {
    public String GSDocID;
    public String PatID;
    public String FileName;
    public String FileTitle;
    /**
     * Lower-case adddate is matched by getAdddate and setAdddate, and the setter uses this.
     * because its parameter shares the field's name.
     */
    public String adddate;

    public String getGSDocID() {
        return GSDocID;
    }

    public void setGSDocID(String GSDocID) {
        this.GSDocID = GSDocID;
    }

    public String getPatID() {
        return PatID;
    }

    public void setPatID(String patID) {
        PatID = patID;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getFileTitle() {
        return FileTitle;
    }

    public void setFileTitle(String fileTitle) {
        FileTitle = fileTitle;
    }

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }
}
