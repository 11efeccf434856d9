/*
 * Shows the live clinic progress of one department. loadProgress shows a modal progress dialog,
 * posts a JSON request on a worker thread, and parses the reply into three parallel lists plus a
 * status and a message. It then signals a Handler on the calling thread. That Handler closes the
 * dialog and either fills the list, reveals the update button and stamps the query time, or shows
 * an alert.
 */
package app.clinic2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.ClinicProgressAdapter;
import app.api.ApiClient;
import app.net.HttpPoster;
import app.net.JsonBuilder;
import app.util.AppUtils;
import tw.gov.jaltaza.onlineregapp.R;
import tw.gov.jaltaza.onlineregapp.activity.MainActivity;

@SuppressLint("HandlerLeak")
public class DeptProgressFragment extends Fragment {
	public TextView timeText;
	public Button updateButton;
	public ProgressDialog progressDialog;

	public ListView listView;

	public String responseJson = "";

	public String deptName = "";
	public static final int DEFAULT_CODE = 0;

	public DeptProgressFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.
						fragment_clinic_department_progress,
				container, false);

		// The fragment must be created with arguments holding deptName, because the value is
		// dereferenced just below.
		deptName = getArguments().getString("deptName");

		// The notice appears only for the 眼科 department, and only when the hospital id is not
		// KMUH, compared ignoring case.
		if (!"KMUH".equalsIgnoreCase(AppUtils.getHospitalId(this.getActivity())) &&
				deptName.equals("眼科")) {
			showMessage("1.符合下列條件之一者，上午診請於"
					+ "11:00前，晚上診請於19:30前至門診大"
					+ "樓二樓眼科部護理站報到。\n"
					+ "(1)初診病人，已至門診大樓一"
					+ "樓掛號櫃檯報到者\n"
					+ "(2)初次於本院眼科就診之複診"
					+ "病人\n"
					+ "(3)間隔6個月以上未看本院眼"
					+ "科者\n"
					+ "2.眼科檢查項目眾多，請複診"
					+ "患者提早至眼科診間報到，"
					+ "以利檢查。");
		}

		((TextView) view.findViewById(
				R.id.txvHeaderTitle)).setText(deptName);
		timeText =
				view.findViewById(R.id.txvTime);
		((Button) view.findViewById(
				R.id.btnBack)).setOnClickListener(
				clickListener);
		updateButton =
				view.findViewById(R.id.btnUpdate);
		// Stays hidden until a load returns at least one row; the Handler then makes it visible.
		updateButton.setVisibility(View.INVISIBLE);
		updateButton.setOnClickListener(
				clickListener);
		if (!AppUtils.isAccessibilityMode(getActivity()))
			updateButton.getBackground()
					.clearColorFilter();
		else AppUtils.styleButton(getActivity(), updateButton);

		listView = view.findViewById(R.id.listView);

		this.loadProgress();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (AppUtils.isAccessibilityMode(getActivity())) {
			getActivity()
					.findViewById(R.id.txvHeaderTitle)
					.setAccessibilityTraversalBefore(
							R.id.listView);

			// The list is skipped by accessibility services, and the header is traversed before it.
			getActivity()
					.findViewById(R.id.listView)
					.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity())
						.focusHeaderTitle();
			}
		}
	}

	public final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();

			if (id == R.id.btnBack) {
				getActivity().onBackPressed();
			} else if (id == R.id.btnUpdate) {
				DeptProgressFragment.this.loadProgress();
			}
		}
	};

	public void loadProgress() {
		this.progressDialog = ProgressDialog.show(
				requireContext(), "", getString(R.string.loading), true);
		ApiClient api = new ApiClient();
		// Parallel lists in which index i of each list belongs to one resultList entry. The worker
		// thread fills them, and the main thread reads them only after the message is sent.
		final ArrayList<String> docNames =
				new ArrayList<>();
		final ArrayList<String> roomNames =
				new ArrayList<>();
		final ArrayList<String> currentNumbers =
				new ArrayList<>();
		// One-element arrays let the anonymous thread write results that the Handler reads later.
		// isSuccess stays empty if the reply never yields a status.
		final String[] isSuccess = { "" };
		final String[] messages = { "" };

		// The Handler is created on the calling thread, which is the UI thread here, so
		// handleMessage runs there and may touch views.
		final Handler handler =
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						progressDialog.dismiss();

						if (isSuccess[0].equals("Y") &&
								docNames.size() > 0) {
							ClinicProgressAdapter adapter =
									new ClinicProgressAdapter(
											requireContext(),
											docNames,
											roomNames,
											currentNumbers);

							updateButton.setVisibility(
									View.VISIBLE);
							listView.setAdapter(adapter);

							//順便做查詢時間的更新
							Date time = Calendar.getInstance().getTime();
							DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
							format.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
							timeText.setText("查詢時間 : " +
									format.format(time));
						} else {
							// Status N shows the server's message, and Y with no rows shows a
							// no-data notice. Any other status, such as the empty default after a
							// failed parse, shows nothing.
							if (isSuccess[0].equals("N")) {
								DeptProgressFragment.this.showMessage(
										messages[0]);
							}
							if (isSuccess[0].equals("Y") &&
									docNames.size() <= 0) {
								//無資料
								DeptProgressFragment.this.showMessage("查無資料");
							}
						}
					}
				};
		new Thread() {
			@Override
			public void run() {
				final Context context = requireContext();
				final String hospitalId =
						AppUtils.getHospitalId(requireContext());
				final String apToken =
						AppUtils.getApToken(requireContext());
				final String queryDeptName =
						DeptProgressFragment.this.deptName;
				JSONObject requestData =
						JsonBuilder.create(api);
				// A failed put is only logged, and the request is still sent with the fields added
				// so far.
				try {
					requestData.put("hospitalID",
							hospitalId);
					requestData.put("language", "zh-TW");
					requestData.put("apToken",
							apToken);
					requestData.put("userToken", "");
					requestData.put("deptName",
							queryDeptName);
				} catch (JSONException je) {
					je.printStackTrace();
				}
				responseJson =
						HttpPoster.post(context, context,
								"https://www7.hospital-one.example" +
										":2443" +
										"/APPService" +
										"/Service" +
										"/Opr/GetO" +
										"PDProgress",
								requestData);
				// isSuccess and message are read before resultList, so a reply lacking resultList
				// keeps its status with zero rows; with status Y that gives the no-data notice.
				try {
					JSONObject r =
							new JSONObject(responseJson);
					isSuccess[0] = r.getString("isSuccess");
					messages[0] = r.getString("message");

					JSONArray array =
							r.getJSONArray("resultList");
					// Each entry must hold all five keys; a missing key ends parsing and keeps the
					// rows already added.
					for (int i = 0;
					     i < array.length(); i++) {
						String doctorName =
								array.getJSONObject(i)
										.getString("doctorName");
						String currentNo =
								array.getJSONObject(i)
										.getString("currentNo");
						String room =
								array.getJSONObject(i)
										.getString("room");
						String apmdesc =
								array.getJSONObject(i)
										.getString("apmdesc");
						String deptName =
								array.getJSONObject(i)
										.getString("deptName");
						// For example, deptName A with doctorName B gives the row title A B, and
						// apmdesc AM with room 12 gives AM 12 診.
						docNames.add(
								deptName + " " +
										doctorName);
						roomNames.add(apmdesc + " " + room + " 診");
						currentNumbers.add(currentNo);
					}
				} catch (JSONException je) {
					je.toString();
				}
				// Sent on every path, parse errors included, so the progress dialog is always
				// dismissed.
				handler.sendEmptyMessage(
						DEFAULT_CODE);
			}
		}.start();
	}

	/**
	 * Builds a non-cancelable alert whose confirm button runs a listener with an empty body, so
	 * that button is the only way to close it.
	 */
	public void showMessage(String message) {
		AlertDialog.Builder builder =
				new AlertDialog.Builder(getActivity());
		builder.setMessage(message)
				.setPositiveButton(R.string.confirm,
						new ConfirmDialogListener())
				.setCancelable(false);
		builder.create().show();
	}

}
