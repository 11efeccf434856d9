/*
 * Fragment base that moves focus to the main activity's header title on every resume, but only
 * while accessibility is enabled. It also lets subclasses give a spinner an accessibility focus
 * delegate under the same condition.
 */
package app.clinic2;

import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import tw.gov.jaltaza.onlineregapp.activity.MainActivity;

public class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        // The instanceof check keeps the cast from failing when another activity hosts the
        // fragment.
        if (AppUtils.isAccessibilityEnabled(getActivity()) && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).focusHeaderTitle();
        }
    }

    public final void applyAccessibilityDelegate(Spinner spinner) {
        if (!AppUtils.isAccessibilityEnabled(getActivity())) {
            return;
        }

        if (spinner == null) {
            return;
        }
        spinner.setAccessibilityDelegate(new AccessibilityFocusDelegate());
    }
}
