/*
 * Holds one code entry as seven public String fields: Code with ShortDesc, LongDesc and Text, plus
 * ICDAmount, ICDSelected and ListOrder.
 */
package com.AllaNor.MDConnectLib.model;

public class FavoriteICDCode {
    public String ICDAmount;
    /**
     * ICDSelected is a String, not a Boolean, so a selected-state test has to compare it as text.
     * Null is also possible, since nothing gives it a starting value.
     */
    public String ICDSelected;
    public String Code;
    public String ShortDesc;
    public String LongDesc;
    public String Text;
    /**
     * ListOrder is text, so sorting on it as a String puts "10" before "9"; ordering by number
     * means parsing it first.
     */
    public String ListOrder;

    public String getICDAmount() {
        return ICDAmount;
    }

    public void setICDAmount(String ICDAmount) {
        this.ICDAmount = ICDAmount;
    }

    public String getICDSelected() {
        return ICDSelected;
    }

    public void setICDSelected(String ICDSelected) {
        this.ICDSelected = ICDSelected;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getShortDesc() {
        return ShortDesc;
    }

    public void setShortDesc(String shortDesc) {
        ShortDesc = shortDesc;
    }

    public String getLongDesc() {
        return LongDesc;
    }

    public void setLongDesc(String longDesc) {
        LongDesc = longDesc;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getListOrder() {
        return ListOrder;
    }

    public void setListOrder(String listOrder) {
        ListOrder = listOrder;
    }
}
