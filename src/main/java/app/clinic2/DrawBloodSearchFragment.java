/*
 * Shows one booked blood-draw slot passed in through the fragment arguments and offers back and
 * cancel buttons. Cancel shows a progress dialog and creates two one-element String holders, one
 * for an error code and one for a message. It then starts a DrawBloodSearchCancelThread with this
 * fragment and those holders. The thread gets a Handler, built on the main thread, whose
 * CancelBloodResultHandler callback takes the same holders and this fragment.
 */
package app.clinic2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.api.ApiClient;
import tw.gov.jaltaza.onlineregapp.R;

public class DrawBloodSearchFragment extends BaseFragment {

    /**
     * 就醫病歷號。
     */
    public String sickNo = "";
    /**
     * 卡號。
     */
    public String cardNo = "";
    /**
     * 生日日期。
     */
    public String birthday = "";
    /**
     * 抽血日期名稱。
     */
    public String drawDateName = "";
    /**
     * 抽血時段名稱。
     */
    public String drawTimeName = "";
    /**
     * 抽血時段代碼。
     */
    public String drawTimeId = "";
    /**
     * 抽血日期代碼。
     */
    public String drawDateId = "";

    /** *  等待資訊視窗。 */
    public ProgressDialog progressDialog;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_draw_blood_search_info, container, false);
        ((TextView)view.findViewById(R.id.txvHeaderTitle)).setText(R.string.drawBloodSearchOrCancel);

        // 讀取傳入參數
        sickNo = getArguments().getString("sickNo");
        cardNo = getArguments().getString("cardNo");
        birthday = getArguments().getString("birthday");
        drawDateName = getArguments().getString("drawDateName");
        drawTimeName = getArguments().getString("drawTimeName");
        drawTimeId = getArguments().getString("drawTimeID");
        drawDateId = getArguments().getString("drawDateID");

        // 設定內容
        ((TextView)view.findViewById(R.id.txvDate)).setText(drawDateName);
        ((TextView)view.findViewById(R.id.txvTime)).setText(drawTimeName);

        // 監聽器
        ((Button) view.findViewById(R.id.btnBack)).setOnClickListener(clickListener);
        ((Button) view.findViewById(R.id.btnCancel)).setOnClickListener(clickListener);

        return view;
    }

    /**
     * 監聽器與事件處理。
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack: getActivity().onBackPressed(); break;      //回上頁
                case R.id.btnCancel:            //取消
                    // Kept in a field so the dialog stays reachable through this fragment after
                    // the click returns.
                    progressDialog = ProgressDialog.show(requireContext(), "", getString(R.string.loading), true);
                    // 產生查詢資訊據以建置網路連線
                    final ApiClient apiClient = new ApiClient();
                    // One-element holders that DrawBloodSearchCancelThread and CancelBloodResultHandler
                    // share, so error code and message can cross threads.
                    final String[] errMsg = {""};
                    final String[] errCode = {""};

                    // Created inside the click callback, so the Handler binds to the main thread's
                    // looper and its callback runs there.
                    Handler handler = new Handler(new CancelBloodResultHandler(DrawBloodSearchFragment.this, errCode, errMsg));

                    // The argument order differs: errMsg then errCode here, but errCode then
                    // errMsg for the handler's callback.
                    Thread thread = new DrawBloodSearchCancelThread(DrawBloodSearchFragment.this, apiClient, errMsg, errCode, handler);
                    thread.start();
                    break;
            }
        }
    };
}
