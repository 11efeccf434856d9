/*
 * Shows a list of blood-draw places under the title from the titleName argument. onCreateView
 * opens a loading dialog and starts a BloodPlaceLoader thread. It hands the loader and a
 * BloodPlaceHandler the same place id and name lists, so entries the loader adds are the ones the
 * handler sees. The back button only returns to the previous screen.
 */
package app.clinic2;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.api.ApiClient;
import tw.gov.jaltaza.onlineregapp.R;

@SuppressLint("HandlerLeak")
public class DrawBloodPlaceFragment extends Fragment {
	public ProgressDialog progressDialog;
	public ListView listView;
	public View emptyView;

	public String titleName = "";

	public final BackClickListener backListener;

	final class BackClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View v) {
			int clickedId = v.getId();

			switch (clickedId) {
			case R.id.btnBack:
				getActivity().onBackPressed();
				break;
			}
		}
	}

	public DrawBloodPlaceFragment() {
		backListener = new BackClickListener();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View localView = inflater.inflate(R.layout.fragment_draw_blood_place, container, false);
		titleName = getArguments().getString("titleName");

		TextView headerTitle = localView.findViewById(R.id.txvHeaderTitle);

		headerTitle.setText(titleName);

		Button backMenu = localView.findViewById(R.id.btnBack);
		backMenu.setOnClickListener(backListener);

		listView = localView.findViewById(R.id.listView);
		emptyView = localView.findViewById(android.R.id.empty);
		progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.loading), true);
		// One-element array used as a mutable string slot for the loader; each onCreateView call
		// makes fresh lists and a fresh slot, so a rebuilt view loads again from scratch.
		String[] jsonString = new String[] { "" };
		ApiClient api = new ApiClient();

		ArrayList<String> placeIdList = new ArrayList<>();
		ArrayList<String> placeNameList = new ArrayList<>();

		BloodPlaceHandler bloodPlaceHandler = new BloodPlaceHandler(this, placeNameList, placeIdList);
		BloodPlaceLoader loader = new BloodPlaceLoader(this, jsonString, api, placeIdList, placeNameList,
				bloodPlaceHandler);
		loader.start();

		return localView;
	}
}
