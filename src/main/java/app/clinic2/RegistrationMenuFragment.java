/*
 * Builds the registration menu and routes each tapped row, by its label, to a web page, a native
 * registration screen or the query screen. onCreateView reads the hospital id from the
 * Hospitaldata preferences first, because both the row click handling and the background choice
 * depend on it. Every target replaces the content of frameLayoutMain in a back-stack transaction
 * named registerList, so Back returns to this menu. Rows come from RegisterMenuList and are drawn
 * by ColoredListAdapter.
 */
package app.clinic2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapter.ColoredListAdapter;
import tw.gov.jaltaza.onlineregapp.R;

/**
 * Registration menu. Each row opens a web page or a native screen, and hospitalId picks which
 * hospital's targets are used.
 */
public class RegistrationMenuFragment extends BaseFragment {

    /**
     * Holds "" until onCreateView runs. Clicks can only arrive after the list exists, so the
     * listener sees the stored or default id.
     */
    public String hospitalId = "";

    public ListView listView;
    /**
     * Supplies both the rows shown and the labels the click listener switches on, so one list
     * drives both.
     */
    public RegisterMenuList menuAdapter;
    public FrameLayout frameLayout;

    /**
     * openSubmenu performs the same transaction for a WebViewFragment. Both use the name
     * "registerList", so keep them in step.
     */
    public static void showFragment(RegistrationMenuFragment registrationMenuFragment, Fragment fragment) {
        androidx.fragment.app.FragmentManager fragmentManager = registrationMenuFragment.requireActivity().getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Named back-stack entry, so popping it reverses the replace and restores this menu in
        // frameLayoutMain.
        fragmentTransaction.addToBackStack("registerList");
        fragmentTransaction.replace(R.id.frameLayoutMain, fragment, null);
        fragmentTransaction.commit();
    }

    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Dispatch is by row label, so these cases must match RegisterMenuList verbatim. A
            // label with no matching case does nothing.
            String item = menuAdapter.get(position);
            switch (item) {
                case "醫師代(停)診":
                    // Only the exact value "kmuh" selects the first URL. Every other hospitalId,
                    // including the "JALTAZA" default, gets the second.
                    openSubmenu(RegistrationMenuFragment.this, "kmuh".equals(hospitalId) ? "https://webreg.hospital-b.example/RSMB/mobile/clinicSchedule" : "https://webreg.hospital-a.example/RSMA/mobile/clinicSchedule", "醫師代(停)診");
                    break;
                case "初診資料填寫":
                    openSubmenu(RegistrationMenuFragment.this, "kmuh".equals(hospitalId) ? "https://www2.hospital-a.example/UUFWeb/page/NewUpload.jsp?hid=3A0" : "https://www2.hospital-a.example/UUFWeb/page/NewUpload.jsp", " 初診資料填寫");
                    break;
                case "看診醫師專長":
                    openSubmenu(RegistrationMenuFragment.this, "kmuh".equals(hospitalId) ? "https://webreg.hospital-b.example/RSMB/mobile/drSpecialties" : "https://webreg.hospital-a.example/RSMA/mobile/drSpecialties", " 看診醫師專長");
                    break;
                case "預約掛號":
                    Fragment fragment;
                    // When isNativeReg is false, the web registration page opens. When true,
                    // RegisterFragment opens with the hospital id passed under "hosp".
                    if (!getResources().getBoolean(R.bool.isNativeReg)) {
                        fragment = new WebRegisterFragment();
                    } else {
                        Bundle bundle = new Bundle();
                        // Only the native branch receives the hospital id. WebRegisterFragment is
                        // created with no arguments.
                        bundle.putString("hosp", hospitalId);
                        fragment = new RegisterFragment();
                        fragment.setArguments(bundle);
                    }
                    showFragment(RegistrationMenuFragment.this, fragment);
                    break;
                case "掛號查詢/取消":
                    // Opens with no arguments, so it does not depend on hospitalId.
                    Fragment queryFragment = new CancelQueryFragment();
                    showFragment(RegistrationMenuFragment.this, queryFragment);
                    break;
            }
        }
    };

    /**
     * url is the page to load and menuName is passed as "submenuName".
     */
    public static void openSubmenu(RegistrationMenuFragment registrationMenuFragment, String url, String menuName) {
        Bundle bundle = new Bundle();
        bundle.putString("submenuURL", url);
        bundle.putString("submenuName", menuName);
        // A new WebViewFragment is built on every call, so each tap loads its page in a fresh
        // fragment.
        Fragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        androidx.fragment.app.FragmentManager fragmentManager = registrationMenuFragment.requireActivity().getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Same back-stack name and container as showFragment, so Back behaves the same for web and
        // native targets.
        fragmentTransaction.addToBackStack("registerList");
        fragmentTransaction.replace(R.id.frameLayoutMain, fragment, null);
        fragmentTransaction.commit();
    }

    /**
     * Clicks from any view other than btnBack are ignored.
     */
    public final View.OnClickListener backClickListener = view -> {
        if (view.getId() == R.id.btnBack) {
            getActivity().onBackPressed();
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_list, container, false);

        // Read on every view creation, so a change to the stored id takes effect the next time
        // this menu is shown.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Hospitaldata", Context.MODE_PRIVATE);
        // If the preference was never stored, "JALTAZA" is used, which follows the non-kmuh branches
        // everywhere.
        hospitalId = sharedPreferences.getString("HospitalID", "JALTAZA");

        frameLayout = view.findViewById(R.id.frameLayoutRegisterList);
        // Only kmuh gets a different background. All other hospitals keep the layout's default.
        if (hospitalId.equals("kmuh")) {
            Drawable drawable = getResources().getDrawable(R.mipmap.menu_bg_3);
            frameLayout.setBackground(drawable);
        }

        // Created before the adapter and the click listener that both read it.
        menuAdapter = new RegisterMenuList();

        TextView headerTitle = view.findViewById(R.id.txvHeaderTitle);
        headerTitle.setText(R.string.reg);

        Button btnBack = view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(backClickListener);

        listView = view.findViewById(R.id.listView);
        // The adapter draws the same list the click listener indexes, so a row's position is its
        // index in menuAdapter.
        ListAdapter listAdapter = new ColoredListAdapter(requireContext(), menuAdapter);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(itemClickListener);

        return view;
    }
}
