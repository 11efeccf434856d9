/*
 * Fragment showing a titled list. onCreateView inflates the layout, sets the header from the
 * "titleName" argument, wires the back button, shows a progress dialog, and starts a
 * RadListFetchThread. The thread and an XrayListHandler share one-element status and message
 * arrays plus the name and index lists, so the handler sees what the thread filled once its
 * message arrives.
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

import java.util.ArrayList;

import app.api.ApiClient;

import tw.gov.jaltaza.onlineregapp.R;

public class XrayListFragment extends Fragment {
    public static final int initialState = 0;
    public String titleName = "";

    public ListView listView;
    public ProgressDialog progressDialog;

    /**
     * The dialog is not cancelable, so it can be closed only through its confirm button, whose
     * listener receives this fragment.
     */
    public static void showMessageDialog(XrayListFragment fragment, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setMessage(msg)
                .setPositiveButton(R.string.confirm, new BackPressClickListener(fragment))
                .setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public final View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            // Only btnBack acts, and clicks from any other view id are ignored.
            if (id == R.id.btnBack) {
                getActivity().onBackPressed();
            }
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xray_list, container, false);

        // The arguments bundle must be present; a missing "titleName" key yields null for the
        // title.
        titleName = getArguments().getString("titleName");

        // 標題
        TextView txtTitle = view.findViewById(R.id.txvHeaderTitle);
        txtTitle.setText(titleName);

        // 設定 返回鍵
        Button back_btn = view.findViewById(R.id.btnBack);
        back_btn.setOnClickListener(backListener);

        listView = view.findViewById(R.id.listView);

        // The indeterminate dialog is shown before the thread starts, so it covers the whole
        // fetch.
        progressDialog = ProgressDialog.show(requireContext(), "", getString(R.string.loading), true);

        ApiClient api = new ApiClient();
        ArrayList<String> indexList = new ArrayList<>();
        // saleIds and radEnNames go only to the thread, while the handler receives radNames and
        // indexList.
        ArrayList<String> saleIds = new ArrayList<>();
        ArrayList<String> radEnNames = new ArrayList<>();
        ArrayList<String> radNames = new ArrayList<>();
        String[] radStatus = {""};
        String[] radMessage = {""};
        XrayListHandler handler = new XrayListHandler(this, radStatus, radNames, indexList, radMessage);

        RadListFetchThread thread = new RadListFetchThread(this, api, radStatus, radMessage,
                indexList, saleIds, radEnNames, radNames, new Handler(handler));
        thread.start();

        return view;
    }
}
