/*
 * Collects the ID type, the ID or chart number and the birthday for a registration lookup. The
 * spinner listener keeps idType and the input hint in step with the choice, and the date picker
 * sets dateOfBirth. query() checks both before it replaces the main frame with the result list.
 * Because dateOfBirth starts empty, a query without a picked date is always refused.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import tw.gov.jaltaza.onlineregapp.R;
import validation.InputValidator;

/**
 * The registration query form (掛號查詢/取消): ID type, ID or chart number and birthday. A valid
 * entry opens RegisterQueryFragment with hidno, dateOfBirth (yyyy-MM-dd) and idType, under the
 * back-stack name "registerQuery" that CancelResultCallback pops after a cancel.
 */
public class CancelQueryFragment extends BaseFragment {

    public Spinner spnIdType;
    public EditText editTextIdNo;
    public TextView editTextBirthday;
    public final Calendar birthCalendar = Calendar.getInstance();
    /**
     * Used only until the spinner's selection callback sets the code for the chosen position.
     */
    public String idType = "1";
    public String dateOfBirth = "";
    /**
     * Labels are shown in the spinner and codes are picked by the same position, so both lists
     * must keep the same order and length.
     */
    public final IdTypeLabels idTypeLabels = new IdTypeLabels();
    public final IdTypeCodeList idTypeAdapter = new IdTypeCodeList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_query, container, false);
        ((TextView) view.findViewById(R.id.txvHeaderTitle)).setText("掛號查詢/取消");
        view.findViewById(R.id.btnBack).setOnClickListener(v -> requireActivity().onBackPressed());

        editTextIdNo = view.findViewById(R.id.editTextIdNo);
        // Letters are forced to capitals as they are typed, so the validator and the next screen
        // only see upper case.
        editTextIdNo.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        spnIdType = view.findViewById(R.id.spnIdType);
        spnIdType.setAdapter(new ArrayAdapter<>(requireContext(), R.layout.layout_custom_dropdown_item_01, idTypeLabels));
        spnIdType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                idType = idTypeAdapter.get(position);
                // For type "2" the hint asks for a chart number. Otherwise it names the chosen
                // label; a label X gives "請輸入X".
                editTextIdNo.setHint("2".equals(idType) ? "請輸入病歷號" : "請輸入" + idTypeLabels.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        applyAccessibilityDelegate(spnIdType);

        // This is only the picker's starting date. dateOfBirth stays empty until the user confirms
        // a date, so this default is never submitted on its own.
        birthCalendar.set(1990, Calendar.MAY, 15);
        editTextBirthday = view.findViewById(R.id.editTextBirthday);
        editTextBirthday.setOnClickListener(v -> new DatePickerDialog(requireActivity(), (picker, year, month, day) -> {
            birthCalendar.set(year, month, day);
            // Picker months are zero-based like Calendar's, so they pass straight through. Picking
            // 15 May 1990 gives "1990-05-15", which is shown as "1990/05/15".
            dateOfBirth = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN).format(birthCalendar.getTime());
            editTextBirthday.setText(dateOfBirth.replace("-", "/"));
        }, birthCalendar.get(Calendar.YEAR), birthCalendar.get(Calendar.MONTH), birthCalendar.get(Calendar.DAY_OF_MONTH)).show());

        Button btnQuery = view.findViewById(R.id.btnQuery);
        btnQuery.setOnClickListener(v -> query());
        return view;
    }

    /** Checks the entry and opens the query result list. */
    public final void query() {
        // Spaces around the entry are removed before it is validated and before it is passed on.
        String idNo = editTextIdNo.getText().toString().trim();
        // The validator decides by idType; when it refuses, the message it exposes is shown and
        // nothing is opened.
        if (!InputValidator.isValidId(getActivity(), idType, idNo)) {
            showMessage(InputValidator.errorMessage);
            return;
        }
        if (TextUtils.isEmpty(dateOfBirth)) {
            showMessage("請選擇出生日期");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("hidno", idNo);
        bundle.putString("dateOfBirth", dateOfBirth);
        bundle.putString("idType", idType);
        RegisterQueryFragment fragment = new RegisterQueryFragment();
        fragment.setArguments(bundle);
        // Added to the back stack, so Back returns to this form.
        requireActivity().getSupportFragmentManager().beginTransaction()
                .addToBackStack("registerQuery")
                .replace(R.id.frameLayoutMain, fragment, null)
                .commit();
    }

    /**
     * The dialog cannot be cancelled by Back or an outside tap; only the confirm button closes it.
     */
    public final void showMessage(String message) {
        new AlertDialog.Builder(requireActivity()).setMessage(message)
                .setPositiveButton(R.string.confirm, null).setCancelable(false).show();
    }
}
