/*
 * Base for screens with two switchable lists. onCreateView inflates the shared layout, reads the
 * stored hospital id and the "titleName" argument, and wires the back, left and right buttons to
 * navClickListener. It then calls setupLists and shows the tab that leftSelected names.
 * showLeftList and showRightList swap indicator and panel visibility, record the choice in
 * leftSelected and call the subclass's loadLeftContent or loadRightContent. Because leftSelected
 * lives on the fragment, a rebuilt view reopens the last chosen tab.
 */
package app.clinic2;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import tw.gov.jaltaza.onlineregapp.R;

@SuppressLint({ "HandlerLeak" })
public abstract class SplitListFragment extends Fragment
{
    public static final int DEFAULT_INDEX = 0;
    // Starts as TRUE and is set by the show methods on each switch; it is unboxed in onCreateView
    // to pick the tab.
    public Boolean leftSelected;
    
    public ProgressDialog progressDialog;
    public RelativeLayout leftPanel;
    public RelativeLayout rightPanel;
    public View leftIndicator;
    public View rightIndicator;
    public Button leftButton;
    public Button rightButton;
    public ListView leftList;
    public ListView rightList;
    public String title;
    public String hospitalId;
    
    // Called on every switch to a tab, including repeated taps on the tab already showing, so
    // loading runs again each time.
    public abstract void loadLeftContent();
    
    public abstract void loadRightContent();
    
    public abstract void showSubItems(final int position, final ArrayList idNoList, final ArrayList idTypeList);
    
    // Called once per view creation, after both ListViews are found and before the first tab is
    // shown.
    public abstract void setupLists();
    
    public SplitListFragment() {
        super();
        this.title = "";
        this.leftSelected = Boolean.TRUE;
        this.hospitalId = "";
        // Back calls the activity's onBackPressed, left and right switch tabs, and any other id is
        // ignored.
        this.navClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                final int id = view.getId();
                final SplitListFragment splitListFragment = SplitListFragment.this;
                if (id != R.id.btnBack) {
                    if (id != R.id.btnLeft) {
                        if (id == R.id.btnRight) {
                            splitListFragment.showRightList();
                        }
                    }
                    else {
                        splitListFragment.showLeftList();
                    }
                }
                else {
                    splitListFragment.getActivity().onBackPressed();
                }
            }
        };
    }
    
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_base_switch, viewGroup, false);
        // Defaults to "JALTAZA" when no hospital is stored. For "kmuh" both tab buttons are hidden,
        // so the tab chosen by leftSelected is the only one reachable.
        this.hospitalId = this.getActivity().getSharedPreferences("Hospitaldata", Context.MODE_PRIVATE).getString("HospitalID", "JALTAZA");
        // The arguments bundle must be set before the view is created, or this line throws a
        // NullPointerException.
        this.title = this.getArguments().getString("titleName");
        ((TextView)inflate.findViewById(R.id.txvHeaderTitle)).setText(this.title);
        this.leftPanel = inflate.findViewById(R.id.relativeLayoutListViewLeft);
        this.rightPanel = inflate.findViewById(R.id.relativeLayoutListViewRight);
        this.leftIndicator = inflate.findViewById(R.id.viewIndicatorLeft);
        this.rightIndicator = inflate.findViewById(R.id.viewIndicatorRight);
        inflate.findViewById(R.id.btnBack).setOnClickListener(this.navClickListener);
        (this.leftButton = inflate.findViewById(R.id.btnLeft)).setOnClickListener(this.navClickListener);
        (this.rightButton = inflate.findViewById(R.id.btnRight)).setOnClickListener(this.navClickListener);
        if ("kmuh".equals(this.hospitalId)) {
            final FrameLayout frameLayout = inflate.findViewById(R.id.frameLayoutClinicDepartment);
            // Only this hospital gets the menu_bg_3 background; other hospitals keep the layout's
            // own background.
            frameLayout.setBackground(this.getResources().getDrawable(R.mipmap.menu_bg_3));
            this.leftButton.setVisibility(View.GONE);
            this.rightButton.setVisibility(View.GONE);
        }
        else {
            this.leftButton.setVisibility(View.VISIBLE);
            this.rightButton.setVisibility(View.VISIBLE);
        }
        this.leftList = inflate.findViewById(R.id.listViewLeft);
        this.rightList = inflate.findViewById(R.id.listViewRight);
        this.setupLists();
        // Restores the tab last chosen on this fragment instance.
        if (this.leftSelected) {
            this.showLeftList();
        }
        else {
            this.showRightList();
        }
        return inflate;
    }
    
    // Needs the views found in onCreateView, whose fields are null before then. Indicators use
    // GONE while panels use INVISIBLE, so the hidden panel keeps its layout space.
    public final void showLeftList() {
        this.leftSelected = Boolean.TRUE;
        this.leftIndicator.setVisibility(View.VISIBLE);
        this.rightIndicator.setVisibility(View.GONE);
        this.leftPanel.setVisibility(View.VISIBLE);
        this.rightPanel.setVisibility(View.INVISIBLE);
        this.loadLeftContent();
    }
    
    public final void showRightList() {
        this.leftSelected = Boolean.FALSE;
        this.leftIndicator.setVisibility(View.GONE);
        this.rightIndicator.setVisibility(View.VISIBLE);
        this.rightPanel.setVisibility(View.VISIBLE);
        this.leftPanel.setVisibility(View.INVISIBLE);
        this.loadRightContent();
    }
    
    // Built in the constructor, so it exists before onCreateView attaches it to the three buttons.
    public final View.OnClickListener navClickListener;
}
