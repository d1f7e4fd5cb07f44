/*
 * Holds, as static string constants, the endpoint addresses and XML namespaces used by the SOAP
 * calls. Most endpoints are MainUrl followed by an .asmx service file and an ?op= query naming the
 * operation, joined once when the class is initialized. A few document endpoints are full
 * addresses of their own. Callers pass an endpoint to HttpTransportSE and build the SOAPAction
 * header from NAMESPACE, a slash and the operation name, as AllergyFragment does.
 */
package com.AllaNor.MDConnectLib.api;

public class ServiceGenerator {

    /**
     * Base for every field built with MainUrl+ below. It is not final, but the static final fields
     * copy its value during class initialization. Java runs that initialization before any outside
     * assignment to MainUrl takes effect, so the derived fields always keep the value given here.
     */
    public static String MainUrl="https://api.clinic-portal.example/";

    /**
     * Prefix for SOAPAction headers: AllergyFragment sends NAMESPACE + "/" + operation, so the
     * getNCAllergyDemo call sends this value, a slash, then getNCAllergyDemo. NAMESPACE_NEXT
     * already ends in a slash, so the same concatenation with it would give a double slash.
     */
    public static final String NAMESPACE = "http://www.clinic-portal.example";
    public static final String NAMESPACE_TEMP = "http://tempuri.org/";
    public static final String NAMESPACE_login = "http://clinic-portal.example/";
    public static final String NAMESPACE_NEXT = "http://www.clinic-portal.example/";
    /**
     * These three document endpoints are complete addresses on a separate host, not MainUrl-based,
     * so MainUrl has no effect on them.
     */
    public static final String GetDoumentList = "https://telemed.clinic-portal.example//GeneralDocsService.asmx?op=GetDoumentList";
    public static final String GetDoumentbyGSDocID = "https://telemed.clinic-portal.example//GeneralDocsService.asmx?op=GetDoumentbyGSDocID";
    public static final String GetDoument = "https://telemed.clinic-portal.example//GeneralDocsService.asmx?op=GetDoument";

    public static final String NAMESPACE_MY = "https://www.my-clinic-portal.example";

  /**
   * From here on each endpoint is MainUrl plus a service file plus ?op=Operation. For example,
   * login_URL is MainUrl followed by SSOData.asmx?op=loginCredential.
   */
  public static final String login_URL = MainUrl+"SSOData.asmx?op=loginCredential";
public static final String saveDeviceDetails = MainUrl+"PCWinApplication.asmx?op=saveDeviceDetails";
  public static final String saveDeviceDetailsv = MainUrl+"PCWinApplication.asmx?op=saveDeviceDetailsV";
public static final String LogoutUser = MainUrl+"/PCWinApplication.asmx?op=LogoutUser";
public static final String NextAppointment = MainUrl+"PCSchedulingService.asmx?op=NextAppointment";
public static final String GetBlockAppointment = MainUrl+"PCSchedulingService.asmx?op=GetBlockAppointment";
public static final String GetSuperBillDetail = MainUrl+"PCSchedulingService.asmx?op=GetSuperBillDetail";
/**
 * The op value is SuperBillForcetoSync, without the Get that the constant name starts with.
 */
public static final String GetSuperBillForcetoSync = MainUrl+"PCSchedulingService.asmx?op=SuperBillForcetoSync";
    public static final String SaveSuperBillDetail = MainUrl+"PCSchedulingService.asmx?op=SaveSuperBillDetail";
public static final String SavePCContactInfo = MainUrl+"PCSchedulingService.asmx?op=SavePCContactInfo";
public static final String SelectAllPatientTemplates = MainUrl+"PCNoteService.asmx?op=SelectAllPatientTemplates";
public static final String GetXML = MainUrl+"PCNoteService.asmx?op=GetXML";
public static final String getCCDURI = MainUrl+"PCWinApplication.asmx?op=getCCDURI";
public static final String GetPatientNotes = MainUrl+"PCNoteService.asmx?op=GetPatientNotes";
public static final String GetPatientNotesbypatID = MainUrl+"PCNoteService.asmx?op=GetPatientNotesbypatID";
/**
 * Addresses the GetPatientNoteswithIDSNew operation, whose name differs from this constant's.
 */
public static final String GetPatientNoteswithIDS = MainUrl+"PCNoteService.asmx?op=GetPatientNoteswithIDSNew";
public static final String CreateNoteUsingXMl = MainUrl+"PCNoteService.asmx?op=CreateNoteUsingXMl";
public static final String FillFavoriteICDCode = MainUrl+"PCNoteService.asmx?op=FillFavoriteICDCode";
public static final String FillFavoriteCPTCodewithPatient = MainUrl+"PCNoteService.asmx?op=FillFavoriteCPTCodewithPatient";
public static final String GetLabTestOrders = MainUrl+"PClabservice.asmx?op=GetLabTestOrders";
public static final String GetLabTestData = MainUrl+"PClabservice.asmx?op=GetLabTestData";
public static final String SaveTestOrder = MainUrl+"PClabservice.asmx?op=SaveTestOrder";
public static final String GetTestResults = MainUrl+"PClabservice.asmx?op=GetTestResults";
public static final String GetTestViewResultPDF = MainUrl+"PClabservice.asmx?op=GetTestViewResultPDF";
public static final String GetTestViewResultRpt = MainUrl+"PClabservice.asmx?op=GetTestViewResultRpt";
public static final String searchPatient = MainUrl+"PCWinApplication.asmx?op=searchPatient";
public static final String getAppointmentCreateDetail = MainUrl+"PCWinApplication.asmx?op=getAppointmentCreateDetail";
public static final  String getAppointmentTypeCPT = MainUrl+"PCWinApplication.asmx?op=getAppointmentTypeCPT";
public static final String GetAvailableTimeSlot = MainUrl+"PCSchedulingService.asmx?op=GetAvailableTimeSlot";
public static final String GetCheckInData = MainUrl+"PCSchedulingService.asmx?op=GetCheckInData";
public static final String SaveRoom = MainUrl+"PCSchedulingService.asmx?op=SaveRoom";
public static final String SaveVital = MainUrl+"PCSchedulingService.asmx?op=SaveVital";
public static final String CheckIn = MainUrl+"PCSchedulingService.asmx?op=CheckIn";
public static final String UndoCheckIn = MainUrl+"PCSchedulingService.asmx?op=UndoCheckIn";
public static final String generateAppointment = MainUrl+"PCWinApplication.asmx?op=generateAppointment";
    public static final String getNCXML = MainUrl+"PCWinApplication.asmx?op=getNCXML";
    /**
     * Holds the same address as getNCXML; both name op=getNCXML.
     */
    public static final String getDSXML = MainUrl+"PCWinApplication.asmx?op=getNCXML";
public static final String getDSLogin = MainUrl+"PCwinapplication.asmx?op=DoseSpotSSOLogin";
public static final String getNCMedsActive = MainUrl+"PCWinApplication.asmx?op=getNCMedsActive";
public static final String getNCMedicationDemo = MainUrl+"PCWinApplication.asmx?op=getNCMedicationDemo";
public static final String getDoseSpotMedication = MainUrl+"PCwinapplication.asmx?op=GetDoseSpotMedication";
    public static final String getDoseSpotAllergy = MainUrl+"PCWinApplication.asmx?op=GetDoseSpotAllergy";
    public static final String getNCMedicationProduction = MainUrl+"PCWinApplication.asmx?op=getNCMedicationProduction";
    /**
     * AllergyFragment uses the three allergy endpoints here and getNCAllergyProduction above. It
     * calls getNCAllergyDemo or getNCAllergyProduction first, depending on the account, and then
     * getNCAllergyActive to fetch the list.
     */
    public static final String getNCAllergyDemo = MainUrl+"PCWinApplication.asmx?op=getNCAllergyDemo";
    public static final String getNCAllergyProduction = MainUrl+"PCWinApplication.asmx?op=getNCAllergyProduction";
    public static final String getNCAllergyActive = MainUrl+"PCWinApplication.asmx?op=getNCAllergyActive";
public static final String NotificationHistory = MainUrl+"PCWinApplication.asmx?op=NotificationHistory";
public static final String GetFAQs = MainUrl+"FAQsService.asmx?op=GetFAQs";
public static final String AddEditPatient = MainUrl+"PCWinApplication.asmx?op=AddEditPatient";
public static final String getpatientdemography = MainUrl+"PCWinApplication.asmx?op=getpatientdemography";
public static final String StartVideoService = MainUrl+"PCVideoCallService.asmx?op=StartVideoService";
public static final String SaveTeleMedMeetings = MainUrl+"PCWinApplication.asmx?op=SaveTeleMedMeetings";
public static final String GetPhySignature = MainUrl+"PCNoteService.asmx?op=GetPhySignature";
public static final String CheckPhySignature = MainUrl+"PCNoteService.asmx?op=CheckPhySignature";
public static final String CheckNoteSignRights = MainUrl+"PCNoteService.asmx?op=CheckNoteSignRights";
public static final String SignNoteElectronically = MainUrl+"PCNoteService.asmx?op=SignNoteElectronically";
public static final String GetPDFCategoriesAndLetter = MainUrl+"PCGeneralDocsService.asmx?op=GetPDFCategoriesAndLetter";
public static final String InserUpdateTeleMedLog = MainUrl+"PCVideoCallService.asmx?op=InserUpdateTeleMedLog";
/**
 * Uses the same op name as GetDoumentList above, but on PCGeneralDocsService.asmx under MainUrl,
 * so the two constants reach different services.
 */
public static final String GetVisitDocumentList = MainUrl+"PCGeneralDocsService.asmx?op=GetDoumentList";

}
