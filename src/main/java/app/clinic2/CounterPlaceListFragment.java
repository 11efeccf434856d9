/*
 * Shows counter places loaded in the background. loadData() shows a progress dialog, then gives
 * CounterPlaceLoader and CounterPlaceHandler the same id and name lists and the same error slot.
 * Those shared objects are how the results reach the handler.
 */
package app.clinic2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.api.ApiClient;
import tw.gov.jaltaza.onlineregapp.R;

import java.util.ArrayList;

/**
 * 櫃台清單Fragment。連線取得清單並組合至列表顯示。
 */
public class CounterPlaceListFragment extends BaseListFragment {
    /**
     * 無項目時顯示之畫面。
     */
    public View emptyView;

    /**
     * 類別常數旗標，值為0。
     */
    public final static int flag = 0;

    /**
     * emptyView is looked up in the view built by BaseListFragment.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findViewById returns null when the view built by the base class has no
        // android.R.id.empty view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        emptyView = view.findViewById(android.R.id.empty);
        return view;
    }

    @Override
    public final void loadData() {
        // Indeterminate dialog that cannot be cancelled. Another call shows a new one and
        // overwrites the field.
        progressDialog = ProgressDialog.show(requireContext(), "", getString(R.string.loading), true);

        // A new client is made for each load and handed to the loader.
        final ApiClient apiClient = new ApiClient();
        // 接收回應內容
        final String[] responseJson = {""};
        // 儲存後續提取結果
        final String[] errMsg = {""};
        // The loader thread and the handler share these lists and the one-element arrays. This
        // lets the thread pass its results to the handler.
        final ArrayList<String> aPlaceId = new ArrayList<>();
        final ArrayList<String> aPlaceName = new ArrayList<>();
        // 執行緒完成後處理結果
        final CounterPlaceHandler handler = new CounterPlaceHandler(this, aPlaceName, errMsg, aPlaceId);
        // 啟動載入執行緒
        new CounterPlaceLoader(this, responseJson, apiClient, errMsg, handler, aPlaceId, aPlaceName).start();
    }
}
