/*
 * Turns an XML stream into model objects with a pull parser. parse walks every event once: a start
 * tag named for a record opens a fresh model, text is held in a field, and each end tag copies
 * that text into the matching setter of every model open at that moment, while the record's own
 * closing tag appends it to a list and closes it. Schedule records are returned; demography,
 * medication, diagnosis and allergy records go into static lists read afterwards through the
 * static getters. getCreateNewNotesModels runs the same loop over another stream, collecting one
 * note per Table element with only its Title.
 */
package com.AllaNor.MDConnectLib.utils;

import com.AllaNor.MDConnectLib.model.CreateNewNotesModel;
import com.AllaNor.MDConnectLib.model.DemographyModel;
import com.AllaNor.MDConnectLib.model.DetailAllergyModel;
import com.AllaNor.MDConnectLib.model.DetailDiagnosisModel;
import com.AllaNor.MDConnectLib.model.DetailMedicationModel;
import com.AllaNor.MDConnectLib.model.ScheduleModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLPullParserHandler {
    /**
     * The schedule record being filled, or null between records; its end-tag block below only runs
     * while it is non-null, so tags outside a ScheduledPatientList are ignored for schedules.
     */
    ScheduleModel scheduleModel;

    DemographyModel demographyModel;
    /**
     * Static, so one list is shared by every instance of this class and outlives the call that
     * filled it; parse clears it first, so the getters return the records of the most recent parse
     * by any instance.
     */
    static ArrayList<DemographyModel> demographyModels
            = new ArrayList<>();

    /**
     * The medication record open between a Medication start tag and its matching end tag, null
     * otherwise.
     */
    DetailMedicationModel detailMedicationModel;
    static ArrayList<DetailMedicationModel> detailMedicationModels
            = new ArrayList<>();

    /**
     * The diagnosis record open between a Diagnosis start tag and its matching end tag, null
     * otherwise; its list below is likewise static and cleared by parse.
     */
    DetailDiagnosisModel diagnosisModel;
    static ArrayList<DetailDiagnosisModel> DiagnosisModels
            = new ArrayList<>();

    DetailAllergyModel allergyModel;
    static ArrayList<DetailAllergyModel> allergyModels
            = new ArrayList<>();

    CreateNewNotesModel createNewNotesModel;

    /**
     * Last text event seen; both parse methods write to this one field, so it carries over between
     * calls on the same instance.
     */
    private String text;

    // This is the method which will be
    // called by other class so that
    // data parsing can be started
    public ArrayList<ScheduleModel> parse
    (InputStream scheduleData) {
        // Clearing before parsing means a caller that still holds a list from an earlier getter
        // call sees it emptied and then refilled by this parse.
        demographyModels.clear();
        detailMedicationModels.clear();
        DiagnosisModels.clear();
        allergyModels.clear();

        // Unlike the four detail lists, the schedule list is new on each call and is handed back
        // to the caller.
        ArrayList<ScheduleModel> scheduleModels
                = new ArrayList<>();

        // One parse fills the schedule list it returns and the four static detail lists. An XML or
        // IO error is thrown on as an IllegalStateException, so no partial schedule is returned.
        XmlPullParserFactory factory = null;
        try {
            factory = XmlPullParserFactory.newInstance();
            // With namespaces on, getName yields the local name without any prefix, so a tag such
            // as x:PatientID still matches PatientID below.
            factory.setNamespaceAware(true);

            XmlPullParser parser
                    = factory.newPullParser();

            // A null encoding lets the parser work out the encoding from the stream itself.
            parser.setInput(scheduleData, null);
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events, but the name is only compared in the start and
                // end tag branches, where the parser sets it.
                String tagname = parser.getName();

                switch (eventType) {

                    case XmlPullParser.START_TAG:
                        text = "";
                        // Plain if statements instead of else-if; the five names differ, so at
                        // most one model is opened per start tag, and a repeated start tag before
                        // its end replaces the open model with a new one.
                        if (tagname.equalsIgnoreCase("ScheduledPatientList")) {
                            scheduleModel = new ScheduleModel();
                        }
                        if (tagname.equalsIgnoreCase("Demography")) {
                            demographyModel = new DemographyModel();
                        }
                        if (tagname.equalsIgnoreCase("Medication")) {
                            detailMedicationModel = new DetailMedicationModel();
                        }
                        if (tagname.equalsIgnoreCase("Diagnosis")) {
                            diagnosisModel = new DetailDiagnosisModel();
                        }
                        if (tagname.equalsIgnoreCase("Allergy")) {
                            allergyModel = new DetailAllergyModel();
                        }

                        break;
                    case XmlPullParser.TEXT:
                        // Text is kept in a field rather than bound to its element, so an end tag
                        // stores whatever text came last before it. Each start tag resets it, so an
                        // empty element stores an empty string.
                        text = parser.getText();
                        break;

                    case XmlPullParser.END_TAG:

                        // The five blocks are not exclusive: one end tag is offered to every open
                        // model, so for example a PatientName end tag is stored in both the
                        // schedule and the demography record when both are open, and PatID reaches
                        // demography, medication and allergy alike.
                        if (scheduleModel != null) {
                            if (tagname.equalsIgnoreCase("AllowTeleMedicine")) {
                                scheduleModel.setAllowTeleMedicine("" + text);
                            } else if (tagname.equalsIgnoreCase("PatientID")) {
                                scheduleModel.setPatientID("" + text);
                            } else if (tagname.equalsIgnoreCase("DisplayID")) {
                                scheduleModel.setDisplayID("" + text);
                            } else if (tagname.equalsIgnoreCase("PatientName")) {
                                scheduleModel.setPatientName("" + text);
                            } else if (tagname.equalsIgnoreCase("DOB")) {
                                scheduleModel.setDOB("" + text);
                            } else if (tagname.equalsIgnoreCase("Sex")) {
                                scheduleModel.setSex("" + text);
                            } else if (tagname.equalsIgnoreCase("MaritalStatus")) {
                                scheduleModel.setMaritalStatus("" + text);
                            } else if (tagname.equalsIgnoreCase("Address")) {
                                scheduleModel.setAddress("" + text);
                            } else if (tagname.equalsIgnoreCase("PhoneH")) {
                                scheduleModel.setPhoneH("" + text);
                            } else if (tagname.equalsIgnoreCase("AppDate")) {
                                scheduleModel.setAppDate("" + text);
                            } else if (tagname.equalsIgnoreCase("AppStartTime")) {
                                scheduleModel.setAppStartTime("" + text);
                            } else if (tagname.equalsIgnoreCase("AppEndTime")) {
                                scheduleModel.setAppEndTime("" + text);
                            } else if (tagname.equalsIgnoreCase("Physician")) {
                                scheduleModel.setPhysician("" + text);
                            } else if (tagname.equalsIgnoreCase("Office")) {
                                scheduleModel.setOffice("" + text);
                            } else if (tagname.equalsIgnoreCase("AppType")) {
                                scheduleModel.setAppType("" + text);
                            } else if (tagname.equalsIgnoreCase("Reason")) {
                                scheduleModel.setReason("" + text);
                            } else if (tagname.equalsIgnoreCase("AppStatus")) {
                                scheduleModel.setAppStatus("" + text);
                            } else if (tagname.equalsIgnoreCase("AppColor")) {
                                scheduleModel.setAppColor("" + text);
                            } else if (tagname.equalsIgnoreCase("Facility")) {
                                scheduleModel.setFacility("" + text);
                            } else if (tagname.equalsIgnoreCase("FacilityStartTime")) {
                                scheduleModel.setFacilityStartTime("" + text);
                            } else if (tagname.equalsIgnoreCase("FacilityCloseTime")) {
                                scheduleModel.setFacilityCloseTime("" + text);
                            } else if (tagname.equalsIgnoreCase("AppID")) {
                                scheduleModel.setAppID("" + text);
                            } else if (tagname.equalsIgnoreCase("OffID")) {
                                scheduleModel.setOffID("" + text);
                            } else if (tagname.equalsIgnoreCase("IsRecApp")) {
                                scheduleModel.setIsRecApp("" + text);
                            } else if (tagname.equalsIgnoreCase("ScheduledPatientList")) {
                                scheduleModel.setShow(false);
                                scheduleModel.setRecorded(false);
                                scheduleModels.add(scheduleModel);
                                scheduleModel = null;
                            }
                        }

                        // Demography keeps only PatID and PatientName; any other end tag while it
                        // is open leaves it unchanged.
                        if (demographyModel != null) {
                            if (tagname.equalsIgnoreCase("PatID")) {
                                demographyModel.setPatID("" + text);
                            } else if (tagname.equalsIgnoreCase("PatientName")) {
                                demographyModel.setPatientName("" + text);
                            } else if (tagname.equalsIgnoreCase("Demography")) {
                                // Added to the static list, not the returned one, so callers read
                                // it through getDemographyModels after parse returns.
                                demographyModels.add(demographyModel);
                                demographyModel = null;
                            }
                        }

                        // For example Medication containing BrandName with text Aspirin and Dose
                        // with text 1 gives one model with those two fields set and the rest left
                        // as constructed, added when the Medication end tag arrives.
                        if (detailMedicationModel != null) {
                            if (tagname.equalsIgnoreCase("PatID")) {
                                detailMedicationModel.setPatID("" + text);
                            } else if (tagname.equalsIgnoreCase("Medication_ID")) {
                                detailMedicationModel.setMedication_ID("" + text);
                            } else if (tagname.equalsIgnoreCase("BrandName")) {
                                detailMedicationModel.setBrandName("" + text);
                            } else if (tagname.equalsIgnoreCase("GenericName")) {
                                detailMedicationModel.setGenericName("" + text);
                            } else if (tagname.equalsIgnoreCase("Form")) {
                                detailMedicationModel.setForm("" + text);
                            } else if (tagname.equalsIgnoreCase("Dose")) {
                                detailMedicationModel.setDose("" + text);
                            } else if (tagname.equalsIgnoreCase("Strength")) {
                                detailMedicationModel.setStrength("" + text);
                            } else if (tagname.equalsIgnoreCase("Quantity")) {
                                detailMedicationModel.setQuantity("" + text);
                            } else if (tagname.equalsIgnoreCase("DoseTiming")) {
                                detailMedicationModel.setDoseTiming("" + text);
                            } else if (tagname.equalsIgnoreCase("Route")) {
                                detailMedicationModel.setRoute("" + text);
                            } else if (tagname.equalsIgnoreCase("Refill")) {
                                detailMedicationModel.setRefill("" + text);
                            } else if (tagname.equalsIgnoreCase("StartDate")) {
                                detailMedicationModel.setStartDate("" + text);
                            } else if (tagname.equalsIgnoreCase("PrescribedBy")) {
                                detailMedicationModel.setPrescribedBy("" + text);
                            } else if (tagname.equalsIgnoreCase("Medication")) {
                                detailMedicationModels.add(detailMedicationModel);
                                detailMedicationModel = null;
                            }
                        }

                        // The record is added to DiagnosisModels when the Diagnosis end tag closes
                        // it.
                        if (diagnosisModel != null) {
                            if (tagname.equalsIgnoreCase("Type")) {
                                diagnosisModel.setType("" + text);
                            } else if (tagname.equalsIgnoreCase("ICDCode")) {
                                diagnosisModel.setICDCode("" + text);
                            } else if (tagname.equalsIgnoreCase("ShortDesc")) {
                                diagnosisModel.setShortDesc("" + text);
                            } else if (tagname.equalsIgnoreCase("EncDate")) {
                                diagnosisModel.setEncDate("" + text);
                            } else if (tagname.equalsIgnoreCase("Severity")) {
                                diagnosisModel.setSeverity("" + text);
                            } else if (tagname.equalsIgnoreCase("Status")) {
                                diagnosisModel.setStatus("" + text);
                            } else if (tagname.equalsIgnoreCase("patid")) {
                                diagnosisModel.setPatid("" + text);
                            } else if (tagname.equalsIgnoreCase("Diagnosis")) {
                                DiagnosisModels.add(diagnosisModel);
                                diagnosisModel = null;
                            }
                        }

                        // Allergy records follow the same pattern, closing on the Allergy end tag.
                        if (allergyModel != null) {
                            if (tagname.equalsIgnoreCase("PatID")) {
                                allergyModel.setPatID("" + text);
                            } else if (tagname.equalsIgnoreCase("AllergyID")) {
                                allergyModel.setAllergyID("" + text);
                            } else if (tagname.equalsIgnoreCase("AllergyName")) {
                                allergyModel.setAllergyName("" + text);
                            } else if (tagname.equalsIgnoreCase("Reaction")) {
                                allergyModel.setReaction("" + text);
                            } else if (tagname.equalsIgnoreCase("RecordDate")) {
                                allergyModel.setRecordDate("" + text);
                            } else if (tagname.equalsIgnoreCase("Allergy")) {
                                allergyModels.add(allergyModel);
                                allergyModel = null;
                            }
                        }

                        break;

                    default:
                        break;
                }
                // next moves to the following event; the loop stops on END_DOCUMENT, so a stream
                // with no matching tags yields an empty list and empty detail lists.
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);

        }
        return scheduleModels;
    }

    /**
     * Returns the static list itself, so a caller's changes to it are visible to other callers,
     * and the next parse empties it.
     */
    public static ArrayList<DemographyModel> getDemographyModels() {
        return demographyModels;
    }

    public static ArrayList<DetailMedicationModel> getDetailMedicationModels() {
        return detailMedicationModels;
    }

    public static ArrayList<DetailDiagnosisModel> getDetailDiagnosisModels() {
        return DiagnosisModels;
    }

    public static ArrayList<DetailAllergyModel> getAllergyModels() {
        return allergyModels;
    }

    /**
     * Collects one model per Table element, setting only its Title; all other tags are skipped.
     * Unlike parse, parse errors are printed rather than thrown, and the notes gathered before the
     * error are returned.
     */
    public ArrayList<CreateNewNotesModel> getCreateNewNotesModels
            (InputStream scheduleData) {
        ArrayList<CreateNewNotesModel> scheduleModels = new ArrayList<>();

        XmlPullParserFactory factory = null;
        try {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);

            XmlPullParser parser
                    = factory.newPullParser();

            parser.setInput(scheduleData, null);
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagname = parser.getName();

                switch (eventType) {

                    case XmlPullParser.START_TAG:
                        // Only Table opens a model here, and the text field is not reset at start
                        // tags, so an end tag takes the last text seen anywhere before it.
                        if (tagname.equalsIgnoreCase("Table")) {
                            createNewNotesModel = new CreateNewNotesModel();
                        }
                        break;
                    case XmlPullParser.TEXT:
                        text = parser.getText();
                        break;

                    case XmlPullParser.END_TAG:

                        if (createNewNotesModel != null) {
                            if (tagname.equalsIgnoreCase("Title")) {
                                createNewNotesModel.setTitle("" + text);
                            } else if (tagname.equalsIgnoreCase("Table")) {
                                scheduleModels.add(createNewNotesModel);
                                createNewNotesModel = null;
                            }
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();

        }
        // Returns a new list each call; nothing from this method is kept in the static lists.
        return scheduleModels;
    }

}
