/*
 * Mutable record of three strings, a java.util.Date and a Boolean isShow. Nothing here derives
 * Date, Month or Day from AtualDate or checks that they agree.
 */
package com.AllaNor.MDConnectLib.model;

import java.util.Date;

public class DateModel {
    /**
     * This String field shares its name with the imported java.util.Date; in type positions Date
     * still means the class, while in expressions it means this field.
     */
    public String Date;
    public String Month;
    public String Day;
    public Date AtualDate;
    public Boolean isShow;

    /**
     * Leaves isShow null, so unboxing getShow() throws until setShow is called.
     */
    public DateModel() {
    }

    /**
     * Takes month before date, unlike the field order; since all three are String, a swapped pair
     * still compiles.
     */
    public DateModel(String month, String date, String day, Date atualDate, Boolean isShow) {
        Date = date;
        Month = month;
        Day = day;
        AtualDate = atualDate;
        this.isShow = isShow;
    }

    public Boolean getShow() {
        return isShow;
    }

    public void setShow(Boolean show) {
        isShow = show;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    /**
     * Returns the stored Date object itself, not a copy, so mutating the result also changes this
     * model.
     */
    public Date getAtualDate() {
        return AtualDate;
    }

    public void setAtualDate(Date atualDate) {
        AtualDate = atualDate;
    }
}
