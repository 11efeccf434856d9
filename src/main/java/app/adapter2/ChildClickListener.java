/*
 * Handles a tap on a department child row of the registration list. A child with a non-empty url
 * opens that url through ACTION_VIEW. Any other child swaps a ClinicListFragment into
 * frameLayoutMain, passing the adapter's hospital code as "hosp" and the child itself as "data".
 */
package app.adapter2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.clinic2.ClinicListFragment;

import tw.gov.jaltaza.onlineregapp.R;
import tw.gov.jaltaza.onlineregapp.viewHolder.ChildItem;

final public class ChildClickListener implements View.OnClickListener {

    public final RegistrationListAdapter adapter;
    public final ChildItem child;

    public ChildClickListener(RegistrationListAdapter adapter, ChildItem child) {
        this.adapter = adapter;
        this.child = child;
    }

    @Override
    public void onClick(View v) {
        ChildItem child = this.child;
        // An empty url keeps the user in the app. url must be non-null, since length() is called
        // on it directly.
        if (child.url.length() > 0) {
            v.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(child.url)));
        } else {
            String hospitalCode = this.adapter.hospitalCode;
            Bundle bundle = new Bundle();
            bundle.putString("hosp", hospitalCode);
            bundle.putParcelable("data", child);
            Fragment fragment = new ClinicListFragment();
            fragment.setArguments(bundle);
            // The view's context must be an AppCompatActivity, or this cast throws ClassCastException.
            FragmentManager manager = ((AppCompatActivity) v.getContext()).getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
            // The back stack entry lets Back return from the clinic list to this registration list
            // instead of popping an earlier screen.
            transaction.addToBackStack("registerList");
            transaction.replace(R.id.frameLayoutMain, fragment, null);
            transaction.commit();
        }
    }

}
