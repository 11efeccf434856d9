/*
 * Shows the surgery progress list for one patient. onCreateView reads idNo and idType from the
 * arguments. With no idType it opens the family picker, writes the picker's result back into the
 * arguments, and then detaches and re-attaches the fragment so that onCreateView runs again.
 * idType "1" starts HhisnumFetchThread with a ResultDialogHandler. idType "2" calls
 * loadSurgeryProgress, which posts a request on a background thread, fills three parallel lists
 * and then wakes a main-thread Handler that shows either the list or a dialog leading back.
 */
package app.clinic2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapter.ClinicProgressAdapter;
import app.api.ApiClient;
import app.clinic.FamilyPrefs;
import app.dialog.FamilyFragment;
import app.net.HttpPoster;
import app.net.JsonBuilder;
import app.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.gov.jaltaza.onlineregapp.R;

public class SurgeryProgressFragment extends Fragment {
    public ListView listView;
    public ProgressDialog loadingDialog;
    public String idNumber = "";
    public String idType = "";
    public String patientName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_surgery_progress_query_finish, container, false);


        // The empty defaults turn missing keys into the family-picker path below.
        idNumber = this.getArguments().getString("idNo", "");
        idType = this.getArguments().getString("idType", "");
        ((TextView) view.findViewById(R.id.txvHeaderTitle)).setText(R.string.surgeryProgress);

        Button btnBack = view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(backClickListener);

        listView =  view.findViewById(R.id.listView);

        // Opened from the progress menu no patient is given yet: the family member to query is
        // picked first (FamilyFragment), and onActivityResult builds this screen again for them.
        if (idType.isEmpty()) {
            FamilyFragment familyDialog = new FamilyFragment();
            Bundle familyArgs = new Bundle();
            // -1 is also the value that onActivityResult treats as no selection.
            familyArgs.putInt("pos", -1);
            familyDialog.setArguments(familyArgs);
            // FAMILY_REQUEST tags the picker's result so that onActivityResult below can recognize
            // it.
            familyDialog.setTargetFragment(this, FAMILY_REQUEST);
            familyDialog.show(getParentFragmentManager(), "FamilyDialogFragment");
        }

        // An empty idType matches no case, so nothing loads until a member is picked; any value
        // other than "1" or "2" likewise loads nothing.
        switch (idType) {
            case "1":

                loadingDialog = ProgressDialog.show(this.requireContext(), "", this.getString(R.string.loading), true);

                final ApiClient api = new ApiClient();

                // One-element arrays let the worker thread and the handler share writable values
                // through final references.
                final String[] isSuccess = {""};
                final String[] message = {""};

                final Handler loadingDialogHandler = new Handler(new ResultDialogHandler(this, isSuccess, message));

                // The thread gets the same arrays the handler reads, and it reports back through
                // loadingDialogHandler.
                new HhisnumFetchThread(this, api, isSuccess, message, loadingDialogHandler).start();
                break;
            case "2":
                loadSurgeryProgress();
                break;
        }

        return view;
    }

    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnBack) {
                SurgeryProgressFragment.this.getActivity().onBackPressed();
            }
        }
    };

    public static final int FAMILY_REQUEST = 100;

    /** The member picked in FamilyFragment ("key" of the family store) becomes the patient queried. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is used only with the matching request code, RESULT_OK and a member position
        // of 0 or more.
        if (requestCode == FAMILY_REQUEST && resultCode == Activity.RESULT_OK && data.getIntExtra("pos", -1) >= 0) {
            FamilyPrefs family = new FamilyPrefs(getActivity());
            // Loads the chosen member by key, so its idNo and idType fill the fields read next.
            family.loadFamily(data.getStringExtra("key"));
            getArguments().putString("idNo", family.idNo);
            getArguments().putString("idType", family.idType);
            // Detaching and then attaching, each committed at once, destroys and rebuilds the
            // view, so onCreateView reads the new arguments and loads that member.
            getParentFragmentManager().beginTransaction().detach(this).commitNow();
            getParentFragmentManager().beginTransaction().attach(this).commitNow();
        }
    }

    public final void loadSurgeryProgress() {
        this.loadingDialog = ProgressDialog.show(this.requireContext(), "", this.getString(R.string.loading), true);

        final ApiClient api = new ApiClient();

        final ArrayList<String> opRoomName = new ArrayList<>();

        final ArrayList<String> ptName = new ArrayList<>();
        final ArrayList<String> ptStatus = new ArrayList<>();
        final String[] isSuccess = {""};
        final String[] message = {""};

        // The Handler is created on the calling main thread, so handleMessage runs there and may
        // update views.
        final Handler loadingDialogHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                SurgeryProgressFragment.this.loadingDialog.dismiss();
                // Only "Y" counts as success; any other value, including the "" set on a parse
                // failure, shows message[0] instead.
                if (isSuccess[0].equals("Y")) {

                    // Success with no rows still shows 查無資料 (no data) rather than an empty list.
                    if (opRoomName.size() > 0 && ptName.size() > 0 && ptStatus.size() > 0) {
                        // The adapter takes patient names first, then room names and statuses,
                        // which differs from the order in which they are filled.
                        ClinicProgressAdapter adapter = new ClinicProgressAdapter(SurgeryProgressFragment.this.requireContext(), ptName, opRoomName, ptStatus);

                        SurgeryProgressFragment.this.listView.setAdapter(adapter);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SurgeryProgressFragment.this.getActivity());

                        // The dialog cannot be cancelled and its confirm button goes back, so the
                        // screen closes after the notice.
                        builder.setMessage("查無資料")
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SurgeryProgressFragment.this.getActivity().onBackPressed();
                                    }
                                })
                                .setCancelable(false);

                        builder.create().show();
                    }
                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SurgeryProgressFragment.this.getActivity());

                    builder.setMessage(message[0])
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SurgeryProgressFragment.this.getActivity().onBackPressed();
                                }
                            })
                            .setCancelable(false);

                    builder.create().show();
                }
                return true;
            }
        });

        new Thread() {
            public void run() {
                String hospitalId = AppUtils.getHospitalId(SurgeryProgressFragment.this.requireContext());
                String apToken = AppUtils.getApToken(SurgeryProgressFragment.this.requireContext());
                // idNumber is sent as hhisnum; on the idType "2" path it is the idNo argument.
                String ptID = idNumber;

                String url = "https://www7.hospital.example:2443/APPService/Service/Surg/GetOprPtdynamic";

                JSONObject json = JsonBuilder.create(api);

                try {
                    json.put("hospitalID", hospitalId);
                    json.put("language", "zh-TW");
                    // userToken is sent empty, so only apToken carries a token.
                    json.put("userToken", "");
                    json.put("apToken", apToken);
                    json.put("hhisnum", ptID);
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }

                String response = HttpPoster.post(SurgeryProgressFragment.this.requireContext(), SurgeryProgressFragment.this.requireContext(), url, json);

                try {
                    JSONObject jObject = new JSONObject(response);

                    // Both keys are required; a missing one raises JSONException, and then the
                    // network notice is shown.
                    isSuccess[0] = jObject.getString("isSuccess");
                    message[0] = jObject.getString("message");

                    // isSuccess is already "Y" while the rows are read, but a bad row makes the
                    // catch reset it to "", so partly filled lists are never shown.
                    if (isSuccess[0].equals("Y")) {
                        JSONArray jArray = jObject.getJSONArray("resultList");

                        // Each entry adds one value to all three lists, which keeps them the same
                        // length and aligned by index.
                        for (int i = 0; i < jArray.length(); i++) {
                            String opRoomName1 = jArray.getJSONObject(i).getString("opRoomName");
                            String ptName1 = jArray.getJSONObject(i).getString("ptname");
                            String ptStatus1 = jArray.getJSONObject(i).getString("ptstatus");

                            opRoomName.add(opRoomName1);
                            ptName.add(ptName1);
                            ptStatus.add(ptStatus1);
                        }
                    }

                    // Sent only after every list is filled, so the handler reads complete data. On
                    // JSONException the message is sent below with the network notice instead.
                    loadingDialogHandler.sendEmptyMessage(0);
                }
                catch (JSONException ex) {
                    ex.toString();
                    isSuccess[0] = "";
                    // Clearing isSuccess sends the handler to its failure dialog, which then shows
                    // this connection-error text.
                    message[0] = "網路連線異常，請稍後再試";
                    loadingDialogHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }
}
