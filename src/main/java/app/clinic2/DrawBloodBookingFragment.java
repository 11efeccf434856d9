/*
 * Books a blood draw for the date and time slot passed in as arguments. onCreateView stores the
 * slot ids and names and shows the names. reserve() reads the chosen type code, the number and the
 * birthday into public fields and shows a progress dialog. It then starts SaveDrawBloodThread with
 * one-element arrays and a main-thread Handler around BloodReservationHandler. The thread receives
 * the fragment itself, so these fields are set before it starts.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.api.ApiClient;
import tw.gov.jaltaza.onlineregapp.R;

/**
 * The blood-draw booking form for the slot chosen in DrawBloodTimeFragment (arguments drawDateId,
 * drawDateName, drawTimeId, drawTimeName): ID type, number and birthday. Sending it starts
 * SaveDrawBloodThread; BloodReservationHandler handles the reply.
 */
public class DrawBloodBookingFragment extends BaseFragment {

    public ProgressDialog progressDialog;
    public String drawDateId = "";
    public String drawDateName = "";
    public String drawTimeId = "";
    public String drawTimeName = "";

    /** ID type code of the spinner's choice ("1" ID card, "2" medical record number, "3", "4"). */
    public String idType = "";
    public String birthday = "";
    /** The number sent as hhisnum (type "2") or as idNo (the other types); the other one is empty. */
    public String hisNumber = "";
    public String cardNo = "";

    public EditText idNo;
    public EditText birthdayInput;
    public Spinner idTypeSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_draw_blood_reservation, container, false);
        ((TextView) view.findViewById(R.id.txvHeaderTitle)).setText(R.string.drawBloodReservation);
        view.findViewById(R.id.btnBack).setOnClickListener(v -> requireActivity().onBackPressed());

        // The caller must set arguments; a missing key replaces the field's "" default with null.
        Bundle args = getArguments();
        drawDateId = args.getString("drawDateId");
        drawDateName = args.getString("drawDateName");
        drawTimeId = args.getString("drawTimeId");
        drawTimeName = args.getString("drawTimeName");
        ((TextView) view.findViewById(R.id.txvDate)).setText(drawDateName);
        ((TextView) view.findViewById(R.id.txvTime)).setText(drawTimeName);

        idTypeSpinner = view.findViewById(R.id.spnIdType);
        idTypeSpinner.setAdapter(new ArrayAdapter<>(requireActivity(), R.layout.spinner_dropdown_item_01,
                getResources().getStringArray(R.array.idTypeNames)));
        applyAccessibilityDelegate(idTypeSpinner);
        idNo = view.findViewById(R.id.editTextIdNo);
        birthdayInput = view.findViewById(R.id.editTextBirthday);
        view.findViewById(R.id.btnReservation).setOnClickListener(v -> reserve());
        return view;
    }

    /** Sends the booking of the chosen slot for the number and birthday entered. */
    public final void reserve() {
        // idTypeCodes is indexed by the spinner position, so it must match idTypeNames in length
        // and order.
        idType = getResources().getStringArray(R.array.idTypeCodes)[idTypeSpinner.getSelectedItemPosition()];
        String number = idNo.getText().toString();
        // Type "2" fills hisNumber and clears cardNo; any other code fills cardNo instead. The
        // number is sent as typed, without trimming.
        hisNumber = idType.equals("2") ? number : "";
        cardNo = idType.equals("2") ? "" : number;
        // The birthday is taken as typed; no format check happens here.
        birthday = birthdayInput.getText().toString();

        // The dialog cannot be cancelled and is replaced on every tap.
        progressDialog = ProgressDialog.show(requireContext(), "", getString(R.string.loading), true);
        // Both slots start as "", so a worker that never sets them leaves empty strings for the
        // handler.
        String[] messages = {""};
        String[] statuses = {""};
        // Built on the main thread during the click, so BloodReservationHandler runs there.
        Handler handler = new Handler(new BloodReservationHandler(this, statuses, messages));
        new SaveDrawBloodThread(this, new ApiClient(), messages, statuses, handler).start();
    }

    /** Shows the server's message (a refused booking) with a confirm button that only closes it. */
    public static void showMessage(DrawBloodBookingFragment fragment, String message) {
        new AlertDialog.Builder(fragment.getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.confirm, null)
                .setCancelable(false)
                .show();
    }
}
