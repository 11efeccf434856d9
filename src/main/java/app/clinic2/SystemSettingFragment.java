/*
 * Builds the system settings screen: a switch stored as "isSave" in the "setting" preferences, the
 * app version and a list of entries. Rows come from titles. Tapping the notification row opens the
 * system notification settings for this app, and any other row opens the fragment at the same
 * index in fragments with its title as "titleName". titles and fragments are paired by index, so a
 * new row needs an entry in both unless it is handled before that lookup.
 */
package app.clinic2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.adapter.SystemSettingAdapter;

import tw.gov.jaltaza.onlineregapp.R;

public class SystemSettingFragment extends BaseFragment {
    /**
     * Read from preferences in onCreateView; later switch changes go to preferences, not to this
     * field.
     */
    public boolean isSaved = false;
    public ListView listView;
    public Switch saveSwitch;
    public TextView versionText;
    public final TitleList titles = new TitleList();
    /**
     * Built once for each instance of this screen, so every tap on the same row reuses the same
     * child fragment object.
     */
    public final FragmentList fragments = new FragmentList();
    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            SystemSettingFragment host = SystemSettingFragment.this;
            // Matched by text, not index. This row has no entry in fragments, so it must be caught
            // before fragments.get(position), which would run past the two-entry list.
            if (host.titles.get(position).equals("推播通知")) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                // The extra names this app's package, so the settings page opens for this app.
                intent.putExtra("android.provider.extra.APP_PACKAGE", host.requireActivity().getPackageName());
                host.startActivity(intent);
            } else {
                // The title at the same position is passed as the child's "titleName" argument.
                Fragment fragment = host.fragments.get(position);
                String title = host.titles.get(position);
                Bundle args = new Bundle();
                args.putString("titleName", title);
                fragment.setArguments(args);
                androidx.fragment.app.FragmentManager manager = host.requireActivity().getSupportFragmentManager();
                // The result is unused; the call only throws NullPointerException at once if
                // manager is null.
                manager.getClass();
                androidx.fragment.app.FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.addToBackStack("systemSetting");
                // replace with a back stack entry, so back returns to this list.
                fragmentTransaction.replace(R.id.frameLayoutMain, fragment, null);
                fragmentTransaction.commit();
            }
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_system_setting, vg, false);
        SharedPreferences pref = this.requireActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
        // Defaults to false when the key has never been written.
        this.isSaved = pref.getBoolean("isSave", false);
        this.saveSwitch = view.findViewById(R.id.switchIsSave);
        this.saveSwitch.setChecked(this.isSaved);
        // The listener is attached after setChecked, so restoring the saved state does not write
        // it back.
        this.saveSwitch.setOnCheckedChangeListener(new CheckedChangeListener(pref));
        TextView header = view.findViewById(R.id.txvHeaderTitle);
        header.setText(R.string.systemSetting);
        this.versionText = view.findViewById(R.id.txvVersion);
        String versionName;
        String versionCode;
        try {
            PackageManager manager = this.requireActivity().getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(this.requireActivity().getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // When the package cannot be found, both parts are empty and the label reads "()".
            versionName = "";
            versionCode = versionName;
        }
        // Example: version name 2.1 with code 15 shows "2.1(15)"; the prefixed form goes to the
        // content description for screen readers.
        String versionLabel = versionName + "(" + versionCode + ")";
        String versionContent = "版本號碼：" + versionName + "(" + versionCode + ")";
        this.versionText.setText(versionLabel);
        this.versionText.setContentDescription(versionContent);
        // The back controls are hidden on this screen but keep their layout space.
        Button curBtn = view.findViewById(R.id.btnBack);
        curBtn.setVisibility(View.INVISIBLE);
        ImageView curImage = view.findViewById(R.id.imageViewBack);
        curImage.setVisibility(View.INVISIBLE);
        this.listView = view.findViewById(R.id.listView);
        FragmentActivity context = this.requireActivity();
        SystemSettingAdapter adapter = new SystemSettingAdapter(context, this.titles);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(this.itemClickListener);
        return view;
    }
}
