/*
 * Shows one patient's allergies in a RecyclerView, taken either from the server or from a locally
 * parsed copy. onCreateView reads the patient ID and checks connectivity: offline it lists
 * XMLPullParserHandler records filtered by that ID, online it starts a demo or production
 * AsyncTask chosen by account ID. That first SOAP reply decides the next step: "true" starts
 * getNCAllergyActive, which downloads the rows and builds the adapter, while a null reply falls
 * back to the local list. All tasks share detailAllergyModels and the RecyclerView, and send the
 * stored login and password.
 */
package com.AllaNor.MDConnectLib.fragment;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.adapter.DetailAllergyAdapter;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.model.DetailAllergyModel;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;
import com.AllaNor.MDConnectLib.utils.XMLPullParserHandler;

import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class AllergyFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private RecyclerView mAllergyRecycle;
    private OnFragmentInteractionListener mListener;
    DetailAllergyAdapter detailAllergyAdapter;
    /**
     * Backing list given to every DetailAllergyAdapter created here. Each loader clears and
     * refills this same instance, so the step that ran last decides what is shown.
     */
    ArrayList<DetailAllergyModel> detailAllergyModels;
    /**
     * Replaced in onCreateView by the "PatientId" argument. It filters local records and is sent
     * with every SOAP request.
     */
    String PatientId="";
    public AllergyFragment() {
    }

    /**
     * Stores only param1 and param2. onCreateView also reads "PatientId" from the same arguments
     * bundle, so whoever creates the fragment must add that key before the view is built.
     */
    public static AllergyFragment newInstance(String param1, String param2) {
        AllergyFragment fragment = new AllergyFragment();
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_demography, container, false);
        detailAllergyModels=new ArrayList<>();
        PatientId = getArguments().getString("PatientId");
        mAllergyRecycle = view.findViewById(R.id.rcy_schedule);

        mAllergyRecycle.setBackgroundColor(getResources().getColor(R.color.white));
        int status = NetworkUtils.getConnectivityStatus(getActivity());
        // -1 means no network connection: show the locally stored allergies
        if (status == -1) {
            Toast.makeText(getActivity(), getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
           GetAllergyData();

        } else {
            // The stored account ID picks the server: "PC1117", in any letter case, goes to the
            // demo endpoint and every other value goes to production.
            String AccountID = SharedPreferenceUtils.getInstance().getAccountID(getActivity());

            if (AccountID.equalsIgnoreCase("PC1117")) {
            new getNCAllergyDemo().execute();

        } else {

            new getNCAllergyProduction().execute();

        }
        }
        return view;

    }

    /**
     * Offline path: fills the list from local records and attaches a fresh adapter with a vertical
     * layout manager. It is also the fallback when the first SOAP call returns nothing.
     */
    public void GetAllergyData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mAllergyRecycle.setLayoutManager(linearLayoutManager);
        set_data_allergy();
        detailAllergyAdapter = new DetailAllergyAdapter(detailAllergyModels, getActivity(),true);
        mAllergyRecycle.setAdapter(detailAllergyAdapter);
        detailAllergyAdapter.notifyDataSetChanged();


    }

    /**
     * Rebuilds the list from XMLPullParserHandler.getAllergyModels(), keeping rows whose PatID
     * equals PatientId ignoring case. For example, PatientId "p12" keeps a row with PatID "P12",
     * while a row with a null PatID is skipped because equalsIgnoreCase(null) is false. Clearing
     * first means repeated calls never duplicate rows.
     */
    public void set_data_allergy() {
        detailAllergyModels.clear();
        ArrayList<DetailAllergyModel> allergyModels = XMLPullParserHandler.getAllergyModels();
        for(int j=0; j<allergyModels.size(); j++)
        {
            if (PatientId.equalsIgnoreCase(allergyModels.get(j).getPatID())){
                detailAllergyModels.add(allergyModels.get(j));
            }


        }
    }
    /**
     * Forwards to the listener only while one is set. onDetach clears it, so no callback reaches a
     * detached host.
     */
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
     * First online step for the demo account. Its progress bar and stored credentials are read
     * when the task is constructed on the UI thread, so the fragment must be attached at that
     * moment.
     */
    public class getNCAllergyDemo extends AsyncTask<Void, Void, Void> {
        SoapPrimitive soapPrimitive;
        CustomProgressBar mProgressDialog = new CustomProgressBar(getActivity(), "");
        String Username = SharedPreferenceUtils.getInstance().getLoginUser(getActivity());
        String Mypass = SharedPreferenceUtils.getInstance().getPassword(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(getActivity());
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The orientation lock is released here, before any follow-up task, which takes its
            // own lock in onPreExecute.
            Constant.unlockScreenOrientation(getActivity());
            // The comparison ignores case, so "true", "True" or "TRUE" all lead on to
            // getNCAllergyActive. A non-null reply with any other text matches neither branch, so
            // only the progress bar is dismissed and no adapter is attached.
            if (soapPrimitive != null && soapPrimitive.toString().toLowerCase().equalsIgnoreCase("true")) {
                new getNCAllergyActive().execute();
            } else if (soapPrimitive == null) {
                Toast.makeText(getActivity(), getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                GetAllergyData();
            }
            mProgressDialog.dismiss();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread, with Constant.ConnectTimeout passed as the transport
            // timeout.
            HttpTransportSE httpTransport = new HttpTransportSE(ServiceGenerator.getNCAllergyDemo, Constant.ConnectTimeout);
            httpTransport.debug = true;
            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildgetNCAllergyDemo(Username, Mypass,PatientId);
            String SOAPACTION = ServiceGenerator.NAMESPACE + "/" + "getNCAllergyDemo";
            try {
                httpTransport.call(SOAPACTION, envelope);
                // Only IOException and XmlPullParserException are caught. After either,
                // soapPrimitive stays null and onPostExecute shows the local list instead.
                soapPrimitive = (SoapPrimitive) envelope.getResponse();

            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();

            }
            return null;
        }
    }

    /**
     * Same flow as getNCAllergyDemo, but against the production endpoint and its SOAP action. Both
     * chain into getNCAllergyActive on a true reply.
     */
    public class getNCAllergyProduction extends AsyncTask<Void, Void, Void> {
        SoapPrimitive soapPrimitive;
        CustomProgressBar mProgressDialog = new CustomProgressBar(getActivity(), "");
        String Username = SharedPreferenceUtils.getInstance().getLoginUser(getActivity());
        String Mypass = SharedPreferenceUtils.getInstance().getPassword(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(getActivity());
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Constant.unlockScreenOrientation(getActivity());
            if (soapPrimitive != null && soapPrimitive.toString().toLowerCase().equalsIgnoreCase("true")) {
                new getNCAllergyActive().execute();
            } else if (soapPrimitive == null) {
                Toast.makeText(getActivity(), getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                GetAllergyData();
            }
            mProgressDialog.dismiss();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpTransportSE httpTransport = new HttpTransportSE(ServiceGenerator.getNCAllergyProduction, Constant.ConnectTimeout);
            httpTransport.debug = true;
            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildgetNCAllergyProduction(Username, Mypass,PatientId);
            String SOAPACTION = ServiceGenerator.NAMESPACE + "/" + "getNCAllergyProduction";
            try {
                httpTransport.call(SOAPACTION, envelope);
                soapPrimitive = (SoapPrimitive) envelope.getResponse();

            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();

            }
            return null;
        }
    }


    /**
     * Downloads the patient's active allergies and always ends by attaching a new adapter, whether
     * the rows came from the server or from the local fallback.
     */
    public class getNCAllergyActive extends AsyncTask<Void, Void, Void> {
        SoapObject soapObject;
        CustomProgressBar mProgressDialog = new CustomProgressBar(getActivity(), "");
        String Username = SharedPreferenceUtils.getInstance().getLoginUser(getActivity());
        String Mypass = SharedPreferenceUtils.getInstance().getPassword(getActivity());

        /**
         * Clears the shared list at construction, which happens on the UI thread inside the
         * previous task's onPostExecute, before the request is sent.
         */
        public getNCAllergyActive() {
            detailAllergyModels.clear();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            Constant.lockScreenOrientation(getActivity());
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (soapObject != null) {
                // The reply is a dataset: a diffgram element whose NewDataSet child holds one
                // SoapObject per allergy row. An empty diffgram leaves the list empty, so an empty
                // adapter is shown.
                SoapObject diffgram = (SoapObject) soapObject.getProperty("diffgram");
                if (diffgram.getPropertyCount() > 0) {
                    // This local soapObject shadows the field and refers to NewDataSet.
                    SoapObject soapObject = (SoapObject) diffgram.getProperty("NewDataSet");
                    for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                        SoapObject diffgramSchedule = (SoapObject) soapObject.getProperty(i);
                        DetailAllergyModel detailAllergyModel = new DetailAllergyModel();
                        // Only AllergyID and AllergyName are copied, each only when present. A row
                        // lacking both still adds a model with those values unset, and PatID is
                        // never set on these models.
                        if (diffgramSchedule.hasProperty("AllergyID")) {
                            detailAllergyModel.setAllergyID(diffgramSchedule.getPropertyAsString("AllergyID"));

                        }
                        if (diffgramSchedule.hasProperty("AllergyName")) {
                            detailAllergyModel.setAllergyName(diffgramSchedule.getPropertyAsString("AllergyName"));

                        }


                        detailAllergyModels.add(detailAllergyModel);
                    }
                }
            } else {
                Toast.makeText(getActivity(), getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
                // Fallback after a failed call: set_data_allergy refills the list from local
                // records, and the adapter code below then shows them.
                set_data_allergy();
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            mAllergyRecycle.setLayoutManager(linearLayoutManager);
            detailAllergyAdapter = new DetailAllergyAdapter(detailAllergyModels, getActivity(),true);
            mAllergyRecycle.setAdapter(detailAllergyAdapter);
            detailAllergyAdapter.notifyDataSetChanged();

            mProgressDialog.dismiss();
            // Unlocked last, after the adapter is in place, matching the lock taken in
            // onPreExecute.
            Constant.unlockScreenOrientation(getActivity());
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpTransportSE httpTransport = new HttpTransportSE(ServiceGenerator.getNCAllergyActive, Constant.ConnectTimeout);
            httpTransport.debug = true;
            SoapSerializationEnvelope envelope = SOAPRequest.getInstance().buildgetNCAllergyActive(Username, Mypass,PatientId);
            String SOAPACTION = ServiceGenerator.NAMESPACE + "/" + "getNCAllergyActive";
            try {
                httpTransport.call(SOAPACTION, envelope);
                // Cast to SoapObject because this operation returns a structured dataset, unlike
                // the two earlier calls, which return a SoapPrimitive. If either caught exception
                // occurs, soapObject stays null and the local fallback runs.
                soapObject = (SoapObject) envelope.getResponse();

            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();

            }
            return null;
        }
    }




}
