/*
 * Pairs an Android RadioButton with a string ID so a selected button can be mapped back to the
 * item it represents.
 */
package com.AllaNor.MDConnectLib.model;

import android.widget.RadioButton;

public class NotesRadioButton {

    public RadioButton radioButton;
    public String ID;

    /**
     * Both arguments are stored as given, and null is accepted for either.
     */
    public NotesRadioButton(RadioButton radioButton, String ID) {
        this.radioButton = radioButton;
        this.ID = ID;
    }

    public RadioButton getRadioButton() {
        return radioButton;
    }

    public void setRadioButton(RadioButton radioButton) {
        this.radioButton = radioButton;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
