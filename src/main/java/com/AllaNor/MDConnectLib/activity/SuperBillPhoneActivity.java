/*
 * Loads the superbill codes for one appointment from a SOAP service, shows them in three tabs
 * (CPT, ICD, HCPCS) and sends the checked codes back. onCreate reads the appointment id from the
 * intent, builds the toolbar and tabs, and starts GetSuperBillDetail if a connection exists. Each
 * load task clears the six shared public lists, calls the service on a background thread, then in
 * onPostExecute fills the lists from the response rows and attaches a PagerAdapter. The Sync
 * button runs the same flow against a force-sync endpoint. Save is allowed only after a load
 * succeeded; it serializes the checked nodes to XML and posts them with SaveSuperBillDetail.
 */
package com.AllaNor.MDConnectLib.activity;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.fragment.CPTCodesFragment;
import com.AllaNor.MDConnectLib.fragment.HCPCSCodeFragment;
import com.AllaNor.MDConnectLib.fragment.ICDCodesFragment;
import com.AllaNor.MDConnectLib.model.CPTGroup_SuperBill;
import com.AllaNor.MDConnectLib.model.CPTNode_SuperBill;
import com.AllaNor.MDConnectLib.model.HCPCSGroup_SuperBill;
import com.AllaNor.MDConnectLib.model.HCPCSNode_SuperBill;
import com.AllaNor.MDConnectLib.model.ICDGroup_SuperBill;
import com.AllaNor.MDConnectLib.model.ICDNode_SuperBill;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SuperBillPhoneActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * The six lists are the state shared by the load tasks and the XML builders. Each load task
     * clears them in its constructor and refills them in onPostExecute, both on the calling
     * thread, so they are not written from the background thread.
     */
    public ArrayList<CPTNode_SuperBill> mCptNodes = new ArrayList<>();
    public ArrayList<ICDNode_SuperBill> mIcdNodes = new ArrayList<>();
    public ArrayList<CPTGroup_SuperBill> mCptGroups = new ArrayList<>();
    public ArrayList<ICDGroup_SuperBill> mIcdGroups = new ArrayList<>();
    public ArrayList<HCPCSGroup_SuperBill> mHCPCSGroups = new ArrayList<>();
    public ArrayList<HCPCSNode_SuperBill> mHCPCSNodes = new ArrayList<>();

    /**
     * Appointment id taken from the intent extras and passed to all three SOAP requests; it stays
     * null when the intent has no extras.
     */
    public String AppId;
    /**
     * Starts as an empty string, but becomes null if extras exist without an "AppStatus" key,
     * because Bundle.getString returns null for a missing key.
     */
    public String AppStatus = "";
    Button btn_save, btn_sync;
    /**
     * Gate for the Save button. It becomes true only when a load task gets a non-null response,
     * and the force-sync task sets it back to false as soon as it is constructed.
     */
    private boolean mLoaded = false;
    private Toolbar mToolbar;
    Button mBtnmyRecord;
    /**
     * Records which orientation was requested in onCreate, derived from the portrait_only resource
     * flag.
     */
    public Boolean IsPortrait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_bill);

        // The resource flag picks a fixed orientation: true locks the screen to portrait, false
        // locks it to landscape.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            IsPortrait = true;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            IsPortrait = false;
        }

        // Extras are optional. Without them AppId stays null and AppStatus keeps its empty
        // default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            AppId = bundle.getString("AppId");
            AppStatus = bundle.getString("AppStatus");
        }

        // Toolbar
        mToolbar = (Toolbar) findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);

        TextView txt_title = (TextView) mToolbar.findViewById(R.id.txt_title);
        txt_title.setText(getString(R.string.SuperBill));
        txt_title.setAllCaps(true);

        TextView txt_Back = (TextView) mToolbar.findViewById(R.id.txt_back);
        txt_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tab order must match PagerAdapter.getItem: position 0 is CPT, 1 is ICD and 2 is HCPCS.
        // The tab count, 3, also becomes the adapter's page count.
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        tabLayout.addTab(tabLayout.newTab().setText("CPT Codes"));
        tabLayout.addTab(tabLayout.newTab().setText("ICD Codes"));
        tabLayout.addTab(tabLayout.newTab().setText("HCPCS Codes"));


        viewPager = (ViewPager)findViewById(R.id.pager);
        // This listener only moves the pager when a tab is picked. The reverse link, from page
        // swipe to tab, is added only when a load task attaches the adapter.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // A status of -1 means no connection. In that case no load runs, so the pager gets no
        // adapter, mLoaded stays false and Save shows the failure toast.
        if (NetworkUtils.getConnectivityStatus(SuperBillPhoneActivity.this) == -1) {
            Toast.makeText(SuperBillPhoneActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
        } else {
            new GetSuperBillDetail().execute();
        }

        // Sync runs without a connectivity check. It clears the lists and reloads everything from
        // the force-sync endpoint.
        btn_sync = (Button) findViewById(R.id.btn_sync);
        btn_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //If "Sync" Button click then force-sync and reload the data
                new GetSuperBillForcetoSync().execute();
            }
        });

        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks saving before data has loaded. Otherwise an empty or partly cleared set
                // of lists could be sent as the whole superbill.
                if (!mLoaded) {
                    Toast.makeText(SuperBillPhoneActivity.this, getString(R.string.UnsuccessfullysavedataTryagain), Toast.LENGTH_SHORT).show();
                    return;
                }

                //IF "Save" Button used then Save or Update "SuperBill" App Information.
                String SuperBillDetail = ICD_XML() + CPT_XML() + HCPCS_XML();
                // The fragments have no root of their own, so they are wrapped in a single
                // NewDataset element. For example, one checked ICD node with code "A" and one
                // checked CPT node with concept "B" give
                // <NewDataset><ICDNode><Code>A</Code></ICDNode><CPTNode><ConceptID>B</ConceptID></CPTNode></NewDataset>
                // after the declaration.
                SuperBillDetail = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><NewDataset>" + SuperBillDetail + "</NewDataset>";

                Log.i("System out","" + SuperBillDetail);
                // The XML string is captured by the task's constructor before execute, so later
                // changes to the lists do not affect this save.
                new SaveSuperBillDetail(SuperBillDetail).execute();
            }
        });


    }

    //ICD-CODE XML
    public String ICD_XML() {

        // Builds an XML fragment with one ICDNode per checked node, carrying only its Code.
        // startDocument is never called, so no declaration is written. endDocument closes any open
        // tags and flushes to the writer. An empty list, or no checked nodes, yields "". An
        // IOException also yields "", which silently drops the ICD section.
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);

            for (int i = 0; i < SuperBillPhoneActivity.this.mIcdNodes.size(); i++) {

                // A node counts as checked only when its Check value equals "1", ignoring case.
                // This is the raw string read from the service's Check attribute, and any other
                // value leaves the node out.
                if (SuperBillPhoneActivity.this.mIcdNodes.get(i).getCheck().equalsIgnoreCase("1")) {
                    xmlSerializer.startTag("", "ICDNode");

                    xmlSerializer.startTag("", "Code");
                    // XmlSerializer.text escapes markup characters, so a code containing '<' or
                    // '&' stays well-formed inside the Code element.
                    xmlSerializer.text(SuperBillPhoneActivity.this.mIcdNodes.get(i).getCode());
                    xmlSerializer.endTag("", "Code");

                    xmlSerializer.endTag("", "ICDNode");
                }
            }

            xmlSerializer.endDocument();

            return writer.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

    }

    //CPT-CODE XML
    public String CPT_XML() {

        // Same pattern as ICD_XML, except each checked CPT node is sent by its ConceptID rather
        // than by its CPTID or CPT text. Failure again yields "".
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);

            for (int i = 0; i < mCptNodes.size(); i++) {

                if (mCptNodes.get(i).getCheck().equalsIgnoreCase("1")) {
                    xmlSerializer.startTag("", "CPTNode");

                    xmlSerializer.startTag("", "ConceptID");
                    xmlSerializer.text(mCptNodes.get(i).getConceptID());
                    xmlSerializer.endTag("", "ConceptID");

                    xmlSerializer.endTag("", "CPTNode");
                }
            }

            xmlSerializer.endDocument();

            return writer.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

    }

    //HCPCS-CODE XML
    public String HCPCS_XML() {

        // Same pattern as the other builders. Each checked HCPCS node is sent by its HCPCSCode
        // inside an HCPCSNode element, and failure yields "".
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);

            for (int i = 0; i < mHCPCSNodes.size(); i++) {

                if (mHCPCSNodes.get(i).getCheck().equalsIgnoreCase("1")) {
                    xmlSerializer.startTag("", "HCPCSNode");

                    xmlSerializer.startTag("", "HCPCSCode");
                    xmlSerializer.text(mHCPCSNodes.get(i).getHCPCSCode());
                    xmlSerializer.endTag("", "HCPCSCode");

                    xmlSerializer.endTag("", "HCPCSNode");
                }
            }

            xmlSerializer.endDocument();

            return writer.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

    }

    //GET SUPER BILL DETAIL REST AND LOAD THE DATA IN VIEW.
    public class GetSuperBillDetail extends AsyncTask<Void, Void, Void> {

        /**
         * Credentials are read once when the task is built. soapObject holds the response from the
         * background thread, and onPostExecute reads it afterwards.
         */
        String UserName, Password;
        CustomProgressBar mProgressDialog;
        SoapObject soapObject;

        /**
         * Clearing happens here, on the thread that creates the task, before the request starts.
         * Rows from an earlier load are dropped even if this request later fails.
         */
        public GetSuperBillDetail() {
            super();

            mCptNodes.clear();
            mIcdNodes.clear();
            mCptGroups.clear();
            mIcdGroups.clear();
            mHCPCSGroups.clear();
            mHCPCSNodes.clear();

            this.UserName = SharedPreferenceUtils.getInstance().getLoginUser(SuperBillPhoneActivity.this);
            this.Password = SharedPreferenceUtils.getInstance().getPassword(SuperBillPhoneActivity.this);

            mProgressDialog = new CustomProgressBar(SuperBillPhoneActivity.this, "");
        }

        /**
         * Orientation is locked while the dialog shows so that a rotation does not recreate the
         * activity mid-request. onPostExecute unlocks it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(SuperBillPhoneActivity.this);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(SuperBillPhoneActivity.this);

            // soapObject is null when the call threw. The lists then stay empty and mLoaded keeps
            // its value, but the adapter below is still attached.
            if (soapObject != null) {
                mLoaded = true;

                // Rows are read from diffgram/CodeDetail. Only the CodeDetail lookup is checked
                // first. A response without CodeDetail leaves all lists empty while mLoaded is
                // already true.
                SoapObject diffgram1 = (SoapObject) soapObject.getProperty("diffgram");
                if (diffgram1.hasProperty("CodeDetail")) {

                    SoapObject CodeDetail = (SoapObject) diffgram1.getProperty("CodeDetail");

                    // Each child of CodeDetail is one row, and its kind is found from which id
                    // attribute it carries. The six checks are independent ifs, not else-ifs. So a
                    // row with both CPTGroupID and CPTID, for example, adds one entry to
                    // mCptGroups and one to mCptNodes.
                    for (int i = 0; i < CodeDetail.getPropertyCount(); i++) {

                        SoapObject tableCode = (SoapObject) CodeDetail.getProperty(i);

                        // Group rows carry the id, the name and, for CPT only, a GroupOrder value.
                        // The value is stored as the raw string.
                        if (tableCode.hasAttribute("CPTGroupID")) {
                            CPTGroup_SuperBill group = new CPTGroup_SuperBill();
                            group.setCPTGroupID(tableCode.getAttributeAsString("CPTGroupID"));
                            group.setCPTGroupName(tableCode.getAttributeAsString("CPTGroupName"));
                            group.setGroupOrder(tableCode.getAttributeAsString("GroupOrder"));

                            mCptGroups.add(group);
                        }
                        // Node rows keep their group name and their Check flag. The flag is the
                        // value the XML builders later compare with "1" to decide what to save.
                        if (tableCode.hasAttribute("CPTID")) {
                            CPTNode_SuperBill group = new CPTNode_SuperBill();
                            group.setCPTID(tableCode.getAttributeAsString("CPTID"));
                            group.setCheck(tableCode.getAttributeAsString("Check"));
                            group.setCPTGroupName(tableCode.getAttributeAsString("CPTGroupName"));
                            group.setConceptID(tableCode.getAttributeAsString("ConceptID"));
                            group.setCPT(tableCode.getAttributeAsString("CPT"));
                            Log.i("System out","Test: "+ tableCode.getAttributeAsString("CPTID") + " : " + tableCode.getAttributeAsString("CPT"));

                            mCptNodes.add(group);
                        }
                        if (tableCode.hasAttribute("ICDGroupID")) {
                            ICDGroup_SuperBill group = new ICDGroup_SuperBill();
                            group.setICDGroupID(tableCode.getAttributeAsString("ICDGroupID"));
                            group.setICDGroupName(tableCode.getAttributeAsString("ICDGroupName"));

                            mIcdGroups.add(group);
                        }
                        if (tableCode.hasAttribute("ICDID")) {
                            ICDNode_SuperBill group = new ICDNode_SuperBill();
                            group.setICDID(tableCode.getAttributeAsString("ICDID"));
                            group.setCheck(tableCode.getAttributeAsString("Check"));
                            group.setICDGroupName(tableCode.getAttributeAsString("ICDGroupName"));
                            group.setCode(tableCode.getAttributeAsString("Code"));
                            group.setICD(tableCode.getAttributeAsString("ICD"));

                            mIcdNodes.add(group);
                        }
                        // HCPCS group id and name go through setters spelled HSPCS. Those setters
                        // are the ones the model class exposes.
                        if (tableCode.hasAttribute("HCPCSGroupID")) {
                            HCPCSGroup_SuperBill groupHCPCS = new HCPCSGroup_SuperBill();
                            groupHCPCS.setHSPCSGroupID(tableCode.getAttributeAsString("HCPCSGroupID"));
                            groupHCPCS.setHSPCSGroupName(tableCode.getAttributeAsString("HCPCSGroupName"));

                            mHCPCSGroups.add(groupHCPCS);
                        }
                        if (tableCode.hasAttribute("HCPCSID")) {
                            HCPCSNode_SuperBill groupHCPCS = new HCPCSNode_SuperBill();
                            groupHCPCS.setHCPCSID(tableCode.getAttributeAsString("HCPCSID"));
                            groupHCPCS.setCheck(tableCode.getAttributeAsString("Check"));
                            groupHCPCS.setHCPCSGroupName(tableCode.getAttributeAsString("HCPCSGroupName"));
                            groupHCPCS.setHCPCSCode(tableCode.getAttributeAsString("HCPCSCode"));
                            groupHCPCS.setHCPCS(tableCode.getAttributeAsString("HCPCS"));

                            mHCPCSNodes.add(groupHCPCS);
                        }

                    }

                }
            }

            // The adapter is attached after parsing, so the tab fragments are created only once
            // the lists are filled. A new adapter and another page-change listener are added on
            // every load.
            PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The endpoint URL comes from ServiceGenerator and the timeout from Constant. With
            // debug on, ksoap2 keeps the raw request and response dumps on the transport.
            HttpTransportSE ht = new HttpTransportSE(ServiceGenerator.GetSuperBillDetail, Constant.ConnectTimeout);
            ht.debug = true;

            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().
                    buildGetSuperBillDetail(UserName, Password,
                            AppId);

            try {
                // The SOAP action string must match the operation that buildGetSuperBillDetail
                // placed in the envelope.
                ht.call("http://www.soapservice.example/GetSuperBillDetail", envelope);

                // The response is cast to SoapObject. A different response type would throw
                // ClassCastException, which this catch does not handle.
                soapObject = (SoapObject) envelope.getResponse();

            } catch (IOException | XmlPullParserException e1) {
                // On an I/O or parse error, soapObject stays null, and onPostExecute takes that as
                // a failed load.
                e1.printStackTrace();
            }

            return null;
        }
    }

    //GET SUPER BILL DETAIL [FORCE-SYNC-OVERWRITE] REST AND LOAD THE DATA IN VIEW.
    public class GetSuperBillForcetoSync extends AsyncTask<Void, Void, Void> {

        /**
         * Same fields as GetSuperBillDetail: credentials read at construction and the response
         * kept for onPostExecute.
         */
        String UserName, Password;
        CustomProgressBar mProgressDialog;
        SoapObject soapObject;

        public GetSuperBillForcetoSync() {
            super();

            // Resets the save gate as soon as Sync is pressed, so Save stays blocked until the
            // force-sync response arrives. The lists are also emptied right away.
            mLoaded = false;
            mCptNodes.clear();
            mIcdNodes.clear();
            mCptGroups.clear();
            mIcdGroups.clear();
            mHCPCSGroups.clear();
            mHCPCSNodes.clear();

            this.UserName = SharedPreferenceUtils.getInstance().getLoginUser(SuperBillPhoneActivity.this);
            this.Password = SharedPreferenceUtils.getInstance().getPassword(SuperBillPhoneActivity.this);

            mProgressDialog = new CustomProgressBar(SuperBillPhoneActivity.this, "");
        }

        /**
         * Same locking as the detail load. The orientation is released in onPostExecute.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(SuperBillPhoneActivity.this);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(SuperBillPhoneActivity.this);

            // Parsing is the same as in GetSuperBillDetail: the same diffgram/CodeDetail path and
            // the same six independent attribute checks.
            if (soapObject != null) {
                mLoaded = true;

                SoapObject diffgram1 = (SoapObject) soapObject.getProperty("diffgram");
                if (diffgram1.hasProperty("CodeDetail")) {

                    SoapObject CodeDetail = (SoapObject) diffgram1.getProperty("CodeDetail");

                    for (int i = 0; i < CodeDetail.getPropertyCount(); i++) {

                        SoapObject tableCode = (SoapObject) CodeDetail.getProperty(i);

                        if (tableCode.hasAttribute("CPTGroupID")) {
                            CPTGroup_SuperBill group = new CPTGroup_SuperBill();
                            group.setCPTGroupID(tableCode.getAttributeAsString("CPTGroupID"));
                            group.setCPTGroupName(tableCode.getAttributeAsString("CPTGroupName"));
                            group.setGroupOrder(tableCode.getAttributeAsString("GroupOrder"));

                            mCptGroups.add(group);
                        }
                        if (tableCode.hasAttribute("CPTID")) {
                            CPTNode_SuperBill group = new CPTNode_SuperBill();
                            group.setCPTID(tableCode.getAttributeAsString("CPTID"));
                            group.setCheck(tableCode.getAttributeAsString("Check"));
                            group.setCPTGroupName(tableCode.getAttributeAsString("CPTGroupName"));
                            group.setConceptID(tableCode.getAttributeAsString("ConceptID"));
                            group.setCPT(tableCode.getAttributeAsString("CPT"));

                            mCptNodes.add(group);
                        }
                        if (tableCode.hasAttribute("ICDGroupID")) {
                            ICDGroup_SuperBill group = new ICDGroup_SuperBill();
                            group.setICDGroupID(tableCode.getAttributeAsString("ICDGroupID"));
                            group.setICDGroupName(tableCode.getAttributeAsString("ICDGroupName"));

                            mIcdGroups.add(group);
                        }
                        if (tableCode.hasAttribute("ICDID")) {
                            ICDNode_SuperBill group = new ICDNode_SuperBill();
                            group.setICDID(tableCode.getAttributeAsString("ICDID"));
                            group.setCheck(tableCode.getAttributeAsString("Check"));
                            group.setICDGroupName(tableCode.getAttributeAsString("ICDGroupName"));
                            group.setCode(tableCode.getAttributeAsString("Code"));
                            group.setICD(tableCode.getAttributeAsString("ICD"));

                            mIcdNodes.add(group);
                        }
                        if (tableCode.hasAttribute("HCPCSGroupID")) {
                            HCPCSGroup_SuperBill groupHCPCS = new HCPCSGroup_SuperBill();
                            groupHCPCS.setHSPCSGroupID(tableCode.getAttributeAsString("HCPCSGroupID"));
                            groupHCPCS.setHSPCSGroupName(tableCode.getAttributeAsString("HCPCSGroupName"));

                            mHCPCSGroups.add(groupHCPCS);
                        }
                        if (tableCode.hasAttribute("HCPCSID")) {
                            HCPCSNode_SuperBill groupHCPCS = new HCPCSNode_SuperBill();
                            groupHCPCS.setHCPCSID(tableCode.getAttributeAsString("HCPCSID"));
                            groupHCPCS.setCheck(tableCode.getAttributeAsString("Check"));
                            groupHCPCS.setHCPCSGroupName(tableCode.getAttributeAsString("HCPCSGroupName"));
                            groupHCPCS.setHCPCSCode(tableCode.getAttributeAsString("HCPCSCode"));
                            groupHCPCS.setHCPCS(tableCode.getAttributeAsString("HCPCS"));

                            mHCPCSNodes.add(groupHCPCS);
                        }

                    }

                }
            }

            // Replaces the adapter with a fresh one, so the tabs are rebuilt from the reloaded
            // lists.
            PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Same request shape as the detail load, but it uses the force-sync endpoint, the
            // buildSuperBillForcetoSync envelope and the SuperBillForcetoSync action.
            HttpTransportSE ht = new HttpTransportSE(ServiceGenerator.GetSuperBillForcetoSync, Constant.ConnectTimeout);
            ht.debug = true;

            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().
                    buildSuperBillForcetoSync(UserName, Password,
                            AppId);

            try {
                ht.call("http://www.soapservice.example/SuperBillForcetoSync", envelope);

                soapObject = (SoapObject) envelope.getResponse();

            } catch (IOException | XmlPullParserException e1) {
                // Failure leaves soapObject null. mLoaded then stays false, since the constructor
                // already reset it.
                e1.printStackTrace();
            }

            return null;
        }
    }

    //Save SUPER BILL DETAIL REST
    public class SaveSuperBillDetail extends AsyncTask<Void, Void, Void> {

        /**
         * SuperBillXML is the complete NewDataset document built by the Save click handler.
         * soapPrimitive receives the service's scalar reply.
         */
        String UserName, Password, SuperBillXML;
        CustomProgressBar mProgressDialog;
        SoapPrimitive soapPrimitive;

        /**
         * Takes the finished XML string and reads credentials at construction, like the load
         * tasks.
         */
        public SaveSuperBillDetail(String SuperBillDetail) {
            super();

            SuperBillXML = SuperBillDetail;
            this.UserName = SharedPreferenceUtils.getInstance().getLoginUser(SuperBillPhoneActivity.this);
            this.Password = SharedPreferenceUtils.getInstance().getPassword(SuperBillPhoneActivity.this);

            mProgressDialog = new CustomProgressBar(SuperBillPhoneActivity.this, "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            // Orientation is locked for the length of the save and unlocked in onPostExecute once
            // the result toast is shown.
            Constant.lockScreenOrientation(SuperBillPhoneActivity.this);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // soapPrimitive is null when the call threw, which shows the failure message too. A
            // reply of exactly "1", ignoring case, is success, and any other value shows the
            // failure message.
            if (soapPrimitive != null) {

                if (soapPrimitive.toString().equalsIgnoreCase("1")) {

                    Toast.makeText(SuperBillPhoneActivity.this, getString(R.string.Successfullysavedata), Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(SuperBillPhoneActivity.this, getString(R.string.UnsuccessfullysavedataTryagain), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(SuperBillPhoneActivity.this, getString(R.string.UnsuccessfullysavedataTryagain), Toast.LENGTH_SHORT).show();
            }
            // The dialog is dismissed and orientation unlocked after the toast, on every branch.
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(SuperBillPhoneActivity.this);

        }

        @Override
        protected Void doInBackground(Void... params) {

            // Posts AppId and the XML payload to the save endpoint with the shared connection
            // timeout.
            HttpTransportSE ht = new HttpTransportSE(ServiceGenerator.SaveSuperBillDetail, Constant.ConnectTimeout);
            ht.debug = true;

            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().
                    buildSaveSuperBillDetail(UserName, Password,
                            AppId, SuperBillXML);

            try {
                ht.call("http://www.soapservice.example/SaveSuperBillDetail", envelope);

                // The save reply is a scalar, so it is cast to SoapPrimitive. Its string form is
                // the value checked against "1".
                soapPrimitive = (SoapPrimitive) envelope.getResponse();

            } catch (IOException | XmlPullParserException e1) {
                e1.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Maps tab positions to new code fragments. FragmentStatePagerAdapter can destroy off-screen
     * pages and call getItem again when they come back.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {

        int mNumOfTabs;

        /**
         * numOfTabs comes from tabLayout.getTabCount(), which is 3 here, so it matches the three
         * cases in getItem.
         */
        public PagerAdapter(FragmentManager fm, int numOfTabs) {
            super(fm);
            this.mNumOfTabs = numOfTabs;
        }

        @Override
        public Fragment getItem(int position) {

            // Positions must line up with the tab order set in onCreate. Any position beyond 2
            // returns null, so the page count must not exceed three.
            switch (position) {
                case 0:
                    CPTCodesFragment tab1 = new CPTCodesFragment();
                    return tab1;
                case 1:
                    ICDCodesFragment tab2 = new ICDCodesFragment();
                    return tab2;
                case 2:
                    HCPCSCodeFragment tab3 = new HCPCSCodeFragment();
                    return tab3;

                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // The page count is the tab count passed in at construction. Tabs added later do not
            // change it.
            return mNumOfTabs;
        }
    }
}
