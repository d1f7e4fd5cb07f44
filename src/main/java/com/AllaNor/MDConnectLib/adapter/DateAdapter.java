/*
 * Shows a list of dates, each with its month, date, day and a marker, with one row highlighted.
 * The hosting context must implement ClickedIndex. A tap moves the highlight and reports the index
 * to the host, while setPosition moves the highlight without calling back. Selection is held only
 * in selected_position, which starts at 0, and the selected and unselected color resources swap
 * between the highlighted row and the rest.
 */
package com.AllaNor.MDConnectLib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.interfacecommunicator.ClickedIndex;
import com.AllaNor.MDConnectLib.model.DateModel;

import java.util.ArrayList;

/**
 * Custom date list Adapter
 */
public class DateAdapter extends RecyclerView.Adapter<DateAdapter.MyViewHolder> {

    public ArrayList<DateModel> mDateList;
    public Context context;
    /**
     * Index of the highlighted row; the first date is highlighted before any tap.
     */
    int selected_position = 0;
    private ClickedIndex mClickedIndex;

    public DateAdapter(ArrayList<DateModel> doctorModels, Context context) {
        this.mDateList = doctorModels;
        this.context = context;
        // The cast throws ClassCastException unless the context implements ClickedIndex, so the
        // adapter must be built with such a host.
        mClickedIndex = (ClickedIndex) context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_list_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // get model and bind data in ui

        final DateModel dateModel = mDateList.get(position);

        // set data to view component
        holder.mMonth.setText(dateModel.getMonth());
        holder.mDate.setText(dateModel.getDate());
        holder.mDay.setText(dateModel.getDay());
        // INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned whether or not
        // it shows.
        if (dateModel.isShow) {
            holder.isShow.setVisibility(View.VISIBLE);
        } else {
            holder.isShow.setVisibility(View.INVISIBLE);
        }

        // used to set and change background color of selected item
        if (selected_position == position) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.selected));
            holder.mMonth.setTextColor(context.getResources().getColor(R.color.unselected));
            holder.mDay.setTextColor(context.getResources().getColor(R.color.unselected));
            holder.mDate.setTextColor(context.getResources().getColor(R.color.unselected));
            holder.isShow.setBackground(context.getResources().getDrawable(R.drawable.white_background));
        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.unselected));
            holder.mMonth.setTextColor(context.getResources().getColor(R.color.selected));
            holder.mDay.setTextColor(context.getResources().getColor(R.color.selected));
            holder.mDate.setTextColor(context.getResources().getColor(R.color.selected));
            holder.isShow.setBackground(context.getResources().getDrawable(R.drawable.button_background));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Redraws the old row, moves the index, then redraws the new one, so going from 2
                // to 5 rebinds only rows 2 and 5. The host is notified after the highlight has
                // moved.
                notifyItemChanged(selected_position);
                selected_position = position;
                notifyItemChanged(selected_position);
                mClickedIndex.clickedIndex(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDateList.size();
    }

    /**
     * Same two-step redraw as a tap, but ClickedIndex is not called, so a selection set by the
     * host is not reported back to it.
     */
    public void setPosition(int position) {
        notifyItemChanged(selected_position);
        selected_position = position;
        notifyItemChanged(selected_position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView mMonth;
        public TextView mDate;
        public TextView mDay;
        public TextView isShow;

        public MyViewHolder(View view) {
            super(view);

            // initialize view component
            mMonth = (TextView) view.findViewById(R.id.txt_month);
            mDate = (TextView) view.findViewById(R.id.txt_date);
            mDay = (TextView) view.findViewById(R.id.txt_day);
            // The marker whose visibility follows DateModel.isShow and whose background swaps with
            // selection.
            isShow = (TextView) view.findViewById(R.id.txt_isshow);


        }
    }
}
