/*
 * Shows one patient test result, either as a PDF or as a report of text fields, chosen by the
 * document extension passed in the launching intent. onCreate reads the intent extras, binds the
 * views, checks connectivity and starts one of two AsyncTasks. Each task sends a SOAP request with
 * the saved login on a background thread and stores the reply in a field, and its UI-thread
 * onPostExecute turns that reply into screen content. The PDF path decodes the Base64 reply to a
 * file, unzips it into the app's external cache Download folder and hands the extracted PDF to the
 * PDFView. That folder is cleared before each write and again in onDestroy.
 */
package com.AllaNor.MDConnectLib.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.DateFormate;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;
import com.pdfview.PDFView;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class PatientTestResultActivity extends AppCompatActivity
{
    private Toolbar mToolbar;
    /**
     * Set in onCreate from the screen size bucket; true locks the activity to portrait.
     */
    public boolean IsPortrait=false;

    /**
     * Intent extras. DocExtention picks the PDF or report path, both requests send TRDocID, only
     * the report request sends PatID, and FileName names the file the PDF reply is saved under.
     */
    public String DocExtention,TRDocID,PatID,FileName;
    public TextView mName,mStreet,mCitystatezip,mPhoneH,mDob,mDisID,mSex,mProviderName,mOrdeResultStatus,
            mObservationDate,mObservResultStatus,mSpecimenReceivedDateTime,mResultsRptStatusChngDateTime,
            mSpecimenSourceNameOrCode,mSpecimenObtained,mLOINCCode,mObservationIdentifierText,mObservationValueType,
            mUnits,mReferencesRange,mUniversalServiceIdentifier,mFooterAddress,mAccessionNumber,mAbnormalFlags,mCreatedon,mPrimaryphy;

    public ScrollView mScrollView;
    public PDFView pdfView;
    /**
     * Points to the saved archive once ConvertByteToPDF has written it; the unzipped files sit
     * beside it in the same folder.
     */
    public File DownlodedFile;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_test_result);
        // Only large screens keep free rotation; normal, small, extra-large and unknown sizes all
        // set IsPortrait and are locked to portrait below.
        switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                IsPortrait=false;
                break;

            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                IsPortrait=true;
                break;

            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                IsPortrait=true;
                break;

            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                IsPortrait=true;
                break;
            default:
                IsPortrait=true;
        }
        if(IsPortrait){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }




        mToolbar = findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);


        // The title and back button live inside the custom toolbar layout; back simply finishes
        // the activity.
        TextView mPageTitle=(TextView) mToolbar.findViewById(R.id.txt_title);
        mPageTitle.setText(getString(R.string.PatientTestResult));

        TextView txt_back=(TextView) mToolbar.findViewById(R.id.txt_back);
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The four values are read once here and then used by whichever task is started below.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            DocExtention=extras.getString("DocExtention");
            TRDocID=extras.getString("TRDocID");
            PatID=extras.getString("PatID");
            FileName=extras.getString("FileName");

        }


        // Only GetTestViewResultRpt fills these report views; on the PDF path they stay hidden
        // inside the gone ScrollView.
        mName=(TextView)findViewById(R.id.mName);
        mStreet=(TextView)findViewById(R.id.mStreet);
        mCitystatezip=(TextView)findViewById(R.id.mCitystatezip);
        mPhoneH=(TextView)findViewById(R.id.mPhoneH);
        mDob=(TextView)findViewById(R.id.mDob);
        mDisID=(TextView)findViewById(R.id.mDisID);
        mSex=(TextView)findViewById(R.id.mSex);
        mProviderName=(TextView)findViewById(R.id.mProviderName);
        mOrdeResultStatus=(TextView)findViewById(R.id.mOrdeResultStatus);
        mObservationDate=(TextView)findViewById(R.id.mObservationDate);
        mObservResultStatus=(TextView)findViewById(R.id.mObservResultStatus);
        mSpecimenReceivedDateTime=(TextView)findViewById(R.id.mSpecimenReceivedDateTime);
        mResultsRptStatusChngDateTime=(TextView)findViewById(R.id.mResultsRptStatusChngDateTime);
        mSpecimenSourceNameOrCode=(TextView)findViewById(R.id.mSpecimenSourceNameOrCode);
        mSpecimenObtained=(TextView)findViewById(R.id.mSpecimenObtained);
        mLOINCCode=(TextView)findViewById(R.id.mLOINCCode);
        mObservationIdentifierText=(TextView)findViewById(R.id.mObservationIdentifierText);
        mObservationValueType=(TextView)findViewById(R.id.mObservationValueType);
        mUnits=(TextView)findViewById(R.id.mUnits);
        mReferencesRange=(TextView)findViewById(R.id.mReferencesRange);
        mUniversalServiceIdentifier=(TextView)findViewById(R.id.mUniversalServiceIdentifier);
        mFooterAddress=(TextView)findViewById(R.id.mFooterAddress);
        mAccessionNumber=(TextView)findViewById(R.id.mAccessionNumber);
        mCreatedon=(TextView)findViewById(R.id.mCreatedon);
        mAbnormalFlags=(TextView)findViewById(R.id.mAbnormalFlags);
        mPrimaryphy=(TextView)findViewById(R.id.mPrimaryphy);
        mScrollView=(ScrollView)findViewById(R.id.mScrollView);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        // Any extension containing "pdf" in any case takes the PDF path, so both "PDF" and ".pdf"
        // match; anything else shows the scrolling report.
        if (DocExtention.toLowerCase().contains("pdf"))
        {
            pdfView.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
            // NetworkUtils returning -1 is treated as offline: a toast is shown and no request
            // starts, so the chosen view stays empty.
            if(NetworkUtils.getConnectivityStatus(PatientTestResultActivity.this)==-1) {
                Toast.makeText(PatientTestResultActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
            }else{
                new GetTestViewResultPDF().execute();
            }
        }else{
            mScrollView.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.GONE);
            if(NetworkUtils.getConnectivityStatus(PatientTestResultActivity.this)==-1) {
                Toast.makeText(PatientTestResultActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
            }else{
                new GetTestViewResultRpt().execute();
            }
        }


    }

    /**
     * Fetches the document for TRDocID and passes the reply text to ConvertByteToPDF on the UI
     * thread.
     */
    public class GetTestViewResultPDF extends AsyncTask<Void, Void, Void>
    {
        /**
         * The credentials and the progress dialog are taken when the task is constructed on the UI
         * thread, before execute is called.
         */
        String UserName=SharedPreferenceUtils.getInstance().getLoginUser(PatientTestResultActivity.this);
        String Password=SharedPreferenceUtils.getInstance().getPassword(PatientTestResultActivity.this);
        CustomProgressBar mProgressDialog = new CustomProgressBar(PatientTestResultActivity.this, "");
        /**
         * doInBackground writes this field and onPostExecute reads it; it stays null when the call
         * throws, which skips the conversion.
         */
        SoapPrimitive soapPrimitive;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mProgressDialog.show();
            // The orientation lock taken here is released in onPostExecute, which reaches the
            // unlock on every path because its body catches all exceptions.
            Constant.lockScreenOrientation(PatientTestResultActivity.this);

        }

        @Override
        protected void onPostExecute(Void result1)
        {
            super.onPostExecute(result1);
            try
            {
                if(soapPrimitive!=null) {
                    String Data=soapPrimitive.toString();
                    // The reply's string form is the Base64 text of the archive that holds the
                    // PDF.
                    ConvertByteToPDF(Data,FileName);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(PatientTestResultActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // Runs off the UI thread; the endpoint comes from ServiceGenerator and the connect
            // timeout from Constant.
            HttpTransportSE transport = new HttpTransportSE(ServiceGenerator.GetTestViewResultPDF, Constant.ConnectTimeout);
            transport.debug = true;
            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildGetTestViewResultPDF(UserName, Password,TRDocID);
            try
            {
                // The first argument is the SOAPAction value that selects the service operation.
                transport.call("http://tempuri.org/GetTestViewResultPDF", envelope);
                // Get the SoapResult from the envelope body.
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            }  catch (IOException e) {
                // I/O and parse failures are only printed; the result field stays null and
                // onPostExecute treats that as no data.
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Fetches the structured report for PatID and TRDocID and fills the text views from it.
     */
    public class GetTestViewResultRpt extends AsyncTask<Void, Void, Void>
    {
        String UserName=SharedPreferenceUtils.getInstance().getLoginUser(PatientTestResultActivity.this);
        String Password=SharedPreferenceUtils.getInstance().getPassword(PatientTestResultActivity.this);
        CustomProgressBar mProgressDialog = new CustomProgressBar(PatientTestResultActivity.this, "");
        /**
         * Same hand-off as the PDF task: doInBackground sets it and onPostExecute skips all
         * parsing when it is null.
         */
        SoapObject soapObject;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(PatientTestResultActivity.this);
        }

        /**
         * Runs on the UI thread, so it can set view text directly.
         */
        @Override
        protected void onPostExecute(Void result1)
        {
            super.onPostExecute(result1);
            try
            {
                if(soapObject!=null) {
                    // The reply is a DataSet in diffgram form, with tables under diffgram and then
                    // NewDataSet; a diffgram with no children means no data, so the views keep
                    // their layout text.
                    SoapObject SoapArry5 = (SoapObject) soapObject.getProperty("diffgram");
                    int cnt = SoapArry5.getPropertyCount();
                    if (cnt > 0) {
                        SoapObject SoapArry8 = (SoapObject) SoapArry5.getProperty("NewDataSet");
                        // Tables are taken by position, not by name: index 3 holds the patient
                        // details, 0 the test result and 1 the facility address used for the
                        // footer. Index 2 is not read.
                        SoapObject ArryPatInfo = (SoapObject) SoapArry8.getProperty(3);

                        // ksoap2 renders an empty element as the text anyType{}, so that text is
                        // removed from each value so the field shows blank instead.
                        String Fname1=ArryPatInfo.getPropertyAsString("Fname1").replace("anyType{}","");
                        String Lname1=ArryPatInfo.getPropertyAsString("Lname1").replace("anyType{}","");
                        String Street=ArryPatInfo.getPropertyAsString("Street").replace("anyType{}","");
                        String citystatezip=ArryPatInfo.getPropertyAsString("citystatezip").replace("anyType{}","");
                        String PhoneH=ArryPatInfo.getPropertyAsString("PhoneH").replace("anyType{}","");
                        String Dob=ArryPatInfo.getPropertyAsString("Dob").replace("anyType{}","");
                        String DisID=ArryPatInfo.getPropertyAsString("DisID").replace("anyType{}","");
                        String Sex=ArryPatInfo.getPropertyAsString("Sex").replace("anyType{}","");
                        String Primaryphy=ArryPatInfo.getPropertyAsString("Primaryphy").replace("anyType{}","");


                        mPrimaryphy.setText(""+Primaryphy);
                        // Shown as last name then first name, so Lname1 "Doe" and Fname1 "John"
                        // give "Doe John".
                        mName.setText( Lname1 +" "+Fname1);
                        mStreet.setText(""+Street);
                        mCitystatezip.setText(""+citystatezip);
                        mPhoneH.setText(""+PhoneH);
                        mDob.setText(""+Dob);
                        mDisID.setText(""+DisID);
                        mSex.setText(""+Sex);



                        SoapObject TrInfo = (SoapObject) SoapArry8.getProperty(0);

                        String OrderingProviderFName=TrInfo.getPropertyAsString("OrderingProviderFName").replace("anyType{}","");
                        String OrderingProviderLName=TrInfo.getPropertyAsString("OrderingProviderLName").replace("anyType{}","");
                        String ResultStatus=TrInfo.getPropertyAsString("ResultStatus").replace("anyType{}","");
                        String ObservationDateTime=TrInfo.getPropertyAsString("ObservationDateTime").replace("anyType{}","");
                        String ObservResultStatus=TrInfo.getPropertyAsString("ObservResultStatus").replace("anyType{}","");
                        String SpecimenReceivedDateTime=TrInfo.getPropertyAsString("SpecimenReceivedDateTime").replace("anyType{}","");
                        String ResultsRptStatusChngDateTime=TrInfo.getPropertyAsString("ResultsRptStatusChngDateTime").replace("anyType{}","");
                        String SpecimenSourceNameOrCode=TrInfo.getPropertyAsString("SpecimenSourceNameOrCode").replace("anyType{}","");
                        String LOINCCode=TrInfo.getPropertyAsString("LOINCCode").replace("anyType{}","");
                        String ObservationIdentifierText=TrInfo.getPropertyAsString("ObservationIdentifierText").replace("anyType{}","");
                        String ObservationValueType=TrInfo.getPropertyAsString("ObservationValueType").replace("anyType{}","");
                        String Units=TrInfo.getPropertyAsString("Units").replace("anyType{}","");
                        String ReferencesRange=TrInfo.getPropertyAsString("ReferencesRange").replace("anyType{}","");
                        String SpecimenSourceSiteModifier=TrInfo.getPropertyAsString("SpecimenSourceSiteModifier").replace("anyType{}","");
                        String UniversalServiceIdentifier=TrInfo.getPropertyAsString("UniversalServiceIdentifier").replace("anyType{}","");
                        String AbnormalFlags=TrInfo.getPropertyAsString("AbnormalFlags").replace("anyType{}","");
                        // The abnormal flags are shown as received, with no code mapping.
                        mAbnormalFlags.setText(""+AbnormalFlags);



                        // These two fields may be absent from the record, so each is read only
                        // when present and otherwise stays empty.
                        String SpecimenSourceBodySite="";
                        if(TrInfo.hasProperty("SpecimenSourceBodySite"))
                        {
                            SpecimenSourceBodySite=TrInfo.getPropertyAsString("SpecimenSourceBodySite").replace("anyType{}","");
                        }
                        String AccessionNumber="";
                        if(TrInfo.hasProperty("AccessionNumber"))
                        {
                            AccessionNumber=TrInfo.getPropertyAsString("AccessionNumber").replace("anyType{}","");
                        }
                        mAccessionNumber.setText(""+AccessionNumber);
                        mProviderName.setText(OrderingProviderFName+" "+OrderingProviderLName);


                        // Codes are compared ignoring case, so "F" and "f" both give Final, and
                        // the extra toLowerCase does not change the outcome. A code outside this
                        // list, including an empty one, leaves the view's text unchanged.
                        if(ResultStatus.toLowerCase().equalsIgnoreCase("f"))
                        {
                            mOrdeResultStatus.setText(
                                    getString(R.string.Final));
                        }else if(ResultStatus.toLowerCase().equalsIgnoreCase("p"))
                        {
                            mOrdeResultStatus.setText(
                                    getString(R.string.Preliminary));
                        }else if(ResultStatus.toLowerCase().equalsIgnoreCase("x"))
                        {
                            mOrdeResultStatus.setText(
                                    getString(R.string.Canceled));
                        }else if(ResultStatus.toLowerCase().equalsIgnoreCase("c"))
                        {
                            mOrdeResultStatus.setText(
                                    getString(R.string.Corrected));
                        }else if(ResultStatus.toLowerCase().equalsIgnoreCase("a"))
                        {
                            mOrdeResultStatus.setText(
                                    getString(R.string.Somebutnotallresultsavailable));
                        }else if(ResultStatus.toLowerCase().equalsIgnoreCase("ca"))
                        {
                            mOrdeResultStatus.setText(
                                    getString(R.string.Orderwascanceled));
                        }else if(ResultStatus.toLowerCase().equalsIgnoreCase("dc"))
                        {
                            mOrdeResultStatus.setText(
                                    getString(R.string.Orderwasdiscontinued));
                        }else if(ResultStatus.toLowerCase().equalsIgnoreCase("er"))
                        {
                            mOrdeResultStatus.setText(
                                    getString(R.string.Errorordernotfound));
                        }else if(ResultStatus.toLowerCase().equalsIgnoreCase("hd"))
                        {
                            mOrdeResultStatus.setText(
                                    getString(R.string.Orderisonhold));
                        }else if(ResultStatus.toLowerCase().equalsIgnoreCase("ip"))
                        {
                            mOrdeResultStatus.setText(
                                    getString(R.string.Inprocessunspecified));
                        }else if(ResultStatus.toLowerCase().equalsIgnoreCase("rp"))
                        {
                            mOrdeResultStatus.setText(
                                    getString(R.string.Orderhasbeenreplaced));
                        }else if(ResultStatus.toLowerCase().equalsIgnoreCase("sc"))
                        {
                            mOrdeResultStatus.setText(
                                    getString(R.string.Inprocessscheduled));
                        }

                        // Lowercasing is needed because the tokenizer splits only on lowercase
                        // "t". The text before the first "t" is kept, dropping the time part of a
                        // value shaped like "yyyy-mm-ddThh:mm:ss". An empty value leaves the date
                        // unset.
                        ObservationDateTime=ObservationDateTime.toLowerCase();
                        StringTokenizer ObservationdateTime=new StringTokenizer(ObservationDateTime,"t");
                        if (ObservationdateTime.hasMoreTokens()) {
                            ObservationDateTime=ObservationdateTime.nextToken();

                            mObservationDate.setText(""+
                                    DateFormate.ParseReportddmmyyyy(ObservationDateTime));
                        }
                        mUniversalServiceIdentifier.setText(""+UniversalServiceIdentifier);

                        // Same matching as the order status, but with the observation code set;
                        // for example "r" maps to results stored but not yet verified.
                        if(ObservResultStatus.toLowerCase().equalsIgnoreCase("f"))
                        {
                            mObservResultStatus.setText(getString(R.string.Resultcompleteandverified));
                        }else if(ObservResultStatus.toLowerCase().equalsIgnoreCase("p"))
                        {
                            mObservResultStatus.setText(
                                    getString(R.string.Preliminaryresultfinalnotyetobtained));
                        }else if(ObservResultStatus.toLowerCase().equalsIgnoreCase("x"))
                        {
                            mObservResultStatus.setText(
                                    getString(R.string.ProcedurecannotbedoneResultcanceledduetoNonPerformance));

                        }
                        else if(ObservResultStatus.toLowerCase().equalsIgnoreCase("c"))
                        {
                            mObservResultStatus.setText(
                                    getString(R.string.CorrectedResult));

                        }
                        else if(ObservResultStatus.toLowerCase().equalsIgnoreCase("i"))
                        {
                            mObservResultStatus.setText(
                                    getString(R.string.Incomplete));

                        }
                        else if(ObservResultStatus.toLowerCase().equalsIgnoreCase("o"))
                        {
                            mObservResultStatus.setText(
                                    getString(R.string.Orderreceivedspecimennotyetreceived));

                        }
                        else if(ObservResultStatus.toLowerCase().equalsIgnoreCase("a"))
                        {
                            mObservResultStatus.setText(
                                    getString(R.string.Somebutnotallresultsavailable));

                        }
                        else if(ObservResultStatus.toLowerCase().equalsIgnoreCase("s"))
                        {
                            mObservResultStatus.setText(
                                    getString(R.string.Noresultsavailableprocedurescheduledbutnotdone));
                        }
                        else if(ObservResultStatus.toLowerCase().equalsIgnoreCase("r"))
                        {
                            mObservResultStatus.setText(
                                    getString(R.string.Resultsstorednotyetverified));

                        }
                        else if(ObservResultStatus.toLowerCase().equalsIgnoreCase("y"))
                        {
                            mObservResultStatus.setText(
                                    getString(R.string.NoorderonrecordforthistestUsedonlyonqueries));

                        }
                        else if(ObservResultStatus.toLowerCase().equalsIgnoreCase("z"))
                        {
                            mObservResultStatus.setText(
                                    getString(R.string.NorecordofthispatientUsedonlyonqueries));
                        }



                        // Same split as the observation date: only the part before the first "t"
                        // is formatted, and an empty value leaves the view unset.
                        SpecimenReceivedDateTime=SpecimenReceivedDateTime.toLowerCase();
                        StringTokenizer SpecimenReceivedDateTimeSt=new StringTokenizer(SpecimenReceivedDateTime,"t");
                        if (SpecimenReceivedDateTimeSt.hasMoreTokens()) {
                            SpecimenReceivedDateTime=SpecimenReceivedDateTimeSt.nextToken();
                            mSpecimenReceivedDateTime.setText(""+DateFormate.ParseReportddmmyyyy(SpecimenReceivedDateTime));
                        }

                        // Same split again, for the time the report status last changed.
                        ResultsRptStatusChngDateTime=ResultsRptStatusChngDateTime.toLowerCase();
                        StringTokenizer ResultsRptStatusChngDateTimeSt=new StringTokenizer(ResultsRptStatusChngDateTime,"t");
                        if (ResultsRptStatusChngDateTimeSt.hasMoreTokens()) {
                            ResultsRptStatusChngDateTime=ResultsRptStatusChngDateTimeSt.nextToken();
                            mResultsRptStatusChngDateTime.setText(""+DateFormate.ParseReportddmmyyyy(ResultsRptStatusChngDateTime));
                        }


                        // An empty specimen source shows the Not Applicable text rather than a
                        // blank.
                        if(SpecimenSourceNameOrCode.length()!=0) {
                            mSpecimenSourceNameOrCode.setText(""+SpecimenSourceNameOrCode);
                        }else {
                            mSpecimenSourceNameOrCode.setText(getString(R.string.NotApplicable));
                        }
                        // Modifier and body site are joined with a space when both exist, so
                        // "Left" and "Arm" give "Left Arm". Otherwise whichever one is present is
                        // shown, or Not Applicable when neither is.
                        if(SpecimenSourceSiteModifier.length()!=0&&SpecimenSourceBodySite.length()!=0)
                        {
                            mSpecimenObtained.setText(SpecimenSourceSiteModifier+" "+SpecimenSourceBodySite);
                        }else if(SpecimenSourceSiteModifier.length()!=0)
                        {
                            mSpecimenObtained.setText(""+SpecimenSourceSiteModifier);
                        }else if(SpecimenSourceBodySite.length()!=0) {
                            mSpecimenObtained.setText(""+SpecimenSourceBodySite);
                        }else{
                            mSpecimenObtained.setText(getString(R.string.NotApplicable));
                        }

                        mLOINCCode.setText(""+LOINCCode);
                        mObservationIdentifierText.setText(""+ObservationIdentifierText);
                        mObservationValueType.setText(""+ObservationValueType);
                        mUnits.setText(""+Units);
                        mReferencesRange.setText(""+ReferencesRange);


                        SoapObject TrFootAddress = (SoapObject) SoapArry8.getProperty(1);

                        String FacilityName=TrFootAddress.getPropertyAsString("FacilityName").replace("anyType{}","");
                        String StreetAddress=TrFootAddress.getPropertyAsString("StreetAddress").replace("anyType{}","");
                        String City=TrFootAddress.getPropertyAsString("City").replace("anyType{}","");
                        String StateOrProvince=TrFootAddress.getPropertyAsString("StateOrProvince").replace("anyType{}","");
                        String ZipOrPostalCode=TrFootAddress.getPropertyAsString("ZipOrPostalCode").replace("anyType{}","");
                        // The five address parts are joined with single spaces; an empty part
                        // still adds its space, so doubled gaps can appear.
                        mFooterAddress.setText(FacilityName+" "+StreetAddress+" "+City+" "+StateOrProvince+" "+ZipOrPostalCode);

                        // The created-on text is the device's current date and time when the
                        // report is drawn, not a value from the reply.
                        mCreatedon.setText(""+DateFormate.GetCurrentDateandTime());
                    }
                }

            }catch (Exception e){
                // A missing property or a wrong cast while walking the reply lands here; views
                // filled before the failure keep their values.
                e.printStackTrace();
            }
            // The dismiss and unlock run after the catch, so they happen whether or not parsing
            // succeeded.
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(PatientTestResultActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            HttpTransportSE transport = new HttpTransportSE(ServiceGenerator.GetTestViewResultRpt, Constant.ConnectTimeout);
            transport.debug = true;
            // This request carries PatID in addition to the credentials and TRDocID.
            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildGetTestViewResultRpt(UserName, Password,PatID,TRDocID);
            try
            {
                transport.call("http://tempuri.org/GetTestViewResultRpt", envelope);
                // Get the SoapResult from the envelope body.
                soapObject = (SoapObject) envelope.getResponse();
            }  catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Decodes the Base64 reply, saves it as an archive named after FileName, unzips it into the
     * same folder and shows the first matching PDF.
     */
    public void ConvertByteToPDF(String Encodebyte,String FileName) {
        try {

            // Fn is the part of FileName before the first dot, so "report.zip" gives "report". The
            // second nextToken only needs a dot to exist; a name with none throws
            // NoSuchElementException, which is caught below, so nothing is shown.
            StringTokenizer FileNameSt=new StringTokenizer(FileName,".");
            String Fn=FileNameSt.nextToken();
            FileNameSt.nextToken();

            // Same folder that DeleteDownloadedFile clears: the app name and then Download, under
            // the external cache directory.
            File mediaStorageDir = new File(getExternalCacheDir().getAbsolutePath()
                    + File.separator +getApplicationContext().getString(R.string.app_name)
                    + File.separator +"Download");
            // Files left from an earlier load, such as one cut short, are removed first.
            DeleteDownloadedFile();
            // The folder is recreated after the delete so the write below has a parent directory.
            mediaStorageDir.mkdirs();
            File path_temp=new File(mediaStorageDir.getAbsolutePath()+File.separator);

            // The archive is saved under Fn with no extension, for example Download/report.
            DownlodedFile= new File(path_temp,Fn);
            byte[] pdfbytes = Base64.decode(Encodebyte, Base64.DEFAULT);
            FileOutputStream os;
            // Passing false overwrites any existing file rather than appending to it.
            os = new FileOutputStream(DownlodedFile, false);
            try {
                os.write(pdfbytes);
                os.flush();
            } catch (IOException e) {
                // A failed write removes the partial file and rethrows to the outer catch, and the
                // finally block still closes the stream.
                DownlodedFile.delete();
                throw e;
            } finally {
                os.close();
            }

            // The PDF is shown only when unpackZip returns true; on false the folder may hold a
            // partial extraction until the next delete.
            boolean Unzip=unpackZip(DownlodedFile.getAbsolutePath());
            if(Unzip)
            {
                File f = new File(mediaStorageDir.getAbsolutePath());
                File[] files = f.listFiles();
                // The first name starting with this archive's name and ending in "pdf" wins, in
                // whatever order listFiles returns. The
                // archive itself has no extension, so it only matches if its name before the first
                // dot ends in "pdf".
                for (int i = 0; i < files.length; ++i) {
                    File file = files[i];
                    String path =mediaStorageDir.getAbsolutePath() + File.separator + file.getName();
                    File UnZip = new File(path);
                    // Because entryTarget appends the entry name straight onto the archive path,
                    // entry "report.pdf" from archive "report" is written as "reportreport.pdf".
                    // That name starts with Fn and ends in pdf, so it matches.
                    if(file.getName().startsWith(Fn) && path.endsWith("pdf")) {
                        // Only this first match is shown, because the loop breaks right after it.
                        pdfView.fromFile(UnZip).show();
                        break;
                    }
                }

            }



        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Extracts every entry of the archive at path and returns true only if the whole archive is
     * read without an IOException.
     */
    private boolean unpackZip(String path) {
        String _location = path;
        InputStream is = null;
        ZipInputStream zis = null;
        FileOutputStream fout = null;
        try {
            String filename;
            is = new FileInputStream(_location);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            // Each entry is copied in 1 KB chunks until read returns -1 at the end of the current
            // entry.
            byte[] buffer = new byte[1024];
            int count;

            while ((ze = zis.getNextEntry()) != null) {
                filename = ze.getName();
                // Need to create directories if not exists, or
                // it will generate an Exception...
                if (ze.isDirectory()) {
                    // A directory entry only creates its folder; no output stream is opened for
                    // it.
                    File fmd = entryTarget(_location, filename);
                    fmd.mkdirs();
                    continue;
                }
                // Each file entry gets its own stream, closed before the next entry is read, so
                // only one output file is open at a time.
                fout = new FileOutputStream(entryTarget(_location, filename));
                while ((count = zis.read(buffer)) != -1) {
                    fout.write(buffer, 0, count);
                }
                fout.close();
                zis.closeEntry();
            }
            // Closing the zip stream also closes the buffered and file streams it wraps.
            zis.close();
        } catch(IOException e) {
            e.printStackTrace();
            // On failure every stream opened so far is closed, ignoring close errors, and false is
            // returned; files already written stay on disk.
            closeQuietly(fout);
            closeQuietly(zis);
            closeQuietly(is);
            return false;
        }
        return true;
    }

    /**
     * Closes c when it is non-null and discards any IOException from close.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Builds an entry's output file by appending the entry name directly to the archive path, with
     * no separator, and rejects any result that falls outside the archive's folder.
     */
    private static File entryTarget(String location, String entryName) throws IOException {
        File target = new File(location + entryName);
        // baseDir is the canonical folder holding the archive; canonical paths resolve ".." and
        // symbolic links before the comparison.
        String baseDir = new File(location).getAbsoluteFile().getParentFile().getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The added separator keeps a sibling folder whose name merely begins with baseDir, such
        // as Download2 against Download, from passing. An entry "/../../x" from archive
        // Download/report resolves above Download and is refused.
        if (!targetPath.startsWith(baseDir + File.separator)) {
            // This IOException reaches unpackZip's catch, which closes its streams and returns
            // false.
            throw new IOException("Zip entry outside target directory: " + entryName);
        }
        return target;
    }



    /**
     * Clearing the folder here means the downloaded archive and the extracted PDF stay on disk
     * only until this screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Delete unzipped pdf after view
        DeleteDownloadedFile();
    }


/*Delete Downloaded File*/
    public void DeleteDownloadedFile()
    {

        // This path has to match the one built in ConvertByteToPDF, or the files written there
        // would not be removed.
        File mediaStorageDir = new File(getExternalCacheDir().getAbsolutePath()
                + File.separator +getApplicationContext().getString(R.string.app_name)
                + File.separator + "Download");

        // Nothing is deleted when the folder is missing or is a plain file.
        if (mediaStorageDir.exists()) {
            if (mediaStorageDir.isDirectory()) {
                deleteRecursive(mediaStorageDir);
            }
        }
    }

    /**
     * Deletes children before their parent, because File.delete removes a directory only when it
     * is empty; the results of delete are not checked.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        fileOrDirectory.delete();
    }
}
