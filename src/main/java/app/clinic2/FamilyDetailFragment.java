/*
 * Reuses FamilyInsertFragment's form to edit one stored family member. onCreateView loads the
 * record by key into the fields, and saveFamily writes the edited fields back under the same key.
 * The spinner is matched through idTypeCodes, which inflateForm sets, so the inflate call has to
 * come first.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.Arrays;

import app.clinic.FamilyPrefs;
import tw.gov.jaltaza.onlineregapp.R;

/**
 * Shows the family member stored under the argument "key" and saves the fields changed in it
 * (FamilyPrefs.saveField keeps the rest of the record, such as its hospital). The form and its ID
 * check are FamilyInsertFragment's.
 */
public class FamilyDetailFragment extends FamilyInsertFragment {
    public String key;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateForm(inflater, container, R.string.familyDetail);
        key = requireArguments().getString("key");
        FamilyPrefs prefs = new FamilyPrefs(requireActivity());
        prefs.loadFamily(key);
        nameInput.setText(prefs.name);
        idNumberInput.setText(prefs.idNo);
        birthdayInput.setText(prefs.birthday);
        // indexOf returns -1 when the stored idType is not one of the codes, for example an empty
        // type, and the spinner then stays on its first row.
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
        // The code is taken from the spinner's position, so idTypeCodes and the spinner's labels
        // must be in the same order.
        String idType = idTypeCodes[idTypeSpinner.getSelectedItemPosition()];
        String idNo = idNumberInput.getText().toString().trim().toUpperCase();
        // A rejected ID returns before any saveField call, so nothing is written.
        if (!idAccepted(idType, idNo)) {
            return;
        }
        FamilyPrefs prefs = new FamilyPrefs(requireActivity());
        // Each field is written by its own saveField call, under the key read in onCreateView.
        prefs.saveField(key, "name", nameInput.getText().toString().trim());
        prefs.saveField(key, "idType", idType);
        prefs.saveField(key, "idNo", idNo);
        prefs.saveField(key, "birthday", birthdayInput.getText().toString().trim());
        new AlertDialog.Builder(requireActivity()).setMessage(R.string.saveSuccess)
                .setPositiveButton(R.string.confirm, null).show();
    }
}
