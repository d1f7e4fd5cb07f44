/*
 * Pairs a display Text with a Value string, set through the two-argument constructor or the
 * setters.
 */
package com.AllaNor.MDConnectLib.model;

/**
 * Unlike the Detail model types, it does not implement Serializable.
 */
public class DialogModel {
    public String Text;
    public String Value;

    /**
     * Leaves both Text and Value null.
     */
    public DialogModel() {
    }

    public DialogModel(String text, String value) {
        Text = text;
        Value = value;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
