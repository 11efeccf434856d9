/*
 * Runs on the main thread when the title loader signals, turning the fragment's titleDescs into
 * list rows and wiring each row to open a SubMenuContentFragment. The handler shares the two
 * ArrayLists passed in, so they must be filled before the message is sent. The fragment's
 * loadingDialog and listView must already exist, because handleMessage uses them directly.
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

/**
 * Fills the list from titleDescs and opens an EduInfoFragment for the tapped row, passing that
 * row's titleId and ttlDesc.
 */
public final class EduTitleListHandler implements Handler.Callback {
   public final ArrayList titleDescs;
   public final ArrayList titleIds;
   public final HealthGuideSubMenuFragment fragment;

   public EduTitleListHandler(final HealthGuideSubMenuFragment fragment, final ArrayList titleDescs, final ArrayList titleIds) {
      this.fragment = fragment;
      this.titleDescs = titleDescs;
      this.titleIds = titleIds;
   }

   @Override
   public final boolean handleMessage(final Message msg) {
      // The loading dialog is dismissed before the list is built, so it also closes when no titles
      // were loaded.
      this.fragment.loadingDialog.dismiss();
      // The adapter shows titleDescs, so row positions follow that list's order.
      ColoredListAdapter eduListAdapter = new ColoredListAdapter(this.fragment.requireContext(), this.titleDescs, this.fragment.isNeedColor);
      this.fragment.listView.setAdapter(eduListAdapter);
      this.fragment.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes both titleIds and titleDescs, so the two lists must be the same
            // length and order as the adapter's rows, or this throws IndexOutOfBoundsException.
            String pTitleId = (String) titleIds.get(position);
            String pTtlDesc = (String) titleDescs.get(position);
            Fragment hostFragment = EduTitleListHandler.this.fragment;
            Bundle eduSubMenuBundle = new Bundle();
            eduSubMenuBundle.putString("titleId", pTitleId);
            eduSubMenuBundle.putString("ttlDesc", pTtlDesc);
            SubMenuContentFragment eduSubMenuFragment = new SubMenuContentFragment();
            eduSubMenuFragment.setArguments(eduSubMenuBundle);
            // getActivity() is null if the fragment is detached when the row is tapped, so the
            // host must still be attached here.
            FragmentManager fragmentManager = hostFragment.getActivity().getSupportFragmentManager();
            // The back stack entry lets Back pop the content fragment and return to this list.
            FragmentTransaction transaction = fragmentManager.beginTransaction().addToBackStack("healthGuideSubMenuContent");
            // op 1 adds the fragment to the container
            transaction.add(R.id.frameLayoutMain, eduSubMenuFragment, null);
            transaction.commit();
         }
      });
      // Returning true tells the Handler the message was consumed.
      return true;
   }
}
