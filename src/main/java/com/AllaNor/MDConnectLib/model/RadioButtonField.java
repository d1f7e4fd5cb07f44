/*
 * Ties an Android RadioButton to an ID, a field ID and item text, keeping all four private behind
 * getters and setters.
 */
package com.AllaNor.MDConnectLib.model;

import android.widget.RadioButton;

public class RadioButtonField {
    private RadioButton mRadioButton;
    private String ID,FieldID,ItemText;

    /**
     * Stores the arguments as given in the order button, ID, field ID, item text. The three
     * strings share a type, so swapping them still compiles but misfiles the values.
     */
    public RadioButtonField(RadioButton mRadioButton, String ID, String fieldID, String itemText) {
        this.mRadioButton = mRadioButton;
        this.ID = ID;
        FieldID = fieldID;
        ItemText = itemText;
    }

    public RadioButton getmRadioButton() {
        return mRadioButton;
    }

    public void setmRadioButton(RadioButton mRadioButton) {
        this.mRadioButton = mRadioButton;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getFieldID() {
        return FieldID;
    }

    public void setFieldID(String fieldID) {
        FieldID = fieldID;
    }

    public String getItemText() {
        return ItemText;
    }

    public void setItemText(String itemText) {
        ItemText = itemText;
    }
}
