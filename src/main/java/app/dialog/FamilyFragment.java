/*
 * Lets the user pick one family member stored in FamilyPrefs for the current hospital and hands
 * the choice back to the target fragment. onCreateView keeps only preference entries whose loaded
 * record passes AppUtils.isSameHospital, building two parallel lists of preference keys and
 * display names. A row tap, through FamilyItemClickListener, sets pendingPosition and
 * selectedName; the confirm button then copies pendingPosition into selectedPosition and calls the
 * target fragment's onActivityResult with request code 100 and the extras "key" and "pos". Cancel
 * only dismisses, and onStart sizes the dialog to fill the screen.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Map;

import app.adapter.FamilyAdapter;
import app.clinic.FamilyPrefs;
import app.util.AppUtils;
import androidx.core.content.ContextCompat;

import tw.gov.jaltaza.onlineregapp.R;

public class FamilyFragment extends DialogFragment {

    /**
     * Index of the last confirmed row; -1 until confirm runs.
     */
    public int selectedPosition = -1;
    public ListView listView;
    public TextView emptyText;
    public boolean canSelect = true;
    /**
     * Holds the preference key of the chosen row (taken from keys, not names); empty until a row
     * is tapped or preselected.
     */
    public String selectedName = "";
    public final int requestCode = 100;
    public Button cancelButton;
    /**
     * Row highlighted but not yet confirmed; -1 when none.
     */
    public int pendingPosition = -1;
    public final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public final void onClick(View view) {
            int id = view.getId();
            // Ids other than cancel and confirm return without dismissing; cancel skips this block
            // and only dismisses.
            if (id != R.id.btnCancel) {
                if (id != R.id.btnConfirm) {
                    return;
                }
                if (canSelect) {
                    selectedPosition = pendingPosition;
                    Intent intent = new Intent();
                    intent.putExtra("key", selectedName);
                    intent.putExtra("pos", selectedPosition);
                    // The caller must have set a target fragment. If no row was ever chosen, this
                    // sends pos -1 and an empty key.
                    FamilyFragment.this.getTargetFragment().onActivityResult(requestCode, Activity.RESULT_OK, intent);
                }
            }
            FamilyFragment.this.dismiss();
        }
    };

    @Override

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ArrayList<String> nameList;
        View inflate = layoutInflater.inflate(R.layout.dialog_fragment_family, viewGroup, false);
        Dialog dialog = getDialog();
        if (!(dialog == null || dialog.getWindow() == null)) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        this.listView = (ListView) inflate.findViewById(R.id.listView);
        ((Button) inflate.findViewById(R.id.btnConfirm)).setOnClickListener(this.clickListener);
        Button button = (Button) inflate.findViewById(R.id.btnCancel);
        this.cancelButton = button;
        if (AppUtils.isDarkMode(getActivity())) {
            this.cancelButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        } else {
            this.cancelButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorHeader));
        }
        this.cancelButton.setOnClickListener(this.clickListener);
        this.emptyText = (TextView) inflate.findViewById(R.id.txvNoFamily);
        ArrayList<String> names = new ArrayList<>();
        // Parallel to names: index i in both lists describes the same record, which is how a row
        // position maps to its key.
        ArrayList keys = new ArrayList();
        FamilyPrefs familyPrefs = new FamilyPrefs(getActivity());
        Map<String, ?> all = familyPrefs.getPrefs().getAll();
        // Only an empty preference file takes the else branch; if entries exist but none match the
        // hospital, the list is empty, no empty text shows and canSelect stays true.
        if (all.size() > 0) {
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                familyPrefs.getPrefs().getString(entry.getKey(), "");
                // loadFamily fills hosp, idType and name on the one shared FamilyPrefs object, so
                // each iteration overwrites the previous record's fields.
                familyPrefs.loadFamily(entry.getKey());
                if (AppUtils.isSameHospital(getActivity(), familyPrefs.hosp, familyPrefs.idType)) {
                    keys.add(entry.getKey());
                    names.add(familyPrefs.name);
                }
            }
            FamilyAdapter familyAdapter = new FamilyAdapter(getContext(), names);
            this.listView.setAdapter(familyAdapter);
            this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // Bundle.getInt gives 0 when "pos" is absent, so the first row is preselected. The
            // position indexes the filtered list; one past its end preselects nothing.
            int position = getArguments().getInt("pos");
            if (position != -1 && position < keys.size()) {
                familyAdapter.selectedPosition = position;
                familyAdapter.notifyDataSetChanged();
                this.selectedName = (String) keys.get(position);
                this.pendingPosition = position;
                nameList = names;
            } else {
                nameList = names;
            }
            // The listener gets the same keys list, so the row index it stores resolves to the key
            // sent on confirm.
            this.listView.setOnItemClickListener(new FamilyItemClickListener(this, familyAdapter, keys, nameList));
        } else {
            // With canSelect false, confirm just dismisses.
            this.emptyText.setVisibility(View.VISIBLE);
            this.canSelect = false;
        }
        return inflate;
    }

    @Override

    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(attributes);
    }
}
