/*
 * Lists lab results in a RecyclerView, showing per row the test date, date of service, status,
 * test order, ICD codes and lab name, plus one action label. The label reads View or Edit
 * depending on the hosting activity. Tapping the label starts ViewTestOrderActivity or
 * NewEditLabResultActivity with the appointment, patient and test IDs. The context must be an
 * Activity, since binding casts it and the edit path finishes it.
 */
package com.AllaNor.MDConnectLib.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.activity.NewEditLabResultActivity;
import com.AllaNor.MDConnectLib.activity.ViewTestOrderActivity;
import com.AllaNor.MDConnectLib.model.LabResultModel;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class LabResultAdapter extends RecyclerView.Adapter<LabResultAdapter.MyViewHolder>{

    public  ArrayList<LabResultModel> mDateList;
    public   Context context;
    public   Boolean IsPortrait;
    int selected_position;

    public class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView mTestDate,mDos,mStaus,mTestorder,mICD,mLabName,mEdit;

        public  MyViewHolder(View view){
            super(view);

            mTestDate=(TextView)view.findViewById(R.id.txt_Testdate);
            mDos=(TextView)view.findViewById(R.id.txt_dose);
            mStaus=(TextView)view.findViewById(R.id.txt_status);
            mTestorder=(TextView)view.findViewById(R.id.txt_testorder);
            mICD=(TextView)view.findViewById(R.id.txt_icd);
            mLabName=(TextView)view.findViewById(R.id.txt_labname);
            mEdit=(TextView)view.findViewById(R.id.txt_edit);
        }
    }

    public LabResultAdapter(ArrayList<LabResultModel> moviesList, Context context, Boolean IsPortrait) {
        this.mDateList = moviesList;
        this.context=context;
        this.IsPortrait=IsPortrait;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_lab_result, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final LabResultModel dateModel=mDateList.get(position);

        // detail screens only allow viewing, other screens allow editing
        Activity activity = (Activity)context;
        // The host is recognised by its class name appearing in the activity's toString text, and
        // any other host gets Edit. A context that is not an Activity throws ClassCastException on
        // the cast above.
        String str =activity.toString();
        if(str.contains("ViewDetailActivity") ||  str.contains("ViewDetailsPhoneActivity"))
        {
            holder.mEdit.setText(context.getString(R.string.View));
        }
        else
        {
            holder.mEdit.setText(context.getString(R.string.Edit));
        }
        // keep only the date part before the "t" separator
        String Datetime=dateModel.getTestDate().toLowerCase();
        // An empty date shows as empty. There is no try here: a null date, or one with no text
        // outside "t", throws out of the bind.
        String Date = Datetime.length() == 0 ? "" : new StringTokenizer(Datetime, "t").nextToken();
        holder.mTestDate.setText(Date);

        Datetime=dateModel.getAppDate().toLowerCase();
        // The date of service goes through the same trimming, so "abcT10:00" shows as "abc".
        Date = Datetime.length() == 0 ? "" : new StringTokenizer(Datetime, "t").nextToken();
        holder.mDos.setText(Date);

        holder.mStaus.setText(dateModel.getStatus());
        // The test order text is parsed as HTML, so tags in it format the text instead of showing
        // as characters.
        holder.mTestorder.setText(Html.fromHtml(dateModel.getTestOrder()));
        holder.mICD.setText(dateModel.getICDCodes());
        holder.mLabName.setText(dateModel.getLabInterfaceName());


        holder.mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle mBundle = new Bundle();
                // These IDs come from the bound row's final item, so each rebind installs a
                // listener for its current item.
                mBundle.putString("AppID", dateModel.getAppID());
                mBundle.putString("PatID", dateModel.getPatID());
                mBundle.putString("TestID", dateModel.getTestID());

                // The target is picked by the label text, compared with the literals "Edit" and
                // "View" while ignoring case. If the string resources hold other words, neither
                // branch runs and the tap does nothing.
                if(holder.mEdit.getText().toString().equalsIgnoreCase("Edit"))
                {
                    Intent mIntent = new Intent(context, NewEditLabResultActivity.class);
                    mIntent.putExtras(mBundle);
                    // The edit path finishes the host right after this start, so backing out of
                    // the editor does not return to this list; the view path keeps the host open.
                    context.startActivity(mIntent);
                    ((Activity)context).finish();
                }
                else if(holder.mEdit.getText().toString().equalsIgnoreCase("View"))
                {
                    Intent mIntent = new Intent(context, ViewTestOrderActivity.class);
                    mIntent.putExtras(mBundle);
                    context.startActivity(mIntent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is read from the list each time, so changes the caller makes to the list show
        // once the adapter is notified.
        return mDateList.size();
    }
}
