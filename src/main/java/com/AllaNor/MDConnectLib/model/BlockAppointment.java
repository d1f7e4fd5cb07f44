/*
 * Mutable record of nine strings, filled by the full constructor, by the setters, or by writing
 * the public fields directly. AppDate, AppStartTime and AppEndTime stay text and are never
 * compared, so nothing here keeps the end after the start; BlockColorID and OffID are likewise
 * stored without any lookup.
 */
package com.AllaNor.MDConnectLib.model;

public class BlockAppointment {
    public String phyname;
    public String AppDate;
    public String AppStartTime;
    public String AppEndTime;
    public String Comment;
    public String BlockReason;
    public String OffID;
    public String OffName;
    public String BlockColorID;

    /**
     * Leaves all nine fields null until a setter or a direct field write fills them.
     */
    public BlockAppointment() {
    }

    /**
     * Arguments map one to one onto the fields in declaration order; because all nine are String,
     * swapping two of them, say the start and end times, still compiles and silently stores them
     * crosswise.
     */
    public BlockAppointment(String phyname, String appDate, String appStartTime, String appEndTime, String comment, String blockReason, String offID, String offName, String blockColorID) {
        // this. is needed because the parameter has the field's exact lowercase name; the other
        // parameters differ by case, so a bare assignment reaches the field.
        this.phyname = phyname;
        AppDate = appDate;
        AppStartTime = appStartTime;
        AppEndTime = appEndTime;
        Comment = comment;
        BlockReason = blockReason;
        OffID = offID;
        OffName = offName;
        BlockColorID = blockColorID;
    }

    public String getPhyname() {
        return phyname;
    }

    public void setPhyname(String phyname) {
        this.phyname = phyname;
    }

    public String getAppDate() {
        return AppDate;
    }

    public void setAppDate(String appDate) {
        AppDate = appDate;
    }

    public String getAppStartTime() {
        return AppStartTime;
    }

    public void setAppStartTime(String appStartTime) {
        AppStartTime = appStartTime;
    }

    public String getAppEndTime() {
        return AppEndTime;
    }

    public void setAppEndTime(String appEndTime) {
        AppEndTime = appEndTime;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getBlockReason() {
        return BlockReason;
    }

    public void setBlockReason(String blockReason) {
        BlockReason = blockReason;
    }

    public String getOffID() {
        return OffID;
    }

    public void setOffID(String offID) {
        OffID = offID;
    }

    public String getOffName() {
        return OffName;
    }

    public void setOffName(String offName) {
        OffName = offName;
    }

    public String getBlockColorID() {
        return BlockColorID;
    }

    public void setBlockColorID(String blockColorID) {
        BlockColorID = blockColorID;
    }
}
