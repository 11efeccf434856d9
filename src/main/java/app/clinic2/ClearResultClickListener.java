/*
 * Dialog button listener that clears the measurement form by removing every child view of the
 * fragment's form layout, ignoring which button was pressed and doing nothing when that layout is
 * null.
 */
package app.clinic2;

import android.content.DialogInterface;
import android.view.ViewGroup;

public final class ClearResultClickListener
implements DialogInterface.OnClickListener {
    public final MeasurementFragment fragment;

    public ClearResultClickListener(MeasurementFragment measurementFragment) {
        this.fragment = measurementFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ViewGroup formLayout = this.fragment.formLayout;
        if (formLayout == null) {
            return;
        }
        // Removing the rows clears the entered values, because HospitalValueUploadThread reads
        // each value back from a view it finds in this layout by tag.
        formLayout.removeAllViews();
    }
}
