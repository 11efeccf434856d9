/*
 * Lists today's consultation progress for the patient named in the arguments. Both idType branches
 * create nine lists, show a loading dialog and start a loader thread. That thread fills the lists
 * and messages a Handler created here on the main thread, whose callback gets eight of those
 * lists. The static openRegisterDetail and showMessage take the fragment as owner, so callers
 * outside an instance can open a row's progress screen or show a notice.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.api.ApiClient;

import java.util.ArrayList;

import tw.gov.jaltaza.onlineregapp.R;

/**
 * Shows today's consultation progress. idType "2" uses TodayRegistrationLoader with
 * TodayRegistrationListHandler; any other value uses RegListParseThread with ListLoadedHandler.
 */
public class TodayProgressFragment extends Fragment {
    public ListView listView;
    public ProgressDialog loadingDialog;
    /**
     * These are filled from the arguments in onCreateView, and hidNo is also passed on by
     * openRegisterDetail.
     */
    public String hidNo = "", idType = "", dateOfBirth = "";
    public String patientName = "";
    public String replyNotice = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain txvHeaderTitle, btnBack and listView, because they are used
        // without null checks.
        View view = inflater.inflate(R.layout.fragment_family_query_register, container, false);

        patientName = this.getArguments().getString("patientName");
        hidNo = this.getArguments().getString("hidno");
        dateOfBirth = this.getArguments().getString("dateOfBirth");
        // idType must be present: a missing key gives null, and the equals call below then throws.
        idType = this.getArguments().getString("idType");

        TextView sTitle = view.findViewById(R.id.txvHeaderTitle);
        sTitle.setText("今日看診進度");
        Button btnBack = view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(backClickListener);
        listView = view.findViewById(R.id.listView);

        // Only "2" takes the first branch; every other value, empty included, takes the second.
        if (idType.equals("2")) {
            this.loadingDialog = ProgressDialog.show(this.requireContext(), "", this.getString(R.string.loading), true);
            final ApiClient api = new ApiClient();

            // The lists are new for each view, so a rebuilt view starts from empty rows.
            final ArrayList<String> todayHospitals = new ArrayList<>();
            final ArrayList<String> todayDates = new ArrayList<>();
            final ArrayList<String> todayTitles = new ArrayList<>();
            final ArrayList<String> todayVisitTimes = new ArrayList<>();
            final ArrayList<String> todayDoctors = new ArrayList<>();
            final ArrayList<String> todayRooms = new ArrayList<>();
            final ArrayList<String> todaySeqNos = new ArrayList<>();
            final ArrayList<String> todaySections = new ArrayList<>();
            final ArrayList<String> todayPlaces = new ArrayList<>();

            // Each loader and its handler take the shared lists in different argument orders, so
            // positions must be matched by name. todayVisitTimes is not passed to this handler.
            final Handler loadingDialogHandler = new Handler(new TodayRegistrationListHandler(this, todayHospitals, todayDates, todayTitles, todayDoctors, todaySections, todayRooms, todaySeqNos, todayPlaces));

            new TodayRegistrationLoader(this, api, loadingDialogHandler, todayHospitals, todayDates, todaySections, todayTitles, todayVisitTimes, todayDoctors, todayRooms, todaySeqNos, todayPlaces).start();
        }
        else {
            // Same setup as above; only the loader and handler classes differ.
            this.loadingDialog = ProgressDialog.show(this.requireContext(), "", this.getString(R.string.loading), true);
            final ApiClient api = new ApiClient();

            final ArrayList<String> todayHospitals = new ArrayList<>();
            final ArrayList<String> todayDates = new ArrayList<>();
            final ArrayList<String> todaySections = new ArrayList<>();
            final ArrayList<String> todayTitles = new ArrayList<>();
            final ArrayList<String> todayVisitTimes = new ArrayList<>();
            final ArrayList<String> todayDoctors = new ArrayList<>();
            final ArrayList<String> todayRooms = new ArrayList<>();
            final ArrayList<String> todaySeqNos = new ArrayList<>();
            final ArrayList<String> todayPlaces = new ArrayList<>();

            // 回應結果
            final Handler loadingDialogHandler = new Handler(new ListLoadedHandler(this, todayHospitals, todayDates, todayTitles, todayDoctors, todaySections, todayRooms, todaySeqNos, todayPlaces));

            // todayVisitTimes is filled by this thread but never given to ListLoadedHandler.
            new RegListParseThread(this, api, loadingDialogHandler, todayHospitals, todayDates, todaySections, todayTitles, todayVisitTimes, todayDoctors, todayRooms, todaySeqNos, todayPlaces).start();
        }

        return view;
    }

    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnBack) {
                TodayProgressFragment.this.getActivity().onBackPressed();
            }
        }
    };

    /**
     * Opens DeptRoomProgressFragment with the chosen row. Bundle keys are case-sensitive, as in
     * "ClinicTypeId" versus "hidno".
     */
    public static void openRegisterDetail(TodayProgressFragment owner, String patientName, String clinicTypeId, String roomNumber, String pseq, String place) {
        Bundle bundle = new Bundle();
        bundle.putString("patientName", patientName);
        bundle.putString("ClinicTypeId", clinicTypeId);
        bundle.putString("roomNumber", roomNumber);
        bundle.putString("pseq", pseq);
        bundle.putString("place", place);
        bundle.putString("hidno", owner.hidNo);//病歷號

        Fragment fragment = new DeptRoomProgressFragment();
        fragment.setArguments(bundle);

        // Uses the activity's support fragment manager, so the detail is added to frameLayoutMain
        // in the activity's layout.
        androidx.fragment.app.FragmentManager fragmentManager = owner.getActivity().getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction().addToBackStack("queryRegisterDetailFragment");
        // add rather than replace keeps this list under the detail, and the back-stack entry lets
        // back remove the detail and show the list again.
        transaction.add(R.id.frameLayoutMain, fragment, null);
        // commit is asynchronous, so the detail appears only after the current main-thread work
        // ends.
        transaction.commit();
    }


    /**
     * Shows the message in a dialog that can be closed only with the confirm button, whose
     * listener is DialogCancelListener.
     */
    public static void showMessage(TodayProgressFragment owner, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());

        builder.setMessage(message)
            .setPositiveButton(R.string.confirm, new DialogCancelListener())
            .setCancelable(false);

        builder.create().show();
    }
}
