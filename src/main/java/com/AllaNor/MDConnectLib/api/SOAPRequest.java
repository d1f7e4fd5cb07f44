package com.AllaNor.MDConnectLib.api;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * @usage Class is responsible for building all the api requests.
 **/
public class SOAPRequest {
    /**
     * The one shared builder. It keeps no per-request state, because every build method creates
     * its own SoapObject and envelope. Envelopes handed to different callers therefore never share
     * objects.
     */
    private static SOAPRequest instance;
    private String deviceId;

    /**
     * Private Constructor
     */
    private SOAPRequest() {
    }

    /**
     * get instance of SOAPRequest
     *
     * @return instance of SOAPRequest class
     */
    public static SOAPRequest getInstance() {
        // Created on the first call. Every later call returns that same object.
        if (instance == null) {
            instance = new SOAPRequest();
        }
        return instance;
    }

    /**
     * Build api to login a user.
     *
     * @param username  username of a user
     * @param password  password of a user
     * @param appName   name of application
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildLoginRequest(String username,
                                                       String password, String appName) {
        // Create a SoapObject
        SoapObject loginRequestSOAP = new SoapObject(
                "http://medapp.example/", "loginCredential");
        loginRequestSOAP.addProperty("Username", username);
        // Element names are case-sensitive XML names. The password goes out as "Mypass", not
        // "MyPass" or "myPass".
        loginRequestSOAP.addProperty("Mypass", password);
        loginRequestSOAP.addProperty("AppName", appName);
        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        // With dotNet on, ksoap2 puts the operation namespace on the method element, so the child
        // parameters fall into that namespace. With implicitTypes on, it writes no xsi:type
        // attribute on each parameter, so values travel as bare element text. Every builder below
        // sets both flags the same way.
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(loginRequestSOAP);

        // A new envelope is returned on every call, with this SoapObject as its body. Nothing is
        // cached, so callers may keep or change the result.
        return envelope;
    }

    /**
     * Build api to logout a user.
     *
     * @param deviceToken       device token
     * @param appName           name of application
     * @param deviceName        name of device
     * @param userName          username of the user
     * @param accId             unique id of account
     * @param VerificationKey   verification key
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildLogoutUser(String deviceToken, String appName, String deviceName,
                                                     String userName, String accId, String VerificationKey) {
        // Create a SoapObject
        SoapObject logoutUserSOAP = new SoapObject(
                "http://www.MedApp.example", "LogoutUser");

        logoutUserSOAP.addProperty("deviceToken", deviceToken);
        logoutUserSOAP.addProperty("appName", appName);
        logoutUserSOAP.addProperty("deviceName", deviceName);
        logoutUserSOAP.addProperty("userName", userName);
        logoutUserSOAP.addProperty("accId", accId);
        logoutUserSOAP.addProperty("VerificationKey", VerificationKey);
        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(logoutUserSOAP);

        return envelope;
    }

    /**
     * Build api to set Device Details.
     *
     * @param deviceToken   device token
     * @param accId         unique id of account
     * @param appName       name of application
     * @param currVer       name of current version
     * @param deviceVersion name of device
     * @param userName      username of the user
     * @param deviceName    name of device
     * @param osVersion     version of device
     * @param location      name of location
     * @param isLoginApp    application id
     * @param isCurrLoggedIn    boolean variable to indicate whether current user is login or not
     * @param Latitude      latitude of device location
     * @param Longitude     longitude of device location
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildsaveDeviceDetails(String deviceToken, String accId, String appName,
                                                            String currVer, String deviceVersion, String userName,
                                                            String deviceName, String osVersion, String location,
                                                            String isLoginApp, String isCurrLoggedIn, String Latitude, String Longitude) {
        // Create a SoapObject
        SoapObject savedeviceDetailSOAP = new SoapObject(
                "http://www.MedApp.example", "saveDeviceDetails");

        // The element names mix styles. deviceToken, accId, appName, currVer, deviceVersion and
        // location start lower-case. UserName, DeviceName, OSVersion, IsLoginApp, IsCurrLoggedIn,
        // Latitude and Longitude start upper-case. They are sent exactly as written.
        savedeviceDetailSOAP.addProperty("deviceToken", deviceToken);
        savedeviceDetailSOAP.addProperty("accId", accId);
        savedeviceDetailSOAP.addProperty("appName", appName);
        savedeviceDetailSOAP.addProperty("currVer", currVer);
        savedeviceDetailSOAP.addProperty("deviceVersion", deviceVersion);
        // The parameter is userName, but the element is "UserName".
        savedeviceDetailSOAP.addProperty("UserName", userName);
        savedeviceDetailSOAP.addProperty("DeviceName", deviceName);
        savedeviceDetailSOAP.addProperty("OSVersion", osVersion);
        savedeviceDetailSOAP.addProperty("location", location);
        // Both flags arrive as String and are sent as that text unchanged. No boolean conversion
        // happens here, so the caller decides their text form.
        savedeviceDetailSOAP.addProperty("IsLoginApp", isLoginApp);
        savedeviceDetailSOAP.addProperty("IsCurrLoggedIn", isCurrLoggedIn);
        // Coordinates are passed as text, so their precision and format come from the caller.
        savedeviceDetailSOAP.addProperty("Latitude", Latitude);
        savedeviceDetailSOAP.addProperty("Longitude", Longitude);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(savedeviceDetailSOAP);

        return envelope;
    }

    /**
     * Build api to set Device Details.
     *
     * @param deviceToken   device token
     * @param accId         unique id of account
     * @param appName       name of application
     * @param currVer       name of current version
     * @param deviceVersion name of device
     * @param userName      username of the user
     * @param deviceName    name of device
     * @param osVersion     version of device
     * @param location      name of location
     * @param isLoginApp    application id
     * @param isCurrLoggedIn    boolean variable to indicate whether current user is login or not
     * @param Latitude      latitude of device location
     * @param Longitude     longitude of device location
     * @param VerificationKey   verification key
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildsaveDeviceDetailsV(String deviceToken, String accId, String appName,
                                                             String currVer, String deviceVersion, String userName,
                                                             String deviceName, String osVersion, String location,
                                                             String isLoginApp, String isCurrLoggedIn, String Latitude,
                                                             String Longitude, String VerificationKey) {
        // Create a SoapObject
        SoapObject savedeviceDetailSOAP = new SoapObject(
                "http://www.MedApp.example", "saveDeviceDetailsV");

        // These are the same thirteen elements, in the same order and with the same names, as
        // buildsaveDeviceDetails. VerificationKey is appended at the end, and the operation is the
        // separate saveDeviceDetailsV. A change to one list should be checked against the other.
        savedeviceDetailSOAP.addProperty("deviceToken", deviceToken);
        savedeviceDetailSOAP.addProperty("accId", accId);
        savedeviceDetailSOAP.addProperty("appName", appName);
        savedeviceDetailSOAP.addProperty("currVer", currVer);
        savedeviceDetailSOAP.addProperty("deviceVersion", deviceVersion);
        savedeviceDetailSOAP.addProperty("UserName", userName);
        savedeviceDetailSOAP.addProperty("DeviceName", deviceName);
        savedeviceDetailSOAP.addProperty("OSVersion", osVersion);
        savedeviceDetailSOAP.addProperty("location", location);
        savedeviceDetailSOAP.addProperty("IsLoginApp", isLoginApp);
        savedeviceDetailSOAP.addProperty("IsCurrLoggedIn", isCurrLoggedIn);
        savedeviceDetailSOAP.addProperty("Latitude", Latitude);
        savedeviceDetailSOAP.addProperty("Longitude", Longitude);
        // VerificationKey is the only element not sent by saveDeviceDetails, and it is written
        // last.
        savedeviceDetailSOAP.addProperty("VerificationKey", VerificationKey);
        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(savedeviceDetailSOAP);

        return envelope;
    }

    /**
     * Build api to get Next Appointment Details.
     *
     * @param userName  username of the user
     * @param myPass    password of the user
     * @param PhyID     id of doctor
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildNextAppointment(String userName, String myPass,
                                                          String PhyID) {

        // Create a SoapObject
        SoapObject nextAppointment = new SoapObject(
                "http://www.medapp.example/", "NextAppointment");

        nextAppointment.addProperty("userName", userName);
        nextAppointment.addProperty("myPass", myPass);
        nextAppointment.addProperty("PhyID", PhyID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(nextAppointment);

        return envelope;
    }

    /**
     * Build api to get Block Appointment Details.
     *
     * @param userName  username of the user
     * @param myPass    password of the user
     * @param PhyID     id of doctor
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildGetBlockAppointment(String userName, String myPass,
                                                              String PhyID) {

        // Create a SoapObject
        SoapObject nextAppointment = new SoapObject(
                "http://www.medapp.example/", "GetBlockAppointment");

        // The three elements and the namespace match NextAppointment; only the operation name
        // GetBlockAppointment differs. The local is named nextAppointment, but it holds the
        // GetBlockAppointment request.
        nextAppointment.addProperty("userName", userName);
        nextAppointment.addProperty("myPass", myPass);
        nextAppointment.addProperty("PhyID", PhyID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(nextAppointment);

        return envelope;
    }

    /**
     * Build api to get SuperBill Details.
     *
     * @param userName  username of the user
     * @param myPass    password of the user
     * @param AppID     application id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildGetSuperBillDetail(String userName, String myPass,
                                                             String AppID) {
        // Create a SoapObject
        SoapObject getSuperBillDetails = new SoapObject(
                "http://www.medapp.example/", "GetSuperBillDetail");

        // The elements are userName, myPass and AppID, under the lower-case medapp namespace with
        // trailing slash.
        getSuperBillDetails.addProperty("userName", userName);
        getSuperBillDetails.addProperty("myPass", myPass);
        getSuperBillDetails.addProperty("AppID", AppID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getSuperBillDetails);

        return envelope;
    }

    /**
     * Build api to force sync of SuperBill.
     *
     * @param userName  username of the user
     * @param myPass    password of the user
     * @param AppID     application id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildSuperBillForcetoSync(String userName, String myPass,
                                                               String AppID) {
        // Create a SoapObject
        SoapObject getSuperBillDetails = new SoapObject(
                "http://www.medapp.example/", "SuperBillForcetoSync");

        // The elements match GetSuperBillDetail; only the operation SuperBillForcetoSync differs.
        // The local is named getSuperBillDetails, but it builds the force-sync request.
        getSuperBillDetails.addProperty("userName", userName);
        getSuperBillDetails.addProperty("myPass", myPass);
        getSuperBillDetails.addProperty("AppID", AppID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getSuperBillDetails);

        return envelope;
    }

    /**
     * Build api to save SuperBill Details.
     *
     * @param userName      username of the user
     * @param myPass        password of the user
     * @param AppID         application id
     * @param SuperBillXML  SuperBill XML
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildSaveSuperBillDetail(String userName, String myPass,
                                                              String AppID, String SuperBillXML) {
        // Create a SoapObject
        SoapObject getSuperBillDetails = new SoapObject(
                "http://www.medapp.example/", "SaveSuperBillDetail");

        // This is the GetSuperBillDetail element set with SuperBillXML appended as a fourth
        // element.
        getSuperBillDetails.addProperty("userName", userName);
        getSuperBillDetails.addProperty("myPass", myPass);
        getSuperBillDetails.addProperty("AppID", AppID);
        // The XML is a plain string property, so it is written as escaped text inside a single
        // SuperBillXML element, not as nested elements.
        getSuperBillDetails.addProperty("SuperBillXML", SuperBillXML);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getSuperBillDetails);

        return envelope;
    }

    /**
     * Build api to save PC Contact Information.
     *
     * @param DeviceToken   device token
     * @param AccID         unique id of account
     * @param AppName       name of application
     * @param CurrVer       name of current version
     * @param DeviceVersion name of device
     * @param UserName      username of the user
     * @param OSVersion     version of device
     * @param Location      name of location
     * @param IsLoginApp    login application flag
     * @param IsCurrLoggedIn    whether current user is logged in or not
     * @param Subject           subject of message
     * @param MessageBody       message
     * @param EmailID           email id of the user
     * @param PhoneNo           mobile no of the user
     * @param ContactType       type of contact
     * @param ContactName       name of the user
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildSavePCContactInfo(String DeviceToken, String AccID, String AppName,
                                                            String CurrVer, String DeviceVersion, String UserName,
                                                            String OSVersion, String Location, String IsLoginApp,
                                                            String IsCurrLoggedIn, String Subject, String MessageBody,
                                                            String EmailID, String PhoneNo, String ContactType, String ContactName) {
        // Create a SoapObject
        SoapObject getSuperBillDetails = new SoapObject(
                "http://www.medapp.example/", "SavePCContactInfo");

        // Sixteen elements, every name starting upper-case: DeviceToken, AccID, AppName and so on.
        // This differs from the lower-case deviceToken/accId used by saveDeviceDetails. There is
        // no DeviceName element here.
        getSuperBillDetails.addProperty("DeviceToken", DeviceToken);
        getSuperBillDetails.addProperty("AccID", AccID);
        getSuperBillDetails.addProperty("AppName", AppName);
        getSuperBillDetails.addProperty("CurrVer", CurrVer);
        getSuperBillDetails.addProperty("DeviceVersion", DeviceVersion);
        getSuperBillDetails.addProperty("UserName", UserName);
        getSuperBillDetails.addProperty("OSVersion", OSVersion);
        getSuperBillDetails.addProperty("Location", Location);
        getSuperBillDetails.addProperty("IsLoginApp", IsLoginApp);
        getSuperBillDetails.addProperty("IsCurrLoggedIn", IsCurrLoggedIn);
        // Subject, MessageBody, EmailID, PhoneNo, ContactType and ContactName come after the
        // device fields, in this order.
        getSuperBillDetails.addProperty("Subject", Subject);
        getSuperBillDetails.addProperty("MessageBody", MessageBody);
        getSuperBillDetails.addProperty("EmailID", EmailID);
        getSuperBillDetails.addProperty("PhoneNo", PhoneNo);
        getSuperBillDetails.addProperty("ContactType", ContactType);
        getSuperBillDetails.addProperty("ContactName", ContactName);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getSuperBillDetails);

        return envelope;
    }

    /**
     * Build api to get All Patient Template.
     *
     * @param Username  username of the user
     * @param Mypass    password of the user
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildSelectAllPatientTemplates(String Username, String Mypass) {
        // Create a SoapObject
        SoapObject getAllPatientTemplates = new SoapObject(
                "http://www.MedApp.example", "SelectAllPatientTemplates");

        // Only the two credential elements are sent; the operation takes no other input.
        getAllPatientTemplates.addProperty("Username", Username);
        getAllPatientTemplates.addProperty("Mypass", Mypass);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getAllPatientTemplates);

        return envelope;
    }

    /**
     * Build api to get Patient Template XML.
     *
     * @param temlateID     template id
     * @param Username      username of the user
     * @param Mypass        password of the user
     * @param PatID         id of patient
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildGetXML(String temlateID, String Username, String Mypass, Integer PatID) {

        // Create a SoapObject
        SoapObject getXML = new SoapObject(
                "http://www.MedApp.example", "GetXML");

        // The element name is "temlateID" exactly as written; changing the spelling changes the
        // request.
        getXML.addProperty("temlateID", temlateID);
        getXML.addProperty("Username", Username);
        getXML.addProperty("Mypass", Mypass);
        // PatID is an Integer. With implicitTypes on it goes out as decimal text with no type
        // attribute: a PatID of 42 is written as <PatID>42</PatID>.
        getXML.addProperty("PatID", PatID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getXML);

        return envelope;
    }

    /**
     * Build api to get favorite ICD Code .
     *
     * @param Username      username of the user
     * @param Mypass        password of the user
     * @param appID         appointment id
     * @param patId         patient id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildFillFavoriteICDCode(String Username, String Mypass, String appID, String patId) {

        // Create a SoapObject
        SoapObject icdCodeFavorite = new SoapObject(
                "http://www.MedApp.example", "FillFavoriteICDCode");

        // The elements are Username, Mypass, appID and patId. appID and patId start lower-case,
        // unlike the AppID/PatID used by the tempuri operations.
        icdCodeFavorite.addProperty("Username", Username);
        icdCodeFavorite.addProperty("Mypass", Mypass);
        icdCodeFavorite.addProperty("appID", appID);
        icdCodeFavorite.addProperty("patId", patId);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(icdCodeFavorite);

        return envelope;
    }

    /**
     * Build api to get favorite CPT code with patient id
     *
     * @param Username      username of the user
     * @param Mypass        password of the user
     * @param appID         appointment id
     * @param patId         patient id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildFillFavoriteCPTCodewithPatient(String Username, String Mypass, String appID, String patId) {

        // Create a SoapObject
        SoapObject cptCodeFavorite = new SoapObject(
                "http://www.MedApp.example", "FillFavoriteCPTCodewithPatient");

        // The four elements and their casing match FillFavoriteICDCode; only the operation name
        // differs.
        cptCodeFavorite.addProperty("Username", Username);
        cptCodeFavorite.addProperty("Mypass", Mypass);
        cptCodeFavorite.addProperty("appID", appID);
        cptCodeFavorite.addProperty("patId", patId);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(cptCodeFavorite);

        return envelope;
    }

    /**
     * Build api to get Lab Test Orders.
     *
     * @param Username      username of the user
     * @param Mypass        password of the user
     * @param AppID         appointment id
     * @param PatID         patient id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildGetLabTestOrders(String Username, String Mypass, String AppID, String PatID) {

        // Create a SoapObject
        SoapObject labTestOrder = new SoapObject(
                "http://tempuri.org/", "GetLabTestOrders");

        labTestOrder.addProperty("Username", Username);
        labTestOrder.addProperty("Mypass", Mypass);
        labTestOrder.addProperty("AppID", AppID);
        labTestOrder.addProperty("PatID", PatID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(labTestOrder);

        return envelope;
    }

    /**
     * Build api to create a clinical note from XML.
     *
     * @param Username              username of the user
     * @param Mypass                password of the user
     * @param NoteXML               clinical note in xml
     * @param isSign                flag to indicate whether clinical note is signed or not
     * @param noteID                clinical note id
     * @param NoteDiagnosis         diagnosis of the clinical note
     * @param NoteProcedures        procedures in the clinical note
     * @param notestatusflg         clinical note status flag
     * @param Signature             doctor signature
     * @param FileName              file name
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildCreateNoteUsingXMl(String Username, String Mypass, String NoteXML, Integer isSign, String noteID,
                                                             String NoteDiagnosis, String NoteProcedures, String notestatusflg, String Signature, String FileName) {
        // Create a SoapObject
        SoapObject createNoteSoap = new SoapObject(
                "http://www.MedApp.example", "CreateNoteUsingXMl");

        // Ten elements, in parameter order. All are strings except isSign.
        createNoteSoap.addProperty("Username", Username);
        createNoteSoap.addProperty("Mypass", Mypass);
        // The note XML is one string property, written as escaped text within NoteXML.
        createNoteSoap.addProperty("NoteXML", NoteXML);
        // isSign is an Integer and is written as plain decimal text: 1 becomes <isSign>1</isSign>.
        createNoteSoap.addProperty("isSign", isSign);
        createNoteSoap.addProperty("noteID", noteID);
        createNoteSoap.addProperty("NoteDiagnosis", NoteDiagnosis);
        createNoteSoap.addProperty("NoteProcedures", NoteProcedures);
        createNoteSoap.addProperty("notestatusflg", notestatusflg);
        // Signature and FileName are sent as text; any encoding of the signature is done by the
        // caller.
        createNoteSoap.addProperty("Signature", Signature);
        createNoteSoap.addProperty("FileName", FileName);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(createNoteSoap);

        return envelope;
    }

    /**
     * Build api to get Lab Test Data.
     *
     * @param Username              username of the user
     * @param Mypass                password of the user
     * @param AppID                 application id
     * @param PatID                 patient id
     * @param TestID                test id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildGetLabTestData(String Username, String Mypass, String AppID, String PatID, String TestID) {

        // Create a SoapObject
        SoapObject labTestOrder = new SoapObject(
                "http://tempuri.org/", "GetLabTestData");

        // This is the GetLabTestOrders element set with TestID appended, under the same tempuri
        // namespace.
        labTestOrder.addProperty("Username", Username);
        labTestOrder.addProperty("Mypass", Mypass);
        labTestOrder.addProperty("AppID", AppID);
        labTestOrder.addProperty("PatID", PatID);
        labTestOrder.addProperty("TestID", TestID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(labTestOrder);

        return envelope;
    }

    /**
     * Build api to get Test Result.
     *
     * @param Username              username of the user
     * @param Mypass                password of the user
     * @param AppID                 application id
     * @param PatID                 patient id
     * @param TestID                test id
     * @param phyId                 doctor id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildGetTestResults(String Username, String Mypass, String AppID, String PatID, String TestID,
                                                         String phyId) {

        // Create a SoapObject
        SoapObject labTestOrder = new SoapObject(
                "http://tempuri.org/", "GetTestResults");

        // This is the GetLabTestData element set followed by PhyID and DeviceInfo.
        labTestOrder.addProperty("Username", Username);
        labTestOrder.addProperty("Mypass", Mypass);
        labTestOrder.addProperty("AppID", AppID);
        labTestOrder.addProperty("PatID", PatID);
        labTestOrder.addProperty("TestID", TestID);
        // The parameter is phyId, but the element is "PhyID".
        labTestOrder.addProperty("PhyID", phyId);
        // DeviceInfo is a fixed value, not a parameter, so every GetTestResults request carries
        // "MDConnect".
        labTestOrder.addProperty("DeviceInfo", "MDConnect");

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(labTestOrder);

        return envelope;
    }

    /**
     * Build api to view the Test Result PDF.
     *
     * @param Username              username of the user
     * @param Mypass                password of the user
     * @param DocID                 document id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildGetTestViewResultPDF(String Username, String Mypass, String DocID) {

        // Create a SoapObject
        SoapObject labTestOrder = new SoapObject(
                "http://tempuri.org/", "GetTestViewResultPDF");

        // Only the credentials and DocID are sent; no patient id is included.
        labTestOrder.addProperty("Username", Username);
        labTestOrder.addProperty("Mypass", Mypass);
        labTestOrder.addProperty("DocID", DocID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(labTestOrder);

        return envelope;
    }

    /**
     * Build api to get Test View Result RPT.
     *
     * @param Username              username of the user
     * @param Mypass                password of the user
     * @param patID                 patient id
     * @param DocID                 document id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildGetTestViewResultRpt(String Username, String Mypass, String patID,
                                                               String DocID) {

        // Create a SoapObject
        SoapObject labTestOrder = new SoapObject(
                "http://tempuri.org/", "GetTestViewResultRpt");

        // Unlike GetTestViewResultPDF, this operation also carries the patient id, between the
        // credentials and DocID.
        labTestOrder.addProperty("Username", Username);
        labTestOrder.addProperty("Mypass", Mypass);
        // The parameter is patID, but the element is "PatID".
        labTestOrder.addProperty("PatID", patID);
        labTestOrder.addProperty("DocID", DocID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(labTestOrder);

        return envelope;
    }

    /**
     * Build api to search Patient.
     *
     * @param Username              username of the user
     * @param Mypass                password of the user
     * @param searchPat             patient search text
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildsearchPatient(String Username, String Mypass, String searchPat) {
        // Create a SoapObject
        SoapObject getPatientDetail = new SoapObject(
                "http://www.MedApp.example", "searchPatient");

        // The search text goes out unchanged as searchPat. Any trimming or empty-text handling is
        // left to the caller.
        getPatientDetail.addProperty("Username", Username);
        getPatientDetail.addProperty("Mypass", Mypass);
        getPatientDetail.addProperty("searchPat", searchPat);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getPatientDetail);

        return envelope;
    }

    /**
     * Build api to get appointment details.
     *
     * @param Username              username of the user
     * @param Mypass                password of the user
     * @param patID                 patient id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildgetAppointmentCreateDetail(String Username, String Mypass, String patID) {
        // Create a SoapObject
        SoapObject getAppointmentdetails = new SoapObject(
                "http://www.MedApp.example", "getAppointmentCreateDetail");

        // The patient element here is "patID", with a lower-case p, not the "PatID" used by most
        // other operations.
        getAppointmentdetails.addProperty("Username", Username);
        getAppointmentdetails.addProperty("Mypass", Mypass);
        getAppointmentdetails.addProperty("patID", patID);


        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getAppointmentdetails);

        return envelope;
    }

    /**
     * Build api to generate appointment.
     *
     * @param Username              username of the user
     * @param Mypass                password of the user
     * @param appDetail             appointment xml
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildgenerateAppointment(String Username, String Mypass, String appDetail) {
        // Create a SoapObject
        SoapObject generateAppointment = new SoapObject(
                "http://www.MedApp.example", "generateAppointment");

        // appDetail holds XML, but it is sent as one escaped text element, not as child elements.
        generateAppointment.addProperty("Username", Username);
        generateAppointment.addProperty("Mypass", Mypass);
        generateAppointment.addProperty("appDetail", appDetail);


        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(generateAppointment);

        return envelope;
    }

    /**
     * Build api to get appointment type and CPT code.
     *
     * @param Username              username of the user
     * @param Mypass                password of the user
     * @param appTypeID             appointment type id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildgetAppointmentTypeCPT(String Username, String Mypass, String appTypeID) {
        // Create a SoapObject
        SoapObject getAppointmentType = new SoapObject(
                "http://www.MedApp.example", "getAppointmentTypeCPT");

        getAppointmentType.addProperty("Username", Username);
        getAppointmentType.addProperty("Mypass", Mypass);
        getAppointmentType.addProperty("appTypeID", appTypeID);


        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getAppointmentType);

        return envelope;
    }

    /**
     * Build api to get available time slot.
     *
     * @param userName              username of the user
     * @param myPass                password of the user
     * @param OfficeID              id of office
     * @param PhyID                 id of doctor
     * @param AppDate               appointment date
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildGetAvailableTimeSlot(String userName, String myPass, String OfficeID,
                                                               String PhyID, String AppDate) {

        // Create a SoapObject
        SoapObject getAvailableTimeSlot = new SoapObject(
                "http://www.medapp.example/", "GetAvailableTimeSlot");

        // AppDate is passed as text, so its date format is whatever the caller supplies.
        getAvailableTimeSlot.addProperty("userName", userName);
        getAvailableTimeSlot.addProperty("myPass", myPass);
        getAvailableTimeSlot.addProperty("OfficeID", OfficeID);
        getAvailableTimeSlot.addProperty("PhyID", PhyID);
        getAvailableTimeSlot.addProperty("AppDate", AppDate);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getAvailableTimeSlot);

        return envelope;
    }

    /**
     * Build api to get check In entry details.
     *
     * @param userName              username of the user
     * @param myPass                password of the user
     * @param OfficeID              id of office
     * @param PhyID                 id of doctor
     * @param AppID                 application id
     * @param AppStartTime          appointment start time
     * @param AppEndTime            appointment end time
     * @param PatID                 patient id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildGetCheckInData(String userName, String myPass, String OfficeID, String PhyID, String AppID,
                                                         String AppStartTime, String AppEndTime, String PatID) {

        // Create a SoapObject
        SoapObject getCheckInData = new SoapObject(
                "http://www.medapp.example/", "GetCheckInData");

        // The element order follows the addProperty calls, not the parameter list: PatID, the last
        // parameter, is written fourth.
        getCheckInData.addProperty("userName", userName);
        getCheckInData.addProperty("myPass", myPass);
        getCheckInData.addProperty("OfficeID", OfficeID);
        // PatID goes ahead of PhyID and AppID in the request body.
        getCheckInData.addProperty("PatID", PatID);
        getCheckInData.addProperty("PhyID", PhyID);
        getCheckInData.addProperty("AppID", AppID);
        getCheckInData.addProperty("AppStartTime", AppStartTime);
        getCheckInData.addProperty("AppEndTime", AppEndTime);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getCheckInData);

        return envelope;
    }

    /**
     * Build api to save room data..
     *
     * @param userName              username of the user
     * @param myPass                password of the user
     * @param roomID                room id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildGetSaveRoom(String userName, String myPass, String roomID) {

        // Create a SoapObject
        SoapObject getSaveRoom = new SoapObject(
                "http://www.medapp.example/", "SaveRoom");

        // Despite the builder's name, this request targets the SaveRoom operation. The local is
        // named getSaveRoom.
        getSaveRoom.addProperty("userName", userName);
        getSaveRoom.addProperty("myPass", myPass);
        // The parameter is roomID, but the element is "RoomID".
        getSaveRoom.addProperty("RoomID", roomID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getSaveRoom);

        return envelope;
    }

    /**
     * Build api to Save Vital of Patient.
     *
     * @param userName                  username of the user
     * @param myPass                    password of the user
     * @param patientID                 patient id
     * @param AppID                     appointment id
     * @param VitalID                   vital id
     * @param Height                    height of patient
     * @param Weigth                    weight of patient
     * @param Bp_SysTodValue            BP Systole value
     * @param Bp_DiaTodValue            BP Diastole value
     * @param Pulse                     pulse value
     * @param Temp_TympTodValue         temperature value
     * @param Temp_OralTodValue         temperature value
     * @param Pat_RespTodValue          respiration value
     * @param VisitDateTodValue         visit date
     * @param HeadCircumferenceValue    head circuference value
     * @param PainValue                 pain value
     * @param Sao2Value                 oxygen saturation value
     * @param BodyFatValue              body fat value
     * @param BodyMuscleValue           body muscle value
     * @param SkinCarotenoidScoreValue  skin carotenoid score value
     * @param PulseOximetryValue        pulse oximetry value
     * @param WaistmeasurementValue     waist measurement value
     * @param HipmeasurementValue       hip measurement value
     * @param tempRectalValue           temperature rectal value
     * @param tempAxillaryValue         temperature axillary value
     * @param BloodSugarValue           blood sugar measurement value
     * @param B12ShotsValue             shots value
     * @param TemperatureTemporalValue  temperature temporal value
     * @param AppStartTime              appointment start time
     * @param AppEndTime                appointment end time
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildGetSaveVital(String userName, String myPass, String patientID, String AppID, String VitalID, String Height,
                                                       String Weigth, String Bp_SysTodValue, String Bp_DiaTodValue, String Pulse, String Temp_TympTodValue,
                                                       String Temp_OralTodValue, String Pat_RespTodValue, String VisitDateTodValue, String HeadCircumferenceValue,
                                                       String PainValue, String Sao2Value, String BodyFatValue, String BodyMuscleValue, String SkinCarotenoidScoreValue,
                                                       String PulseOximetryValue, String WaistmeasurementValue, String HipmeasurementValue, String tempRectalValue, String tempAxillaryValue,
                                                       String BloodSugarValue, String B12ShotsValue, String TemperatureTemporalValue, String AppStartTime, String AppEndTime) {

        // Create a SoapObject
        SoapObject saveVital = new SoapObject(
                "http://www.medapp.example/", "SaveVital");

        // This request has thirty elements. Several names differ from their parameters, and the
        // order differs from the parameter list. The element names and order below are what the
        // request body holds.
        saveVital.addProperty("userName", userName);
        saveVital.addProperty("myPass", myPass);
        // The parameter is patientID, but the element is "PatID".
        saveVital.addProperty("PatID", patientID);
        saveVital.addProperty("AppID", AppID);
        saveVital.addProperty("VitalID", VitalID);
        // VisitDate, taken from the fourteenth parameter, is written fifth, right after VitalID.
        saveVital.addProperty("VisitDate", VisitDateTodValue);
        saveVital.addProperty("Height", Height);
        // The parameter is Weigth, but the element is "Weight".
        saveVital.addProperty("Weight", Weigth);
        // The "TodValue" suffix of the parameter names is dropped: Bp_SysTodValue goes out as
        // "Bp_Sys".
        saveVital.addProperty("Bp_Sys", Bp_SysTodValue);
        saveVital.addProperty("Bp_Dia", Bp_DiaTodValue);
        saveVital.addProperty("Pulse", Pulse);
        saveVital.addProperty("Temp_Tymp", Temp_TympTodValue);
        saveVital.addProperty("Temp_Oral", Temp_OralTodValue);
        saveVital.addProperty("Pat_Resp", Pat_RespTodValue);
        // From here on each "…Value" parameter is sent without that suffix, e.g. PainValue as
        // "Pain".
        saveVital.addProperty("HeadCircumference", HeadCircumferenceValue);
        saveVital.addProperty("Pain", PainValue);
        saveVital.addProperty("Sao2", Sao2Value);
        saveVital.addProperty("BodyFat", BodyFatValue);
        saveVital.addProperty("BodyMuscle", BodyMuscleValue);
        saveVital.addProperty("SkinCarotenoidScore", SkinCarotenoidScoreValue);
        saveVital.addProperty("PulseOximetry", PulseOximetryValue);
        saveVital.addProperty("Waistmeasurement", WaistmeasurementValue);
        saveVital.addProperty("Hipmeasurement", HipmeasurementValue);
        // The parameters tempRectalValue and tempAxillaryValue become the upper-case elements
        // "TempRectal" and "TempAxillary".
        saveVital.addProperty("TempRectal", tempRectalValue);
        saveVital.addProperty("TempAxillary", tempAxillaryValue);
        saveVital.addProperty("BloodSugar", BloodSugarValue);
        saveVital.addProperty("B12Shots", B12ShotsValue);
        saveVital.addProperty("TemperatureTemporal", TemperatureTemporalValue);
        // The appointment times close the request, in the same order as in CheckIn and
        // GetCheckInData.
        saveVital.addProperty("AppStartTime", AppStartTime);
        saveVital.addProperty("AppEndTime", AppEndTime);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(saveVital);

        return envelope;
    }

    /**
     * Build api to Save Checkin entry.
     *
     * @param userName                  username of the user
     * @param myPass                    password of the user
     * @param AppID                     application id
     * @param AppStartTime              appointment start time
     * @param AppEndTime                appointment end time
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildGetCheckIn(String userName, String myPass, String AppID, String AppStartTime, String AppEndTime) {

        // Create a SoapObject
        SoapObject getSaveRoom = new SoapObject(
                "http://www.medapp.example/", "CheckIn");

        // The local is named getSaveRoom, but it builds the CheckIn request. The two times go
        // last.
        getSaveRoom.addProperty("userName", userName);
        getSaveRoom.addProperty("myPass", myPass);
        getSaveRoom.addProperty("AppID", AppID);
        getSaveRoom.addProperty("AppStartTime", AppStartTime);
        getSaveRoom.addProperty("AppEndTime", AppEndTime);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getSaveRoom);

        return envelope;
    }

    /**
     * Build api to undo check in entry.
     *
     * @param userName                  username of the user
     * @param myPass                    password of the user
     * @param AppID                     application id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildGetUndoCheckIn(String userName, String myPass, String AppID) {

        // Create a SoapObject
        SoapObject getSaveRoom = new SoapObject(
                "http://www.medapp.example/", "UndoCheckIn");

        // The UndoCheckIn request carries only the credentials and AppID; no times are sent.
        getSaveRoom.addProperty("userName", userName);
        getSaveRoom.addProperty("myPass", myPass);
        getSaveRoom.addProperty("AppID", AppID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getSaveRoom);

        return envelope;
    }

    /**
     * Build api to save Test Order
     *
     * @param Username              username of Doctor
     * @param Mypass                password of Doctor
     * @param AppID                 application id
     * @param PatID                 patient id
     * @param PhyID                 doctor id
     * @param OrderDate             order date
     * @param TestDate              test date
     * @param ExpectedDate          expected data
     * @param LabName               lab name
     * @param LabId                 lab id
     * @param PriorityValue         priority value
     * @param StrCTypeID            STCType id
     * @param SendToLabValue        send to lab value
     * @param strIndication         indication
     * @param strAdditional         additional data
     * @param strInstruction        instruction
     * @param PatInternalNote       patient internal note
     * @param PatReportNote         patient report note
     * @param CreatedFrom           created from
     * @param PrimaryInsID          primary insurance id
     * @param SecondaryInsID        secondary insurance id
     * @param GuarantorID           guarantor id
     * @param icdcodes              icd codes
     * @param testID                test id
     * @param ChkClientBillType     client bill type
     * @param chkPSCOrdertype       pcs order type
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildSaveTestOrder(String Username, String Mypass, String AppID, String PatID,
                                                        String PhyID, String OrderDate, String TestDate, String ExpectedDate,
                                                        String LabName, String LabId, String PriorityValue, String StrCTypeID,
                                                        Boolean SendToLabValue, String strIndication, String strAdditional,
                                                        String strInstruction, String PatInternalNote, String PatReportNote,
                                                        String CreatedFrom, String PrimaryInsID, String SecondaryInsID,
                                                        String GuarantorID, String icdcodes, String testID, Boolean ChkClientBillType,
                                                        Boolean chkPSCOrdertype) {
        // Create a SoapObject
        SoapObject saveTstOrder = new SoapObject(
                "http://tempuri.org/", "SaveTestOrder");

        saveTstOrder.addProperty("Username", Username);
        saveTstOrder.addProperty("Mypass", Mypass);
        saveTstOrder.addProperty("AppID", AppID);
        saveTstOrder.addProperty("PatID", PatID);
        saveTstOrder.addProperty("PhyID", PhyID);
        saveTstOrder.addProperty("OrderDate", OrderDate);
        saveTstOrder.addProperty("TestDate", TestDate);
        saveTstOrder.addProperty("ExpectedDate", ExpectedDate);
        saveTstOrder.addProperty("LabName", LabName);
        saveTstOrder.addProperty("LabId", LabId);
        saveTstOrder.addProperty("PriorityValue", PriorityValue);
        saveTstOrder.addProperty("StrCTypeID", StrCTypeID);
        // The parameter is SendToLabValue, but the element is "SendToLab".
        saveTstOrder.addProperty("SendToLab", SendToLabValue);
        saveTstOrder.addProperty("strIndication", strIndication);
        saveTstOrder.addProperty("strAdditional", strAdditional);
        saveTstOrder.addProperty("strInstruction", strInstruction);
        saveTstOrder.addProperty("PatInternalNote", PatInternalNote);
        saveTstOrder.addProperty("PatReportNote", PatReportNote);
        saveTstOrder.addProperty("CreatedFrom", CreatedFrom);
        saveTstOrder.addProperty("PrimaryInsID", PrimaryInsID);
        saveTstOrder.addProperty("SecondaryInsID", SecondaryInsID);
        saveTstOrder.addProperty("GuarantorID", GuarantorID);
        saveTstOrder.addProperty("icdcodes", icdcodes);
        saveTstOrder.addProperty("testID", testID);
        // The Boolean values are written as the text "true" or "false", with no type attribute
        // because implicitTypes is on.
        saveTstOrder.addProperty("ChkClientBillType", ChkClientBillType);
        saveTstOrder.addProperty("chkPSCOrdertype", chkPSCOrdertype);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(saveTstOrder);

        return envelope;
    }

    /**
     * Build api to get Patient Notes
     *
     * @param noteID              Note id
     * @param Username            username of Doctor
     * @param Mypass              password of Doctor
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildGetPatientNoteswithIDS(String noteID, String Username, String Mypass) {
        // Create a SoapObject
        SoapObject getPatientNote = new SoapObject(
                "http://www.MedApp.example", "GetPatientNoteswithIDSNew");

        // The operation name is "GetPatientNoteswithIDSNew", not the builder's name. noteID is the
        // first parameter but is written last.
        getPatientNote.addProperty("Username", Username);
        getPatientNote.addProperty("Mypass", Mypass);
        getPatientNote.addProperty("noteID", noteID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getPatientNote);

        return envelope;
    }

    /**
     * Build api to get CCD URI
     *
     * @param Username            username of Doctor
     * @param Mypass              password of Doctor
     * @param PatID               patient id
     * @param appID               appointment id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildgetCCDURI(String Username, String Mypass, String PatID, String appID) {
        // Create a SoapObject
        SoapObject getccdURI = new SoapObject(
                "http://www.MedApp.example", "getCCDURI");

        // The elements are Username, Mypass, PatID and appID; appID starts lower-case.
        getccdURI.addProperty("Username", Username);
        getccdURI.addProperty("Mypass", Mypass);
        getccdURI.addProperty("PatID", PatID);
        getccdURI.addProperty("appID", appID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getccdURI);

        return envelope;
    }

    /**
     * Build api to get patient notes.
     *
     * @param Username            username of Doctor
     * @param Mypass              password of Doctor
     * @param PatID               patient id
     * @param appID               appointment id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildGetPatientNotes(String Username, String Mypass, String PatID, String appID) {
        // Create a SoapObject
        SoapObject getPatientNotes = new SoapObject(
                "http://www.MedApp.example", "GetPatientNotes");

        // The overload is chosen by argument count. With four arguments, the call goes to
        // GetPatientNotes and includes appID.
        getPatientNotes.addProperty("Username", Username);
        getPatientNotes.addProperty("Mypass", Mypass);
        getPatientNotes.addProperty("PatID", PatID);
        getPatientNotes.addProperty("appID", appID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getPatientNotes);

        return envelope;
    }

    /**
     * Build api to get patient notes.
     *
     * @param Username            username of Doctor
     * @param Mypass              password of Doctor
     * @param patID               patient id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildGetPatientNotes(String Username, String Mypass, String patID) {
        // Create a SoapObject
        SoapObject getPatientNotes = new SoapObject(
                "http://www.MedApp.example", "GetPatientNotesbypatID");

        // With three arguments, the same builder name goes to a different operation,
        // GetPatientNotesbypatID, with a lower-case "patID".
        getPatientNotes.addProperty("Username", Username);
        getPatientNotes.addProperty("Mypass", Mypass);
        getPatientNotes.addProperty("patID", patID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getPatientNotes);

        return envelope;
    }

    /**
     * Build api to get notification history.
     *
     * @param appName         application name
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildNotificationHistoryRequest(String appName) {
        // Create a SoapObject

        SoapObject notificationHistoryRequestSOAP = new SoapObject(
                "http://www.MedApp.example", "NotificationHistory");
        // Only AppName is sent; this request carries no user credentials.
        notificationHistoryRequestSOAP.addProperty("AppName", appName);
        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(notificationHistoryRequestSOAP);

        return envelope;

    }

    /**
     * Build api to get NCXML of Patient Pending Notes.
     *
     * @param Username          username of Doctor
     * @param Mypass            password of Doctor
     * @param PatID             patient id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildgetNCXML(String Username, String Mypass, String PatID) {
        // Create a SoapObject
        SoapObject getpatientPendingNotes = new SoapObject(
                "http://www.MedApp.example", "getNCXML");

        getpatientPendingNotes.addProperty("Username", Username);
        getpatientPendingNotes.addProperty("Mypass", Mypass);
        getpatientPendingNotes.addProperty("PatID", PatID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getpatientPendingNotes);

        return envelope;
    }

    /**
     * Build api to get DoseSpot SSo Login XML.
     *
     * @param Username          username of Doctor
     * @param Mypass            password of Doctor
     * @param patID             patient id
     * @param AppId             application id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildgetDSLoginXML(String Username, String Mypass, String patID, String AppId) {
        // Create a SoapObject
        SoapObject getDosSpotSSOLogin = new SoapObject(
                "http://www.MedApp.example", "DoseSpotSSOLogin");

        // The builder is named for a login XML, but the operation is DoseSpotSSOLogin.
        getDosSpotSSOLogin.addProperty("Username", Username);
        getDosSpotSSOLogin.addProperty("Mypass", Mypass);
        getDosSpotSSOLogin.addProperty("PatID", patID);
        // The element is "AppId" with a lower-case d, unlike the "AppID" used by most other
        // operations.
        getDosSpotSSOLogin.addProperty("AppId", AppId);

        // Create SoapSerializationEnvelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getDosSpotSSOLogin);

        return envelope;
    }

    /**
     * Build api to get active medications of Patient.
     *
     * @param Username          username of Doctor
     * @param Mypass            password of Doctor
     * @param PatID             patient id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildgetNCMedsActive(String Username, String Mypass, String PatID) {
        // Create a SoapObject
        SoapObject getNCMedsActive = new SoapObject(
                "http://www.MedApp.example", "getNCMedsActive");

        // Active meds take the same three elements as the Demo and Production variants; only the
        // operation name differs.
        getNCMedsActive.addProperty("Username", Username);
        getNCMedsActive.addProperty("Mypass", Mypass);
        getNCMedsActive.addProperty("PatID", PatID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getNCMedsActive);

        return envelope;
    }

    /**
     * Build api to get Patient Medication Demo.
     *
     * @param Username          username of Doctor
     * @param Mypass            password of Doctor
     * @param PatID             patient id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildgetNCMedicationDemo(String Username, String Mypass, String PatID) {
        // Create a SoapObject
        SoapObject getNCMedicationDemo = new SoapObject(
                "http://www.MedApp.example", "getNCMedicationDemo");

        // This uses the same element set as getNCMedicationProduction; the caller picks the
        // variant by choosing the builder.
        getNCMedicationDemo.addProperty("Username", Username);
        getNCMedicationDemo.addProperty("Mypass", Mypass);
        getNCMedicationDemo.addProperty("PatID", PatID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getNCMedicationDemo);

        return envelope;
    }

    /**
     * Build api to get medications of DoseSpot.
     *
     * @param Username          username of Doctor
     * @param Mypass            password of Doctor
     * @param PatID             patient id
     * @param appId             appointment id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildgetDosSpotMedication(String Username, String Mypass, String PatID, String appId) {
        // Create a SoapObject
        SoapObject getDosSpotMedication = new SoapObject(
                "http://www.MedApp.example", "GetDoseSpotMedication");

        // The operation is GetDoseSpotMedication; the builder's "DosSpot" spelling differs from
        // the operation name.
        getDosSpotMedication.addProperty("Username", Username);
        getDosSpotMedication.addProperty("Mypass", Mypass);
        getDosSpotMedication.addProperty("PatID", PatID);
        // The parameter is appId, but the element is "AppId".
        getDosSpotMedication.addProperty("AppId", appId);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getDosSpotMedication);

        return envelope;
    }

    /**
     * Build api to get DoseSpot Allergy.
     *
     * @param Username            username of Doctor
     * @param Mypass              password of Doctor
     * @param PatID               patient id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildgetDosSpotAllergy(String Username, String Mypass, String PatID) {
        // Create a SoapObject
        SoapObject getDosSpotAllergy = new SoapObject(
                "http://www.MedApp.example", "GetDoseSpotAllergy");

        // Unlike GetDoseSpotMedication, no appointment id is sent here.
        getDosSpotAllergy.addProperty("Username", Username);
        getDosSpotAllergy.addProperty("Mypass", Mypass);
        getDosSpotAllergy.addProperty("PatID", PatID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getDosSpotAllergy);

        return envelope;
    }

    /**
     * Build api to get Patient Medication Production.
     *
     * @param Username          username of Doctor
     * @param Mypass            password of Doctor
     * @param PatID             patient id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildgetNCMedicationProduction(String Username, String Mypass, String PatID) {
        // Create a SoapObject
        SoapObject getNCMedicationProduction = new SoapObject(
                "http://www.MedApp.example", "getNCMedicationProduction");

        // Production and Demo send identical bodies apart from the operation name.
        getNCMedicationProduction.addProperty("Username", Username);
        getNCMedicationProduction.addProperty("Mypass", Mypass);
        getNCMedicationProduction.addProperty("PatID", PatID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getNCMedicationProduction);

        return envelope;
    }

    /**
     * Build api to get Patient Allergy Demo.
     *
     * @param Username          username of Doctor
     * @param Mypass            password of Doctor
     * @param PatID             patient id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildgetNCAllergyDemo(String Username, String Mypass, String PatID) {
        // Create a SoapObject
        SoapObject getNCAllergyDemo = new SoapObject(
                "http://www.MedApp.example", "getNCAllergyDemo");

        // The three elements match the other NC allergy calls.
        getNCAllergyDemo.addProperty("Username", Username);
        getNCAllergyDemo.addProperty("Mypass", Mypass);
        getNCAllergyDemo.addProperty("PatID", PatID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getNCAllergyDemo);

        return envelope;
    }

    /**
     * Build api to get Nc Allergy Production.
     *
     * @param Username          username of Doctor
     * @param Mypass            password of Doctor
     * @param PatID             patient id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildgetNCAllergyProduction(String Username, String Mypass, String PatID) {
        // Create a SoapObject
        SoapObject getNCAllergyProduction = new SoapObject(
                "http://www.MedApp.example", "getNCAllergyProduction");

        // Same body as getNCAllergyDemo; only the operation differs.
        getNCAllergyProduction.addProperty("Username", Username);
        getNCAllergyProduction.addProperty("Mypass", Mypass);
        getNCAllergyProduction.addProperty("PatID", PatID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getNCAllergyProduction);

        return envelope;
    }

    /**
     * Build api to get Nc Allergy Active.
     *
     * @param Username          username of Doctor
     * @param Mypass            password of Doctor
     * @param PatID             patient id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildgetNCAllergyActive(String Username, String Mypass, String PatID) {
        // Create a SoapObject
        SoapObject getNCAllergyActive = new SoapObject(
                "http://www.MedApp.example", "getNCAllergyActive");

        // Same body as the Demo and Production allergy calls.
        getNCAllergyActive.addProperty("Username", Username);
        getNCAllergyActive.addProperty("Mypass", Mypass);
        getNCAllergyActive.addProperty("PatID", PatID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getNCAllergyActive);

        return envelope;
    }

    /**
     * Build api to get all FAQ's.
     *
     * @param AppName           application name
     * @param VerificationKey   verification key
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildGetFAQs(String AppName, String VerificationKey) {
        // Create a SoapObject
        SoapObject getFAQs = new SoapObject(
                "http://tempuri.org/", "GetFAQs");

        getFAQs.addProperty("AppName", AppName);
        getFAQs.addProperty("VerificationKey", VerificationKey);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getFAQs);

        return envelope;
    }

    /**
     * Build api to get CCD Document XML.
     *
     * @param userName          username of Doctor
     * @param userPass          Password of Doctor
     * @param PatID             patient id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildGetDoument(String userName, String userPass, String PatID) {
        // Create a SoapObject
        SoapObject getCDDDocument = new SoapObject(
                "http://tempuri.org/", "GetDoument");

        // The credentials here are named "userName" and "userPass", a third naming style beside
        // Username/Mypass and userName/myPass.
        getCDDDocument.addProperty("userName", userName);
        getCDDDocument.addProperty("userPass", userPass);
        getCDDDocument.addProperty("PatID", PatID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getCDDDocument);

        return envelope;
    }

    /**
     * Build api to get CCD Document List.
     *
     * @param userName          username of Doctor
     * @param userPass          Password of Doctor
     * @param PatID             patient id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildGetDoumentList(String userName, String userPass, String PatID) {
        // Create a SoapObject
        SoapObject getCDDDocument = new SoapObject(
                "http://tempuri.org/", "GetDoumentList");

        // The elements match GetDoument; only the operation name differs.
        getCDDDocument.addProperty("userName", userName);
        getCDDDocument.addProperty("userPass", userPass);
        getCDDDocument.addProperty("PatID", PatID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getCDDDocument);

        return envelope;
    }

    /**
     * Build api to get Visit Document List by Visit ID.
     *
     * @param userName          username of Doctor
     * @param userPass          Password of Doctor
     * @param PatID             patient id
     * @param VisitID             visit id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildGetVisitDocumentList(String userName, String userPass, String PatID, String VisitID) {
        // Create a SoapObject
        SoapObject getDocument = new SoapObject(
                "http://tempuri.org/", "GetDoumentList");

        // This targets the same GetDoumentList operation as buildGetDoumentList, with a fourth
        // element, VisitID, appended.
        getDocument.addProperty("userName", userName);
        getDocument.addProperty("userPass", userPass);
        getDocument.addProperty("PatID", PatID);
        getDocument.addProperty("VisitID", VisitID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getDocument);

        return envelope;
    }

    /**
     * Build api to get Document by GSDocument ID.
     *
     * @param userName          username of Doctor
     * @param userPass          Password of Doctor
     * @param PatID             patient id
     * @param GSDocID           GSDocument id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildGetDoumentbyGSDocID(String userName, String userPass, String PatID, String GSDocID) {
        // Create a SoapObject
        SoapObject getCDDDocument = new SoapObject(
                "http://tempuri.org/", "GetDoumentbyGSDocID");

        // GSDocID is written before PatID, the reverse of the parameter order.
        getCDDDocument.addProperty("userName", userName);
        getCDDDocument.addProperty("userPass", userPass);
        getCDDDocument.addProperty("GSDocID", GSDocID);
        getCDDDocument.addProperty("PatID", PatID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getCDDDocument);

        return envelope;
    }

    /**
     * Build api to Add or update patient info.
     *
     * @param Username          username of Doctor
     * @param Mypass            Password of Doctor
     * @param patientdataxml    patient data xml
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildAddEditPatient(String Username, String Mypass, String patientdataxml) {
        // Create a SoapObject
        SoapObject addUpdatePatientdemoGraphy = new SoapObject(
                "http://www.MedApp.example", "AddEditPatient");

        // The patient data XML is sent as escaped text in a single patientdataxml element.
        addUpdatePatientdemoGraphy.addProperty("Username", Username);
        addUpdatePatientdemoGraphy.addProperty("Mypass", Mypass);
        addUpdatePatientdemoGraphy.addProperty("patientdataxml", patientdataxml);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(addUpdatePatientdemoGraphy);

        return envelope;
    }

    /**
     * Build api to get Patient Demography.
     *
     * @param Username          username of Doctor
     * @param Mypass            Password of Doctor
     * @param lastname          patient last name
     * @param firstname         patient first name
     * @param mname             patient middle name
     * @param hideinactive      boolean variable
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildgetpatientdemography(String Username, String Mypass, String lastname, String firstname,
                                                               String mname, String hideinactive) {
        // Create a SoapObject
        SoapObject getpatientdemography = new SoapObject(
                "http://www.MedApp.example", "getpatientdemography");

        // Every filter is a string, including hideinactive, so the caller supplies its text form.
        getpatientdemography.addProperty("Username", Username);
        getpatientdemography.addProperty("Mypass", Mypass);
        getpatientdemography.addProperty("lastname", lastname);
        getpatientdemography.addProperty("firstname", firstname);
        getpatientdemography.addProperty("mname", mname);
        getpatientdemography.addProperty("hideinactive", hideinactive);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getpatientdemography);

        return envelope;
    }

    /**
     * Build api to start Video Service.
     *
     * @param Username              username of Doctor
     * @param Mypass                Password of Doctor
     * @param patID                 patient id
     * @param AppID                 appointment id
     * @param IPAddress             IP address
     * @param UserType              type of user
     * @param BrowserName           name of browser
     * @param description           description of session
     * @param PhyID                 doctor id
     * @param ISStartSessionTime    session start time
     * @param ISEndSessionTime      session end time
     * @param Flag                  session flag
     * @param AppStarTime           appointment start time
     * @param AppEndTime            appointment end time
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildStartVideoService(String Username, String Mypass, String patID,
                                                            String AppID, String IPAddress, String UserType, String BrowserName,
                                                            String description, String PhyID, String ISStartSessionTime,
                                                            String ISEndSessionTime, String Flag, String AppStarTime, String AppEndTime) {
        // Create a SoapObject
        SoapObject startVideoService = new SoapObject(
                "https://www.myMedApp.example", "StartVideoService");

        startVideoService.addProperty("Username", Username);
        startVideoService.addProperty("Mypass", Mypass);
        startVideoService.addProperty("patID", patID);
        startVideoService.addProperty("AppID", AppID);
        startVideoService.addProperty("IPAddress", IPAddress);
        startVideoService.addProperty("UserType", UserType);
        startVideoService.addProperty("BrowserName", BrowserName);
        startVideoService.addProperty("description", description);
        startVideoService.addProperty("PhyID", PhyID);
        startVideoService.addProperty("ISStartSessionTime", ISStartSessionTime);
        startVideoService.addProperty("ISEndSessionTime", ISEndSessionTime);
        startVideoService.addProperty("Flag", Flag);
        // The parameter is AppStarTime, but the element is "AppStartTime".
        startVideoService.addProperty("AppStartTime", AppStarTime);
        startVideoService.addProperty("AppEndTime", AppEndTime);
        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(startVideoService);

        return envelope;
    }

    /**
     * Build api to save Tele med session.
     *
     * @param Username              username of Doctor
     * @param Mypass                Password of Doctor
     * @param patID                 patient id
     * @param AppID                 appointment id
     * @param IPAddress             IP address
     * @param UserType              type of user
     * @param BrowserName           name of browser
     * @param description           description of session
     * @param PhyID                 doctor id
     * @param ISStartSessionTime    session start time
     * @param ISEndSessionTime      session end time
     * @param Flag                  session flag
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildSaveTeleMedMeetings(String Username, String Mypass, String patID,
                                                              String AppID, String IPAddress, String UserType, String BrowserName,
                                                              String description, String PhyID, String ISStartSessionTime,
                                                              String ISEndSessionTime, String Flag) {
        // Create a SoapObject
        SoapObject startVideoService = new SoapObject(
                "http://www.MedApp.example", "SaveTeleMedMeetings");

        startVideoService.addProperty("Username", Username);
        startVideoService.addProperty("Mypass", Mypass);
        startVideoService.addProperty("patID", patID);
        startVideoService.addProperty("AppID", AppID);
        startVideoService.addProperty("IPAddress", IPAddress);
        startVideoService.addProperty("UserType", UserType);
        startVideoService.addProperty("BrowserName", BrowserName);
        startVideoService.addProperty("description", description);
        startVideoService.addProperty("PhyID", PhyID);
        startVideoService.addProperty("ISStartSessionTime", ISStartSessionTime);
        startVideoService.addProperty("ISEndSessionTime", ISEndSessionTime);
        startVideoService.addProperty("Flag", Flag);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(startVideoService);

        return envelope;
    }

    /**
     * Build api to get Physician signature.
     *
     * @param Username          username of Doctor
     * @param Mypass            Password of Doctor
     * @param noteID            clinical note id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildGetPhySignature(String Username, String Mypass, String noteID) {
        // Create a SoapObject
        SoapObject getPhySignature = new SoapObject(
                "http://www.MedApp.example", "GetPhySignature");

        // The signature is looked up by noteID here; CheckPhySignature looks it up by PhyID
        // instead.
        getPhySignature.addProperty("Username", Username);
        getPhySignature.addProperty("Mypass", Mypass);
        getPhySignature.addProperty("noteID", noteID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getPhySignature);

        return envelope;
    }

    /**
     * Build api to check Physician signature.
     *
     * @param Username              username of Doctor
     * @param Mypass                Password of Doctor
     * @param PhyID                 doctor id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildCheckPhySignature(String Username, String Mypass, String PhyID) {
        // Create a SoapObject
        SoapObject checkPhySignature = new SoapObject(
                "http://www.MedApp.example", "CheckPhySignature");

        // The elements are Username, Mypass and PhyID; no note id is sent.
        checkPhySignature.addProperty("Username", Username);
        checkPhySignature.addProperty("Mypass", Mypass);
        checkPhySignature.addProperty("PhyID", PhyID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(checkPhySignature);

        return envelope;
    }

    /**
     * Build api to check Note Sign Rights.
     *
     * @param Username          username of Doctor
     * @param Mypass            Password of Doctor
     * @param PhyID             doctor id
     * @param noteID            note id
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildCheckNoteSignRights(String Username, String Mypass, String PhyID, String noteID) {
        // Create a SoapObject
        SoapObject checkPhySignature = new SoapObject(
                "http://www.MedApp.example", "CheckNoteSignRights");

        // noteID is written before PhyID, the reverse of the parameter order.
        checkPhySignature.addProperty("Username", Username);
        checkPhySignature.addProperty("Mypass", Mypass);
        checkPhySignature.addProperty("noteID", noteID);
        checkPhySignature.addProperty("PhyID", PhyID);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(checkPhySignature);

        return envelope;
    }

    /**
     * Build api to sign a Note electronically.
     *
     * @param Username                  username of Doctor
     * @param Mypass                    Password of Doctor
     * @param PhyID                     doctor id
     * @param noteID                    note id
     * @param Signature                 signature
     * @param FileName                  file name
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildSignNoteElectronically(String Username, String Mypass, String PhyID, String noteID,
                                                                 String Signature, String FileName) {
        // Create a SoapObject
        SoapObject signNoteElectronically = new SoapObject(
                "http://www.MedApp.example", "SignNoteElectronically");

        // As in CheckNoteSignRights, noteID goes ahead of PhyID, followed by Signature and
        // FileName.
        signNoteElectronically.addProperty("Username", Username);
        signNoteElectronically.addProperty("Mypass", Mypass);
        signNoteElectronically.addProperty("noteID", noteID);
        signNoteElectronically.addProperty("PhyID", PhyID);
        // The signature is sent as text; any encoding is done by the caller.
        signNoteElectronically.addProperty("Signature", Signature);
        signNoteElectronically.addProperty("FileName", FileName);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(signNoteElectronically);

        return envelope;
    }

    /**
     * Build api to get PDF Categories and letter.
     *
     * @param userName              username of Doctor
     * @param myPass                Password of Doctor
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildGetPDFCategoriesAndLetter(String userName, String myPass) {
        // Create a SoapObject
        SoapObject getPDFCategoriesAndLetters = new SoapObject(
                "http://tempuri.org/", "GetPDFCategoriesAndLetter");

        getPDFCategoriesAndLetters.addProperty("userName", userName);
        getPDFCategoriesAndLetters.addProperty("myPass", myPass);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getPDFCategoriesAndLetters);

        return envelope;
    }


    /**
     * Build api to insert or update the tele med session log.
     *
     * @param Username          username of Doctor
     * @param Mypass            Password of Doctor
     * @param UserType          type of user
     * @param AppID             appointment id
     * @param Flg               Flag
     * @param StartSessionTime  Session Start Time
     * @param EndSessionTime    Session End Time
     * @return SoapSerializationEnvelope object
     */
    public SoapSerializationEnvelope buildInserUpdateTeleMedLog(String Username, String Mypass, String UserType, String AppID, String Flg, String StartSessionTime, String EndSessionTime) {
        // Create a SoapObject
        SoapObject getPDFCategoriesAndLetters = new SoapObject(
                "https://www.myMedApp.example", "InserUpdateTeleMedLog");

        // This operation uses the https myMedApp namespace. The local is named
        // getPDFCategoriesAndLetters, but it builds InserUpdateTeleMedLog.
        getPDFCategoriesAndLetters.addProperty("Username", Username);
        getPDFCategoriesAndLetters.addProperty("Mypass", Mypass);
        getPDFCategoriesAndLetters.addProperty("UserType", UserType);
        getPDFCategoriesAndLetters.addProperty("AppID", AppID);
        // The flag element is "Flg", not the "Flag" used by the tele-med session calls.
        getPDFCategoriesAndLetters.addProperty("Flg", Flg);
        getPDFCategoriesAndLetters.addProperty("StartSessionTime", StartSessionTime);
        getPDFCategoriesAndLetters.addProperty("EndSessionTime", EndSessionTime);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Add all properties and classes that are implicit
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        // Set output SOAP object
        envelope.setOutputSoapObject(getPDFCategoriesAndLetters);

        return envelope;
    }
}
