/*
 * Keeps MeasurementFragment.selectedDate equal to a text field's content while it is edited.
 */
package app.clinic2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the field's text into owner.selectedDate on every change. After clearing, it holds an
 * empty string.
 */
public final class DateTextWatcher implements TextWatcher {

    public final MeasurementFragment owner;

    public DateTextWatcher(MeasurementFragment measurementFragment) {
        owner = measurementFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Runs on every change, including text set by code, so selectedDate also follows
        // programmatic updates.
        owner.selectedDate = charSequence.toString();
    }
}
