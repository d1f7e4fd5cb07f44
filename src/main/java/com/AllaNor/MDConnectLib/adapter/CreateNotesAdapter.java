/*
 * Lists note templates by name in a RecyclerView. Tapping a row opens CreateNotesActivity with
 * that template plus the patient, appointment and times held in scheduleModel. The row layout and
 * holder field are shared with the allergy list, but only the template name is shown.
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
import com.AllaNor.MDConnectLib.activity.CreateNotesActivity;
import com.AllaNor.MDConnectLib.model.CreateNoteModel;
import com.AllaNor.MDConnectLib.model.ScheduleModel;

import java.util.ArrayList;

/**
 * Custom adapter for createnotes list
 */
public class CreateNotesAdapter extends RecyclerView.Adapter<CreateNotesAdapter.MyViewHolder> {

    public ArrayList<CreateNoteModel> mDateList;
    public Context context;
    public Boolean IsPortrait;
    private ScheduleModel scheduleModel;


    int selected_position;

    public CreateNotesAdapter(ArrayList<CreateNoteModel> doctorModels, Context context, Boolean IsPortrait,ScheduleModel scheduleModel) {
        this.mDateList = doctorModels;
        this.context = context;
        this.IsPortrait = IsPortrait;
        // Every row reads the same scheduleModel, so all rows open the same appointment and differ
        // only by template.
        this.scheduleModel = scheduleModel;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.details_allergy_list_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CreateNotesAdapter.MyViewHolder holder, final int position) {

        // Declared final so the click listener can capture this row's model.
        final CreateNoteModel dateModel = mDateList.get(position);

        // set data to view component
        holder.mAllergyName.setText(dateModel.getTemplateName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras passed on: TemplateName and TemplatesId from the row; PatID, AppID,
                // StartDate and EndDate from scheduleModel; and noteID as the string 0.
                Intent intent = new Intent(context, CreateNotesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("TemplateName", dateModel.getTemplateName());
                bundle.putString("TemplatesId", dateModel.getID());
                bundle.putString("PatID", scheduleModel.getPatientID());
                bundle.putString("AppID",scheduleModel.getAppID());
                bundle.putString("noteID", "0");
                bundle.putString("StartDate",scheduleModel.getAppStartTime());
                bundle.putString("EndDate",scheduleModel.getAppEndTime());
                intent.putExtras(bundle);
                // context is used to start the activity; a non-activity context would need
                // FLAG_ACTIVITY_NEW_TASK.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDateList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Reuses the txt_allergyname view of the shared row layout to show the template name.
         */
        public TextView mAllergyName;

        public MyViewHolder(View view) {
            super(view);

            // initialize ui component
            mAllergyName = (TextView) view.findViewById(R.id.txt_allergyname);
        }
    }
}
