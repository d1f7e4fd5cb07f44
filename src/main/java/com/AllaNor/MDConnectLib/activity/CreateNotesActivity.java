/*
 * Shows a note template for one patient as a form of headers holding radio buttons, check boxes
 * and free-text boxes, and sends the filled form to a SOAP service as a pending, completed or
 * signed note. Loading is a chain of AsyncTasks, each started from the previous task's
 * onPostExecute: sign rights, then the template XML, then (in chart view) the saved values of an
 * existing note, then favorite diagnosis codes and procedures, and finally SetdataFromAPI_Tablet
 * builds the views. The views are registered in mCheckBoxes, mRadioButtonFields and
 * mEdittextFields, which CreateNoteXMl reads back to build the note XML. Signing either saves at
 * once when the server reports a stored signature, or captures one on a pad, zips it and
 * Base64-encodes it, then saves.
 */
package com.AllaNor.MDConnectLib.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.model.CheckBoxField;
import com.AllaNor.MDConnectLib.model.CreateNewNotesModel;
import com.AllaNor.MDConnectLib.model.EdittextField;
import com.AllaNor.MDConnectLib.model.FavoriteICDCode;
import com.AllaNor.MDConnectLib.model.NotesCheckBox;
import com.AllaNor.MDConnectLib.model.NotesRadioButton;
import com.AllaNor.MDConnectLib.model.Procedures;
import com.AllaNor.MDConnectLib.model.RadioButtonField;
import com.AllaNor.MDConnectLib.model.ViewNPatientFamilyHistory;
import com.AllaNor.MDConnectLib.model.ViewNotesPatientNotesDetails;
import com.AllaNor.MDConnectLib.model.ViewNotesPatientNotesDetails_text;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.DateFormate;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;
import com.AllaNor.MDConnectLib.utils.XMLParser;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.github.ihermandev.advancedradiogroup.AdvancedRadioGroup;
import com.google.android.flexbox.FlexboxLayout;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class CreateNotesActivity extends AppCompatActivity {
    private Toolbar mToolbar;

    /**
     * Set from the screen size class in onCreate; when true the activity is locked to portrait.
     */
    private Boolean IsPortrait = false;
    /**
     * Defaults used when the launching intent has no extras. noteID "0" is also what an empty
     * noteID becomes, and it is sent with every save. StartDate and EndDate are reformatted in
     * onCreate before they are written into each Table1 row.
     */
    private String TemplatesId = "0", noteID = "0", TemplateName = "", StartDate = "", EndDate = "";
    /**
     * When true, GetXML follows the template download with GetPatientNoteswithIDS, so the form is
     * pre-filled from the saved note named by noteID.
     */
    private Boolean ViewChart = false;
    public LinearLayout linearLayout;
    private LinearLayout main_content;
    /**
     * Sent as text in the SOAP requests and in every note XML row; GetXML parses PatID with
     * Integer.valueOf, so it must hold a decimal int by then.
     */
    private String PatID = "0", AppID = "0";

    /**
     * Selected items of the saved note, matched on HeaderID and ItemID to pre-check radio buttons
     * and check boxes.
     */
    private ArrayList<ViewNotesPatientNotesDetails> PatientNotes;
    /**
     * Free text of the saved note, matched on HeaderID to fill each header's EditText.
     */
    private ArrayList<ViewNotesPatientNotesDetails_text> PatientNotes_text;
    /**
     * Family history rows; only element 0 is shown, under the header titled Family History.
     */
    private ArrayList<ViewNPatientFamilyHistory> PatientFamilyHistory;
    private ArrayList<NotesCheckBox> list_checkd_box;
    private ArrayList<NotesRadioButton> list_radio_btn;
    private Map<String, EditText> list_Edittext;

    /**
     * Filled by FillFavoriteICDCode; shown as check boxes under the standard diagnosis header and
     * read by Diagnosis() to build the diagnosis list that is saved.
     */
    private ArrayList<FavoriteICDCode> favoriteICDCodes;
    private ArrayList<CheckBox> list_favoriteICDCodes;

    /**
     * Filled by FillFavoriteCPTCodewithPatient; shown under the standard procedures header and
     * read by Procedures().
     */
    private ArrayList<Procedures> mProcedures;
    private ArrayList<CheckBox> list_Procedures;


    /**
     * Both hold directories, not single files: SignFile is the folder of the signature image and
     * zipfile the folder of zipfile.zip. They stay null until a signature is saved, and after a
     * successful save the files inside both folders are deleted.
     */
    private File zipfile, SignFile;
    /**
     * Last signature taken from the pad; saveBitmap does nothing while it is null.
     */
    private Bitmap bitmap;

    /**
     * Base64 text of the zipped signature. It stays empty until ConvertBase64 runs, and
     * CreateNoteUsingXMl sends a file name with the note only when this is non-empty.
     */
    private String encodedBase64 = "";
    /**
     * Shared progress bar shown before each CreateNoteXMl run and dismissed in its onPostExecute;
     * every other task creates its own.
     */
    private CustomProgressBar mPDialog;
    /**
     * Set by CheckNoteSignRights and read by OpenDialog to decide whether the Sign option is
     * visible. It keeps its last value when that call returns no response.
     */
    private Boolean IsSignRights = false;
    /**
     * Timestamp text taken once in onCreate; the saved signature file and the file name sent with
     * a signed note both use it followed by ".jpg".
     */
    private String FileName = "";

    /**
     * Every check box built by SetdataFromAPI_Tablet, with the keys used to match it later.
     * Template boxes carry header ID, field ID and item text; diagnosis and procedure boxes carry
     * the ICD code or CPT id as ID and the literal "diagnosis" or "procedures" as field ID.
     */
    private ArrayList<CheckBoxField> mCheckBoxes;
    /**
     * One entry per header view, keyed by the ID and FieldID of the first model of that header;
     * CreateNoteXMl turns non-empty ones into Table2 rows.
     */
    private ArrayList<EdittextField> mEdittextFields;
    /**
     * Every radio button built for a type "1" header, with its header ID, field ID and item text
     * for matching in CreateNoteXMl.
     */
    private ArrayList<RadioButtonField> mRadioButtonFields;
    private List<CreateNewNotesModel> noRepeat;
    /**
     * Template fields in document order as produced by XMLParser and replaced wholesale in GetXML.
     * SetdataFromAPI_Tablet depends on the fields of one header being adjacent and sharing one
     * header order.
     */
    private ArrayList<CreateNewNotesModel> createNewNotesModels = new ArrayList<>();
    /**
     * Each header view added to main_content, in display order.
     */
    private ArrayList<View> AddedView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_notes2);
        noRepeat = new ArrayList<>();
        PatientNotes = new ArrayList<>();
        PatientNotes_text = new ArrayList<>();
        PatientFamilyHistory = new ArrayList<>();


        mCheckBoxes = new ArrayList<>();
        mEdittextFields = new ArrayList<>();
        mRadioButtonFields = new ArrayList<>();
        list_checkd_box = new ArrayList<>();
        list_radio_btn = new ArrayList<>();
        list_Edittext = new HashMap<>();
        favoriteICDCodes = new ArrayList<>();
        list_favoriteICDCodes = new ArrayList<>();
        AddedView = new ArrayList<>();
        mProcedures = new ArrayList<>();
        list_Procedures = new ArrayList<>();

        // Only the size bits of screenLayout are kept. Small, normal, undefined and extra-large
        // sizes all reach a branch that sets IsPortrait true and locks portrait; only
        // SCREENLAYOUT_SIZE_LARGE leaves rotation free. An extra-large tablet, for example,
        // reports SCREENLAYOUT_SIZE_XLARGE, falls to default and is locked to portrait.
        int Screen_layout = getResources().getConfiguration().screenLayout;
        Screen_layout &= Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (Screen_layout) {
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
                break;
        }

        if (IsPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Taken once per activity instance, so every signature saved while this screen is open is
        // written under the same base name.
        FileName = DateFormate.GetTodayDateandTime();
        // Built before any task can run, because OpenDialog and ConvertBase64 show it and
        // CreateNoteXMl dismisses it.
        mPDialog = new CustomProgressBar(this, "");
        mToolbar = findViewById(R.id.action_bar);

        setSupportActionBar(mToolbar);
        TextView txt_title = mToolbar.findViewById(R.id.txt_title);
        TextView txt_back = mToolbar.findViewById(R.id.txt_back);
        TextView txt_save = mToolbar.findViewById(R.id.txt_save);
        txt_title.setText("" + getApplicationContext().getString(R.string.headers));
        txt_title.setAllCaps(true);
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Save opens the choice dialog; nothing is sent until Pending, Completed or Sign is picked
        // there.
        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenDialog();
            }
        });


        // Every key is read whenever extras exist. StartDate and EndDate are prefixed with "" so a
        // missing extra becomes the text "null" instead of null, which the EndDate check below
        // depends on.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            TemplatesId = bundle.getString("TemplatesId");
            ViewChart = bundle.getBoolean("ViewChart");
            noteID = bundle.getString("noteID");
            PatID = bundle.getString("PatID");
            AppID = bundle.getString("AppID");
            TemplateName = bundle.getString("TemplateName");
            StartDate = "" + bundle.getString("StartDate");
            EndDate = "" + bundle.getString("EndDate");
        }


        // Turn "date T time-offset" into "date time"
        if (StartDate.length() != 0) {
            // Lowercasing turns the separator 'T' into 't' so it can serve as the delimiter, which
            // means the date part itself must contain no 't'. The time token is then cut at its
            // first '-', which drops a negative offset such as -05:00 but leaves a '+' offset or a
            // 'z' attached to the time.
            StringTokenizer st = new StringTokenizer(StartDate.toLowerCase(), "t");
            String date = st.nextToken();
            String time = st.nextToken();
            st = new StringTokenizer(time, "-");
            time = st.nextToken();
            StartDate = date + " " + time;
        }
        main_content = findViewById(R.id.main_content);
        // EndDate is reformatted only when it has text and is not the word "null", the form a
        // missing extra takes after the "" prefix; otherwise it is written into the note XML as it
        // stands.
        if (EndDate.length() != 0 && !EndDate.toLowerCase().equalsIgnoreCase("null")) {
            StringTokenizer st = new StringTokenizer(EndDate.toLowerCase(), "t");
            String date = st.nextToken();
            String time = st.nextToken();
            st = new StringTokenizer(time, "-");
            time = st.nextToken();
            EndDate = date + " " + time;
        }
        // An empty noteID marks a new note; it is normalised to "0", the value sent in the
        // sign-rights check and in every saved row.
        if (noteID.equalsIgnoreCase("")) {
            noteID = "0";
        }
        linearLayout = findViewById(R.id.linearLayout);

        // A status of -1 is treated as offline throughout this class; in that case no task starts
        // and the form stays empty.
        if (NetworkUtils.getConnectivityStatus(this) == -1) {
            Toast.makeText(this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
        } else {


            // Starts the loading chain: CheckNoteSignRights, then GetXML, then the optional note
            // and favorites tasks, always ending in SetdataFromAPI_Tablet.
            CheckSign();
        }
    }


    /**
     * Rebuilds the form from createNewNotesModels and the lists the loading tasks filled. Each
     * pass of the outer loop inflates one videochartnotes view for one header, with a title, a
     * family history text, a free-text box and either a flex box of check boxes or a radio group.
     * The views are for display; the entries added to mCheckBoxes, mRadioButtonFields and
     * mEdittextFields are what CreateNoteXMl later reads back.
     */
    public void SetdataFromAPI_Tablet() {
        // Removes the views of any earlier build before the headers are added again.
        main_content.removeAllViews();
        {
            // One WRAP_CONTENT params object is shared by every check box and radio button added
            // below.
            ViewGroup.LayoutParams lparam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            for (int i = 0; i < createNewNotesModels.size(); i++) {


                View view = getLayoutInflater().inflate(R.layout.videochartnotes, null);

                TextView textView_Header = view.findViewById(R.id.textView1);
                TextView textView_family = view.findViewById(R.id.textViewFamilyHistory);
                EditText edittext_data = view.findViewById(R.id.editText);
                FlexboxLayout layout = view.findViewById(R.id.mLayout);
                final AdvancedRadioGroup mRadioButtons = view.findViewById(R.id.mFields);

                Log.i("TAG", "Title:" + createNewNotesModels.get(i).getTitle());

                textView_Header.setText(createNewNotesModels.get(i).getTitle());

                // Family history text is shown only under a header titled "Family History" in any
                // case, and only from the first entry, with each &nbsp; turned into two spaces
                // before HTML parsing. An empty list throws inside the try and is only logged, so
                // the header still renders without it.
                if (createNewNotesModels.get(i).getTitle().equalsIgnoreCase("Family History")) {
                    try {
                        textView_family.setText(Html.fromHtml(PatientFamilyHistory.get(0).FamilyDetail.trim().replace("&nbsp;", "  ")));
                        Log.d("TAG", "check the family Details: " + PatientFamilyHistory.get(0).FamilyDetail);
                    } catch (Exception ex) {
                        Log.i("TAG", "Family Relation Error" + ex.toString());
                    }
                }
                // The first saved free-text entry whose HeaderID equals this model's ID fills the
                // box. It is parsed as HTML, so the <br /> tags that CreateNoteXMl writes for line
                // breaks come back as line breaks.
                for (int j = 0; j < PatientNotes_text.size(); j++) {
                    if (createNewNotesModels.get(i).getID().equalsIgnoreCase(PatientNotes_text.get(j).getHeaderID())) {
                        Log.i("TAG", "EditTextTitle:" + PatientNotes_text.get(j).getExtraDetails().trim());
                        edittext_data.setText(Html.fromHtml(PatientNotes_text.get(j).getExtraDetails().trim()));
                        break;
                    }
                }
                // Child headers, those whose ParentHeaderID is not "0", are gold and top-level
                // headers dark cyan; diagnosis and procedure headers are set to gold below either
                // way.
                if (!createNewNotesModels.get(i).getParentHeaderID().equalsIgnoreCase("0")) {
                    textView_Header.setTextColor(getResources().getColor(R.color.Gold));
                } else {
                    textView_Header.setTextColor(getResources().getColor(R.color.DarkCyan));
                }
                // A header titled "diagnosis" whose StandardHeader is "true" is filled from
                // favoriteICDCodes instead of template fields. Codes with an empty ShortDesc are
                // skipped, and a box starts checked only when ICDSelected is "true". Only this one
                // model is consumed for the view, unlike the grouped branch below.
                if (createNewNotesModels.get(i).getTitle().toLowerCase().equalsIgnoreCase("diagnosis") && createNewNotesModels.get(i).getStandardHeader().toLowerCase().equalsIgnoreCase("true")) {
                    for (int j = 0; j < favoriteICDCodes.size(); j++) {
                        if (!favoriteICDCodes.get(j).getShortDesc().isEmpty()) {
                            CheckBox checkBox1 = (CheckBox) getLayoutInflater().inflate(R.layout.checkboxlayout, null);
                            checkBox1.setEms(10);
                            checkBox1.setText(favoriteICDCodes.get(j).getShortDesc());

                            if (favoriteICDCodes.get(j).getICDSelected().toLowerCase().equalsIgnoreCase("true")) {
                                checkBox1.setChecked(true);
                            } else {
                                checkBox1.setChecked(false);
                            }

                            layout.addView(checkBox1, lparam);
                            // ID is the ICD code and field ID the literal "diagnosis", the two
                            // keys Diagnosis() matches on.
                            mCheckBoxes.add(new CheckBoxField(checkBox1, favoriteICDCodes.get(j).getCode(), "diagnosis", ""));
                        }
                    }
                    textView_Header.setTextColor(getResources().getColor(R.color.Gold));
                    // The text box is still registered, so free text typed under the diagnosis
                    // header is saved as a Table2 row.
                    mEdittextFields.add(new EdittextField(edittext_data, createNewNotesModels.get(i).getID(), createNewNotesModels.get(i).getFieldID()));
                } else if (createNewNotesModels.get(i).getTitle().toLowerCase().equalsIgnoreCase("procedures") && createNewNotesModels.get(i).getStandardHeader().toLowerCase().equalsIgnoreCase("true")) {
                    for (int j = 0; j < mProcedures.size(); j++) {
                        if (!mProcedures.get(j).getText().isEmpty()) {
                            CheckBox checkBox1 = (CheckBox) getLayoutInflater().inflate(R.layout.checkboxlayout, null);
                            checkBox1.setEms(10);
                            checkBox1.setText(mProcedures.get(j).getText());

                            if (mProcedures.get(j).getCPTSelected().toLowerCase().equalsIgnoreCase("true")) {
                                checkBox1.setChecked(true);
                            } else {
                                checkBox1.setChecked(false);
                            }

                            layout.addView(checkBox1, lparam);
                            // ID is the CPT id and field ID the literal "procedures", the keys
                            // Procedures() matches on.
                            mCheckBoxes.add(new CheckBoxField(checkBox1, mProcedures.get(j).getCPTID(), "procedures", ""));
                        }
                    }
                    textView_Header.setTextColor(getResources().getColor(R.color.Gold));
                    mEdittextFields.add(new EdittextField(edittext_data, createNewNotesModels.get(i).getID(), createNewNotesModels.get(i).getFieldID()));
                } else {
                    // Any other header gathers its fields by walking forward from i while the
                    // header order stays the same, so one header's fields must be adjacent. The
                    // TypeID of the first model picks the control for the whole group: "1" gives
                    // radio buttons, "2" check boxes, and any other value only the text box.
                    // Fields with an empty FieldTitle get no control.
                    final String mHeaderOrder = createNewNotesModels.get(i).getHeaderOrder();
                    int j = i;
                    // All consecutive models sharing this header order belong to the same header view
                    while (j < createNewNotesModels.size() && mHeaderOrder.equalsIgnoreCase(createNewNotesModels.get(j).getHeaderOrder())) {

                        if (createNewNotesModels.get(i).getHeaderOrder().equalsIgnoreCase(createNewNotesModels.get(j).getHeaderOrder())) {

                            if (createNewNotesModels.get(i).getTypeID().equalsIgnoreCase("1")) {
                                if (!createNewNotesModels.get(j).getFieldTitle().isEmpty()) {
                                    RadioButton mRadioButton = (RadioButton) getLayoutInflater().inflate(R.layout.radiobuttonlayout, null);
                                    mRadioButton.setEms(10);
                                    mRadioButton.setText(createNewNotesModels.get(j).getFieldTitle());
                                    // FieldID becomes the view id, so it must parse as an int;
                                    // checkId selects the button in the group by that id. A saved
                                    // value matching both HeaderID and ItemID pre-selects it, and
                                    // the first match ends the search.
                                    mRadioButton.setId(Integer.valueOf(createNewNotesModels.get(j).getFieldID()));
                                    for (int z = 0; z < PatientNotes.size(); z++) {
                                        if (createNewNotesModels.get(j).getID().equalsIgnoreCase(PatientNotes.get(z).getHeaderID())
                                                && createNewNotesModels.get(j).getFieldID().equalsIgnoreCase(PatientNotes.get(z).getItemID())) {
                                            mRadioButton.setChecked(true);
                                            mRadioButtons.checkId(mRadioButton.getId());
                                            break;
                                        }
                                    }

                                    mRadioButtons.addView(mRadioButton, lparam);
                                    // A null item text is stored as "" so CreateNoteXMl can
                                    // compare it with equalsIgnoreCase without a null check.
                                    String mItemText = createNewNotesModels.get(j).getItemText() != null ? createNewNotesModels.get(j).getItemText() : "";
                                    mRadioButtonFields.add(new RadioButtonField(mRadioButton, createNewNotesModels.get(j).getID(), createNewNotesModels.get(j).getFieldID(), mItemText));
                                }
                            } else if (createNewNotesModels.get(i).getTypeID().equalsIgnoreCase("2")) {
                                if (!createNewNotesModels.get(j).getFieldTitle().isEmpty()) {
                                    CheckBox checkBox1 = (CheckBox) getLayoutInflater().inflate(R.layout.checkboxlayout, null);
                                    checkBox1.setEms(10);
                                    checkBox1.setText(createNewNotesModels.get(j).getFieldTitle());

                                    // A box is pre-checked when a saved value has the same
                                    // HeaderID and ItemID; the first match ends the search.
                                    for (int z = 0; z < PatientNotes.size(); z++) {
                                        if (createNewNotesModels.get(j).getID().equalsIgnoreCase(PatientNotes.get(z).getHeaderID())
                                                && createNewNotesModels.get(j).getFieldID().equalsIgnoreCase(PatientNotes.get(z).getItemID())) {
                                            checkBox1.setChecked(true);
                                            break;
                                        }
                                    }
                                    layout.addView(checkBox1, lparam);

                                    String mItemText = createNewNotesModels.get(j).getItemText() != null ? createNewNotesModels.get(j).getItemText() : "";
                                    mCheckBoxes.add(new CheckBoxField(checkBox1, createNewNotesModels.get(j).getID(), createNewNotesModels.get(j).getFieldID(), mItemText));
                                }
                            }
                        }
                        j++;
                    }
                    // The text box is keyed by the group's first model, so in CreateNoteXMl only
                    // that model's ID and FieldID pick up its text for Table2.
                    mEdittextFields.add(new EdittextField(edittext_data, createNewNotesModels.get(i).getID(), createNewNotesModels.get(i).getFieldID()));
                    // Moves i to the last model of the group so the for loop's increment lands on
                    // the next header. With header orders 3, 3, 3, 4 and i = 0, j stops at 3, i
                    // becomes 2 and the next pass starts at index 3.
                    i = j - 1;
                }

                AddedView.add(view);
                main_content.addView(view);
            }
        }

    }

    /**
     * Builds a GetPatientNoteswithIDS SOAP 1.1 envelope by hand, with the stored login, password
     * and noteID escaped for element text, and posts it through CallWebService on the calling
     * thread. It returns the raw response body, or "" when the call fails.
     */
    public String CreateWebSerives() {
        String xmlString =
                "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                        "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                        "  <soap:Body>\n" +
                        "    <GetPatientNoteswithIDS xmlns=\"http://www.clinicnotes.example\">\n" +
                        "      <Username>" + escapeXmlText(SharedPreferenceUtils.getInstance().getLoginUser(CreateNotesActivity.this)) + "</Username>\n" +
                        "      <Mypass>" + escapeXmlText(SharedPreferenceUtils.getInstance().getPassword(CreateNotesActivity.this)) + "</Mypass>\n" +
                        "      <noteID>" + escapeXmlText(noteID) + "</noteID>\n" +
                        "    </GetPatientNoteswithIDS>\n" +
                        "  </soap:Body>\n" +
                        "</soap:Envelope>";
        return CallWebService(ServiceGenerator.GetPatientNoteswithIDS, "http://www.clinicnotes.example/GetPatientNoteswithIDSNew", xmlString);
    }

    /**
     * Escapes the five XML special characters for use inside element text. String.valueOf turns
     * null into the text "null". For example, a<b&"c" becomes a&lt;b&amp;&quot;c&quot;. Each
     * character is handled once, so an existing entity is escaped again, and "&amp;" becomes
     * "&amp;amp;".
     */
    private static String escapeXmlText(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Posts the envelope to URL with a SOAPAction header and returns the whole response body as
     * one string. Any failure, timeouts included, is logged and yields "", so a caller cannot tell
     * an empty body from an error.
     */
    public String CallWebService(String URL, String soapAction, String envelope) {
        String responseString = "";
        try {
            final DefaultHttpClient httpClient = new DefaultHttpClient();
            // request parameters
            HttpParams params = httpClient.getParams();
            // Waits up to 10 seconds to connect and 15 seconds between received data.
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 15000);
            // set parameter
            HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), true);
            HttpPost httpPost = new HttpPost(URL);
            httpPost.setHeader("soapaction", soapAction);
            httpPost.setHeader("Content-Type", "text/xml; charset=utf-8");

            try {
                httpPost.setEntity(new StringEntity(envelope));
                // Execute HTTP Post Request
                ResponseHandler<String> handler = new ResponseHandler<String>() {
                    public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {

                        HttpEntity httpEntity = response.getEntity();
                        byte[] byte_response = EntityUtils.toByteArray(httpEntity);
                        // The bytes are decoded with the platform default charset, which is UTF-8
                        // on Android.
                        return new String(byte_response, 0, byte_response.length);
                    }
                };
                responseString = httpClient.execute(httpPost, handler);
            } catch (Exception e) {
                Log.v("exception", e.toString());
            }

            // shutdown connection
            httpClient.getConnectionManager().shutdown();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseString;
    }


    /**
     * Downloads the template for TemplatesId and PatID, parses it into createNewNotesModels and
     * starts the next loading step. The credentials are read from preferences when the task object
     * is created on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetXML extends AsyncTask<Void, Void, Void> {
        /**
         * Result of doInBackground, read in onPostExecute; it stays null after a caught network or
         * parse error.
         */
        SoapObject soapObject;
        CustomProgressBar mProgressDialog;
        String UserName = SharedPreferenceUtils.getInstance().getLoginUser(CreateNotesActivity.this);
        String Password = SharedPreferenceUtils.getInstance().getPassword(CreateNotesActivity.this);

        public GetXML() {
            Log.i("System out", "uioqwedfa :" + TemplatesId);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new CustomProgressBar(CreateNotesActivity.this, "");
            mProgressDialog.show();
            // Rotation stays locked until onPostExecute so the activity is not recreated by a
            // rotation while the task runs.
            Constant.lockScreenOrientation(CreateNotesActivity.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(CreateNotesActivity.this);
            // A null soapObject leaves the form empty and starts no further task.
            if (soapObject != null) {
                SoapObject diffgram = (SoapObject) soapObject.getProperty("diffgram");
                try {
                    if (diffgram.getPropertyCount() > 0) {
                        PatientFamilyHistory.clear();
                        SoapObject NewDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                        for (int i = 0; i < NewDataSet.getPropertyCount(); i++) {
                            SoapObject obj = (SoapObject) NewDataSet.getProperty(i);
                            PropertyInfo mInfo = new PropertyInfo();
                            NewDataSet.getPropertyInfo(i, mInfo);
                            String FamilyDetail = "";
                            // Only rows named FamilyDetail are kept here; in chart view
                            // GetPatientNoteswithIDS clears this list and refills it from its own
                            // response.
                            if (mInfo.name.toLowerCase().equalsIgnoreCase("FamilyDetail")) {
                                FamilyDetail = obj.hasProperty("FamilyDetail") ? obj.getPropertyAsString("FamilyDetail").replace("anyType{}", "") : "";
                                PatientFamilyHistory.add(new ViewNPatientFamilyHistory(FamilyDetail));
                            }

                        }
                        Log.d("TAG", "Family History: " + PatientFamilyHistory);
                        String XMLData, XMLData1;
                        // The template XML arrives inside the "Table" row and is recovered from
                        // ksoap's toString: line separators are removed, then the
                        // "anyType{TemplateXML=<?xml version='1.0'?>" prefix and every "; }" are
                        // cut out. A toString of anyType{TemplateXML=<?xml version='1.0'?><Root/>;
                        // } is left as <Root/>.
                        SoapObject table1 = (SoapObject) NewDataSet.getProperty("Table");
                        XMLData = table1.toString();
                        XMLData = XMLData.replace(System.getProperty("line.separator"), "");
                        XMLData1 = XMLData.replace("anyType{TemplateXML=<?xml version='1.0'?>", "");
                        XMLData1 = XMLData1.replace("; }", "");

                        BufferedReader bufferedReader = new BufferedReader(new StringReader(XMLData1));

                        InputSource inputSource = new InputSource(bufferedReader);

                        XMLParser myXMLHandler = new XMLParser();

                        SAXParserFactory saxPF = SAXParserFactory.newInstance();
                        // XMLParser reads localName, which a SAX parser gives only with namespaces on (Android's default)
                        saxPF.setNamespaceAware(true);
                        SAXParser saxP = saxPF.newSAXParser();
                        XMLReader xmlR = saxP.getXMLReader();

                        xmlR.setContentHandler(myXMLHandler);
                        xmlR.parse(inputSource);
                        // The parser's list replaces the old one, so grouping and saving both
                        // follow the template's field order.
                        createNewNotesModels = myXMLHandler.createNewNotesModels;
                        // Chart view loads the saved note next; that task runs the diagnosis and
                        // procedures steps itself, so they are skipped here.
                        if (ViewChart) {
                            if (NetworkUtils.getConnectivityStatus(CreateNotesActivity.this) == -1) {
                                Toast.makeText(CreateNotesActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                            } else {
                                new GetPatientNoteswithIDS().execute();
                            }
                        } else {
                            Log.d("TAG", "Check the data: " + createNewNotesModels);
                            // A new note goes straight to the favorites step. Procedures are
                            // fetched only as the step after FillFavoriteICDCode, so without a
                            // standard diagnosis header mProcedures is not loaded before the form
                            // is built.
                            Boolean IsDiagnosis = false, IsProcedures = false;
                            for (int i = 0; i < createNewNotesModels.size(); i++) {
                                String mString = createNewNotesModels.get(i).getTitle();
                                final String StandardHeader = createNewNotesModels.get(i).getStandardHeader();
                                if (mString.toLowerCase().equalsIgnoreCase("diagnosis") && StandardHeader.toLowerCase().equalsIgnoreCase("true")) {
                                    IsDiagnosis = true;
                                }
                            }

                            for (int l = 0; l < createNewNotesModels.size(); l++) {
                                String mString = createNewNotesModels.get(l).getTitle();
                                final String StandardHeader = createNewNotesModels.get(l).getStandardHeader();
                                if (mString.toLowerCase().equalsIgnoreCase("procedures") && StandardHeader.toLowerCase().equalsIgnoreCase("true")) {
                                    IsProcedures = true;
                                }
                            }

                            if (IsDiagnosis) {
                                new FillFavoriteICDCode(IsProcedures).execute();
                            } else {
                                SetdataFromAPI_Tablet();
                            }
                        }
                    }

                } catch (ParserConfigurationException | SAXException | IOException | RuntimeException e1) {
                    e1.printStackTrace();
                }

            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SoapSerializationEnvelope envelope;
            HttpTransportSE httpTransportSE;
            httpTransportSE = new HttpTransportSE(ServiceGenerator.GetXML, Constant.ConnectTimeout);
            httpTransportSE.debug = true;
            // PatID must be a decimal int here; Integer.valueOf is evaluated before the request is
            // built.
            int mID = Integer.valueOf(PatID);
            envelope = SOAPRequest.getInstance().buildGetXML(TemplatesId, UserName, Password, mID);
            try {
                httpTransportSE.call("http://www.clinicnotes.example/GetXML", envelope);
                // getResponse returns the body's result, cast to SoapObject; after either caught
                // exception soapObject stays null, which onPostExecute reads as no data.
                Object mObject = envelope.getResponse();
                soapObject = (SoapObject) mObject;
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Loads the saved values of note noteID for chart view, sorts each result row by its element
     * name into PatientNotes, PatientNotes_text or PatientFamilyHistory, then continues the chain
     * the same way GetXML does for a new note.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetPatientNoteswithIDS extends AsyncTask<Void, Void, Void> {
        SoapObject soapObject;
        CustomProgressBar mProgressDialog;
        String UserName = SharedPreferenceUtils.getInstance().getLoginUser(CreateNotesActivity.this);
        String Password = SharedPreferenceUtils.getInstance().getPassword(CreateNotesActivity.this);
        /**
         * Holds the ValueCount of the row read last; each Values row stores its own copy in the
         * model it creates.
         */
        String mValue;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new CustomProgressBar(CreateNotesActivity.this, "");
            Constant.lockScreenOrientation(CreateNotesActivity.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                // All three lists are cleared first, so a failed or empty response builds a form
                // with nothing pre-filled rather than values left from an earlier load.
                PatientNotes.clear();
                PatientNotes_text.clear();
                PatientFamilyHistory.clear();
                if (soapObject != null) {
                    SoapObject diffgram = (SoapObject) soapObject.getProperty("diffgram");

                    if (diffgram.getPropertyCount() > 0) {

                        SoapObject NewDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                        for (int i = 0; i < NewDataSet.getPropertyCount(); i++) {

                            SoapObject obj = (SoapObject) NewDataSet.getProperty(i);
                            String NoteITransID = "", NoteID = "", HeaderID = "", ItemID = "", ExtraDetails = "",
                                    StdHeaderID = "", FamilyDetail = "";
                            PropertyInfo mInfo = new PropertyInfo();
                            NewDataSet.getPropertyInfo(i, mInfo);
                            // Rows named Values are selected items, ExtraDetails rows are free
                            // text per header and FamilyDetail rows are family history; rows with
                            // other names are ignored. Each "anyType{}", ksoap's text for an empty
                            // element, is removed, so a value that is absent or empty becomes "".
                            if (mInfo.name.toLowerCase().equalsIgnoreCase("Values")) {
                                NoteITransID = obj.hasProperty("NoteITransID") ? obj.getPropertyAsString("NoteITransID").replace("anyType{}", "") : "";
                                NoteID = obj.hasProperty("NoteID") ? obj.getPropertyAsString("NoteID").replace("anyType{}", "") : "";
                                HeaderID = obj.hasProperty("HeaderID") ? obj.getPropertyAsString("HeaderID").replace("anyType{}", "") : "";
                                ItemID = obj.hasProperty("ItemID") ? obj.getPropertyAsString("ItemID").replace("anyType{}", "") : "";
                                StdHeaderID = obj.hasProperty("StdHeaderID") ? obj.getPropertyAsString("StdHeaderID").replace("anyType{}", "") : "";
                                mValue = obj.hasProperty("ValueCount") ? obj.getPropertyAsString("ValueCount").replace("anyType{}", "") : "";
                                PatientNotes.add(new ViewNotesPatientNotesDetails(NoteITransID, NoteID, HeaderID, ItemID, StdHeaderID, mValue));
                            } else if (mInfo.name.toLowerCase().equalsIgnoreCase("ExtraDetails")) {
                                ExtraDetails = obj.hasProperty("ExtraDetails") ? obj.getPropertyAsString("ExtraDetails").replace("anyType{}", "") : "";
                                HeaderID = obj.hasProperty("HeaderID") ? obj.getPropertyAsString("HeaderID").replace("anyType{}", "") : "";
                                NoteID = obj.hasProperty("NoteID") ? obj.getPropertyAsString("NoteID").replace("anyType{}", "") : "";
                                PatientNotes_text.add(new ViewNotesPatientNotesDetails_text(ExtraDetails, HeaderID, NoteID));
                            } else if (mInfo.name.toLowerCase().equalsIgnoreCase("FamilyDetail")) {
                                FamilyDetail = obj.hasProperty("FamilyDetail") ? obj.getPropertyAsString("FamilyDetail").replace("anyType{}", "") : "";
                                PatientFamilyHistory.add(new ViewNPatientFamilyHistory(FamilyDetail));
                            }
                        }
                    }
                }

                if (!PatientFamilyHistory.isEmpty()) {
                    Log.i("TAG", "Family history :" + PatientFamilyHistory.get(0).FamilyDetail);
                }

                // Same diagnosis and procedures scan as in GetXML; the two flags choose the next
                // task.
                Boolean IsDiagnosis = false, IsProcedures = false;
                for (int i = 0; i < createNewNotesModels.size(); i++) {
                    String mString = createNewNotesModels.get(i).getTitle();
                    final String StandardHeader = createNewNotesModels.get(i).getStandardHeader();
                    if (mString.toLowerCase().equalsIgnoreCase("diagnosis") && StandardHeader.toLowerCase().equalsIgnoreCase("true")) {
                        IsDiagnosis = true;
                    }
                }

                for (int l = 0; l < createNewNotesModels.size(); l++) {
                    String mString = createNewNotesModels.get(l).getTitle();
                    final String StandardHeader = createNewNotesModels.get(l).getStandardHeader();
                    if (mString.toLowerCase().equalsIgnoreCase("procedures") && StandardHeader.toLowerCase().equalsIgnoreCase("true")) {
                        IsProcedures = true;
                    }
                }

                // The dialog and orientation lock are released before the next task starts, since
                // that task takes its own.
                mProgressDialog.dismiss();
                Constant.unlockScreenOrientation(CreateNotesActivity.this);
                if (IsDiagnosis) {
                    new FillFavoriteICDCode(IsProcedures).execute();
                } else {
                    SetdataFromAPI_Tablet();
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SoapSerializationEnvelope envelope;
            HttpTransportSE httpTransportSE;
            httpTransportSE = new HttpTransportSE(ServiceGenerator.GetPatientNoteswithIDS, Constant.ConnectTimeout);
            httpTransportSE.debug = true;
            envelope = SOAPRequest.getInstance().buildGetPatientNoteswithIDS(noteID, UserName, Password);
            try {
                httpTransportSE.call("http://www.clinicnotes.example/GetPatientNoteswithIDSNew", envelope);
                Object mObject = envelope.getResponse();
                soapObject = (SoapObject) mObject;

            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Loads favorite diagnosis codes for AppID and PatID into favoriteICDCodes, then either loads
     * procedures or builds the form.
     */
    @SuppressLint("StaticFieldLeak")
    public class FillFavoriteICDCode extends AsyncTask<Void, Void, Void> {

        SoapObject soapObject;
        CustomProgressBar mProgressDialog;
        String UserName = SharedPreferenceUtils.getInstance().getLoginUser(CreateNotesActivity.this);
        String Password = SharedPreferenceUtils.getInstance().getPassword(CreateNotesActivity.this);
        Boolean IsProcedures;

        public FillFavoriteICDCode(Boolean IsProcedures) {
            // The list is cleared when the task is created on the main thread, so a failed call
            // leaves it empty rather than holding codes from an earlier run.
            favoriteICDCodes.clear();
            this.IsProcedures = IsProcedures;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new CustomProgressBar(CreateNotesActivity.this, "");
            mProgressDialog.show();
            Constant.lockScreenOrientation(CreateNotesActivity.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                if (soapObject != null) {
                    SoapObject diffgram = (SoapObject) soapObject.getProperty("diffgram");

                    if (diffgram.getPropertyCount() > 0) {
                        SoapObject NewDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                        for (int i = 0; i < NewDataSet.getPropertyCount(); i++) {
                            // Every NewDataSet row becomes one FavoriteICDCode with absent
                            // elements stored as "". ShortDesc labels the box, ICDSelected "true"
                            // pre-checks it, Code matches the box to this entry and Text is what
                            // Diagnosis() writes.
                            FavoriteICDCode userMdls = new FavoriteICDCode();
                            SoapObject obj = (SoapObject) NewDataSet.getProperty(i);

                            userMdls.setICDAmount(obj.hasProperty("ICDAmount") ? obj.getPropertyAsString("ICDAmount").replace("anyType{}", "") : "");
                            userMdls.setICDSelected(obj.hasProperty("ICDSelected") ? obj.getPropertyAsString("ICDSelected").replace("anyType{}", "") : "");
                            userMdls.setCode(obj.hasProperty("Code") ? obj.getPropertyAsString("Code").replace("anyType{}", "") : "");
                            userMdls.setShortDesc(obj.hasProperty("ShortDesc") ? obj.getPropertyAsString("ShortDesc").replace("anyType{}", "") : "");
                            userMdls.setLongDesc(obj.hasProperty("LongDesc") ? obj.getPropertyAsString("LongDesc").replace("anyType{}", "") : "");
                            userMdls.setText(obj.hasProperty("Text") ? obj.getPropertyAsString("Text").replace("anyType{}", "") : "");
                            userMdls.setListOrder(obj.hasProperty("ListOrder") ? obj.getPropertyAsString("ListOrder").replace("anyType{}", "") : "");
                            favoriteICDCodes.add(userMdls);

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(CreateNotesActivity.this);
            // The flag comes from the caller's scan for a standard procedures header.
            if (IsProcedures) {
                new FillFavoriteCPTCodewithPatient().execute();
            } else {
                SetdataFromAPI_Tablet();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SoapSerializationEnvelope envelope;
            HttpTransportSE httpTransportSE;
            httpTransportSE = new HttpTransportSE(ServiceGenerator.FillFavoriteICDCode, Constant.ConnectTimeout);
            httpTransportSE.debug = true;
            envelope = SOAPRequest.getInstance().buildFillFavoriteICDCode(UserName, Password, AppID, PatID);
            try {
                httpTransportSE.call("http://www.clinicnotes.example/FillFavoriteICDCode", envelope);
                Object mObject = envelope.getResponse();
                soapObject = (SoapObject) mObject;
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Loads favorite procedures for AppID and PatID into mProcedures and then always builds the
     * form.
     */
    @SuppressLint("StaticFieldLeak")
    public class FillFavoriteCPTCodewithPatient extends AsyncTask<Void, Void, Void> {

        SoapObject soapObject;
        CustomProgressBar mProgressDialog;
        String UserName = SharedPreferenceUtils.getInstance().getLoginUser(CreateNotesActivity.this);
        String Password = SharedPreferenceUtils.getInstance().getPassword(CreateNotesActivity.this);

        public FillFavoriteCPTCodewithPatient() {
            // Cleared on the main thread when the task is created, so a failed call shows no
            // procedures rather than stale ones.
            mProcedures.clear();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new CustomProgressBar(CreateNotesActivity.this, "");
            mProgressDialog.show();
            Constant.lockScreenOrientation(CreateNotesActivity.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                if (soapObject != null) {
                    SoapObject diffgram = (SoapObject) soapObject.getProperty("diffgram");

                    if (diffgram.getPropertyCount() > 0) {
                        SoapObject NewDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                        for (int i = 0; i < NewDataSet.getPropertyCount(); i++) {
                            // Each row becomes one Procedures entry: Text labels the box,
                            // CPTSelected "true" pre-checks it and CPTID both matches the box and
                            // is the value Procedures() sends.
                            Procedures userMdls = new Procedures();
                            SoapObject obj = (SoapObject) NewDataSet.getProperty(i);

                            userMdls.setText(obj.hasProperty("Text") ? obj.getPropertyAsString("Text").replace("anyType{}", "") : "");
                            userMdls.setCPTCode(obj.hasProperty("CPTCode") ? obj.getPropertyAsString("CPTCode").replace("anyType{}", "") : "");
                            userMdls.setCPTID(obj.hasProperty("CPTID") ? obj.getPropertyAsString("CPTID").replace("anyType{}", "") : "");
                            userMdls.setCPTSelected(obj.hasProperty("CPTSelected") ? obj.getPropertyAsString("CPTSelected").replace("anyType{}", "") : "");
                            userMdls.setListOrder(obj.hasProperty("ListOrder") ? obj.getPropertyAsString("ListOrder").replace("anyType{}", "") : "");
                            userMdls.setCPTTag(obj.hasProperty("CPTTag") ? obj.getPropertyAsString("CPTTag").replace("anyType{}", "") : "");
                            mProcedures.add(userMdls);

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(CreateNotesActivity.this);
            // Last loading step, so the form is built here even when the call or parsing failed.
            SetdataFromAPI_Tablet();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SoapSerializationEnvelope envelope;
            HttpTransportSE httpTransportSE;
            httpTransportSE = new HttpTransportSE(ServiceGenerator.FillFavoriteCPTCodewithPatient, Constant.ConnectTimeout);
            httpTransportSE.debug = true;
            envelope = SOAPRequest.getInstance().buildFillFavoriteCPTCodewithPatient(UserName, Password, AppID, PatID);
            try {
                httpTransportSE.call("http://www.clinicnotes.example/FillFavoriteCPTCodewithPatient", envelope);
                Object mObject = envelope.getResponse();
                soapObject = (SoapObject) mObject;
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }

    }


    /**
     * Builds the diagnosis XML sent with the note: one Table/Code row per checked "diagnosis" box
     * whose ID equals a favorite's Code, written with that favorite's Text rather than its Code.
     * Rows follow favoriteICDCodes order, and a code listed twice gives two rows. With no
     * favorites or no checked box it returns a fixed document with one empty Code; on IOException
     * it returns "".
     */
    public String Diagnosis() {
        String xmltext = "";
        Boolean isEmpty = true;
        try {
            if (favoriteICDCodes.size() != 0) {
                // No startDocument call is made, so the result has no XML declaration, the same as
                // the fixed fallback string.
                XmlSerializer serializer = Xml.newSerializer();
                StringWriter writer = new StringWriter();
                serializer.setOutput(writer);
                serializer.startTag("", "DocumentElement");
                for (int i = 0; i < favoriteICDCodes.size(); i++) {
                    for (int j = 0; j < mCheckBoxes.size(); j++) {
                        if (mCheckBoxes.get(j).getCheckBox().isChecked() && mCheckBoxes.get(j).getFieldID().equalsIgnoreCase("diagnosis")) {
                            if (favoriteICDCodes.get(i).getCode().equalsIgnoreCase(mCheckBoxes.get(j).getID())) {
                                serializer.startTag("", "Table");
                                serializer.startTag("", "Code");
                                serializer.text(favoriteICDCodes.get(i).getText());
                                serializer.endTag("", "Code");
                                serializer.endTag("", "Table");
                                isEmpty = false;
                            }
                        }
                    }
                }

                serializer.endTag("", "DocumentElement");
                serializer.endDocument();
                xmltext = writer.toString();
            }
            if (isEmpty) {
                return "<DocumentElement>" +
                        "<Table>" +
                        "<Code></Code>" +
                        "</Table>" +
                        "</DocumentElement>";
            } else {
                return xmltext;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return xmltext;
    }

    /**
     * Builds the procedures XML the same way as Diagnosis(): one Table/CPTCodeID row per checked
     * "procedures" box whose ID equals a procedure's CPTID, written with that CPTID. The fixed
     * document with one empty CPTCodeID is returned when there are no procedures or none is
     * checked, and "" on IOException.
     */
    public String Procedures() {
        String xmltext = "";
        Boolean isEmpty = true;
        try {
            if (mProcedures.size() != 0) {
                XmlSerializer serializer = Xml.newSerializer();
                StringWriter writer = new StringWriter();
                serializer.setOutput(writer);
                serializer.startTag("", "DocumentElement");
                for (int i = 0; i < mProcedures.size(); i++) {
                    for (int j = 0; j < mCheckBoxes.size(); j++) {
                        if (mCheckBoxes.get(j).getCheckBox().isChecked() && mCheckBoxes.get(j).getFieldID().equalsIgnoreCase("procedures")) {
                            if (mProcedures.get(i).getCPTID().equalsIgnoreCase(mCheckBoxes.get(j).getID())) {
                                serializer.startTag("", "Table");
                                serializer.startTag("", "CPTCodeID");
                                serializer.text(mProcedures.get(i).getCPTID());
                                serializer.endTag("", "CPTCodeID");
                                serializer.endTag("", "Table");
                                isEmpty = false;
                            }
                        }
                    }
                }

                serializer.endTag("", "DocumentElement");
                serializer.endDocument();
                xmltext = writer.toString();
            }
            if (isEmpty) {
                return "<DocumentElement>" +
                        "<Table>" +
                        "<CPTCodeID></CPTCodeID>" +
                        "</Table>" +
                        "</DocumentElement>";
            } else {
                return xmltext;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return xmltext;
    }

    /**
     * Shows the save choices. Completed and Pending start CreateNoteXMl with isSign 0 and that
     * status text; Sign is visible only with sign rights and leads to a confirmation before any
     * signature check.
     */
    public void OpenDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(R.layout.savenotesdialog)
                .create();
        // show() comes before the findViewById calls because an AlertDialog given a layout id
        // inflates its content only when it is shown.
        dialog.show();

        final TextView txt_completed = (TextView) dialog.findViewById(R.id.txt_completed);
        final TextView txt_pending = (TextView) dialog.findViewById(R.id.txt_pending);
        final TextView txt_Sign = (TextView) dialog.findViewById(R.id.txt_Sign);
        if (IsSignRights) {
            txt_Sign.setVisibility(View.VISIBLE);
        } else {
            txt_Sign.setVisibility(View.GONE);
        }
        txt_completed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (NetworkUtils.getConnectivityStatus(CreateNotesActivity.this) == -1) {
                    Toast.makeText(CreateNotesActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                } else {
                    // mPDialog is shown here and dismissed in CreateNoteXMl.onPostExecute.
                    mPDialog.show();
                    new CreateNoteXMl(0, "Completed").execute();
                }
            }
        });

        txt_pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (NetworkUtils.getConnectivityStatus(CreateNotesActivity.this) == -1) {
                    Toast.makeText(CreateNotesActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                } else {
                    mPDialog.show();
                    new CreateNoteXMl(0, "Pending").execute();
                }
            }
        });

        txt_Sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                ShowAlertDialog();
            }
        });

    }


    /**
     * Serialises the form into the note XML on a background thread, then passes it to
     * CreateNoteUsingXMl with the diagnosis and procedure XML. isSign is 1 only for a signed save,
     * and notestatusflg is sent as the status text. When building fails, NoteXML stays null and
     * only a failure toast is shown.
     */
    @SuppressLint("StaticFieldLeak")
    public class CreateNoteXMl extends AsyncTask<Void, Void, Void> {

        String NoteXML;
        int isSign;
        String Diagnosis_data, Procedures, notestatusflg;

        public CreateNoteXMl(int isSign, String notestatusflg) {

            this.isSign = isSign;
            this.notestatusflg = notestatusflg;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mPDialog.dismiss();
            if (NoteXML == null) {
                Toast.makeText(CreateNotesActivity.this, getString(R.string.FailedtoCreateNotePleasetryLater), Toast.LENGTH_SHORT).show();
                return;
            }

            if (NetworkUtils.getConnectivityStatus(CreateNotesActivity.this) == -1) {
                Toast.makeText(CreateNotesActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
            } else {
                // The activity's noteID is passed in, so an existing note is saved under its id
                // and a new note under "0".
                new CreateNoteUsingXMl(NoteXML, isSign, noteID, Diagnosis_data, Procedures, notestatusflg).execute();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The pattern's hh is the 12-hour hour with no AM/PM field; this one value goes
                // into every row of the save.
                String NoteCreationID = DateFormate.GetTodayDate("yyyy-MM-dd hh:mm:ss");
                XmlSerializer serializer = Xml.newSerializer();
                StringWriter writer = new StringWriter();
                serializer.setOutput(writer);
                // The document holds Table1 rows for selected items and Table2 rows for header
                // text. Each table always gets at least one row, because a placeholder with blank
                // fields is written when nothing qualifies.
                serializer.startTag("", "DocumentElement");
                Boolean IsEmpty = true;
                String mItemText;
                String UserID = SharedPreferenceUtils.getInstance().getPhysicianId(CreateNotesActivity.this);
                // For each template field, the first checked box with the same FieldID and item
                // text writes one Table1 row, and then the first checked radio button with the
                // same header ID, FieldID and item text writes another. The box match does not
                // compare header IDs. Diagnosis and procedure boxes reach the server through
                // Diagnosis() and Procedures() instead.
                for (int i = 0; i < createNewNotesModels.size(); i++) {
                    // A null item text becomes "" so it compares equal to the "" stored for
                    // controls whose model had no item text.
                    mItemText = createNewNotesModels.get(i).getItemText() != null ? createNewNotesModels.get(i).getItemText() : "";
                    for (int j = 0; j < mCheckBoxes.size(); j++) {
                        if (createNewNotesModels.get(i).getFieldID().equalsIgnoreCase(mCheckBoxes.get(j).getFieldID())
                                && mItemText.equalsIgnoreCase(mCheckBoxes.get(j).getItemText())
                                && mCheckBoxes.get(j).getCheckBox().isChecked()) {
                            serializer.startTag("", "Table1");
                            serializer.startTag("", "NoteCreationID");
                            serializer.text(NoteCreationID);
                            serializer.endTag("", "NoteCreationID");

                            serializer.startTag("", "ID");
                            serializer.text(createNewNotesModels.get(i).getID());
                            serializer.endTag("", "ID");

                            serializer.startTag("", "HeaderName");
                            serializer.text("");
                            serializer.endTag("", "HeaderName");

                            serializer.startTag("", "FieldID");
                            serializer.text(createNewNotesModels.get(i).getFieldID());
                            serializer.endTag("", "FieldID");

                            serializer.startTag("", "FieldIDName");
                            serializer.text(createNewNotesModels.get(i).getFieldTitle());
                            serializer.endTag("", "FieldIDName");

                            serializer.startTag("", "PatID");
                            serializer.text(PatID);
                            serializer.endTag("", "PatID");

                            serializer.startTag("", "AppID");
                            serializer.text(AppID);
                            serializer.endTag("", "AppID");

                            serializer.startTag("", "TemplateID");
                            serializer.text(createNewNotesModels.get(i).getTemplateID());
                            serializer.endTag("", "TemplateID");

                            serializer.startTag("", "UserID");
                            serializer.text(UserID);
                            serializer.endTag("", "UserID");

                            serializer.startTag("", "OccStartDate");
                            serializer.text(StartDate);
                            serializer.endTag("", "OccStartDate");

                            serializer.startTag("", "OccEndDate");
                            serializer.text(EndDate);
                            serializer.endTag("", "OccEndDate");

                            serializer.startTag("", "templateName");
                            serializer.text(TemplateName);
                            serializer.endTag("", "templateName");

                            serializer.startTag("", "NoteID");
                            serializer.text(noteID);
                            serializer.endTag("", "NoteID");

                            serializer.endTag("", "Table1");
                            IsEmpty = false;
                            // Ends the box search after one row for this model; the radio search
                            // below still runs for it.
                            break;
                        }
                    }
                    for (int z = 0; z < mRadioButtonFields.size(); z++) {
                        if (mRadioButtonFields.get(z).getmRadioButton().isChecked()) {
                            if (createNewNotesModels.get(i).getID().equalsIgnoreCase(mRadioButtonFields.get(z).getID())
                                    && createNewNotesModels.get(i).getFieldID().equalsIgnoreCase(mRadioButtonFields.get(z).getFieldID())
                                    && mItemText.equalsIgnoreCase(mRadioButtonFields.get(z).getItemText())) {

                                serializer.startTag("", "Table1");

                                serializer.startTag("", "NoteCreationID");
                                serializer.text(NoteCreationID);
                                serializer.endTag("", "NoteCreationID");

                                serializer.startTag("", "ID");
                                serializer.text(createNewNotesModels.get(i).getID());
                                serializer.endTag("", "ID");

                                serializer.startTag("", "HeaderName");
                                serializer.text("");
                                serializer.endTag("", "HeaderName");

                                serializer.startTag("", "FieldID");
                                serializer.text(createNewNotesModels.get(i).getFieldID());
                                serializer.endTag("", "FieldID");

                                serializer.startTag("", "FieldIDName");
                                serializer.text(createNewNotesModels.get(i).getFieldTitle());
                                serializer.endTag("", "FieldIDName");

                                serializer.startTag("", "PatID");
                                serializer.text(PatID);
                                serializer.endTag("", "PatID");

                                serializer.startTag("", "AppID");
                                serializer.text(AppID);
                                serializer.endTag("", "AppID");

                                serializer.startTag("", "TemplateID");
                                serializer.text(createNewNotesModels.get(i).getTemplateID());
                                serializer.endTag("", "TemplateID");

                                serializer.startTag("", "UserID");
                                serializer.text(UserID);
                                serializer.endTag("", "UserID");

                                serializer.startTag("", "OccStartDate");
                                serializer.text(StartDate);
                                serializer.endTag("", "OccStartDate");

                                serializer.startTag("", "OccEndDate");
                                serializer.text(EndDate);
                                serializer.endTag("", "OccEndDate");

                                serializer.startTag("", "templateName");
                                serializer.text(TemplateName);
                                serializer.endTag("", "templateName");

                                serializer.startTag("", "NoteID");
                                serializer.text(noteID);
                                serializer.endTag("", "NoteID");

                                serializer.endTag("", "Table1");
                                IsEmpty = false;
                                break;
                            }
                        }
                    }
                }
                // Placeholder Table1 row when nothing was selected. It reads the TemplateID of
                // model 0, so this path needs at least one model, and it leaves NoteCreationID,
                // dates and template name blank.
                if (IsEmpty) {
                    serializer.startTag("", "Table1");

                    serializer.startTag("", "NoteCreationID");
                    serializer.text("");
                    serializer.endTag("", "NoteCreationID");

                    serializer.startTag("", "ID");
                    serializer.text("");
                    serializer.endTag("", "ID");

                    serializer.startTag("", "HeaderName");
                    serializer.text("");
                    serializer.endTag("", "HeaderName");

                    serializer.startTag("", "FieldID");
                    serializer.text("");
                    serializer.endTag("", "FieldID");

                    serializer.startTag("", "FieldIDName");
                    serializer.text("");
                    serializer.endTag("", "FieldIDName");

                    serializer.startTag("", "PatID");
                    serializer.text(PatID);
                    serializer.endTag("", "PatID");

                    serializer.startTag("", "AppID");
                    serializer.text(AppID);
                    serializer.endTag("", "AppID");

                    serializer.startTag("", "TemplateID");
                    serializer.text(createNewNotesModels.get(0).getTemplateID());
                    serializer.endTag("", "TemplateID");

                    serializer.startTag("", "UserID");
                    serializer.text(UserID);
                    serializer.endTag("", "UserID");

                    serializer.startTag("", "OccStartDate");
                    serializer.text("");
                    serializer.endTag("", "OccStartDate");

                    serializer.startTag("", "OccEndDate");
                    serializer.text("");
                    serializer.endTag("", "OccEndDate");

                    serializer.startTag("", "templateName");
                    serializer.text("");
                    serializer.endTag("", "templateName");

                    serializer.startTag("", "NoteID");
                    serializer.text(noteID);
                    serializer.endTag("", "NoteID");

                    serializer.endTag("", "Table1");
                }
                // Reset for the Table2 pass. TemplateID is reassigned for each model before its
                // text search, so every row carries its own model's template id, and after the
                // loop it holds the last model's id (or "" with no models) for the placeholder
                // row.
                IsEmpty = true;
                String TemplateID = "";
                for (int i = 0; i < createNewNotesModels.size(); i++) {
                    TemplateID = createNewNotesModels.get(i).getTemplateID();
                    // A text box contributes when its ID and FieldID match the model and its text
                    // is not empty; the first such box ends the search for that model. A box
                    // holding only spaces passes this check but is written as "" after the trim.
                    for (int j = 0; j < mEdittextFields.size(); j++) {
                        if (createNewNotesModels.get(i).getID().equalsIgnoreCase(mEdittextFields.get(j).getID())
                                && createNewNotesModels.get(i).getFieldID().equalsIgnoreCase(mEdittextFields.get(j).getFieldID())
                                && !mEdittextFields.get(j).getEditText().getText().toString().isEmpty()) {

                            serializer.startTag("", "Table2");

                            serializer.startTag("", "NoteCreationID");
                            serializer.text(NoteCreationID);
                            serializer.endTag("", "NoteCreationID");

                            serializer.startTag("", "ID");
                            serializer.text(createNewNotesModels.get(i).getID());
                            serializer.endTag("", "ID");

                            serializer.startTag("", "PatID");
                            serializer.text(PatID);
                            serializer.endTag("", "PatID");

                            serializer.startTag("", "AppID");
                            serializer.text(AppID);
                            serializer.endTag("", "AppID");

                            serializer.startTag("", "TemplateID");
                            serializer.text(TemplateID);
                            serializer.endTag("", "TemplateID");

                            serializer.startTag("", "UserID");
                            serializer.text(UserID);
                            serializer.endTag("", "UserID");

                            serializer.startTag("", "ExtraDetail");
                            String mData = mEdittextFields.get(j).getEditText().getText().toString().trim();
                            // The text is trimmed and each \r\n or \n becomes "<br />". The
                            // serializer escapes the angle brackets as text, so the raw XML
                            // carries &lt;br /&gt;. A lone \r is kept as it is.
                            serializer.text(mData.replaceAll("(\r\n|\n)", "<br />"));
                            serializer.endTag("", "ExtraDetail");

                            serializer.startTag("", "NoteID");
                            serializer.text(noteID);
                            serializer.endTag("", "NoteID");

                            serializer.endTag("", "Table2");
                            IsEmpty = false;
                            break;
                        }

                    }
                }
                // Placeholder Table2 row when no header had text; unlike the Table1 placeholder it
                // carries the NoteCreationID.
                if (IsEmpty) {
                    serializer.startTag("", "Table2");

                    serializer.startTag("", "NoteCreationID");
                    serializer.text(NoteCreationID);
                    serializer.endTag("", "NoteCreationID");

                    serializer.startTag("", "ID");
                    serializer.text("");
                    serializer.endTag("", "ID");

                    serializer.startTag("", "PatID");
                    serializer.text(PatID);
                    serializer.endTag("", "PatID");

                    serializer.startTag("", "AppID");
                    serializer.text(AppID);
                    serializer.endTag("", "AppID");

                    serializer.startTag("", "TemplateID");
                    serializer.text(TemplateID);
                    serializer.endTag("", "TemplateID");

                    serializer.startTag("", "UserID");
                    serializer.text(UserID);
                    serializer.endTag("", "UserID");

                    serializer.startTag("", "ExtraDetail");
                    serializer.text("");
                    serializer.endTag("", "ExtraDetail");

                    serializer.startTag("", "NoteID");
                    serializer.text(noteID);
                    serializer.endTag("", "NoteID");

                    serializer.endTag("", "Table2");
                }

                serializer.endTag("", "DocumentElement");
                serializer.endDocument();
                // NoteXML is assigned only after the whole document is written, so any exception
                // above leaves it null and onPostExecute reports failure.
                NoteXML = writer.toString();
                // Both lists are built from the same box states, right after the note XML in this
                // background call.
                Diagnosis_data = Diagnosis();
                Procedures = Procedures();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Sends one save request carrying the note XML, sign flag, note id, diagnosis and procedure
     * XML, status text and, when a signature was captured, its Base64 zip and file name. A
     * response of "0" or no response is a failure; any other value counts as success, deletes the
     * signature files and closes the activity.
     */
    @SuppressLint("StaticFieldLeak")
    public class CreateNoteUsingXMl extends AsyncTask<Void, Void, Void> {

        String NoteXML;
        int isSign;
        /**
         * Shadows the activity's noteID inside this task; it holds the value passed to the
         * constructor.
         */
        String noteID;
        SoapPrimitive soapPrimitive;
        String Username = SharedPreferenceUtils.getInstance().getLoginUser(CreateNotesActivity.this);
        String Mypass = SharedPreferenceUtils.getInstance().getPassword(CreateNotesActivity.this);
        CustomProgressBar mProgressDialog;
        /**
         * Raw request text, available because debug is enabled on the transport.
         */
        String RequestDump;
        String Filename1 = "", NoteDiagnosis, NoteProcedures, notestatusflg;

        public CreateNoteUsingXMl(String s, int isSign, String notesid, String NoteDiagnosis,
                                  String NoteProcedures, String notestatusflg) {
            this.NoteXML = s;
            this.isSign = isSign;
            this.noteID = notesid;
            this.NoteDiagnosis = NoteDiagnosis;
            this.NoteProcedures = NoteProcedures;
            this.notestatusflg = notestatusflg;
            // Filename1 is fixed when the task is created: FileName plus ".jpg" once a signature
            // has been encoded, otherwise "". For a FileName of X it is X.jpg, the name saveBitmap
            // gave the image.
            if (encodedBase64.length() != 0) {
                Filename1 = FileName + ".jpg";
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new CustomProgressBar(CreateNotesActivity.this, "");
            mProgressDialog.show();
            Constant.lockScreenOrientation(CreateNotesActivity.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(CreateNotesActivity.this);
            if (soapPrimitive != null) {
                // The result is compared as text; "0" is the only value treated as a server-side
                // failure.
                if (soapPrimitive.toString().equalsIgnoreCase("0")) {
                    Toast.makeText(CreateNotesActivity.this, getString(R.string.FailedtoCreateNotePleasetryLater), Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Only the files inside the sign and zip folders are removed; the folders
                        // stay. Both fields are null when no signature was saved, which the null
                        // checks cover.
                        if (SignFile != null && SignFile.isDirectory()) {
                            String[] children = SignFile.list();
                            for (int i1 = 0; i1 < children.length; i1++) {
                                new File(SignFile, children[i1]).delete();
                            }
                        }
                        if (zipfile != null && zipfile.isDirectory()) {
                            String[] children = zipfile.list();
                            for (int i1 = 0; i1 < children.length; i1++) {
                                new File(zipfile, children[i1]).delete();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Toast.makeText(CreateNotesActivity.this, getString(R.string.SuccessfullycreatedNote), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                Toast.makeText(CreateNotesActivity.this, getString(R.string.FailedtoCreateNotePleasetryLater), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SoapSerializationEnvelope envelope;
            HttpTransportSE httpTransportSE;
            httpTransportSE = new HttpTransportSE(ServiceGenerator.CreateNoteUsingXMl, Constant.ConnectTimeout);
            httpTransportSE.debug = true;

            envelope = SOAPRequest.getInstance().buildCreateNoteUsingXMl(Username, Mypass, NoteXML, isSign,
                    noteID, NoteDiagnosis, NoteProcedures, notestatusflg, encodedBase64, Filename1);
            try {
                httpTransportSE.call("http://www.clinicnotes.example/CreateNoteUsingXMl", envelope);
                RequestDump = httpTransportSE.requestDump;
                Object mObject = envelope.getResponse();
                soapPrimitive = (SoapPrimitive) mObject;
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Asks whether physician PhyID has a stored signature. "true" in any case saves the note as
     * signed with no new image; any other answer opens the signature pad; no answer shows a retry
     * toast.
     */
    @SuppressLint("StaticFieldLeak")
    public class CheckPhySignature extends AsyncTask<Void, Void, Void> {

        SoapPrimitive soapPrimitive;
        String Username = SharedPreferenceUtils.getInstance().getLoginUser(CreateNotesActivity.this);
        String Mypass = SharedPreferenceUtils.getInstance().getPassword(CreateNotesActivity.this);
        String PhyID = SharedPreferenceUtils.getInstance().getPhysicianId(CreateNotesActivity.this);
        CustomProgressBar mProgressDialog;

        public CheckPhySignature() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new CustomProgressBar(CreateNotesActivity.this, "");
            mProgressDialog.show();
            Constant.lockScreenOrientation(CreateNotesActivity.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(CreateNotesActivity.this);
            if (soapPrimitive != null) {
                if (soapPrimitive.toString().toLowerCase().equalsIgnoreCase("true")) {

                    if (NetworkUtils.getConnectivityStatus(CreateNotesActivity.this) == -1) {
                        Toast.makeText(CreateNotesActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                    } else {
                        mPDialog.show();
                        // mPDialog is shown before the save task starts and is dismissed when
                        // CreateNoteXMl finishes.
                        new CreateNoteXMl(1, "Signed").execute();
                    }

                } else {

                    SignPadDialog();
                }
            } else {
                Toast.makeText(CreateNotesActivity.this, getString(R.string.PleaseTryagain), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SoapSerializationEnvelope envelope;
            HttpTransportSE httpTransportSE;
            httpTransportSE = new HttpTransportSE(ServiceGenerator.CheckPhySignature, Constant.ConnectTimeout);
            httpTransportSE.debug = true;

            envelope = SOAPRequest.getInstance().buildCheckPhySignature(Username, Mypass, PhyID);
            try {
                httpTransportSE.call("http://www.clinicnotes.example/CheckPhySignature", envelope);
                Object mObject = envelope.getResponse();
                soapPrimitive = (SoapPrimitive) mObject;
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Shows a signature pad dialog that touches outside it cannot close. Save takes the pad's
     * bitmap and calls saveBitmap, which goes on to zip and encode it and start a signed save.
     * Drawing a stroke enables both buttons and clearing disables them; their first state comes
     * from the layout.
     */
    public void SignPadDialog() {

        final Dialog mDialog = new Dialog(CreateNotesActivity.this);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.signpad_dialog);

        Button saveButton = mDialog.findViewById(R.id.saveButton);
        Button clearButton = mDialog.findViewById(R.id.clearButton);
        final SignaturePad signaturePad = mDialog.findViewById(R.id.signaturePad);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                // The bitmap is stored in the field because saveBitmap reads it from there, not
                // from its argument.
                bitmap = signaturePad.getSignatureBitmap();
                saveBitmap(noteID);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signaturePad.clear();
            }
        });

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

        mDialog.show();
    }

    /**
     * Writes the signature bitmap to MDConnect/sign/FileName.jpg under the external cache
     * directory, remembering the folder in SignFile, then zips that one file into
     * MDConnect/zip/zipfile.zip. The zip step runs even when writing the image threw.
     */
    public void saveBitmap(String noteID) {
        if (bitmap != null) {
            // mkdirs creates any missing folders in the path and only returns false when they
            // already exist.
            File path = new File(getExternalCacheDir().getAbsolutePath() + "/MDConnect/sign/");
            SignFile = path;
            path.mkdirs();
            ContextWrapper wrapper = new ContextWrapper(getApplicationContext());
            File file = wrapper.getDir("imageDir", Context.MODE_PRIVATE);
            file = new File(SignFile, FileName + ".jpg");
            OutputStream stream = null;
            try {
                stream = new FileOutputStream(file);
                // The data written is PNG; the quality value 100 is ignored for PNG, which is
                // lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally so the file is complete before the zip step
                // reads it.
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            {
                // zipfile keeps the folder, which CreateNoteUsingXMl later empties.
                File path1 = new File(getExternalCacheDir().getAbsolutePath() + "/MDConnect/zip/");
                zipfile = path1;
                path1.mkdirs();

                // Only the signature just written goes into the zip, not the other files left in
                // the sign folder.
                File folder = SignFile;

                File[] listOfFiles = new File[]{file};
                // Full paths are rebuilt from the folder and each file name; a file X.jpg becomes
                // <sign folder>/X.jpg.
                String[] FilesName = new String[listOfFiles.length];
                for (int i = 0; i < listOfFiles.length; i++) {
                    FilesName[i] = folder.getAbsolutePath() + File.separator + listOfFiles[i].getName();
                }

                // The archive name is fixed, so each new signature replaces the earlier
                // zipfile.zip.
                zip(FilesName, zipfile.getAbsolutePath() + "/zipfile.zip");
            }
        }
    }

    /**
     * Writes each listed file into one zip archive and, once the archive is closed, passes it to
     * ConvertBase64, which encodes it and starts the signed save. Any exception is logged and the
     * save is not started.
     */
    public void zip(String[] _files, String zipFileName) {
        try {
            BufferedInputStream origin;
            FileOutputStream dest = new FileOutputStream(zipFileName);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                    dest));
            byte data[] = new byte[1024];
            for (int i = 0; i < _files.length; i++) {
                FileInputStream fi = new FileInputStream(_files[i]);
                origin = new BufferedInputStream(fi, 1024);
                // Entry names keep only the text after the last '/', so /a/b/X.jpg is stored as
                // X.jpg with no folders.
                ZipEntry entry = new ZipEntry(_files[i].substring(_files[i].lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;
                // Copies in 1024-byte chunks until read returns -1 at end of file.
                while ((count = origin.read(data, 0, 1024)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }
            // Closing writes the zip's central directory, which must be done before the file is
            // read for encoding.
            out.close();
            ConvertBase64(new File(zipFileName));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the zip into one array sized from the file length and stores its Base64 text in
     * encodedBase64. encodeBase64 adds no line breaks and turns every 3 bytes into 4 characters,
     * so a 1,000-byte zip gives 1,336 characters. It then starts CreateNoteXMl with isSign 1 and
     * status "Signed", and the encoded text is picked up when CreateNoteUsingXMl is created.
     */
    public void ConvertBase64(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[(int) file.length()];
            in.read(buffer);
            encodedBase64 = new String(Base64.encodeBase64(buffer));

            if (NetworkUtils.getConnectivityStatus(CreateNotesActivity.this) == -1) {
                Toast.makeText(CreateNotesActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
            } else {
                mPDialog.show();
                new CreateNoteXMl(1, "Signed").execute();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks whether physician PhyID may sign note noteID and stores the answer in IsSignRights.
     * Whatever the answer, it then starts GetXML, which makes it the first step of loading the
     * form.
     */
    @SuppressLint("StaticFieldLeak")
    public class CheckNoteSignRights extends AsyncTask<Void, Void, Void> {

        SoapPrimitive soapPrimitive;
        String Username = SharedPreferenceUtils.getInstance().getLoginUser(CreateNotesActivity.this);
        String Mypass = SharedPreferenceUtils.getInstance().getPassword(CreateNotesActivity.this);
        String PhyID = SharedPreferenceUtils.getInstance().getPhysicianId(CreateNotesActivity.this);
        CustomProgressBar mProgressDialog;

        public CheckNoteSignRights() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new CustomProgressBar(CreateNotesActivity.this, "");
            mProgressDialog.show();
            Constant.lockScreenOrientation(CreateNotesActivity.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(CreateNotesActivity.this);
            if (soapPrimitive != null) {
                // Only "true" in any case grants sign rights; a null response leaves IsSignRights
                // unchanged.
                if (soapPrimitive.toString().toLowerCase().equalsIgnoreCase("true")) {
                    IsSignRights = true;
                } else {
                    IsSignRights = false;
                }
            }
            // Runs even when the check failed, so the form is loaded either way.
            new GetXML().execute();
        }


        @Override
        protected Void doInBackground(Void... voids) {
            SoapSerializationEnvelope envelope;
            HttpTransportSE httpTransportSE;
            httpTransportSE = new HttpTransportSE(ServiceGenerator.CheckNoteSignRights, Constant.ConnectTimeout);
            httpTransportSE.debug = true;

            envelope = SOAPRequest.getInstance().buildCheckNoteSignRights(Username, Mypass, PhyID, noteID);
            try {
                httpTransportSE.call("http://www.clinicnotes.example/CheckNoteSignRights", envelope);
                Object mObject = envelope.getResponse();
                soapPrimitive = (SoapPrimitive) mObject;
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Entry point of loading from onCreate; connectivity is checked again before the first task
     * starts.
     */
    public void CheckSign() {
        if (NetworkUtils.getConnectivityStatus(CreateNotesActivity.this) == -1) {
            Toast.makeText(CreateNotesActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
        } else {
            new CheckNoteSignRights().execute();
        }
    }

    /**
     * Confirmation shown before signing. OK checks connectivity and asks the server for a stored
     * signature through CheckPhySignature; Cancel only closes the dialog.
     */
    public void ShowAlertDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(CreateNotesActivity.this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(getResources().getString(R.string.signmessage));
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.dismiss();
                    }
                });

        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.dismiss();
                        if (NetworkUtils.getConnectivityStatus(CreateNotesActivity.this) == -1) {
                            Toast.makeText(CreateNotesActivity.this, getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                        } else {
                            new CheckPhySignature().execute();
                        }
                    }
                });

        builder.setCancelable(true);
        builder.create().show();
    }
}
