/*
 * Builds the family form, checks the ID against its type, and stores a new member in the
 * FamilyPrefs preferences as the string form of a PatientInfoRequest. inflateForm binds the fields
 * and spinner that insertFamily and the subclass read, so it must run before either save method.
 * The new key is derived by scanning every stored key, which requires each key in that store to
 * parse as an integer.
 */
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

import org.json.JSONException;

import java.util.Map;

import app.clinic.FamilyPrefs;
import app.clinic.PatientInfoRequest;
import tw.gov.jaltaza.onlineregapp.R;
import validation.InputValidator;

/**
 * Adds a family member to the "family" store: name, ID type and number, birthday (yyyy-MM-dd),
 * under the key one above the highest stored key, with the current hospital (PatientInfoRequest).
 * The members listed by the family list, the reservation form's family picker and the progress
 * screens are these.
 */
public class FamilyInsertFragment extends BaseFragment {
    public EditText nameInput;
    public EditText idNumberInput;
    public EditText birthdayInput;
    public Spinner idTypeSpinner;
    public String[] idTypeCodes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateForm(inflater, container, R.string.familyInsert);
        Button confirm = view.findViewById(R.id.btnConfirm);
        confirm.setOnClickListener(v -> insertFamily());
        return view;
    }

    /** The family form (also FamilyDetailFragment's) under the title given, its fields bound, the button unset. */
    final View inflateForm(LayoutInflater inflater, ViewGroup container, int title) {
        View view = inflater.inflate(R.layout.fragment_family_form, container, false);
        ((TextView) view.findViewById(R.id.txvHeaderTitle)).setText(title);
        view.findViewById(R.id.btnBack).setOnClickListener(v -> requireActivity().onBackPressed());
        nameInput = view.findViewById(R.id.editTextName);
        idNumberInput = view.findViewById(R.id.editTextIdNo);
        birthdayInput = view.findViewById(R.id.editTextBirthday);
        idTypeSpinner = view.findViewById(R.id.spnIdType);
        // Codes and names come from two separate arrays, and spinner position p maps to
        // idTypeCodes[p], so both arrays must match in length and order.
        idTypeCodes = getResources().getStringArray(R.array.idTypeCodes);
        idTypeSpinner.setAdapter(new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.idTypeNames)));
        applyAccessibilityDelegate(idTypeSpinner);
        return view;
    }

    /** Whether the ID number fits the ID type; if not, a dialog tells why. */
    final boolean idAccepted(String idType, String idNo) {
        // InputValidator.errorMessage is read right after isValidId returns false, so the dialog
        // shows whatever that check left there.
        if (InputValidator.isValidId(requireActivity(), idType, idNo)) {
            return true;
        }
        new AlertDialog.Builder(requireActivity()).setMessage(InputValidator.errorMessage)
                .setPositiveButton(R.string.confirm, null).show();
        return false;
    }

    public final void insertFamily() {
        String idType = idTypeCodes[idTypeSpinner.getSelectedItemPosition()];
        // The number is trimmed and upper-cased before checking, so " a123 " is validated and
        // stored as "A123".
        String idNo = idNumberInput.getText().toString().trim().toUpperCase();
        if (!idAccepted(idType, idNo)) {
            return;
        }
        FamilyPrefs prefs = new FamilyPrefs(requireActivity());
        // key starts at 0, so an empty store gives key 1 for the first member. With keys "1", "2"
        // and "5", the new key is 6.
        int key = 0;
        for (Map.Entry<String, ?> entry : prefs.getPrefs().getAll().entrySet()) {
            // Integer.parseInt throws NumberFormatException for any key that is not a decimal
            // integer, which ends the method before anything is saved.
            key = Math.max(key, Integer.parseInt(entry.getKey()));
        }
        try {
            PatientInfoRequest member = new PatientInfoRequest(nameInput.getText().toString().trim(), idNo, idType,
                    birthdayInput.getText().toString().trim(), requireActivity());
            // apply() updates the in-memory preferences at once and writes them to disk in the
            // background.
            prefs.getPrefs().edit().putString(String.valueOf(key + 1), member.toString()).apply();
        } catch (JSONException e) {
            // A JSONException while building the member returns without saving, so no success
            // dialog appears.
            e.printStackTrace();
            return;
        }
        // The dialog is not cancelable, so only its button, wired to BackPressListener(this),
        // closes it.
        new AlertDialog.Builder(requireActivity()).setMessage(R.string.insertSuccess).setCancelable(false)
                .setPositiveButton(R.string.confirm, new BackPressListener(this)).show();
    }
}
