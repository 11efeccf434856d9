/*
 * Collects a blood-draw booking query and sends it off the main thread. search() reads the chosen
 * type code, the typed number and the birthday into public fields. It then passes one-element
 * arrays and a main-thread Handler wrapping BloodSearchResultHandler to BloodTimeQueryThread,
 * which is given the fragment itself. The fields are therefore set before the thread is started.
 */
package app.clinic2;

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
 * The query form of 抽血預約查詢/取消: query type, number and birthday. BloodTimeQueryThread asks
 * the server for the booking; BloodSearchResultHandler opens DrawBloodSearchFragment with it.
 */
public class BloodSearchFragment extends BaseFragment {

    /**
     * Replaced on every search() call, so a second tap before the reply overwrites the reference
     * to the first dialog.
     */
    public ProgressDialog progressDialog;
    /** Query type code "1".."4" of the spinner's choice; "2" is the medical record number. */
    public String queryType = "";
    /** Set by BloodTimeQueryThread from inputText and queryType. */
    public String hisNum = "";
    public String idNo = "";
    public String birthday = "";
    /** The booking's medical record number and ID number, one of them empty, for the cancel. */
    public String sickNo = "";
    public String cardNo = "";

    public EditText inputText;
    public EditText birthdayInput;
    public Spinner queryTypeSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_draw_blood_search, container, false);
        ((TextView) view.findViewById(R.id.txvHeaderTitle)).setText(R.string.drawBloodSearchOrCancel);
        view.findViewById(R.id.btnBack).setOnClickListener(v -> requireActivity().onBackPressed());
        queryTypeSpinner = view.findViewById(R.id.spnIdType);
        queryTypeSpinner.setAdapter(new ArrayAdapter<>(requireActivity(), R.layout.spinner_dropdown_item_01,
                getResources().getStringArray(R.array.idTypeNames)));
        applyAccessibilityDelegate(queryTypeSpinner);
        inputText = view.findViewById(R.id.editTextIdNo);
        birthdayInput = view.findViewById(R.id.editTextBirthday);
        view.findViewById(R.id.btnSearch).setOnClickListener(v -> search());
        return view;
    }

    /** Asks the server for the booking of the number and birthday entered. */
    public final void search() {
        // The code array is indexed by the spinner position, so idTypeCodes must match idTypeNames
        // in length and order; position 1, for example, picks the second code.
        queryType = getResources().getStringArray(R.array.idTypeCodes)[queryTypeSpinner.getSelectedItemPosition()];
        String number = inputText.getText().toString();
        // Code "2" routes the number to sickNo; every other code, including an unexpected one,
        // routes it to cardNo. The number is used as typed, without trimming.
        sickNo = queryType.equals("2") ? number : "";
        cardNo = queryType.equals("2") ? "" : number;
        birthday = birthdayInput.getText().toString();

        progressDialog = ProgressDialog.show(requireContext(), "", getString(R.string.loading), true);
        // All slots start as "", so a slot the worker never fills reads as an empty string.
        String[] isSuccess = {""};
        String[] message = {""};
        String[] timeId = {""};
        String[] timeName = {""};
        String[] dateId = {""};
        String[] dateName = {""};
        // Created inside a click on the main thread, so the callback runs there. It exists before
        // the thread starts, so the thread always has a target.
        Handler handler = new Handler(new BloodSearchResultHandler(this, isSuccess, timeId, timeName, dateId, dateName, message));
        new BloodTimeQueryThread(this, new ApiClient(), isSuccess, message, timeId, timeName, dateId, dateName, handler).start();
    }
}
