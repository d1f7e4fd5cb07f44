/*
 * Holds a physician name with a selection flag.
 */
package com.AllaNor.MDConnectLib.model;

public class ProviderName {
    public String Physician;
    /**
     * This is a boxed Boolean, so it can be null, and unboxing it in a condition then throws
     * NullPointerException.
     */
    public Boolean isSelected;


    public ProviderName(String physician, Boolean isSelected) {
        Physician = physician;
        this.isSelected = isSelected;
    }

    public String getPhysician() {
        return Physician;
    }

    public void setPhysician(String physician) {
        Physician = physician;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }
    /**
     * Returns the physician name, so string conversion shows only that name, or null when it is
     * unset.
     */
    public String toString() {
        return Physician;
    }
}
