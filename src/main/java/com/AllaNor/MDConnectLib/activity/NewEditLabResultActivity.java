/*
 * Lets a user create or edit a lab test order for a patient and save it through a SOAP service.
 * onCreate wires the form, fills the date fields with the current time and starts GetLabTestData.
 * Its onPostExecute sorts the returned rows into lab tests, insurance plans, order fields and
 * already ordered tests, then Uniq_Labname picks a lab and SetLabName lists that lab's tests under
 * group headers. Check boxes write into shared LabTestName objects, which the save action reads
 * back to build an XML test list for SaveTestOrder.
 */
package com.AllaNor.MDConnectLib.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.adapter.DialogAdapter;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.model.DialogModel;
import com.AllaNor.MDConnectLib.model.InsuranceDetail;
import com.AllaNor.MDConnectLib.model.LabTestName;
import com.AllaNor.MDConnectLib.model.TestOrderTransDetail;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.DateFormate;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Keeps form views, server data and picker state as activity fields, so the async tasks, dialogs
 * and adapter read and change them directly.
 */
public class NewEditLabResultActivity extends AppCompatActivity {

    public EditText mIndication,mInstruction,mInternalNote,mReportNote,mAddReport;
    public TextView mTestDate,mOrderDate,mPriority,mLabName,mPrimaryIns,mSecondaryIns,mGuarantor,mExpectedDate;
    public LinearLayout ll_LabName;
    /**
     * AppID, PatientId and testID come from the launching intent; testID starts at "0" and is sent
     * back on save. LabId and PriorityValue hold the codes of the chosen lab and priority, while
     * the text views show their names.
     */
    public String AppID = "",PatientId = "",testID = "0",LabId,PriorityValue;
    private Toolbar mToolbar;
    /**
     * Scratch pair for OpenPriorityDialog: name and code of the row last tapped, copied to the
     * form only on confirm. GetLabTestData also writes value while reading insurance rows.
     */
    String SelectedItem = "",value = "";
    /**
     * Distinct labs, one LabTestName per LabInterfaceID, filled by Uniq_Labname and listed in the
     * lab picker. Nothing removes entries, so it only grows with new lab IDs.
     */
    List<LabTestName> noRepeat = new ArrayList<>();
    RecyclerView rcy_labname;
    /**
     * labTestNames holds every test row from the server across all labs; labTestNames_short is the
     * subset for LabId, built by SetLabName, shown in the list and read on save. It stays null
     * until the first SetLabName call, which the save loop allows for.
     */
    public ArrayList<LabTestName> labTestNames = new ArrayList<>(),labTestNames_short;
    public ArrayList<InsuranceDetail> insuranceDetails = new ArrayList<>();
    /**
     * Tests already attached to the order being edited; SetLabName checks list entries whose
     * CTypeId matches one of these.
     */
    ArrayList<TestOrderTransDetail> testOrderTransDetails = new ArrayList<>();
    /**
     * SendToLab is the server's flag as text, and "true" makes SetLabName show the read-only
     * notice. The insurance IDs start at "0" and are sent as they are if no plan is chosen;
     * InsuranceItem and insurace are the scratch pair for OpenInsuranceDialog.
     */
    String SendToLab="false" ,InsuranceItem="",InsurancePrimaryId="0",InsuranceSecondaryId="0",insurace="";
    CheckBox mChkClientBill,mChkPSCordered,mChlSendtolab;
    /**
     * Set from the screen size class; true locks the activity to portrait.
     */
    public  Boolean IsPortrait = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_edit_lab_result);

        // Masking screenLayout keeps only the size class bits, which the switch compares with the
        // Configuration constants.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Only the large class leaves IsPortrait false; normal, small, extra large and any other
        // value lock the screen to portrait.
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                IsPortrait= false;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                IsPortrait = true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                IsPortrait = true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                IsPortrait = true;
                break;
            default:
                IsPortrait = true;
                break;
        }
        if(IsPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mToolbar =  findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);

        TextView txt_title = mToolbar.findViewById(R.id.txt_title);
        txt_title.setText(""+ getApplicationContext().getString(R.string.labresult));
        txt_title.setAllCaps(false);
        TextView txt_back = mToolbar.findViewById(R.id.txt_back);
        // Back closes this screen and opens LabResultActivity with the patient and appointment
        // IDs, packed in a nested Bundle under "bundle" with keys "PatientId" and "AppId", which
        // differ from the keys this activity reads.
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Bundle bundle = new Bundle();
                bundle.putString("PatientId", PatientId);
                bundle.putString("AppId",AppID);
                Intent goLabResult=new Intent(NewEditLabResultActivity.this,LabResultActivity.class);
                goLabResult.putExtra("bundle",bundle);
                startActivity(goLabResult);
            }
        });
        TextView txt_save = mToolbar.findViewById(R.id.txt_save);
        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Everything runs on the UI thread up to the SaveTestOrder call; a ParseException
                // from a date field or an IOException from the serializer is only printed, so
                // nothing is sent and no message appears.
                try {
                    String Username;
                    String Mypass;
                    String PhyID;

                    Username = SharedPreferenceUtils.getInstance().getLoginUser(NewEditLabResultActivity.this);
                    Mypass = SharedPreferenceUtils.getInstance().getPassword(NewEditLabResultActivity.this);
                    PhyID = SharedPreferenceUtils.getInstance().getPhysicianId(NewEditLabResultActivity.this);

                    String OrderDate,TestDate,ExpectedDate,LabName,strIndication,strAdditional,strInstruction,PatInternalNote,PatReportNote,CreatedFrom,PrimaryInsID,SecondaryInsID,GuarantorID,icdcodes;
                    Boolean SendToLab,ChkClientBillType,chkPSCOrdertype;
                    // Each date field holds text from DateTimeDialog or from the initial
                    // Rerult_screen value; ParseDate_mmddyy turns it into the string sent to the
                    // service and throws ParseException on text it cannot read.
                    OrderDate = DateFormate.ParseDate_mmddyy(mOrderDate.getText().toString().trim());
                    TestDate = DateFormate.ParseDate_mmddyy(mTestDate.getText().toString().trim());
                    ExpectedDate = DateFormate.ParseDate_mmddyy(mExpectedDate.getText().toString().trim());
                    LabName = mLabName.getText().toString().trim();
                    SendToLab = mChlSendtolab.isChecked();
                    strIndication = mIndication.getText().toString().trim();
                    strAdditional = "";
                    strInstruction = mInstruction.getText().toString().trim();
                    PatInternalNote = mInternalNote.getText().toString().trim();
                    PatReportNote = mReportNote.getText().toString().trim();
                    CreatedFrom = "Android";
                    ChkClientBillType = mChkClientBill.isChecked();
                    chkPSCOrdertype = mChkPSCordered.isChecked();

                    // Writes only the chosen tests, one TestData element each, with the test's
                    // CTypeId under LOINCID and its TestGroupID under GroupID. startDocument is
                    // never called, so no declaration or root element comes from the serializer.
                    XmlSerializer serializer = Xml.newSerializer();
                    StringWriter writer = new StringWriter();
                    serializer.setOutput(writer);

                    // The null check lets save run before any lab list was built; unchecked tests
                    // are skipped.
                    for(int i=0;labTestNames_short!=null && i<labTestNames_short.size();i++){
                        if(labTestNames_short.get(i).getChecked()){
                            serializer.startTag("", "TestData");
                            serializer.startTag("", "LOINCID");
                            serializer.text(labTestNames_short.get(i).getCTypeId().toString().trim());
                            serializer.endTag("", "LOINCID");

                            serializer.startTag("", "GroupID");
                            serializer.text(labTestNames_short.get(i).getTestGroupID().toString().trim());
                            serializer.endTag("", "GroupID");
                            serializer.endTag("", "TestData");

                        }
                    }
                    // endDocument flushes the serializer's output into the writer; when no test is
                    // checked nothing was written and the string is empty.
                    serializer.endDocument();
                    String StrCTypeID = writer.toString();
                    int routine= StrCTypeID.length();

                    // An empty string means no test is checked, so the validation dialog (flag 0)
                    // is shown instead of sending a request.
                    if(routine==0){
                        OpenDialog(0);
                    }else {

                    // Wraps the elements in a NewDataset root behind an XML declaration; with two
                    // checked tests the result is the declaration followed by NewDataset holding
                    // two TestData elements.
                    StrCTypeID="<?xml version=\"1.0\" encoding=\"utf-8\" ?><NewDataset>"+ StrCTypeID+"</NewDataset>";
                    PrimaryInsID = InsurancePrimaryId;
                    SecondaryInsID = InsuranceSecondaryId;
                    // Guarantor and ICD codes are sent as "0" and an empty string on every save.
                    GuarantorID = "0";
                    icdcodes = "";

                    // A status of -1 is treated as no connection: only a toast appears and the
                    // form stays as it is.
                    int status = NetworkUtils.getConnectivityStatus(NewEditLabResultActivity.this);

                    if (status == -1) {
                        Toast.makeText(NewEditLabResultActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                    } else {
                        // The current LabId and PriorityValue fields are passed, so the last
                        // confirmed lab and priority are what gets saved.
                        new SaveTestOrder(OrderDate, TestDate, ExpectedDate, LabName, LabId, PriorityValue, StrCTypeID, SendToLab, strIndication, strAdditional, strInstruction, PatInternalNote, PatReportNote, CreatedFrom,PrimaryInsID,SecondaryInsID,GuarantorID,icdcodes,testID,ChkClientBillType,chkPSCOrdertype).execute();
                    }
                }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });


        // Bundle.getString returns null for a missing key, so a bundle without "TestID" leaves
        // testID null instead of "0".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            AppID = bundle.getString("AppID");
            PatientId = bundle.getString("PatID");
            testID = bundle.getString("TestID");
        }
        mOrderDate = findViewById(R.id.edt_orderdate);
        mPriority = findViewById(R.id.edt_priority);
        mLabName = findViewById(R.id.edt_labname);
        mTestDate = findViewById(R.id.edt_testdate);
        mIndication = findViewById(R.id.edt_indication);
        mPrimaryIns = findViewById(R.id.edt_primaryins);
        mSecondaryIns = findViewById(R.id.edt_secondaryins);
        mGuarantor = findViewById(R.id.edt_guarantor);
        mExpectedDate  = findViewById(R.id.edt_exdrawdate);
        mInstruction =  findViewById(R.id.edt_instruction);
        mInternalNote =  findViewById(R.id.edt_internalnote);
        mReportNote =  findViewById(R.id.edt_reportnote);
        mAddReport =  findViewById(R.id.edt_addreport);
        mChlSendtolab =  findViewById(R.id.chk_sendtolab);
        mChkClientBill =  findViewById(R.id.chk_clientbill);
        mChkPSCordered = findViewById(R.id.chk_psc);
        ll_LabName = findViewById(R.id.ll_LabName);
        rcy_labname = findViewById(R.id.rcy_labname);

        // Vertical layout for the test check list; its adapter is attached later by SetLabName.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcy_labname.setLayoutManager(layoutManager);

        try {
            // All three dates start at the current time, formatted with the default locale
            // date-time format and converted by Rerult_screen; if that throws, the fields stay
            // empty.
            DateFormat df = DateFormat.getDateTimeInstance();
            String outputText = df.format(new Date());
            mOrderDate.setText(DateFormate.Rerult_screen(outputText.toString()));mTestDate.setText(DateFormate.Rerult_screen(outputText.toString()));mExpectedDate.setText(DateFormate.Rerult_screen(outputText.toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
            // Each date field opens the two-step picker, which overwrites only the field it was
            // opened for.
            mOrderDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DateTimeDialog(mOrderDate);
                }
            });

        mTestDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateTimeDialog(mTestDate);
            }
        });
        mExpectedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateTimeDialog(mExpectedDate);
            }
        });
        // A new order starts as Routine with code "R"; the list below pairs each label with the
        // code stored in PriorityValue.
        mPriority.setText("Routine");
        PriorityValue = "R";

        mPriority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<DialogModel> sample = new ArrayList<>();
                sample.add(new DialogModel("Routine","R"));
                sample.add(new DialogModel("Stat (Highest Priority)","S"));
                sample.add(new DialogModel("ASAP","A"));
                sample.add(new DialogModel("Preop","P"));
                sample.add(new DialogModel("Timing critical","T"));
                sample.add(new DialogModel("As needed","PRN"));
                sample.add(new DialogModel("Callback","C"));
                // Flag 0 makes the picker store the chosen code in PriorityValue.
                OpenPriorityDialog(mPriority,sample,0);
            }
        });

        // The lab picker lists noRepeat, which is empty until GetLabTestData has finished and
        // Uniq_Labname has run.
        mLabName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<DialogModel> sample = new ArrayList<>();
                for(int i=0;i<noRepeat.size();i++){
                    sample.add(new DialogModel(noRepeat.get(i).getLabInterfaceName(),noRepeat.get(i).getLabInterfaceID()));
                }

                // Flag 1 makes the picker store LabId and rebuild the test list for that lab.
                OpenPriorityDialog(mLabName,sample,1);
            }
        });

        // Form data is fetched once per onCreate; without a connection the lists stay empty and
        // the pickers show nothing.
        int status = NetworkUtils.getConnectivityStatus(this);
        if (status == -1) {
            Toast.makeText(this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
        }else {
            new GetLabTestData().execute();
        }

        mPrimaryIns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both insurance pickers list every plan returned for the patient, labelled by
                // company name and keyed by PatInsId.
                ArrayList<DialogModel> sample = new ArrayList<>();
                for(int i=0;i<insuranceDetails.size();i++){
                    sample.add(new DialogModel(insuranceDetails.get(i).getCompName(),insuranceDetails.get(i).getPatInsId()));
                }

                // Flag 0 writes InsurancePrimaryId; the secondary picker below passes 1 for
                // InsuranceSecondaryId.
                OpenInsuranceDialog(mPrimaryIns,sample,0);

            }
        });

        mSecondaryIns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<DialogModel> sample = new ArrayList<>();
                for(int i=0;i<insuranceDetails.size();i++){
                    sample.add(new DialogModel(insuranceDetails.get(i).getCompName(),insuranceDetails.get(i).getPatInsId()));
                }
                OpenInsuranceDialog(mSecondaryIns,sample,1);

            }
        });
    }

    /**
     * Shows a modal message chosen by flag: 0 asks for at least one test, 1 reports a saved order,
     * 2 says the order was already sent to the lab. With 0, OK just closes it; with 1 or 2 it
     * closes this screen and opens LabResultActivity the way the back action does. Any other flag
     * shows the layout's default text and OK does nothing.
     */
    public void OpenDialog(final Integer flag) {

        AlertDialog dialog = new AlertDialog.Builder(this).setView(R.layout.dialog).create();
        // Not cancelable, so the dialog closes only through OK.
        dialog.setCancelable(false);

        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // show comes before the lookups because an AlertDialog installs the view given to setView
        // only when it is first shown.
        dialog.show();

        Button ok = dialog.findViewById(R.id.ok);
        TextView header = dialog.findViewById(R.id.header);
        TextView message = dialog.findViewById(R.id.txt_jumpdate);

        if(flag==0){
            message.setText(getString(R.string.Pleaseselectatleastonelabtest));
        }

        if(flag==1){
            header.setText(getString(R.string.Success));
            message.setText(getString(R.string.TheordersavedSuccessfully));
            // Success and sent notices tint OK with the header color; flag 0 keeps the layout's
            // color.
            ok.setTextColor(getResources().getColor(R.color.header_background));
        }

        if(flag==2){
            header.setVisibility(View.GONE);
            message.setText("This Lab Order has been sent to lab. You can not edit this order");
            ok.setTextColor(getResources().getColor(R.color.header_background));
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(flag==0){
                    dialog.dismiss();
                }else if(flag==1||flag==2){
                    dialog.dismiss();
                    finish();
                    Bundle bundle = new Bundle();
                    bundle.putString("PatientId", PatientId);
                    bundle.putString("AppId",AppID);
                    Intent goLabResult=new Intent(NewEditLabResultActivity.this,LabResultActivity.class);
                    goLabResult.putExtra("bundle",bundle);
                    startActivity(goLabResult);

                }
            }
        });
    }

    /**
     * flag 0 sets PriorityValue, and flag 1 sets LabId and reloads the tests for that lab. The
     * choice lives in the shared SelectedItem and value fields, which start at the current choice,
     * so confirming without tapping a row keeps it.
     */
    public void OpenPriorityDialog(final TextView textView, final ArrayList<DialogModel> appointmentTypes,final Integer flag){
        // The label comes from the text view and the code from the matching field, so both hold
        // the current choice before any row is tapped.
        SelectedItem = textView.getText().toString();
        value = flag==0 ? PriorityValue : LabId;

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_listview);

        Resources res = getResources();

        // Find the ListView resource.
        final ListView listView = (ListView) dialog.findViewById(R.id.list);

        // DialogAdapter draws each DialogModel row; the same dialog layout also serves the
        // insurance picker.
        DialogAdapter adapter = new DialogAdapter(this, appointmentTypes, res);
        listView.setAdapter(adapter);

        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Button btn_confirm = dialog.findViewById(R.id.btn_confirm);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A tap records the row's name and code in SelectedItem and value; the last tap before
        // confirm wins.
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                CheckBox checkBox = listView.getAdapter().getView(position, null, null).findViewById(R.id.checkBox);

                if(checkBox.isChecked()){
                    checkBox.setChecked(false);
                }else{
                    checkBox.setChecked(true);
                }
                SelectedItem = appointmentTypes.get(position).getText().toString();
                value = appointmentTypes.get(position).getValue().toString();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text view takes the name and the field takes the code only on confirm;
                // cancel leaves both unchanged even though taps already changed SelectedItem and
                // value.
                textView.setText(SelectedItem);
                if(flag==0){
                    PriorityValue = value;
                }else if(flag==1){
                    LabId = value;
                    // SetLabName rebuilds the test list for the new lab and replaces the adapter.
                    SetLabName(LabId);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds the distinct lab list from labTestNames, then picks the current lab: the first lab
     * when LabInterfaceID is empty, otherwise the lab with that ID, compared without case. If no
     * lab matches or none exists, LabId keeps its prior value, which may be null. It ends with
     * SetLabName, so it must run after labTestNames is filled.
     */
    public void Uniq_Labname(String LabInterfaceID){
        boolean skip=true;
        //Loop to check duplication
        for(LabTestName objectOne:labTestNames){
            for (LabTestName objectTwo:noRepeat){
                if(objectTwo.getLabInterfaceID().equals(objectOne.getLabInterfaceID())){
                    skip = false;
                    break;
                }
            }
            //IF there's no duplication then add
            if(skip)
                noRepeat.add(objectOne);
            // Reset for the next test, because a match left skip false.
            skip = true;
        }
        if(noRepeat.size()>0) {
           // An empty ID means no order row supplied LabInterfaceID, so the first lab is taken.
           if(LabInterfaceID.equalsIgnoreCase("")){
               mLabName.setText(noRepeat.get(0).getLabInterfaceName());
               LabId = noRepeat.get(0).getLabInterfaceID();
           }else{
                for(int i=0;i<noRepeat.size();i++){
                    if(noRepeat.get(i).getLabInterfaceID().equalsIgnoreCase(LabInterfaceID)){
                        mLabName.setText(noRepeat.get(i).getLabInterfaceName());
                        LabId = noRepeat.get(i).getLabInterfaceID();
                    }
                }
            }
        }

        // LabId can be null here if no lab was found; equalsIgnoreCase(null) returns false, so
        // SetLabName then shows an empty list.
        SetLabName(LabId);
    }

    /**
     * Marks group headers across labTestNames, collects the tests of lab labid into
     * labTestNames_short, sets their checked state and shows them in a new LabNameAdapter. Header
     * and checked flags are written on the shared LabTestName objects, so they persist across lab
     * changes.
     */
    public void SetLabName(String labid){

        // Sorting by TestGroupID without case puts each group's tests next to each other, which
        // the header marking relies on; it reorders labTestNames itself.
        Collections.sort(labTestNames, new Comparator<LabTestName>() {
            public int compare(LabTestName o1, LabTestName o2) {
                return o1.getTestGroupID().compareToIgnoreCase(o2.getTestGroupID());
            }
        });

        // This local list hides the activity's noRepeat and holds the first test of each group
        // after sorting.
        List<LabTestName> noRepeat = new ArrayList<>();
        boolean skip=true;

        //Loop to check duplication
        for(LabTestName objectOne:labTestNames){
            for (LabTestName objectTwo:noRepeat){
                if(objectTwo.getTestGroupID().equals(objectOne.getTestGroupID())){
                    skip = false;
                    break;
                }
            }
            //IF there's no duplication then add
            if(skip)
                noRepeat.add(objectOne);
            skip = true;
        }

        // Identity comparison marks the first test of each group as a header. Only the pass with i
        // 0 clears flags, so every other test ends false; for groups A, A, B the flags come out
        // true, false, true.
        for(int i = 0;i<noRepeat.size();i++){
            for(int j = 0;j<labTestNames.size();j++){
                if(labTestNames.get(j) == noRepeat.get(i)){
                    labTestNames.get(j).setHeader(true);
                }else if(i == 0){
                    labTestNames.get(j).setHeader(false);
                }
            }
        }

        if(noRepeat.size()>0){
            // Looked up in the activity layout and set to the first group's name; rows use their
            // own view with the same ID.
            TextView textView35 = findViewById(R.id.textView35);
            textView35.setText(noRepeat.get(0).getTestGroupName());
        }

        // Rebuilt on each call, so the save loop reads the tests of the lab set last.
        labTestNames_short = new ArrayList<>();
        for(int k = 0;k<labTestNames.size();k++){
            if(labTestNames.get(k).getLabInterfaceID().equalsIgnoreCase(labid)){

                // When the order already has tests, those whose CTypeId matches are checked and
                // the rest keep their current flag; with none, every test of this lab is cleared.
                if(testOrderTransDetails.size()>0) {
                    for(int l=0;l<testOrderTransDetails.size();l++){
                        if(labTestNames.get(k).getCTypeId().equalsIgnoreCase(testOrderTransDetails.get(l).getCTypeId())){
                            labTestNames.get(k).setChecked(true);
                        }
                    }

                }else{
                    labTestNames.get(k).setChecked(false);
                }
                labTestNames_short.add(labTestNames.get(k));
            }
        }

        // A new adapter over the new list; notifyDataSetChanged right after setAdapter only
        // redraws it.
        LabNameAdapter adapter = new LabNameAdapter(labTestNames_short);
        rcy_labname.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // For an order already sent, the notice (flag 2) appears each time the list is rebuilt,
        // and its OK leaves the screen.
        if(SendToLab.toLowerCase().equalsIgnoreCase("true")){
            OpenDialog(2);
        }
    }
    /**
     * Shows one check box per test of the chosen lab, with a group header above each test marked
     * as header. mDateList is the very list passed in, labTestNames_short, so check changes reach
     * the save handler without copying.
     */
    public class LabNameAdapter extends RecyclerView.Adapter<LabNameAdapter.MyViewHolder> {

        public ArrayList<LabTestName> mDateList;
        int selected_position = 0;
        public Boolean IsPortrait;
        /**
         * Holds the row's check box and the header block with its title.
         */
        public  class MyViewHolder extends RecyclerView.ViewHolder {

            CheckBox checkBox;
            LinearLayout ll_header;
            TextView txt_Header;

            public MyViewHolder(View view) {
                super(view);
                checkBox = view.findViewById(R.id.checkBox1);
                ll_header = view.findViewById(R.id.ll_header);
                txt_Header = view.findViewById(R.id.textView35);
            }
        }

        public LabNameAdapter(ArrayList<LabTestName> dateList) {
            mDateList = dateList;
            this.IsPortrait = IsPortrait;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_labname, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            // The model object is shared with labTestNames and labTestNames_short, so a change
            // here is what save reads.
            final LabTestName dateModel = mDateList.get(position);

            // Header visibility is set on every bind because recycled rows keep whatever
            // visibility their previous item left.
            if(dateModel.getHeader()){
                holder.ll_header.setVisibility(View.VISIBLE);
                holder.txt_Header.setText(dateModel.getTestGroupName());
            }else{
                holder.ll_header.setVisibility(View.GONE);
            }

            holder.checkBox.setText(dateModel.getLONG_COMMON_NAME());
            // The old listener is removed before setChecked, otherwise a recycled row would write
            // this model's state into the item it showed before.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(dateModel.getChecked());
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Stores the new state in the model so it survives scrolling and is read on
                    // save.
                    dateModel.setChecked(isChecked);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDateList.size();
        }
    }

    /**
     * Same pattern as OpenPriorityDialog for insurance: flag 0 stores the confirmed PatInsId in
     * InsurancePrimaryId, flag 1 in InsuranceSecondaryId. The scratch pair starts at the current
     * label and ID, so confirming without a tap keeps the current plan.
     */
    public void OpenInsuranceDialog(final TextView textView, final ArrayList<DialogModel> appointmentTypes,final Integer flag){
        InsuranceItem = textView.getText().toString();
        insurace = flag==0 ? InsurancePrimaryId : InsuranceSecondaryId;

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_listview);

        Resources res = getResources();

        // Find the ListView resource.
        final ListView listView = (ListView) dialog.findViewById(R.id.list);

        DialogAdapter adapter = new DialogAdapter(this, appointmentTypes, res);
        listView.setAdapter(adapter);

        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Button btn_confirm = dialog.findViewById(R.id.btn_confirm);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A tap records the plan's company name and PatInsId; nothing is stored until confirm.
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                CheckBox checkBox = listView.getAdapter().getView(position, null, null).findViewById(R.id.checkBox);

                if(checkBox.isChecked()){
                    checkBox.setChecked(false);
                }else{
                    checkBox.setChecked(true);
                }
                InsuranceItem = appointmentTypes.get(position).getText().toString();
                insurace = appointmentTypes.get(position).getValue().toString();

            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm copies the scratch pair into the text view and the slot chosen by flag;
                // cancel leaves the slot unchanged.
                textView.setText(InsuranceItem);
                if(flag==0){
                    InsurancePrimaryId = insurace;
                }else if(flag==1){
                    InsuranceSecondaryId = insurace;
                }

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Pads one-digit values for the date text: 5 gives "05", 12 gives "12".
     */
    public String checkDigit(int number) {
        if(number<= 9)
            return "0"+ number;
        else
            return String.valueOf(number);
    }

    /**
     * Shows a date picker, then a time picker in the same dialog, and writes day/month/year
     * followed by 12-hour time into the given field. Cancel at either step leaves the field
     * unchanged.
     */
    public void DateTimeDialog(final TextView mTxtOrderDate){

        AlertDialog dialog = new AlertDialog.Builder(this).setView(R.layout.dateandtimedialog).create();
        dialog.show();

        Button cancel = dialog.findViewById(R.id.cancel);
        Button ok = dialog.findViewById(R.id.ok);

        final DatePicker datePicker = dialog.findViewById(R.id.date_picker);
        final TimePicker timePicker = dialog.findViewById(R.id.time_picker);

        // The dialog opens on the date step; the OK handler uses the date picker's visibility to
        // know which step it is on.
        datePicker.setVisibility(View.VISIBLE);
        timePicker.setVisibility(View.GONE);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // First press switches from the date picker to the time picker
                if (datePicker.isShown()) {
                    datePicker.setVisibility(View.GONE);
                    timePicker.setVisibility(View.VISIBLE);
                }
                else {
                    // DatePicker months start at 0, hence the +1; day 5 of month index 2 gives
                    // "05/03/" followed by the year.
                    int day = datePicker.getDayOfMonth();
                    int month = datePicker.getMonth() + 1;
                    int year = datePicker.getYear();
                    String date = checkDigit(day) + "/" + checkDigit(month) + "/" + year;
                    // The time picker reports hours 0 to 23, which updateTime turns into 12-hour
                    // text.
                    int hour = timePicker.getCurrentHour();
                    int min_int = timePicker.getCurrentMinute();
                    String time = updateTime(hour, min_int);
                    mTxtOrderDate.setText(date+" "+time);
                    dialog.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Converts a 24-hour time to 12-hour text with two-digit hour and minute: 0:05 gives "12:05
     * AM", 12:30 gives "12:30 PM", 13:30 gives "01:30 PM".
     */
    private String updateTime(int hours, int mins) {

        String timeSet = "";
        // Hours above 12 drop by 12 as PM, 0 becomes 12 AM, 12 stays 12 as PM, and 1 to 11 are AM.
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12)
            timeSet = "PM";
        else
            timeSet = "AM";

        String minutes = "";
        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);

        String hour = "";
        if (hours < 10)
            hour = "0" + hours;
        else
            hour = String.valueOf(hours);

        String aTime = hour + ":" + minutes + " " + timeSet;

        return aTime;
    }

    /**
     * Loads everything the form needs in one SOAP call for the user, appointment, patient and test
     * ID: lab tests, insurance plans, the order's own fields and its existing tests. Parsing runs
     * in onPostExecute on the UI thread because it sets views directly.
     */
    public class GetLabTestData extends AsyncTask<Void, Void, Void> {

        String UserName;
        /**
         * Set by doInBackground and read in onPostExecute; null marks a failed call.
         */
        SoapObject response;
        String Password;
        CustomProgressBar mProgressDialog;

        /**
         * Runs on the UI thread at construction: reads the stored credentials and replaces the
         * three lists with empty ones, so a new task never appends to old data.
         */
        public  GetLabTestData(){
            UserName = SharedPreferenceUtils.getInstance().getLoginUser(NewEditLabResultActivity.this);
            Password = SharedPreferenceUtils.getInstance().getPassword(NewEditLabResultActivity.this);
            mProgressDialog = new CustomProgressBar(NewEditLabResultActivity.this,"");
            labTestNames = new  ArrayList<>();
            testOrderTransDetails = new ArrayList<>();
            insuranceDetails = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            // Orientation handling through Constant brackets the request: locked here, unlocked in
            // onPostExecute.
            Constant.lockScreenOrientation(NewEditLabResultActivity.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(NewEditLabResultActivity.this);
            // A null response means the call failed or threw. The lists stay empty and a message
            // is shown.
            if(response!=null) {
                // The result is a diffgram whose NewDataSet child holds one SoapObject per row,
                // with row kinds mixed.
                SoapObject table = (SoapObject) response.getProperty("diffgram");

                try {
                    String value = "";
                    String LabInterfaceID = "";
                    // An empty diffgram skips the row loop, but the cleanup and Uniq_Labname below
                    // still run on empty lists.
                    if (table.getPropertyCount() > 0) {
                        SoapObject prop = (SoapObject) table.getProperty("NewDataSet");
                        for (int i = 0; i < prop.getPropertyCount(); i++) {

                            // Each row is sorted by the field it carries, and the checks are
                            // independent, so one row can feed more than one list: LabInterfaceID
                            // marks a lab test, PatInsId an insurance plan, ClientBillType the
                            // order's own fields, TestTransID an already ordered test.
                            SoapObject myresult = (SoapObject) prop.getProperty(i);
                            if(myresult.hasProperty("LabInterfaceID")) {

                                LabTestName labTestName = new LabTestName();

                                if (myresult.hasProperty("LabInterfaceID")) {
                                    // ksoap2 renders an empty element as "anyType{}", so that text
                                    // is removed from each value to leave an empty string.
                                    labTestName.setLabInterfaceID("" + myresult.getPropertyAsString("LabInterfaceID").replace("anyType{}", ""));
                                }if (myresult.hasProperty("LabInterfaceName")) {
                                    labTestName.setLabInterfaceName("" + myresult.getPropertyAsString("LabInterfaceName").replace("anyType{}", ""));
                                }if (myresult.hasProperty("OrderState")) {
                                    labTestName.setOrderState("" + myresult.getPropertyAsString("OrderState").replace("anyType{}", ""));
                                }if (myresult.hasProperty("TestGroupID")) {
                                    labTestName.setTestGroupID("" + myresult.getPropertyAsString("TestGroupID").replace("anyType{}", ""));
                                }if (myresult.hasProperty("TestGroupName")) {
                                    labTestName.setTestGroupName("" + myresult.getPropertyAsString("TestGroupName").replace("anyType{}", ""));
                                }if (myresult.hasProperty("OfficeID")) {
                                    labTestName.setOfficeID("" + myresult.getPropertyAsString("OfficeID").replace("anyType{}", ""));
                                }if (myresult.hasProperty("LOINC_NUM")) {
                                    labTestName.setLOINC_NUM("" + myresult.getPropertyAsString("LOINC_NUM").replace("anyType{}", ""));
                                }if (myresult.hasProperty("CTypeId")) {
                                    labTestName.setCTypeId("" + myresult.getPropertyAsString("CTypeId").replace("anyType{}", ""));
                                }if (myresult.hasProperty("CountQuestion")) {
                                    labTestName.setCountQuestion("" + myresult.getPropertyAsString("CountQuestion").replace("anyType{}", ""));
                                }if (myresult.hasProperty("LONG_COMMON_NAME_P")) {
                                    labTestName.setLONG_COMMON_NAME_P("" + myresult.getPropertyAsString("LONG_COMMON_NAME_P").replace("anyType{}", ""));
                                }if (myresult.hasProperty("LONG_COMMON_NAME")) {
                                    labTestName.setLONG_COMMON_NAME("" + myresult.getPropertyAsString("LONG_COMMON_NAME").replace("anyType{}", ""));
                                }
                                labTestNames.add(labTestName);
                            }

                            if(myresult.hasProperty("PatInsId")) {

                                InsuranceDetail insuranceDetail = new InsuranceDetail();
                                if(myresult.hasProperty("PatInsId")){
                                    insuranceDetail.setPatInsId(myresult.getPropertyAsString("PatInsId").replace("anyType{}",""));
                                }
                                if(myresult.hasProperty("CompName")){
                                    // Writes the activity's value field, the lab and priority
                                    // picker's scratch code, rather than the local value; the
                                    // picker resets it each time it opens.
                                    NewEditLabResultActivity.this.value = myresult.getPropertyAsString("CompName");
                                    NewEditLabResultActivity.this.value = NewEditLabResultActivity.this.value.replace("anyType{}","");
                                    insuranceDetail.setCompName(NewEditLabResultActivity.this.value);
                                }
                                if(myresult.hasProperty("CompID")){
                                    NewEditLabResultActivity.this.value = myresult.getPropertyAsString("CompID");
                                    NewEditLabResultActivity.this.value = NewEditLabResultActivity.this.value.replace("anyType{}","");
                                    insuranceDetail.setCompID(NewEditLabResultActivity.this.value);
                                }
                                if(myresult.hasProperty("PatId")){
                                    NewEditLabResultActivity.this.value = myresult.getPropertyAsString("PatId");
                                    NewEditLabResultActivity.this.value = NewEditLabResultActivity.this.value.replace("anyType{}","");
                                    insuranceDetail.setPatId(NewEditLabResultActivity.this.value);
                                }
                                insuranceDetails.add(insuranceDetail);
                            }

                            // Order fields fill the form directly: ClientBillType sets its check
                            // box, OrderText, Indication and the two notes set their text fields,
                            // and the insurance and lab IDs replace the stored choices.
                            if(myresult.hasProperty("ClientBillType")) {

                                if(myresult.hasProperty("TestID")){
                                    value = myresult.getPropertyAsString("TestID");
                                    value = value.replace("anyType{}","");
                                }
                                if(myresult.hasProperty("ClientBillType")) {
                                    value = myresult.getPropertyAsString("ClientBillType");
                                    value = value.replace("anyType{}", "");
                                    // The comparison ignores case, so "True" also checks the box;
                                    // any other text clears it.
                                    if(value.toLowerCase().equalsIgnoreCase("true")){
                                        mChkClientBill.setChecked(true);
                                    }else{
                                        mChkClientBill.setChecked(false);
                                    }
                                }
                                if(myresult.hasProperty("PSCOrderType")){
                                    value = myresult.getPropertyAsString("PSCOrderType");
                                    value = value.replace("anyType{}","");
                                }
                                // The order's secondary plan comes from "SecInsID" and its primary
                                // from "PatInsID" below; both are matched against insurance rows
                                // after the loop to set the labels.
                                if(myresult.hasProperty("SecInsID")){
                                    value = myresult.getPropertyAsString("SecInsID");
                                    value = value.replace("anyType{}","");
                                    InsuranceSecondaryId = value;
                                }
                                if(myresult.hasProperty("TestDate")){
                                    value = myresult.getPropertyAsString("TestDate");
                                    value = value.replace("anyType{}","");

                                }
                                if(myresult.hasProperty("OrderText")){
                                    value = myresult.getPropertyAsString("OrderText");
                                    value = value.replace("anyType{}","");
                                    mInstruction.setText(""+value);
                                }
                                if(myresult.hasProperty("OrderDateTime")){
                                    value = myresult.getPropertyAsString("OrderDateTime");
                                    value = value.replace("anyType{}","");

                                }
                                if(myresult.hasProperty("OrderBy")){
                                    value = myresult.getPropertyAsString("OrderBy");
                                    value = value.replace("anyType{}","");

                                }
                                if(myresult.hasProperty("AppID")){
                                    value = myresult.getPropertyAsString("AppID");
                                    value = value.replace("anyType{}","");

                                }
                                if(myresult.hasProperty("ICDCodes")){
                                    value = myresult.getPropertyAsString("ICDCodes");
                                    value = value.replace("anyType{}","");
                                }
                                if(myresult.hasProperty("Indication")){
                                    value = myresult.getPropertyAsString("Indication");
                                    value = value.replace("anyType{}","");
                                    mIndication.setText(""+value);
                                }
                                if(myresult.hasProperty("ExpectedDate")){
                                    value = myresult.getPropertyAsString("ExpectedDate");
                                    value = value.replace("anyType{}","");
                                }
                                if(myresult.hasProperty("AdditionalReport")){
                                    value = myresult.getPropertyAsString("AdditionalReport");
                                    value = value.replace("anyType{}","");
                                }
                                if(myresult.hasProperty("PhyID")){
                                    value = myresult.getPropertyAsString("PhyID");
                                    value = value.replace("anyType{}","");
                                }
                                if(myresult.hasProperty("SendToLab")){
                                    // Kept as text; SetLabName compares it with "true" to show the
                                    // read-only notice.
                                    SendToLab = myresult.getPropertyAsString("SendToLab");
                                    SendToLab = SendToLab.replace("anyType{}","");
                                }
                                if(myresult.hasProperty("LabInterfaceID")){
                                    // Kept in the local LabInterfaceID and handed to Uniq_Labname
                                    // after the loop to select this order's lab.
                                    LabInterfaceID = myresult.getPropertyAsString("LabInterfaceID");
                                    LabInterfaceID = LabInterfaceID.replace("anyType{}","");
                                }
                                if(myresult.hasProperty("PatInsID")){
                                    value = myresult.getPropertyAsString("PatInsID");
                                    value = value.replace("anyType{}","");
                                    InsurancePrimaryId = value;
                                }
                                if(myresult.hasProperty("Priority")){
                                    value = myresult.getPropertyAsString("Priority");
                                    value = value.replace("anyType{}","");
                                }
                                if(myresult.hasProperty("GuarantorID")){
                                    value = myresult.getPropertyAsString("GuarantorID");
                                    value = value.replace("anyType{}","");
                                }

                                if(myresult.hasProperty("PatientNote")) {
                                    value = myresult.getPropertyAsString("PatientNote");
                                    value = value.replace("anyType{}", "");
                                    mInternalNote.setText(""+value);
                                }
                                if(myresult.hasProperty("PatientNoteReport")) {
                                    value = myresult.getPropertyAsString("PatientNoteReport");
                                    value = value.replace("anyType{}", "");
                                    mReportNote.setText(""+value);
                                }

                            }

                            if(myresult.hasProperty("TestTransID")) {

                                // Existing tests keep their CTypeId, which SetLabName matches to
                                // pre-check tests in the list.
                                TestOrderTransDetail testOrderTransDetail = new TestOrderTransDetail();
                                if (myresult.hasProperty("TestTransID")) {
                                    testOrderTransDetail.setTestTransID("" + myresult.getPropertyAsString("TestTransID").replace("anyType{}", ""));

                                }
                                if (myresult.hasProperty("TestID")) {
                                    testOrderTransDetail.setTestID("" + myresult.getPropertyAsString("TestID").replace("anyType{}", ""));
                                }
                                if (myresult.hasProperty("CTypeId")) {
                                    testOrderTransDetail.setCTypeId("" + myresult.getPropertyAsString("CTypeId").replace("anyType{}", ""));
                                }
                                if (myresult.hasProperty("TestGroupID")) {
                                    testOrderTransDetail.setTestGroupID("" + myresult.getPropertyAsString("TestGroupID").replace("anyType{}", ""));
                                }
                                if (myresult.hasProperty("TestGroupName")) {
                                    testOrderTransDetail.setTestGroupName("" + myresult.getPropertyAsString("TestGroupName").replace("anyType{}", ""));
                                }
                                if (myresult.hasProperty("COMPONENT")) {
                                    testOrderTransDetail.setCOMPONENT("" + myresult.getPropertyAsString("COMPONENT").replace("anyType{}", ""));
                                }
                                if (myresult.hasProperty("LONG_COMMON_NAME")) {
                                    testOrderTransDetail.setLONG_COMMON_NAME("" + myresult.getPropertyAsString("LONG_COMMON_NAME").replace("anyType{}", ""));
                                }
                                if (myresult.hasProperty("LOINC_NUM")) {
                                    testOrderTransDetail.setLOINC_NUM("" + myresult.getPropertyAsString("LOINC_NUM").replace("anyType{}", ""));
                                }
                                if (myresult.hasProperty("ClinicalInfo")) {
                                    testOrderTransDetail.setClinicalInfo("" + myresult.getPropertyAsString("ClinicalInfo").replace("anyType{}", ""));
                                }
                                if (myresult.hasProperty("NTENote")) {
                                    testOrderTransDetail.setNTENote("" + myresult.getPropertyAsString("NTENote").replace("anyType{}", ""));
                                }
                                if (myresult.hasProperty("NTENoteReport")) {
                                    testOrderTransDetail.setNTENoteReport( myresult.getPropertyAsString("NTENoteReport").replace("anyType{}", ""));
                                }
                                if (myresult.hasProperty("Source")) {
                                    testOrderTransDetail.setSource("" + myresult.getPropertyAsString("Source").replace("anyType{}", ""));
                                }
                                testOrderTransDetails.add(testOrderTransDetail);
                            }
                        }
                    }
                    // Removes tests with a null TestGroupID so the group sort can compare every
                    // entry; x-- revisits the index the next element shifted into.
                    for(int x=0;x<labTestNames.size();x++){
                        if(labTestNames.get(x).getTestGroupID()==null){
                            labTestNames.remove(x);
                            x--;
                        }
                    }
                    // Labels follow the stored IDs; if several plans share an ID the last match
                    // wins, and an unmatched ID leaves the label as it was.
                    for(int y=0;y<insuranceDetails.size();y++){
                        if(insuranceDetails.get(y).getPatInsId().equalsIgnoreCase(InsurancePrimaryId)){
                            mPrimaryIns.setText(insuranceDetails.get(y).getCompName());
                        }
                    }
                    for(int z=0;z<insuranceDetails.size();z++){
                        if(insuranceDetails.get(z).getPatInsId().equalsIgnoreCase(InsuranceSecondaryId)){
                            mSecondaryIns.setText(insuranceDetails.get(z).getCompName());
                        }
                    }
                    // Runs after all lists are filled, since it builds the lab list and then the
                    // test list from them.
                    Uniq_Labname(LabInterfaceID);

                }catch (Exception e){
                    // Any exception while parsing stops the rest, so later rows and the lab
                    // selection are skipped; it is only printed.
                    e.printStackTrace();
                }
            } else {
                // A null response from doInBackground gets a retry message and no data is loaded.
                Toast.makeText(NewEditLabResultActivity.this, getString(R.string.PleaseTryagain), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // SOAPRequest builds the envelope from the credentials and intent IDs; the transport
            // takes its address from ServiceGenerator and its connect timeout from Constant.
            final SoapSerializationEnvelope env = SOAPRequest.getInstance().buildGetLabTestData(UserName,Password,AppID,PatientId,testID);
            final HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceGenerator.GetLabTestData, Constant.ConnectTimeout);
            // With debug on, ksoap2 keeps the raw request and response text on the transport
            // object.
            androidHttpTransport.debug = true;

            try {
                // The first argument is the SOAP action; an IOException or XmlPullParserException
                // is printed and leaves response null.
                androidHttpTransport.call("http://tempuri.org/GetLabTestData", env);
                response = (SoapObject) env.getResponse();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Sends one order save through SOAP using values captured on the UI thread, then shows a
     * success dialog or a retry message. Every form value is fixed at construction, so edits made
     * while the request runs are not sent.
     */
    public class SaveTestOrder extends AsyncTask<Void, Void, Void> {

        /**
         * These fields hide the activity's LabId, PriorityValue, testID and SendToLab, so the task
         * sends the values it was built with.
         */
        public String OrderDate,TestDate,ExpectedDate,LabName,LabId,PriorityValue,StrCTypeID,strIndication,strAdditional,strInstruction,PatInternalNote,PatReportNote,CreatedFrom,PrimaryInsID,SecondaryInsID,GuarantorID,icdcodes,testID;
        public String Username;
        public String Mypass;
        public String PhyID;
        public Boolean SendToLab,ChkClientBillType,chkPSCOrdertype;
        /**
         * Stays null if the call fails.
         */
        SoapPrimitive response;
        CustomProgressBar mProgressDialog;

        public SaveTestOrder(String orderDate,String testDate,String expectedDate,String labName,String labid,String priorityValue,String strCTypeID,Boolean sendToLab,String strindication,String stradditional,String strinstruction,String patInternalNote,String patReportNote,String createdfrom,String primaryInsID,String secondaryInsID,String guarantorID,String icdcode,String testid,Boolean chkClientBillType,Boolean chkPSCordertype){
            this.OrderDate=orderDate;
            this.TestDate=testDate;
            this.ExpectedDate = expectedDate;
            this.LabName = labName;
            this.LabId = labid;
            this.PriorityValue = priorityValue;
            this.StrCTypeID = strCTypeID;
            this.SendToLab = sendToLab;
            this.strIndication = strindication;
            this.strAdditional = stradditional;
            this.strInstruction = strinstruction;
            this.PatInternalNote = patInternalNote;
            this.PatReportNote = patReportNote;
            this.CreatedFrom = createdfrom;
            this.PrimaryInsID = primaryInsID;
            this.SecondaryInsID = secondaryInsID;
            this.GuarantorID = guarantorID;
            this.icdcodes = icdcode;
            this.testID = testid;
            this.ChkClientBillType = chkClientBillType;
            this.chkPSCOrdertype = chkPSCordertype;
            // Credentials and physician ID are read from SharedPreferenceUtils here on the UI
            // thread, not taken from the caller.
            this.Username = SharedPreferenceUtils.getInstance().getLoginUser(NewEditLabResultActivity.this);
            this.Mypass = SharedPreferenceUtils.getInstance().getPassword(NewEditLabResultActivity.this);
            this.PhyID = SharedPreferenceUtils.getInstance().getPhysicianId(NewEditLabResultActivity.this);
            mProgressDialog = new CustomProgressBar(NewEditLabResultActivity.this,"");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(NewEditLabResultActivity.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(NewEditLabResultActivity.this);

            // A null response becomes an empty string so the comparison below never calls a method
            // on null.
            final String responseData = response == null ? "" : response.toString();

            // The service reports failure as the text "Generate exception"; that or a missing
            // response shows the retry toast and keeps the form open.
            if (response == null || responseData.equalsIgnoreCase("Generate exception")) {
                Toast.makeText(NewEditLabResultActivity.this, getString(R.string.PleaseTryagain), Toast.LENGTH_SHORT).show();
            } else {
                // On success the server's reply is appended to the toast text, and the success
                // dialog (flag 1) then leads back to the results screen.
                Toast.makeText(NewEditLabResultActivity.this, getString(R.string.TheordersavedSuccessfully) + responseData, Toast.LENGTH_SHORT).show();

                OpenDialog(1);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // AppID and PatientId are read from the activity on the worker thread at call time;
            // all other values come from this task's fields.
            final SoapSerializationEnvelope env = SOAPRequest.getInstance().buildSaveTestOrder(Username,Mypass,AppID,PatientId,PhyID,OrderDate,TestDate,ExpectedDate,LabName,LabId,PriorityValue,StrCTypeID,SendToLab,strIndication,strAdditional,strInstruction,PatInternalNote,PatReportNote,CreatedFrom,PrimaryInsID,SecondaryInsID,GuarantorID,icdcodes,testID,ChkClientBillType,chkPSCOrdertype);
            final HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceGenerator.SaveTestOrder, Constant.ConnectTimeout);
            androidHttpTransport.debug = true;

            try {
                androidHttpTransport.call("http://tempuri.org/SaveTestOrder", env);
                // The reply is a single value read as a SoapPrimitive; transport or parse errors
                // leave response null, which onPostExecute treats as failure.
                response = (SoapPrimitive) env.getResponse();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            return null;
        }
    }
}
