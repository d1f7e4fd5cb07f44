/*
 * Binds a list of DetailAllergyModel items to rows of details_allergy_list_row, showing only each
 * allergy's name. Rows have no click handling. imageView4 is looked up but never changed, so it
 * keeps whatever the layout defines. The list is held by reference, and its size is the row count.
 */
package com.AllaNor.MDConnectLib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.model.DetailAllergyModel;

import java.util.ArrayList;

public class DetailAllergyAdapter extends RecyclerView.Adapter<DetailAllergyAdapter.MyViewHolder> {
    public ArrayList<DetailAllergyModel> mDateList;
    public Context context;
    public Boolean IsPortrait;
    int selected_position;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView4;
        public TextView  mAllergyName;
        public MyViewHolder(View view) {
            super(view);
            mAllergyName = (TextView) view.findViewById(R.id.txt_allergyname);
            // Looked up but not set in onBindViewHolder, so it always shows the layout's content.
            imageView4 = (ImageView) view.findViewById(R.id.imageView4);
        }
    }


    public DetailAllergyAdapter(ArrayList<DetailAllergyModel> mDateList, Context context, Boolean isPortrait) {
        this.mDateList = mDateList;
        this.context = context;
        IsPortrait = isPortrait;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.details_allergy_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final DetailAllergyModel dateModel = mDateList.get(position);
        // Only the name changes between rows; a null list entry would throw here.
        holder.mAllergyName.setText(dateModel.getAllergyName());
    }

    @Override
    public int getItemCount() {
        return mDateList.size();
    }

}
