/*
 * Lists PDF letter categories by title in a RecyclerView, one editpdf_list_row each. Tapping a row
 * opens EditPdfViewActivity with the adapter's appointment and patient IDs plus that row's letter
 * ID and title, so every row shares the same appointment and patient. The list is held by
 * reference and read on each bind and count.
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
import com.AllaNor.MDConnectLib.activity.EditPdfViewActivity;
import com.AllaNor.MDConnectLib.model.PDFCategories;

import java.util.ArrayList;

public class PDFEditAdapter extends RecyclerView.Adapter<PDFEditAdapter.MyViewHolder>{

    public   ArrayList<PDFCategories> mDateList;
    public   Context context;
    /**
     * Appointment and patient IDs given at construction and sent unchanged with every row tap.
     */
    public String AppId,PatientId;
    int selected_position;

    public class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView mAllergyName,txt_date,txt_answer;

        public  MyViewHolder(View view){
            super(view);

            mAllergyName=(TextView)view.findViewById(R.id.txt_allergyname);
            txt_date=(TextView)view.findViewById(R.id.txt_date);
            txt_answer=(TextView)view.findViewById(R.id.txt_answer);

        }
    }

    public PDFEditAdapter(ArrayList<PDFCategories> moviesList, Context context, String AppID, String PatID) {
        this.mDateList = moviesList;
        this.context=context;
        this.AppId=AppID;
        this.PatientId=PatID;
    }

    @Override
    public PDFEditAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.editpdf_list_row, parent, false);

        return new PDFEditAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PDFEditAdapter.MyViewHolder holder, final int position) {
        final PDFCategories dateModel=mDateList.get(position);

        // Only the title is filled; the date and answer views in the row keep whatever the
        // inflated layout shows.
        holder.mAllergyName.setText(dateModel.getLetterTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                Bundle mBundle = new Bundle();
                // Extras use the keys "AppId", "LetterID", "LetterTitle" and "PatientId", spelled
                // exactly as here, unlike the "PatID" key the document adapters use.
                mBundle.putString("AppId", AppId);
                mBundle.putString("LetterID", dateModel.getLetterID());
                mBundle.putString("LetterTitle", dateModel.getLetterTitle());
                mBundle.putString("PatientId", PatientId);

                Intent mIntent = new Intent(context, EditPdfViewActivity.class);
                mIntent.putExtras(mBundle);
                context.startActivity(mIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return mDateList.size();
    }
}
