/*
 * Backs a ListView of checkbox rows where at most one DialogModel item can be checked.
 * selected_position holds the checked index, and getView checks a row's box only when its index
 * matches. A checkbox change updates that index and calls notifyDataSetChanged, so every visible
 * row is redrawn and the other boxes clear.
 */
package com.AllaNor.MDConnectLib.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.model.DialogModel;

import java.util.ArrayList;

public class DialogAdapter extends BaseAdapter {

    Context context;
    ArrayList<DialogModel> data;
    /**
     * Static, so it is shared by all instances; each constructor call replaces it with one from
     * its own context.
     */
    private static LayoutInflater inflater = null;
    public Resources res;
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the DialogModel, so callers must look the item up in data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // index of the single checked row, -1 when none
    Integer selected_position = -1;
    public DialogAdapter(Context a, ArrayList<DialogModel> data, Resources resLocal) {
        context = a;
        this.data = data;

        res = resLocal;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private static class ViewHolder
    {

        public TextView txtName;
        public CheckBox checkBox;

    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is ignored, so each call builds its
        // own holder.
        View vi = inflater.inflate(R.layout.dialog_list, null);
        final ViewHolder holder = new ViewHolder();

        holder.txtName = (TextView) vi.findViewById(R.id.textView12);
        holder.checkBox = (CheckBox) vi.findViewById(R.id.checkBox);


        holder.txtName.setText(data.get(position).getText());
        // The box is set before the listener is attached, so restoring the checked state does not
        // fire the listener and change selected_position.
        holder.checkBox.setChecked(position == selected_position);
        holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    selected_position = position;
                }
                else{
                    // Unchecking the selected row leaves no row selected.
                    selected_position = -1;
                }


                // The redraw makes getView clear every box except the one at the new
                // selected_position.
                notifyDataSetChanged();
            }
        });
        return vi;
    }
}
