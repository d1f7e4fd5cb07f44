/*
 * Lists patient search results in a RecyclerView and turns a tap on a row into a choice of three
 * screens for that patient. onBindViewHolder writes the name as last name, comma, first name, and
 * builds a details line from birth date, phone and SSN, each added only when present. A row click
 * passes the patient's ID to OpenDialog, whose menu starts the chart, document or prescription
 * activity with that ID in a Bundle. The list and context given to the constructor are used
 * directly for counting, binding and launching.
 */
package com.AllaNor.MDConnectLib.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.activity.DocumentActivity;
import com.AllaNor.MDConnectLib.activity.PrescriptionActivity;
import com.AllaNor.MDConnectLib.activity.ViewChartActivity;
import com.AllaNor.MDConnectLib.model.SearchPatient;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class SearchPatientAdapter extends RecyclerView.Adapter<SearchPatientAdapter.MyViewHolder> {
    int selected_position;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_fname,txt_details;

        public MyViewHolder(View view) {
            super(view);
            txt_fname = (TextView) view.findViewById(R.id.txt_fname);
            txt_details = (TextView) view.findViewById(R.id.txt_details);
        }
    }
    public Boolean IsPortrait = false;
    public Context context;


    public ArrayList<SearchPatient> mDateList;


    public SearchPatientAdapter(ArrayList<SearchPatient> mDateList, Context context,Boolean IsPortrait) {
        this.mDateList = mDateList;
        this.context = context;
        this.IsPortrait = IsPortrait;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_patient_list_row, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final SearchPatient dateModel = mDateList.get(position);
        holder.txt_fname.setText(dateModel.getLname()+","+dateModel.getFname());


        // These start as null, so a failure in the first block leaves the later blocks with null
        // values; their length checks then throw, are caught, and add nothing.
        String DetailsText = null;
        String PhoneNo = null;
        String SSN = null;
        try
        {
            // The date part is everything before the 'T' of the timestamp
            String Dob = dateModel.getDob().toLowerCase();
            // Example: a birth date of 1980-05-12T00:00:00 is lowered to 1980-05-12t00:00:00 and
            // tokenized on 't', leaving 1980-05-12; a value with no 't' is kept whole.
            Dob = new StringTokenizer(Dob, "t").nextToken();
            // formatNumber returns null when the number can't be formatted for the US region, in
            // which case the raw home phone is shown instead; 5551234567 would become (555)
            // 123-4567.
            PhoneNo =  PhoneNumberUtils.formatNumber(dateModel.getPhoneH(),"US");
            if (PhoneNo == null) {
                PhoneNo = dateModel.getPhoneH();
            }
            Log.d("TAG", "check the phone no: "+PhoneNo);
            SSN =dateModel.getSSN();

            // The details text is set to empty here so the phone and SSN steps can append to it;
            // an empty birth date adds no DOB part, and the text then starts with the phone.
            DetailsText = "";
            if (Dob.length() != 0) {
                DetailsText = " " + context.getString(R.string.DOB_) + " " + Dob;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        try
        {
            if (PhoneNo.length() != 0) {
                DetailsText = DetailsText + " " + context.getString(R.string.Phone_) + " " + PhoneNo;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        try
        {
            if (SSN.length() != 0) {
                DetailsText = DetailsText + " " + context.getString(R.string.SSN) + " " + SSN;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        holder.txt_details.setText(DetailsText);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              OpenDialog(dateModel.getPatID().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDateList.size();
    }


    public void OpenDialog(final String PatientID) {


        final AlertDialog.Builder builder =
                new AlertDialog.Builder(context);
        // The item order fixes the meaning of which: 0 opens the chart, 1 the documents, 2 the
        // prescriptions.
        builder.setItems(new String[]{"View Chart", "View Document","Prescription"}, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                Bundle bundle = new Bundle();

                switch (which) {
                    case 0:
                        dialog.dismiss();
                        // The chart screen gets the ID under PatientId inside a nested bundle
                        // extra named bundle, with empty AppId, StartDate and EndDate, while the
                        // other two screens get their keys as top-level extras.
                        bundle.putString("PatientId", PatientID);
                        bundle.putString("AppId","");
                        bundle.putString("StartDate","");
                        bundle.putString("EndDate","");
                        Intent intent = new Intent(context, ViewChartActivity.class);
                        intent.putExtra("bundle", bundle);
                        context.startActivity(intent);
                        break;
                    case 1:
                        dialog.dismiss();

                        // This screen is given the ID under PatID, unlike the other two, which use
                        // PatientId.
                        bundle.putString("PatID", ""+PatientID);
                        Intent intent1 = new Intent(context, DocumentActivity.class);
                        intent1.putExtras(bundle);
                        context.startActivity(intent1);
                        break;
                    case 2:
                        dialog.dismiss();

                        bundle.putString("PatientId", PatientID);
                        Intent intent2 = new Intent(context, PrescriptionActivity.class);
                        intent2.putExtras(bundle);
                        context.startActivity(intent2);
                        break;
                }
            }
        });

        AlertDialog dialog = builder.create();

        // The divider is styled on the built dialog's list before show, giving a one-pixel dark
        // gray line between the three items.
        ListView listView = dialog.getListView();
        listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.dark_gray)));
        listView.setDividerHeight(1);
        dialog.show();
    }
}
