/*
 * Shows a chart note's HTML in a web view and drives its electronic signing, printing and editing
 * through a chain of SOAP calls, each run as an AsyncTask. On start, when online,
 * CheckNoteSignRights decides whether the e-sign menu item is visible and then starts
 * GetPhySignature, which fills phySignatures and decodes up to two zipped, Base64 signature images
 * into the footer. Signing runs CheckPhySignature, which either goes straight to
 * SignNoteElectronically or opens the sign pad; a drawn bitmap is saved, zipped, Base64-encoded
 * into encodedBase64 and uploaded. A successful upload reruns the rights check, which refreshes
 * the footer. Printing rebuilds the note HTML with the footer's signatures embedded as data URIs
 * and hands it to the print manager through a second web view.
 */
package com.AllaNor.MDConnectLib.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.model.PhySignature;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.DateFormate;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;
import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.codec.binary.Base64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Values read from the launching intent in onCreate feed every later request and the Edit
 * hand-off; noteID is sent with the rights, upload and signature-list calls.
 */
public class ViewChartWebviewActivity extends AppCompatActivity {


    private Toolbar mToolbar;
    public String HtmlText, TemplatesId;
    public String noteID = "", PatID = "", AppID = "";
    /**
     * Holds "true" or "false" as text and is always compared case-insensitively; it decides footer
     * visibility, whether Edit is allowed and whether printing appends signatures.
     */
    public String IsSign = "false";
    public String UName = "", SignDate = "", StartDate = "", EndDate = "";
    WebView webview;
    String heading = "";
    /**
     * Directory where a drawn signature is written before zipping.
     */
    File SignFile;
    File zipfile;
    /**
     * Base64 text of the last zipped signature archive; empty until ConverBase64 runs, and
     * SignNoteElectronically picks its file name from whether this is empty.
     */
    String encodedBase64 = "";
    /**
     * Timestamp taken once in onCreate; it names the saved signature image, the uploaded file and
     * the downloaded archives in ConvertZIPFile.
     */
    String FileName = "";
    ImageView img_First_sign, img_Second_Sign;
    public RelativeLayout ll_footer;
    /**
     * Decoded footer signatures kept for printing; each stays null until ConvertZIPFile finds an
     * image for that slot.
     */
    public Bitmap mFirstBitmap, mSecondBitmap;
    /**
     * Lower-case image extension without the dot, such as "png", used as the MIME subtype of the
     * printed data URI.
     */
    public String mFirstFile, mSecondFile;
    /**
     * Rows returned by GetPhySignature; the e-sign and Edit actions read its size to tell whether
     * the note already has signatures.
     */
    public ArrayList<PhySignature> phySignatures;
    public TextView txt_signdate, txt_SigndateSecond, txt_SignCreateSecond, txt_signCreatedBy;
    Bitmap bitmap;
    /**
     * Set from the portrait_only boolean resource; onCreateOptionsMenu uses it to move the three
     * actions into the overflow menu.
     */
    Boolean IsPortrait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_chart_webview);

        if (getResources().getBoolean(R.bool.portrait_only)) {
            IsPortrait = true;
        } else {
            IsPortrait = false;
        }

        // Captured once, so every save, upload and unzip in this activity instance reuses the same
        // name.
        FileName = DateFormate.GetTodayDateandTime();
        mToolbar = findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);


        // Bundle.getString returns null for a missing key; an exception here is only logged, and
        // fields already read keep their values.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            try {
                heading = b.getString("header");
                HtmlText = b.getString("htmltext");
                TemplatesId = b.getString("TemplatesId");
                noteID = b.getString("noteID");
                IsSign = b.getString("IsSign");
                UName = b.getString("UName");
                SignDate = b.getString("SignDate");
                PatID = b.getString("PatientId");
                AppID = b.getString("AppId");
                StartDate = b.getString("StartDate");
                EndDate = b.getString("EndDate");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i("System out", "jsdff :" + noteID);
        img_First_sign = findViewById(R.id.img_fsign);
        img_Second_Sign = findViewById(R.id.img_ssign);

        TextView titletext = mToolbar.findViewById(R.id.txt_title);
        titletext.setText(heading);

        TextView back_text = mToolbar.findViewById(R.id.txt_back);
        back_text.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_footer = findViewById(R.id.ll_footer);
        txt_signdate = findViewById(R.id.txt_fdate);
        txt_signCreatedBy = findViewById(R.id.txt_fsign);

        txt_SignCreateSecond = findViewById(R.id.txt_ssign);
        txt_SigndateSecond = findViewById(R.id.txt_sdate);


        // A signed note shows its footer at once; GetPhySignature later sets the final visibility
        // from the rows the server returns.
        if (IsSign.toLowerCase().equalsIgnoreCase("true")) {
            ll_footer.setVisibility(View.VISIBLE);
        } else {
            ll_footer.setVisibility(View.GONE);
        }


        webview = findViewById(R.id.webview);
        // JavaScript is enabled for the note HTML, and a plain WebViewClient keeps navigation
        // inside this view; the empty base URL means relative links in the note have no origin to
        // resolve against.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        webview.loadDataWithBaseURL("", HtmlText, "text/html", "UTF-8", "");

        // A status of -1 is treated as offline; the request chain is then skipped, so the e-sign
        // item keeps the visibility set in the menu resource.
        if (NetworkUtils.getConnectivityStatus(this) == -1) {

            Toast.makeText(this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();

        } else {

            // First link of the startup chain: the rights check, which on completion starts
            // GetPhySignature.
            new CheckNoteSignRights().execute();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.viewchart_actionbar, menu);
        // CheckNoteSignRights.onPostExecute reads menu_2, so the menu must already have been
        // created by the time that task finishes.
        menu_2 = menu;
        // In portrait the e-sign, print and edit actions go to the overflow; otherwise they show
        // in the bar when there is room.
        if (IsPortrait) {
            menu.findItem(R.id.action_Esign).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            menu.findItem(R.id.action_Print).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            menu.findItem(R.id.action_Edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        } else {
            menu.findItem(R.id.action_Esign).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            menu.findItem(R.id.action_Print).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            menu.findItem(R.id.action_Edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Confirmation shown before a first signature; OK runs CheckPhySignature when online, and
     * Cancel only closes the dialog.
     */
    public void ShowAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage((getResources().getString(R.string.signmessage)))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (NetworkUtils.getConnectivityStatus(ViewChartWebviewActivity.this) == -1) {

                            Toast.makeText(ViewChartWebviewActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();

                        } else {

                            new CheckPhySignature().execute();
                        }


                    }
                });

        AlertDialog alert = builder.create();
        alert.setCancelable(true);
        alert.show();

    }

    /**
     * Untitled dialog holding the signature pad; touching outside does not close it, so only Save
     * or the back button ends it.
     */
    public void SignPadDialog() {
        final Dialog mLocationPermission = new Dialog(this);
        mLocationPermission.setCanceledOnTouchOutside(false);
        mLocationPermission.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLocationPermission.setContentView(R.layout.signpad_dialog);
        final Button saveButton = mLocationPermission.findViewById(R.id.saveButton);
        final Button clearButton = mLocationPermission.findViewById(R.id.clearButton);
        final SignaturePad signaturePad = mLocationPermission.findViewById(R.id.signaturePad);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLocationPermission.dismiss();
                // Save closes the dialog, takes the pad's bitmap and starts the save, zip and
                // upload chain on the UI thread.
                bitmap = signaturePad.getSignatureBitmap();
                saveBitmap();


            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signaturePad.clear();
            }
        });

        // Save and Clear are enabled only while the pad holds a stroke: onSigned enables both and
        // onClear disables both.
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {

            }

            @Override
            public void onSigned() {

                saveButton.setEnabled(true);
                clearButton.setEnabled(true);
            }

            @Override
            public void onClear() {
                saveButton.setEnabled(false);
                clearButton.setEnabled(false);
            }
        });
        mLocationPermission.show();
    }


    /**
     * Writes the pad bitmap to MDConnect/sign/FileName.jpg in the external cache and zips only
     * that file into MDConnect/zip/zipfile.zip; zip() then encodes the archive and uploads it.
     * Nothing happens when bitmap is null.
     */
    public void saveBitmap() {
        if (bitmap != null) {
            SignFile = new File(getExternalCacheDir().getAbsolutePath() + "/MDConnect/sign/");
            SignFile.mkdirs();

            ContextWrapper cw = new ContextWrapper(getApplicationContext());

            cw.getDir("imageDir", Context.MODE_PRIVATE);
            File mypath = new File(SignFile, FileName + ".jpg");


            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(mypath);
                // The bitmap is PNG-encoded into the .jpg-named file; for PNG the quality argument
                // of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally whether or not compress succeeded, and zipping
                // continues after a logged write error.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            // The archive has a fixed name, so each call overwrites the previous zipfile.zip.
            zipfile = new File(getExternalCacheDir().getAbsolutePath() + "/MDConnect/zip/");
            zipfile.mkdirs();
            File[] f = new File[]{mypath};
            String[] filepaths = new String[f.length];

            for (int i = 0; i < f.length; i++) {
                // Rebuilds the path from the sign directory and the file's name, giving the same
                // path as mypath.
                filepaths[i] = SignFile.getAbsolutePath() + File.separator + f[i].getName();
            }
            zip(filepaths, zipfile.getAbsolutePath() + "/" + "zipfile" + ".zip");

        }
    }


    /**
     * Performs the same write as saveBitmap(), but zips every file found in the sign directory, so
     * images left there by earlier saves under other timestamps go into the same archive.
     */
    public void saveBitmap(String name) {
        if (bitmap != null) {


            SignFile = new File(getExternalCacheDir().getAbsolutePath() + "/MDConnect/sign/");
            SignFile.mkdirs();

            ContextWrapper cw = new ContextWrapper(getApplicationContext());

            cw.getDir("imageDir", Context.MODE_PRIVATE);
            File mypath = new File(SignFile, FileName + ".jpg");


            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(mypath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            zipfile = new File(getExternalCacheDir().getAbsolutePath() + "/MDConnect/zip/");
            zipfile.mkdirs();
            // The listing includes the file just written plus any earlier files in the directory.
            File[] f = SignFile.listFiles();
            String[] filepaths = new String[f.length];

            for (int i = 0; i < f.length; i++) {
                filepaths[i] = SignFile.getAbsolutePath() + File.separator + f[i].getName();
            }
            zip(filepaths, zipfile.getAbsolutePath() + "/" + "zipfile" + ".zip");

        }
    }

    /**
     * Stores each path as an entry named after its last "/" segment and copies it in 1024-byte
     * chunks. After the archive is closed, ConverBase64 reads it back and starts the upload. Any
     * exception is logged, and then no upload starts.
     */
    public void zip(String[] _files, String zipFileName) {
        try {
            BufferedInputStream origin = null;
            FileOutputStream dest = new FileOutputStream(zipFileName);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                    dest));
            byte data[] = new byte[1024];

            for (int i = 0; i < _files.length; i++) {
                Log.v("Compress", "Adding: " + _files[i]);
                FileInputStream fi = new FileInputStream(_files[i]);
                origin = new BufferedInputStream(fi, 1024);

                // For example ".../sign/T.jpg" becomes the entry "T.jpg"; two paths ending in the
                // same name would make putNextEntry throw a duplicate-entry ZipException.
                ZipEntry entry = new ZipEntry(_files[i].substring(_files[i].lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, 1024)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }

            // Closing writes the zip's central directory, which must be done before ConverBase64
            // reads the file.
            out.close();

            File fzip = new File(zipFileName);
            ConverBase64(fzip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the encoded signature archive, or an empty payload, for noteID together with the
     * login, password and physician id from shared preferences.
     */
    public class SignNoteElectronically extends AsyncTask<Void, Void, Void> {

        SoapObject soapObject;
        /**
         * These field initialisers run when the task is constructed on the UI thread, so each run
         * sends the credentials stored at that moment.
         */
        String Username = SharedPreferenceUtils.getInstance().getLoginUser(ViewChartWebviewActivity.this);
        String Mypass = SharedPreferenceUtils.getInstance().getPassword(ViewChartWebviewActivity.this);
        String PhyID = SharedPreferenceUtils.getInstance().getPhysicianId(ViewChartWebviewActivity.this);
        String FileName;


        CustomProgressBar mProgressDialog;


        public SignNoteElectronically() {
            // Decided at construction: after ConverBase64 the name is FileName plus ".jpg"; when
            // no archive has been encoded in this activity, an empty name is sent with the empty
            // payload.
            if (encodedBase64.length() != 0) {
                FileName = ViewChartWebviewActivity.this.FileName + ".jpg";
            } else {
                FileName = "";
            }

            mProgressDialog = new CustomProgressBar(ViewChartWebviewActivity.this, "");


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog.show();
            // Orientation stays locked from here until onPostExecute, so a rotation does not
            // recreate the activity while the request runs and its views are later updated.
            Constant.lockScreenOrientation(ViewChartWebviewActivity.this);
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(ViewChartWebviewActivity.this);
            // A null result means the call failed or returned nothing; no message is shown and
            // IsSign is unchanged.
            if (soapObject != null) {

                // Success is a response with no content apart from "anyType{}" markers:
                // "anyType{}" reduces to "" and counts as success, while any other text shows the
                // retry toast.
                if (soapObject.toString().replace("anyType{}", "").length() == 0) {
                    Toast.makeText(ViewChartWebviewActivity.this, "Successfully update record.", Toast.LENGTH_SHORT).show();
                    // Marking the note signed makes Edit refuse and makes printing append
                    // signatures; rerunning the rights check then refreshes the menu and, through
                    // GetPhySignature, the footer.
                    IsSign = "true";

                    if (NetworkUtils.getConnectivityStatus(ViewChartWebviewActivity.this) == -1) {

                        Toast.makeText(ViewChartWebviewActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();

                    } else {

                        new CheckNoteSignRights().execute();

                    }
                } else {
                    Toast.makeText(ViewChartWebviewActivity.this, "Please try again later.", Toast.LENGTH_SHORT).show();
                }

            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The envelope comes from SOAPRequest and is posted with the operation's SOAP action;
            // an I/O or XML parse error is only logged and leaves soapObject null.
            HttpTransportSE ht = new HttpTransportSE(ServiceGenerator.SignNoteElectronically, Constant.ConnectTimeout);

            ht.debug = true;
            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildSignNoteElectronically(Username,
                    Mypass, PhyID, noteID, encodedBase64, FileName);

            try {
                ht.call("http://www.clinicapp.example/SignNoteElectronically", envelope);
                soapObject = (SoapObject) envelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    // Signs directly if a stored signature exists, otherwise opens the sign pad
    public class CheckPhySignature extends AsyncTask<Void, Void, Void> {


        /**
         * Holds the server's answer as a primitive; its text decides between direct signing and
         * the sign pad.
         */
        SoapPrimitive soapPrimitive;
        String Username = SharedPreferenceUtils.getInstance().getLoginUser(ViewChartWebviewActivity.this);
        String Mypass = SharedPreferenceUtils.getInstance().getPassword(ViewChartWebviewActivity.this);
        String PhyID = SharedPreferenceUtils.getInstance().getPhysicianId(ViewChartWebviewActivity.this);
        CustomProgressBar mProgressDialog;

        public CheckPhySignature() {
            mProgressDialog = new CustomProgressBar(ViewChartWebviewActivity.this, "");

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog.show();
            Constant.lockScreenOrientation(ViewChartWebviewActivity.this);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(ViewChartWebviewActivity.this);
            // When the call failed, nothing further happens and no pad is opened.
            if (soapPrimitive != null) {

                String ResCheckPhySignature = soapPrimitive.toString();
                // A case-insensitive "true" sends the note for signing without drawing; any other
                // reply, including "false", opens the sign pad.
                if (ResCheckPhySignature.toLowerCase().equalsIgnoreCase("true")) {


                    if (NetworkUtils.getConnectivityStatus(ViewChartWebviewActivity.this) == -1) {

                        Toast.makeText(ViewChartWebviewActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();

                    } else {

                        new SignNoteElectronically().execute();

                    }


                } else {

                    SignPadDialog();


                }


            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            HttpTransportSE ht = new HttpTransportSE(ServiceGenerator.CheckPhySignature, Constant.ConnectTimeout);

            ht.debug = true;
            // The request carries only the credentials and physician id, without the note id.
            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildCheckPhySignature(Username, Mypass, PhyID);

            try {
                ht.call("http://www.clinicapp.example/CheckPhySignature", envelope);
                soapPrimitive = (SoapPrimitive) envelope.getResponse();

            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Reads the whole file into one array sized from its length, encodes it with commons-codec
     * Base64 as a single unbroken line and stores it in encodedBase64. When online, it then starts
     * SignNoteElectronically, which reads that field in its constructor.
     */
    public void ConverBase64(File file) {
        try {
            FileInputStream fis = new FileInputStream(file);
            byte byteArray[] = new byte[(int) file.length()];
            fis.read(byteArray);
            fis.close();

            encodedBase64 = new String(Base64.encodeBase64(byteArray));

            if (NetworkUtils.getConnectivityStatus(ViewChartWebviewActivity.this) == -1) {


                Toast.makeText(ViewChartWebviewActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();

            } else {


                // Because this upload starts here, every zip() run that finishes without error
                // ends in a SignNoteElectronically request.
                new SignNoteElectronically().execute();
            }


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Asks whether this physician may sign noteID, shows or hides the e-sign action from the
     * answer, and then starts GetPhySignature.
     */
    public class CheckNoteSignRights extends AsyncTask<Void, Void, Void> {


        SoapPrimitive soapPrimitive;
        String Username = SharedPreferenceUtils.getInstance().getLoginUser(ViewChartWebviewActivity.this);
        String Mypass = SharedPreferenceUtils.getInstance().getPassword(ViewChartWebviewActivity.this);
        String PhyID = SharedPreferenceUtils.getInstance().getPhysicianId(ViewChartWebviewActivity.this);
        CustomProgressBar mProgressDialog;

        public CheckNoteSignRights() {
            mProgressDialog = new CustomProgressBar(ViewChartWebviewActivity.this, "");

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(ViewChartWebviewActivity.this);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(ViewChartWebviewActivity.this);
            if (soapPrimitive != null) {

                String ResCheckNoteSignRights = soapPrimitive.toString();

                // menu_2 was set in onCreateOptionsMenu; the item is looked up on each run.
                MenuItem item = menu_2.findItem(R.id.action_Esign);

                // A case-insensitive "true" shows the e-sign action and any other text hides it; a
                // failed call skips this and leaves the item unchanged.
                if (ResCheckNoteSignRights.toLowerCase().equalsIgnoreCase("true")) {

                    item.setVisible(true);
                } else {
                    item.setVisible(false);
                }


            }

            // The signature list is fetched after every rights check, whether or not the check
            // returned a reply, as long as the device is online.
            if (NetworkUtils.getConnectivityStatus(ViewChartWebviewActivity.this) == -1) {

                Toast.makeText(ViewChartWebviewActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();

            } else {

                new GetPhySignature().execute();

            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            HttpTransportSE ht = new HttpTransportSE(ServiceGenerator.CheckNoteSignRights, Constant.ConnectTimeout);

            ht.debug = true;
            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildCheckNoteSignRights(Username, Mypass, PhyID, noteID);

            try {
                ht.call("http://www.clinicapp.example/CheckNoteSignRights", envelope);
                soapPrimitive = (SoapPrimitive) envelope.getResponse();

            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Decodes MDConnect/sign/<path>.jpg from the external cache into the first footer image. The
     * 90-degree rotation is applied even when decoding returns null, and a missing file is only
     * logged.
     */
    private void loadImageFromStorage(String path) {

        try {

            File signDir = new File(getExternalCacheDir().getAbsolutePath() + "/MDConnect/sign/");
            File f = new File(signDir, path + ".jpg");
            Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f));
            if (b != null) {

                img_First_sign.setImageBitmap(b);
            }
            img_First_sign.setRotation(90);

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        }

    }



    /**
     * Downloads the note's existing signatures, parses them into phySignatures and fills up to two
     * footer slots with images, names and dates.
     */
    public class GetPhySignature extends AsyncTask<Void, Void, Void> {

        SoapObject soapObject;
        String Username = SharedPreferenceUtils.getInstance().getLoginUser(ViewChartWebviewActivity.this);
        String Mypass = SharedPreferenceUtils.getInstance().getPassword(ViewChartWebviewActivity.this);
        CustomProgressBar mProgressDialog;

        public GetPhySignature() {
            // A fresh empty list replaces the old one at construction, so until onPostExecute the
            // e-sign and Edit handlers see zero signatures.
            phySignatures = new ArrayList<>();
            phySignatures.clear();
            mProgressDialog = new CustomProgressBar(ViewChartWebviewActivity.this, "");

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Constant.lockScreenOrientation(ViewChartWebviewActivity.this);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            SoapObject ResPhySignature = null;

            try {
                if (soapObject != null) {


                    // Expected shape: diffgram contains NewDataSet, which holds one child per
                    // signature with PhyId, FileName, ImageData, SignByPhyName and SignedDate; an
                    // empty diffgram yields no rows.
                    ResPhySignature = (SoapObject) soapObject.getProperty("diffgram");
                    if (ResPhySignature.getPropertyCount() > 0) {
                        SoapObject detail = (SoapObject) ResPhySignature.getProperty("NewDataSet");
                        for (int j = 0; j < detail.getPropertyCount(); j++) {

                            PhySignature phySignature = new PhySignature();
                            SoapObject newinfo = (SoapObject) detail.getProperty(j);

                            phySignature.setPhyId(newinfo.getPropertyAsString("PhyId").toString());
                            phySignature.setFileName(newinfo.getPropertyAsString("FileName").toString());
                            phySignature.setImageData(newinfo.getPropertyAsString("ImageData").toString());
                            phySignature.setSignByPhyName(newinfo.getPropertyAsString("SignByPhyName").toString());
                            phySignature.setSignedDate(newinfo.getPropertyAsString("SignedDate").toString());

                            phySignatures.add(phySignature);

                        }

                    }
                }
            } catch (Exception ex) {
                // A missing property or unexpected type stops the loop; rows added before the
                // failure are kept and still shown.
                ex.printStackTrace();
            }


            // Only the first two rows reach the footer, and later rows are ignored; no rows hides
            // the footer even for a note marked signed.
            if (phySignatures.size() != 0) {
                ll_footer.setVisibility(View.VISIBLE);
                for (int i = 0; i < phySignatures.size(); i++) {

                    if (i == 0) {

                        // Row 0 fills the first slot, and its signer name passes through
                        // Html.fromHtml so markup shows as text; row 1 fills the second slot with
                        // the name as given.
                        ConvertZIPFile(phySignatures.get(i).getImageData() + "", true);

                        txt_signCreatedBy.setText(Html.fromHtml(phySignatures.get(i).getSignByPhyName()) + "");
                        txt_signdate.setText(phySignatures.get(i).getSignedDate() + "");


                    } else if (i == 1) {

                        ConvertZIPFile(phySignatures.get(i).getImageData() + "", false);

                        txt_SignCreateSecond.setText(phySignatures.get(i).getSignByPhyName() + "");
                        txt_SigndateSecond.setText(phySignatures.get(i).getSignedDate() + "");


                    }
                }

            } else {

                ll_footer.setVisibility(View.GONE);

            }

            // The dialog is dismissed and orientation unlocked only after the footer is filled,
            // including on a failed or empty response.
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(ViewChartWebviewActivity.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            HttpTransportSE ht = new HttpTransportSE(ServiceGenerator.GetPhySignature, Constant.ConnectTimeout);

            ht.debug = true;
            Log.d("TAG", "check the note id: " + noteID);

            // Unlike the other requests, this one sends no physician id, only the credentials and
            // noteID.
            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildGetPhySignature(Username, Mypass, noteID);

            try {
                ht.call("http://www.clinicapp.example/GetPhySignature", envelope);
                soapObject = (SoapObject) envelope.getResponse();

            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Decodes pdfTxt, a Base64 zip archive of a signature image, into a per-slot cache folder,
     * unzips it and shows the image it finds. isFirst selects both the folder (unzipFirstSign or
     * unzipSecondSign under the app name) and the image view and fields that receive the result.
     */
    public void ConvertZIPFile(String pdfTxt, Boolean isFirst) {
        try {
            byte[] content;
            String path;


            if (isFirst) {

                path = getExternalCacheDir().getAbsolutePath() + File.separator + getApplicationContext().getString(R.string.app_name) + File.separator + "unzipFirstSign";
            } else {
                path = getExternalCacheDir().getAbsolutePath() + File.separator + getApplicationContext().getString(R.string.app_name) + File.separator + "unzipSecondSign";
            }

            // Clears files left from an earlier run; File.delete fails on a non-empty subfolder,
            // so such a folder stays.
            File file2 = new File(path);
            if ((file2.exists()) && (file2.isDirectory())) {
                String[] children = file2.list();
                for (int i = 0; i < children.length; i++) {
                    new File(file2, children[i]).delete();
                }
            }
            File f = new File(path);
            f.mkdirs();
            String path1 = f.getAbsolutePath() + File.separator;

            // The archive is stored under FileName with no extension; because the folder was just
            // emptied, it is normally written on each call.
            File f1 = new File(path1 + FileName);
            if (!f1.exists()) {
                content = android.util.Base64.decode(pdfTxt,
                        android.util.Base64.DEFAULT);
                FileOutputStream out = new FileOutputStream(f1);
                out.write(content);
                out.flush();
                out.close();
            }
            // Only schedules deletion for when the virtual machine exits; the archive stays in the
            // folder during this run.
            f1.deleteOnExit();

            // unpackZip writes each entry next to the archive under the archive path plus the
            // entry name: archive ".../unzipFirstSign/T" and entry "s.png" give
            // ".../unzipFirstSign/Ts.png". Listing path1 then returns the archive and the
            // extracted files together.
            if (unpackZip(new File(path1 + FileName).getAbsolutePath())) {

                File[] listfiles = new File(path1).listFiles();
                for (int i = 0; i < listfiles.length; i++) {
                    String imagePath = file2.getAbsolutePath() + File.separator + listfiles[i].getName();
                    // The extension runs from the last dot, so "Ts.PNG" gives ".PNG", which is
                    // lower-cased before the suffix checks below.
                    String fname = imagePath.substring(imagePath.lastIndexOf("."));

                    if (fname.toLowerCase().endsWith("jpg") ||
                            fname.toLowerCase().endsWith("png") ||
                            fname.toLowerCase().endsWith("jpeg") ||
                            fname.toLowerCase().endsWith("bmp") ||
                            fname.toLowerCase().endsWith("jpe")) {

                        // If the archive held several images, the last one in listing order is the
                        // one left in the view and the field.
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                        if (isFirst) {
                            img_First_sign.setImageBitmap(bitmap);
                            mFirstBitmap = bitmap;
                            // ".PNG" becomes "png", later used as the MIME subtype in the printed
                            // data URI.
                            mFirstFile = fname.toLowerCase().replace(".", "");
                        } else {
                            img_Second_Sign.setImageBitmap(bitmap);
                            mSecondBitmap = bitmap;
                            mSecondFile = fname.toLowerCase().replace(".", "");
                        }
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unzips the given file; each entry is written to the zip file's path followed by the entry name.
     *
     * @return false if an I/O error occurred
     */
    private boolean unpackZip(String folderNameWithPath) {

        boolean result = true;
        InputStream is;
        ZipInputStream zis = null;
        try {

            String filename;
            // The allowed folder is the archive's canonical parent directory, so every entry must
            // resolve inside the folder that holds the archive.
            File baseDir = new File(folderNameWithPath).getCanonicalFile().getParentFile();
            is = new FileInputStream(folderNameWithPath);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;

            while ((ze = zis.getNextEntry()) != null) {
                filename = ze.getName();
                // The entry name is appended straight to the archive path; an entry such as
                // "/../../x" resolves above the folder and is rejected by the check below.
                File target = new File(folderNameWithPath + filename);
                // A rejected entry closes the stream and throws; the catch returns false, so no
                // images are loaded, though entries written before it stay on disk.
                if (!isInsideFolder(baseDir, target)) {
                    zis.close();
                    throw new IOException("Zip entry outside target folder: " + filename);
                }
                // Directory entries are created and have no data to copy.
                if (ze.isDirectory()) {
                    File fmd = target;
                    fmd.mkdirs();
                    continue;
                }
                FileOutputStream fout = new FileOutputStream(target);
                try {
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                } finally {
                    fout.close();
                }
                // Each entry's data is copied in 1024-byte chunks, and its output stream is closed
                // in finally even if the copy fails.
                zis.closeEntry();
            }

            zis.close();
            return result;

        } catch (IOException e) {
            e.printStackTrace();
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException ignored) {
                }
            }
            return false;
        }
    }

    /**
     * Compares canonical paths with a trailing separator on the base, so "/c/u2/x" does not pass
     * for base "/c/u" even though it shares the prefix; a null base always returns false.
     */
    private boolean isInsideFolder(File baseDir, File target) throws IOException {
        if (baseDir == null) {
            return false;
        }
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Set in onCreateOptionsMenu and read by CheckNoteSignRights to show or hide the e-sign item.
     */
    Menu menu_2;
    // The print web view is kept until its page has loaded and is handed to the print manager.
    WebView mPrintWebView;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // If signatures are already loaded, the confirmation dialog is skipped and
        // CheckPhySignature runs directly; otherwise the dialog asks first.
        if (id == R.id.action_Esign) {

            if (phySignatures != null && phySignatures.size() != 0) {
                if (NetworkUtils.getConnectivityStatus(ViewChartWebviewActivity.this) == -1) {

                    Toast.makeText(this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();

                } else {

                    new CheckPhySignature().execute();
                }
            } else {
                ShowAlertDialog();
            }

        } else if (id == R.id.action_Print) {

            try {


                // Printing uses its own offscreen web view so the printed HTML can differ from
                // what is displayed.
                final PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);

                WebView webview = new WebView(this);
                mPrintWebView = webview;

                String text_content = HtmlText;
                String html_data;
                // For a signed note, a table is appended after the note HTML with one column per
                // available footer bitmap and rows for image, name and date. With neither bitmap,
                // HtmlText prints unchanged; an unsigned note is only wrapped in html and body
                // tags.
                if (IsSign.toLowerCase().equalsIgnoreCase("true")) {
                    if (mFirstBitmap != null && mSecondBitmap != null) {
                        // Each image becomes src=data:image/<extension>;base64,<PNG data> at 100
                        // by 80 pixels, with the footer's name and date text below it.
                        String mImageUrl = "<table style=\"width:100%\"><tr><td><img height=\"80\" width=\"100\" src=data:image/" + mFirstFile + ";base64," + ConvertBase(mFirstBitmap) + "\n" + "/></td><td><img height=\"80\" width=\"100\" src=data:image/" + mSecondFile + ";base64," + ConvertBase(mSecondBitmap) + "\n" + "/></td></tr><tr>\n" +
                                "    <td>" + txt_signCreatedBy.getText().toString() + "</td>\n" +
                                "    <td>" + txt_SignCreateSecond.getText().toString() + "</td>\n" +
                                "  </tr><tr>\n" +
                                "    <td>" + txt_signdate.getText().toString() + "</td>\n" +
                                "    <td>" + txt_SigndateSecond.getText().toString() + "</td>\n" +
                                "  </tr></table>";
                        html_data = "<html>\n" +
                                "<body>\n" +
                                "" + text_content + mImageUrl + "\n" +
                                "</body>\n" +
                                "<html>";
                    } else if (mFirstBitmap != null) {
                        String mImageUrl = "<table style=\"width:100%\"><tr><td><img height=\"80\" width=\"100\" src=data:image/" + mFirstFile + ";base64," + ConvertBase(mFirstBitmap) + "\n" + "/></td></tr><tr>\n" +
                                "    <td>" + txt_signCreatedBy.getText().toString() + "</td>\n" +
                                "  </tr><tr>\n" +
                                "    <td>" + txt_signdate.getText().toString() + "</td>\n" +
                                "  </tr></table>";
                        html_data = "<html>\n" +
                                "<body>\n" +
                                "" + text_content + mImageUrl + "\n" +
                                "</body>\n" +
                                "<html>";
                    } else if (mSecondBitmap != null) {
                        String mImageUrl = "<table style=\"width:100%\"><tr><td><img height=\"80\" width=\"100\" src=data:image/" + mSecondFile + ";base64," + ConvertBase(mSecondBitmap) + "\n" + "/></td></tr><tr>\n" +
                                "    <td>" + txt_SignCreateSecond.getText().toString() + "</td>\n" +
                                "  </tr><tr>\n" +
                                "    <td>" + txt_SigndateSecond.getText().toString() + "</td>\n" +
                                "  </tr></table>";
                        html_data = "<html>\n" +
                                "<body>\n" +
                                "" + text_content + mImageUrl + "\n" +
                                "</body>\n" +
                                "<html>";
                    } else {
                        html_data = text_content;
                    }
                } else html_data = "<html><head></head><body>" + text_content + "</body></html>";
                webview.getSettings().setJavaScriptEnabled(true);
                // The print job is started only after the page finishes loading: the adapter is
                // taken from the loaded view, the job is named after the app plus " Document",
                // default attributes are used, and the reference is then dropped.
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        PrintDocumentAdapter printAdapter = view.createPrintDocumentAdapter();

                        printManager.print(getString(R.string.app_name) + " Document", printAdapter, new PrintAttributes.Builder().build());
                        mPrintWebView = null;
                    }
                });
                // Loading the HTML is what eventually triggers onPageFinished and the print job.
                webview.loadDataWithBaseURL("", html_data, "text/html", "UTF-8", "");

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (id == R.id.action_Edit) {
            // Editing is allowed only when IsSign equals "false" and no signature rows are loaded.
            // It opens CreateNotesActivity with the template, note, patient, appointment and date
            // extras, then closes this screen; all other cases show the refusal toast.
            if (IsSign.toLowerCase().equalsIgnoreCase("false")) {
                if (phySignatures == null || phySignatures.size() == 0) {
                    Intent ii = new Intent(ViewChartWebviewActivity.this, CreateNotesActivity.class);
                    Bundle bb = new Bundle();
                    bb.putString("TemplatesId", TemplatesId);
                    bb.putBoolean("ViewChart", true);
                    bb.putString("noteID", noteID);
                    bb.putString("PatID", PatID);
                    bb.putString("AppID", AppID);
                    bb.putString("TemplateName", heading);
                    bb.putString("StartDate", StartDate);
                    bb.putString("EndDate", EndDate);
                    ii.putExtras(bb);
                    startActivity(ii);
                    finish();
                } else {
                    Toast.makeText(this, "Sign note not edited", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Sign note not edited", Toast.LENGTH_SHORT).show();
            }


        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-encodes the bitmap as PNG and returns Base64 text for an inline data URI; on failure it
     * returns "".
     */
    public String ConvertBase(Bitmap value) {
        String encoded = "";
        try {

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            value.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] image = stream.toByteArray();

            encoded = android.util.Base64.encodeToString(image, android.util.Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Base64.DEFAULT inserts line breaks, which are removed so the data URI stays on one line.
        return encoded.replaceAll("\n", "");
    }

}
