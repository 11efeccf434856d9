/*
 * Shows a two-tab clinic department screen: a family tab listing saved family members and a
 * department tab holding a clinic progress list. onCreateView wires the back and tab buttons to
 * one shared TabClickListener. It also opens a loading dialog and starts DeptListThread together
 * with a DepartmentHandler that share the same department name list and JSON holder. isFamilyMode
 * picks the visible tab, and showFamilyList and showDepartmentList flip it and swap indicator and
 * layout visibility.
 */
package app.clinic2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.ColoredListAdapter;
import app.api.ApiClient;
import app.clinic.FamilyPrefs;
import app.util.AppUtils;
import tw.gov.jaltaza.onlineregapp.R;
import tw.gov.jaltaza.onlineregapp.activity.MainActivity;

@SuppressLint("HandlerLeak")
public class ClinicDepartmentFragment extends Fragment {
	public String titleName = "";
	public Button familyButton;
	public Button departmentButton;

	public View familyIndicator;
	public View departmentIndicator;

	public ProgressDialog progressDialog;
	public ListView familyListView;
	public ListView clinicProgressListView;
	public RelativeLayout familyListLayout;
	public RelativeLayout clinicProgressLayout;

	/**
	 * Boxed flag set to true by the constructor, so the family tab is shown first; it keeps the
	 * last chosen tab while this instance lives, so a rebuilt view reopens on that tab.
	 */
	public Boolean isFamilyMode;
	public final TabClickListener clickListener;

	/**
	 * Routes clicks by view id: back leaves the screen and the two tab buttons switch tabs; any
	 * other id is ignored.
	 */
	final class TabClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View v) {
			int clickedId = v.getId();
			ClinicDepartmentFragment owner = ClinicDepartmentFragment.this;

			switch (clickedId) {
			case R.id.btnBack:
				owner.getActivity().onBackPressed();
				break;
			case R.id.btnFamily:
				owner.showFamilyList();
				break;
			case R.id.btnDepartment:
				owner.showDepartmentList();
				break;
			}
		}
	}

	public ClinicDepartmentFragment() {
		isFamilyMode = true;
		clickListener = new TabClickListener();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View localView = inflater.inflate(R.layout.fragment_clinic_department, container, false);
		// Requires arguments carrying titleName; getArguments returns null when none were set, and
		// this line would then throw.
		titleName = getArguments().getString("titleName");

		TextView headerTitle = localView.findViewById(R.id.txvHeaderTitle);
		headerTitle.setText(titleName);

		familyListLayout = localView.findViewById(R.id.relativeLayoutListViewFamily);
		clinicProgressLayout = localView.findViewById(R.id.relativeLayoutListViewClinicProgress);

		familyIndicator = localView.findViewById(R.id.viewIndicatorFamily);
		departmentIndicator = localView.findViewById(R.id.viewIndicatorDepartment);
		Button backMenu = localView.findViewById(R.id.btnBack);
		View.OnClickListener clickListener = this.clickListener;

		backMenu.setOnClickListener(clickListener);
		this.familyButton = localView.findViewById(R.id.btnFamily);
		familyButton.setOnClickListener(clickListener);
		this.departmentButton = localView.findViewById(R.id.btnDepartment);
		departmentButton.setOnClickListener(clickListener);

		if(AppUtils.isAccessibilityEnabled(getActivity())){
			familyButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
			departmentButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
		}

		familyListView = localView.findViewById(R.id.listViewFamily);
		clinicProgressListView = localView.findViewById(R.id.listViewClinicProgress);

		// Indeterminate dialog with an empty title, shown before the department loader starts.
		progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.loading), true);
		// One-element arrays act as mutable string slots that can be handed to the thread and
		// handler by reference.
		String[] jsonStringCtrl = new String[] { "" };
		String[] jsonNextString = new String[] { "" };
		String[] jsonString = new String[] { "" };
		ApiClient api = new ApiClient();

		// get clinic dept
		ArrayList<String> deptNames = new ArrayList<>();


		DeptListThread deptListLoader;

		// The handler and loader get the same deptNames list and jsonString holder, so what one
		// stores there the other sees.
		DepartmentHandler departmentHandler = new DepartmentHandler(this, deptNames, jsonString);

		deptListLoader = new DeptListThread(this, jsonStringCtrl, api, jsonString, jsonNextString, deptNames,
				departmentHandler);

		deptListLoader.start();

		// Applies the current tab once the views exist; both branches use the fields assigned
		// above, so this must come after them.
		if (isFamilyMode) {
			showFamilyList();
		} else {
			showDepartmentList();
		}

		return localView;
	}
	
	
	@SuppressLint("NewApi")
	@Override
	public final void onResume() {
		super.onResume();
		if(AppUtils.isAccessibilityEnabled(getActivity())){
		// With accessibility on, screen readers reach the header before the family list, the
		// family list itself is marked not important, and MainActivity moves focus to the header.
		getActivity().findViewById(R.id.txvHeaderTitle).setAccessibilityTraversalBefore(R.id.listViewFamily);
		getActivity().findViewById(R.id.listViewFamily).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		if(getActivity() instanceof MainActivity)
			((MainActivity)getActivity()).focusHeaderTitle();
		}
	}

	/**
	 * Shows a dialog that cannot be cancelled and has a single confirm button. With backOnConfirm,
	 * BackPressDialogListener steps back once the dialog is confirmed.
	 */
	public static void showConfirmDialog(ClinicDepartmentFragment owner, String message, boolean backOnConfirm) {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());

		builder.setMessage(message).setPositiveButton(R.string.confirm, new BackPressDialogListener(owner, backOnConfirm)).setCancelable(false);

		AlertDialog alert = builder.create();
		alert.show();
	}

	// for family department switching
	public final void showDepartmentList() {
		// change view

		isFamilyMode = false;
		// The department layout becomes visible and the family layout INVISIBLE, which hides it
		// but keeps its space; unlike showFamilyList, no list is rebuilt here.
		this.familyIndicator.setVisibility(View.GONE);
		this.departmentIndicator.setVisibility(View.VISIBLE);
		this.clinicProgressLayout.setVisibility(View.VISIBLE);
		this.familyListLayout.setVisibility(View.INVISIBLE);

	}

	@SuppressLint("NewApi")
	public final void showFamilyList() {
		isFamilyMode = true;
		this.familyIndicator.setVisibility(View.VISIBLE);
		this.departmentIndicator.setVisibility(View.GONE);
		this.familyListLayout.setVisibility(View.VISIBLE);
		this.clinicProgressLayout.setVisibility(View.INVISIBLE);

		// Rebuilds the family list from the saved family entries on every call, so changes to the
		// preferences appear whenever the tab is reopened.
		ArrayList<String> list = new ArrayList<>();

		ArrayList<String> patientNames = new ArrayList<>();
		// These four lists stay index-aligned: entry n in each belongs to the same person, and n
		// is the adapter position passed to FamilyQueryItemClickListener.
		ArrayList<String> patientIDs = new ArrayList<>();
		ArrayList<String> idTypeSet = new ArrayList<>();
		ArrayList<String> birthDays = new ArrayList<>();

		FamilyPrefs prefs = new FamilyPrefs(getActivity());
		SharedPreferences sharedPrefs = prefs.getPrefs();
		Map<String, ?> contentMap = sharedPrefs.getAll();
		// With no saved entries nothing is bound, so the list view keeps whatever adapter it had
		// before.
		if (contentMap.size() > 0) {
			for (Map.Entry<String, ?> entry : contentMap.entrySet()) {
				// Each stored value is turned into a string and later parsed as a JSON object; the
				// order follows the map's iteration order.
				list.add(entry.getValue().toString());
			}

			try {
				for (String element : list) {
					JSONObject localJson = new JSONObject(element);

					String patientName = localJson.getString("name"); // JSON name
					String idType = localJson.getString("idType"); // JSON idType
					String idCardNo = localJson.getString("idNo"); // JSON idNo
					String birthDay = localJson.getString("birthday"); // JSON birthday

					// Entries without a hosp key are treated as having an empty hospital code.
					String hospCode = !localJson.has("hosp") ? "" : localJson.getString("hosp");

					// Entries that AppUtils.isSameHospital rejects are skipped, so they appear in
					// none of the lists.
					if (AppUtils.isSameHospital(getActivity(), hospCode, idType) == false)
						continue;
					patientIDs.add(idCardNo);
					patientNames.add(patientName);
					idTypeSet.add(idType);
					birthDays.add(birthDay);
				}
			} catch (JSONException e) {
				// A malformed entry ends the loop: people added before it are still listed, and
				// those after it are not.
				e.toString();
			}

			ColoredListAdapter adapter2 = new ColoredListAdapter(getContext(), patientNames);
			familyListView.setAdapter(adapter2);
			familyListView.setOnItemClickListener(
					new FamilyQueryItemClickListener(this, idTypeSet, patientNames, patientIDs, birthDays));
		}

	}
}
