/*
 * Lists CPT codes with checkboxes as a single-choice list. The constructor preselects the row
 * flagged as default. After that, selected_position tracks the checked row, or -1 for none, and
 * every checkbox change redraws all rows so that at most one stays checked.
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
import com.AllaNor.MDConnectLib.model.CPTCode;

import java.util.ArrayList;

public class CPTcodeDialogAdapter extends BaseAdapter {
    Context context;
    ArrayList<CPTCode> data;

    /**
     * Static, so all instances share the inflater of the most recently constructed adapter.
     */
    private static LayoutInflater inflater = null;
    public Resources res;
    Integer selected_position = -1;

    public CPTcodeDialogAdapter(Context context, ArrayList<CPTCode> mCPTCode, Resources res) {

    /********** Take passed values **********/
        this.context = context;
        data = mCPTCode;

        this.res = res;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // check the default cpt code
        for (int i = 0; i <data.size(); i++) {
            if (data.get(i).isDefault.toLowerCase().equalsIgnoreCase("true")){
                selected_position=i;
            }
        }
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position rather than the CPTCode, so the model cannot be reached through
        // getItem.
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

        // A new row is inflated per call and convertView is never reused.
        View vi = inflater.inflate(R.layout.dialog_list, null);

        holder = new ViewHolder();
        holder.txtName = (TextView) vi.findViewById(R.id.textView12);
        holder.checkBox = (CheckBox) vi.findViewById(R.id.checkBox);
        holder.txtName.setText(data.get(position).getCPTCode());

        // The checked state is set before the listener is attached, so binding a row does not
        // change the selection.
        holder.checkBox.setChecked(position == selected_position);

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked
            ) {
                // Checking row 2 sets the selection to 2 and redraws all rows, which unchecks any
                // other; unchecking it sets -1.
                if (isChecked) {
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
