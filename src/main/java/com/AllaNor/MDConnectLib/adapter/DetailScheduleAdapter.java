/*
 * Shows appointment records in a RecyclerView, one details_schedule_list_row per ScheduleModel.
 * onBindViewHolder copies text fields directly and passes the start and end times through
 * setDateFormate and the date of birth through SetDOB. setDateFormate turns an ISO-style "date T
 * time-offset" string into "date time". SetDOB turns a "yyyy-MM-dd" date, optionally followed by a
 * time, into "MM-dd-yyyy".
 */
package com.AllaNor.MDConnectLib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.model.ScheduleModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

public class DetailScheduleAdapter extends RecyclerView.Adapter<DetailScheduleAdapter.MyViewHolder> {
    public ArrayList<ScheduleModel> mDateList;
    public Context context;
    public Boolean IsPortrait;
    int selected_position;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView  mAddress;
        public TextView  mStartTime;
        public TextView  mEndtime;
        public TextView  mStatus;
        public TextView  mType;
        public TextView  mDateofBirth;
        public TextView  mFacility;

        public MyViewHolder(View view) {
            super(view);
            mAddress = (TextView) view.findViewById(R.id.txt_address);
            mStartTime = (TextView) view.findViewById(R.id.txt_starttime);
            mEndtime = (TextView) view.findViewById(R.id.txt_endtime);
            mStatus = (TextView) view.findViewById(R.id.txt_status);
            mType = (TextView) view.findViewById(R.id.txt_type);
            mDateofBirth = (TextView) view.findViewById(R.id.txt_dateofbirth);
            mFacility = (TextView) view.findViewById(R.id.txt_facility);
        }
    }


    public DetailScheduleAdapter(ArrayList<ScheduleModel> mDateList, Context context, Boolean isPortrait) {
        this.mDateList = mDateList;
        this.context = context;
        IsPortrait = isPortrait;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.details_schedule_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ScheduleModel dateModel = mDateList.get(position);

        holder.mAddress.setText(dateModel.getAddress());
        // Both times must contain a 'T' followed by a time part; otherwise setDateFormate throws
        // NoSuchElementException from inside this bind, and nothing here catches it.
        holder.mStartTime.setText(setDateFormate(dateModel.getAppStartTime()));
        holder.mEndtime.setText(setDateFormate(dateModel.getAppEndTime()));
        holder.mStatus.setText(dateModel.getAppStatus());
        holder.mType.setText(dateModel.getAppType());
        // An empty or unparsable DOB shows as an empty string.
        holder.mDateofBirth.setText(SetDOB(dateModel.getDOB()));
        holder.mFacility.setText(dateModel.getFacility());

    }

    @Override
    public int getItemCount() {
        return mDateList.size();
    }

    // "date'T'time-offset" -> "date time"
    public String setDateFormate(String str){
        String date;
        String time;
        // The string is split on every 'T'. For "2020-01-02T09:15:00-05:00", date is "2020-01-02"
        // and time is "09:15:00-05:00"; anything after a second 'T' is dropped.
        StringTokenizer st = new StringTokenizer(str, "T");
        date = st.nextToken();
        time = st.nextToken();

        // Only a '-' offset is stripped, giving "09:15:00". A "+05:00" or "Z" suffix has no '-'
        // and stays in the time, and a time that starts with '-' is lost to the tokenizer.
        StringTokenizer str1 = new StringTokenizer(time, "-");
        time = str1.nextToken();

        return date+" "+time;
    }

    /**
     * Two new formatters are made on each call. For "1985-07-20T00:00:00" the part before 'T' is
     * parsed and "07-20-1985" is returned.
     */
    public String SetDOB(String date){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM-dd-yyyy");

        try {
            // An empty string returns "" without parsing; a null argument throws
            // NullPointerException here.
            if (!date.isEmpty()){
                StringTokenizer str = new StringTokenizer(date, "T");
                date = str.nextToken();

                Date date1 = dateFormat.parse(date);
                String str1 = dateFormat1.format(date1);
                return str1;
            } else {
                return "";
            }
        } catch (ParseException e) {
            // A ParseException is logged and falls through to the empty-string return.
            e.printStackTrace();
        }
        return "";
    }



}
