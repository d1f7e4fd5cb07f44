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
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private RecyclerView mDiagnosisRecycle;
    private OnFragmentInteractionListener mListener;
    DetailDiagnosisAdapter detailDiagnosisAdapter;
    ArrayList<DetailDiagnosisModel> detailDiagnosisModels;
    String PatientId = "";
    Boolean IsPortrait = true;

    public DiagnosisFragment() {
    }

    public static DiagnosisFragment newInstance(String param1, String param2) {
        DiagnosisFragment fragment = new DiagnosisFragment();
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
        detailDiagnosisModels.clear();
        ArrayList<DetailDiagnosisModel> diagnosisModels = XMLPullParserHandler.getDetailDiagnosisModels();
        for (int j = 0; j < diagnosisModels.size(); j++) {
            if (PatientId.equalsIgnoreCase(diagnosisModels.get(j).getPatid())) {
                detailDiagnosisModels.add(diagnosisModels.get(j));
            }
        }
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
