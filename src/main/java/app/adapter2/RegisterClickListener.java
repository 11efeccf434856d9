package app.adapter2;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Date;
import java.util.List;

import app.clinic.ListItem;
import app.clinic2.ReservationFragment;
import app.util.AppUtils;

import tw.gov.jaltaza.onlineregapp.R;

/**
 * Handles a tap on a clinic row. If the adapter's time window allows it, this opens the
 * reservation screen for that row; otherwise the tap goes to the adapter's default listener.
 */
final public class RegisterClickListener implements View.OnClickListener {

    public final ClinicAdapter adapter;
    public final int position;

    public RegisterClickListener(ClinicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ClinicAdapter adapter = this.adapter;

        String curtime = adapter.timeText;
        String stime = adapter.startTime;
        String etime = adapter.endTime;
        List<ListItem> items = adapter.items;
        int position = this.position;

        // Registering stays enabled when both times are "0000" or the times cannot be parsed
        boolean inWindow = true;
        try {
            // The window check is skipped only when both start and end are "0000". If either
            // differs, all three times are parsed. The bounds are inclusive: with start 0800 and
            // end 1130, a time of 1130 still registers.
            if (!"0000".equalsIgnoreCase(stime) || !"0000".equalsIgnoreCase(etime)) {
                Date windowStart = AppUtils.parseDate(stime, "HHmm");
                Date windowEnd = AppUtils.parseDate(etime, "HHmm");
                Date currentDate = AppUtils.parseDate(curtime, "HHmm");
                inWindow = !currentDate.before(windowStart) && !currentDate.after(windowEnd);
            }
        } catch (Exception ignored) {}

        if (inWindow) {
            // The order of regData fields matters to the reader of "regData". All values are
            // joined by plain commas, as ReservationFragment splits them.
            // The department name appears at indexes 4, 6 and 14, untrimmed. A comma inside any value
            // shifts every later field.
            String visitDay = items.get(position).dateStr.trim(); //日期
            String sectionId = items.get(position).section.trim(); //科別代碼
            String visitRoom = items.get(position).room.trim(); //診間
            String visitPeriod = items.get(position).ampm.trim(); //時段
            String sectionTitle = this.adapter.childItem.title;     //科別名稱
            String visitDoctor = items.get(position).doctorName.trim(); //醫生名稱
            String clinicTitle = sectionTitle;                           //科別名稱
            String substituteDoctor = items.get(position).altDoctorName.trim(); //代診醫生
            String visitRoomCode = items.get(position).roomCode.trim(); //診間代碼
            String registeredCount = items.get(position).collect.trim(); //已掛人數
            String visitPlace = items.get(position).sectionAddress.trim(); //看診地點
            String confirmText = items.get(position).confirmMessage.trim(); //掛號提示
            String clinicCategory = items.get(position).content.trim(); //門診類別
            String doctorNameCopy = items.get(position).doctorName.trim(); //doctor name
            String sectionTitleCopy = this.adapter.childItem.title;     //科別名稱
            String regData = visitDay+","+sectionId+","+visitRoom+","+visitPeriod+","+sectionTitle+","+visitDoctor+","+clinicTitle
                    +","+substituteDoctor+","+visitRoomCode+","+registeredCount+","+visitPlace+","+confirmText+","+clinicCategory+","+doctorNameCopy+","+sectionTitleCopy;

            Bundle bundle = new Bundle();
            bundle.putString("regData", regData);
            Fragment fragment = new ReservationFragment(adapter.department);
            fragment.setArguments(bundle);
            // The view's context must be an AppCompatActivity. A row hosted anywhere else throws
            // ClassCastException here.
            FragmentManager manager = ((AppCompatActivity) v.getContext()).getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
            transaction.addToBackStack("register");
            transaction.replace(R.id.frameLayoutMain, fragment, null);
            transaction.commit();
        } else {
            // Outside the window, the tap is handled exactly as rows without registration are.
            adapter.defaultListener.onClick(v);
        }
    }
}
