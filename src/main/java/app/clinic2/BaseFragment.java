package app.clinic2;

import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import tw.gov.jaltaza.onlineregapp.activity.MainActivity;

public class BaseFragment extends Fragment {

    @Override
    public void H() {
        L = true;
        // With accessibility on, focus moves to the header title, but only when the host is
        // MainActivity.
        if (AppUtils.isAccessibilityEnabled(i()) && i() instanceof MainActivity) {
            ((MainActivity) i()).focusHeaderTitle();
        }
    }

    /**
     * Does nothing when accessibility is off or the spinner is null.
     */
    public final void applyAccessibilityDelegate(Spinner spinner) {
        if (!AppUtils.isAccessibilityEnabled(i())) {
            return;
        }

        if (spinner == null) {
            return;
        }
        spinner.setAccessibilityDelegate(new AccessibilityFocusDelegate());
    }
}
