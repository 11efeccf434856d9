/*
 * Shows one health-education submenu. It reads the chosen title id and description from its
 * arguments and shows the description as a one-line header. Under a loading dialog, it starts an
 * `EduInfoLoader` thread with four empty lists. Three of those lists are shared with a
 * `SubMenuResultHandler`, which receives the loader's signal on the main thread. The back button
 * returns through the activity's back handling.
 */
package app.clinic2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.api.ApiClient;
import tw.gov.jaltaza.onlineregapp.R;

public class SubMenuContentFragment extends Fragment {

    public static final int defaultIndex = 0;
    public TextView headerTitle;
    public ListView listView;
    public ProgressDialog loadingDialog;
    public String titleId = "";
    public String headerDesc = "";

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_health_guide_sub_menu_content_file,
                container, false);

        // The fragment must be created with arguments, because `getArguments` is used without a
        // null check.
        titleId = getArguments().getString("titleId"); // 得到所點選的項目標題ID
        headerDesc = getArguments().getString("ttlDesc"); // 得到所點選的項目標題
        headerTitle = view.findViewById(R.id.txvHeaderTitle);
        headerTitle.setText(headerDesc); // View中顯示所點選標題項目
        headerTitle.setMaxLines(1);
        headerTitle.setEllipsize(TextUtils.TruncateAt.END); // 標題只顯示一行

        final Button backButton = view.findViewById(R.id.btnBack);
        backButton.setOnClickListener(backListener);

        listView = view.findViewById(R.id.listView);

        // 檔案名稱(List) 及檔案網址(List)
        final ArrayList<String> eduFileAddresses = new ArrayList<>();
        final ArrayList<String> eduFileTypes = new ArrayList<>();
        final ArrayList<String> eduCostIds = new ArrayList<>();
        final ArrayList<String> eduTitles = new ArrayList<>();

        // Loading...
        loadingDialog = ProgressDialog.show(requireContext(), "", getString(R.string.loading), true);

        final ApiClient hospitalApi = new ApiClient();

        // The handler is built here on the main thread, so its callback runs there when the loader
        // posts to it.
        final Handler eduInfoHandler = new Handler(new SubMenuResultHandler(this,
                eduTitles, eduFileTypes, eduFileAddresses));

        // 衛教資訊的項目
        new EduInfoLoader(this, hospitalApi, eduFileAddresses, eduFileTypes,
                eduCostIds, eduTitles, eduInfoHandler).start();

        return view;
    }

    // 按下返回鍵
    public final View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public final void onClick(final View v) {
            // The id check makes any other view given this listener do nothing.
            if (v.getId() == R.id.btnBack) {
                getActivity().onBackPressed();
            }
        }
    };

}
