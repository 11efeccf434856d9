/*
 * Rebuilds the whole text an edit would leave, from the kept start of dest, the new slice of
 * source and the kept end of dest, and keeps the edit only when that text matches the field's
 * pattern.
 */
package B4;

import android.text.InputFilter;
import android.text.Spanned;

import tw.gov.jaltaza.onlineregapp.untils.NoAutofillEditText;

/**
 * The input filter of NoAutofillEditText: an edit is refused when the text it would leave does not
 * match the field's pattern.
 */
public final class PatternInputFilter implements InputFilter {
    public final NoAutofillEditText field;

    public PatternInputFilter(NoAutofillEditText field) {
        this.field = field;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        // Returning null keeps the edit as typed, and "" drops it. A refused keystroke therefore
        // leaves the text as it was, because the full result, not only the insertion, must match.
        return result.matches(field.pattern) ? null : "";
    }
}
