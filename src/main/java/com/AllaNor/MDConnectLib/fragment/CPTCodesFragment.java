/*
 * Shows the super bill's CPT nodes as a scrolling list of checkbox rows. It works directly on the
 * activity's own node list, so any change here is already in the activity's data. onCreateView
 * takes that list, the group list and the visit status from the host activity, then flags one
 * header node per group before attaching CPTNodeAdapter. The adapter reads the flag and the stored
 * "1"/"0" check value to draw each row. Ticking a box writes the value back into the node. The
 * fragment must be hosted by SuperBillPhoneActivity, whose lists are already filled by the time
 * the view is created.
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
import com.AllaNor.MDConnectLib.model.CPTGroup_SuperBill;
import com.AllaNor.MDConnectLib.model.CPTNode_SuperBill;

import java.util.ArrayList;

/**
 * Lists CPT codes for a super bill as checkboxes, grouped under group headers. The node and group
 * lists belong to the host activity, which saves the checked nodes.
 */
public class CPTCodesFragment extends Fragment {

    public RecyclerView rcy_CPT;
    /**
     * Copied once in onCreateView, so every row bound afterwards uses the same status.
     */
    public String AppStatus="";

    /**
     * Same ArrayList object as the activity's, not a copy.
     */
    public ArrayList<CPTNode_SuperBill> mCptNodes;
    public ArrayList<CPTGroup_SuperBill> mCptGroups;

    public CPTCodesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cptcodes, container, false);

        // Throws ClassCastException if the host is any other activity.
        SuperBillPhoneActivity activity = (SuperBillPhoneActivity) getActivity();
        mCptNodes = activity.mCptNodes;
        mCptGroups = activity.mCptGroups;
        AppStatus=activity.AppStatus;

        // Mark the first node of each group as the group header
        if (mCptNodes.size()!=0){
            // For each group, the inner loop stops at the first node with an equal group name.
            // With groups [A, B] and nodes [A1, A2, B1], A1 and B1 become headers. A group with no
            // matching node marks nothing, and flags are only ever set, never cleared.
            for (int i=0;i<mCptGroups.size();i++){
                for (int j=0;j<mCptNodes.size();j++){
                    if (mCptGroups.get(i).getCPTGroupName().equals(mCptNodes.get(j).getCPTGroupName())){
                        mCptNodes.get(j).setHeader(true);
                        break;
                    }
                }
            }
        }

        rcy_CPT = (RecyclerView) view.findViewById(R.id.rcy_CPT);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(rcy_CPT.getContext(), DividerItemDecoration.VERTICAL);
        rcy_CPT.addItemDecoration(mDividerItemDecoration);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        rcy_CPT.setLayoutManager(layoutManager);
        CPTNodeAdapter adapter = new CPTNodeAdapter();
        rcy_CPT.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        return view;

    }

    /**
     * Has no list of its own; every row is read from mCptNodes by position.
     */
    public  class CPTNodeAdapter extends RecyclerView.Adapter<CPTNodeAdapter.MyViewHolder> {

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
        public CPTNodeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_labname, parent, false);

            return new CPTNodeAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final CPTNodeAdapter.MyViewHolder holder, int position) {

            // Declared final so the listener below changes this row's node.
            final CPTNode_SuperBill dateModel =mCptNodes.get(position);

            // Sets visibility on both branches because a recycled holder may still show the header
            // of the row it drew before.
            if (dateModel.getHeader()){
                holder.ll_header.setVisibility(View.VISIBLE);
                holder.txt_Header.setText(dateModel.getCPTGroupName());
            }
            else {
                holder.ll_header.setVisibility(View.GONE);
            }

            holder.checkBox.setText(dateModel.getCPT());
            // Drop the previous row's listener before setChecked, so a recycled holder does not
            // write this row's state into the old row's model.
            holder.checkBox.setOnCheckedChangeListener(null);

            // Once the visit is completed the boxes stop taking taps and focus.
            if (AppStatus.toLowerCase().equalsIgnoreCase("visit completed")){
                // Not undone in an else branch. AppStatus is fixed once the view is created, so
                // either every holder is locked or none is.
                holder.checkBox.setClickable(false);
                holder.checkBox.setFocusable(false);
            }

            // Only "1" counts as checked.
            holder.checkBox.setChecked(dateModel.getCheck().equalsIgnoreCase("1"));
            // Writes "1" or "0" straight into the node, which the activity's CPT_XML reads.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Runs only on later changes. The listener is attached after setChecked, so
                    // drawing the row does not rewrite the node.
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

            // Read live, so the count always matches the shared list's current size.
            return mCptNodes.size();
        }
    }
}
