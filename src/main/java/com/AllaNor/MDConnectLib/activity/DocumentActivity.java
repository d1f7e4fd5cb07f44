/*
 * Shows the document list for one patient, whose PatID comes from the launching intent's extras.
 * onCreate sets up the toolbar and two tabs, checks the network and starts GetDoumentList. That
 * task reads the stored login, makes a SOAP request off the UI thread, parses each row into a
 * DocumentList in the shared documentLists and binds it to the RecyclerView. A Download folder
 * under the external cache directory is deleted recursively on the toolbar back text, on the
 * system back button and in onDestroy.
 */
package com.AllaNor.MDConnectLib.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.AllaNor.MDConnectLib.adapter.DocumentAdapter;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.fragment.ImageDocFragment;
import com.AllaNor.MDConnectLib.fragment.PDFDocFragment;
import com.AllaNor.MDConnectLib.model.DocumentList;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class DocumentActivity extends AppCompatActivity {


    private Toolbar mToolbar;
    /**
     * Null when the intent has no extras or no PatID entry. It is sent as-is in the document list
     * request.
     */
    public String PatID;
    public ArrayList<DocumentList> documentLists = new ArrayList<>();
    public RecyclerView rcy_doc;
    public Boolean IsPortrait = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        // Same size bucket rule as the demography screen: only SCREENLAYOUT_SIZE_LARGE leaves
        // IsPortrait false and rotation free.
        switch (getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                IsPortrait = true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                IsPortrait = true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                IsPortrait = false;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                IsPortrait = true;
                break;
            default:
                IsPortrait = true;
        }
        /* For Locking Orientation */
        if (IsPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        /*Set PatID from Intent extras */
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            PatID = extras.getString("PatID");
        }

        /*Initialize App Action Bar*/
        mToolbar = findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);
        TextView toolbar_title = mToolbar.findViewById(R.id.txt_title);
        toolbar_title.setText(getString(R.string.Document));
        toolbar_title.setAllCaps(false);

        /*Toolbar Back Button Controlling*/
        TextView txt_back = mToolbar.findViewById(R.id.txt_back);
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The folder is removed before finish(), and onDestroy deletes it again. The
                // exists check in DeleteDownloadedFile makes that second call do nothing.
                DeleteDownloadedFile();
                finish();
            }
        });

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("PDF"));
        tabLayout.addTab(tabLayout.newTab().setText("Images"));
        rcy_doc = findViewById(R.id.rcy_doc);

        /*Get Data from Server */
        /* -1 means no network connection */
        if (NetworkUtils.getConnectivityStatus(DocumentActivity.this) == -1) {
            Toast.makeText(DocumentActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
            return;
        }
        new GetDoumentList().execute();
    }

    /**
     * Fetches the patient's document list once. The task returns nothing, so the response reaches
     * onPostExecute through the soapObject field.
     */
    public class GetDoumentList extends AsyncTask<Void, Void, Void> {
        CustomProgressBar mProgressDialog;
        SoapObject soapObject;
        String userName;
        String userPass;

        /**
         * Runs on the UI thread when the task is created. It reads the stored credentials, builds
         * the progress dialog and empties documentLists, so a repeat fetch does not add to old
         * rows.
         */
        public GetDoumentList() {
            try {
                userName = SharedPreferenceUtils.getInstance().getLoginUser(DocumentActivity.this);
                userPass = SharedPreferenceUtils.getInstance().getPassword(DocumentActivity.this);
                mProgressDialog = new CustomProgressBar(DocumentActivity.this, "");
                documentLists.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                mProgressDialog.show();
                Constant.lockScreenOrientation(DocumentActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Rows are read from diffgram, then NewDataSet, with one child per document.
                // Unlike the demography parser, there is no hasProperty check and no removal of
                // anyType{} text, so every field is expected in each row.
                if (soapObject != null) {
                    SoapObject diffgram = (SoapObject) soapObject.getProperty("diffgram");
                    if (diffgram.getPropertyCount() > 0) {
                        SoapObject newDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                        for (int i = 0; i < newDataSet.getPropertyCount(); i++) {
                            DocumentList list = new DocumentList();
                            SoapObject dataTable = (SoapObject) newDataSet.getProperty(i);
                            list.setGSDocID(dataTable.getPropertyAsString("GSDocID"));
                            list.setPatID(dataTable.getPropertyAsString("PatID"));
                            list.setFileName(dataTable.getPropertyAsString("FileName"));
                            list.setFileTitle(dataTable.getPropertyAsString("FileTitle"));
                            list.setAdddate(dataTable.getPropertyAsString("adddate"));
                            documentLists.add(list);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure partway through the loop keeps the rows already added, and the list
                // below is still bound.
                e.printStackTrace();
            }
            // The RecyclerView is bound on every outcome. A null response gives an empty list.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(
                    DocumentActivity.this, LinearLayoutManager.VERTICAL, false);
            rcy_doc.setLayoutManager(layoutManager);
            DocumentAdapter adapter = new DocumentAdapter(documentLists, DocumentActivity.this, true);
            rcy_doc.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Dismissed and unlocked only after binding, pairing with the show and the
            // lockScreenOrientation call in onPreExecute.
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(DocumentActivity.this);
            if (soapObject == null) {
                Toast.makeText(DocumentActivity.this, "Unable to load documents", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The timeout comes from Constant.ConnectTimeout, and debug = true keeps the raw
            // request and response text on the transport.
            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://telemed.clinic.example//GeneralDocsService.asmx?op=GetDoumentList", Constant.ConnectTimeout);
            androidHttpTransport.debug = true;
            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildGetDoumentList(userName, userPass, PatID);
            try {
                androidHttpTransport.call("http://tempuri.org/GetDoumentList", envelope);
                soapObject = (SoapObject) envelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /*Remove DownloadDocument Directory file*/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeleteDownloadedFile();
    }

    /*Remove DownloadDocument Directory file*/
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DeleteDownloadedFile();
    }

    public void DeleteDownloadedFile() {
        File dir = new File(getExternalCacheDir().getAbsolutePath() + File.separator + getApplicationContext().getString(R.string.app_name) +File.separator+ "Download");
        // Called from three exit paths, so the folder may already be gone. The exists and
        // isDirectory check makes later calls do nothing.
        if (dir.exists() && dir.isDirectory()) {
            deleteRecursive(dir);
        }
    }

    void deleteRecursive(File fileOrDirectory) {
        // Deletion is depth-first: children go before their parent because File.delete fails on a
        // non-empty directory. For example, Download/a/b.pdf is removed as b.pdf, then a, then
        // Download.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Maps tab positions to fragments: 0 and 2 give a PDFDocFragment, 1 gives an ImageDocFragment,
     * and any other position gives null. The page count is whatever the constructor received, so
     * it must not go past the handled positions.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new PDFDocFragment();
                case 1:
                    return new ImageDocFragment();
                case 2:
                    return new PDFDocFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
        
    }


}
