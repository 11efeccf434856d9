/*
 * Shows the saved blood-draw records as a list and switches it between a view mode and a delete
 * mode. loadHistory reads every stored record through DrawRecordPrefs into parallel lists, one
 * index per record, and binds them to an adapter whose row clicks open DrawBloodDetailFragment.
 * The edit button bumps editToggleCount; odd counts rebuild the same lists for
 * DrawBloodHistoryDeleteAdapter and show the save icon, even counts call loadHistory again and
 * restore the edit icon. The back and edit buttons share one click listener that branches on the
 * view id.
 */
package app.clinic2;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import app.adapter.DrawBloodHistoryAdapter;
import app.adapter.DrawBloodHistoryDeleteAdapter;
import app.clinic.DrawRecordPrefs;
import tw.gov.jaltaza.onlineregapp.R;

public class DrawBloodHistoryFragment extends Fragment {
   /**
    * Number of edit-button taps since the view was created; only its parity matters.
    */
   public int editToggleCount = 0;
   public ListView historyList;
   public ImageButton editButton;

   @Override
   public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
      View rootView = inflater.inflate(R.layout.fragment_draw_blood_history, container, false);
      // Reset on each view creation so a recreated view, for example after returning from the
      // detail screen, starts in view mode, matching the list loadHistory binds.
      this.editToggleCount = 0;
      TextView headerTitle = rootView.findViewById(R.id.txvHeaderTitle);
      headerTitle.setText(R.string.drawBloodHistory);
      Button backButton = rootView.<Button>findViewById(R.id.btnBack);
      View.OnClickListener listener = this.clickListener;
      backButton.setOnClickListener(listener);
      ImageButton button = rootView.findViewById(R.id.imgBtnEdit);
      this.editButton = button;
      button.setOnClickListener(listener);
      this.historyList = rootView.findViewById(R.id.listView);
      this.loadHistory();
      return rootView;
   }

   public final void loadHistory() {
      ArrayList pIdNos = new ArrayList();
      ArrayList pIdTypes = new ArrayList();
      ArrayList pBirthdays = new ArrayList();
      ArrayList pDrawDateIds = new ArrayList();
      ArrayList pDrawDateNames = new ArrayList();
      ArrayList pDrawTimeIds = new ArrayList();
      ArrayList pDrawTimeNames = new ArrayList();
      ArrayList pIsNotify = new ArrayList();
      ArrayList pNotifyTimes = new ArrayList();
      DrawRecordPrefs prefs = new DrawRecordPrefs(this.getActivity());
      // Each stored entry is treated as one record: its key is handed to loadRecord, which fills
      // the prefs fields read below. List order follows the map's iteration order.
      Map records = prefs.getPrefs().getAll();
      // With no stored records no adapter or item listener is set, so whatever adapter the list
      // already had stays in place.
      if (records.size() > 0) {
         Iterator iterator = records.entrySet().iterator();

         while(iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            prefs.loadRecord((String)entry.getKey());
            pIdNos.add(prefs.idNo);
            pIdTypes.add(prefs.idType);
            pBirthdays.add(prefs.birthday);
            pDrawDateIds.add(prefs.drawDateId);
            pDrawDateNames.add(prefs.drawDateName);
            pDrawTimeIds.add(prefs.drawTimeId);
            pDrawTimeNames.add(prefs.drawTimeName);
            pIsNotify.add(prefs.isNotify);
            pNotifyTimes.add(prefs.notifyTime);
         }

         // The adapter shows ID numbers, date names and time names; the click handler below reads
         // the ID lists at the same position.
         DrawBloodHistoryAdapter adapter = new DrawBloodHistoryAdapter(this.requireContext(), pIdNos, pDrawDateNames, pDrawTimeNames);
         this.historyList.setAdapter(adapter);
         this.historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Rebuilds the record key by concatenating ID number, date ID and time ID, e.g.
               // "A1" + "D2" + "T3" gives "A1D2T3"; the detail fragment receives it under "key".
               String pKey = (String) pIdNos.get(position) + (String) pDrawDateIds.get(position) + (String) pDrawTimeIds.get(position);
               Fragment host = DrawBloodHistoryFragment.this;
               Bundle params = new Bundle();
               params.putString("key", pKey);
               DrawBloodDetailFragment fragment = new DrawBloodDetailFragment();
               fragment.setArguments(params);
               FragmentManager fragmentManager = host.requireActivity().getSupportFragmentManager();
               FragmentTransaction transaction = fragmentManager.beginTransaction();
               transaction.addToBackStack("drawBloodHistory");
               // replace, unlike the add in BaseListFragment, removes this fragment's view; the
               // back-stack entry brings the history list back on back press.
               transaction.replace(R.id.frameLayoutMain, fragment, null);
               transaction.commit();
            }
         });
      }
   }

   public final View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
         int viewId = v.getId();
         final DrawBloodHistoryFragment host = DrawBloodHistoryFragment.this;
         if (viewId != R.id.btnBack) {
            if (viewId == R.id.imgBtnEdit) {
               DrawRecordPrefs prefs;
               Map records;
               ImageButton button;
               FragmentActivity activity;
               int iconRes;
               // even toggle count: back to the normal list, odd: delete mode
               if (++host.editToggleCount % 2 == 0) {
                  // Rebuilding through loadHistory puts back the normal adapter and its row-click
                  // listener.
                  host.loadHistory();
                  button = host.editButton;
                  activity = host.getActivity();
                  iconRes = R.mipmap.edit_with_text;
               } else {
                  // Reads the records afresh with the same per-key loop as loadHistory, so the
                  // delete list reflects the current store.
                  prefs = new DrawRecordPrefs(host.getActivity());
                  records = prefs.getPrefs().getAll();
                  // With no records the current adapter stays, but the icon below still switches
                  // to save and the count stays odd.
                  if (records.size() > 0) {
                     ArrayList idNos = new ArrayList();
                     ArrayList idTypes = new ArrayList();
                     ArrayList birthdays = new ArrayList();
                     ArrayList drawDateIds = new ArrayList();
                     ArrayList drawDateNames = new ArrayList();
                     ArrayList drawTimeIds = new ArrayList();
                     ArrayList drawTimeNames = new ArrayList();
                     ArrayList notifyFlags = new ArrayList();
                     ArrayList notifyTimes = new ArrayList();
                     Iterator iterator = records.entrySet().iterator();

                     while(iterator.hasNext()) {
                        Entry entry = (Entry)iterator.next();
                        prefs.loadRecord((String)entry.getKey());
                        idNos.add(prefs.idNo);
                        idTypes.add(prefs.idType);
                        birthdays.add(prefs.birthday);
                        drawDateIds.add(prefs.drawDateId);
                        drawDateNames.add(prefs.drawDateName);
                        drawTimeIds.add(prefs.drawTimeId);
                        drawTimeNames.add(prefs.drawTimeName);
                        notifyFlags.add(prefs.isNotify);
                        notifyTimes.add(prefs.notifyTime);
                     }

                     // The delete adapter also receives the date and time ID lists, which the
                     // view-mode adapter does not get.
                     DrawBloodHistoryDeleteAdapter deleteAdapter = new DrawBloodHistoryDeleteAdapter(host.requireContext(), idNos, drawDateIds, drawDateNames, drawTimeIds, drawTimeNames);
                     host.historyList.setAdapter(deleteAdapter);
                  }

                  button = host.editButton;
                  activity = host.getActivity();
                  iconRes = R.mipmap.save_with_text;
               }

               // Both branches only choose the button, activity and icon, so the drawable is
               // loaded and applied in one place.
               Drawable icon = androidx.core.content.ContextCompat.getDrawable(activity, iconRes);
               button.setImageDrawable(icon);
            }
         } else {
            // The back button defers to the activity's back handling.
            host.getActivity().onBackPressed();
         }

      }
   };
}
