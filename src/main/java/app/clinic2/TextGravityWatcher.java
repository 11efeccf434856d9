/*
 * Keeps a view's text centered horizontally while it holds any characters and aligned to the end
 * once it is empty, updating on each edit; the watched view must be a TextView or the cast throws.
 */
package app.clinic2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class TextGravityWatcher implements TextWatcher {

    public final View view;

    public TextGravityWatcher(View view) {
        this.view = view;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        int len = s.length();
        ((TextView) view).setGravity(len > 0 ? Gravity.CENTER_HORIZONTAL : Gravity.END);
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
