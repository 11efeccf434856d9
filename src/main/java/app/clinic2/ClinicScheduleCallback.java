/*
 * Applies the result of a clinic schedule load on the main thread. It dismisses the progress
 * dialog and shows either the server's message or the no-clinic text. It then rebuilds the clinic
 * list from the item list held by ReservationHolder and the views and settings of its
 * ClinicListFragment host.
 */
package app.clinic2;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter2.ClinicAdapter;

import java.util.ArrayList;

import tw.gov.jaltaza.onlineregapp.R;

/**
 * A non-empty "msg" in the bundle clears both lists and shows that text. Otherwise the no-clinic
 * text is set.
 */
public final class ClinicScheduleCallback implements Handler.Callback {
    public final ProgressDialog progressDialog;
    public final ReservationHolder hostCallback;

    public ClinicScheduleCallback(final ProgressDialog progressDialog, final ReservationHolder hostCallback) {
        this.progressDialog = progressDialog;
        this.hostCallback = hostCallback;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The dialog is dismissed first, so it closes even when the rebuilding below fails.
        progressDialog.dismiss();
        // A missing key gives "", which is treated as having no message.
        String scheduleMessage = msg.getData().getString("msg", "");
        boolean hasMessage = !TextUtils.isEmpty(scheduleMessage);
        ArrayList items = hostCallback.items;
        ClinicListFragment fragment = hostCallback.host;
        // Both lists are cleared, so items is empty afterwards and the check below makes the
        // message view visible.
        if (hasMessage) {
            // 有訊息時清空清單並顯示訊息
            fragment.filteredItems.clear();
            items.clear();
            fragment.messageView.setText(scheduleMessage);
        } else {
            // Without a message the items are kept. The no-clinic text is set here but shows only
            // when items is already empty.
            fragment.messageView.setText(fragment.getString(R.string.noclinic));
        }
        try {
            // The message view is visible only when there are no items, whatever text it holds.
            if(items.size() == 0) {
                fragment.messageView.setVisibility(View.VISIBLE);
            } else{
                fragment.messageView.setVisibility(View.GONE);
            }
            // The adapter and layout manager are rebuilt for every message. Any exception is
            // swallowed, and the list keeps its previous state.
            fragment.clinicAdapter = new ClinicAdapter(fragment.getActivity(),
                    fragment.clinicId, fragment.systemTime, hostCallback.items,
                    fragment.childItem, fragment.morningStartDate, fragment.morningEndDate,
                    new ReservationClickListener(hostCallback), fragment.filterMode,
                    fragment.itemsByDate);
            LinearLayoutManager manager = new LinearLayoutManager(fragment.getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            // A new vertical LinearLayoutManager is set on every message, before the new adapter.
            fragment.clinicList.setLayoutManager(manager);
            fragment.clinicList.setAdapter(fragment.clinicAdapter);
        } catch ( Exception e ) {
            e.toString();
        }
        // Returning true keeps the Handler from calling its own handleMessage.
        return true;
    }
}
