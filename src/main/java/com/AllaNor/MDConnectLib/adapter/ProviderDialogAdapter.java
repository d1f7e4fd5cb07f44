/*
 * Feeds a dialog's list with provider rows: the constructor stores the list and obtains a layout
 * inflater, getCount reports the list size, and getView builds each row from the dialog_list
 * layout, filling a text view with getPhysician and a checkbox with the item's isSelected flag.
 */
package com.AllaNor.MDConnectLib.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.model.ProviderName;

import java.util.ArrayList;

public class ProviderDialogAdapter extends BaseAdapter {
    /**
     * Static, so every adapter instance shares it; each constructor call replaces it with the
     * inflater from its own context.
     */
    private static LayoutInflater inflater = null;
    Context context;
    ArrayList<ProviderName> data;
    Integer selected_position = -1;
    public Resources res;

    public ProviderDialogAdapter(Context context, ArrayList<ProviderName> data, Resources res) {
        this.context = context;
        this.data = data;
        this.res = res;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated for every call; convertView is not reused
        View vi = inflater.inflate(R.layout.dialog_list, null);
        ViewHolder holder = new ViewHolder();
        holder.txtName = (TextView) vi.findViewById(R.id.textView12);
        holder.checkBox = (CheckBox) vi.findViewById(R.id.checkBox);
        // The checkbox only mirrors isSelected at the moment the row is built; nothing here writes
        // a tap back to the model.
        holder.txtName.setText(data.get(position).getPhysician());
        holder.checkBox.setChecked(data.get(position).isSelected);

        return vi;
    }

    private static class ViewHolder {
        TextView txtName;
        CheckBox checkBox;

    }
}
