/*
 * Runs on the handler's thread once the health guide divisions are loaded: it closes the owner's
 * loading dialog, binds the division names to the list and makes a tap open
 * HealthGuideSubMenuFragment. The names and ids lists are held by reference and read at tap time,
 * so they must be filled and index-aligned before a row can be tapped.
 */
package app.clinic2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import app.adapter.ColoredListAdapter;
import tw.gov.jaltaza.onlineregapp.R;

public final class HealthGuideResultHandler implements Handler.Callback {

	public final HealthGuideDivisionFragment owner;
	public final ArrayList names;
	public final ArrayList ids;

	public HealthGuideResultHandler(HealthGuideDivisionFragment owner, ArrayList names, ArrayList ids) {
		this.owner = owner;
		this.names = names;
		this.ids = ids;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		owner.loadingDialog.dismiss();
		ColoredListAdapter adapter = new ColoredListAdapter(owner.getContext(), names);
		owner.listView.setAdapter(adapter);
		owner.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position indexes both lists; the id and name go to the sub menu as
				// tcostId and tcostName.
				String tcostId = (String) ids.get(position);
				String tcostName = (String) names.get(position);
				Bundle bundle = new Bundle();

				bundle.putString("tcostId", tcostId);
				bundle.putString("tcostName", tcostName);

				Fragment subMenuFragment = new HealthGuideSubMenuFragment();
				subMenuFragment.setArguments(bundle);
				FragmentManager fragmentManager = owner.getActivity().getSupportFragmentManager();
				FragmentTransaction newTransaction = fragmentManager.beginTransaction();
				// The sub menu is added over the current screen and put on the back stack, so back
				// returns here.
				newTransaction.addToBackStack("healthGuideSubMenu");
				newTransaction.add(R.id.frameLayoutMain, subMenuFragment);
				newTransaction.commit();
			}
		});
		return true;
	}
}
