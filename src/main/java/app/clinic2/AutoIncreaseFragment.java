/*
 * Shows a titled list for one menu entry. The title and menu id come from the fragment arguments,
 * a loading dialog is shown, and a background SubMenuLoader is started. The loader gets three
 * empty lists, and a main-thread Handler gets the name and URL lists through a
 * ResultMessageCallback built with this fragment, so both sides share the same list instances.
 */
package app.clinic2;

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

public class AutoIncreaseFragment extends Fragment {

    public ListView resultList;
    public String title;
    public String menuId;
    public ProgressDialog loadingDialog;

    public AutoIncreaseFragment() {
        this.title = "";
        this.menuId = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auto_increase_item_fun, container, false);

        // getArguments() must be set before the view is created, or this throws; a missing key
        // replaces the empty default with null.
        this.title = getArguments().getString("title");
        this.menuId = getArguments().getString("menuId");

        ((TextView) view.findViewById(R.id.txvHeaderTitle)).setText(this.title);
        ((Button) view.findViewById(R.id.btnBack)).setOnClickListener(backClickListener);
        this.resultList = (ListView) view.findViewById(R.id.listView);

        // The dialog is kept in a field so holders of this fragment can dismiss it when results
        // arrive; the last argument makes it indeterminate, so no progress value is tracked.
        loadingDialog = ProgressDialog.show(requireContext(), "", getString(R.string.loading), true);
        ApiClient api = new ApiClient();
        ArrayList<String> menuIdArray = new ArrayList<>();
        ArrayList<String> nameArray = new ArrayList<>();
        ArrayList<String> urlArray = new ArrayList<>();
        // The Handler is created in onCreateView on the main thread, so messages the loader thread
        // sends are handled on the UI thread, where the list can be touched.
        Handler myHandler = new Handler(new ResultMessageCallback(this, nameArray, urlArray, 0));
        new SubMenuLoader(this, api, menuIdArray, nameArray, urlArray, myHandler).start();

        return view;
    }

    public final com.google.android.material.search.BackButtonListener backClickListener = new com.google.android.material.search.BackButtonListener(1, this);

}
