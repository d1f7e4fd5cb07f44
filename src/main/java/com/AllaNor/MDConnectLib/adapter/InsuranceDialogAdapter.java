/*
 * Backs a single-choice list of insurance company names for a ListView-style widget, with one
 * dialog_list row per entry holding a name and a checkbox. The chosen row's index is kept in
 * selected_position, where -1 means none. Each checkbox change updates that index and redraws the
 * list, so only that row stays checked.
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
import com.AllaNor.MDConnectLib.model.Insurance;

import java.util.ArrayList;

public class InsuranceDialogAdapter extends BaseAdapter {


    ArrayList<Insurance> data;
    Context context;
    Integer selected_position = -1;
    public Resources res;
    /**
     * Static, so each new adapter replaces the inflater that every instance uses.
     */
    private static LayoutInflater inflater = null;

    public InsuranceDialogAdapter(Context context, ArrayList<Insurance> data, Resources res) {

        this.context = context;
        this.data = data;
        this.res = res;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself as the item, not the Insurance entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder vh = new ViewHolder();
        // A fresh row is inflated on every call and the view passed in for reuse is ignored, so no
        // old listener is carried into the new row.
        View vi = inflater.inflate(R.layout.dialog_list, null);
        vh.txtName = (TextView) vi.findViewById(R.id.textView12);
        vh.checkBox = (CheckBox) vi.findViewById(R.id.checkBox);
        vh.txtName.setText(data.get(position).getCompName());
        // The checked state is set before the listener is attached, so restoring it here does not
        // change the selection.
        vh.checkBox.setChecked(position == selected_position);

        // single selection: checking one row clears the others on refresh
        vh.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selected_position = position;
                } else {
                    selected_position = -1;//no selection
                }
                // Example: with row 1 selected, checking row 2 sets the index to 2, and the redraw
                // shows row 1 unchecked.
                notifyDataSetChanged();
            }
        });


        return vi;
    }


    private static class ViewHolder {
        public TextView txtName;
        public CheckBox checkBox;
    }

}
