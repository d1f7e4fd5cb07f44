/*
 * Shows the documents attached to one patient visit. onCreate chooses an orientation from the
 * screen size class, reads the patient and appointment ids from the launching intent, sets up the
 * toolbar and two tabs, and starts GetDoumentList if a connection is reported. That task reads
 * stored credentials, makes a SOAP call off the main thread, then on the main thread turns the
 * returned diffgram tables into mVisitDocumentList and hands that list to a DocumentVisitAdapter
 * on rcy_doc. Leaving by the back label, the back key or destruction deletes the app's Download
 * folder in the external cache through deleteRecursive.
 */
package com.AllaNor.MDConnectLib.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.adapter.DocumentVisitAdapter;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.fragment.ImageDocFragment;
import com.AllaNor.MDConnectLib.fragment.PDFDocFragment;
import com.AllaNor.MDConnectLib.model.VisitDocumentList;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class VisitDocumentActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    /**
     * Ids taken from the intent extras and sent with the SOAP request; PatID is also passed to the
     * list adapter. They stay null when the activity is started without extras.
     */
    public String PatID, AppId;
    public RecyclerView rcy_doc;
    /**
     * Rows parsed from the service response. The list is cleared when each GetDoumentList is
     * constructed and filled only in its onPostExecute, so it is only touched on the main thread.
     */
    public ArrayList<VisitDocumentList> mVisitDocumentList = new ArrayList<>();
    /**
     * Set from the screen size class in onCreate: true for small, normal and any unlisted size,
     * and false only for large screens.
     */
    public Boolean IsPortrait = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        // The mask keeps only the size bits of screenLayout. A large screen yields
        // SCREENLAYOUT_SIZE_LARGE and keeps free rotation, while every other size is locked to
        // portrait below.
        switch (getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                IsPortrait=true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                IsPortrait=false;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                IsPortrait=true;
                break;
            default:
                IsPortrait=true;
                break;
        }
        if (IsPortrait){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // receive data from bundle
        Bundle bundle = getIntent().getExtras();
        // With no extras the ids stay null; with extras but a missing key, getString falls back to
        // an empty string.
        if (bundle!=null){
            PatID=bundle.getString("PatID","");
            AppId=bundle.getString("AppId","");
        }

        // set up toolbar
        mToolbar = (Toolbar) findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);
        TextView txt_title=(TextView)mToolbar.findViewById(R.id.txt_title);
        txt_title.setText(getString(R.string.Document));
        txt_title.setAllCaps(false);

        TextView txt_back=(TextView)mToolbar.findViewById(R.id.txt_back);
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the cached download folder before finishing. onDestroy runs the same
                // delete again, which does nothing because the folder is checked for existence
                // first.
                DeleteDownloadedFile();
                finish();
            }
        });

        // Set Tab layout
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("PDF"));
        tabLayout.addTab(tabLayout.newTab().setText("Images"));

        rcy_doc=findViewById(R.id.rcy_doc);

        // check network first
        int NetworkValue = NetworkUtils.getConnectivityStatus(this);
        // NetworkUtils reports -1 when there is no connection. In that case only a toast is shown,
        // the list stays empty and nothing retries.
        if (NetworkValue == -1) {
            Toast.makeText(this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
        } else {
            new GetDoumentList().execute();
        }



    }
    /**
     * Maps tab positions to fragments: 0 gives a PDF fragment, 1 an image fragment, 2 another PDF
     * fragment, and any other position null. getCount returns whatever count was passed in, so a
     * count above 3 would reach the null case.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        /**
         * Constructor of the PagerAdapter class
         *
         * @param fm      FragmentManager
         * @param NumOfTabs Count number of tabs
         */
        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    PDFDocFragment doc = new PDFDocFragment();
                    return doc;
                case 1:
                    ImageDocFragment image = new ImageDocFragment();
                    return image;
                case 2:
                    PDFDocFragment pdf = new PDFDocFragment();
                    return pdf;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }

    /**
     * Fetches the visit's document list in four steps. The constructor runs on the caller's
     * thread, loads the credentials and clears the shared list. onPreExecute shows a progress
     * dialog and locks orientation, doInBackground stores the raw response in soapObject, and
     * onPostExecute parses that response and fills the RecyclerView.
     */
    public class GetDoumentList extends AsyncTask<Void, Void, Void> {

        /**
         * Raw response written by doInBackground; it stays null if the call fails, and
         * onPostExecute then treats the result as no documents.
         */
        SoapObject soapObject;
        String userName, userPass;
        CustomProgressBar mProgressDialog;
        /**
         * Getting Document list
         *
         * */
        public GetDoumentList() {
            try {
                userName = SharedPreferenceUtils.getInstance().getLoginUser(VisitDocumentActivity.this);
                userPass = SharedPreferenceUtils.getInstance().getPassword(VisitDocumentActivity.this);

                mProgressDialog = new CustomProgressBar(VisitDocumentActivity.this, "");
                // Clearing before execution means a second run starts from an empty list rather
                // than appending the same rows again.
                mVisitDocumentList.clear();
            }catch (Exception e){e.printStackTrace();}
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                mProgressDialog.show();
                // Paired with unlockScreenOrientation in onPostExecute, which runs whether or not
                // parsing succeeded.
                Constant.lockScreenOrientation(VisitDocumentActivity.this);
            }catch (Exception e){e.printStackTrace();}
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // A null response, from a network, XML or memory failure in doInBackground, skips
                // parsing and leaves the list empty, so the no-document toast appears.
                if (soapObject!=null){
                    //<diffgram>
                    //       <NewDataSet xmlns="">
                    SoapObject diffgram = (SoapObject) soapObject.getProperty("diffgram");
                    // Expects the DataSet layout diffgram, then NewDataSet, then one Table child
                    // per row; an empty diffgram yields no rows.
                    if (diffgram.getPropertyCount() > 0) {
                        SoapObject newDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                        Log.i("System out", "dfdf: " + newDataSet.getPropertyCount());
                        // <Table>
                        for (int i = 0; i < newDataSet.getPropertyCount(); i++) {
                            PropertyInfo pi = new PropertyInfo();
                            newDataSet.getPropertyInfo(i, pi);
                            // Only children named Table become rows, in any letter case, so TABLE
                            // and table both match; other children of NewDataSet are skipped.
                            if (pi.name.toLowerCase().equalsIgnoreCase("Table")) {
                                SoapObject dataTable = (SoapObject) newDataSet.getProperty(i);
                                // Each field falls back to an empty string when the column is
                                // absent. A present but empty column arrives as the text
                                // anyType{}, which replace turns into an empty string. The
                                // argument order must match the VisitDocumentList constructor.
                                mVisitDocumentList.add(new VisitDocumentList(
                                        dataTable.hasProperty("GSDocID") ? dataTable.getPropertyAsString("GSDocID").toString().replace("anyType{}", "") : "",
                                        dataTable.hasProperty("FileName") ? dataTable.getPropertyAsString("FileName").toString().replace("anyType{}", "") : "",
                                        dataTable.hasProperty("ImportUtility") ? dataTable.getPropertyAsString("ImportUtility").toString().replace("anyType{}", "") : "",
                                        dataTable.hasProperty("AddBy") ? dataTable.getPropertyAsString("AddBy").toString().replace("anyType{}", "") : "",
                                        dataTable.hasProperty("UserName") ? dataTable.getPropertyAsString("UserName").toString().replace("anyType{}", "") : "",
                                        dataTable.hasProperty("FileTitle") ? dataTable.getPropertyAsString("FileTitle").toString().replace("anyType{}", "") : "",
                                        dataTable.hasProperty("DocType") ? dataTable.getPropertyAsString("DocType").toString().replace("anyType{}", "") : "",
                                        dataTable.hasProperty("AddDate") ? dataTable.getPropertyAsString("AddDate").toString().replace("anyType{}", "") : "",
                                        dataTable.hasProperty("AppDate") ? dataTable.getPropertyAsString("AppDate").toString().replace("anyType{}", "") : "",
                                        dataTable.hasProperty("IsClientImport") ? dataTable.getPropertyAsString("IsClientImport").toString().replace("anyType{}", "") : "",
                                        dataTable.hasProperty("FromPatientPortal") ? dataTable.getPropertyAsString("FromPatientPortal").toString().replace("anyType{}", "") : ""));
                                        }
                        }
                    }

                }
            }catch (Exception e){e.printStackTrace();}

            // Placed after the try block, so the dialog is dismissed and orientation unlocked even
            // when parsing throws partway; rows added before the exception stay in the list.
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(VisitDocumentActivity.this);
            // An empty list covers both a response with no rows and a failed request.
            if (mVisitDocumentList.size()==0){
                Toast.makeText(VisitDocumentActivity.this, "No any document found.", Toast.LENGTH_SHORT).show();
            }else {
                LinearLayoutManager MyLayoutManager1 = new LinearLayoutManager(VisitDocumentActivity.this, LinearLayoutManager.VERTICAL, false);
                rcy_doc.setLayoutManager(MyLayoutManager1);
                // A new layout manager and adapter are built on every run, and the adapter is
                // given the activity's own list together with PatID.
                DocumentVisitAdapter mAdapter = new DocumentVisitAdapter(mVisitDocumentList, VisitDocumentActivity.this, true, PatID);
                rcy_doc.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            HttpTransportSE androidHttpTransport;

            // Endpoint and timeout come from ServiceGenerator and Constant; the debug flag makes
            // the transport keep request and response dumps.
            androidHttpTransport = new HttpTransportSE(ServiceGenerator.GetVisitDocumentList, Constant.ConnectTimeout);
            androidHttpTransport.debug = true;
            // The envelope carries the stored user name and password plus PatID and AppId, which
            // are null if the activity had no extras.
            SoapSerializationEnvelope envolpe = SOAPRequest.getInstance().buildGetVisitDocumentList(userName, userPass, PatID,AppId);

            try {
                //=============================================================================
                // make SOAP call
                //=============================================================================
                androidHttpTransport.call("http://tempuri.org/GetDoumentList", envolpe);
                // A caught IOException, XmlPullParserException or OutOfMemoryError leaves
                // soapObject null. The method always returns null because the result travels
                // through the field.
                soapObject = (SoapObject) envolpe.getResponse();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError oe) {
                oe.printStackTrace();
            }
            return null;
        }

    }
    /**
     * Delete old downloaded files
     * */
    public void DeleteDownloadedFile(){
        // The path is the external cache directory, then the app_name string, then Download;
        // nothing happens if that folder does not exist yet.
        File dir = new File(getExternalCacheDir().getAbsolutePath() + File.separator + getApplicationContext().getString(R.string.app_name)+ File.separator +"Download");
        if (dir.exists() && dir.isDirectory()) {
            deleteRecursive(dir);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including rotation on large screens where orientation is not
        // locked, and after the back label or back key has already cleared the folder.
        DeleteDownloadedFile();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first, but the delete still runs within this
        // same call.
        DeleteDownloadedFile();
    }

    /**
     * Depth first: children are deleted before their directory because File.delete removes only
     * empty directories. The starting folder itself is deleted last.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }
}
