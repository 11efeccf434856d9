/*
 * Lists the registrations stored in RegistrationPrefs, newest visit date first, and switches
 * between a view mode and an edit mode. Both modes read every stored entry and sort the entries
 * with DateEntryComparator. They load each key back into one RegistrationPrefs instance and copy
 * its fields into parallel lists, one element per key, which feed the adapter. View mode uses
 * RegisterHistoryAdapter plus a row click listener, while edit mode uses
 * RegisterSearchListAdapter, which also receives the stored keys. The parity of editToggleCount
 * decides which mode is showing.
 */
package app.clinic2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapter.RegisterHistoryAdapter;
import app.adapter.RegisterSearchListAdapter;
import app.clinic.RegistrationPrefs;
import androidx.core.content.ContextCompat;
import tw.gov.jaltaza.onlineregapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class HistoryFragment extends Fragment {

    /** * 登錄歷史之列表。 */
    public ListView historyList;
    /** * 編輯按鍵。 */
    public ImageButton editButton;
    /** * 編輯模式之記錄旗標(使用計數值)。 */
    public int editToggleCount = 0;

    /** * 類別常數旗標，值為0。 */
    public final static int flag = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_history, container, false);
        // Resetting here makes a recreated view start in view mode, so the count's parity matches
        // the list it shows.
        editToggleCount = 0;
        ((TextView)view.findViewById(R.id.txvHeaderTitle)).setText(R.string.registerHistory);

        // 編輯按鍵
        editButton = view.findViewById(R.id.imgBtnEdit);
        editButton.setOnClickListener(editClickListener);
        // The back button shares the edit button's listener, which branches on the view ID.
        view.findViewById(R.id.btnBack).setOnClickListener(editClickListener);
        // historyList must be assigned before loadHistory, which sets its adapter.
        historyList = view.findViewById(R.id.listView);
        loadHistory();
        return view;
    }

    /**
     * 產生登錄清單顯示內容。
     */
    public final void loadHistory() {
        RegisterHistoryAdapter adapter;
        ArrayList<String> hidNoList = new ArrayList<String>();
        ArrayList<String> patientNameList = new ArrayList<String>();
        ArrayList<String> hospitalNameList = new ArrayList<String>();
        ArrayList<String> csdate = new ArrayList<String>();
        ArrayList<String> clinic = new ArrayList<String>();
        // clinicType is filled for each key but goes only to the click listener, not to the
        // adapter.
        ArrayList clinicType = new ArrayList<>();
        ArrayList sugTimeList = new ArrayList<>();
        ArrayList<String> drName = new ArrayList<String>();
        ArrayList<String> roomNumberList = new ArrayList<String>();
        ArrayList<String> seqNumberList = new ArrayList<String>();

        RegistrationPrefs registrationPrefs = new RegistrationPrefs(getActivity());
        final Map<String, ?> storedEntries = registrationPrefs.getPrefs().getAll();
        // With no stored entries, neither an adapter nor a click listener is set.
        if(storedEntries.size() > 0) {
            // The entry set is copied into a list so it can be sorted; entries whose date cannot
            // be read sort to the end.
            ArrayList<Map.Entry<String, ?>> list = new ArrayList<>(storedEntries.entrySet());
            Collections.sort(list, new DateEntryComparator());
            ArrayList<String> keys = new ArrayList<String>();
            for (Map.Entry<?, ?> each : list) {
                keys.add((String) each.getKey());
            }
            for (String key : keys) {
                // loadRegistration overwrites the instance's fields for this key, so every field
                // is read before the next key loads; this keeps all lists the same length and in
                // the same order.
                registrationPrefs.loadRegistration(key);
                hidNoList.add(registrationPrefs.hidNo); //病歷號
                patientNameList.add(registrationPrefs.patientName);// 看診人姓名
                hospitalNameList.add(registrationPrefs.hospitalName); // 院區
                csdate.add(registrationPrefs.date); // 看診日期
                clinicType.add(registrationPrefs.clinicTypeId);
                clinic.add(registrationPrefs.clinicType); // 科別
                drName.add(registrationPrefs.docName); // 醫生
                sugTimeList.add(registrationPrefs.sugTime);
                roomNumberList.add(registrationPrefs.roomNumber); // 診間號碼
                seqNumberList.add(registrationPrefs.seqNumber); // 診號
            }

            adapter = new RegisterHistoryAdapter(requireContext(), patientNameList, hospitalNameList, csdate, roomNumberList, clinic, drName, seqNumberList, hidNoList);
            historyList.setAdapter(adapter);
            // The click listener looks up csdate, clinicType, roomNumberList and seqNumberList by row
            // position, so these lists must keep the sorted order.
            historyList.setOnItemClickListener(new ExamItemClickListener(this, csdate, clinicType, roomNumberList, seqNumberList));
        }
    }

    /**
     * 返回及編輯按鍵之點擊事件。
     */
    public final View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 返回
                case R.id.btnBack:
                    getActivity().onBackPressed();
                    break;
                // 編輯
                case R.id.imgBtnEdit:
                    // 依據點擊次數判斷模式以切換編輯旗標的圖文。
                    editToggleCount++;
                    // For example, the first tap makes the count 1 (odd) and enters edit mode with
                    // the save icon; the second tap makes it 2 (even), reloads view mode and
                    // restores the edit icon.
                    if (editToggleCount % 2 == 0) {
                        // loadHistory rebuilds the view adapter and a new click listener from the
                        // store as it stands now.
                        loadHistory();
                        editButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.edit_with_text));
                    } else {
                        ArrayList<String> hidNoList = new ArrayList<>();
                        ArrayList<String> patientNameList = new ArrayList<>();
                        ArrayList<String> hospitalNameList = new ArrayList<>();
                        ArrayList<String> csdate = new ArrayList<>();
                        ArrayList<String> clinic = new ArrayList<>();
                        ArrayList sugTimeList = new ArrayList<>();
                        ArrayList<String> drName = new ArrayList<>();
                        ArrayList<String> roomNumberList = new ArrayList<>();
                        ArrayList<String> seqNumberList = new ArrayList<>();
                        // Filled in the same sorted order as the other lists, so row i of every
                        // list belongs to registrationKeys.get(i).
                        ArrayList<String> registrationKeys = new ArrayList<>();

                        RegistrationPrefs registrationPrefs = new RegistrationPrefs(getActivity());
                        final Map<String, ?> storedEntries = registrationPrefs.getPrefs().getAll();
                        if(storedEntries.size() > 0) {
                            ArrayList<Map.Entry<String, ?>> list = new ArrayList<>(storedEntries.entrySet());
                            Collections.sort(list, new DateEntryComparator());
                            for (Map.Entry<?, ?> each : list) {
                                registrationKeys.add((String)each.getKey());
                            }
                            for (String key : registrationKeys) {
                                registrationPrefs.loadRegistration(key);
                                registrationPrefs.getPrefs().getString(key, "");
                                hidNoList.add(registrationPrefs.hidNo); //病歷號
                                patientNameList.add(registrationPrefs.patientName);// 看診人姓名
                                hospitalNameList.add(registrationPrefs.hospitalName); // 院區
                                csdate.add(registrationPrefs.date); // 看診日期
                                clinic.add(registrationPrefs.clinicType); // 科別
                                drName.add(registrationPrefs.docName); // 醫生
                                sugTimeList.add(registrationPrefs.sugTime);
                                roomNumberList.add(registrationPrefs.roomNumber); // 診間號碼
                                seqNumberList.add(registrationPrefs.seqNumber); // 診號
                            }
                            RegisterSearchListAdapter adapter = new RegisterSearchListAdapter(requireActivity(), registrationKeys, patientNameList, hospitalNameList, csdate, roomNumberList, clinic, drName, seqNumberList, hidNoList);
                            historyList.setAdapter(adapter);
                        }
                        // The save icon is shown even when the store is empty and no adapter was
                        // set.
                        editButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.save_with_text));
                    }
                    break;
            }
        }
    };
}
