/*
 * Shows the super bill's HCPCS nodes as a scrolling list of checkbox rows. It works directly on
 * the activity's own node list, so any change here is already in the activity's data. onCreateView
 * copies the node list, the group list and the visit status from the host activity, then flags one
 * header node per group before attaching HCPCSNodeAdapter. The adapter draws each row from that
 * flag and from the node's "1"/"0" check value. It stores every tick back into the node. Only
 * SuperBillPhoneActivity can host this fragment, and its lists must be filled before the view is
 * created.
 */
package com.AllaNor.MDConnectLib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.activity.SuperBillPhoneActivity;
import com.AllaNor.MDConnectLib.model.HCPCSGroup_SuperBill;
import com.AllaNor.MDConnectLib.model.HCPCSNode_SuperBill;

import java.util.ArrayList;

/**
 * Lists HCPCS codes for a super bill as checkboxes, grouped under group headers. The node and group
 * lists belong to the host activity, which saves the checked nodes.
 */
public class HCPCSCodeFragment extends Fragment {

    public RecyclerView rcy_HCPCS;
    /**
     * Set in onCreateView and not changed afterwards, so every row bound uses the same status.
     */
    public String AppStatus="";

    /**
     * Refers to the activity's own ArrayList, not a copy.
     */
    public ArrayList<HCPCSNode_SuperBill> mHCPCSNodes;
    public ArrayList<HCPCSGroup_SuperBill> mHCPCSGroups;

    public HCPCSCodeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hcpcscode, container, false);

        // Throws ClassCastException if the host is any other activity.
        SuperBillPhoneActivity activity = (SuperBillPhoneActivity) getActivity();
        mHCPCSNodes = activity.mHCPCSNodes;
        mHCPCSGroups = activity.mHCPCSGroups;
        AppStatus=activity.AppStatus;

        // Mark the first node of each group as the group header
        if (mHCPCSNodes.size()!=0){
            // The group side uses getHSPCSGroupName and the node side getHCPCSGroupName; an equal
            // name links them. For each group, the break keeps only the first match. With groups
            // [X, Y] and nodes [X1, Y1, Y2], X1 and Y1 become headers. Groups without nodes flag
            // nothing, and no flag is reset to false here.
            for (int i=0;i<mHCPCSGroups.size();i++){
                for (int j=0;j<mHCPCSNodes.size();j++){
                    if (mHCPCSGroups.get(i).getHSPCSGroupName().equals(mHCPCSNodes.get(j).getHCPCSGroupName())){
                        mHCPCSNodes.get(j).setHeader(true);
                        break;
                    }
                }
            }
        }

        rcy_HCPCS = (RecyclerView) view.findViewById(R.id.rcy_HCPCS);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(rcy_HCPCS.getContext(), DividerItemDecoration.VERTICAL);
        rcy_HCPCS.addItemDecoration(mDividerItemDecoration);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        rcy_HCPCS.setLayoutManager(layoutManager);
        HCPCSNodeAdapter adapter = new HCPCSNodeAdapter();
        rcy_HCPCS.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        return view;

    }

    /**
     * Keeps no data of its own; each position indexes straight into mHCPCSNodes.
     */
    public  class HCPCSNodeAdapter extends RecyclerView.Adapter<HCPCSNodeAdapter.MyViewHolder> {

        public class MyViewHolder extends RecyclerView.ViewHolder {
            CheckBox checkBox;
            LinearLayout ll_header;
            TextView txt_Header;

            public MyViewHolder(View view) {
                super(view);

                checkBox=(CheckBox)view.findViewById(R.id.checkBox1);
                ll_header=(LinearLayout)view.findViewById(R.id.ll_header);
                txt_Header=(TextView)view.findViewById(R.id.textView35);
            }

        }

        @Override
        public HCPCSNodeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_labname, parent, false);

            return new HCPCSNodeAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final HCPCSNodeAdapter.MyViewHolder holder, int position) {

            // Final so the anonymous listener captures this row's node.
            final HCPCSNode_SuperBill dateModel =mHCPCSNodes.get(position);

            // Both branches are needed because holders are reused, and a former header row must
            // hide its header again.
            if (dateModel.getHeader()){
                holder.ll_header.setVisibility(View.VISIBLE);
                holder.txt_Header.setText(dateModel.getHCPCSGroupName());
            }
            else {
                holder.ll_header.setVisibility(View.GONE);
            }

            holder.checkBox.setText(dateModel.getHCPCS());
            // Drop the previous row's listener before setChecked, so a recycled holder does not
            // write this row's state into the old row's model.
            holder.checkBox.setOnCheckedChangeListener(null);

            // Once the visit is completed the boxes stop taking taps and focus.
            if (AppStatus.toLowerCase().equalsIgnoreCase("visit completed")){
                // Never switched back on. Because AppStatus does not change after onCreateView,
                // all holders share one locked or unlocked state.
                holder.checkBox.setClickable(false);
                holder.checkBox.setFocusable(false);
            }

            // Only "1" counts as checked.
            holder.checkBox.setChecked(dateModel.getCheck().equalsIgnoreCase("1"));
            // Writes "1" or "0" straight into the node, which the activity's HCPCS_XML reads.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Fires only for changes after binding, since the listener is set after
                    // setChecked.
                    if (isChecked) {
                        dateModel.setCheck("1");
                    }
                    else {
                        dateModel.setCheck("0");

                    }
                }
            });
        }

        @Override
        public int getItemCount() {

            // Taken from the shared list each time it is asked, so it always reflects the list's
            // current size.
            return mHCPCSNodes.size();
        }
    }
}
