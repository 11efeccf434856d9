/*
 * Base for fragments with an optional header title and back button: the final onCreateView
 * inflates the subclass's layout, puts the "titleName" argument in the header, routes the back
 * button to the activity's back action, and then hands the view to initViews.
 */
package app.clinic2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tw.gov.jaltaza.onlineregapp.R;

public abstract class BaseTitledFragment extends Fragment {
    public String titleName = "";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(this.getLayoutId(), container, false);
        
        // A bundle without "titleName" yields null here, replacing the empty default.
        if (this.getArguments() != null) {
            this.titleName = this.getArguments().getString("titleName");
        }

        TextView headerTitle = view.findViewById(R.id.txvHeaderTitle);

        // Null checks let layouts without a header or back button use this base.
        if (headerTitle != null) {
            headerTitle.setText(this.titleName);
        }

        Button btnBack = view.findViewById(R.id.btnBack);

        if (btnBack != null) {
            btnBack.setOnClickListener(backClickListener);
        }

        initViews(view);

        return view;
    }

    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnBack) {
                BaseTitledFragment.this.getActivity().onBackPressed();
            }
        }
    };

    public abstract int getLayoutId();

    public abstract void initViews(View view);
}
