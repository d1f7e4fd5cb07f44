/*
 * Shows lab test orders in a RecyclerView, one details_testorder_list_row per
 * DetailTestOrderModel. onBindViewHolder copies six string fields into the row as they are: cancel
 * date, code, ordering person, status, test date and test type, with no parsing or formatting.
 * IsPortrait is stored but does not change the layout or the binding. Rows have no click handling,
 * and the list is held by reference.
 */
package com.AllaNor.MDConnectLib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.model.DetailTestOrderModel;

import java.util.ArrayList;

public class DetailTestOrderAdapter extends RecyclerView.Adapter<DetailTestOrderAdapter.MyViewHolder> {
    public ArrayList<DetailTestOrderModel> mDateList;
    public Context context;
    public Boolean IsPortrait;
    int selected_position;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView  mCancelDate;
        public TextView  mLoingCode;
        public TextView  mOrderBy;
        public TextView  mStatus;
        public TextView  mTestDate;
        public TextView  mTestType;


        public MyViewHolder(View view) {
            super(view);
            // Each id must exist in details_testorder_list_row; a missing one leaves its field
            // null and the matching setText throws during binding.
            mCancelDate = (TextView) view.findViewById(R.id.txt_canceldate);
            mLoingCode = (TextView) view.findViewById(R.id.txt_loingcode);
            mOrderBy = (TextView) view.findViewById(R.id.txt_orderby);
            mStatus = (TextView) view.findViewById(R.id.txt_status);
            mTestDate = (TextView) view.findViewById(R.id.txt_testdate);
            mTestType = (TextView) view.findViewById(R.id.txt_testtype);
        }
    }


    public DetailTestOrderAdapter(ArrayList<DetailTestOrderModel> mDateList, Context context, Boolean isPortrait) {
        this.mDateList = mDateList;
        this.context = context;
        IsPortrait = isPortrait;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.details_testorder_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Dates are shown exactly as the model returns them, so any formatting must be done before
        // the list reaches the adapter.
        final DetailTestOrderModel dateModel = mDateList.get(position);
        holder.mCancelDate.setText(dateModel.getCancelDate());
        holder.mLoingCode.setText(dateModel.getLoingCode());
        holder.mOrderBy.setText(dateModel.getOrderBy());
        holder.mStatus.setText(dateModel.getStatus());
        holder.mTestDate.setText(dateModel.getTestDate());
        holder.mTestType.setText(dateModel.getTestType());
    }

    @Override
    public int getItemCount() {
        // The row count follows the caller's list, which is held by reference, so the RecyclerView
        // has to be notified after that list changes.
        return mDateList.size();
    }

}
