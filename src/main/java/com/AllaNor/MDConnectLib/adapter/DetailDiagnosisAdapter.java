/*
 * Shows diagnosis records in a RecyclerView, one details_diagnosis_list_row per
 * DetailDiagnosisModel. onBindViewHolder copies the encounter date, ICD code, severity, short
 * description, status and type into the row. The IsPortrait flag given to the constructor decides
 * whether the encounter date is prefixed with the localized R.string.encdate label. Rows have no
 * click handling.
 */
package com.AllaNor.MDConnectLib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.model.DetailDiagnosisModel;

import java.util.ArrayList;

public class DetailDiagnosisAdapter extends RecyclerView.Adapter<DetailDiagnosisAdapter.MyViewHolder> {
    public ArrayList<DetailDiagnosisModel> mDateList;
    public Context context;
    public Boolean IsPortrait;
    int selected_position;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView  mENCDate;
        public TextView  mICDCode;
        public TextView  mSeverity;
        public TextView  mShortDescription;
        public TextView  mDiagnosisStatus;
        public TextView  mType;
        public MyViewHolder(View view) {
            super(view);
            mENCDate = (TextView) view.findViewById(R.id.txt_encdate);
            mICDCode = (TextView) view.findViewById(R.id.txt_icdcode);
            mSeverity = (TextView) view.findViewById(R.id.txt_severity);
            mShortDescription = (TextView) view.findViewById(R.id.txt_shortdescription);
            mDiagnosisStatus = (TextView) view.findViewById(R.id.txt_diagnosisstaus);
            mType = (TextView) view.findViewById(R.id.txt_type);
        }
    }


    public DetailDiagnosisAdapter(ArrayList<DetailDiagnosisModel> mDateList, Context context, Boolean isPortrait) {
        this.mDateList = mDateList;
        this.context = context;
        // Stored as a Boolean and unboxed in onBindViewHolder, so passing null makes each bind
        // throw NullPointerException.
        IsPortrait = isPortrait;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.details_diagnosis_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final DetailDiagnosisModel dateModel = mDateList.get(position);
        String enc = "";
        // In portrait the date gets the label from R.string.encdate followed by " - ", e.g.
        // "<label> - 2020-01-02"; in landscape only the raw date is shown.
        if (IsPortrait){
            enc = context.getString(R.string.encdate)+" - ";
        }
        // The date string goes in as the model holds it; it is not parsed or reformatted.
        holder.mENCDate.setText(enc+dateModel.getEncDate());
        holder.mICDCode.setText(dateModel.getICDCode());
        holder.mSeverity.setText(dateModel.getSeverity());
        holder.mShortDescription.setText(dateModel.getShortDesc());
        holder.mDiagnosisStatus.setText(dateModel.getStatus());
        holder.mType.setText(dateModel.getType());
    }

    @Override
    public int getItemCount() {
        return mDateList.size();
    }

}
