/*
 * Feeds an ExpandableListView with header rows and child rows. Group positions index
 * listDataHeader. A group's children are looked up in listDataChild by that header's exact text,
 * so a header with no map entry shows as an empty group. Rows are inflated only when no recycled
 * view is offered and are then reused. Ids are plain positions, and hasStableIds reports false.
 */
package com.AllaNor.MDConnectLib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.model.PDFCategories;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Letter categories as groups and their letters as children. Groups appear in the order of
 * listDataHeader, and each group's children are found in listDataChild under its header text.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> listDataHeader;
    /**
     * Keyed by the exact header strings of listDataHeader; a header that differs in case or
     * spacing finds no children.
     */
    private HashMap<String, ArrayList<PDFCategories>> listDataChild;

    /**
     * Keeps the caller's list and map themselves, so later changes the caller makes to them are
     * what the adapter reads on its next refresh.
     */
    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, ArrayList<PDFCategories>> listChildData) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
    }

    @Override
    public PDFCategories getChild(int groupPosition, int childPosition) {
        // Expects a position below getChildrenCount for that group; a header missing from the map
        // would return null from the lookup here.
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Unique only within a group; with hasStableIds false the list does not rely on ids
        // persisting across changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Passing the parent with attach false gives the row the parent's layout params without
        // adding it to the parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.childexpandablelist, parent, false);
        }

        TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
        txtListChild.setText(getChild(groupPosition, childPosition).getLetterTitle());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<PDFCategories> children = listDataChild.get(listDataHeader.get(groupPosition));
        // A header absent from the map, for example a category with no letters, counts as 0
        // children instead of failing.
        return children == null ? 0 : children.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.expandablelist, parent, false);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        lblListHeader.setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Letters must be selectable, or EditPdfActivity's child click listener never fires.
        return true;
    }
}
