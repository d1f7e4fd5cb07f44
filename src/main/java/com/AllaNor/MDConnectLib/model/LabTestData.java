/*
 * Holds one test document record as eleven public String fields, including a file name, an
 * extension, a path and two separate date fields.
 */
package com.AllaNor.MDConnectLib.model;

public class LabTestData {
    public String TestID;
    public String PatID;
    public String Type;
    /**
     * AddDate and DateAdded are distinct fields with their own accessors, so writing one leaves
     * the other unchanged.
     */
    public String AddDate;
    public String FileName;
    /**
     * DocExtention is kept as given; nothing here adds or strips a leading dot or joins it to
     * FileName.
     */
    public String DocExtention;
    public String Name;
    /**
     * ImageFlg is text, so a flag test has to compare strings, and its starting value is null.
     */
    public String ImageFlg;
    public String DateAdded;
    public String TRDocID;
    /**
     * Path is stored separately from FileName and is never combined with it here.
     */
    public String Path;

    /**
     * The accessors are declared in a different order from the fields, starting with TRDocID; the
     * order has no effect on behaviour.
     */
    public String getTRDocID() {
        return TRDocID;
    }

    public void setTRDocID(String TRDocID) {
        this.TRDocID = TRDocID;
    }

    public String getDocExtention() {
        return DocExtention;
    }

    public void setDocExtention(String docExtention) {
        DocExtention = docExtention;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPatID() {
        return PatID;
    }

    public void setPatID(String patID) {
        PatID = patID;
    }

    public String getTestID() {
        return TestID;
    }

    public void setTestID(String testID) {
        TestID = testID;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getImageFlg() {
        return ImageFlg;
    }

    public void setImageFlg(String imageFlg) {
        ImageFlg = imageFlg;
    }

    public String getDateAdded() {
        return DateAdded;
    }

    public void setDateAdded(String dateAdded) {
        DateAdded = dateAdded;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }
}
