package com.AllaNor.MDConnectLib.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.adapter.DetailScheduleAdapter;
import com.AllaNor.MDConnectLib.model.ScheduleModel;

import java.util.ArrayList;

/**
 * Demography tab of the phone detail screen: the patient's appointment rows, as the tablet screen
 * shows them under its schedule tab. The rows come from the "scheduleModel" argument.
 */
public class DemographyFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private RecyclerView mDemographyRecycle;
    private OnFragmentInteractionListener mListener;
    DetailScheduleAdapter detailScheduleAdapter;
    ArrayList<ScheduleModel> scheduleModel;

    public DemographyFragment() {
    }

    public static DemographyFragment newInstance(String param1, String param2) {
        DemographyFragment fragment = new DemographyFragment();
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
        View view = inflater.inflate(R.layout.fragment_demography, container, false);
        mDemographyRecycle = view.findViewById(R.id.rcy_schedule);
        mDemographyRecycle.setBackgroundColor(getResources().getColor(R.color.white));

        // Without the argument the tab shows an empty list.
        scheduleModel = null;
        if (getArguments() != null) {
            scheduleModel = (ArrayList<ScheduleModel>) getArguments().getSerializable("scheduleModel");
        }
        if (scheduleModel == null) {
            scheduleModel = new ArrayList<>();
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mDemographyRecycle.setLayoutManager(linearLayoutManager);
        detailScheduleAdapter = new DetailScheduleAdapter(scheduleModel, getActivity(), true);
        mDemographyRecycle.setAdapter(detailScheduleAdapter);
        detailScheduleAdapter.notifyDataSetChanged();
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
}
