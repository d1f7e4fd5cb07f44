/*
 * Ties an Android EditText to two identifier strings, ID and FieldID, so both identifiers stay
 * with the input box they were created with.
 */
package com.AllaNor.MDConnectLib.model;

import android.widget.EditText;

public class EdittextField {
    /**
     * Holds a reference to the view, not a copy of its text, so reading its text later gives
     * whatever it contains by then. This object also keeps the view reachable for as long as the
     * object itself is.
     */
    private EditText editText;
    private String ID;
    private String FieldID;

    public EdittextField(EditText editText, String ID, String FieldID) {
        this.editText = editText;
        this.ID = ID;
        this.FieldID = FieldID;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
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
}
