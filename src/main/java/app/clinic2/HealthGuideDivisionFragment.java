/*
 * Shows the division name in a one-line header, puts up a loading dialog, and starts
 * DepartmentListLoader with three empty lists. The loader and HealthGuideResultHandler share the
 * id and name lists, so the handler reads them only after the loader's message. The listView and
 * loadingDialog fields must be set before the loader starts. BackClickListener reacts only to the
 * back button's id.
 */
package app.clinic2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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

/**
 * Lists the cost items of one division named by the arguments "divisionidId" and "divisionName". A
 * background loader fills the lists, and the main thread shows them.
 */
public class HealthGuideDivisionFragment extends Fragment {
	public TextView headerTitle;
	public ListView listView;
	public ProgressDialog loadingDialog;

	/**
	 * These defaults are overwritten from the arguments in onCreateView, so they apply only before
	 * that runs.
	 */
	public String divisionId = "";
	public String divisionName = "";

	public static final int defaultValue = 0;

	public final BackClickListener backListener;

	final class BackClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View v) {
			int clickedId = v.getId();

			// Any other view id falls through and does nothing.
			switch (clickedId) {
			case R.id.btnBack:
				getActivity().onBackPressed();
				break;
			}
		}
	}

	public HealthGuideDivisionFragment() {
		backListener = new BackClickListener();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getArguments() is read without a null check, so the fragment must be created with
		// arguments.
		View localView = inflater.inflate(R.layout.fragment_health_guide_sub_menu, container, false);
		// The key is read exactly as spelled here, so a caller must store the id under
		// "divisionidId" or divisionId ends up null.
		divisionId = getArguments().getString("divisionidId");
		divisionName = getArguments().getString("divisionName");
		headerTitle = localView.findViewById(R.id.txvHeaderTitle);
		headerTitle.setText(divisionName);
		// A single line with a trailing ellipsis cuts a long division name at the end instead of
		// wrapping it.
		headerTitle.setMaxLines(1);
		headerTitle.setEllipsize(TextUtils.TruncateAt.END);
		Button backMenu = localView.findViewById(R.id.btnBack);
		backMenu.setOnClickListener(backListener);
		listView = localView.findViewById(R.id.listView);
		// The dialog is shown before the loader starts, and HealthGuideResultHandler dismisses it
		// when the load message arrives.
		loadingDialog = ProgressDialog.show(getContext(), "", getString(R.string.loading), true);
		ApiClient api = new ApiClient();
		// put tcostid & tcostName
		ArrayList<String> tcostIdList = new ArrayList<>();
		ArrayList<String> tcostNameList = new ArrayList<>();
		ArrayList<String> tcostCountList = new ArrayList<>();

		// The handler takes names before ids, while the loader takes ids before names. The count
		// list goes to the loader only.
		Handler handler = new Handler(new HealthGuideResultHandler(this, tcostNameList, tcostIdList));

		// start() returns at once, so the view is shown while the lists are still being filled.
		new DepartmentListLoader(this, api, tcostIdList, tcostNameList, tcostCountList, handler).start();
		return localView;
	}
}
