/*
 * Fetches a patient's notes from a SOAP service, lists them, and on large screens also shows the
 * first note of one appointment next to the list. onCreate chooses portrait or landscape mode from
 * the screen size class, reads the ids from the launching intent and sets up the toolbar and list.
 * onStart checks connectivity and then starts the background tasks. Each task builds an envelope,
 * calls the service off the main thread and parses the response in onPostExecute into
 * viewChartModels and a new adapter. Tapping a row opens ViewChartWebviewActivity with that note's
 * data, and the shared orientationLocks counter keeps the orientation fixed while any task is
 * running.
 */
package com.AllaNor.MDConnectLib.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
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
import com.AllaNor.MDConnectLib.model.ScheduleModel;
import com.AllaNor.MDConnectLib.model.ViewChartModel;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds the state shared by its inner adapter and tasks: the ids read from the intent, the latest
 * parsed note list, and the first note's ids from GetPatientNotes. The nested classes are inner
 * (non-static), so they read and write these fields directly.
 */
public class ViewChartActivity extends AppCompatActivity implements View.OnClickListener {
    public RecyclerView mRcyFileList;
    ViewChartAdapter viewChartAdapter;
    /**
     * Each task's onPostExecute replaces this with a new list when the response is non-null, and
     * the adapter built right after it holds that same list.
     */
    ArrayList<ViewChartModel> viewChartModels;
    private Toolbar mToolbar;
    /**
     * TemplatesId, noteID and TemplateName are filled only by GetPatientNotes, from the first row
     * of its response.
     */
    String TemplatesId = "";
    String PatientId, StartDate, EndDate, AppId;
    ScheduleModel scheduleModel;
    WebView webview;
    ImageView img_sign;
    String noteID;
    /**
     * False only when the screen size class is large. It decides whether the appointment task
     * runs, whether the new-recording pane is shown, and whether GetPatientNotesbypatID adds a
     * list divider.
     */
    Boolean IsPortrait;
    LinearLayout ll_newrecording;
    String TemplateName;
    /**
     * Number of running tasks that hold the orientation lock. It is changed only in onPreExecute
     * and onPostExecute, which both run on the main thread, so no synchronisation is needed. For
     * example, two tasks in landscape count 0→1 (lock), 1→2, then 2→1 and 1→0 (unlock).
     */
    private int orientationLocks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_chart);


        // The mask keeps only the size bits of screenLayout. Only SCREENLAYOUT_SIZE_LARGE selects
        // landscape mode; small, normal, xlarge and undefined all fall to the default branch.
        int screenSize1 = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenSize1) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                // on a large screen device ...
                IsPortrait = false;
                break;
            default:
                IsPortrait = true;
                break;
        }

        // Only portrait mode pins the orientation here; large screens are not pinned.
        if (IsPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            IsPortrait = true;
        }

        // If the intent carries no "bundle" extra, the getString calls throw and the exception is
        // printed. The ids then stay null and the toolbar setup after them is skipped, while the
        // view lookups below still run.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getBundleExtra("bundle");
                AppId = bundle.getString("AppId");
                PatientId = bundle.getString("PatientId");
                StartDate = bundle.getString("StartDate");
                EndDate = bundle.getString("EndDate");
            }
            mToolbar = findViewById(R.id.action_bar);
            setSupportActionBar(mToolbar);

            TextView txt_title = mToolbar.findViewById(R.id.txt_title);
            txt_title.setText(getString(R.string.NOTES));
            TextView txt_back = mToolbar.findViewById(R.id.txt_back);
            txt_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRcyFileList = findViewById(R.id.rcy_recordlist);
        webview = findViewById(R.id.webview);
        img_sign = findViewById(R.id.img_sign);
        ll_newrecording = findViewById(R.id.ll_newrecording);
        if (IsPortrait) {
            //portrait
            ll_newrecording.setVisibility(View.GONE);

        } else {
            //landscape
            ll_newrecording.setVisibility(View.VISIBLE);

        }

        // The layout manager is set once here; adapters are attached later by the tasks, so the
        // list stays empty until a response is parsed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRcyFileList.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A status of -1 shows the turn-on-internet toast and starts no task, so the list keeps
        // whatever it already showed.
        int status = NetworkUtils.getConnectivityStatus(ViewChartActivity.this);
        if (status == -1) {
            Toast.makeText(this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();

        } else {
            // This runs on every start, including a return from the note viewer, so the list
            // reloads each time. In landscape both tasks replace viewChartModels and the adapter,
            // so the list shows whichever result is posted last. The web view and signature come
            // only from GetPatientNotes.
            if (!IsPortrait) {
                new GetPatientNotes(PatientId, AppId).execute();
            }
            new GetPatientNotesbypatID(PatientId).execute();
        }
    }

    /**
     * Reads <external cache dir>/MDConnect/sign/<filenm>.jpg; the caller passes a note ID as
     * filenm. A missing file throws FileNotFoundException, an IOException, which is printed. An
     * undecodable file yields a null bitmap. In both cases img_sign keeps its previous image.
     */
    private void loadImageFromStorage(String filenm) {
        try {

            File f = new File(getExternalCacheDir().getAbsolutePath() + "/MDConnect/sign/", filenm + ".jpg");
            FileInputStream fis = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(fis);
            fis.close();
            if (b != null) {
                img_sign.setImageBitmap(b);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one row per ViewChartModel and opens the note viewer on tap. The constructor keeps a
     * reference to the given list, not a copy.
     */
    public class ViewChartAdapter extends RecyclerView.Adapter<ViewChartAdapter.MyViewHolder> {

        public ArrayList<ViewChartModel> mListFile;


        public ViewChartAdapter(ArrayList<ViewChartModel> list, Context mContext, Boolean IsPortrait) {
            mListFile = list;


        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView mTempleteName, mCreatedDate, mCreatedBy, mStatus, mVisitDate;


            public MyViewHolder(View view) {
                super(view);
                mTempleteName = view.findViewById(R.id.txt_TempletName);
                mCreatedDate = view.findViewById(R.id.txt_CreatedDate);
                mCreatedBy = view.findViewById(R.id.txt_CreatedBy);
                mStatus = view.findViewById(R.id.txt_Status);
                mVisitDate = view.findViewById(R.id.txt_VisitDate);

            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.viewchartlist, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // If any step throws, the exception is printed and the remaining steps for that row,
            // including the click listener, are skipped.
            try {

                holder.mTempleteName.setText("" + mListFile.get(position).getFileName());
                // The date is lowercased first because the tokenizer delimiter is a lowercase "t".
                // A value shaped like yyyy-mm-ddThh:mm:ss keeps only the yyyy-mm-dd part. An empty
                // AddDate shows as empty.
                StringTokenizer addDateTokens = new StringTokenizer(mListFile.get(position).getAddDate().toLowerCase(), "t");
                String addDate = addDateTokens.hasMoreTokens() ? addDateTokens.nextToken() : "";
                holder.mCreatedDate.setText("" + addDate);
                holder.mCreatedBy.setText("" + mListFile.get(position).getUName());

                // IsSign is compared to "true" ignoring case; otherwise NoteStatus is shown, or
                // "-" when it is empty. For example, "True" shows the Sign label, and "false" with
                // an empty NoteStatus shows "-".
                if (mListFile.get(position).getIsSign().toLowerCase().equalsIgnoreCase("true")) {
                    holder.mStatus.setText(getString(R.string.Sign));
                } else {
                    holder.mStatus.setText(mListFile.get(position).getNoteStatus().toString().length() == 0 ? "-" : mListFile.get(position).getNoteStatus().toString());
                }

                // An empty AppDate shows the non-visit-based label; otherwise the visit date is
                // the text before the first "t", cut the same way as AddDate above.
                String appDate = mListFile.get(position).getAppDate().toLowerCase();
                if (appDate.length() == 0) {
                    holder.mVisitDate.setText(getString(R.string.NonVisitBased));
                } else {
                    holder.mVisitDate.setText("" + new StringTokenizer(appDate, "t").nextToken());
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is the one captured when this row was bound.
                        String NoteId = mListFile.get(position).getID();
                        String header = mListFile.get(position).getFileName().toString();
                        Bundle bundle = new Bundle();
                        bundle.putString("header", header);

                        // The unsigned text is preferred unless it is empty or the note is signed.
                        // With unsigned "A" and signed "B": IsSign "True" gives B, IsSign "false"
                        // gives A, and an empty unsigned text gives B whatever IsSign says.
                        String htmlAsString = mListFile.get(position).getUnSignNoteText().toString();
                        if (htmlAsString.length() == 0) {
                            htmlAsString = mListFile.get(position).getSignNoteText().toString();

                        } else {

                            if (mListFile.get(position).getIsSign().toLowerCase().equalsIgnoreCase("true")) {
                                htmlAsString = mListFile.get(position).getSignNoteText().toString();

                            }

                        }

                        bundle.putString("htmltext", htmlAsString);
                        bundle.putString("TemplatesId", mListFile.get(position).getTemplateID());
                        bundle.putString("noteID", NoteId);

                        bundle.putString("IsSign", mListFile.get(position).getIsSign());
                        bundle.putString("UName", mListFile.get(position).getUName());
                        bundle.putString("SignDate", mListFile.get(position).getSignDate());
                        // PatientId and EndDate come from this activity's intent, while AppId and
                        // StartDate come from the row; StartDate carries the row's AppDate.
                        bundle.putString("PatientId", PatientId);
                        bundle.putString("AppId", mListFile.get(position).getAppID());
                        bundle.putString("StartDate", mListFile.get(position).getAppDate());
                        bundle.putString("EndDate", EndDate);
                        Intent mnotes = new Intent(ViewChartActivity.this, ViewChartWebviewActivity.class);
                        mnotes.putExtras(bundle);
                        startActivity(mnotes);
                    }

                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // Counts the list passed to the constructor, so a later replacement of viewChartModels
            // only shows once a new adapter is set.
            return mListFile.size();
        }

        public void setPosition(int position) {


        }
    }


    /**
     * Fetches notes for one patient and appointment. Unlike GetPatientNotesbypatID, it reads every
     * field except SignDate without first checking hasProperty. A parse error is caught and
     * logged.
     */
    public class GetPatientNotes extends AsyncTask<Void, Void, Void> {
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask orders. It stays
         * null when the call throws.
         */
        SoapObject soapObject;

        /**
         * The credentials are read when the task object is created in onStart on the main thread,
         * not when the request runs.
         */
        String UserName = SharedPreferenceUtils.getInstance().getLoginUser(ViewChartActivity.this);
        String Password = SharedPreferenceUtils.getInstance().getPassword(ViewChartActivity.this);

        CustomProgressBar mProgressDialog;
        String PatId;
        String AppId;

        public GetPatientNotes(String patid, String appid) {
            PatId = patid;
            AppId = appid;
            // The dialog is created here, shown in onPreExecute and dismissed in onPostExecute.
            mProgressDialog = new CustomProgressBar(ViewChartActivity.this, "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            // Orientation is locked for the duration of the call so a rotation does not recreate
            // the activity while the task is still running. It is released in onPostExecute once no
            // task still holds it.
            if (orientationLocks++ == 0) Constant.lockScreenOrientation(ViewChartActivity.this);

        }

        @Override
        protected void onPostExecute(Void avoid) {
            super.onPostExecute(avoid);
            try {
            // A null response changes nothing: the previous list, web view and first-note fields
            // stay as they were.
            if (soapObject != null) {

                SoapObject diffgram = (SoapObject) soapObject.getProperty("diffgram");
                // A diffgram with no children yields an empty list, and the adapter below still
                // installs it, which clears the rows.
                int cnt = diffgram.getPropertyCount();
                viewChartModels = new ArrayList<>();
                if (cnt > 0) {
                    SoapObject NewDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                    for (int j = 0; j < NewDataSet.getPropertyCount(); j++) {
                        // This loop variable shadows the task's soapObject field; inside the loop
                        // it is one row of NewDataSet.
                        SoapObject soapObject = (SoapObject) NewDataSet.getProperty(j);
                        ViewChartModel viewChartModel = new ViewChartModel();

                        // ksoap2 renders an empty element as anyType{}, so the replace turns such
                        // fields into empty strings.
                        viewChartModel.setTemplateID(soapObject.getProperty("TemplateID").toString().replace("anyType{}", ""));
                        viewChartModel.setUnSignNoteText(soapObject.getProperty("UnSignNoteText").toString().replace("anyType{}", ""));
                        viewChartModel.setSignNoteText(soapObject.getProperty("SignNoteText").toString().replace("anyType{}", ""));
                        viewChartModel.setCreatedBy(soapObject.getProperty("CreatedBy").toString().replace("anyType{}", ""));
                        viewChartModel.setID(soapObject.getProperty("ID").toString().replace("anyType{}", ""));
                        viewChartModel.setAppID(soapObject.getProperty("AppID").toString().replace("anyType{}", ""));
                        viewChartModel.setFileName(soapObject.getProperty("FileName").toString().replace("anyType{}", ""));
                        viewChartModel.setPathName(soapObject.getProperty("PathName").toString().replace("anyType{}", ""));
                        viewChartModel.setAddDate(soapObject.getProperty("AddDate").toString().replace("anyType{}", ""));
                        viewChartModel.setUName(soapObject.getProperty("UName").toString().replace("anyType{}", ""));
                        viewChartModel.setFlg(soapObject.getProperty("flg").toString().replace("anyType{}", ""));

                        viewChartModel.setIsSign(soapObject.getProperty("IsSign").toString().replace("anyType{}", ""));

                        // SignDate is the only field here checked with hasProperty; an absent
                        // SignDate becomes "".
                        if (soapObject.hasProperty("SignDate"))
                            viewChartModel.setSignDate(soapObject.getProperty("SignDate").toString().replace("anyType{}", ""));
                        else
                            viewChartModel.setSignDate("");

                        viewChartModels.add(viewChartModel);
                    }
                }
                // The first row drives the detail pane, and its ids are kept in the activity
                // fields.
                if (viewChartModels.size() != 0) {
                    TemplatesId = viewChartModels.get(0).getTemplateID();
                    noteID = viewChartModels.get(0).getID();
                    TemplateName = viewChartModels.get(0).getFileName();

                    // Here only emptiness decides: the unsigned text is used unless it is empty,
                    // and IsSign is not consulted, unlike in the adapter's click handler.
                    String htmlAsString = viewChartModels.get(0).getUnSignNoteText().toString();
                    if (htmlAsString.length() == 0) {
                        htmlAsString = viewChartModels.get(0).getSignNoteText().toString();

                    }


                    // The page may run JavaScript. A plain WebViewClient keeps link navigation
                    // inside this WebView instead of handing it to another app.
                    webview.getSettings().setJavaScriptEnabled(true);
                    webview.setWebViewClient(new WebViewClient());
                    // The HTML is loaded as UTF-8 with an empty base URL and no history URL.
                    webview.loadDataWithBaseURL("", htmlAsString, "text/html", "UTF-8", "");

                    // The signature image is looked up by the first note's ID.
                    loadImageFromStorage(viewChartModels.get(0).getID());
                }

                DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(mRcyFileList.getContext(), DividerItemDecoration.VERTICAL);
                // onPostExecute runs after every onStart, so the divider is added only while none
                // exists, to keep dividers from stacking.
                if (mRcyFileList.getItemDecorationCount() == 0) mRcyFileList.addItemDecoration(mDividerItemDecoration);

                // A new adapter is built on each run instead of updating the old one.
                viewChartAdapter = new ViewChartAdapter(viewChartModels, ViewChartActivity.this, true);
                mRcyFileList.setAdapter(viewChartAdapter);

            }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The dismiss and unlock run after the try/catch, so they happen even when the
            // response is null or parsing throws, which keeps orientationLocks balanced.
            mProgressDialog.dismiss();
            if (--orientationLocks == 0) Constant.unlockScreenOrientation(ViewChartActivity.this);
        }

        @Override
        protected Void doInBackground(Void... avoid) {
            String URL = ServiceGenerator.GetPatientNotes;
            String SOAP_ACTION = "http://www.vendor.example/GetPatientNotes";
            // Constant.ConnectTimeout is passed as the transport timeout. debug makes ksoap2 keep
            // request and response dumps on the transport.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, Constant.ConnectTimeout);
            androidHttpTransport.debug = true;
            // The envelope carries the stored credentials plus the patient and appointment ids
            // given to the constructor.
            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildGetPatientNotes(UserName, Password, PatId, AppId);
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // A network or XML parse failure is printed and leaves soapObject null, which
                // onPostExecute treats as no response.
                soapObject = (SoapObject) envelope.getResponse();

            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Fetches every note for the patient, whatever the appointment, and runs in both modes. Each
     * field is read only when hasProperty finds it, so absent fields keep the model's default.
     * Unlike GetPatientNotes, it also fills AppDate, NoteStatus, SignBy and SignBy2, and it leaves
     * the web view and first-note fields alone.
     */
    public class GetPatientNotesbypatID extends AsyncTask<Void, Void, Void> {
        SoapObject soapObject;

        String UserName = SharedPreferenceUtils.getInstance().getLoginUser(ViewChartActivity.this);
        String Password = SharedPreferenceUtils.getInstance().getPassword(ViewChartActivity.this);

        CustomProgressBar mProgressDialog;
        String PatId;

        public GetPatientNotesbypatID(String patid) {
            PatId = patid;
            mProgressDialog = new CustomProgressBar(ViewChartActivity.this, "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            // This shares orientationLocks with GetPatientNotes, so whichever task starts first
            // takes the lock.
            if (orientationLocks++ == 0) Constant.lockScreenOrientation(ViewChartActivity.this);

        }

        @Override
        protected void onPostExecute(Void avoid) {
            super.onPostExecute(avoid);
            try {
                if (soapObject != null) {

                    SoapObject diffgram = (SoapObject) soapObject.getProperty("diffgram");
                    int cnt = diffgram.getPropertyCount();
                    viewChartModels = new ArrayList<>();
                    if (cnt > 0) {
                        SoapObject NewDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                        for (int j = 0; j < NewDataSet.getPropertyCount(); j++) {
                            SoapObject soapObject = (SoapObject) NewDataSet.getProperty(j);
                            ViewChartModel viewChartModel = new ViewChartModel();

                            if (soapObject.hasProperty("TemplateID"))
                                viewChartModel.setTemplateID(soapObject.getProperty("TemplateID").toString().replace("anyType{}", ""));

                            if (soapObject.hasProperty("UnSignNoteText"))
                                viewChartModel.setUnSignNoteText(soapObject.getProperty("UnSignNoteText").toString().replace("anyType{}", ""));

                            if (soapObject.hasProperty("SignNoteText"))
                                viewChartModel.setSignNoteText(soapObject.getProperty("SignNoteText").toString().replace("anyType{}", ""));

                            if (soapObject.hasProperty("CreatedBy"))
                                viewChartModel.setCreatedBy(soapObject.getProperty("CreatedBy").toString().replace("anyType{}", ""));

                            if (soapObject.hasProperty("ID"))
                                viewChartModel.setID(soapObject.getProperty("ID").toString().replace("anyType{}", ""));

                            // This local shadows the activity's AppId field. It defaults to ""
                            // when the row has no AppID, and it is also used below to decide
                            // AppDate.
                            String AppId = "";
                            if (soapObject.hasProperty("AppID")) {
                                AppId = soapObject.getProperty("AppID").toString().replace("anyType{}", "");
                            }
                            viewChartModel.setAppID(AppId);

                            if (soapObject.hasProperty("FileName"))
                                viewChartModel.setFileName(soapObject.getProperty("FileName").toString().replace("anyType{}", ""));

                            if (soapObject.hasProperty("PathName"))
                                viewChartModel.setPathName(soapObject.getProperty("PathName").toString().replace("anyType{}", ""));

                            if (soapObject.hasProperty("AddDate"))
                                viewChartModel.setAddDate(soapObject.getProperty("AddDate").toString().replace("anyType{}", ""));

                            if (soapObject.hasProperty("UName"))
                                viewChartModel.setUName(soapObject.getProperty("UName").toString().replace("anyType{}", ""));

                            if (soapObject.hasProperty("flg"))
                                viewChartModel.setFlg(soapObject.getProperty("flg").toString().replace("anyType{}", ""));

                            if (soapObject.hasProperty("IsSign"))
                                viewChartModel.setIsSign(soapObject.getProperty("IsSign").toString().replace("anyType{}", ""));

                            if (soapObject.hasProperty("SignDate"))
                                viewChartModel.setSignDate(soapObject.getProperty("SignDate").toString().replace("anyType{}", ""));
                            else
                                viewChartModel.setSignDate("");


                            // If AppDate is absent, it is set to "" only when AppID is empty or
                            // "0". An absent AppDate with AppID "42" is left unset and keeps the
                            // model's default.
                            if (soapObject.hasProperty("AppDate"))
                                viewChartModel.setAppDate(soapObject.getProperty("AppDate").toString().replace("anyType{}", ""));
                            else {
                                if (AppId.length() == 0 || AppId.equalsIgnoreCase("0")) {
                                    viewChartModel.setAppDate("");
                                }
                            }

                            // An absent NoteStatus becomes "", which the adapter shows as "-".
                            if (soapObject.hasProperty("NoteStatus"))
                                viewChartModel.setNoteStatus(soapObject.getProperty("NoteStatus").toString().replace("anyType{}", ""));
                            else
                                viewChartModel.setNoteStatus("");

                            if (soapObject.hasProperty("SignBy"))
                                viewChartModel.setSignBy(soapObject.getProperty("SignBy").toString().replace("anyType{}", ""));

                            if (soapObject.hasProperty("SignBy2"))
                                viewChartModel.setSignBy2(soapObject.getProperty("SignBy2").toString().replace("anyType{}", ""));

                            viewChartModels.add(viewChartModel);

                        }
                    }

                    // Only landscape gets a divider; portrait lists have none. The count check
                    // keeps repeated runs from stacking dividers.
                    if (!IsPortrait) {
                        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(mRcyFileList.getContext(), DividerItemDecoration.VERTICAL);
                        if (mRcyFileList.getItemDecorationCount() == 0) mRcyFileList.addItemDecoration(mDividerItemDecoration);
                    }

                    viewChartAdapter = new ViewChartAdapter(viewChartModels, ViewChartActivity.this, true);
                    mRcyFileList.setAdapter(viewChartAdapter);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mProgressDialog.dismiss();
            // Balances the increment in onPreExecute; the lock is released only when the last
            // running task finishes.
            if (--orientationLocks == 0) Constant.unlockScreenOrientation(ViewChartActivity.this);
        }

        @Override
        protected Void doInBackground(Void... avoid) {
            String URL = ServiceGenerator.GetPatientNotesbypatID;
            String SOAP_ACTION = "http://www.vendor.example/GetPatientNotesbypatID";
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, Constant.ConnectTimeout);
            androidHttpTransport.debug = true;
            // The three-argument overload sends no appointment id, unlike the envelope
            // GetPatientNotes builds.
            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildGetPatientNotes(UserName, Password, PatId);
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope);
                soapObject = (SoapObject) envelope.getResponse();

            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
