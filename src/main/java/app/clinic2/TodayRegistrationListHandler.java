/*
 * Runs on the looper of the Handler that wraps it, after TodayProgressFragment's load. The eight
 * lists are held by reference, so what is read is their contents when the message arrives, not
 * when this callback is constructed. The size of idList alone decides between binding the list and
 * showing the message.
 */
package app.clinic2;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.adapter.SearchListAdapter;

/**
 * Main-thread callback for TodayProgressFragment's load. It dismisses the dialog, then either
 * binds the result lists or shows a message.
 */
public final class TodayRegistrationListHandler implements Handler.Callback {

	public final TodayProgressFragment owner;
	/**
	 * Raw ArrayLists. The click handler casts name, clinic, place and room entries to String, so
	 * any other element type fails with ClassCastException at click time.
	 */
	public final ArrayList idList;
	public final ArrayList typeList;
	public final ArrayList codeList;
	public final ArrayList timeList;
	public final ArrayList nameList;
	public final ArrayList clinicList;
	public final ArrayList placeList;
	public final ArrayList roomList;

	public TodayRegistrationListHandler(TodayProgressFragment owner, ArrayList idList, ArrayList typeList, ArrayList codeList,
			ArrayList timeList, ArrayList nameList, ArrayList clinicList, ArrayList placeList, ArrayList roomList) {
		this.owner = owner;
		this.idList = idList;
		this.typeList = typeList;
		this.codeList = codeList;
		this.timeList = timeList;
		this.nameList = nameList;
		this.clinicList = clinicList;
		this.placeList = placeList;
		this.roomList = roomList;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		TodayProgressFragment owner = this.owner;
		// Dismissed before the branch, so the dialog closes whether or not rows were found.
		owner.loadingDialog.dismiss();

		if (idList.size() > 0) {
			// The adapter gets ids, types, codes and times, while names, clinics, places and rooms
			// are read only on click. All eight lists must stay index-aligned.
			SearchListAdapter adapter2 = new SearchListAdapter(owner.getActivity(), new ArrayList<String>(), idList, typeList,
					codeList, timeList);
			owner.listView.setAdapter(adapter2);
			owner.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					TodayProgressFragment owner = TodayRegistrationListHandler.this.owner;
					// position indexes nameList, clinicList, placeList and roomList directly, so a
					// list shorter than idList throws for the rows it lacks.
					TodayProgressFragment.openRegisterDetail(owner, owner.patientName, (String) nameList.get(position),
							(String) clinicList.get(position), (String) placeList.get(position),
							(String) roomList.get(position));
				}
			});
		} else {
			// With no rows, a non-empty owner.replyNotice is shown as the message, and an empty one
			// falls back to the fixed text.
			TodayProgressFragment.showMessage(owner,
					TextUtils.isEmpty(owner.replyNotice) ? "\u67e5\u7121\u639b\u865f\u8cc7\u6599" : owner.replyNotice);
		}

		// Returning true marks the message handled, so the Handler's own handleMessage is not
		// called.
		return true;
	}
}
