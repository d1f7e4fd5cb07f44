/*
 * Shows the host activity's ICD codes as a vertical list of checkboxes grouped under headings, and
 * writes each tick back into the shared node objects. onCreateView takes the node list, group list
 * and appointment status from the SuperBillPhoneActivity it must sit in, flags the first node of
 * each group as a header, then attaches the inner adapter. The adapter reads those same lists at
 * bind time and stores "1" or "0" in a node's check field when its box changes. Because the lists
 * are the activity's own objects, the activity sees these selections without any callback. A
 * status of "visit completed" makes the boxes non-clickable.
 */
package com.AllaNor.MDConnectLib.fragment;

import android.net.Uri;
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
import com.AllaNor.MDConnectLib.model.ICDGroup_SuperBill;
import com.AllaNor.MDConnectLib.model.ICDNode_SuperBill;

import java.util.ArrayList;

public class ICDCodesFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public RecyclerView rcy_ICD;
    public String AppStatus="";

    /**
     * These hold the same list objects as the activity's, not copies, so header flags and check
     * values set here are visible to the activity.
     */
    public ArrayList<ICDNode_SuperBill> mIcdNodes;
    public ArrayList<ICDGroup_SuperBill> mIcdGroups;

    public ICDCodesFragment() {
        // Required empty public constructor
    }

    public static ICDCodesFragment newInstance(String param1, String param2) {
        ICDCodesFragment fragment = new ICDCodesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_icdcodes, container, false);

        // The host is cast directly, so this fragment works only inside SuperBillPhoneActivity,
        // and any other host throws ClassCastException; its node and group lists must be non-null
        // before the view is created.
        SuperBillPhoneActivity activity = (SuperBillPhoneActivity) getActivity();
        mIcdNodes = activity.mIcdNodes;
        mIcdGroups = activity.mIcdGroups;
        AppStatus=activity.AppStatus;


        // Mark the first node of each group as the group header
        if (mIcdNodes.size()!=0){
            // For each group, the inner scan stops at the first node whose group name matches, so
            // only that node gets the header flag. For example, nodes in groups A, A, B get
            // headers at positions 0 and 2. Headings group rows visually only when the nodes of a
            // group sit next to each other.
            for (int i=0;i<mIcdGroups.size();i++){
                for (int j=0;j<mIcdNodes.size();j++){
                    if (mIcdGroups.get(i).getICDGroupName().equals(mIcdNodes.get(j).getICDGroupName())){
                        mIcdNodes.get(j).setHeader(true);
                        break;
                    }
                }
            }
        }

        rcy_ICD = (RecyclerView) view.findViewById(R.id.rcy_ICD);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(rcy_ICD.getContext(), DividerItemDecoration.VERTICAL);
        rcy_ICD.addItemDecoration(mDividerItemDecoration);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        rcy_ICD.setLayoutManager(layoutManager);
        ICDNodeAdapter adapter = new ICDNodeAdapter();
        rcy_ICD.setAdapter(adapter);

        adapter.notifyDataSetChanged();


        return view;

    }




    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Binds one row per entry in the fragment's mIcdNodes and reads the fragment's AppStatus
     * directly, without keeping copies of its own.
     */
    public  class ICDNodeAdapter extends RecyclerView.Adapter<ICDNodeAdapter.MyViewHolder> {

        public Boolean IsPortrait;
        int selected_position;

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
        public ICDNodeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the list_labname row layout, which must contain checkBox1, ll_header and
            // textView35 for the holder lookups.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_labname, parent, false);

            return new ICDNodeAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ICDNodeAdapter.MyViewHolder holder, int position) {

            final ICDNode_SuperBill dateModel =mIcdNodes.get(position);

            // The header is shown or hidden on every bind because rows are recycled; without the
            // GONE branch, a reused header row would keep its old heading.
            if (dateModel.getHeader()){
                holder.ll_header.setVisibility(View.VISIBLE);
                holder.txt_Header.setText(dateModel.getICDGroupName());
            }
            else {
                holder.ll_header.setVisibility(View.GONE);
            }

            holder.checkBox.setText(dateModel.getICD());
            // The listener is removed before setChecked below; otherwise setting the state of a
            // recycled box would fire the previous row's listener and write that state into the
            // wrong node.
            holder.checkBox.setOnCheckedChangeListener(null);
            
            // The match ignores case, so "Visit Completed" also disables the box.
            if (AppStatus.toLowerCase().equalsIgnoreCase("visit completed")){
                holder.checkBox.setClickable(false);
                holder.checkBox.setFocusable(false);
            }

            Boolean chk;
            // Any value other than "1" (case ignored), such as "0" or "", shows the box unchecked.
            if (dateModel.getCheck().equalsIgnoreCase("1")){
                chk=true;
            }
            else {
                chk=false;
            }

            holder.checkBox.setChecked(chk);
            // The listener is attached only after the state is set, so only user taps reach it; it
            // captures this row's node, whose check string is the only record of the selection.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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

            // The row count follows the node list; groups add no rows, since each heading is drawn
            // inside its first node's row.
            return mIcdNodes.size();
        }
    }
}
