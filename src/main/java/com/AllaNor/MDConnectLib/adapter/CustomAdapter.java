/*
 * Shows one row per key of a map from strings to lists of views. Each row inflates the testing
 * layout and adds a TextView holding the string form of that key's view list. Rows follow the
 * order of a fresh copy of the map's key set, which is HashMap iteration order rather than
 * insertion order.
 */
package com.AllaNor.MDConnectLib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.AllaNor.MDConnectLib.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<RadioButton> radioButtons = new ArrayList<>();
    ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    private int lastPosition = -1;

    private HashMap<String,ArrayList<View>> createNewNotesModels;
    public CustomAdapter(HashMap<String,ArrayList<View>> createNewNotesModels, Context mContext) {
        this.createNewNotesModels = createNewNotesModels;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // One row per key, whatever the size of each key's view list.
        return createNewNotesModels.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null here and 0 from getItemId for every position, so neither the item nor its
        // id tells rows apart.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    private static class ViewHolder {
        TextView txtName;
        TextView txtType;
        TextView txtVersion;
        ImageView info;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder(); // view lookup cache stored in tag
        // A new row is inflated on every call and convertView is not reused, so added TextViews
        // never pile up on a recycled row.
        final View result = LayoutInflater.from(parent.getContext()).inflate(R.layout.testing, parent, false);

        LinearLayout ll_parent= result.findViewById(R.id.ll_parent);
        TextView t = new TextView(mContext);
        // Copies the key set into a new list for every row. The text is the list's toString, so a
        // two-view list shows both view descriptions in brackets, separated by a comma.
        t.setText(String.valueOf(createNewNotesModels.get(new ArrayList<>(createNewNotesModels.keySet()).get(position))));
        ll_parent.addView(t);
        // The tag holds a holder whose fields are never set.
        result.setTag(viewHolder);
        // Return the completed view to render on screen
        return result;
    }
}
