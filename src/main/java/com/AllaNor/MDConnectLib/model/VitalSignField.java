/*
 * Carries one settings record as ninety-two public strings, filled by position through a single
 * constructor, with a plain getter for most of them. Nothing is parsed, checked or defaulted here,
 * so converting values to numbers or flags, and handling an empty or null value, is left to the
 * code that reads them. Because the fields are public and mutable, any holder of an instance can
 * change a value after construction, and every reader of that instance sees the change.
 */
package com.AllaNor.MDConnectLib.model;

/**
 * One practice's vital-sign settings from GetCheckInData's VitalSignField table: for each vital,
 * whether it shows (…Visible), is required (…Req), its bounds (…MinValue/…MaxValue) and default unit.
 * Every value is kept as the text the server sent.
 */
public class VitalSignField {

    /**
     * Identifies the settings record and is kept as text like every other field.
     */
    public String VitalSettingID;
    /**
     * Bounds come as Min/Max pairs per vital. Nothing here checks that Min is below Max or that
     * either one parses as a number, so a reader that converts them must handle empty or
     * non-numeric text.
     */
    public String BPSystolicMinValue;
    public String BPSystolicMaxValue;
    public String BPDiastolicMinValue;
    public String BPDiastolicMaxValue;
    public String PulseMinValue;
    public String PulseMaxValue;
    public String RespirationMinValue;
    public String RespirationMaxValue;
    /**
     * Each temperature site keeps two pairs of bounds, one marked F and one marked C, beside its
     * own …DefaultUnit field; this class does not choose between the pairs.
     */
    public String TempTympFMinValue;
    public String TempTympFMaxValue;
    public String TempTympCMinValue;
    public String TempTympCMaxValue;
    public String OralFMinValue;
    public String OralFMaxValue;
    public String OralCMinValue;
    public String OralCMaxValue;
    /**
     * Default units are stored as sent; this class has no fixed list of allowed values.
     */
    public String HeightDefaultUnit;
    public String WeightDefaultUnit;
    public String TempTympDefaultUnit;
    public String OralDefaultUnit;
    public String HeadCircumDefaultUnit;
    /**
     * The …Req flags are strings, not booleans, so a reader must compare them against the exact
     * text the server uses; nothing here normalizes case or whitespace.
     */
    public String HeightReq;
    public String WeightReq;
    public String HeadReq;
    public String TempTympReq;
    public String OralReq;
    public String PulseReq;
    public String RespirationReq;
    public String BPSystolicReq;
    public String BPDiastolicReq;
    public String PainReq;
    public String SaO2Req;
    /**
     * The …Visible flags follow the same rule as the …Req flags: raw text, compared by the reader.
     */
    public String HeightVisible;
    public String WeightVisible;
    public String HeadVisible;
    public String TempTympVisible;
    public String OralVisible;
    public String PulseVisible;
    public String RespirationVisible;
    public String BPSystolicVisible;
    public String BPDiastolicVisible;
    public String PainVisible;
    public String SaO2Visible;
    /**
     * From here on, fields are listed per vital, with Visible and Req side by side, instead of
     * being grouped by kind as above; the constructor keeps this same order.
     */
    public String PulseOximetryVisible;
    public String PulseOximetryReq;
    /**
     * BodyFat, BodyMuscle and SkinCarotenoidScore have only Visible and Req flags, with no bounds
     * and no unit.
     */
    public String BodyFatVisible;
    public String BodyFatReq;
    public String BodyMuscleVisible;
    public String BodyMuscleReq;
    public String SkinCarotenoidScoreVisible;
    public String SkinCarotenoidScoreReq;
    /**
     * The waist measurement has flags and a default unit but no bounds.
     */
    public String WaistmeasurementVisible;
    public String WaistmeasurementReq;
    public String WaistmeasurementDefaultUnit;
    /**
     * Axillary bounds are declared F-min, C-min, F-max, C-max, unlike the F-min, F-max, C-min,
     * C-max order of the sites above; constructor arguments must follow this order.
     */
    public String TempAxillaryFMinValue;
    public String TempAxillaryCMinValue;
    public String TempAxillaryFMaxValue;
    public String TempAxillaryCMaxValue;
    public String TempAxillaryReq;
    public String TempAxillaryVisible;
    /**
     * Rectal bounds go back to the F-min, F-max, C-min, C-max order.
     */
    public String TempRectalFMinValue;
    public String TempRectalFMaxValue;
    public String TempRectalCMinValue;
    public String TempRectalCMaxValue;
    public String TempRectalReq;
    public String TempRectalVisible;
    /**
     * The axillary and rectal default units come after both sites' flags, not next to their
     * bounds.
     */
    public String TempAxillaryDefaultUnit;
    public String TempRectalDefaultUnit;
    public String PainMinValue;
    /**
     * Spelled PAin, and its getter is getPAinMaxValue, so a search for PainMaxValue finds neither.
     */
    public String PAinMaxValue;
    /**
     * standardUnits has no getter and can be read only through this public field.
     */
    public String standardUnits;
    public String BloodSugarVisible;
    public String BloodSugarReq;
    /**
     * nullBloodSugarMinValue has no getter. It is a separate field from BloodSugarMinValue, which
     * comes two places later.
     */
    public String nullBloodSugarMinValue;
    public String BloodSugarMaxValue;
    public String BloodSugarMinValue;
    /**
     * BloodSugar has no getter either.
     */
    public String BloodSugar;
    /**
     * B12Shots has flags and a Min/Max pair but no default unit.
     */
    public String B12ShotsVisible;
    public String B12ShotsReq;
    public String B12ShotsMinValue;
    public String B12ShotsMaxValue;
    /**
     * Temporal temperature names its second pair MinCValue/MaxCValue, unlike the
     * …CMinValue/…CMaxValue names of the other sites.
     */
    public String TempTemporalVisible;
    public String TempTemporalReq;
    public String TempTemporalMinValue;
    public String TempTemporalMaxValue;
    public String TempTemporalDefaultUnit;
    public String TempTemporalMinCValue;
    public String TempTemporalMaxCValue;
    /**
     * The hip measurement has flags and a default unit but no bounds.
     */
    public String HipMeasurementVisible;
    public String HipMeasurementReq;
    public String HipMeasurementDefaultUnit;

    /**
     * Takes ninety-two String parameters in exactly the field order above. Since they all share
     * one type, a swapped or missing argument is not caught by the compiler and silently fills the
     * wrong field. For example, the 56th argument becomes TempAxillaryFMinValue and the 57th
     * TempAxillaryCMinValue.
     */
    public VitalSignField(String VitalSettingID, String BPSystolicMinValue, String BPSystolicMaxValue, String BPDiastolicMinValue, String BPDiastolicMaxValue, String PulseMinValue, String PulseMaxValue, String RespirationMinValue, String RespirationMaxValue, String TempTympFMinValue, String TempTympFMaxValue, String TempTympCMinValue, String TempTympCMaxValue, String OralFMinValue, String OralFMaxValue, String OralCMinValue, String OralCMaxValue, String HeightDefaultUnit, String WeightDefaultUnit, String TempTympDefaultUnit, String OralDefaultUnit, String HeadCircumDefaultUnit, String HeightReq, String WeightReq, String HeadReq, String TempTympReq, String OralReq, String PulseReq, String RespirationReq, String BPSystolicReq, String BPDiastolicReq, String PainReq, String SaO2Req, String HeightVisible, String WeightVisible, String HeadVisible, String TempTympVisible, String OralVisible, String PulseVisible, String RespirationVisible, String BPSystolicVisible, String BPDiastolicVisible, String PainVisible, String SaO2Visible, String PulseOximetryVisible, String PulseOximetryReq, String BodyFatVisible, String BodyFatReq, String BodyMuscleVisible, String BodyMuscleReq, String SkinCarotenoidScoreVisible, String SkinCarotenoidScoreReq, String WaistmeasurementVisible, String WaistmeasurementReq, String WaistmeasurementDefaultUnit, String TempAxillaryFMinValue, String TempAxillaryCMinValue, String TempAxillaryFMaxValue, String TempAxillaryCMaxValue, String TempAxillaryReq, String TempAxillaryVisible, String TempRectalFMinValue, String TempRectalFMaxValue, String TempRectalCMinValue, String TempRectalCMaxValue, String TempRectalReq, String TempRectalVisible, String TempAxillaryDefaultUnit, String TempRectalDefaultUnit, String PainMinValue, String PAinMaxValue, String standardUnits, String BloodSugarVisible, String BloodSugarReq, String nullBloodSugarMinValue, String BloodSugarMaxValue, String BloodSugarMinValue, String BloodSugar, String B12ShotsVisible, String B12ShotsReq, String B12ShotsMinValue, String B12ShotsMaxValue, String TempTemporalVisible, String TempTemporalReq, String TempTemporalMinValue, String TempTemporalMaxValue, String TempTemporalDefaultUnit, String TempTemporalMinCValue, String TempTemporalMaxCValue, String HipMeasurementVisible, String HipMeasurementReq, String HipMeasurementDefaultUnit) {
        // Each parameter is assigned as passed, null included, with no trimming or conversion.
        this.VitalSettingID = VitalSettingID;
        this.BPSystolicMinValue = BPSystolicMinValue;
        this.BPSystolicMaxValue = BPSystolicMaxValue;
        this.BPDiastolicMinValue = BPDiastolicMinValue;
        this.BPDiastolicMaxValue = BPDiastolicMaxValue;
        this.PulseMinValue = PulseMinValue;
        this.PulseMaxValue = PulseMaxValue;
        this.RespirationMinValue = RespirationMinValue;
        this.RespirationMaxValue = RespirationMaxValue;
        this.TempTympFMinValue = TempTympFMinValue;
        this.TempTympFMaxValue = TempTympFMaxValue;
        this.TempTympCMinValue = TempTympCMinValue;
        this.TempTympCMaxValue = TempTympCMaxValue;
        this.OralFMinValue = OralFMinValue;
        this.OralFMaxValue = OralFMaxValue;
        this.OralCMinValue = OralCMinValue;
        this.OralCMaxValue = OralCMaxValue;
        this.HeightDefaultUnit = HeightDefaultUnit;
        this.WeightDefaultUnit = WeightDefaultUnit;
        this.TempTympDefaultUnit = TempTympDefaultUnit;
        this.OralDefaultUnit = OralDefaultUnit;
        this.HeadCircumDefaultUnit = HeadCircumDefaultUnit;
        this.HeightReq = HeightReq;
        this.WeightReq = WeightReq;
        this.HeadReq = HeadReq;
        this.TempTympReq = TempTympReq;
        this.OralReq = OralReq;
        this.PulseReq = PulseReq;
        this.RespirationReq = RespirationReq;
        this.BPSystolicReq = BPSystolicReq;
        this.BPDiastolicReq = BPDiastolicReq;
        this.PainReq = PainReq;
        this.SaO2Req = SaO2Req;
        this.HeightVisible = HeightVisible;
        this.WeightVisible = WeightVisible;
        this.HeadVisible = HeadVisible;
        this.TempTympVisible = TempTympVisible;
        this.OralVisible = OralVisible;
        this.PulseVisible = PulseVisible;
        this.RespirationVisible = RespirationVisible;
        this.BPSystolicVisible = BPSystolicVisible;
        this.BPDiastolicVisible = BPDiastolicVisible;
        this.PainVisible = PainVisible;
        this.SaO2Visible = SaO2Visible;
        this.PulseOximetryVisible = PulseOximetryVisible;
        this.PulseOximetryReq = PulseOximetryReq;
        this.BodyFatVisible = BodyFatVisible;
        this.BodyFatReq = BodyFatReq;
        this.BodyMuscleVisible = BodyMuscleVisible;
        this.BodyMuscleReq = BodyMuscleReq;
        this.SkinCarotenoidScoreVisible = SkinCarotenoidScoreVisible;
        this.SkinCarotenoidScoreReq = SkinCarotenoidScoreReq;
        this.WaistmeasurementVisible = WaistmeasurementVisible;
        this.WaistmeasurementReq = WaistmeasurementReq;
        this.WaistmeasurementDefaultUnit = WaistmeasurementDefaultUnit;
        // Arguments 56 to 59 are assigned in the field order F-min, C-min, F-max, C-max.
        this.TempAxillaryFMinValue = TempAxillaryFMinValue;
        this.TempAxillaryCMinValue = TempAxillaryCMinValue;
        this.TempAxillaryFMaxValue = TempAxillaryFMaxValue;
        this.TempAxillaryCMaxValue = TempAxillaryCMaxValue;
        this.TempAxillaryReq = TempAxillaryReq;
        this.TempAxillaryVisible = TempAxillaryVisible;
        this.TempRectalFMinValue = TempRectalFMinValue;
        this.TempRectalFMaxValue = TempRectalFMaxValue;
        this.TempRectalCMinValue = TempRectalCMinValue;
        this.TempRectalCMaxValue = TempRectalCMaxValue;
        this.TempRectalReq = TempRectalReq;
        this.TempRectalVisible = TempRectalVisible;
        this.TempAxillaryDefaultUnit = TempAxillaryDefaultUnit;
        this.TempRectalDefaultUnit = TempRectalDefaultUnit;
        this.PainMinValue = PainMinValue;
        this.PAinMaxValue = PAinMaxValue;
        this.standardUnits = standardUnits;
        this.BloodSugarVisible = BloodSugarVisible;
        this.BloodSugarReq = BloodSugarReq;
        // Argument 75 fills nullBloodSugarMinValue and argument 77 fills BloodSugarMinValue; the
        // two are independent fields.
        this.nullBloodSugarMinValue = nullBloodSugarMinValue;
        this.BloodSugarMaxValue = BloodSugarMaxValue;
        this.BloodSugarMinValue = BloodSugarMinValue;
        this.BloodSugar = BloodSugar;
        this.B12ShotsVisible = B12ShotsVisible;
        this.B12ShotsReq = B12ShotsReq;
        this.B12ShotsMinValue = B12ShotsMinValue;
        this.B12ShotsMaxValue = B12ShotsMaxValue;
        this.TempTemporalVisible = TempTemporalVisible;
        this.TempTemporalReq = TempTemporalReq;
        this.TempTemporalMinValue = TempTemporalMinValue;
        this.TempTemporalMaxValue = TempTemporalMaxValue;
        this.TempTemporalDefaultUnit = TempTemporalDefaultUnit;
        this.TempTemporalMinCValue = TempTemporalMinCValue;
        this.TempTemporalMaxCValue = TempTemporalMaxCValue;
        this.HipMeasurementVisible = HipMeasurementVisible;
        this.HipMeasurementReq = HipMeasurementReq;
        this.HipMeasurementDefaultUnit = HipMeasurementDefaultUnit;
    }

    /**
     * The getters return the stored text unchanged, so a null passed to the constructor comes back
     * as null. There are eighty-nine of them, one for each field except standardUnits,
     * nullBloodSugarMinValue and BloodSugar.
     */
    public String getVitalSettingID() {
        return VitalSettingID;
    }

    public String getBPSystolicMinValue() {
        return BPSystolicMinValue;
    }

    public String getBPSystolicMaxValue() {
        return BPSystolicMaxValue;
    }

    public String getBPDiastolicMinValue() {
        return BPDiastolicMinValue;
    }

    public String getBPDiastolicMaxValue() {
        return BPDiastolicMaxValue;
    }

    public String getPulseMinValue() {
        return PulseMinValue;
    }

    public String getPulseMaxValue() {
        return PulseMaxValue;
    }

    public String getRespirationMinValue() {
        return RespirationMinValue;
    }

    public String getRespirationMaxValue() {
        return RespirationMaxValue;
    }

    /**
     * Both the F and the C bounds are returned as stored; no getter picks one pair from the
     * default unit.
     */
    public String getTempTympFMinValue() {
        return TempTympFMinValue;
    }

    public String getTempTympFMaxValue() {
        return TempTympFMaxValue;
    }

    public String getTempTympCMinValue() {
        return TempTympCMinValue;
    }

    public String getTempTympCMaxValue() {
        return TempTympCMaxValue;
    }

    public String getOralFMinValue() {
        return OralFMinValue;
    }

    public String getOralFMaxValue() {
        return OralFMaxValue;
    }

    public String getOralCMinValue() {
        return OralCMinValue;
    }

    public String getOralCMaxValue() {
        return OralCMaxValue;
    }

    public String getHeightDefaultUnit() {
        return HeightDefaultUnit;
    }

    public String getWeightDefaultUnit() {
        return WeightDefaultUnit;
    }

    public String getTempTympDefaultUnit() {
        return TempTympDefaultUnit;
    }

    public String getOralDefaultUnit() {
        return OralDefaultUnit;
    }

    public String getHeadCircumDefaultUnit() {
        return HeadCircumDefaultUnit;
    }

    /**
     * The Req getters return text, so a caller checking for "required" must match the server's
     * exact spelling; nothing here maps the value to a boolean.
     */
    public String getHeightReq() {
        return HeightReq;
    }

    public String getWeightReq() {
        return WeightReq;
    }

    public String getHeadReq() {
        return HeadReq;
    }

    public String getTempTympReq() {
        return TempTympReq;
    }

    public String getOralReq() {
        return OralReq;
    }

    public String getPulseReq() {
        return PulseReq;
    }

    public String getRespirationReq() {
        return RespirationReq;
    }

    public String getBPSystolicReq() {
        return BPSystolicReq;
    }

    public String getBPDiastolicReq() {
        return BPDiastolicReq;
    }

    public String getPainReq() {
        return PainReq;
    }

    public String getSaO2Req() {
        return SaO2Req;
    }

    /**
     * The Visible getters likewise return raw text that the caller must interpret.
     */
    public String getHeightVisible() {
        return HeightVisible;
    }

    public String getWeightVisible() {
        return WeightVisible;
    }

    public String getHeadVisible() {
        return HeadVisible;
    }

    public String getTempTympVisible() {
        return TempTympVisible;
    }

    public String getOralVisible() {
        return OralVisible;
    }

    public String getPulseVisible() {
        return PulseVisible;
    }

    public String getRespirationVisible() {
        return RespirationVisible;
    }

    public String getBPSystolicVisible() {
        return BPSystolicVisible;
    }

    public String getBPDiastolicVisible() {
        return BPDiastolicVisible;
    }

    public String getPainVisible() {
        return PainVisible;
    }

    public String getSaO2Visible() {
        return SaO2Visible;
    }

    public String getPulseOximetryVisible() {
        return PulseOximetryVisible;
    }

    public String getPulseOximetryReq() {
        return PulseOximetryReq;
    }

    public String getBodyFatVisible() {
        return BodyFatVisible;
    }

    public String getBodyFatReq() {
        return BodyFatReq;
    }

    public String getBodyMuscleVisible() {
        return BodyMuscleVisible;
    }

    public String getBodyMuscleReq() {
        return BodyMuscleReq;
    }

    public String getSkinCarotenoidScoreVisible() {
        return SkinCarotenoidScoreVisible;
    }

    public String getSkinCarotenoidScoreReq() {
        return SkinCarotenoidScoreReq;
    }

    public String getWaistmeasurementVisible() {
        return WaistmeasurementVisible;
    }

    public String getWaistmeasurementReq() {
        return WaistmeasurementReq;
    }

    public String getWaistmeasurementDefaultUnit() {
        return WaistmeasurementDefaultUnit;
    }

    /**
     * The axillary getters follow the field declaration order, with the C-min getter placed before
     * the F-max getter.
     */
    public String getTempAxillaryFMinValue() {
        return TempAxillaryFMinValue;
    }

    public String getTempAxillaryCMinValue() {
        return TempAxillaryCMinValue;
    }

    public String getTempAxillaryFMaxValue() {
        return TempAxillaryFMaxValue;
    }

    public String getTempAxillaryCMaxValue() {
        return TempAxillaryCMaxValue;
    }

    public String getTempAxillaryReq() {
        return TempAxillaryReq;
    }

    public String getTempAxillaryVisible() {
        return TempAxillaryVisible;
    }

    public String getTempRectalFMinValue() {
        return TempRectalFMinValue;
    }

    public String getTempRectalFMaxValue() {
        return TempRectalFMaxValue;
    }

    public String getTempRectalCMinValue() {
        return TempRectalCMinValue;
    }

    public String getTempRectalCMaxValue() {
        return TempRectalCMaxValue;
    }

    public String getTempRectalReq() {
        return TempRectalReq;
    }

    public String getTempRectalVisible() {
        return TempRectalVisible;
    }

    public String getTempAxillaryDefaultUnit() {
        return TempAxillaryDefaultUnit;
    }

    public String getTempRectalDefaultUnit() {
        return TempRectalDefaultUnit;
    }

    /**
     * getPainMinValue and getPAinMaxValue differ in letter case after the first letter; they
     * return PainMinValue and PAinMaxValue.
     */
    public String getPainMinValue() {
        return PainMinValue;
    }

    public String getPAinMaxValue() {
        return PAinMaxValue;
    }

    /**
     * getBloodSugarMinValue returns BloodSugarMinValue only; no getter exposes
     * nullBloodSugarMinValue or BloodSugar.
     */
    public String getBloodSugarVisible() {
        return BloodSugarVisible;
    }

    public String getBloodSugarReq() {
        return BloodSugarReq;
    }

    public String getBloodSugarMaxValue() {
        return BloodSugarMaxValue;
    }

    public String getBloodSugarMinValue() {
        return BloodSugarMinValue;
    }

    public String getB12ShotsVisible() {
        return B12ShotsVisible;
    }

    public String getB12ShotsReq() {
        return B12ShotsReq;
    }

    public String getB12ShotsMinValue() {
        return B12ShotsMinValue;
    }

    public String getB12ShotsMaxValue() {
        return B12ShotsMaxValue;
    }

    public String getTempTemporalVisible() {
        return TempTemporalVisible;
    }

    public String getTempTemporalReq() {
        return TempTemporalReq;
    }

    /**
     * getTempTemporalMinValue/MaxValue and getTempTemporalMinCValue/MaxCValue return separate
     * fields; neither pair is derived from the other.
     */
    public String getTempTemporalMinValue() {
        return TempTemporalMinValue;
    }

    public String getTempTemporalMaxValue() {
        return TempTemporalMaxValue;
    }

    public String getTempTemporalDefaultUnit() {
        return TempTemporalDefaultUnit;
    }

    public String getTempTemporalMinCValue() {
        return TempTemporalMinCValue;
    }

    public String getTempTemporalMaxCValue() {
        return TempTemporalMaxCValue;
    }

    /**
     * The hip measurement getters cover only its flags and unit, because the class keeps no bounds
     * for it.
     */
    public String getHipMeasurementVisible() {
        return HipMeasurementVisible;
    }

    public String getHipMeasurementReq() {
        return HipMeasurementReq;
    }

    public String getHipMeasurementDefaultUnit() {
        return HipMeasurementDefaultUnit;
    }
}
