/*
 * Shows a patient's medication details in a RecyclerView, one prescription_list_row per entry with
 * brand and generic names, dose, form, quantity, refill, route, start date and strength. The
 * IsPortrait flag given at construction decides whether the brand name carries a label prefix.
 * Binding only copies strings into views, and rows have no click handling.
 */
package com.AllaNor.MDConnectLib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.model.DetailMedicationModel;

import java.util.ArrayList;

public class PrescriptionAdapter extends RecyclerView.Adapter<PrescriptionAdapter.MyViewHolder> {

    public ArrayList<DetailMedicationModel> mDateList;
    public Context context;
    /**
     * Read on every bind and unboxed there, so it must not be null.
     */
    public Boolean IsPortrait;
    int selected_position;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * mQuality shows the quantity, and mId is cleared on every bind.
         */
        public TextView mBrandName, mDose, mForm, mGenericName, mId, mQuality, mRefill, mRoute, mStartDate, mStrength;


        public MyViewHolder(View view) {
            super(view);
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

    public PrescriptionAdapter(ArrayList<DetailMedicationModel> moviesList, Context context, Boolean IsPortrait) {
        this.mDateList = moviesList;
        this.context = context;
        this.IsPortrait = IsPortrait;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.prescription_list_row, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final DetailMedicationModel dateModel = mDateList.get(position);

        // portrait rows carry a "brand" label prefix
        String BName = IsPortrait ? context.getString(R.string.brand) + " - " : "";
        // Example: in portrait, with a brand label resource of "Brand", a brand name "Abc" shows
        // as "Brand - Abc"; otherwise it shows just "Abc".
        holder.mBrandName.setText(BName + dateModel.getBrandName());
        holder.mDose.setText(dateModel.getDose());

        holder.mForm.setText(dateModel.getForm());
        holder.mGenericName.setText(dateModel.getGenericName());
        // The ID view is blanked on every bind rather than left showing a recycled row's text.
        holder.mId.setText("");
        holder.mQuality.setText(dateModel.getQuantity());
        holder.mRefill.setText(dateModel.getRefill());
        holder.mRoute.setText(dateModel.getRoute());
        holder.mStartDate.setText(dateModel.getStartDate());
        // Strength and the other values are shown as the model returns them, with no formatting.
        holder.mStrength.setText(dateModel.getStrength());
    }

    @Override
    public int getItemCount() {
        return mDateList.size();
    }
}
