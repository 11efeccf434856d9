/*
 * Handles the result of the user's queue lookup on the main thread. On any message it dismisses
 * the fragment's loading dialog, binds the counter, current-number and queue-number lists to a
 * MyQueueAdapter, adds a header row once, stamps the query time, and installs a
 * QueueItemClickListener that reads the queue numbers back through this handler. The lists are
 * held by reference, so the worker must finish filling them before it sends the message.
 */
package app.clinic2;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import java.util.ArrayList;

import tw.gov.jaltaza.onlineregapp.R;

import app.adapter.MyQueueAdapter;

public final class ProgressResultHandler extends Handler {

    public final MedicalProgressFragment fragment;
    public final ArrayList<String> counters;
    public final ArrayList<String> currentNos;
    public final ArrayList<String> myNumbers;

    public ProgressResultHandler(MedicalProgressFragment fragment, ArrayList<String> counters, ArrayList<String> currentNos, ArrayList<String> myNumbers) {
        this.fragment = fragment;
        this.counters = counters;
        this.currentNos = currentNos;
        this.myNumbers = myNumbers;
    }

    @Override
    public void handleMessage(Message message) {
        MedicalProgressFragment fragment = this.fragment;

        // 取消讀取訊息
        fragment.myLoadingDialog.dismiss();

        // 建立 arrayList 型態 adapter
        MyQueueAdapter myQueueAdapter = new MyQueueAdapter(fragment.requireContext(), counters, currentNos, myNumbers);
        //將此 adapter 填入 listview
        fragment.resultListView.setAdapter(myQueueAdapter);
        // The header is added only when none exists, so reloads with the update button don't stack
        // headers. It is not selectable and moves every data row down by one position.
        if (fragment.resultListView.getHeaderViewsCount() == 0) {
            //ListView加入標題區
            ViewGroup headViews = (ViewGroup) fragment.getLayoutInflater().inflate(R.layout.layout_list_view_row_items_head_medical_progress_my, fragment.resultListView, false);
            fragment.resultListView.addHeaderView(headViews, null, false);
        }

        //資料日期更新
        fragment.timeLabel.setText("查詢時間 : " + MedicalProgressFragment.formatNow(fragment));

        fragment.resultListView.setOnItemClickListener(
                new QueueItemClickListener(this)
        );
    }
}
