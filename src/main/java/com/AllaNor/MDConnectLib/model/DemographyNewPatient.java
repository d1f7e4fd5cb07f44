/*
 * Holds one patient's demographic details as public strings, all set once through the constructor
 * in the same order in which the fields are declared. There is no validation or defaulting here,
 * so whatever text the caller passes, null included, is what readers get. Getters exist for most
 * fields; DialysisPatient, Mname, SSN1, PhoneW, PhoneCell and Fax can be read only through their
 * public fields.
 */
package com.AllaNor.MDConnectLib.model;

/**
 * One patient row of getpatientdemography, as DemographyActivity reads it and DemographyAdapter
 * shows it. A missing column is kept as "".
 */
public class DemographyNewPatient {

    /**
     * Name is stored as given, apart from Fname, Mname and Lname; nothing builds it from those
     * parts.
     */
    public String Name;
    public String SSN;
    public String DialysisPatient;
    public String PatStatus;
    public String PatID;
    public String DisID;
    public String Fname;
    public String Lname;
    public String Mname;
    public String Dob;
    public String Sex;
    public String MaritalStatus;
    /**
     * A second SSN value next to SSN; no getter returns it.
     */
    public String SSN1;
    public String Street;
    public String City;
    public String State;
    public String Zip;
    public String PhoneH;
    public String PhoneW;
    public String PhoneCell;
    public String Fax;
    public String Email;
    public String Country;

    /**
     * Takes twenty-three String parameters matched by position only. Two swapped arguments still
     * compile and land silently in the wrong fields, so callers must follow this exact order, for
     * example PatID fifth and DisID sixth.
     */
    public DemographyNewPatient(String Name, String SSN, String DialysisPatient, String PatStatus, String PatID, String DisID, String Fname, String Lname, String Mname, String Dob, String Sex, String MaritalStatus, String SSN1, String Street, String City, String State, String Zip, String PhoneH, String PhoneW, String PhoneCell, String Fax, String Email, String Country) {
        this.Name = Name;
        this.SSN = SSN;
        this.DialysisPatient = DialysisPatient;
        this.PatStatus = PatStatus;
        this.PatID = PatID;
        this.DisID = DisID;
        this.Fname = Fname;
        this.Lname = Lname;
        this.Mname = Mname;
        this.Dob = Dob;
        this.Sex = Sex;
        this.MaritalStatus = MaritalStatus;
        this.SSN1 = SSN1;
        this.Street = Street;
        this.City = City;
        this.State = State;
        this.Zip = Zip;
        this.PhoneH = PhoneH;
        this.PhoneW = PhoneW;
        this.PhoneCell = PhoneCell;
        this.Fax = Fax;
        this.Email = Email;
        this.Country = Country;
    }

    public String getName() {
        return Name;
    }

    public String getSSN() {
        return SSN;
    }

    public String getPatStatus() {
        return PatStatus;
    }

    public String getPatID() {
        return PatID;
    }

    public String getDisID() {
        return DisID;
    }

    public String getFname() {
        return Fname;
    }

    public String getLname() {
        return Lname;
    }

    public String getDob() {
        return Dob;
    }

    public String getSex() {
        return Sex;
    }

    public String getMaritalStatus() {
        return MaritalStatus;
    }

    public String getStreet() {
        return Street;
    }

    public String getCity() {
        return City;
    }

    public String getState() {
        return State;
    }

    public String getZip() {
        return Zip;
    }

    public String getPhoneH() {
        return PhoneH;
    }

    public String getEmail() {
        return Email;
    }

    public String getCountry() {
        return Country;
    }
}
