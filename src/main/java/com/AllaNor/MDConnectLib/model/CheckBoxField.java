/*
 * Ties one Android CheckBox view to three strings, so that from a single entry both the widget and
 * its ID, FieldID and ItemText can be reached. Unlike the other models here, its fields are
 * private, so all access goes through the getters and setters.
 */
package com.AllaNor.MDConnectLib.model;

import android.widget.CheckBox;

public class CheckBoxField {
    /**
     * Holds a reference to the live view and copies no checked state, so that state must be read
     * from the widget returned by getCheckBox; setCheckBox changes which widget this entry points
     * to.
     */
    private CheckBox checkBox;
    private String ID, FieldID, ItemText;

    public CheckBoxField(CheckBox checkBox, String ID, String fieldID, String itemText) {
        this.checkBox = checkBox;
        this.ID = ID;
        this.FieldID = fieldID;
        this.ItemText = itemText;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public void setCheckBox(CheckBox checkBox) {
        this.checkBox = checkBox;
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
