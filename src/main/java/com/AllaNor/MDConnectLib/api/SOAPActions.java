/*
 * Holds SOAP action URIs as public string constants, one per operation. The values fall into
 * groups by prefix: a Vendor.example host in two spellings of case, the tempuri.org namespace, a
 * portal.example host over https, and one vendor value without the www part. Each string is kept
 * exactly as written, so the case and prefix differences stay. A constant's name does not always
 * match the operation named in its value, so check the value, not just the name.
 */
package com.AllaNor.MDConnectLib.api;

public class SOAPActions {

    public static final String AddEditPatient = "http://www.Vendor.example/AddEditPatient";
    public static final String CheckIn = "http://www.vendor.example/CheckIn";
    public static final String CheckNoteSignRights = "http://www.Vendor.example/CheckNoteSignRights";
    public static final String CheckPhySignature = "http://www.Vendor.example/CheckPhySignature";
    public static final String CreateNoteUsingXMl = "http://www.Vendor.example/CreateNoteUsingXMl";
    public static final String FillFavoriteCPTCodewithPatient = "http://www.Vendor.example/FillFavoriteCPTCodewithPatient";
    public static final String FillFavoriteICDCode = "http://www.Vendor.example/FillFavoriteICDCode";
    public static final String GetAvailableTimeSlot = "http://www.vendor.example/GetAvailableTimeSlot";
    public static final String GetBlockAppointment = "http://www.vendor.example/GetBlockAppointment";
    public static final String GetCheckInData = "http://www.vendor.example/GetCheckInData";
    public static final String GetDoseSpotAllergy = "http://www.Vendor.example/GetDoseSpotAllergy";
    public static final String GetDoseSpotMedication = "http://www.Vendor.example/GetDoseSpotMedication";

    /**
     * This block uses tempuri.org, the default namespace of .NET web services, and its operation
     * names keep the spelling Doument.
     */
    public static final String GetDoument = "http://tempuri.org/GetDoument";
    public static final String GetDoumentList = "http://tempuri.org/GetDoumentList";
    public static final String GetDoumentbyGSDocID = "http://tempuri.org/GetDoumentbyGSDocID";
    public static final String GetFAQs = "http://tempuri.org/GetFAQs";
    public static final String GetLabTestData = "http://tempuri.org/GetLabTestData";
    public static final String GetLabTestOrders = "http://tempuri.org/GetLabTestOrders";
    public static final String GetPDFCategoriesAndLetter = "http://tempuri.org/GetPDFCategoriesAndLetter";
    public static final String GetPatientNotes = "http://www.Vendor.example/GetPatientNotes";
    public static final String GetPatientNotesbypatID = "http://www.Vendor.example/GetPatientNotesbypatID";
    /**
     * The value names GetPatientNoteswithIDSNew, so this constant selects that operation despite
     * its shorter name.
     */
    public static final String GetPatientNoteswithIDS = "http://www.Vendor.example/GetPatientNoteswithIDSNew";
    public static final String GetPhySignature = "http://www.Vendor.example/GetPhySignature";
    /**
     * Despite the Get prefix, the value is the SaveRoom action.
     */
    public static final String GetSaveRoom = "http://www.vendor.example/SaveRoom";
    public static final String GetSuperBillDetail = "http://www.vendor.example/GetSuperBillDetail";
    public static final String GetTestResults = "http://tempuri.org/GetTestResults";
    public static final String GetTestViewResultPDF = "http://tempuri.org/GetTestViewResultPDF";
    public static final String GetTestViewResultRpt = "http://tempuri.org/GetTestViewResultRpt";
    /**
     * Same value as GetDoumentList, so both constants carry the identical action.
     */
    public static final String GetVisitDocumentList = "http://tempuri.org/GetDoumentList";
    public static final String GetXML = "http://www.Vendor.example/GetXML";


    /**
     * This and StartVideoService are the only https values, and both use the portal.example host.
     */
    public static final String InserUpdateTeleMedLog = "https://www.portal.example/InserUpdateTeleMedLog";
    /**
     * Unlike the other vendor.example values, the host here has no www prefix, and the operation
     * is loginCredential.
     */
    public static final String Login = "http://vendor.example/loginCredential";
    public static final String LogoutUser = "http://www.Vendor.example/LogoutUser";
    public static final String NextAppointment = "http://www.vendor.example/NextAppointment";
    public static final String NotificationHistory = "http://www.Vendor.example/NotificationHistory";
    public static final String SavePCContactInfo = "http://www.vendor.example/SavePCContactInfo";
    public static final String SaveSuperBillDetail = "http://www.vendor.example/SaveSuperBillDetail";
    public static final String SaveTeleMedMeetings = "http://www.Vendor.example/SaveTeleMedMeetings";
    /**
     * The only Save action under tempuri.org; every other Save value uses the vendor host.
     */
    public static final String SaveTestOrder = "http://tempuri.org/SaveTestOrder";
    public static final String SaveVital = "http://www.vendor.example/SaveVital";

    public static final String SelectAllPatientTemplates = "http://www.Vendor.example/SelectAllPatientTemplates";
    public static final String SignNoteElectronically = "http://www.Vendor.example/SignNoteElectronically";
    public static final String StartVideoService = "https://www.portal.example/StartVideoService";
    public static final String SuperBillForcetoSync = "http://www.vendor.example/SuperBillForcetoSync";
    public static final String UndoCheckIn = "http://www.vendor.example/UndoCheckIn";
    public static final String generateAppointment = "http://www.Vendor.example/generateAppointment";
    public static final String getAppointmentCreateDetail = "http://www.Vendor.example/getAppointmentCreateDetail";
    public static final String getAppointmentTypeCPT = "http://www.Vendor.example/getAppointmentTypeCPT";
    public static final String getCCDURI = "http://www.Vendor.example/getCCDURI";
    /**
     * The operation named in the value differs from the constant name.
     */
    public static final String getDSLOGINXML = "http://www.Vendor.example/DoseSpotSSOLogin";
    public static final String getNCAllergyActive = "http://www.Vendor.example/getNCAllergyActive";
    /**
     * Allergy and medication calls come in Demo and Production variants that differ only in that
     * suffix.
     */
    public static final String getNCAllergyDemo = "http://www.Vendor.example/getNCAllergyDemo";
    public static final String getNCAllergyProduction = "http://www.Vendor.example/getNCAllergyProduction";
    public static final String getNCMedicationDemo = "http://www.Vendor.example/getNCMedicationDemo";
    public static final String getNCMedicationProduction = "http://www.Vendor.example/getNCMedicationProduction";
    public static final String getNCMedsActive = "http://www.Vendor.example/getNCMedsActive";
    public static final String getNCXML = "http://www.Vendor.example/getNCXML";
    public static final String getpatientdemography = "http://www.Vendor.example/getpatientdemography";
    public static final String saveDeviceDetails = "http://www.Vendor.example/saveDeviceDetails";
    /**
     * A separate operation from saveDeviceDetails, differing only by the trailing V.
     */
    public static final String saveDeviceDetailsV = "http://www.Vendor.example/saveDeviceDetailsV";
    public static final String searchPatient="http://www.Vendor.example/searchPatient";
}
