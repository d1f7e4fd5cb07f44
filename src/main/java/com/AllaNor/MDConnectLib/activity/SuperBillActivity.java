/*
 * Shows three checklists of billing codes, CPT, ICD and HCPCS, for the AppId passed in the
 * launching intent, and sends the checked codes back to a SOAP service. On create,
 * GetSuperBillDetail loads the codes. The sync button runs GetSuperBillForcetoSync, which empties
 * the lists first and then fills them the same way. Both tasks parse each response row into the
 * six shared group and node lists, then CPTView, ICDView and HCPCSView run as a chain that marks
 * group headers and attaches a fresh adapter to each RecyclerView. Checkbox taps write "1" or "0"
 * into the node models, and the save button turns the checked nodes into one XML dataset with
 * ICD_XML, CPT_XML and HCPCS_XML and posts it through SaveSuperBillDetail.
 */
package com.AllaNor.MDConnectLib.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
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

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * All lists and views are touched on the main thread. The three AsyncTask classes do only the
 * network call in doInBackground. Their constructors run where they are created, in onCreate or a
 * click listener, and their onPostExecute also runs on the main thread.
 */
public class SuperBillActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    /**
     * Both are set only from the launching intent's extras in onCreate. AppId goes into every SOAP
     * request, and an AppStatus equal to "visit completed" in any letter case makes the checkboxes
     * read-only.
     */
    public String AppId = "", AppStatus = "";

    /*CPT Code*/
    public ArrayList<CPTNode_SuperBill> mCptNodes = new ArrayList<>();
    /*ICD Code*/
    public ArrayList<ICDNode_SuperBill> mIcdNodes = new ArrayList<>();

    /**
     * Groups only decide which nodes show a header: CPTView, ICDView and HCPCSView match each
     * group's name against the nodes' group names.
     */
    public ArrayList<CPTGroup_SuperBill> mCptGroups = new ArrayList<>();
    /*ICD Code*/
    public ArrayList<ICDGroup_SuperBill> mIcdGroups = new ArrayList<>();

    /*HCPCS Code*/
    public ArrayList<HCPCSGroup_SuperBill> mHCPCSGroups = new ArrayList<>();
    /*HCPCS Code*/
    public ArrayList<HCPCSNode_SuperBill> mHCPCSNodes = new ArrayList<>();

    /**
     * Each adapter reads its node list by index on every bind, so a change to a list's size must
     * be followed by notifyDataSetChanged or a new adapter.
     */
    public RecyclerView rcy_CPT, rcy_ICD, rcy_HCPCS;
    public Button btn_sync, btn_save;
    /**
     * True unless the screen size class is LARGE; when true, onCreate locks the activity to
     * portrait.
     */
    public boolean IsPortrait = false;
    /**
     * Set true only when a load or sync task gets a non-null response, and set false when a sync
     * starts. The save button refuses to send while it is false, so nothing is posted before a
     * response has arrived.
     */
    private boolean mLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_bill);

        // The mask keeps only the size-class bits of screenLayout. For example, a large tablet
        // yields SCREENLAYOUT_SIZE_LARGE and keeps rotation free, while small, normal, extra-large
        // and undefined sizes all end in a branch that sets IsPortrait true.
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                IsPortrait = true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                IsPortrait = true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                IsPortrait = false;
                break;
            default:
                IsPortrait = true;
        }
        // Only the portrait case calls setRequestedOrientation; for LARGE the activity keeps the
        // system's default orientation behaviour.
        if (IsPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // When the intent has no extras, AppId and AppStatus keep their empty-string defaults, and
        // requests then go out with an empty AppId.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            AppId = bundle.getString("AppId");
            AppStatus = bundle.getString("AppStatus");
        }

        mToolbar = findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);

        TextView title = mToolbar.findViewById(R.id.txt_title);
        title.setText(getString(R.string.SuperBill));
        title.setAllCaps(false);

        TextView txt_back = mToolbar.findViewById(R.id.txt_back);
        // The back text ends the activity without saving. Checkbox changes live only in the node
        // lists and are dropped with the activity.
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rcy_CPT = findViewById(R.id.rcy_CPT);
        rcy_ICD = findViewById(R.id.rcy_ICD);
        rcy_HCPCS = findViewById(R.id.rcy_HCPCS);
        // A status of -1 is treated as no connection: a toast is shown and no load starts. The
        // lists stay empty and mLoaded stays false until a sync succeeds.
        int Status = NetworkUtils.getConnectivityStatus(this);

        if (Status == -1) {
            Toast.makeText(SuperBillActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
        } else {
            // The task's constructor clears all six lists on the main thread before the request
            // runs.
            new GetSuperBillDetail().execute();
        }

        btn_sync = findViewById(R.id.btn_sync);
        btn_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int Status = NetworkUtils.getConnectivityStatus(SuperBillActivity.this);

                if (Status == -1) {
                    Toast.makeText(SuperBillActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                } else {
                    // A new task is created on each tap because an AsyncTask instance can execute
                    // only once. Its constructor empties the lists and refreshes the current
                    // adapters before the progress dialog appears.
                    new GetSuperBillForcetoSync().execute();
                }
            }
        });

        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refuses to save before any response has arrived, and reuses the failure toast
                // instead of a separate message.
                if (!mLoaded) {
                    Toast.makeText(SuperBillActivity.this, getString(R.string.UnsuccessfullysavedataTryagain), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dataset joins the ICD, then CPT, then HCPCS fragments inside one root. For
                // example, one checked ICD node with code X, one checked CPT node with concept 7
                // and no checked HCPCS node give
                // <NewDataset><ICDNode><Code>X</Code></ICDNode><CPTNode><ConceptID>7</ConceptID></CPTNode></NewDataset>.
                String XML = "<NewDataset>";
                XML = XML + ICD_XML();
                XML = XML + CPT_XML();
                XML = XML + HCPCS_XML();
                XML = XML + "</NewDataset>";

                // The declaration is added once here because the fragment builders never call
                // startDocument, so they emit elements only.
                String NewDT = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + XML;
                new SaveSuperBillDetail(NewDT).execute();
            }
        });
    }

    /**
     * Serializes, in list order, each ICD node whose check flag equals "1" in any case, as an
     * ICDNode element with a Code child. Nodes holding "0" or any other value are left out, and an
     * empty or all-unchecked list yields no elements. On an IOException the stack trace is printed
     * and an empty string is returned, so the save still goes out without the ICD section.
     */
    public String ICD_XML() {
        try {
            XmlSerializer xmlSerializer1 = Xml.newSerializer();
            StringWriter writer1 = new StringWriter();
            xmlSerializer1.setOutput(writer1);

            for (int i = 0; i < mIcdNodes.size(); i++) {
                if (mIcdNodes.get(i).getCheck().equalsIgnoreCase("1")) {
                    xmlSerializer1.startTag("", "ICDNode");

                    xmlSerializer1.startTag("", "Code");
                    xmlSerializer1.text(mIcdNodes.get(i).getCode());
                    xmlSerializer1.endTag("", "Code");

                    xmlSerializer1.endTag("", "ICDNode");
                }
            }
            // endDocument closes any tags still open and flushes the serializer, so the
            // StringWriter holds the whole fragment before toString reads it.
            xmlSerializer1.endDocument();

            String XML = writer1.toString();
            return XML;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Follows the same pattern as ICD_XML. Each checked CPT node is written as a CPTNode element
     * carrying its ConceptID, not its CPTID or the CPT text shown on the checkbox.
     */
    public String CPT_XML() {
        try {
            XmlSerializer xmlSerializer1 = Xml.newSerializer();
            StringWriter writer1 = new StringWriter();
            xmlSerializer1.setOutput(writer1);

            for (int i = 0; i < mCptNodes.size(); i++) {
                if (mCptNodes.get(i).getCheck().equalsIgnoreCase("1")) {
                    xmlSerializer1.startTag("", "CPTNode");

                    xmlSerializer1.startTag("", "ConceptID");
                    xmlSerializer1.text(mCptNodes.get(i).getConceptID());
                    xmlSerializer1.endTag("", "ConceptID");

                    xmlSerializer1.endTag("", "CPTNode");
                }
            }
            // Closes open tags and flushes before the writer is read, as in ICD_XML.
            xmlSerializer1.endDocument();

            String XML = writer1.toString();
            return XML;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Follows the same pattern again. Each checked HCPCS node becomes an HCPCSNode element whose
     * HCPCSCode child holds the node's code value, not the HCPCS display text shown on the
     * checkbox.
     */
    public String HCPCS_XML() {
        try {
            XmlSerializer xmlSerializer1 = Xml.newSerializer();
            StringWriter writer1 = new StringWriter();
            xmlSerializer1.setOutput(writer1);

            for (int i = 0; i < mHCPCSNodes.size(); i++) {
                if (mHCPCSNodes.get(i).getCheck().equalsIgnoreCase("1")) {
                    xmlSerializer1.startTag("", "HCPCSNode");

                    xmlSerializer1.startTag("", "HCPCSCode");
                    xmlSerializer1.text(mHCPCSNodes.get(i).getHCPCSCode());
                    xmlSerializer1.endTag("", "HCPCSCode");

                    xmlSerializer1.endTag("", "HCPCSNode");
                }
            }
            xmlSerializer1.endDocument();

            String XML = writer1.toString();
            return XML;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Posts the XML dataset for AppId and reports the outcome with a toast. Credentials are read
     * from SharedPreferenceUtils when the task object is created on the main thread, so the
     * background step does not touch preferences. The progress dialog and orientation lock are
     * taken in onPreExecute and released at the end of onPostExecute, whichever branch runs.
     */
    public class SaveSuperBillDetail extends AsyncTask<Void, Void, Void> {

        String UserName = SharedPreferenceUtils.getInstance().getLoginUser(SuperBillActivity.this);
        String Password = SharedPreferenceUtils.getInstance().getPassword(SuperBillActivity.this);
        String SuperBillXML;

        CustomProgressBar mProgressDialog = new CustomProgressBar(SuperBillActivity.this, "");

        /**
         * The argument is the complete XML document built by the save button, declaration
         * included. It is passed unchanged to the request builder.
         */
        public SaveSuperBillDetail(String requiredDrugTypes) {
            this.SuperBillXML = requiredDrugTypes;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            // Paired with the unlock at the end of onPostExecute. That unlock still runs after a
            // network or XML parse error, because doInBackground catches both.
            Constant.lockScreenOrientation(SuperBillActivity.this);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The server signals success with the text "1", and any other value shows the failure
            // toast. A null response, left by a network or parse error, also shows the failure
            // toast.
            if (soapPrimitive != null) {
                if (soapPrimitive.toString().equalsIgnoreCase("1")) {
                    Toast.makeText(SuperBillActivity.this, getString(R.string.Successfullysavedata), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SuperBillActivity.this, getString(R.string.UnsuccessfullysavedataTryagain), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(SuperBillActivity.this, getString(R.string.UnsuccessfullysavedataTryagain), Toast.LENGTH_SHORT).show();
            }
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(SuperBillActivity.this);
        }

        /**
         * Written by doInBackground and read in onPostExecute; AsyncTask makes writes from the
         * background step visible there. It stays null when the call throws.
         */
        SoapPrimitive soapPrimitive;

        @Override
        protected Void doInBackground(Void... params) {
            // The endpoint comes from ServiceGenerator, and the second argument is the connection
            // timeout from Constant.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceGenerator.SaveSuperBillDetail, Constant.ConnectTimeout);
            androidHttpTransport.debug = true;

            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildSaveSuperBillDetail(UserName, Password, AppId, SuperBillXML);

            try {
                // The first argument is the SOAP action string for the save operation. On a
                // network or XML error the exception is only printed, soapPrimitive stays null,
                // and onPostExecute shows the failure toast.
                androidHttpTransport.call("http://www.mdservice.example/SaveSuperBillDetail", envelope);
                // The response is cast to SoapPrimitive, so onPostExecute can compare its text
                // with "1".
                soapPrimitive = (SoapPrimitive) envelope.getResponse();

            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Reloads the codes on demand. Unlike GetSuperBillDetail, it resets mLoaded, tells the
     * existing adapters that the lists changed before the request, logs each CPT row it parses,
     * and calls its own endpoint and SOAP action. Otherwise the parsing and rendering are the
     * same.
     */
    public class GetSuperBillForcetoSync extends AsyncTask<Void, Void, Void> {

        String UserName = SharedPreferenceUtils.getInstance().getLoginUser(SuperBillActivity.this);
        String Password = SharedPreferenceUtils.getInstance().getPassword(SuperBillActivity.this);

        CustomProgressBar mProgressDialog = new CustomProgressBar(SuperBillActivity.this, "");

        /**
         * Runs on the main thread where the task is created. Clearing the lists and then notifying
         * each existing adapter keeps the RecyclerViews from binding positions that no longer
         * exist while the request is in flight. Adapters are null until the first render, hence
         * the checks. Setting mLoaded false blocks saving until this sync returns.
         */
        public GetSuperBillForcetoSync() {
            mLoaded = false;
            mCptNodes.clear();
            mIcdNodes.clear();
            mCptGroups.clear();
            mIcdGroups.clear();
            mHCPCSGroups.clear();
            mHCPCSNodes.clear();
            if (rcy_CPT.getAdapter() != null) {
                rcy_CPT.getAdapter().notifyDataSetChanged();
            }
            if (rcy_ICD.getAdapter() != null) {
                rcy_ICD.getAdapter().notifyDataSetChanged();
            }
            if (rcy_HCPCS.getAdapter() != null) {
                rcy_HCPCS.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(SuperBillActivity.this);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(SuperBillActivity.this);

            // A null response leaves the lists empty and mLoaded false, so after a failed sync the
            // screen shows no codes and saving is refused.
            if (soapObject != null) {
                // mLoaded is set before CodeDetail is checked, so a response without CodeDetail
                // still allows saving. The lists then stay empty, and the saved dataset holds only
                // the root element.
                mLoaded = true;

                // The codes arrive as a diffgram holding a CodeDetail element whose children are
                // the rows. Each row carries its fields as attributes, not as child elements.
                SoapObject NewDataSet = (SoapObject) soapObject.getProperty("diffgram");
                if (NewDataSet.hasProperty("CodeDetail")) {
                    SoapObject CodeDetail = (SoapObject) NewDataSet.getProperty("CodeDetail");

                    // The six checks are independent, so a row with attributes of several kinds is
                    // added to each matching list. Rows are appended in response order, which is
                    // both the display order and the order that header marking searches.
                    for (int i = 0; i < CodeDetail.getPropertyCount(); i++) {
                        SoapObject CodeObject = (SoapObject) CodeDetail.getProperty(i);

                        // A row becomes a CPT group only when it has a CPTGroupID attribute. Its
                        // GroupOrder is stored but not used for sorting here.
                        if (CodeObject.hasAttribute("CPTGroupID")) {
                            CPTGroup_SuperBill model = new CPTGroup_SuperBill();
                            model.setCPTGroupID(CodeObject.getAttributeAsString("CPTGroupID"));
                            model.setCPTGroupName(CodeObject.getAttributeAsString("CPTGroupName"));
                            model.setGroupOrder(CodeObject.getAttributeAsString("GroupOrder"));
                            mCptGroups.add(model);
                        }

                        // Check is kept as the server's string. The adapters and CPT_XML treat
                        // only "1", in any case, as checked.
                        if (CodeObject.hasAttribute("CPTID")) {
                            CPTNode_SuperBill model = new CPTNode_SuperBill();
                            model.setCPTID(CodeObject.getAttributeAsString("CPTID"));
                            model.setCheck(CodeObject.getAttributeAsString("Check"));
                            model.setCPTGroupName(CodeObject.getAttributeAsString("CPTGroupName"));
                            model.setConceptID(CodeObject.getAttributeAsString("ConceptID"));
                            model.setCPT(CodeObject.getAttributeAsString("CPT"));
                            // Logs the CPTID and CPT text of each node at info level under the tag
                            // "System out".
                            Log.i("System out", "Test: " + CodeObject.getAttributeAsString("CPTID") + " : " + CodeObject.getAttributeAsString("CPT"));
                            mCptNodes.add(model);
                        }

                        if (CodeObject.hasAttribute("ICDGroupID")) {
                            ICDGroup_SuperBill model = new ICDGroup_SuperBill();
                            model.setICDGroupID(CodeObject.getAttributeAsString("ICDGroupID"));
                            model.setICDGroupName(CodeObject.getAttributeAsString("ICDGroupName"));
                            mIcdGroups.add(model);
                        }

                        if (CodeObject.hasAttribute("ICDID")) {
                            ICDNode_SuperBill model = new ICDNode_SuperBill();
                            model.setICDID(CodeObject.getAttributeAsString("ICDID"));
                            model.setCheck(CodeObject.getAttributeAsString("Check"));
                            model.setICDGroupName(CodeObject.getAttributeAsString("ICDGroupName"));
                            model.setCode(CodeObject.getAttributeAsString("Code"));
                            model.setICD(CodeObject.getAttributeAsString("ICD"));
                            mIcdNodes.add(model);
                        }

                        if (CodeObject.hasAttribute("HCPCSGroupID")) {
                            HCPCSGroup_SuperBill model = new HCPCSGroup_SuperBill();
                            model.setHSPCSGroupID(CodeObject.getAttributeAsString("HCPCSGroupID"));
                            model.setHSPCSGroupName(CodeObject.getAttributeAsString("HCPCSGroupName"));
                            mHCPCSGroups.add(model);
                        }

                        if (CodeObject.hasAttribute("HCPCSID")) {
                            HCPCSNode_SuperBill model = new HCPCSNode_SuperBill();
                            model.setHCPCSID(CodeObject.getAttributeAsString("HCPCSID"));
                            model.setCheck(CodeObject.getAttributeAsString("Check"));
                            model.setHCPCSGroupName(CodeObject.getAttributeAsString("HCPCSGroupName"));
                            model.setHCPCSCode(CodeObject.getAttributeAsString("HCPCSCode"));
                            model.setHCPCS(CodeObject.getAttributeAsString("HCPCS"));
                            mHCPCSNodes.add(model);
                        }
                    }

                    // CPTView renders CPT and then chains to ICDView and HCPCSView, so this single
                    // call attaches all three adapters. It runs only when CodeDetail exists.
                    CPTView();
                }

            }
        }

        /**
         * Set in the background and read in onPostExecute; it is null if the call threw.
         */
        SoapObject soapObject;

        @Override
        protected Void doInBackground(Void... params) {
            HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceGenerator.GetSuperBillForcetoSync, Constant.ConnectTimeout);
            androidHttpTransport.debug = true;

            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildSuperBillForcetoSync(UserName, Password, AppId);

            try {
                // Exceptions from the call are printed and swallowed, leaving soapObject null.
                androidHttpTransport.call("http://www.mdservice.example/SuperBillForcetoSync", envelope);
                soapObject = (SoapObject) envelope.getResponse();

            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Initial load, started only from onCreate, before CPTView has attached any adapter. Its
     * constructor therefore clears the lists without notifying any adapter and leaves mLoaded
     * untouched. Parsing matches GetSuperBillForcetoSync, apart from the per-row log line, but it
     * calls the detail endpoint.
     */
    public class GetSuperBillDetail extends AsyncTask<Void, Void, Void> {

        String UserName = SharedPreferenceUtils.getInstance().getLoginUser(SuperBillActivity.this);
        String Password = SharedPreferenceUtils.getInstance().getPassword(SuperBillActivity.this);

        CustomProgressBar mProgressDialog = new CustomProgressBar(SuperBillActivity.this, "");

        public GetSuperBillDetail() {
            mCptNodes.clear();
            mIcdNodes.clear();
            mCptGroups.clear();
            mIcdGroups.clear();
            mHCPCSGroups.clear();
            mHCPCSNodes.clear();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(SuperBillActivity.this);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(SuperBillActivity.this);

            // A null response leaves the lists empty and mLoaded false; the sync button can then
            // retry the load.
            if (soapObject != null) {
                mLoaded = true;

                // Uses the same diffgram and CodeDetail layout, with attribute-based rows, as the
                // sync response.
                SoapObject NewDataSet = (SoapObject) soapObject.getProperty("diffgram");
                if (NewDataSet.hasProperty("CodeDetail")) {
                    SoapObject CodeDetail = (SoapObject) NewDataSet.getProperty("CodeDetail");

                    for (int i = 0; i < CodeDetail.getPropertyCount(); i++) {
                        SoapObject CodeObject = (SoapObject) CodeDetail.getProperty(i);

                        if (CodeObject.hasAttribute("CPTGroupID")) {
                            CPTGroup_SuperBill model = new CPTGroup_SuperBill();
                            model.setCPTGroupID(CodeObject.getAttributeAsString("CPTGroupID"));
                            model.setCPTGroupName(CodeObject.getAttributeAsString("CPTGroupName"));
                            model.setGroupOrder(CodeObject.getAttributeAsString("GroupOrder"));
                            mCptGroups.add(model);
                        }

                        if (CodeObject.hasAttribute("CPTID")) {
                            CPTNode_SuperBill model = new CPTNode_SuperBill();
                            model.setCPTID(CodeObject.getAttributeAsString("CPTID"));
                            model.setCheck(CodeObject.getAttributeAsString("Check"));
                            model.setCPTGroupName(CodeObject.getAttributeAsString("CPTGroupName"));
                            model.setConceptID(CodeObject.getAttributeAsString("ConceptID"));
                            model.setCPT(CodeObject.getAttributeAsString("CPT"));
                            mCptNodes.add(model);
                        }

                        if (CodeObject.hasAttribute("ICDGroupID")) {
                            ICDGroup_SuperBill model = new ICDGroup_SuperBill();
                            model.setICDGroupID(CodeObject.getAttributeAsString("ICDGroupID"));
                            model.setICDGroupName(CodeObject.getAttributeAsString("ICDGroupName"));
                            mIcdGroups.add(model);
                        }

                        if (CodeObject.hasAttribute("ICDID")) {
                            ICDNode_SuperBill model = new ICDNode_SuperBill();
                            model.setICDID(CodeObject.getAttributeAsString("ICDID"));
                            model.setCheck(CodeObject.getAttributeAsString("Check"));
                            model.setICDGroupName(CodeObject.getAttributeAsString("ICDGroupName"));
                            model.setCode(CodeObject.getAttributeAsString("Code"));
                            model.setICD(CodeObject.getAttributeAsString("ICD"));
                            mIcdNodes.add(model);
                        }

                        if (CodeObject.hasAttribute("HCPCSGroupID")) {
                            HCPCSGroup_SuperBill model = new HCPCSGroup_SuperBill();
                            model.setHSPCSGroupID(CodeObject.getAttributeAsString("HCPCSGroupID"));
                            model.setHSPCSGroupName(CodeObject.getAttributeAsString("HCPCSGroupName"));
                            mHCPCSGroups.add(model);
                        }

                        if (CodeObject.hasAttribute("HCPCSID")) {
                            HCPCSNode_SuperBill model = new HCPCSNode_SuperBill();
                            model.setHCPCSID(CodeObject.getAttributeAsString("HCPCSID"));
                            model.setCheck(CodeObject.getAttributeAsString("Check"));
                            model.setHCPCSGroupName(CodeObject.getAttributeAsString("HCPCSGroupName"));
                            model.setHCPCSCode(CodeObject.getAttributeAsString("HCPCSCode"));
                            model.setHCPCS(CodeObject.getAttributeAsString("HCPCS"));
                            mHCPCSNodes.add(model);
                        }
                    }

                    // Rendering happens only when CodeDetail exists; otherwise the three views
                    // stay without an adapter after the first load.
                    CPTView();
                }
            }
        }

        SoapObject soapObject;

        @Override
        protected Void doInBackground(Void... params) {
            HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceGenerator.GetSuperBillDetail, Constant.ConnectTimeout);
            androidHttpTransport.debug = true;

            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildGetSuperBillDetail(UserName, Password, AppId);

            try {
                // Uses the detail SOAP action. Network and XML errors are printed and leave
                // soapObject null.
                androidHttpTransport.call("http://www.mdservice.example/GetSuperBillDetail", envelope);
                soapObject = (SoapObject) envelope.getResponse();

            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Marks the first node of each group as a header, then attaches a new adapter and continues
     * with ICDView. For each group, the inner loop scans nodes in list order and stops at the
     * first with a matching group name. For example, groups [A, B] and nodes [A1, A2, B1, A3] mark
     * A1 and B1, so A3 gets no header of its own. A group with no matching node marks nothing.
     */
    public void CPTView() {
        // With no nodes the marking is skipped, but the adapter is still attached and the list
        // shows empty.
        if (mCptNodes.size() != 0) {
            for (int LabGroupId = 0; LabGroupId < mCptGroups.size(); LabGroupId++) {
                for (int current_line = 0; current_line < mCptNodes.size(); current_line++) {
                    if (mCptGroups.get(LabGroupId).getCPTGroupName().equals(mCptNodes.get(current_line).getCPTGroupName())) {
                        mCptNodes.get(current_line).setHeader(true);
                        break;
                    }
                }
            }
        }

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rcy_CPT.getContext(), DividerItemDecoration.VERTICAL);
        // Dividers are added only when the view has none, so repeated syncs, which call this
        // method again, do not stack dividers. The layout manager and adapter are simply replaced
        // each time.
        if (rcy_CPT.getItemDecorationCount() == 0) {
            rcy_CPT.addItemDecoration(dividerItemDecoration);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(SuperBillActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcy_CPT.setLayoutManager(layoutManager);

        // The new adapter reads mCptNodes directly, so it shows the list as it is now, including
        // the header flags just set.
        CPTNodeAdapter mAdapter = new CPTNodeAdapter();
        rcy_CPT.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // Chaining here keeps the render order CPT, ICD, HCPCS, and means the tasks need to call
        // only CPTView.
        ICDView();
    }

    /**
     * Does the same header marking and view setup as CPTView, for ICD groups and nodes matched on
     * ICD group name, then chains to HCPCSView.
     */
    public void ICDView() {
        if (mIcdNodes.size() != 0) {
            for (int LabGroupId = 0; LabGroupId < mIcdGroups.size(); LabGroupId++) {
                for (int current_line = 0; current_line < mIcdNodes.size(); current_line++) {
                    if (mIcdGroups.get(LabGroupId).getICDGroupName().equals(mIcdNodes.get(current_line).getICDGroupName())) {
                        mIcdNodes.get(current_line).setHeader(true);
                        break;
                    }
                }
            }
        }

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rcy_ICD.getContext(), DividerItemDecoration.VERTICAL);
        if (rcy_ICD.getItemDecorationCount() == 0) {
            rcy_ICD.addItemDecoration(dividerItemDecoration);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(SuperBillActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcy_ICD.setLayoutManager(layoutManager);

        ICDNodeAdapter mAdapter = new ICDNodeAdapter();
        rcy_ICD.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        HCPCSView();
    }

    /**
     * Last step of the chain. It marks HCPCS headers by group name and attaches the HCPCS adapter,
     * with no further call.
     */
    public void HCPCSView() {
        if (mHCPCSNodes.size() != 0) {
            for (int LabGroupId = 0; LabGroupId < mHCPCSGroups.size(); LabGroupId++) {
                for (int current_line = 0; current_line < mHCPCSNodes.size(); current_line++) {
                    // The group side reads getHSPCSGroupName, which the parsing loops fill from
                    // the HCPCSGroupName attribute, the same attribute the nodes' group name comes
                    // from.
                    if (mHCPCSGroups.get(LabGroupId).getHSPCSGroupName().equals(mHCPCSNodes.get(current_line).getHCPCSGroupName())) {
                        mHCPCSNodes.get(current_line).setHeader(true);
                        break;
                    }
                }
            }
        }

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rcy_HCPCS.getContext(), DividerItemDecoration.VERTICAL);
        if (rcy_HCPCS.getItemDecorationCount() == 0) {
            rcy_HCPCS.addItemDecoration(dividerItemDecoration);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(SuperBillActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcy_HCPCS.setLayoutManager(layoutManager);

        HCPCSNodeAdapter mAdapter = new HCPCSNodeAdapter();
        rcy_HCPCS.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /*CPT Code*/
    public class CPTNodeAdapter extends RecyclerView.Adapter<CPTNodeAdapter.MyViewHolder> {
        int selected_position;
        public Boolean IsPortrait;

        /**
         * Holds the header strip, its title and the checkbox from the list_labname row layout,
         * which all three adapters share with the same ids.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_header;
            TextView txt_Header;
            CheckBox checkBox;

            public MyViewHolder(View view) {
                super(view);
                checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
                ll_header = (LinearLayout) view.findViewById(R.id.ll_header);
                txt_Header = view.findViewById(R.id.textView35);
            }
        }

        @Override
        public CPTNodeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_labname, parent, false);

            return new CPTNodeAdapter.MyViewHolder(itemView);
        }

        /**
         * Binds one CPT node. The header strip shows only on nodes marked by CPTView, the checkbox
         * text is the CPT display value, and its checked state mirrors the node's Check string.
         * Toggles write "1" or "0" back into that same model object, so the next save sees them
         * without any copy step.
         */
        @Override
        public void onBindViewHolder(final CPTNodeAdapter.MyViewHolder holder, final int position) {
            final CPTNode_SuperBill dateModel = mCptNodes.get(position);

            // Both branches set visibility because holders are recycled; a holder that last showed
            // a header would otherwise keep showing it.
            if (dateModel.getHeader()) {
                holder.ll_header.setVisibility(View.VISIBLE);
                holder.txt_Header.setText(dateModel.getCPTGroupName());
            } else {
                holder.ll_header.setVisibility(View.GONE);
            }

            holder.checkBox.setText(dateModel.getCPT());

            // The old listener must be removed before setChecked. A recycled holder still carries
            // the listener bound to its previous node, and setChecked would fire it and overwrite
            // that node's Check value.
            holder.checkBox.setOnCheckedChangeListener(null);

            // For a completed visit the box ignores taps but still shows the stored state. The
            // flags are not reset in the other case; AppStatus is assigned only in onCreate in
            // this file, so every holder gets the same treatment.
            if (AppStatus.toLowerCase().equalsIgnoreCase("visit completed")) {
                holder.checkBox.setClickable(false);
                holder.checkBox.setFocusable(false);
            }

            // Only "1", ignoring case, counts as checked; "0", empty or any other text shows the
            // box unchecked.
            Boolean CheckVal = false;
            if (dateModel.getCheck().equalsIgnoreCase("1")) {
                CheckVal = true;
            }
            holder.checkBox.setChecked(CheckVal);

            // Attached after setChecked, so only user taps, not binding, change the model.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        dateModel.setCheck("1");
                    } else {
                        dateModel.setCheck("0");
                    }
                }
            });
        }

        /**
         * Counts the live list, so it drops to zero as soon as a sync's constructor clears
         * mCptNodes.
         */
        @Override
        public int getItemCount() {
            return mCptNodes.size();
        }
    }
    /*CPT Code*/

    /*ICD Code*/
    public class ICDNodeAdapter extends RecyclerView.Adapter<ICDNodeAdapter.MyViewHolder> {
        int selected_position;
        public Boolean IsPortrait;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_header;
            TextView txt_Header;
            CheckBox checkBox;

            public MyViewHolder(View view) {
                super(view);
                checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
                ll_header = (LinearLayout) view.findViewById(R.id.ll_header);
                txt_Header = view.findViewById(R.id.textView35);
            }
        }

        @Override
        public ICDNodeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_labname, parent, false);

            return new ICDNodeAdapter.MyViewHolder(itemView);
        }

        /**
         * Binds ICD nodes the same way as CPTNodeAdapter and shows the ICD display text. The
         * read-only check comes before the listener is cleared here, which changes nothing, since
         * it only affects clickability and focus.
         */
        @Override
        public void onBindViewHolder(final ICDNodeAdapter.MyViewHolder holder, final int position) {
            final ICDNode_SuperBill dateModel = mIcdNodes.get(position);

            if (dateModel.getHeader()) {
                holder.ll_header.setVisibility(View.VISIBLE);
                holder.txt_Header.setText(dateModel.getICDGroupName());
            } else {
                holder.ll_header.setVisibility(View.GONE);
            }

            holder.checkBox.setText(dateModel.getICD());

            if (AppStatus.toLowerCase().equalsIgnoreCase("visit completed")) {
                holder.checkBox.setClickable(false);
                holder.checkBox.setFocusable(false);
            }

            // Cleared before setChecked for the same reason as in CPTNodeAdapter: the recycled
            // holder's previous listener would otherwise write into another node.
            holder.checkBox.setOnCheckedChangeListener(null);

            Boolean CheckVal = false;
            if (dateModel.getCheck().equalsIgnoreCase("1")) {
                CheckVal = true;
            }
            holder.checkBox.setChecked(CheckVal);

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        dateModel.setCheck("1");
                    } else {
                        dateModel.setCheck("0");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Backed by mIcdNodes, the same list ICD_XML reads on save.
            return mIcdNodes.size();
        }
    }
    /*ICD Code*/

    /*HCPCS Code*/
    public class HCPCSNodeAdapter extends RecyclerView.Adapter<HCPCSNodeAdapter.MyViewHolder> {
        int selected_position;
        public Boolean IsPortrait;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_header;
            TextView txt_Header;
            CheckBox checkBox;

            public MyViewHolder(View view) {
                super(view);
                checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
                ll_header = (LinearLayout) view.findViewById(R.id.ll_header);
                txt_Header = view.findViewById(R.id.textView35);
            }
        }

        @Override
        public HCPCSNodeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_labname, parent, false);

            return new HCPCSNodeAdapter.MyViewHolder(itemView);
        }

        /**
         * Binds HCPCS nodes the same way. The checkbox shows the HCPCS text, while HCPCS_XML sends
         * the HCPCSCode value of checked nodes.
         */
        @Override
        public void onBindViewHolder(final HCPCSNodeAdapter.MyViewHolder holder, final int position) {
            final HCPCSNode_SuperBill dateModel = mHCPCSNodes.get(position);

            if (dateModel.getHeader()) {
                holder.ll_header.setVisibility(View.VISIBLE);
                holder.txt_Header.setText(dateModel.getHCPCSGroupName());
            } else {
                holder.ll_header.setVisibility(View.GONE);
            }

            holder.checkBox.setText(dateModel.getHCPCS());

            if (AppStatus.toLowerCase().equalsIgnoreCase("visit completed")) {
                holder.checkBox.setClickable(false);
                holder.checkBox.setFocusable(false);
            }

            // Removes the previous node's listener before setChecked, as in the other adapters.
            holder.checkBox.setOnCheckedChangeListener(null);

            Boolean CheckVal = false;
            if (dateModel.getCheck().equalsIgnoreCase("1")) {
                CheckVal = true;
            }
            holder.checkBox.setChecked(CheckVal);

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        dateModel.setCheck("1");
                    } else {
                        dateModel.setCheck("0");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Backed by mHCPCSNodes, the list HCPCS_XML reads on save.
            return mHCPCSNodes.size();
        }
    }
    /*HCPCS Code*/

}
