/*
 * Shows notifications in a RecyclerView, one notification_list_row per entry with the message text
 * and its time. Binding only copies the two strings into the row, and rows have no click handling.
 * The list is held by reference and read on each bind and count.
 */
package com.AllaNor.MDConnectLib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.model.Notification;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder>{

    public   ArrayList<Notification> mDateList;
    public   Context context;
    public   Boolean IsPortrait;
    int selected_position;

    public class MyViewHolder extends RecyclerView.ViewHolder{

        /**
         * mAllergyName shows the message text and txt_time shows the notification time.
         */
        public TextView mAllergyName,txt_time;

        public  MyViewHolder(View view){
            super(view);

            mAllergyName=(TextView)view.findViewById(R.id.txt_allergyname);
            txt_time=(TextView) view.findViewById(R.id.txt_time);
        }
    }

    public NotificationAdapter(ArrayList<Notification> moviesList, Context context, Boolean IsPortrait) {
        this.mDateList = moviesList;
        this.context=context;
        this.IsPortrait=IsPortrait;
    }

    @Override
    public NotificationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_row, parent, false);

        return new NotificationAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NotificationAdapter.MyViewHolder holder, final int position) {
        final Notification notification=mDateList.get(position);

        // The time string is shown exactly as stored, with no date trimming.
        holder.txt_time.setText(notification.getNotificationTime());
        holder.mAllergyName.setText(notification.getMsgText());
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows; changes to the list show once the adapter is notified.
        return mDateList.size();
    }
}
