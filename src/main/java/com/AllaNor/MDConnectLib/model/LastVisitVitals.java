/*
 * Holds one set of vital-sign readings as plain strings, filled once through a single positional
 * constructor and then read or changed field by field. Every value is kept as text, with no
 * parsing, checking or unit conversion, so any numeric meaning is left to whoever reads it. Each
 * field is public and also has a getter and setter, so callers can use either route and both see
 * the same value. No no-argument constructor exists, so every instance needs all thirty-five
 * values up front, and null is accepted for any of them.
 */
package com.AllaNor.MDConnectLib.model;

public class LastVisitVitals {

    /**
     * The first twenty-three fields, in the same order as the first twenty-three constructor
     * parameters; the remaining twelve are declared after the constructor.
     */
    public String VitalID,PatID,AppID,Height,Width,BP_Sys,BP_Dia, Pulse,
            Temp_Tymp,Temp_Oral,Pat_Resp,VisitDate, BMI,HeadCircumference,PatLastEat,
            PatLastDrink,PatConsent,CapSwallowedAM,CapSwallowedPM,ReturnTime,Pain,Sao2,PulseOximetry;

    /**
     * Copies each argument straight into the field with the matching name and does no validation.
     * All thirty-five parameters are String, so swapping two arguments still compiles and silently
     * stores a value under the wrong field. Callers must keep the declared order: for example, the
     * sixth argument lands in BP_Sys and the seventh in BP_Dia.
     */
    public LastVisitVitals(String vitalID, String patID, String appID, String height, String width, String BP_Sys, String BP_Dia, String pulse, String temp_Tymp, String temp_Oral, String pat_Resp, String visitDate, String BMI, String headCircumference, String patLastEat, String patLastDrink, String patConsent, String capSwallowedAM, String capSwallowedPM, String returnTime, String pain, String sao2, String pulseOximetry, String bodyFat, String bodyMuscle, String skinCarotenoidScore, String waistmeasurement, String temp_axillary, String temp_rectal, String bloodSugar, String vitalDual, String b12Shots, String temperatureTemporal, String hipMeasurement, String preDOS) {
        VitalID = vitalID;
        PatID = patID;
        AppID = appID;
        Height = height;
        Width = width;
        // The parameter has the same name as the field, so this. is required. A bare BP_Sys =
        // BP_Sys would assign the parameter to itself and leave the field null.
        this.BP_Sys = BP_Sys;
        this.BP_Dia = BP_Dia;
        Pulse = pulse;
        Temp_Tymp = temp_Tymp;
        Temp_Oral = temp_Oral;
        Pat_Resp = pat_Resp;
        VisitDate = visitDate;
        // this. is needed here for the same reason: the BMI parameter hides the BMI field.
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
        // These assignments reach fields declared below the constructor. Java allows this because
        // instance fields exist before the constructor body runs, whatever their textual position.
        BodyFat = bodyFat;
        BodyMuscle = bodyMuscle;
        SkinCarotenoidScore = skinCarotenoidScore;
        Waistmeasurement = waistmeasurement;
        Temp_axillary = temp_axillary;
        Temp_rectal = temp_rectal;
        BloodSugar = bloodSugar;
        VitalDual = vitalDual;
        B12Shots = b12Shots;
        TemperatureTemporal = temperatureTemporal;
        HipMeasurement = hipMeasurement;
        PreDOS = preDOS;
    }

    /**
     * The constructor takes these as its last twelve parameters, starting with BodyFat as the
     * twenty-fourth and ending with PreDOS as the thirty-fifth.
     */
    public String BodyFat,BodyMuscle,SkinCarotenoidScore,Waistmeasurement,Temp_axillary;
    public String Temp_rectal,BloodSugar,VitalDual,B12Shots,TemperatureTemporal;

    public String HipMeasurement,PreDOS;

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

    public void setBP_Sys(String BP_Sys) {
        // this. is required because the parameter name hides the field; without it the field would
        // keep its old value.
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

    /**
     * The date is kept as the exact string it was given, so ordering visits by this value compares
     * text, not calendar dates.
     */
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
        // Same shadowing as the constructor: without this. the setter would change nothing.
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

    public String getHipMeasurement() {
        return HipMeasurement;
    }

    public void setHipMeasurement(String hipMeasurement) {
        HipMeasurement = hipMeasurement;
    }

    public String getPreDOS() {
        return PreDOS;
    }

    public void setPreDOS(String preDOS) {
        PreDOS = preDOS;
    }
}
