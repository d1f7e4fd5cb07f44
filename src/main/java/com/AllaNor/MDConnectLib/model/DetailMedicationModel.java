/*
 * Holds one medication record as thirteen public String fields with plain get/set pairs. Nothing
 * is parsed, checked or copied, so a null or empty value set here is read back unchanged.
 */
package com.AllaNor.MDConnectLib.model;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java object serialization, and every field
 * is a String, which is itself serializable. No constructor is declared, so the implicit
 * no-argument one leaves every field null until it is set.
 */
public class DetailMedicationModel implements Serializable {
    /**
     * The fields are public, so code may bypass the accessors; both routes read and write the same
     * storage.
     */
    public String PatID;
    public String Medication_ID;
    public String BrandName;
    public String GenericName;
    public String Form;
    /**
     * Dose, Strength, Quantity and Refill are kept as text, so any arithmetic on them needs
     * parsing by the caller, which can throw on non-numeric text.
     */
    public String Dose;
    public String Strength;
    public String Quantity;
    public String DoseTiming;
    public String Route;
    public String Refill;
    /**
     * StartDate is a String, so its format is whatever the writer stored, and comparing two values
     * as strings orders them character by character, not by date.
     */
    public String StartDate;
    public String PrescribedBy;

    public String getPatID() {
        return PatID;
    }

    public void setPatID(String patID) {
        PatID = patID;
    }

    public String getMedication_ID() {
        return Medication_ID;
    }

    public void setMedication_ID(String medication_ID) {
        Medication_ID = medication_ID;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getGenericName() {
        return GenericName;
    }

    public void setGenericName(String genericName) {
        GenericName = genericName;
    }

    public String getForm() {
        return Form;
    }

    public void setForm(String form) {
        Form = form;
    }

    public String getDose() {
        return Dose;
    }

    public void setDose(String dose) {
        Dose = dose;
    }

    public String getStrength() {
        return Strength;
    }

    public void setStrength(String strength) {
        Strength = strength;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getDoseTiming() {
        return DoseTiming;
    }

    public void setDoseTiming(String doseTiming) {
        DoseTiming = doseTiming;
    }

    public String getRoute() {
        return Route;
    }

    public void setRoute(String route) {
        Route = route;
    }

    public String getRefill() {
        return Refill;
    }

    public void setRefill(String refill) {
        Refill = refill;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getPrescribedBy() {
        return PrescribedBy;
    }

    public void setPrescribedBy(String prescribedBy) {
        PrescribedBy = prescribedBy;
    }
}
