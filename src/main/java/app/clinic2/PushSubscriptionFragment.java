/*
 * Builds the subscription form and wires its 訂閱 button to an asynchronous token request. The input
 * views, idTypeCodes and progressDialog are public fields, so PushTokenCompleteListener and the
 * code it hands the fragment to can reach the form and the dialog. The spinner shows idTypeNames
 * while idTypeCodes is a separate resource array. A selected position therefore maps to the code
 * at the same index only while both arrays keep the same order and length.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Arrays;
import java.util.List;

import tw.gov.jaltaza.onlineregapp.R;

/**
 * Push subscription (推播訂閱): the ID type, ID number and birthday of the patient whose hospital
 * messages this device is to receive. 訂閱 asks for the device's push token; PushTokenCompleteListener
 * then sends it with the patient (ManPushNoticeThread) and PushNotifyHandler keeps the subscriber
 * for the message records.
 */
public class PushSubscriptionFragment extends BaseFragment {
    public EditText idNumberInput;
    public EditText birthdayInput;
    public Spinner idTypeSpinner;
    public List<String> idTypeCodes;
    public ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_push_subscription, container, false);
        ((TextView) view.findViewById(R.id.txvHeaderTitle)).setText(R.string.pushSubscribe);
        view.findViewById(R.id.btnBack).setOnClickListener(v -> requireActivity().onBackPressed());
        idNumberInput = view.findViewById(R.id.editTextIdNo);
        birthdayInput = view.findViewById(R.id.editTextBirthday);
        idTypeSpinner = view.findViewById(R.id.spnIdType);
        // Arrays.asList gives a fixed-size list backed by the resource array. The name at spinner
        // position i pairs with the code at index i here.
        idTypeCodes = Arrays.asList(getResources().getStringArray(R.array.idTypeCodes));
        idTypeSpinner.setAdapter(new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.idTypeNames)));
        applyAccessibilityDelegate(idTypeSpinner);
        // The token arrives later, on the task's completion. The listener is given the fragment
        // itself so it can show the dialog and reach the inputs at that point.
        view.findViewById(R.id.btnSubscribe).setOnClickListener(v ->
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new PushTokenCompleteListener(this)));
        return view;
    }

    /**
     * Static helper that takes the fragment explicitly. The confirm button's null listener only
     * closes the dialog. requireActivity throws if the fragment is no longer attached.
     */
    public static void showMessage(PushSubscriptionFragment fragment, String message) {
        new AlertDialog.Builder(fragment.requireActivity()).setMessage(message)
                .setPositiveButton(R.string.confirm, null).show();
    }
}
