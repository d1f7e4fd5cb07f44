/*
 * Pairs an Android CheckBox with a string ID so code can tell which item a given box stands for.
 */
package com.AllaNor.MDConnectLib.model;

import android.widget.CheckBox;

public class NotesCheckBox {

    public CheckBox checkBox;
    public String ID;

    /**
     * Stores the view reference itself, not a copy, and accepts null for either argument.
     */
    public NotesCheckBox(CheckBox checkBox, String ID) {
        this.checkBox = checkBox;
        this.ID = ID;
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
}
