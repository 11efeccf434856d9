/*
 * An EditText that reads a pattern and a maximum length from its XML attributes and installs
 * matching input filters only when the pattern is non-empty. It refuses paste from the text
 * context menu and overrides the autofill methods so the system gets no hints, value or structure
 * and cannot fill it.
 */
package tw.gov.jaltaza.onlineregapp.untils;

import B4.PatternInputFilter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.ViewStructure;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillValue;

import androidx.appcompat.widget.AppCompatEditText;

import tw.gov.jaltaza.onlineregapp.R;

public class NoAutofillEditText extends AppCompatEditText {
    public final String pattern;

    public NoAutofillEditText(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // 從 XML 取得輸入格式
        try (TypedArray patternTypedArray = context.obtainStyledAttributes(attrs, R.styleable.NoAutofillEditText)) {
            // Null when the attribute is absent; then no filters are installed, so maxLength has
            // no effect.
            pattern = patternTypedArray.getString(R.styleable.NoAutofillEditText_pattern);
        }

        // 從 XML 取得最大長度
        int maxLength;
        // The maxLength attribute of the same set; defaults to 10 characters when absent.
        try (TypedArray lengthTypedArray = context.obtainStyledAttributes(attrs, R.styleable.NoAutofillEditText)) {
            maxLength = lengthTypedArray.getInt(R.styleable.NoAutofillEditText_maxLength, 10); // 預設值為 10
        }

        // 設定輸入濾鏡與最大長度濾鏡
        if (pattern != null && !pattern.isEmpty()) {
            // setFilters replaces the whole filter array, including any set earlier by the
            // superclass from XML attributes.
            setFilters(new InputFilter[]{
                    new PatternInputFilter(this),
                    new InputFilter.LengthFilter(maxLength)
            });
        }
    }

    /** --- 禁止貼上操作 --- **/
    @Override
    public final boolean onTextContextMenuItem(int id) {
        // Returning false marks the item as unhandled, so clipboard text never reaches the field
        // this way; copy, cut and other items still go to the superclass.
        if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
            return false;
        }
        return super.onTextContextMenuItem(id);
    }

    /** --- 禁用 Autofill --- **/
    @SuppressLint("NewApi")
    @Override
    public String[] getAutofillHints() {
        // With no hints and no value, an autofill service has nothing to match or save.
        return null;
    }

    @SuppressLint("NewApi")
    @Override
    public AutofillValue getAutofillValue() {
        return null;
    }

    @SuppressLint("NewApi")
    @Override
    public void setAutofillId(AutofillId id) {

    }

    @SuppressLint("NewApi")
    @Override
    public void setAutofillHints(String... hints) {

    }

    @SuppressLint("NewApi")
    @Override
    public final void onProvideAutofillStructure(ViewStructure structure, int flags) {
        // 不提供 Autofill 結構
        // 什麼都不做
    }

    /**
     * Incoming values are ignored, so text is never changed through autofill.
     */
    @Override
    public final void autofill(AutofillValue value) {
        // 不填入自動填入內容
        // 什麼都不做
    }
}
