/*
 * Shows a patient's lab test documents in a RecyclerView, one row per LabTestData with its file
 * name and added date, and opens PatientTestResultActivity for the tapped document. The patient ID
 * is given once to the constructor and sent with every row's click, alongside that row's document
 * ID, extension and file name.
 */
package com.AllaNor.MDConnectLib.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.activity.PatientTestResultActivity;
import com.AllaNor.MDConnectLib.model.LabTestData;

import java.util.ArrayList;

public class TestOrderDocumentAdapter extends RecyclerView.Adapter<TestOrderDocumentAdapter.MyViewHolder> {
    int selected_position;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mDocName, mDocTime;

        public MyViewHolder(View view) {
            super(view);
            mDocName = (TextView) view.findViewById(R.id.txt_docname);
            mDocTime = (TextView) view.findViewById(R.id.txt_date);
        }
    }

    /**
     * Same for every row; set once by the constructor.
     */
    public String PatID;
    public Context context;


    public ArrayList<LabTestData> mDateList;


    public TestOrderDocumentAdapter(ArrayList<LabTestData> mDateList, Context context, String
            PatID) {
        this.mDateList = mDateList;
        this.context = context;
        this.PatID = PatID;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.testorderdocument_list_row, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final LabTestData dateModel = mDateList.get(position);

        // Prefixing an empty string turns any value into text, so a null file name or date shows
        // as the word null.
        holder.mDocName.setText("" + dateModel.getFileName());
        holder.mDocTime.setText("" + dateModel.getAddDate());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four values go as top-level extras under DocExtention, TRDocID, PatID and
                // FileName; the model is captured when the row is bound, so each click sends the
                // document bound at that position.
                Bundle bundle = new Bundle();

                Intent intent = new Intent(context, PatientTestResultActivity.class);
                bundle.putString("DocExtention", dateModel.getDocExtention());
                bundle.putString("TRDocID", dateModel.getTRDocID());
                bundle.putString("PatID", PatID);
                bundle.putString("FileName", dateModel.getFileName());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDateList.size();
    }
}
