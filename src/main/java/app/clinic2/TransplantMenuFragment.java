/*
 * Transplant service menu: five rows that open a web page, a video list, a health guide, a news
 * page and a HIS menu. onCreateView reads hisNumber from the arguments and wires the list.
 * onResume shows a loading dialog and starts TransplantNewsLoader, whose message 0 goes to
 * MeasureFormHandler on the main thread. Sub-pages are added rather than replaced, over
 * frameLayoutMain or frameLayoutRegisterList, each with a back-stack entry, so Back removes them
 * and this menu is still underneath.
 */
package app.clinic2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.adapter.TransplantSurgeryAdapter;
import app.api.ApiClient;
import app.clinic.NewsListResponse;
import tw.gov.jaltaza.onlineregapp.R;

/**
 * Menu of five sub-pages. titles and iconIds are parallel lists indexed by list position.
 */
public class TransplantMenuFragment extends Fragment {

    public ListView listView;
    public final TransplantMenuTitles titles = new TransplantMenuTitles();
    public final TransplantMenuIcons iconIds = new TransplantMenuIcons();
    /**
     * Filled by TransplantNewsLoader on its worker thread when the fetch returns text. Otherwise
     * it keeps its earlier value, which is null before the first successful load.
     */
    public NewsListResponse registerData;
    /**
     * Replaced with a new dialog on every onResume call.
     */
    public ProgressDialog loadingDialog;
    public String hisNumber;

    /**
     * Adds the sub-page on top of the register-list frame rather than replacing it, so this
     * fragment stays underneath. hisNumber is passed on exactly as this fragment holds it.
     */
    public static void openRegisterSubPage(TransplantMenuFragment fragment, BaseListFragment listFragment,
                                           String title) {
        Bundle args = new Bundle();
        args.putString("titleName", title);
        args.putString("hisNumber", fragment.hisNumber);
        listFragment.setArguments(args);
        // getActivity is dereferenced directly, so this must be called while the fragment is
        // attached.
        FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("registerList");
        transaction.add(R.id.frameLayoutRegisterList, listFragment);
        transaction.commit();
    }

    /**
     * Positions follow TransplantMenuTitles. Positions 0 and 2 open over the main frame, and 1, 3
     * and 4 open over the register-list frame. Any other position does nothing.
     */
    public final AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) -> {
        String title = titles.get(position);
        switch (position) {
            case 0:
                Bundle args = new Bundle();
                // The row title goes along as the submenu name, and the page is added over
                // frameLayoutMain.
                args.putString("submenuURL", "https://org.hospital.example/ott/News_DoctorList.aspx?n" +
                        "=F9A7C8AB43CC756C&sms=45BFA3D90DB8774F");
                args.putString("submenuName", title);
                Fragment webFragment = new WebViewFragment();
                webFragment.setArguments(args);
                FragmentTransaction transWeb = getActivity().getSupportFragmentManager().beginTransaction();
                // Uses the registerList name even though it targets frameLayoutMain, the same name
                // the register-list sub-pages use.
                transWeb.addToBackStack("registerList");
                transWeb.add(R.id.frameLayoutMain, webFragment);
                transWeb.commit();
                break;
            case 1:
                TransplantVideoListFragment listFragment2 = new TransplantVideoListFragment();
                openRegisterSubPage(this, listFragment2, title);
                break;
            case 2:
                Bundle bundle = new Bundle();
                // The id is passed as a string.
                bundle.putString("tcostId", "311");
                bundle.putString("tcostName", title);
                // A boolean, unlike the string arguments passed to the other sub-pages.
                bundle.putBoolean("isNeedColor", true);
                Fragment healthFragment = new HealthGuideSubMenuFragment();
                healthFragment.setArguments(bundle);

                FragmentTransaction transaction = getActivity()
                        .getSupportFragmentManager().beginTransaction();
                // Its own back-stack name, unlike the registerList entries of the other rows, so
                // popping by name treats this page separately.
                transaction.addToBackStack("healthGuideSubMenu");
                transaction.add(R.id.frameLayoutMain, healthFragment);
                transaction.commit();
                break;
            case 3:
                NewsFragment newsFragment = new NewsFragment();
                openRegisterSubPage(this, newsFragment, title);
                break;
            case 4:
                HisMenuFragment hisFragment = new HisMenuFragment();
                openRegisterSubPage(this, hisFragment, title);
                break;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register_list, container, false);
        TextView title = rootView.findViewById(R.id.txvHeaderTitle);
        title.setText(R.string.serviceTransplantSurgery);
        Bundle args = getArguments();
        // hisNumber stays null when no arguments were given. It becomes "" when the arguments lack
        // the key.
        if (args != null) {
            hisNumber = args.getString("hisNumber", "");
        }
        Button back = rootView.findViewById(R.id.btnBack);
        back.setOnClickListener(backClickListener);

        listView = rootView.findViewById(R.id.listView);
        // The adapter pairs titles and iconIds by position, so both lists must keep five entries
        // in the same order.
        TransplantSurgeryAdapter listAdapter = new TransplantSurgeryAdapter(getContext(), titles, iconIds);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(itemClickListener);
        return rootView;
    }

    public final View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Switches on the view id. A click from any other view matches no case and is ignored.
            switch (v.getId()) {
                case R.id.btnBack:
                    getActivity().onBackPressed();
                    break;

            }
        }
    };

    @Override
    public void onResume() {
        // Runs on every resume, including a return from a sub-page, so a loading dialog and the
        // profile load start each time.
        loadingDialog = ProgressDialog.show(getContext(), "", getString(R.string.loading), true);
        final ApiClient api = new ApiClient();
        // Created on the main thread in onResume, so MeasureFormHandler receives the loader's
        // message 0 there while the fetch runs in the background.
        Handler handler = new Handler(new MeasureFormHandler(1, this));
        // A new ApiClient and thread are created on every resume. The loader writes registerData
        // on this fragment before it sends its message.
        TransplantNewsLoader thread = new TransplantNewsLoader(this, api, handler);
        thread.start();
        super.onResume();
    }
}
