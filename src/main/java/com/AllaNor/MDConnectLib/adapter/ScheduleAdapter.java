/*
 * Binds a list of schedule entries to RecyclerView rows, where each row is drawn as a time block
 * (a reason label and icon) or as an appointment card (color, time, initials, status and action
 * buttons). Tapping a row either opens an action dialog (portrait) or expands an inline options
 * strip on that row alone (landscape). Each action starts another activity and passes ids from the
 * row's model in a Bundle. The context must implement ClickedIndex, and several handlers cast it
 * to Activity. The inner UndoCheckIn task sends a SOAP call in the background and, on success,
 * finishes the host and reopens MainActivity.
 */
package com.AllaNor.MDConnectLib.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.activity.AddAppointment;
import com.AllaNor.MDConnectLib.activity.CheckInActivity;
import com.AllaNor.MDConnectLib.activity.DocumentActivity;
import com.AllaNor.MDConnectLib.activity.EditPdfActivity;
import com.AllaNor.MDConnectLib.activity.LabResultActivity;
import com.AllaNor.MDConnectLib.activity.MainActivity;
import com.AllaNor.MDConnectLib.activity.NotesTemplatesActivity;
import com.AllaNor.MDConnectLib.activity.PrescriptionActivity;
import com.AllaNor.MDConnectLib.activity.RecordDictationActivity;
import com.AllaNor.MDConnectLib.activity.SuperBillActivity;
import com.AllaNor.MDConnectLib.activity.SuperBillPhoneActivity;
import com.AllaNor.MDConnectLib.activity.VideoCallingActivity;
import com.AllaNor.MDConnectLib.activity.ViewChartActivity;
import com.AllaNor.MDConnectLib.activity.ViewDetailActivity;
import com.AllaNor.MDConnectLib.activity.ViewDetailsPhoneActivity;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.interfacecommunicator.ClickedIndex;
import com.AllaNor.MDConnectLib.model.DemographyModel;
import com.AllaNor.MDConnectLib.model.ScheduleModel;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.DateFormate;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.MyViewHolder> {

    /**
     * Used to load resources, build dialogs and start activities. Several click handlers and
     * UndoCheckIn cast it to Activity, so it must be an Activity.
     */
    public Context context;
    /**
     * Rows shown by the adapter; getItemCount returns its size. Landscape row taps change each
     * model's show flag in place, and binding then reads that flag back.
     */
    public ArrayList<ScheduleModel> mDateList;
    private ClickedIndex mClickedIndex;
    /**
     * Unboxed in plain if checks, so it must not be null. It decides between the dialog and the
     * inline strip, and between the short and the long description.
     */
    public Boolean IsPortrait;
    /**
     * Read only when "view details" is tapped: the row's patient id must appear here before any
     * appointments are gathered for the details screen.
     */
    ArrayList<DemographyModel> demographyModels;
    /**
     * Appointments searched by patient id when building the list sent to the details screens.
     */
    public ArrayList<ScheduleModel> modelArrayList;
    /**
     * Full-match pattern: an optional minus, digits, then an optional fraction. "-16777216", "255"
     * and "1.5" match; "#fff", "red" and "" do not.
     */
    private Pattern pattern = Pattern.compile("-?\\d+(\\.\\d+)?");
    /**
     * Index of the last row tapped in landscape. 9999999 marks that no row is selected;
     * onCreateViewHolder and a collapse reset it to that value.
     */
    int selected_position;

    /**
     * The lists are stored by reference and not copied, so changes the caller makes show up after
     * a notify call. The ClickedIndex cast throws ClassCastException if the context does not
     * implement that interface.
     */
    public ScheduleAdapter(ArrayList<ScheduleModel> DateList, Context context, Boolean isPortrait, ArrayList<DemographyModel> demographyModels, ArrayList<ScheduleModel> modelArrayList) {
        this.mDateList = DateList;
        this.context = context;
        mClickedIndex = (ClickedIndex) context;
        this.IsPortrait = isPortrait;
        this.demographyModels=demographyModels;
        this.modelArrayList=modelArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.schedule_list_row, parent, false);
        selected_position = 9999999;
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            final ScheduleModel model = mDateList.get(position);
            model.getAppType().trim();
            // Block rows are detected without regard to case, so "Block" and "BLOCK" also take
            // this branch. A null app type throws here and is absorbed by the catch.
            if (model.getAppType().equalsIgnoreCase("block")) {
                holder.BlockView.setVisibility(View.VISIBLE);
                holder.SchedualView.setVisibility(View.GONE);
                // Default used when the model's color is null or empty. safeColor also returns
                // this value for any color that would fail to parse.
                String color = "#000000";
                if ((mDateList.get(position).getAppColor() == null)
                        || mDateList.get(position).getAppColor().isEmpty()) {

                } else {
                    color = safeColor(mDateList.get(position).getAppColor());
                }
                if (isNumeric(color)) {
                    // Numeric colors are taken as a signed ARGB int and turned into hex, so
                    // "-16777216" gives "#ff000000" (opaque black). Color.parseColor only accepts
                    // 6 or 8 hex digits, so a small value is padded to 6 and "255" gives "#0000ff".
                    // A decimal such as "1.5" passes isNumeric but fails parseInt, so safeColor
                    // replaces it with the default before this point.
                    String c = String.format("#%06x", Integer.parseInt(color));
                    // Rectangle with a 2-pixel gray border, filled with the row's color. Both
                    // branches build the same shape and differ only in how the hex string is
                    // produced.
                    GradientDrawable shape = new GradientDrawable();
                    shape.setShape(GradientDrawable.RECTANGLE);
                    shape.setStroke(2, Color.GRAY);
                    shape.setColor(Color.parseColor(c));
                    holder.BlockView.setBackgroundDrawable(shape);
                } else {
                    // Named or "#"-prefixed colors are parsed and re-serialized, which always adds
                    // the alpha byte: the default "#000000" becomes "#ff000000". An unknown name
                    // is replaced with the default by safeColor before this point.
                    String c = "#" + Integer.toHexString(Color.parseColor(color));
                    GradientDrawable shape = new GradientDrawable();
                    shape.setShape(GradientDrawable.RECTANGLE);
                    shape.setStroke(2, Color.GRAY);
                    shape.setColor(Color.parseColor(c));
                    holder.BlockView.setBackgroundDrawable(shape);
                }
                // DisplayTime returns "" for a start or end time it cannot parse, so a bad value
                // leaves the text blank instead of failing the bind.
                holder.txt_starttime.setText(DisplayTime(mDateList.get(position).getAppStartTime()));
                holder.txt_endtime.setText(DisplayTime(mDateList.get(position).getAppEndTime()));
                holder.txt_officeName.setText(mDateList.get(position).getOffice());
                holder.txt_block_description.setText(mDateList.get(position).getReason());
                // DisplayID chooses the label and icon. Ids "1" to "6" each have their own pair;
                // any other id clears the label and makes the icon INVISIBLE, which keeps its
                // layout space.
                String ActionId = mDateList.get(position).getDisplayID();
                // Resets the icon and makes it visible before the id check, because a recycled
                // holder may still carry the hidden icon from an earlier unknown-id row.
                holder.img_UserPic.setImageResource(R.drawable.block_lunch);
                holder.img_UserPic.setVisibility(View.VISIBLE);
                if (ActionId.equalsIgnoreCase("1")) {
                    holder.txt_blockReason.setText("Meeting");
                    holder.img_UserPic.setImageResource(R.drawable.block_meeting);
                } else if (ActionId.equalsIgnoreCase("2")) {
                    holder.txt_blockReason.setText("Lunch");
                    holder.img_UserPic.setImageResource(R.drawable.block_lunch);
                } else if (ActionId.equalsIgnoreCase("3")) {
                    holder.txt_blockReason.setText("Vacation");
                    holder.img_UserPic.setImageResource(R.drawable.block_vacation);
                } else if (ActionId.equalsIgnoreCase("4")) {
                    holder.txt_blockReason.setText("Unavailable");
                    holder.img_UserPic.setImageResource(R.drawable.block_unavailable);
                } else if (ActionId.equalsIgnoreCase("5")) {
                    holder.txt_blockReason.setText("Sick");
                    holder.img_UserPic.setImageResource(R.drawable.block_sick);
                } else if (ActionId.equalsIgnoreCase("6")) {
                    holder.txt_blockReason.setText("Out of Office");
                    holder.img_UserPic.setImageResource(R.drawable.block_outofoffice);
                } else {
                    holder.txt_blockReason.setText("");
                    holder.img_UserPic.setImageResource(R.drawable.block_meeting);
                    holder.img_UserPic.setVisibility(View.INVISIBLE);
                }
            } else {
                // Appointment rows show the schedule part and hide the block part. The color is
                // then applied to mainview instead of BlockView.
                holder.BlockView.setVisibility(View.GONE);
                holder.SchedualView.setVisibility(View.VISIBLE);

                String color = "#000000";
                if ((mDateList.get(position).getAppColor() == null)
                        || mDateList.get(position).getAppColor().isEmpty()) {

                } else {
                    color = safeColor(mDateList.get(position).getAppColor());
                }

                if (isNumeric(color)) {
                    String c = String.format("#%06x", Integer.parseInt(color));
                    GradientDrawable shape = new GradientDrawable();
                    shape.setShape(GradientDrawable.RECTANGLE);
                    shape.setStroke(2, Color.GRAY);
                    shape.setColor(Color.parseColor(c));
                    holder.mainview.setBackgroundDrawable(shape);
                } else {
                    String c = "#" + Integer.toHexString(Color.parseColor(color));
                    GradientDrawable shape = new GradientDrawable();
                    shape.setShape(GradientDrawable.RECTANGLE);
                    shape.setStroke(2, Color.GRAY);
                    shape.setColor(Color.parseColor(c));
                    holder.mainview.setBackgroundDrawable(shape);
                }

                // Concatenating "" changes nothing here; DisplayTime already returns a non-null
                // string.
                holder.mTime.setText(DisplayTime(mDateList.get(position).getAppStartTime()) + "");

                holder.mFirstName.setText(model.getPatientName());
                String appType = model.getAppType();
                String stringType = "";
                if (appType != null){
                    stringType = appType+" "+context.getString(R.string.is)+" ";
                }
                // Portrait shows only the status. Landscape builds a sentence of the form "<type>
                // is <status> at <facility> with provider <physician>", where "is" and "at" come
                // from string resources.
                if (IsPortrait) {
                    holder.mDiscriptoin.setText(model.getAppStatus() + "");
                } else {
                    holder.mDiscriptoin.setText(stringType + model.getAppStatus() + " " + context.getString(R.string.at) + " " + model.getFacility() + " with provider " + model.getPhysician());
                }

                // The video call button is only offered around today and before the visit is completed
                if (model.getAllowTeleMedicine().toLowerCase().equalsIgnoreCase("true")) {
                    // The date is lowercased so that the ISO "T" separator matches the lowercase
                    // delimiter. "yyyy-mm-ddThh:mm:ss" becomes "yyyy-mm-dd", which must match the
                    // format DateFormate returns for the comparison to succeed.
                    String AppointmentDate = model.getAppDate();
                    AppointmentDate = AppointmentDate.toLowerCase();
                    StringTokenizer stringTokenizer = new StringTokenizer(AppointmentDate, "t");
                    AppointmentDate = stringTokenizer.nextToken();

                    if (AppointmentDate.equalsIgnoreCase(DateFormate.GetTodayDate()) || AppointmentDate.equalsIgnoreCase(DateFormate.GetTomorrowDate()) || AppointmentDate.equalsIgnoreCase(DateFormate.GetYesterdayDate())) {

                        // The status is compared with the visitcompleted string resource, so the
                        // text the server sends must equal that resource's value, ignoring case.
                        if (mDateList.get(position).getAppStatus().toLowerCase().equalsIgnoreCase(context.getString(R.string.visitcompleted)))
                            holder.img_calling.setVisibility(View.GONE);
                        else
                            holder.img_calling.setVisibility(View.VISIBLE);
                    } else
                        holder.img_calling.setVisibility(View.GONE);
                } else {
                    holder.img_calling.setVisibility(View.GONE);
                }

                // Initials come from "Last, First": spaces are removed, then the text is split on
                // the comma, so "Last, First" gives "LF". A name with no comma has no second
                // token and gives only the initial of the first part.
                String PatientName = mDateList.get(position).getPatientName();
                // With an empty or comma-only name, nextToken throws NoSuchElementException, and
                // the outer catch absorbs it. StringTokenizer skips empty tokens, so a leading
                // comma moves the first name into the lastname slot.
                PatientName = PatientName.replace(" ", "");
                StringTokenizer stringTokenizer = new StringTokenizer(PatientName, ",");
                String lastname = stringTokenizer.nextToken();
                String fname = stringTokenizer.hasMoreTokens() ? stringTokenizer.nextToken() : "";

                PatientName = lastname.substring(0, 1).toUpperCase() + "" + (fname.isEmpty() ? "" : fname.substring(0, 1).toUpperCase());
                holder.mName.setText(PatientName);

                // The show flag, set by landscape row taps, controls the options strip. Every
                // rebind applies it, which keeps at most one strip open after
                // notifyDataSetChanged.
                if (mDateList.get(position).getShow()) {
                    holder.mOption.setVisibility(View.VISIBLE);
                } else {
                    holder.mOption.setVisibility(View.GONE);
                }

                if (model.getRecorded()) {
                    holder.img_recorded.setVisibility(View.VISIBLE);
                } else {
                    holder.img_recorded.setVisibility(View.GONE);
                }

                // Each listener reads mDateList at the bound position when it is clicked, so it
                // acts on whatever model occupies that index at that moment.
                holder.img_calling.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenVideoScreen(mDateList.get(position));
                    }
                });

                holder.mMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OpenDialogforMore(mDateList.get(position));
                    }
                });

                holder.mCreateNote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole model is serialized under "DataList" inside a nested Bundle
                        // stored as the "bundle" extra. The receiving activity has to unwrap it
                        // the same way.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("DataList", mDateList.get(position));
                        Intent intent = new Intent(context, NotesTemplatesActivity.class);
                        intent.putExtra("bundle", bundle);
                        context.startActivity(intent);
                    }
                });

                holder.mViewChart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The chart screen receives patient and appointment ids plus the raw start
                        // and end date-time strings, nested under the "bundle" extra.
                        Bundle bundle = new Bundle();
                        bundle.putString("PatientId", mDateList.get(position).getPatientID());
                        bundle.putString("AppId", mDateList.get(position).getAppID());
                        bundle.putString("StartDate", mDateList.get(position).getAppStartTime());
                        bundle.putString("EndDate", mDateList.get(position).getAppEndTime());

                        Intent intent = new Intent(context, ViewChartActivity.class);
                        intent.putExtra("bundle", bundle);
                        context.startActivity(intent);
                    }
                });

                holder.mViewDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The demography list acts as a gate. The row's patient id is looked up
                        // there without regard to case, and the stored spelling of the last match
                        // is kept. Then every appointment carrying that id is collected, so the
                        // details screen receives all visits of the patient, not only this row.
                        ArrayList<ScheduleModel> arrayList = new ArrayList<>();
                        String PatientID = mDateList.get(position).getPatientID();
                        String PatientIdMain = "";
                        for (int i = 0; i < demographyModels.size(); i++) {
                            String PID = demographyModels.get(i).getPatID();
                            if (PatientID.equalsIgnoreCase(PID)) {
                                PatientIdMain = PID;
                            }
                        }
                        for (int i = 0; i < modelArrayList.size(); i++) {
                            if (PatientIdMain.equalsIgnoreCase(modelArrayList.get(i).getPatientID())) {
                                arrayList.add(modelArrayList.get(i));
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("scheduleModel", arrayList);
                        bundle.putString("PatientId", mDateList.get(position).getPatientID());
                        bundle.putString("AppId", mDateList.get(position).getAppID());
                        // The landscape path opens ViewDetailActivity. The portrait dialog sends
                        // the same extras to ViewDetailsPhoneActivity instead.
                        Intent intent = new Intent(context, ViewDetailActivity.class);
                        intent.putExtra("bundle", bundle);
                        context.startActivity(intent);
                    }
                });

                holder.mViewDocuments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // Unlike the chart and note screens, this one gets flat extras and no
                        // nested "bundle". Concatenating with "" turns a null id into the text
                        // "null" rather than a null extra.
                        bundle.putString("PatID", "" + mDateList.get(position).getPatientID());
                        Intent intent = new Intent(context, DocumentActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

                holder.mRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("AppID", "" + mDateList.get(position).getAppID());
                        Intent intent = new Intent(context, RecordDictationActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

                holder.mSuperBill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The status goes along with the id, so the superbill screen receives the
                        // state the row had when it was bound and clicked.
                        bundle.putString("AppId", mDateList.get(position).getAppID());
                        bundle.putString("AppStatus", mDateList.get(position).getAppStatus());
                        Intent intent = new Intent(context, SuperBillActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            }

            // Set for block rows and appointment rows alike. The canceled check runs first, so a
            // canceled block still shows the canceled notice before the block check returns.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (model.getAppStatus().toLowerCase().equalsIgnoreCase(context.getString(R.string.canceled))){
                        OpenDialog_CancelAppointment();
                        return;
                    }

                    // Apart from the canceled case, taps on block rows do nothing.
                    if (model.getAppType().toLowerCase().equalsIgnoreCase("block"))
                        return;

                    if (IsPortrait) {
                        OpenDialog(mDateList.get(position));
                    }else {
                        // Only the clicked row keeps its options expanded
                        for (int i = 0; i < mDateList.size(); i++) {
                            if (position == i) {
                                // The current visibility decides the toggle. If row 2 is open and
                                // is tapped again, its flag becomes false; if row 3 is tapped, row
                                // 3 becomes true and row 2 false.
                                if (holder.mOption.isShown()) {
                                    mDateList.get(i).setShow(false);
                                } else
                                    mDateList.get(i).setShow(true);
                            }
                            else{
                                mDateList.get(i).setShow(false);
                            }
                        }

                        // Visibility is set on this holder at once. notifyDataSetChanged then
                        // rebinds every row, and the show check during binding hides the strips of
                        // all other rows.
                        if (mDateList.get(position).getShow()) {
                            if (holder.mOption.isShown()) {
                                holder.mOption.setVisibility(View.GONE);
                                selected_position = 9999999;
                            } else {
                                holder.mOption.setVisibility(View.VISIBLE);
                            }
                        } else {
                            holder.mOption.setVisibility(View.GONE);
                        }
                        // The previously selected row is redrawn, then the tapped position is
                        // recorded as the new selection before the full refresh.
                        notifyItemChanged(selected_position);
                        selected_position = position;
                        notifyDataSetChanged();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null input returns false, and an empty string does not match the pattern. Decimals such as
     * "1.5" count as numeric here even though parseInt rejects them.
     */
    public boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        return pattern.matcher(str).matches();
    }

    /**
     * Checks the color by parsing it the same way binding will. NumberFormatException is an
     * IllegalArgumentException, so "1.5" and "2147483648" fall back to "#000000", as do unknown
     * names such as "notacolor"; "red" and "-16777216" are returned unchanged.
     */
    private String safeColor(String color) {
        try {
            if (isNumeric(color)) {
                Integer.parseInt(color);
            } else {
                Color.parseColor(color);
            }
            return color;
        } catch (IllegalArgumentException e) {
            return "#000000";
        }
    }

    /**
     * Takes the text after "T", keeps its hours and minutes, and formats that with
     * DateFormate.parseDateToTime. "yyyy-mm-ddT14:30:00" yields "14:30" before formatting. A null
     * input, a missing "T" or a missing ":" returns "".
     */
    public String DisplayTime(String DateTime) {

        String timeName = "";

        try {
            StringTokenizer stringTokenizer = new StringTokenizer(DateTime, "T");
            stringTokenizer.nextToken();
            String Time = stringTokenizer.nextToken();

            StringTokenizer stringTokenizer2 = new StringTokenizer(Time, ":");
            String hours = stringTokenizer2.nextToken();
            String minutes = stringTokenizer2.nextToken();
            timeName = hours + ":" + minutes;

            timeName = DateFormate.parseDateToTime(timeName);
        } catch (Exception e) {
            e.printStackTrace();
            timeName = "";
        }
        return timeName;
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if mDateList is null; the constructor accepts it as given.
        return mDateList.size();
    }

    /**
     * Looks up every view of both row parts once for each holder. The white text and 1-pixel black
     * shadow are set here and not again during binding, so they stay fixed for the holder's
     * lifetime. It is a non-static inner class because it reads the adapter's context.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mName, mFirstName, mDiscriptoin, mTime;
        public LinearLayout mOption;
        public LinearLayout mCreateNote, mViewChart, mViewDetails, mViewDocuments, mRecord, mSuperBill, mMore;
        public ImageView img_recorded, img_calling;

        public LinearLayout BlockView, SchedualView, mainview;
        public TextView txt_starttime, txt_endtime, txt_blockReason, txt_officeName, txt_block_description;
        public CircleImageView img_UserPic;

        public MyViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.txt_name);
            mTime = (TextView) itemView.findViewById(R.id.txt_time);
            mFirstName = (TextView) itemView.findViewById(R.id.txt_fname);
            mDiscriptoin = (TextView) itemView.findViewById(R.id.txt_description);
            mOption = (LinearLayout) itemView.findViewById(R.id.ll_more_option);
            mTime.setShadowLayer(1, 1, 1, context.getResources().getColor(R.color.black));
            mFirstName.setShadowLayer(1, 1, 1, context.getResources().getColor(R.color.black));
            mDiscriptoin.setShadowLayer(1, 1, 1, context.getResources().getColor(R.color.black));

            mTime.setTextColor(context.getResources().getColor(R.color.white));
            mFirstName.setTextColor(context.getResources().getColor(R.color.white));
            mDiscriptoin.setTextColor(context.getResources().getColor(R.color.white));

            mCreateNote = (LinearLayout) itemView.findViewById(R.id.ll_createnote);
            mViewChart = (LinearLayout) itemView.findViewById(R.id.ll_viewchart);
            mViewDetails = (LinearLayout) itemView.findViewById(R.id.ll_viewdetails);
            mViewDocuments = (LinearLayout) itemView.findViewById(R.id.ll_viewdocument);
            mRecord = (LinearLayout) itemView.findViewById(R.id.ll_recorddictation);
            mSuperBill = (LinearLayout) itemView.findViewById(R.id.ll_superbill);
            mMore = (LinearLayout) itemView.findViewById(R.id.ll_more);
            img_recorded = (ImageView) itemView.findViewById(R.id.img_recorded);
            img_calling = (ImageView) itemView.findViewById(R.id.img_calling);

            BlockView = (LinearLayout) itemView.findViewById(R.id.BlockView);
            SchedualView = (LinearLayout) itemView.findViewById(R.id.SchedualView);
            mainview = (LinearLayout) itemView.findViewById(R.id.mainview);
            txt_starttime = (TextView) itemView.findViewById(R.id.txt_starttime);
            txt_endtime = (TextView) itemView.findViewById(R.id.txt_endtime);
            txt_blockReason = (TextView) itemView.findViewById(R.id.txt_blockReason);
            txt_officeName = (TextView) itemView.findViewById(R.id.txt_officeName);
            txt_block_description = (TextView) itemView.findViewById(R.id.txt_block_description);
            img_UserPic = (CircleImageView) itemView.findViewById(R.id.img_UserPic);

            txt_starttime.setTextColor(context.getResources().getColor(R.color.white));
            txt_endtime.setTextColor(context.getResources().getColor(R.color.white));
            txt_blockReason.setTextColor(context.getResources().getColor(R.color.white));
            txt_officeName.setTextColor(context.getResources().getColor(R.color.white));
            txt_block_description.setTextColor(context.getResources().getColor(R.color.white));


            txt_starttime.setShadowLayer(1, 1, 1, context.getResources().getColor(R.color.black));
            txt_endtime.setShadowLayer(1, 1, 1, context.getResources().getColor(R.color.black));
            txt_blockReason.setShadowLayer(1, 1, 1, context.getResources().getColor(R.color.black));
            txt_officeName.setShadowLayer(1, 1, 1, context.getResources().getColor(R.color.black));
            txt_block_description.setShadowLayer(1, 1, 1, context.getResources().getColor(R.color.black));
        }
    }

    /**
     * Portrait action dialog. findViewById is called after show because the dialog installs its
     * content view when it is shown. Only the check-in button and the close icon dismiss the
     * dialog; the other actions start an activity and leave it open underneath.
     */
    public void OpenDialog(final ScheduleModel scheduleModel) {

        AlertDialog mDialog = new AlertDialog.Builder(context, R.style.AppTheme_navigation)
                .setView(R.layout.scheduledialog)
                .create();
        mDialog.show();
        ImageView close = (ImageView) mDialog.findViewById(R.id.img_close);
        TextView name = (TextView) mDialog.findViewById(R.id.txt_name);
        TextView timename = (TextView) mDialog.findViewById(R.id.txt_time_name);
        TextView discription = (TextView) mDialog.findViewById(R.id.txt_description);
        TextView createanote = (TextView) mDialog.findViewById(R.id.txt_creatanote);
        TextView viewchart = (TextView) mDialog.findViewById(R.id.txt_viewchart);
        TextView viewdetails = (TextView) mDialog.findViewById(R.id.txt_viewdetails);
        TextView viewdocument = (TextView) mDialog.findViewById(R.id.txt_viewdocument);
        TextView recorddictation = (TextView) mDialog.findViewById(R.id.txt_record_dictation);
        TextView superbill = (TextView) mDialog.findViewById(R.id.txt_superbill);
        TextView prescription = (TextView) mDialog.findViewById(R.id.txt_prescription);
        TextView testorder = (TextView) mDialog.findViewById(R.id.txt_testorder);
        TextView texteditdocument = (TextView) mDialog.findViewById(R.id.txt_Document);
        TextView txt_Checkout = (TextView) mDialog.findViewById(R.id.txt_Checkout);

        // A "scheduled" appointment offers check-in and a "checked-in" one offers to undo it. For
        // any other status the button is hidden.
        String status = scheduleModel.getAppStatus().toLowerCase();
        if (status.equalsIgnoreCase("scheduled")) {
            txt_Checkout.setText("Check In");
            txt_Checkout.setVisibility(View.VISIBLE);
        } else if (scheduleModel.getAppStatus().toLowerCase().equalsIgnoreCase("checked-in")) {
            txt_Checkout.setText(context.getString(R.string.UndoCheckIn));
            txt_Checkout.setVisibility(View.VISIBLE);
        } else {
            txt_Checkout.setVisibility(View.GONE);
        }

        // The same parse as DisplayTime but without its catch, so a start time with no "T" or ":"
        // makes nextToken throw out of this method.
        String starttime = scheduleModel.getAppStartTime();
        StringTokenizer stringTokenizer = new StringTokenizer(starttime, "T");
        stringTokenizer.nextToken();
        String time = stringTokenizer.nextToken();

        StringTokenizer stringTokenizer2 = new StringTokenizer(time, ":");
        String hours = stringTokenizer2.nextToken();
        String minutes = stringTokenizer2.nextToken();
        time = hours + ":" + minutes;
        time = DateFormate.parseDateToTime(time);

        // The name is shown with its spaces removed, so the title reads the formatted time, " - ",
        // then "Last,First".
        String fullname = scheduleModel.getPatientName();
        fullname = fullname.replace(" ", "");
        StringTokenizer st = new StringTokenizer(fullname, ",");
        String lastname = st.nextToken();
        String firstname = st.hasMoreTokens() ? st.nextToken() : "";

        String pname = lastname.substring(0, 1).toUpperCase() + (firstname.isEmpty() ? "" : firstname.substring(0, 1).toUpperCase());
        name.setText(pname);
        String appType = scheduleModel.getAppType();
        String stringType = "";
        if (appType != null){
            stringType = appType+" is ";
        }
        timename.setText(time + " - " + fullname);
        // Always the long description, using literal English words where the landscape row uses
        // string resources for "is" and "at".
        discription.setText(stringType + scheduleModel.getAppStatus() + " at " + scheduleModel.getFacility() + " with provider " + scheduleModel.getPhysician());

        final AlertDialog finalMDialog = mDialog;

        createanote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("DataList", scheduleModel);
                Intent intent = new Intent(context, NotesTemplatesActivity.class);
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            }
        });

        viewchart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("PatientId", scheduleModel.getPatientID());
                bundle.putString("AppId", scheduleModel.getAppID());
                bundle.putString("StartDate", scheduleModel.getAppStartTime());
                bundle.putString("EndDate", scheduleModel.getAppEndTime());

                Intent intent = new Intent(context, ViewChartActivity.class);
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            }
        });

        viewdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<ScheduleModel> arrayList = new ArrayList<>();
                String PatientID = scheduleModel.getPatientID();
                String PatientIdMain = "";
                for (int i = 0; i < demographyModels.size(); i++) {
                    String PID = demographyModels.get(i).getPatID();
                    if (PatientID.equalsIgnoreCase(PID)) {
                        PatientIdMain = PID;
                    }
                }
                for (int i = 0; i < modelArrayList.size(); i++) {
                    if (PatientIdMain.equalsIgnoreCase(modelArrayList.get(i).getPatientID())) {
                        arrayList.add(modelArrayList.get(i));
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("scheduleModel", arrayList);
                bundle.putString("PatientId", scheduleModel.getPatientID());
                bundle.putString("AppId", scheduleModel.getAppID());
                Intent intent = new Intent(context, ViewDetailsPhoneActivity.class);
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            }
        });

        viewdocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("PatID", "" + scheduleModel.getPatientID());
                Intent intent = new Intent(context, DocumentActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        recorddictation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("AppID", "" + scheduleModel.getAppID());
                Intent intent = new Intent(context, RecordDictationActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });

        // This screen reads the appointment id under "AppointmentId" from flat extras, while most
        // other screens read "AppId".
        prescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("PatientId", scheduleModel.getPatientID());
                bundle.putString("AppointmentId", scheduleModel.getAppID());
                Intent intent = new Intent(context, PrescriptionActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        testorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("PatientId", scheduleModel.getPatientID());
                bundle.putString("AppId", scheduleModel.getAppID());
                Intent intent = new Intent(context, LabResultActivity.class);
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            }
        });

        superbill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("AppId", scheduleModel.getAppID());
                bundle.putString("AppStatus", scheduleModel.getAppStatus());
                Intent intent = new Intent(context, SuperBillPhoneActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // Dismisses the dialog first, then re-reads the status at click time. Check-in sends flat
        // extras, with the appointment id under the lowercase key "appId", and then finishes the
        // host activity.
        txt_Checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalMDialog.dismiss();
                if (scheduleModel.getAppStatus().toLowerCase().equalsIgnoreCase("scheduled")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("PatientName", scheduleModel.getPatientName());
                    bundle.putString("OfficeID", scheduleModel.getOffID());
                    bundle.putString("appId", scheduleModel.getAppID());
                    bundle.putString("AppStartTime", scheduleModel.getAppStartTime());
                    bundle.putString("AppEndTime", scheduleModel.getAppEndTime());
                    bundle.putString("PatID", scheduleModel.getPatientID());
                    Intent intent = new Intent(context, CheckInActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    ((Activity) context).finish();

                } else if (scheduleModel.getAppStatus().toLowerCase().equalsIgnoreCase("checked-in") ){
                    // A connectivity result of -1 is treated as offline: a toast is shown and no
                    // request is sent.
                    if (NetworkUtils.getConnectivityStatus(context) == -1) {
                        Toast.makeText(context, context.getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                        return;
                    }
                    new UndoCheckIn(scheduleModel.getAppID()).execute();
                }
            }
        });

        texteditdocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("PatientId", scheduleModel.getPatientID());
                bundle.putString("AppId", scheduleModel.getAppID());
                Intent intent = new Intent(context, EditPdfActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalMDialog.dismiss();
            }
        });
    }

    /**
     * Landscape "more" dialog that reuses a generic layout. The jumpdate, today and pdf fields are
     * relabeled as prescription, test order and edit document. The edit-appointment option is
     * hidden, and each action dismisses the dialog before starting its screen.
     */
    public void OpenDialogforMore(final ScheduleModel scheduleModel) {
        final AlertDialog mdialog = new AlertDialog.Builder(context)
                .setView(R.layout.moredialog)
                .create();
        mdialog.show();
        final TextView txt_jumpdate = (TextView) mdialog.findViewById(R.id.txt_jumpdate);
        final TextView txt_today = (TextView) mdialog.findViewById(R.id.txt_today);
        TextView txt_header = (TextView) mdialog.findViewById(R.id.header);
        TextView txt_pdf = (TextView) mdialog.findViewById(R.id.txt_pdf);
        TextView txt_Checkout = (TextView) mdialog.findViewById(R.id.txt_Checkout);
        TextView txt_EditAppointment = (TextView) mdialog.findViewById(R.id.txt_EditAppointment);
        txt_EditAppointment.setVisibility(View.GONE);

        String status = scheduleModel.getAppStatus().toLowerCase();

        if (status.equalsIgnoreCase("scheduled")) {
            txt_Checkout.setText(context.getString(R.string.CheckIn));
            txt_Checkout.setVisibility(View.VISIBLE);
        } else if (scheduleModel.getAppStatus().toLowerCase().equalsIgnoreCase("checked-in")) {
            txt_Checkout.setText(context.getString(R.string.UndoCheckIn));
            txt_Checkout.setVisibility(View.VISIBLE);
        } else {
            txt_Checkout.setVisibility(View.GONE);
        }

        // A fixed 14sp header size, set in code rather than taken from the layout.
        txt_header.setTextSize(14);
        txt_jumpdate.setText(context.getString(R.string.prescription));
        txt_today.setText(context.getString(R.string.test_order));
        txt_pdf.setText(context.getString(R.string.EditDocument));
        txt_EditAppointment.setText(context.getString(R.string.EditAppointment));
        txt_EditAppointment.setVisibility(View.GONE);
        txt_jumpdate.setTextColor(context.getResources().getColor(R.color.header_background));
        txt_today.setTextColor(context.getResources().getColor(R.color.header_background));

        txt_jumpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("PatientId", scheduleModel.getPatientID());
                bundle.putString("AppointmentId", scheduleModel.getAppID());
                Intent intent = new Intent(context, PrescriptionActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        txt_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("PatientId", scheduleModel.getPatientID());
                bundle.putString("AppId", scheduleModel.getAppID());
                Intent intent = new Intent(context, LabResultActivity.class);
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            }
        });

        txt_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("PatientId", scheduleModel.getPatientID());
                bundle.putString("AppId", scheduleModel.getAppID());
                Intent intent = new Intent(context, EditPdfActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // The same check-in and undo flow as the portrait dialog, with the same extras and the
        // same offline check.
        txt_Checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
                if (scheduleModel.getAppStatus().toLowerCase().equalsIgnoreCase("scheduled")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("PatientName", scheduleModel.getPatientName());
                    bundle.putString("OfficeID", scheduleModel.getOffID());
                    bundle.putString("appId", scheduleModel.getAppID());
                    bundle.putString("AppStartTime", scheduleModel.getAppStartTime());
                    bundle.putString("AppEndTime", scheduleModel.getAppEndTime());
                    bundle.putString("PatID", scheduleModel.getPatientID());
                    Intent intent = new Intent(context, CheckInActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    ((Activity) context).finish();

                } else if (scheduleModel.getAppStatus().toLowerCase().equalsIgnoreCase("checked-in")) {
                    if (NetworkUtils.getConnectivityStatus(context) == -1) {
                        Toast.makeText(context, context.getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                        return;
                    }
                    new UndoCheckIn(scheduleModel.getAppID()).execute();
                }
            }
        });

        txt_EditAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
                EditAppointemnt(scheduleModel);
            }
        });
    }

    /**
     * Field initializers run on the thread that constructs the task, which is the click handler
     * here. They read the saved credentials and create the progress bar before execute is called.
     * soapPrimitive is written in doInBackground and read in onPostExecute.
     */
    public class UndoCheckIn extends AsyncTask<Void, Void, Void> {
        SoapPrimitive soapPrimitive;
        String userName = SharedPreferenceUtils.getInstance().getLoginUser(context);
        String myPass = SharedPreferenceUtils.getInstance().getPassword(context);
        CustomProgressBar mProgressDialog = new CustomProgressBar(context, "");
        String AppID;

        public UndoCheckIn(String AppID) {
            this.AppID = AppID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            // Orientation stays locked until onPostExecute unlocks it, so a rotation cannot
            // recreate the activity while the cast context is still in use.
            Constant.lockScreenOrientation((Activity) context);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A null result means the call failed with IOException or XmlPullParserException. A
            // retry message is shown in that case, and the progress bar is dismissed.
            if (soapPrimitive != null) {
                // Success requires the response text to equal "true", ignoring case. The host is
                // finished and MainActivity is started so the schedule is rebuilt.
                if (soapPrimitive.toString().toLowerCase().equalsIgnoreCase("true")) {
                    Toast.makeText(context, context.getString(R.string.SuccessfullyUndoCheckIn), Toast.LENGTH_SHORT).show();
                    ((Activity) context).finish();
                    Intent intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, context.getString(R.string.PleaseTryagain), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.PleaseTryagain), Toast.LENGTH_SHORT).show();
            }
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation((Activity) context);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The endpoint and timeout come from shared constants. The debug flag makes ksoap2
            // keep the request and response dumps.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceGenerator.UndoCheckIn, Constant.ConnectTimeout);
            androidHttpTransport.debug = true;
            SoapSerializationEnvelope soapEnvelope = SOAPRequest.getInstance().buildGetUndoCheckIn(userName, myPass, AppID);
            try {
                androidHttpTransport.call("http://www.emr-service.example/UndoCheckIn", soapEnvelope);
                // The response is cast to SoapPrimitive, so the service has to return a single
                // primitive value for this step to succeed.
                soapPrimitive = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Not cancelable, so only the OK button closes it. The transparent window background lets the
     * layout's own shape show, and the txt_jumpdate view is reused as the message line.
     */
    public void OpenDialog_CancelAppointment() {
        AlertDialog mdialog = new AlertDialog.Builder(context)
                .setView(R.layout.dialog)
                .create();
        mdialog.setCancelable(false);
        mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mdialog.show();
        Button ok = (Button) mdialog.findViewById(R.id.ok);
        TextView headerName = (TextView) mdialog.findViewById(R.id.header);
        TextView title = (TextView) mdialog.findViewById(R.id.txt_jumpdate);
        headerName.setText(context.getString(R.string.Canceled));
        title.setText(context.getString(R.string.ThisAppointmenthasbeencanceled));

         AlertDialog finalMdialog = mdialog;
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalMdialog.dismiss();
            }
        });
    }

    /**
     * The model is serialized under "DataList" in a nested "bundle", the same way the note
     * templates screen receives it. The host activity is finished before the video screen starts.
     */
    public void OpenVideoScreen(ScheduleModel scheduleModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DataList", scheduleModel);
        Intent intent = new Intent(context, VideoCallingActivity.class);
        intent.putExtra("bundle", bundle);
        ((Activity) context).finish();
        context.startActivity(intent);
    }

    /**
     * Passes the patient id and the appointment's start and end times as flat extras to
     * AddAppointment. Calling toString on a null field throws before any activity starts.
     */
    public void EditAppointemnt(ScheduleModel scheduleModel) {
        Bundle bundle = new Bundle();
        bundle.putString("PatID", "" + scheduleModel.getPatientID().toString());
        bundle.putString("AppStartTime", "" + scheduleModel.getAppStartTime().toString());
        bundle.putString("AppEndTime", "" + scheduleModel.getAppEndTime().toString());
        Intent intent = new Intent(context, AddAppointment.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
