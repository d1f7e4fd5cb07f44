/*
 * Builds a vertical list of one patient's medications. onCreateView reads the arguments and finds
 * the list view, then GetMedicationData sets the layout manager, filters the shared parsed list
 * through set_data_medication, and hands the filtered list to a new DetailMedicationAdapter.
 * detailMedicationModels is created anew each time the view is built and refilled from scratch, so
 * the adapter gets a list owned by this fragment, not the parser's own list.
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
import com.AllaNor.MDConnectLib.adapter.DetailMedicationAdapter;
import com.AllaNor.MDConnectLib.model.DetailMedicationModel;
import com.AllaNor.MDConnectLib.utils.XMLPullParserHandler;

import java.util.ArrayList;

/**
 * Medication tab of the phone detail screen. Shows the medications XMLPullParserHandler last
 * parsed for the "PatientId" argument. "IsPortrait" goes to the adapter: in portrait a row shows
 * the brand name only and a tap opens the details.
 */
public class MedicationFragment extends Fragment {
    private RecyclerView mMedicationRecycle;
    DetailMedicationAdapter detailMedicationAdapter;
    ArrayList<DetailMedicationModel> detailMedicationModels;
    /**
     * Stays at this default when no arguments were set or the key is absent, and is then compared
     * with each parsed row's patient ID.
     */
    String PatientId = "";
    /**
     * Also left at its default when the "IsPortrait" key is missing from the arguments.
     */
    Boolean IsPortrait = true;

    public MedicationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_demography, container, false);
        detailMedicationModels = new ArrayList<>();
        // A fragment created without setArguments keeps both defaults above.
        if (getArguments() != null) {
            PatientId = getArguments().getString("PatientId", "");
            IsPortrait = getArguments().getBoolean("IsPortrait", true);
        }
        mMedicationRecycle = view.findViewById(R.id.rcy_schedule);
        mMedicationRecycle.setBackgroundColor(getResources().getColor(R.color.white));
        GetMedicationData();
        return view;
    }

    /**
     * Must run after mMedicationRecycle is found, because it sets the manager and the adapter on
     * it. Calling it again builds a new adapter from the latest parsed data.
     */
    public void GetMedicationData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mMedicationRecycle.setLayoutManager(linearLayoutManager);
        set_data_medication();
        detailMedicationAdapter = new DetailMedicationAdapter(detailMedicationModels, getActivity(), IsPortrait);
        mMedicationRecycle.setAdapter(detailMedicationAdapter);
        detailMedicationAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the parsed medications of this patient; patient IDs are matched ignoring case.
     */
    public void set_data_medication() {
        // Cleared first so that a repeated call does not add the same medications twice.
        detailMedicationModels.clear();
        ArrayList<DetailMedicationModel> medicationModels = XMLPullParserHandler.getDetailMedicationModels();
        // For example, with parsed patient IDs "ab", "AB" and "12" and PatientId "ab", only the
        // first two rows are kept.
        for (int j = 0; j < medicationModels.size(); j++) {
            if (PatientId.equalsIgnoreCase(medicationModels.get(j).getPatID())) {
                detailMedicationModels.add(medicationModels.get(j));
            }
        }
    }
}
