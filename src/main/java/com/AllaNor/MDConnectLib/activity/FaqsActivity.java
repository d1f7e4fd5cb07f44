/*
 * Fetches the FAQ rows from a SOAP service on a background task and lists them in a vertical
 * RecyclerView. onCreate sets up orientation and the toolbar, then starts GetFAQs only when a
 * connection is reported. Without one, a toast is shown and the list gets no adapter. GetFAQs
 * clears the shared faqs list when it is constructed and sends the app name and verification key
 * off the main thread. On the main thread it then turns the diffgram rows into Faqs objects and
 * installs a new FaqsAdapter. The orientation is locked through Constant from onPreExecute until
 * onPostExecute.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.adapter.FaqsAdapter;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.model.Faqs;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Lists the app's frequently asked questions (GetFAQs).
 */
public class FaqsActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    public RecyclerView rcy_faqs;
    /**
     * Filled only by GetFAQs and handed to the adapter; emptied each time a GetFAQs is
     * constructed.
     */
    public ArrayList<Faqs> faqs = new ArrayList<>();
    public Boolean IsPortrait = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqs);

        // The mask keeps only the size bits; extra-large screens reach the default branch and are
        // locked to portrait.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        // Only large screens are left free to rotate
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                IsPortrait = false;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                IsPortrait = true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                IsPortrait = true;
                break;
            default:
                IsPortrait = true;
        }

        if (IsPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mToolbar = (Toolbar) findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);

        TextView txt_title = mToolbar.findViewById(R.id.txt_title);
        txt_title.setText("" + getApplicationContext().getString(R.string.faqs));

        TextView txt_back = (TextView) mToolbar.findViewById(R.id.txt_back);
        txt_back.setOnClickListener(this);

        rcy_faqs = findViewById(R.id.rcy_faqs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(FaqsActivity.this, RecyclerView.VERTICAL, false);
        rcy_faqs.setLayoutManager(layoutManager);

        // A status of -1 from NetworkUtils is taken as no connection.
        if (NetworkUtils.getConnectivityStatus(FaqsActivity.this) == -1) {
            Toast.makeText(FaqsActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
        } else {
            new GetFAQs().execute();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_back) {
            finish();
        }
    }

    /**
     * Empty elements come back as the text anyType{}, which becomes an empty string; a missing
     * column gives an empty string too.
     */
    private static String getValue(SoapObject row, String name) {
        if (row.hasProperty(name)) {
            return row.getPropertyAsString(name).replace("anyType{}", "");
        }
        return "";
    }

    public class GetFAQs extends AsyncTask<Void, Void, Void> {
        CustomProgressBar mProgressDialog;
        SoapObject soapObject;
        String AppName;

        public GetFAQs() {
            // Built in the constructor, on the thread that creates the task, which here is the
            // main thread.
            mProgressDialog = new CustomProgressBar(FaqsActivity.this, "");
            AppName = getApplicationContext().getString(R.string.ApplicationName);
            // Clearing before execute drops rows from any earlier load before the new ones arrive.
            faqs.clear();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(FaqsActivity.this);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(FaqsActivity.this);
            // Null when the call failed or its response was not a SoapObject; both cases are
            // caught in doInBackground.
            if (soapObject != null) {
                try {
                    // diffgram, then NewDataSet, then one row per question.
                    SoapObject diffgram = (SoapObject) soapObject.getProperty("diffgram");
                    // An empty diffgram means no rows: the list stays empty, the adapter shows
                    // nothing and no toast appears.
                    if (diffgram.getPropertyCount() > 0) {
                        SoapObject newDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                        for (int k = 0; k < newDataSet.getPropertyCount(); k++) {
                            // A child that is not a SoapObject throws ClassCastException, which is
                            // caught below; rows parsed before it stay in the list.
                            SoapObject row = (SoapObject) newDataSet.getProperty(k);
                            Faqs faq = new Faqs();
                            faq.setFAQsId(getValue(row, "FAQsId"));
                            faq.setAppName(getValue(row, "AppName"));
                            faq.setQuestion(getValue(row, "Question"));
                            faq.setAnswer(getValue(row, "Answer"));
                            faq.setCreateBy(getValue(row, "CreateBy"));
                            faq.setCreateDate(getValue(row, "CreateDate"));
                            faqs.add(faq);
                        }
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    Toast.makeText(FaqsActivity.this, "Unable to load FAQs. Please try again.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(FaqsActivity.this, "Unable to load FAQs. Please try again.", Toast.LENGTH_LONG).show();
            }

            // The adapter is set on success and failure alike, so the list shows whatever rows
            // were parsed, possibly none.
            FaqsAdapter faqsAdapter = new FaqsAdapter(faqs, FaqsActivity.this, IsPortrait);
            rcy_faqs.setAdapter(faqsAdapter);
            faqsAdapter.notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceGenerator.GetFAQs, Constant.ConnectTimeout);
            // With debug on, the ksoap2 transport keeps the request and response text on the
            // transport object.
            androidHttpTransport.debug = true;

            SoapSerializationEnvelope soapEnvelope = SOAPRequest.getInstance().buildGetFAQs(AppName, Constant.VarificationKey);
            try {
                // The first argument is sent as the request's SOAP action.
                androidHttpTransport.call("http://tempuri.org/GetFAQs", soapEnvelope);
                // getResponse gives the body's first result; if it is a primitive, the cast
                // throws, it is caught, and soapObject stays null.
                soapObject = (SoapObject) soapEnvelope.getResponse();
            } catch (IOException | XmlPullParserException | ClassCastException e) {
                // Failures are only logged; onPostExecute then finds soapObject null and shows the
                // toast.
                e.printStackTrace();
            }
            return null;
        }
    }
}
