/*
 * Lists traffic menu entries and turns a tap into an action chosen by the entry's text. Two
 * entries open a WebViewFragment through openSubmenu, one launches Google Maps navigation, and one
 * adds a ParkingLotFragment. Another opens MapLauncher; on Android 12 and later this happens only
 * after a runtime permission request whose answer arrives in onRequestPermissionsResult. The menu
 * list and the navigation target both depend on whether the hospital id is KMUH.
 */
package app.clinic2;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.adapter.ColoredListAdapter;
import app.map.MapLauncher;
import app.util.AppUtils;
import tw.gov.jaltaza.onlineregapp.R;

public class TrafficInfoFragment extends Fragment {
	public ListView listView;
	public ArrayList<String> menuItems = new ArrayList<>();
	/**
	 * Requested together under code 9; grantResults follow this order, so index 0 is
	 * BLUETOOTH_SCAN.
	 */
	public static final String[] permissions = new String[]{
			Manifest.permission.BLUETOOTH_SCAN,
			Manifest.permission.BLUETOOTH_CONNECT,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.READ_EXTERNAL_STORAGE,
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_progress,
				container, false);

		// The title list class depends on the hospital id, compared ignoring case; both the
		// adapter and the click switch read menuItems.
		if ("KMUH".equalsIgnoreCase(AppUtils.getHospitalId(this.getActivity())))
			menuItems = new TrafficGuideTitles();
		else menuItems = new ServiceGuideList();

		((TextView) view.findViewById(R.id.txvHeaderTitle))
				.setText(R.string.traffic_info);
		((Button) view.findViewById(R.id.btnBack))
				.setOnClickListener(backClickListener);

		listView = view.findViewById(R.id.listView);
		ColoredListAdapter adapter =
				new ColoredListAdapter(this.requireContext(), menuItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		return view;
	}

	public final View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// btnBack 回上頁
			if (id == R.id.btnBack) {
				getActivity().onBackPressed();
			}
		}
	};

	public final AdapterView.OnItemClickListener itemClickListener =
			new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(
						AdapterView<?> parent, View v, int position, long id) {
					// Matching is on the exact item text; an item that matches no case does
					// nothing.
					switch (menuItems.get(position)) {
						case "交通指引":
							openSubmenu(TrafficInfoFragment.this,
									"https://www.hospital-two.example/cp.aspx?n=9BB844180349DC88",
									menuItems.get(position));
							break;
						case "交通導航":
							Uri gmmIntentUri;
							if ("KMUH".equalsIgnoreCase(AppUtils.getHospitalId(getActivity())))
								gmmIntentUri =
										Uri.parse("google.navigation:q=2 Sample Road, Example City");
							else
								gmmIntentUri =
										Uri.parse("google.navigation:q=1 Example Road, Example City");
							Intent mapIntent = new Intent(Intent.
									ACTION_VIEW, gmmIntentUri);
							// The intent is limited to the Google Maps package, so no other app is
							// offered.
							mapIntent.setPackage("com.google.android." +
									"apps.maps");
							startActivity(mapIntent);
							break;
						case "附近公車":
							openSubmenu(TrafficInfoFragment.this,
									"https://www2.hospital-one.example/businfo/BUS/BUS03W00/",
									menuItems.get(position));
							break;
						case "剩餘停車位":
							// The parking fragment is added over frameLayoutMain rather than
							// replacing this one, under the back-stack name clinicDepartment, so
							// back returns here.
							ParkingLotFragment parkingLotFragment =
									new ParkingLotFragment();
							androidx.fragment.app.FragmentTransaction fragmentTransaction =
									getActivity().getSupportFragmentManager().beginTransaction().addToBackStack("clinicDepartment");
							fragmentTransaction.add(R.id.frameLayoutMain,
									parkingLotFragment,
									null);
							fragmentTransaction.commit();
							break;
						case "院區導覽":
							// On Android 12 and later the Bluetooth and location permissions are
							// requested first, and MapLauncher opens from the result callback;
							// older versions open it directly.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
								requestPermissions(permissions, 9);
							else MapLauncher.open(getActivity());
							break;
					}
				}
			};

	/**
	 * Builds a WebViewFragment whose arguments carry the page URL under submenuURL and the header
	 * title under submenuName. It then adds the fragment over frameLayoutMain on the back stack as
	 * Location.
	 */
	public static void openSubmenu(TrafficInfoFragment fragment,
	                                String url, String menuName) {
		Bundle args = new Bundle();
		args.putString("submenuURL", url);
		args.putString("submenuName", menuName);
		Fragment fragmentPage = new WebViewFragment();
		fragmentPage.setArguments(args);
		androidx.fragment.app.FragmentTransaction fragmentTransaction =
				fragment.getActivity().getSupportFragmentManager().beginTransaction().addToBackStack("Location");
		fragmentTransaction.add(R.id.frameLayoutMain,
				fragmentPage, null);
		fragmentTransaction.commit();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
	              int[] grantResults) {
		// Only request code 9 is handled; results for any other code are ignored, and so is an
		// interrupted request, which delivers empty arrays.
		if (requestCode != 9 || grantResults.length == 0) return;
		// Only the first result, BLUETOOTH_SCAN, decides; if it is granted the map opens even when
		// a later permission was denied.
		if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
			MapLauncher.open(getActivity());
		else {
			// On denial the user may open this app's system details page to grant the permissions;
			// the No button only closes the alert.
			AlertDialog.Builder builder =
					new AlertDialog.Builder(getActivity());
			builder.setMessage("本功能需要[附近裝置(Nearby devices)]" +
							"及[位置(Location)]權限，是否前往設定？")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
								                    int id) {
									Intent intent = new Intent(
											Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									intent.setData(
											Uri.fromParts("package", TrafficInfoFragment.this.requireContext().
													getPackageName(), null));
									TrafficInfoFragment.this.
											startActivityForResult(intent, 10);
								}
							})
					.setNegativeButton("否", null)
					.setCancelable(false);
			builder.create().show();
		}
	}
}
