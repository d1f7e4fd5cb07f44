/*
 * Loads a patient's lab test orders from a SOAP service and lists them with LabResultAdapter.
 * onCreateView reads "AppId" and "PatientId" from the fragment arguments and, when a connection is
 * available, starts GetLabTestOrders; otherwise it only shows a toast and the list stays empty.
 * The task makes the SOAP call off the UI thread and keeps the raw response in its soapObject
 * field. Back on the UI thread, it turns the rows under diffgram and NewDataSet into
 * LabResultModel objects, then attaches the adapter. A progress dialog and a locked screen
 * orientation last for the whole request.
 */
package com.AllaNor.MDConnectLib.fragment;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaNor.MDConnectLib.R;
import com.AllaNor.MDConnectLib.activity.LabResultActivity;
import com.AllaNor.MDConnectLib.adapter.LabResultAdapter;
import com.AllaNor.MDConnectLib.api.SOAPRequest;
import com.AllaNor.MDConnectLib.api.ServiceGenerator;
import com.AllaNor.MDConnectLib.model.LabResultModel;
import com.AllaNor.MDConnectLib.utils.Constant;
import com.AllaNor.MDConnectLib.utils.CustomProgressBar;
import com.AllaNor.MDConnectLib.utils.NetworkUtils;
import com.AllaNor.MDConnectLib.utils.SharedPreferenceUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class TestOrderFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    RecyclerView mTestOrderRecycle;

    /**
     * The fragment and its task share this list; each new task clears it in its constructor, so a
     * reload starts from an empty list.
     */
    ArrayList<LabResultModel> labresultModels=new ArrayList<>();

    String AppId="";
    String PatientId="";

    public TestOrderFragment() {
        // Required empty public constructor
    }

    public static TestOrderFragment newInstance(String param1, String param2) {
        TestOrderFragment fragment = new TestOrderFragment();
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
        View view= inflater.inflate(R.layout.fragment_test_order, container, false);

        mTestOrderRecycle=(RecyclerView)view.findViewById(R.id.rcy_testorder);



        // newInstance stores only param1 and param2, so whoever creates this fragment must put
        // "AppId" and "PatientId" into its arguments, and getArguments() must be non-null here.
        Bundle intent_value = getArguments();
        AppId =intent_value.getString("AppId");
        PatientId=intent_value.getString("PatientId");

        // A status of -1 is treated as no connection, and in that case no request is made.
        if (NetworkUtils.getConnectivityStatus(getActivity()) == -1) {
            Toast.makeText(getActivity(), getString(R.string.pleaseTurnOnInternet), Toast.LENGTH_LONG).show();
        } else {
            new GetLabTestOrders().execute();
        }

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
     * Field initialisers run when the task is built on the UI thread, so the credentials and
     * progress dialog are taken from the attached activity before any background work starts.
     */
    public class GetLabTestOrders extends AsyncTask<Void, Void, Void> {
        SoapObject soapObject;
        String UserName = SharedPreferenceUtils.getInstance().getLoginUser(getActivity());
        String Password = SharedPreferenceUtils.getInstance().getPassword(getActivity());
        CustomProgressBar mProgressDialog = new CustomProgressBar(getActivity(), "");

        public GetLabTestOrders() {
            labresultModels.clear();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            // Orientation is locked for the duration of the request; onPostExecute dismisses the
            // dialog and unlocks the orientation, which pairs each show and lock with its undo.
            Constant.lockScreenOrientation(getActivity());
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            Constant.unlockScreenOrientation(getActivity());
               // soapObject is null when the call failed, and then the user is told the load failed.
               if (soapObject !=null){
                   // The response has a DataSet layout: the diffgram holds NewDataSet, whose
                   // children are the data rows.
                   SoapObject soapDiffGram = (SoapObject) soapObject.getProperty("diffgram");
                   try {
                       int intSize = soapDiffGram.getPropertyCount();
                       // An empty diffgram skips parsing and leaves the RecyclerView without an
                       // adapter.
                       if (intSize > 0) {
                           // DataTable
                           SoapObject soapDataTable = (SoapObject) soapDiffGram.getProperty("NewDataSet");

                           for (int i = 0; i < soapDataTable.getPropertyCount(); i++) {

                               LabResultModel model = new LabResultModel();
                               SoapObject soapDataRow = (SoapObject) soapDataTable.getProperty(i);

                               // Each pass reads the columns by name, so their order in the row
                               // does not matter; a row with no columns still adds a model whose
                               // fields are all unset.
                               for (int j = 0; j < soapDataRow.getPropertyCount(); j++) {

                                   // ksoap2 renders an empty element as "anyType{}"; it and a
                                   // missing column give an empty string.
                                   model.setTestOrder(LabResultActivity.getValue(soapDataRow, "TestOrder"));
                                   model.setTestDate(LabResultActivity.getValue(soapDataRow, "TestDate"));
                                   model.setAppID(LabResultActivity.getValue(soapDataRow, "AppID"));
                                   model.setStatus1(LabResultActivity.getValue(soapDataRow, "status1"));
                                   model.setTestID(LabResultActivity.getValue(soapDataRow, "TestID"));
                                   model.setPatID(LabResultActivity.getValue(soapDataRow, "PatID"));
                                   model.setICDCodes(LabResultActivity.getValue(soapDataRow, "ICDCodes"));
                                   model.setIndication(LabResultActivity.getValue(soapDataRow, "Indication"));
                                   model.setOrderText(LabResultActivity.getValue(soapDataRow, "OrderText"));
                                   model.setStatusAck(LabResultActivity.getValue(soapDataRow, "StatusAck"));
                                   model.setAppDate(LabResultActivity.getValue(soapDataRow, "AppDate"));
                                   model.setStatus(LabResultActivity.getValue(soapDataRow, "Status"));
                                   model.setLabInterfaceName(LabResultActivity.getValue(soapDataRow, "LabInterfaceName"));

                               }

                            // Each row is added once, after all its fields have been read.
                            labresultModels.add(model);
                           }


                           // Adapter
                           RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                           // The layout manager and adapter are set only after parsing completes,
                           // so an empty or failed response leaves the list blank.
                           mTestOrderRecycle.setLayoutManager(mLayoutManager);
                           LabResultAdapter labResultAdapter = new LabResultAdapter(labresultModels, getActivity(),true);
                           mTestOrderRecycle.setAdapter(labResultAdapter);
                           labResultAdapter.notifyDataSetChanged();

                       }
                   } catch (RuntimeException e) {
                       // A non-object property ends parsing here. Rows already added stay in the
                       // list, but no adapter is set.
                       e.printStackTrace();
                   }
               } else if (getActivity() != null) {
                   Toast.makeText(getActivity(), "Unable to load test orders.", Toast.LENGTH_LONG).show();
               }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A new transport is built on every run, using the service URL from ServiceGenerator
            // and the shared connect timeout; debug mode makes ksoap2 keep request and response
            // dumps on the transport.
            final HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceGenerator.GetLabTestOrders, Constant.ConnectTimeout);
            androidHttpTransport.debug = true;
            // The credentials captured when the task was created go into the request along with
            // the appointment and patient ids.
            SoapSerializationEnvelope soapEnvelope = SOAPRequest.getInstance().buildGetLabTestOrders(UserName, Password,AppId,PatientId);
            try {
                // The first argument is the SOAP action for the GetLabTestOrders operation; on
                // IOException or XmlPullParserException the response cast is skipped and
                // soapObject is left unset.
                androidHttpTransport.call("http://tempuri.org/GetLabTestOrders", soapEnvelope);
                soapObject = (SoapObject) soapEnvelope.getResponse();
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }

            // The task has no result value; the response travels through the soapObject field,
            // which onPostExecute reads on the UI thread after this returns.
            return null;
        }
    }
}
