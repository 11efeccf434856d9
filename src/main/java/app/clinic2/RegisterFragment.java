/*
 * Builds the registration screen. It inflates the layout, reads the hospital name from the "hosp"
 * argument, and sets a fixed header title and the back button. It then shows a loading dialog and
 * hands off to OpdClassLoader, a thread given this fragment, an ApiClient and a Handler wrapping
 * ListSetupHandler.
 */
package app.clinic2;

import android.app.ProgressDialog;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import app.adapter2.RegistrationListAdapter;
import app.api.ApiClient;
import tw.gov.jaltaza.onlineregapp.R;

public class RegisterFragment extends Fragment {
    public static final int defaultCode = 0;
    public final JSONObject requestBody = new JSONObject();
    public final com.google.android.material.search.BackButtonListener backClickListener = new com.google.android.material.search.BackButtonListener(4, this);
    public String subtitle;
    public String title;
    public View rootView;
    public RecyclerView recyclerView;
    public TextView titleView;
    public Button backButton;
    public String hospitalName;
    public String[] responseValues;
    public RegistrationListAdapter registerAdapter;
    public ProgressDialog progressDialog;
    public String dateText;
    public String doctorName;
    public String clinicName;
    public String scheduleText;
    public String shiftText;
    public String patientNote;
    public String departmentName;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_registerview, container, false);
        BaseBundle arguments = this.getArguments();
        if (arguments != null) {
            // hospitalName stays null when there are no arguments, and becomes empty when the
            // bundle lacks the key.
            this.hospitalName = arguments.getString("hosp", "");
        }

        this.titleView = this.rootView.findViewById(R.id.txvHeaderTitle);
        this.backButton = this.rootView.findViewById(R.id.btnBack);
        this.recyclerView = this.rootView.findViewById(R.id.recyclerview);
        this.titleView.setText("行動掛號");
        this.backButton.setOnClickListener(this.backClickListener);
        // Gives screen readers a spoken label for the back button.
        this.backButton.setContentDescription("回上頁");
        // requireContext throws if the fragment is not attached. The dialog is shown before the
        // loader thread starts, so it already exists when that thread begins work.
        this.progressDialog = ProgressDialog.show(this.requireContext(), "", this.getString(R.string.loading), true);
        ApiClient api = new ApiClient();
        // Built in onCreateView on the UI thread, so ListSetupHandler runs there when
        // OpdClassLoader posts to it.
        Handler handler = new Handler(new ListSetupHandler(1, this));
        (new OpdClassLoader(this, api, handler)).start();
        return this.rootView;
    }
}
