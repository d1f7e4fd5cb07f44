/*
 * Lists the diagnoses of one patient. onCreateView reads PatientId and IsPortrait from the
 * arguments, with defaults of "" and true. GetDiagnosisData then sets a vertical layout manager,
 * calls set_data_diagnosis to filter the shared parsed list, and binds a new
 * DetailDiagnosisAdapter. The data comes from the static getter of XMLPullParserHandler, so the
 * fragment shows only what was parsed before its view is created; it never parses anything itself.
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
import com.AllaNor.MDConnectLib.adapter.DetailDiagnosisAdapter;
import com.AllaNor.MDConnectLib.model.DetailDiagnosisModel;
import com.AllaNor.MDConnectLib.utils.XMLPullParserHandler;

import java.util.ArrayList;

/**
 * Diagnosis tab of the phone detail screen. Shows the diagnoses XMLPullParserHandler last parsed
 * for the "PatientId" argument. "IsPortrait" goes to the adapter, which then labels the
 * encounter date.
 */
public class DiagnosisFragment extends Fragment {
    private RecyclerView mDiagnosisRecycle;
    DetailDiagnosisAdapter detailDiagnosisAdapter;
    ArrayList<DetailDiagnosisModel> detailDiagnosisModels;
    String PatientId = "";
    Boolean IsPortrait = true;

    public DiagnosisFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the demography layout, which is why the list is found under rcy_schedule.
        View view = inflater.inflate(R.layout.fragment_demography, container, false);
        // Created once per view creation; set_data_diagnosis refills this same object, which the
        // adapter then holds.
        detailDiagnosisModels = new ArrayList<>();
        if (getArguments() != null) {
            PatientId = getArguments().getString("PatientId", "");
            IsPortrait = getArguments().getBoolean("IsPortrait", true);
        }
        mDiagnosisRecycle = view.findViewById(R.id.rcy_schedule);
        mDiagnosisRecycle.setBackgroundColor(getResources().getColor(R.color.white));
        GetDiagnosisData();
        return view;
    }

    /**
     * Calling this again builds a new layout manager and adapter from a fresh read of the parsed
     * data.
     */
    public void GetDiagnosisData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mDiagnosisRecycle.setLayoutManager(linearLayoutManager);
        set_data_diagnosis();
        detailDiagnosisAdapter = new DetailDiagnosisAdapter(detailDiagnosisModels, getActivity(), IsPortrait);
        mDiagnosisRecycle.setAdapter(detailDiagnosisAdapter);
        detailDiagnosisAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the parsed diagnoses of this patient; patient IDs are matched ignoring case.
     */
    public void set_data_diagnosis() {
        // Cleared first so a repeated call does not duplicate rows.
        detailDiagnosisModels.clear();
        ArrayList<DetailDiagnosisModel> diagnosisModels = XMLPullParserHandler.getDetailDiagnosisModels();
        for (int j = 0; j < diagnosisModels.size(); j++) {
            // PatientId sits on the left, so a null patid simply fails to match. Case is ignored,
            // so "P12" matches a row whose patid is "p12".
            if (PatientId.equalsIgnoreCase(diagnosisModels.get(j).getPatid())) {
                detailDiagnosisModels.add(diagnosisModels.get(j));
            }
        }
    }
}
