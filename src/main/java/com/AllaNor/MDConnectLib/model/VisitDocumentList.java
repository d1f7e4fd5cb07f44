/*
 * Describes one visit document as eleven public String fields with plain accessors. An instance
 * can be built empty, leaving every field null for setters or direct assignment to fill, or in one
 * step through the eleven-argument constructor.
 */
package com.AllaNor.MDConnectLib.model;

public class VisitDocumentList {
    /**
     * IsClientImport and FromPatientPortal are Strings rather than booleans, so they hold whatever
     * text callers store.
     */
    public String GSDocID, FileName, ImportUtility, AddBy, UserName, DocType,FileTitle, AddDate,AppDate, IsClientImport, FromPatientPortal;

    public VisitDocumentList() {
    }

    /**
     * The argument order matches the field declaration except that fileTitle comes before docType.
     * Because every parameter is a String, a call that follows the declaration order instead still
     * compiles and silently swaps those two values.
     */
    public VisitDocumentList(String GSDocID, String fileName, String importUtility, String addBy,String userName, String fileTitle, String docType, String addDate,String appDate, String isClientImport, String fromPatientPortal) {
        // The this prefix matters only on this line, where the parameter is spelled GSDocID
        // exactly like the field. The other assignments would work the same without it.
        this.GSDocID = GSDocID;
        this.FileName = fileName;
        this.ImportUtility = importUtility;
        this.AddBy = addBy;
        this.UserName=userName;
        this.FileTitle=fileTitle;
        this.DocType=docType;
        this.AddDate = addDate;
        this.AppDate=appDate;
        this.IsClientImport=isClientImport;
        this.FromPatientPortal=fromPatientPortal;
    }

    public String getGSDocID() {
        return GSDocID;
    }

    public void setGSDocID(String GSDocID) {
        this.GSDocID = GSDocID;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getImportUtility() {
        return ImportUtility;
    }

    public void setImportUtility(String importUtility) {
        ImportUtility = importUtility;
    }

    public String getAddBy() {
        return AddBy;
    }

    public void setAddBy(String addBy) {
        AddBy = addBy;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getFileTitle() {
        return FileTitle;
    }

    public void setFileTitle(String fileTitle) {
        FileTitle = fileTitle;
    }

    public String getDocType() {
        return DocType;
    }

    public void setDocType(String docType) {
        DocType = docType;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public String getAppDate() {
        return AppDate;
    }

    public void setAppDate(String appDate) {
        AppDate = appDate;
    }

    public String getIsClientImport() {
        return IsClientImport;
    }

    public void setIsClientImport(String isClientImport) {
        IsClientImport = isClientImport;
    }

    public String getFromPatientPortal() {
        return FromPatientPortal;
    }

    public void setFromPatientPortal(String fromPatientPortal) {
        FromPatientPortal = fromPatientPortal;
    }
}
