/*
 * Lists medications in a RecyclerView, and the amount shown depends on orientation. In portrait
 * each row shows only the brand name, and tapping it opens MedicationDetailsActivity with the
 * whole DetailMedicationModel. In landscape all ten fields are shown in the row, and taps do
 * nothing. IsPortrait is read by the view holder's constructor, by onBindViewHolder and by the
 * click listener, so the same flag has to hold for all three.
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
import com.AllaNor.MDConnectLib.activity.MedicationDetailsActivity;
import com.AllaNor.MDConnectLib.model.DetailMedicationModel;

import java.util.ArrayList;

public class DetailMedicationAdapter extends RecyclerView.Adapter<DetailMedicationAdapter.MyViewHolder> {
    public ArrayList<DetailMedicationModel> mDateList;
    public Context context;
    public Boolean IsPortrait;
    int selected_position;
    /**
     * Being an inner class, the holder reads the enclosing adapter's IsPortrait, which the
     * constructor has set before any holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView  mBrandName;
        public TextView  mDose;
        public TextView  mForm;
        public TextView  mGenericName;
        public TextView  mId;
        public TextView  mQuality;
        public TextView  mRefill;
        public TextView  mRoute;
        public TextView  mStartDate;
        public TextView  mStrength;



        public MyViewHolder(View view) {
            super(view);
            mBrandName = (TextView) view.findViewById(R.id.txt_brandname);

            // In portrait only the brand name view is found, and the other nine fields stay null.
            // onBindViewHolder touches them only when IsPortrait is false, so the flag must not
            // change while holders exist.
            if (!IsPortrait){
                mBrandName = (TextView) view.findViewById(R.id.txt_brandname);
                mDose = (TextView) view.findViewById(R.id.txt_dose);
                mForm = (TextView) view.findViewById(R.id.txt_form);
                mGenericName = (TextView) view.findViewById(R.id.txt_genericname);
                mId = (TextView) view.findViewById(R.id.txt_id);
                mQuality = (TextView) view.findViewById(R.id.txt_quality);
                mRefill = (TextView) view.findViewById(R.id.txt_refill);
                mRoute = (TextView) view.findViewById(R.id.txt_route);
                mStartDate = (TextView) view.findViewById(R.id.txt_startdate);
                mStrength = (TextView) view.findViewById(R.id.txt_strength);
            }


        }
    }

    /**
     * isPortrait must be non-null; it is unboxed in the holder constructor, in onBindViewHolder
     * and in the click listener.
     */
    public DetailMedicationAdapter(ArrayList<DetailMedicationModel> mDateList, Context context, Boolean isPortrait) {
        this.mDateList = mDateList;
        this.context = context;
        IsPortrait = isPortrait;
    }

    @Override
    public DetailMedicationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.details_medication_list_row, parent, false);
        return new DetailMedicationAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final DetailMedicationAdapter.MyViewHolder holder, final int position) {
        final DetailMedicationModel dateModel = mDateList.get(position);
        holder.mBrandName.setText(dateModel.getBrandName());
        // This matches the lookups in the holder constructor: these fields are only non-null in
        // landscape.
        if (!IsPortrait){
            holder.mDose.setText(dateModel.getDose());
            holder.mForm.setText(dateModel.getForm());
            holder.mGenericName.setText(dateModel.getGenericName());
            holder.mId.setText(dateModel.getMedication_ID());
            // The quantity value is shown in the view named mQuality.
            holder.mQuality.setText(dateModel.getQuantity());
            holder.mRefill.setText(dateModel.getRefill());
            holder.mRoute.setText(dateModel.getRoute());
            holder.mStartDate.setText(dateModel.getStartDate());
            holder.mStrength.setText(dateModel.getStrength());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only portrait rows start the details screen; in landscape all fields are already
                // in the row, so the tap is ignored.
                if (IsPortrait){
                    Bundle bundle = new Bundle();
                    // The model is passed as a Serializable inside a nested Bundle stored under
                    // "bundle", so the receiving activity must unwrap both levels.
                    bundle.putSerializable("DataList", dateModel);
                    Intent intent = new Intent(context, MedicationDetailsActivity.class);
                    intent.putExtra("bundle", bundle);
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDateList.size();
    }
}
