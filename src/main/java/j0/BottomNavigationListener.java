package j0;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.clinic2.LocalHistoryFragment;
import app.clinic2.SystemSettingFragment;
import tw.gov.jaltaza.onlineregapp.R;
import tw.gov.jaltaza.onlineregapp.activity.MainActivity;

/**
 * Listener merged under one class; kind 6 is MainActivity's bottom navigation: each tab opens a
 * new root fragment in frameLayoutMain under the tag "main", after the previous tab's sub-pages
 * are dropped.
 */
public final class BottomNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final int kind;
    public final Object owner;

    public BottomNavigationListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        MainActivity activity = (MainActivity) owner;
        Fragment root;
        int id = item.getItemId();
        if (id == R.id.service) {
            root = new app.clinic2.AdvertisingFragment();
        } else if (id == R.id.setting) {
            root = new SystemSettingFragment();
        } else if (id == R.id.localHistory) {
            root = new LocalHistoryFragment();
        } else {
            return false;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(R.id.frameLayoutMain, root, "main").commit();
        return true;
    }
}
