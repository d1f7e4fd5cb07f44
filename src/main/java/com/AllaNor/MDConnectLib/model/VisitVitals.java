/*
 * Holds one set of visit vital readings as thirty-four public String fields. They are filled in
 * one step by a thirty-four-argument constructor and can then be read or changed through getters,
 * setters or the fields themselves. Values are stored exactly as given: nothing parses them,
 * checks units or ranges, or derives one value from another. BMI, for example, is whatever the
 * caller passed, not a figure computed from Height. The single constructor takes every value, so a
 * caller with only some readings must still pass something, such as null, for each of the others.
 */
package com.AllaNor.MDConnectLib.model;

public class VisitVitals {

    /**
     * The declaration order matches the constructor's parameter order one for one, from VitalID
     * through HipMeasurement. Keeping the two aligned when adding a reading makes the constructor
     * easy to check against this list.
     */
    public String VitalID, PatID, AppID, Height, Width, BP_Sys, BP_Dia, Pulse, Temp_Tymp, Temp_Oral, Pat_Resp, VisitDate, BMI, HeadCircumference, PatLastEat, PatLastDrink, PatConsent, CapSwallowedAM, CapSwallowedPM,
            ReturnTime, Pain, Sao2, PulseOximetry, BodyFat, BodyMuscle, SkinCarotenoidScore, Waistmeasurement,Temp_axillary, Temp_rectal, BloodSugar,VitalDual,B12Shots,TemperatureTemporal,HipMeasurement;

    /**
     * No no-argument constructor exists, so code that creates instances without arguments cannot
     * build this class. Adding a reading means adding a parameter here, which breaks every
     * existing call. Because all thirty-four parameters are Strings, an argument shifted by one
     * position still compiles and puts each following value into the wrong field.
     */
    public VisitVitals(String vitalID, String patID, String appID, String height, String width, String bP_Sys, String bP_Dia, String pulse, String temp_Tymp, String temp_Oral, String pat_Resp, String visitDate, String BMI, String headCircumference, String patLastEat, String patLastDrink, String patConsent, String capSwallowedAM, String capSwallowedPM, String returnTime, String pain, String sao2, String pulseOximetry, String bodyFat, String bodyMuscle, String skinCarotenoidScore, String waistmeasurement,String temp_axillary, String temp_rectal, String bloodSugar,String vitalDual,String b12Shots,String temperatureTemporal,String hipMeasurement) {
        VitalID = vitalID;
        PatID = patID;
        AppID = appID;
        Height = height;
        Width = width;
        BP_Sys = bP_Sys;
        BP_Dia = bP_Dia;
        Pulse = pulse;
        Temp_Tymp = temp_Tymp;
        Temp_Oral = temp_Oral;
        Pat_Resp = pat_Resp;
        VisitDate = visitDate;
        // The parameter BMI has the field's exact name, so the this prefix is required. A bare BMI
        // = BMI would assign the parameter to itself and leave the field null.
        this.BMI = BMI;
        HeadCircumference = headCircumference;
        PatLastEat = patLastEat;
        PatLastDrink = patLastDrink;
        PatConsent = patConsent;
        CapSwallowedAM = capSwallowedAM;
        CapSwallowedPM = capSwallowedPM;
        ReturnTime = returnTime;
        Pain = pain;
        Sao2 = sao2;
        PulseOximetry = pulseOximetry;
        BodyFat = bodyFat;
        BodyMuscle = bodyMuscle;
        SkinCarotenoidScore = skinCarotenoidScore;
        Waistmeasurement = waistmeasurement;
        // Unlike BMI, these parameters differ in case from their fields, so the this prefix
        // changes nothing here.
        this.Temp_axillary = temp_axillary;
        this.Temp_rectal = temp_rectal;
        BloodSugar = bloodSugar;
        VitalDual = vitalDual;
        B12Shots = b12Shots;
        TemperatureTemporal = temperatureTemporal;
        HipMeasurement = hipMeasurement;
    }

    /**
     * The getters below return the stored String unchanged, including null when the constructor or
     * a setter received null.
     */
    public String getVitalID() {
        return VitalID;
    }

    public void setVitalID(String vitalID) {
        VitalID = vitalID;
    }

    public String getPatID() {
        return PatID;
    }

    public void setPatID(String patID) {
        PatID = patID;
    }

    public String getAppID() {
        return AppID;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    public String getHeight() {
        return Height;
    }

    /**
     * The setters store values without checks. A single setter can therefore leave related
     * readings out of step, for example BMI no longer matching Height after setHeight.
     */
    public void setHeight(String height) {
        Height = height;
    }

    public String getWidth() {
        return Width;
    }

    public void setWidth(String width) {
        Width = width;
    }

    public String getBP_Sys() {
        return BP_Sys;
    }

    /**
     * The parameter has the field's exact name, so this is required here. The same holds for
     * setBP_Dia and setBMI.
     */
    public void setBP_Sys(String BP_Sys) {
        this.BP_Sys = BP_Sys;
    }

    public String getBP_Dia() {
        return BP_Dia;
    }

    public void setBP_Dia(String BP_Dia) {
        this.BP_Dia = BP_Dia;
    }

    public String getPulse() {
        return Pulse;
    }

    public void setPulse(String pulse) {
        Pulse = pulse;
    }

    /**
     * Temperature readings are kept in five separate fields with different naming patterns:
     * Temp_Tymp, Temp_Oral, Temp_axillary, Temp_rectal and TemperatureTemporal. Nothing here
     * combines them or marks one as current, so a reader must check each one.
     */
    public String getTemp_Tymp() {
        return Temp_Tymp;
    }

    public void setTemp_Tymp(String temp_Tymp) {
        Temp_Tymp = temp_Tymp;
    }

    public String getTemp_Oral() {
        return Temp_Oral;
    }

    public void setTemp_Oral(String temp_Oral) {
        Temp_Oral = temp_Oral;
    }

    public String getPat_Resp() {
        return Pat_Resp;
    }

    public void setPat_Resp(String pat_Resp) {
        Pat_Resp = pat_Resp;
    }

    public String getVisitDate() {
        return VisitDate;
    }

    public void setVisitDate(String visitDate) {
        VisitDate = visitDate;
    }

    public String getBMI() {
        return BMI;
    }

    public void setBMI(String BMI) {
        this.BMI = BMI;
    }

    public String getHeadCircumference() {
        return HeadCircumference;
    }

    public void setHeadCircumference(String headCircumference) {
        HeadCircumference = headCircumference;
    }

    public String getPatLastEat() {
        return PatLastEat;
    }

    public void setPatLastEat(String patLastEat) {
        PatLastEat = patLastEat;
    }

    public String getPatLastDrink() {
        return PatLastDrink;
    }

    public void setPatLastDrink(String patLastDrink) {
        PatLastDrink = patLastDrink;
    }

    public String getPatConsent() {
        return PatConsent;
    }

    public void setPatConsent(String patConsent) {
        PatConsent = patConsent;
    }

    public String getCapSwallowedAM() {
        return CapSwallowedAM;
    }

    public void setCapSwallowedAM(String capSwallowedAM) {
        CapSwallowedAM = capSwallowedAM;
    }

    public String getCapSwallowedPM() {
        return CapSwallowedPM;
    }

    public void setCapSwallowedPM(String capSwallowedPM) {
        CapSwallowedPM = capSwallowedPM;
    }

    public String getReturnTime() {
        return ReturnTime;
    }

    public void setReturnTime(String returnTime) {
        ReturnTime = returnTime;
    }

    public String getPain() {
        return Pain;
    }

    public void setPain(String pain) {
        Pain = pain;
    }

    public String getSao2() {
        return Sao2;
    }

    public void setSao2(String sao2) {
        Sao2 = sao2;
    }

    public String getPulseOximetry() {
        return PulseOximetry;
    }

    public void setPulseOximetry(String pulseOximetry) {
        PulseOximetry = pulseOximetry;
    }

    public String getBodyFat() {
        return BodyFat;
    }

    public void setBodyFat(String bodyFat) {
        BodyFat = bodyFat;
    }

    public String getBodyMuscle() {
        return BodyMuscle;
    }

    public void setBodyMuscle(String bodyMuscle) {
        BodyMuscle = bodyMuscle;
    }

    public String getSkinCarotenoidScore() {
        return SkinCarotenoidScore;
    }

    public void setSkinCarotenoidScore(String skinCarotenoidScore) {
        SkinCarotenoidScore = skinCarotenoidScore;
    }

    public String getWaistmeasurement() {
        return Waistmeasurement;
    }

    public void setWaistmeasurement(String waistmeasurement) {
        Waistmeasurement = waistmeasurement;
    }

    public String getTemp_axillary() {
        return Temp_axillary;
    }

    public void setTemp_axillary(String temp_axillary) {
        Temp_axillary = temp_axillary;
    }

    public String getTemp_rectal() {
        return Temp_rectal;
    }

    public void setTemp_rectal(String temp_rectal) {
        Temp_rectal = temp_rectal;
    }

    public String getBloodSugar() {
        return BloodSugar;
    }

    public void setBloodSugar(String bloodSugar) {
        BloodSugar = bloodSugar;
    }

    public String getVitalDual() {
        return VitalDual;
    }

    public void setVitalDual(String vitalDual) {
        VitalDual = vitalDual;
    }

    public String getB12Shots() {
        return B12Shots;
    }

    public void setB12Shots(String b12Shots) {
        B12Shots = b12Shots;
    }

    public String getTemperatureTemporal() {
        return TemperatureTemporal;
    }

    public void setTemperatureTemporal(String temperatureTemporal) {
        TemperatureTemporal = temperatureTemporal;
    }

    /**
     * HipMeasurement and Waistmeasurement are separate text values. This class does no arithmetic,
     * so any figure that combines them must be computed by the caller after parsing both.
     */
    public String getHipMeasurement() {
        return HipMeasurement;
    }

    public void setHipMeasurement(String hipMeasurement) {
        HipMeasurement = hipMeasurement;
    }
}
