/*
 * Lists appointment types by name, each with a checkbox, as a single-choice list.
 * selected_position holds the one checked row, or -1 for none. Each checkbox change updates it and
 * redraws every row, so at most one row stays checked.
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
import com.AllaNor.MDConnectLib.model.AppointmentType;

import java.util.ArrayList;

public class AppointmentDialogAdapter extends BaseAdapter {
    Context context;
    ArrayList<AppointmentType> data;

    /**
     * Static, so all instances share the inflater of the most recently constructed adapter.
     */
    private static LayoutInflater inflater = null;
    public Resources res;
    Integer selected_position = -1;

    public AppointmentDialogAdapter(Context context, ArrayList<AppointmentType> mAppointmentTypeDialog, Resources res) {

    /********** Take passed values **********/
        this.context = context;
        data = mAppointmentTypeDialog;

        this.res = res;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the AppointmentType, so the model cannot be
        // reached through getItem.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        TextView txtName;
        CheckBox checkBox;

    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A fresh row is inflated on every call and convertView is ignored, so each listener is
        // attached to a new checkbox.
        View vi = inflater.inflate(R.layout.dialog_list, null);

        holder = new ViewHolder();
        holder.txtName = (TextView) vi.findViewById(R.id.textView12);
        holder.checkBox = (CheckBox) vi.findViewById(R.id.checkBox);
        holder.txtName.setText(data.get(position).getAppName());

        // The checked state is set before the listener is attached, so this initial state does not
        // fire it.
        holder.checkBox.setChecked(position == selected_position);

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked
            ) {
                if (isChecked) {
                    // Checking row 3 sets selected_position to 3, and notifyDataSetChanged then
                    // rebinds every row, which unchecks any other. Unchecking the selected row
                    // resets the value to -1.
                    selected_position = position;
                } else {
                    selected_position = -1;
                }

                notifyDataSetChanged();
            }
        });

        return vi;
    }


}
