/*
 * Shows a confirm dialog's button handler that, depending on a flag fixed at construction, either
 * sends the fragment's activity a back press or does nothing.
 */
package app.clinic2;

import android.content.DialogInterface;

public final class BackPressDialogListener implements DialogInterface.OnClickListener {
    public final ClinicDepartmentFragment fragment;
    public final boolean toBack;

    public BackPressDialogListener(ClinicDepartmentFragment clinicDepartmentFragment, boolean toBack) {
        this.fragment = clinicDepartmentFragment;
        this.toBack = toBack;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // With toBack false the click has no effect of its own.
        if (this.toBack) {
            this.fragment.getActivity().onBackPressed();
        }
    }
}
