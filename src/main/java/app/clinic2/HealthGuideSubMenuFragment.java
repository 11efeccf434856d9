/*
 * Shows the health-education titles of one category. onCreateView reads tcostId, tcostName and
 * isNeedColor from the arguments, sets a one-line ellipsized header and a loading dialog, and then
 * starts EduTitleLoader with three new lists and a Handler. The Handler's EduTitleListHandler
 * callback is given only the names and descriptions lists; the id list goes to the loader alone.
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

import app.api.ApiClient;

import java.util.ArrayList;

import tw.gov.jaltaza.onlineregapp.R;

public class HealthGuideSubMenuFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;
    public TextView headerTitle;
    public ListView listView;
    public ProgressDialog loadingDialog;
    public String tcostName = "";
    public String tcostId = "";
    public boolean isNeedColor = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_guide_sub_menu_content, container, false);

        // The arguments must be set before this view is created, since getArguments is used
        // without a null check.
        tcostId = this.getArguments().getString("tcostId");
        tcostName = this.getArguments().getString("tcostName");
        isNeedColor = this.getArguments().getBoolean("isNeedColor", false);

        tcostName.length();

        headerTitle = view.findViewById(R.id.txvHeaderTitle);
        headerTitle.setText(tcostName);
        headerTitle.setMaxLines(1);
        headerTitle.setEllipsize(TextUtils.TruncateAt.END);

        Button btnBack = view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(backClickListener);

        listView = view.findViewById(R.id.listView);

        loadingDialog = ProgressDialog.show(this.requireContext(), "", this.getString(R.string.loading), true);

        final ApiClient api = new ApiClient();

        final ArrayList<String> titleIds = new ArrayList<>();
        final ArrayList<String> titleDescs = new ArrayList<>();
        final ArrayList<String> titleNames = new ArrayList<>();

        // The Handler is created on the main thread, so the callback runs there when the loader
        // sends its message.
        final Handler loadingDialogHandler = new Handler(new EduTitleListHandler(this, titleNames, titleDescs));

        // start runs the loader on its own thread, so onCreateView returns the view at once.
        new EduTitleLoader(this, api, titleIds, titleDescs, titleNames, loadingDialogHandler).start();

        return view;
    }

    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnBack) {
                HealthGuideSubMenuFragment.this.getActivity().onBackPressed();
            }
        }
    };
}
