/*
 * Lists letter templates that can be edited and opens the chosen one in EditPdfViewActivity.
 * onCreate reads AppId and PatientId from the intent, fixes the orientation by screen size, and
 * starts GetPDFCategoriesAndLetter when a connection is reported. That task fetches rows over SOAP
 * into the shared pdfCategories list, then calls SetExpandableView. When any row carried a
 * CategoryID, SetExpandableView groups the rows by CategoryDesc in an ExpandableListView;
 * otherwise it hands the flat list to PDFEditAdapter in a RecyclerView. Tapping a grouped child
 * sends AppId, PatientId, LetterID and LetterTitle to the edit screen.
 */
package com.AllaNor.MDConnectLib.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.adapter.ExpandableListAdapter;
import com.AllaNor.MDConnectLib.adapter.PDFEditAdapter;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.model.PDFCategories;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class EditPdfActivity extends AppCompatActivity {

    private PDFEditAdapter pdfEditAdapter;
    private RecyclerView list_document;
    private Toolbar mToolbar;
    /**
     * Filled by the task. Each new task replaces it with a fresh list, so a second task discards
     * the earlier rows.
     */
    private ArrayList<PDFCategories> pdfCategories;
    int mTitleTextSize = 20;
    /**
     * These start as empty strings but become null if the intent has extras without these keys.
     * They are forwarded unchanged to the edit screen and to the adapter.
     */
    public String AppId = "", PatientId = "";
    public ExpandableListView exp_list;
    ExpandableListAdapter listAdapter;
    /**
     * Maps each header text to the rows in that category. The keys are the first-seen spelling of
     * each CategoryDesc.
     */
    HashMap<String, ArrayList<PDFCategories>> listDataChild;
    List<String> listDataHeader;
    /**
     * Index of the group expanded last, or -1 before any expansion. The expand listener uses it to
     * collapse the previous group.
     */
    int lastExpandedPosition = -1;
    /**
     * Result of the screen-size check: true for every size class except large.
     */
    public Boolean IsPortrait = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pdf);

        // Only large screens may rotate; all other sizes are locked to portrait
        final int orientation = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // For example, an xlarge layout falls to default and is locked to portrait, because only
        // the large case sets false.
        switch (orientation) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                IsPortrait = true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                IsPortrait = false;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                IsPortrait = true;
                break;
            default:
                IsPortrait = true;
                break;
        }

        if (IsPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mToolbar = (Toolbar) findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);

        TextView txt_title = (TextView) mToolbar.findViewById(R.id.txt_title);
        if (mTitleTextSize == 14) {
            txt_title.setTextSize(mTitleTextSize);
            txt_title.setTypeface(null, Typeface.NORMAL);
        }
        txt_title.setText("Edit " + getApplicationContext().getString(R.string.document));


        TextView txt_back = (TextView) mToolbar.findViewById(R.id.txt_back);
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            AppId = bundle.getString("AppId");
            PatientId = bundle.getString("PatientId");
        }

        list_document = (RecyclerView) findViewById(R.id.list_document);
        exp_list = (ExpandableListView) findViewById(R.id.exp_list);

        // -1 means no connection. In that case only a toast is shown and neither list is filled.
        int check = NetworkUtils.getConnectivityStatus(EditPdfActivity.this);
        if (check == -1) {
            Toast.makeText(EditPdfActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
        } else {
            new GetPDFCategoriesAndLetter().execute();
        }
    }


    /**
     * The flag picks the layout: true builds the grouped view, false the flat one. Each branch
     * makes exactly one of exp_list and list_document visible.
     */
    public void SetExpandableView(Boolean LetterID) {
        if (LetterID) {

            // Distinct categories, in order of first appearance
            List<PDFCategories> mList = new ArrayList<PDFCategories>();
            // Deduplication and grouping below both ignore letter case. A row with no
            // CategoryDesc throws here; the exception is caught in onPostExecute and the list
            // stays hidden.
            for (PDFCategories to : pdfCategories) {
                boolean isExist = false;
                for (PDFCategories from : mList) {
                    if (from.getCategoryDesc().equalsIgnoreCase(to.getCategoryDesc())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) mList.add(to);
            }
            exp_list.setVisibility(View.VISIBLE);
            list_document.setVisibility(View.GONE);
            listDataHeader = new ArrayList<String>();
            listDataChild = new HashMap<String, ArrayList<PDFCategories>>();

            // Example: rows whose CategoryDesc values are "Referral", "Lab" and "referral" give
            // mList the entries "Referral" and "Lab". The "Referral" group then holds rows one and
            // three, in their original order.
            for (int i = 0; i < mList.size(); i++) {
                listDataHeader.add(mList.get(i).getCategoryDesc());
                ArrayList<PDFCategories> category_child = new ArrayList<>();
                for (int j = 0; j < pdfCategories.size(); j++) {
                    if (mList.get(i).getCategoryDesc().equalsIgnoreCase(pdfCategories.get(j).getCategoryDesc())) {
                        category_child.add(pdfCategories.get(j));
                    }
                }
                // Header strings are the map keys. The case-insensitive dedup above ensures no two
                // headers collide.
                listDataChild.put(listDataHeader.get(i), category_child);
            }

            listAdapter = new ExpandableListAdapter(EditPdfActivity.this, listDataHeader, listDataChild);
            exp_list.setAdapter(listAdapter);

            exp_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {

                    // groupPosition and childPosition index listDataHeader and its child list, in
                    // the same order the adapter was given.
                    PDFCategories pdfCat = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
                    Bundle b = new Bundle();
                    b.putString("AppId", AppId);
                    b.putString("LetterID", pdfCat.getLetterID());
                    b.putString("LetterTitle", pdfCat.getLetterTitle());
                    b.putString("PatientId", PatientId);
                    Intent get_order = new Intent(EditPdfActivity.this, EditPdfViewActivity.class);
                    get_order.putExtras(b);
                    startActivity(get_order);
                    // Returning false reports the click as not consumed; the edit screen is
                    // started either way.
                    return false;
                }
            });

            // Keep only one group expanded at a time
            exp_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(final int groupPosition) {
                    // On the first expansion lastExpandedPosition is -1, so nothing is collapsed.
                    // Expanding the same group again also collapses nothing.
                    if (lastExpandedPosition != -1
                            && groupPosition != lastExpandedPosition) {
                        exp_list.collapseGroup(lastExpandedPosition);
                    }
                    lastExpandedPosition = groupPosition;
                }
            });
        } else {
            exp_list.setVisibility(View.GONE);
            list_document.setVisibility(View.VISIBLE);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(list_document.getContext(), DividerItemDecoration.VERTICAL);
            list_document.addItemDecoration(dividerItemDecoration);

            LinearLayoutManager llb = new LinearLayoutManager(EditPdfActivity.this);
            llb.setOrientation(LinearLayoutManager.VERTICAL);
            list_document.setLayoutManager(llb);

            // The flat list shows every row without grouping. The adapter also receives AppId and
            // PatientId for its own navigation.
            pdfEditAdapter = new PDFEditAdapter(pdfCategories, EditPdfActivity.this, AppId, PatientId);
            list_document.setAdapter(pdfEditAdapter);
        }
    }

    public class GetPDFCategoriesAndLetter extends AsyncTask<Void, Void, Void> {
        /**
         * Field initializers run in the constructor on the main thread, so the stored login name
         * and password are read before the task starts.
         */
        String userName = SharedPreferenceUtils.getInstance().getLoginUser(EditPdfActivity.this);
        String myPass = SharedPreferenceUtils.getInstance().getPassword(EditPdfActivity.this);

        SoapObject soapObject;
        /**
         * Set only in the background catch. onPostExecute reads it after doInBackground has
         * finished.
         */
        boolean callFailed = false;
        CustomProgressBar mProgressDialog = new CustomProgressBar(EditPdfActivity.this, "");

        /**
         * Gives the activity a new list, so rows from a previous task are not kept.
         */
        public GetPDFCategoriesAndLetter() {
            pdfCategories = new ArrayList<>();
            pdfCategories.clear();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(EditPdfActivity.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog and the orientation lock are released before any parsing, so a later
            // exception cannot leave them held.
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(EditPdfActivity.this);
            // A failed call still continues into the parsing below.
            if (callFailed) {
                Toast.makeText(EditPdfActivity.this, "Unable to load letters", Toast.LENGTH_LONG).show();
            }

            try {
                // This becomes true if any single row has a CategoryID, even when other rows lack
                // one; all rows then go to the grouped view.
                Boolean LetterID = false;
                // With a null response or an empty diffgram, LetterID stays false and an empty
                // flat list is shown; a failed call also shows a message.
                if (soapObject != null) {
                    SoapObject diffgram = (SoapObject) soapObject.getProperty("diffgram");
                    if (diffgram.getPropertyCount() > 0) {
                        // Rows are read from NewDataSet, one child SoapObject per row.
                        SoapObject dataset = (SoapObject) diffgram.getProperty("NewDataSet");
                        for (int i = 0; i < dataset.getPropertyCount(); i++) {
                            PDFCategories pdfCat = new PDFCategories();
                            SoapObject root = (SoapObject) dataset.getProperty(i);
                            // Each field is set only when its property is present, so a missing
                            // property leaves that field of the PDFCategories object unset.
                            if (root.hasProperty("CategoryID")) {
                                LetterID = true;
                                pdfCat.setCategoryID(root.getProperty("CategoryID").toString());
                            }
                            if (root.hasProperty("CategoryDesc")) {
                                pdfCat.setCategoryDesc(root.getProperty("CategoryDesc").toString());
                            }
                            if (root.hasProperty("LetterID")) {
                                pdfCat.setLetterID(root.getProperty("LetterID").toString());
                            }
                            if (root.hasProperty("LetterTitle")) {
                                pdfCat.setLetterTitle(root.getProperty("LetterTitle").toString());
                            }
                            pdfCategories.add(pdfCat);
                        }
                    }
                }

                // Called even when nothing was parsed, so the flat view is set up with an empty
                // list.
                SetExpandableView(LetterID);
            } catch (Exception e) {
                e.printStackTrace();
                // Parsing and view-setup errors end here. Rows parsed before the failure stay in
                // pdfCategories.
                Toast.makeText(EditPdfActivity.this, "Unable to load letters", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            SoapSerializationEnvelope envelope = null;
            // The endpoint comes from ServiceGenerator, and the SOAP action below names the same
            // operation.
            String url = ServiceGenerator.GetPDFCategoriesAndLetter;
            HttpTransportSE ht = new HttpTransportSE(url, Constant.ConnectTimeout);
            ht.debug = true;
            // Only the stored user name and password are sent, so the returned list does not
            // depend on AppId or PatientId.
            envelope = SOAPRequest.getInstance().buildGetPDFCategoriesAndLetter(userName, myPass);
            try {
                ht.call("http://tempuri.org/GetPDFCategoriesAndLetter", envelope);
                soapObject = (SoapObject) envelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                // Only IO and XML errors are caught here. soapObject then stays null, and
                // onPostExecute shows the empty flat list with an error message.
                e.printStackTrace();
                callFailed = true;
            }
            return null;
        }

    }

}
