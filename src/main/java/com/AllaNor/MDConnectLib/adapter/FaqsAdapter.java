/*
 * Lists FAQ entries in a RecyclerView, inflating faqs_list_row for each and filling the question,
 * the answer and the creation date as plain text. Rows have no click handling, and the list is
 * held by reference and read on each bind and count.
 */
package com.AllaNor.MDConnectLib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.model.Faqs;

import java.util.ArrayList;

public class FaqsAdapter extends RecyclerView.Adapter<FaqsAdapter.MyViewHolder>{

    public   ArrayList<Faqs> mDateList;
    public   Context context;
    public   Boolean IsPortrait;
    int selected_position;

    public class MyViewHolder extends RecyclerView.ViewHolder{

        /**
         * mAllergyName shows the question, txt_answer the answer and txt_date the creation date.
         */
        public TextView mAllergyName,txt_date,txt_answer;

        public  MyViewHolder(View view){
            super(view);

            mAllergyName=(TextView)view.findViewById(R.id.txt_allergyname);
            txt_date=(TextView)view.findViewById(R.id.txt_date);
            txt_answer=(TextView)view.findViewById(R.id.txt_answer);
        }
    }

    public FaqsAdapter(ArrayList<Faqs> moviesList, Context context, Boolean IsPortrait) {
        this.mDateList = moviesList;
        this.context=context;
        this.IsPortrait=IsPortrait;
    }

    @Override
    public FaqsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.faqs_list_row, parent, false);

        return new FaqsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FaqsAdapter.MyViewHolder holder, final int position) {
        final Faqs faqList=mDateList.get(position);

        holder.mAllergyName.setText(faqList.getQuestion());
        holder.txt_answer.setText(faqList.getAnswer());
        // The creation date is shown as stored, without the "t" trimming the document adapters
        // apply.
        holder.txt_date.setText(faqList.getCreateDate());
    }

    @Override
    public int getItemCount() {
        // Row count equals the list size; an empty list shows no rows.
        return mDateList.size();
    }
}
