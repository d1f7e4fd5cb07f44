/*
 * Shows a vertical list of ScheduleModel rows on a white background. onCreateView reads the
 * serialized list from the fragment arguments and substitutes an empty list when it is absent. It
 * then hands the list, the activity and the flag true to DetailScheduleAdapter.
 */
package com.AllaNor.MDConnectLib.fragment;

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
    private RecyclerView mDemographyRecycle;
    DetailScheduleAdapter detailScheduleAdapter;
    ArrayList<ScheduleModel> scheduleModel;

    public DemographyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_demography, container, false);
        mDemographyRecycle = view.findViewById(R.id.rcy_schedule);
        // The white background is set in code, on the list itself.
        mDemographyRecycle.setBackgroundColor(getResources().getColor(R.color.white));

        // Without the argument the tab shows an empty list.
        scheduleModel = null;
        if (getArguments() != null) {
            // Unchecked cast: anything under this key that is not an ArrayList makes the cast
            // throw a ClassCastException.
            scheduleModel = (ArrayList<ScheduleModel>) getArguments().getSerializable("scheduleModel");
        }
        if (scheduleModel == null) {
            scheduleModel = new ArrayList<>();
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mDemographyRecycle.setLayoutManager(linearLayoutManager);
        // The adapter holds this same list object, so the rows are exactly what the argument
        // supplied.
        detailScheduleAdapter = new DetailScheduleAdapter(scheduleModel, getActivity(), true);
        mDemographyRecycle.setAdapter(detailScheduleAdapter);
        detailScheduleAdapter.notifyDataSetChanged();
        return view;
    }
}
