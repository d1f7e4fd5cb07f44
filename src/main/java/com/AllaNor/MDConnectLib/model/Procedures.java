/*
 * Holds one procedure entry: a code, its ID, a selected value, a list position, a tag and display
 * text, all strings set through setters or directly.
 */
package com.AllaNor.MDConnectLib.model;

public class Procedures {
    /**
     * CPTSelected and ListOrder are strings, so they are compared as text. Sorting by ListOrder as
     * text would put "10" before "9". No constructor is declared, so every field starts null.
     */
    public String CPTCode,CPTID,CPTSelected,ListOrder,CPTTag;

    public String Text;

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getCPTCode() {
        return CPTCode;
    }

    public void setCPTCode(String CPTCode) {
        this.CPTCode = CPTCode;
    }

    public String getCPTID() {
        return CPTID;
    }

    public void setCPTID(String CPTID) {
        this.CPTID = CPTID;
    }

    public String getCPTSelected() {
        return CPTSelected;
    }

    public void setCPTSelected(String CPTSelected) {
        this.CPTSelected = CPTSelected;
    }

    public String getListOrder() {
        return ListOrder;
    }

    public void setListOrder(String listOrder) {
        ListOrder = listOrder;
    }

    public String getCPTTag() {
        return CPTTag;
    }

    public void setCPTTag(String CPTTag) {
        this.CPTTag = CPTTag;
    }
}
