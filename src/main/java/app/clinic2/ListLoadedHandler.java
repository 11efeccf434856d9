/*
 * Runs when its Handler delivers a message: it dismisses the host's loading dialog, then either
 * binds the collected rows to a SearchListAdapter or shows a message. The eight lists are shared
 * with whatever fills them and are read only at message time, in parallel by position. Tapping a
 * row passes that row's room, name, status and ID, with the host's patientName, to
 * openRegisterDetail.
 */
package app.clinic2;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.adapter.SearchListAdapter;

public final class ListLoadedHandler implements Handler.Callback {
   public final ArrayList items;
   public final ArrayList itemCodes;
   public final ArrayList itemDates;
   public final ArrayList itemTimes;
   public final ArrayList itemRooms;
   public final ArrayList itemNames;
   public final ArrayList itemStatuses;
   public final ArrayList itemIds;
   public final TodayProgressFragment host;

   public ListLoadedHandler(final TodayProgressFragment host, final ArrayList items, final ArrayList itemCodes, final ArrayList itemDates, final ArrayList itemTimes, final ArrayList itemRooms, final ArrayList itemNames, final ArrayList itemStatuses, final ArrayList itemIds) {
      this.host = host;
      this.items = items;
      this.itemCodes = itemCodes;
      this.itemDates = itemDates;
      this.itemTimes = itemTimes;
      this.itemRooms = itemRooms;
      this.itemNames = itemNames;
      this.itemStatuses = itemStatuses;
      this.itemIds = itemIds;
   }

   @Override
   public final boolean handleMessage(final Message msg) {
      TodayProgressFragment fragment = this.host;
      fragment.loadingDialog.dismiss();
      String message;
      // The items list alone decides the branch; the other lists must match its length, since a
      // click reads them at the same position.
      if (this.items.size() > 0) {
         // Only items, codes, dates and times feed the adapter; rooms, names, statuses and IDs are
         // read just on click.
         SearchListAdapter adapter = new SearchListAdapter(fragment.getActivity(), new ArrayList(), this.items, this.itemCodes, this.itemDates, this.itemTimes);
         fragment.listView.setAdapter(adapter);
         fragment.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               TodayProgressFragment target = ListLoadedHandler.this.host;
               String room = (String) itemRooms.get(position);
               String name = (String) itemNames.get(position);
               String status = (String) itemStatuses.get(position);
               String itemId = (String) itemIds.get(position);
               TodayProgressFragment.openRegisterDetail(target, target.patientName, room, name, status, itemId);
            }
         });
      } else {
         // A non-empty replyNotice is shown as the message itself. Otherwise the fixed no-data text
         // is shown.
         if (TextUtils.isEmpty(fragment.replyNotice)) {
            message = "查無資料";
         } else {
            message = fragment.replyNotice;
         }

         TodayProgressFragment.showMessage(fragment, message);
      }

      // Returning true marks the message handled, so the Handler does not pass it on to its own
      // handleMessage.
      return true;
   }
}
