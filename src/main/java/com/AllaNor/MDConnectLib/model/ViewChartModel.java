/*
 * Carries one chart entry as public String fields with matching getters and setters that copy
 * values in and out unchanged. The fields include identifiers, a file name and path, dates,
 * signing data and note text. The class implements Serializable, so instances can be written
 * through Java object streams. No constructor is declared, so each new instance starts with all
 * fields null.
 */
package com.AllaNor.MDConnectLib.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or retyping a field changes it, and previously serialized instances then fail to
 * deserialize.
 */
public class ViewChartModel implements Serializable {


    public String ID;

    public String AppID;

    public String NoteStatus;

    public String FileName;

    public String PathName;

    public String AddDate;

    public String UName;

    /**
     * flg and IsSign are free-form Strings rather than booleans. Nothing here restricts their
     * values, so they may also be null.
     */
    public String flg;

    public String IsSign;

    public String AppDate;

    public String SignBy;

    public String SignBy2;

    public String CreatedBy;
    /**
     * These four fields share one declaration, but each is an independent String with its own
     * getter and setter.
     */
    public String SignNoteText, UnSignNoteText,TemplateID,SignDate;

    public String getSignDate() {
        return SignDate;
    }

    public void setSignDate(String signDate) {
        SignDate = signDate;
    }
    public String getTemplateID() {
        return TemplateID;
    }

    public void setTemplateID(String templateID) {
        TemplateID = templateID;
    }

    public String getUnSignNoteText() {
        return UnSignNoteText;
    }

    public void setUnSignNoteText(String unSignNoteText) {
        UnSignNoteText = unSignNoteText;
    }

    public String getSignNoteText() {
        return SignNoteText;
    }

    public void setSignNoteText(String signNoteText) {
        SignNoteText = signNoteText;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getID() {
        return ID;
    }

    /**
     * The this prefix is needed wherever the parameter has the field's exact name, as with ID,
     * UName and flg. Without it the field would stay unchanged.
     */
    public void setID(String ID) {
        this.ID = ID;
    }
    public String getAppID() {
        return AppID;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getPathName() {
        return PathName;
    }

    public void setPathName(String pathName) {
        PathName = pathName;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public String getUName() {
        return UName;
    }

    public void setUName(String UName) {
        this.UName = UName;
    }

    public String getFlg() {
        return flg;
    }

    public void setFlg(String flg) {
        this.flg = flg;
    }

    public String getIsSign() {
        return IsSign;
    }

    public void setIsSign(String isSign) {
        IsSign = isSign;
    }

    public String getAppDate() {
        return AppDate;
    }

    public void setAppDate(String appDate) {
        AppDate = appDate;
    }

    public String getNoteStatus() {
        return NoteStatus;
    }

    public void setNoteStatus(String noteStatus) {
        NoteStatus = noteStatus;
    }

    public String getSignBy() {
        return SignBy;
    }

    public void setSignBy(String signBy) {
        SignBy = signBy;
    }

    public String getSignBy2() {
        return SignBy2;
    }

    public void setSignBy2(String signBy2) {
        SignBy2 = signBy2;
    }
}
