package app.clinic2;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import app.clinic.FamilyPrefs;
import tw.gov.jaltaza.onlineregapp.R;
import validation.InputValidator;

/**
 * Shows the family member stored under the argument "key" and saves the fields changed in it
 * (FamilyPrefs.saveField keeps the rest of the record, such as its hospital).
 */
public class FamilyDetailFragment extends BaseFragment {
    public String key;
    public EditText nameInput;
    public EditText idNumberInput;
    public EditText birthdayInput;
    public Spinner idTypeSpinner;
    public String[] idTypeCodes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_family_form, container, false);
        ((TextView) view.findViewById(R.id.txvHeaderTitle)).setText(R.string.familyDetail);
        view.findViewById(R.id.btnBack).setOnClickListener(v -> requireActivity().onBackPressed());
        key = requireArguments().getString("key");
        nameInput = view.findViewById(R.id.editTextName);
        idNumberInput = view.findViewById(R.id.editTextIdNo);
        birthdayInput = view.findViewById(R.id.editTextBirthday);
        idTypeSpinner = view.findViewById(R.id.spnIdType);
        idTypeCodes = getResources().getStringArray(R.array.idTypeCodes);
        idTypeSpinner.setAdapter(new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.idTypeNames)));
        applyAccessibilityDelegate(idTypeSpinner);
        FamilyPrefs prefs = new FamilyPrefs(requireActivity());
        prefs.loadFamily(key);
        nameInput.setText(prefs.name);
        idNumberInput.setText(prefs.idNo);
        birthdayInput.setText(prefs.birthday);
        int position = Arrays.asList(idTypeCodes).indexOf(prefs.idType);
        if (position >= 0) {
            idTypeSpinner.setSelection(position);
        }
        Button save = view.findViewById(R.id.btnConfirm);
        save.setText(R.string.save);
        save.setOnClickListener(v -> saveFamily());
        return view;
    }

    public final void saveFamily() {
        String idType = idTypeCodes[idTypeSpinner.getSelectedItemPosition()];
        String idNo = idNumberInput.getText().toString().trim().toUpperCase();
        if (!InputValidator.isValidId(requireActivity(), idType, idNo)) {
            new AlertDialog.Builder(requireActivity()).setMessage(InputValidator.errorMessage)
                    .setPositiveButton(R.string.confirm, null).show();
            return;
        }
        FamilyPrefs prefs = new FamilyPrefs(requireActivity());
        prefs.saveField(key, "name", nameInput.getText().toString().trim());
        prefs.saveField(key, "idType", idType);
        prefs.saveField(key, "idNo", idNo);
        prefs.saveField(key, "birthday", birthdayInput.getText().toString().trim());
        new AlertDialog.Builder(requireActivity()).setMessage(R.string.saveSuccess)
                .setPositiveButton(R.string.confirm, null).show();
    }
}
