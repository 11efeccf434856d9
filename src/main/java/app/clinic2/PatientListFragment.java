/*
 * Fills both halves of a split list screen. `loadLeftContent` parses each saved family entry as a
 * JSON record and keeps those that match the current hospital. It shows their names and attaches a
 * click listener holding parallel lists of id number, name, id type and birthday.
 * `loadRightContent` shows a loading dialog and starts a thread that fetches medical places, with
 * a `MedicalPlaceListHandler` sharing the same place lists. `showSubItems` opens a progress page
 * for the person at a given position.
 */
package app.clinic2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.ColoredListAdapter;
import app.api.ApiClient;
import app.clinic.FamilyPrefs;
import app.security.PrefsStore;
import tw.gov.jaltaza.onlineregapp.R;
import app.util.AppUtils;

/**
 * 病人清單...
 *
 */
public class PatientListFragment extends SplitListFragment {
    public static final int initialPage = 0;

    @Override
    public final void loadLeftContent() {
        final ArrayList<String> storedValues = new ArrayList<>();
        final ArrayList<String> idNo = new ArrayList<>();
        final ArrayList<String> pNames = new ArrayList<>();
        final ArrayList<String> idType = new ArrayList<>();
        final ArrayList<String> birthday = new ArrayList<>();
        // The cast expects `FamilyPrefs` to hand back a `PrefsStore`; each stored value is read
        // below as one JSON record.
        final PrefsStore store = (PrefsStore) new FamilyPrefs(getActivity()).getPrefs();
        final Map<String,?> keys = store.getAll();

        String curName;
        String curIdType;
        String curIdNo;
        String curBirthday;
        String curHosp;

        // With no saved entries, no adapter or listener is set, so the left list is left as it
        // was.
        if (keys.size() > 0) {
            for (final Map.Entry<String, ?> entry : keys.entrySet()) {
                storedValues.add(entry.getValue().toString());
            }
            try {
                // One unreadable record throws out of the whole loop, so later records are
                // skipped, while those already added are still shown.
                for (final String b : storedValues) {
                    final JSONObject jbject = new JSONObject(b);
                    curName = jbject.getString("name");
                    curIdType = jbject.getString("idType");
                    curIdNo = jbject.getString("idNo");
                    curBirthday = jbject.getString("birthday");

                    // A record without a `hosp` key gets an empty hospital, and `isSameHospital`
                    // judges it from that and its id type.
                    if (jbject.has("hosp")) {
                        curHosp = jbject.getString("hosp");
                    } else {
                        curHosp = "";
                    }

                    // The four lists grow together only for matching records, which keeps index i
                    // pointing at the same person in each.
                    if (AppUtils.isSameHospital(getActivity(), curHosp, curIdType)) {
                        idNo.add(curIdNo);
                        pNames.add(curName);
                        idType.add(curIdType);
                        birthday.add(curBirthday);
                    }
                }
            } catch (JSONException e) {
                e.toString();
            }

            final ColoredListAdapter adapter = new ColoredListAdapter(requireContext(), pNames);

            leftList.setAdapter(adapter);
            leftList.setOnItemClickListener(new DepartmentItemClickListener(this, idNo, 
                    pNames, idType, birthday));
        }
    }

    @Override
    public final void loadRightContent() {
        progressDialog = ProgressDialog.show(requireContext(), "", getString(R.string.loading), true);
        /** 執行緒 */
        final Thread thread;
        /** API */
        final ApiClient hospitalApi = new ApiClient();
        // A one-slot array lets the worker thread hand back its reply string; it starts empty.
        final String[] result = {""};
        /** 醫療場所ID清單 */
        final ArrayList<String> placeIds = new ArrayList<>();
        /** 醫療場所名稱清單 */
        final ArrayList<String> placeList = new ArrayList<>();
        final SharedPreferences hospitalData = getActivity().getSharedPreferences("Hospitaldata",
                Context.MODE_PRIVATE);
        final String hospitalId = hospitalData.getString("HospitalID", "HOSPA");

        final MedicalPlaceListHandler handler = new MedicalPlaceListHandler(this, placeList, placeIds);

        // The thread and the handler receive the same two list objects, so what the thread fills
        // is what the handler displays.
        thread = new MedPlaceListThread(this, result, hospitalApi, placeIds, placeList, handler);
        thread.start();
    }
    /**
     * 點選follower....
     * @param pos Position
     * @param idNo ID No
     * @param idType ID Type
     */
    @Override
    public final void showSubItems(final int pos, final ArrayList idNo, final ArrayList idType) {
        // `pos` must be a valid index in both lists. The chosen person's id goes to the progress
        // page with an empty place id and `isUser` set to true.
        final String medIdNo = (String)idNo.get(pos);
        final String medIdType = (String)idType.get(pos);
        final Bundle bundleMed = new Bundle();
        bundleMed.putString("medPlaceId", "");
        bundleMed.putString("medPlaceName",
                getString(R.string.medProcess));
        bundleMed.putString("medIdNo", medIdNo);
        bundleMed.putString("medIdType", medIdType);
        bundleMed.putBoolean("isUser", true);
        final Fragment otherFragment = new MedicalProgressFragment();
        otherFragment.setArguments(bundleMed);
        final FragmentManager manager = getActivity().getSupportFragmentManager();
        // Added over `frameLayoutMain` under the back-stack name `fragmentOther`, so Back returns
        // to this list.
        final FragmentTransaction ft = manager.beginTransaction().addToBackStack("fragmentOther");
        // 把Fragment加入到Framelayout之後顯示
        ft.add(R.id.frameLayoutMain, otherFragment, null);
        ft.commit();
    }

    @Override
    public final void setupLists() {
        // Both tab buttons are shown, labelled family and place to match the left and right
        // contents.
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        leftButton.setText(R.string.family);
        rightButton.setText(R.string.place);
    }
}
