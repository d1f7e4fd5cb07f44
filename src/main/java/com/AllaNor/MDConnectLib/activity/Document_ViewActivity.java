/*
 * Shows one patient document fetched from a SOAP service. onCreate reads PatID and GSDocID from
 * the launching intent, fixes the orientation by screen size, and starts GetDoumentbyGSDocID only
 * when NetworkUtils reports a connection. The task calls the service off the main thread. Back on
 * the main thread it takes the first returned row and passes that row's ImageData and FileName to
 * ConvertByteToPDF. That method writes the decoded bytes into a Download folder under the external
 * cache, then picks a viewer by file extension: pdfView for PDFs, imgview for images, or another
 * app through a FileProvider URI for office, archive and rtf files.
 */
package com.AllaNor.MDConnectLib.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.AllaNor.MDConnectLib.ImageView.TouchImageView;
import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;
import com.pdfview.PDFView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Document_ViewActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    /**
     * Both come from the intent extras and are sent unchanged as request parameters. They stay
     * null when the activity is started without extras.
     */
    public String PatID, GSDocID;
    public PDFView pdfView;
    public TouchImageView imgview;
    public WebView webview;
    /**
     * Set by ConvertByteToPDF to the target file before writing. The office, archive and rtf
     * branches build their FileProvider URI from it.
     */
    File DownlodedFile;
    /**
     * Result of the screen-size check in onCreate: true for every size class except large.
     */
    public boolean IsPortrait = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_view);

        // Only large screens may rotate; all other sizes are locked to portrait
        final int orientation = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // For example, an xlarge layout falls to default and is locked to portrait as well,
        // because only SCREENLAYOUT_SIZE_LARGE sets false.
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

        // When false, no orientation is requested here, so the activity keeps its default rotation
        // behaviour.
        if (IsPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The extras are read before the task is started because the background call sends these
        // fields.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            PatID = bundle.getString("PatID");
            GSDocID = bundle.getString("GSDocID");
        }

        mToolbar = (Toolbar) findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);

        TextView txt_title = (TextView) mToolbar.findViewById(R.id.txt_title);
        txt_title.setText(getString(R.string.Document));
        txt_title.setAllCaps(false);

        TextView txt_back = (TextView) mToolbar.findViewById(R.id.txt_back);
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pdfView = (PDFView) findViewById(R.id.pdfView);
        imgview = (TouchImageView) findViewById(R.id.imgview);
        webview = (WebView) findViewById(R.id.webview);

        // -1 is the no-connection value checked here, and any other status starts the download.
        // With no connection, only a toast is shown and the viewers stay as laid out.
        int check = NetworkUtils.getConnectivityStatus(Document_ViewActivity.this);
        if (check == -1) {
            Toast.makeText(Document_ViewActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
        } else {
            new GetDoumentbyGSDocID().execute();
        }

    }


    /**
     * Downloads one document. The constructor runs on the main thread when the task is created, so
     * the stored login name, password and progress dialog are read there. doInBackground fills
     * soapObject, and onPostExecute reads it after the background step completes.
     */
    public class GetDoumentbyGSDocID extends AsyncTask<Void, Void, Void> {
        String userName;
        String userPass;

        SoapObject soapObject;
        CustomProgressBar mProgressDialog;

        /**
         * Any exception here is only logged, and the field that failed stays null.
         */
        public GetDoumentbyGSDocID() {
            try {
                userName = SharedPreferenceUtils.getInstance().getLoginUser(Document_ViewActivity.this);
                userPass = SharedPreferenceUtils.getInstance().getPassword(Document_ViewActivity.this);
                mProgressDialog = new CustomProgressBar(Document_ViewActivity.this, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // The orientation lock taken here is released in onPostExecute, so the two calls
                // must stay paired.
                mProgressDialog.show();
                Constant.lockScreenOrientation(Document_ViewActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // A null soapObject means the call failed. Nothing is displayed and a retry message
                // is shown.
                if (soapObject != null) {
                    // The response is expected to hold a diffgram whose DocumentElement has one
                    // child per row. Any exception from these lookups or casts is caught below, so
                    // no viewer is filled and no toast is shown.
                    SoapObject diffgram = (SoapObject) soapObject.getProperty("diffgram");
                    if (diffgram.getPropertyCount() > 0) {
                        SoapObject dataset = (SoapObject) diffgram.getProperty("DocumentElement");
                        Log.i("System out", "dfdf: " + dataset.getPropertyCount());
                        SoapObject root = null;
                        // Only the first row is shown
                        for (int i = 0; i < 1; i++) {
                            root = (SoapObject) dataset.getProperty(i);
                            root.getPropertyAsString("DocID");
                            root.getPropertyAsString("GSDocID");
                            root.getPropertyAsString("PatID");
                            String FileName = root.getPropertyAsString("FileName");
                            String ImageData = root.getPropertyAsString("ImageData");
                            // ConvertByteToPDF base64-decodes ImageData, writes it to disk and
                            // fills the viewer, all on the main thread inside this callback.
                            ConvertByteToPDF(ImageData, FileName);
                        }
                    } else {
                        Toast.makeText(Document_ViewActivity.this, getString(R.string.Noanydocumentfound), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(Document_ViewActivity.this, getString(R.string.PleaseTryagain), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // This sits outside the try, so a parsing failure still dismisses the dialog and
            // releases the orientation lock.
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(Document_ViewActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            SoapSerializationEnvelope envelope = null;
            // The operation named in the query string matches the SOAP action passed to call
            // below.
            String url = "https://telemed.clinic-service.example//GeneralDocsService.asmx?op=GetDoumentbyGSDocID";

            HttpTransportSE ht = new HttpTransportSE(url, Constant.ConnectTimeout);
            ht.debug = true;
            // The envelope carries the stored credentials plus PatID and GSDocID from the activity
            // fields.
            envelope = SOAPRequest.getInstance().buildGetDoumentbyGSDocID(userName, userPass, PatID, GSDocID);
            try {
                ht.call("http://tempuri.org/GetDoumentbyGSDocID", envelope);
                // If call throws an IO or XML error, or runs out of memory, this assignment is
                // skipped. soapObject then stays null and onPostExecute shows the retry toast.
                soapObject = (SoapObject) envelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            return null;
        }

    }


    /**
     * Decodes sourceFileHex as base64, saves it under FileName and chooses a viewer from the
     * extension. Every exception is caught at the end and only logged, so a bad name or payload
     * leaves the screen unchanged. An extension outside the listed ones is still written to disk,
     * but nothing is displayed.
     */
    public void ConvertByteToPDF(final String sourceFileHex, final String FileName) {
        try {
            // "scan.pdf" and "scan.v2.pdf" both yield "pdf". A name with no dot throws
            // NoSuchElementException, which is caught below, so nothing is shown.
            StringTokenizer st = new StringTokenizer(FileName, ".");
            // Skip the base name; the last token is the extension
            st.nextToken();
            String Extension = st.nextToken();
            while (st.hasMoreTokens()) {
                Extension = st.nextToken();
            }

            // The folder is the external cache, then the app name, then Download. mkdirs creates
            // any missing parents and leaves an existing folder as is. If getExternalCacheDir
            // returns null, the resulting exception is caught at the end and nothing is written.
            File pdfFolder = new File(getExternalCacheDir().getAbsolutePath() + File.separator + getApplicationContext().getString(R.string.app_name) + File.separator + "Download");
            pdfFolder.mkdirs();
            String Path = pdfFolder.getAbsolutePath() + File.separator;
            DownlodedFile = new File(Path + FileName);
            // Canonical paths resolve ".." segments. A FileName such as "../x.pdf" therefore
            // resolves outside the folder, and the method returns before anything is written.
            String folderPath = pdfFolder.getCanonicalPath() + File.separator;
            if (!DownlodedFile.getCanonicalPath().startsWith(folderPath)) {
                return;
            }
            // A file with the same name that already exists is overwritten with the newly
            // received bytes.
            byte[] b = Base64.decode(sourceFileHex, Base64.DEFAULT);
            // Try-with-resources closes the stream even when write throws. That exception then
            // reaches the outer catch.
            try (FileOutputStream fos = new FileOutputStream(DownlodedFile, false)) {
                fos.write(b);
                fos.flush();
            }

            // The same path as DownlodedFile, built again for the in-screen viewers.
            File file = new File(Path + FileName);

            // Matching ignores case, so "PDF" and "Pdf" also take this branch.
            if (Extension.toLowerCase().equalsIgnoreCase("pdf")) {
                imgview.setVisibility(View.GONE);
                pdfView.setVisibility(View.VISIBLE);
                pdfView.fromFile(file).show();
            } else if (Extension.toLowerCase().equalsIgnoreCase("bmp") ||
                    Extension.toLowerCase().equalsIgnoreCase("jpeg") ||
                    Extension.toLowerCase().equalsIgnoreCase("jpe") ||
                    Extension.toLowerCase().equalsIgnoreCase("jpg") ||
                    Extension.toLowerCase().equalsIgnoreCase("png")) {
                imgview.setVisibility(View.VISIBLE);
                pdfView.setVisibility(View.GONE);
                try (FileInputStream streamIn = new FileInputStream(file)) {
                    // decodeStream returns null for data it cannot decode, which leaves imgview
                    // without a bitmap.
                    Bitmap bitmap = BitmapFactory.decodeStream(streamIn);
                    imgview.setImageBitmap(bitmap);
                }
            } else if (Extension.toLowerCase().equalsIgnoreCase("doc") ||
                    Extension.toLowerCase().equalsIgnoreCase("docx")) {
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI. The
                // authority is the package name plus ".fileprovider" and must match this app's
                // declared provider; otherwise getUriForFile throws and the outer catch handles
                // it.
                finish();
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction(Intent.ACTION_VIEW);
                // doc and docx are both sent with the same application/msword type.
                intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", DownlodedFile), "application/msword");
                startActivity(intent);
            } else if (Extension.toLowerCase().equalsIgnoreCase("ppt") ||
                    Extension.toLowerCase().equalsIgnoreCase("pptx")) {
                finish();
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction(Intent.ACTION_VIEW);
                // ppt and pptx share one type, as xls and xlsx do below.
                intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", DownlodedFile), "application/vnd.ms-powerpoint");
                startActivity(intent);
            } else if (Extension.toLowerCase().equalsIgnoreCase("xls") ||
                    Extension.toLowerCase().equalsIgnoreCase("xlsx")) {
                finish();
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", DownlodedFile), "application/vnd.ms-excel");
                startActivity(intent);
            } else if (Extension.toLowerCase().equalsIgnoreCase("zip") ||
                    Extension.toLowerCase().equalsIgnoreCase("rar")) {
                finish();
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction(Intent.ACTION_VIEW);
                // This is the only branch that picks its type per extension: zip gets
                // application/zip, and rar gets the RAR type.
                intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", DownlodedFile), Extension.equalsIgnoreCase("zip") ? "application/zip" : "application/x-rar-compressed");
                startActivity(intent);
            } else if (Extension.toLowerCase().equalsIgnoreCase("rtf")) {
                finish();
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", DownlodedFile), "application/rtf");
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
