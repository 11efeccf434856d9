/*
 * Lists the family members saved in FamilyPrefs whose hospital matches the current one, and lets
 * the user open, add or delete them. onCreateView picks an accessibility or normal layout, wires
 * three buttons and fills the list through loadFamilyList. Clicking an item there opens
 * FamilyDetailFragment for that entry's key. The delete button uses clickCount to switch between a
 * DeleteFamilyAdapter over the same filtered entries and the normal list. The detail and insert
 * screens replace the main frame and go on the back stack under "familyList".
 */
package app.clinic2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Map;

import app.adapter.ColoredListAdapter;
import app.adapter.DeleteFamilyAdapter;
import app.clinic.FamilyPrefs;
import app.util.AppUtils;
import tw.gov.jaltaza.onlineregapp.R;

public class FamilyListFragment extends BaseFragment
{
    /**
     * Counts delete presses since the view was created; an odd count means the delete adapter is
     * shown, an even count means the normal list.
     */
    public int        clickCount = 0;
    public ListView   familyListView;

    public FamilyListFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        //宣告Fragment所使用的View(如Layout)
        View fragmentLayout;

        if(AppUtils.isAccessibilityEnabled(this.getActivity()))
        {
            fragmentLayout = inflater.inflate(R.layout.fragment_family_list_accessibility, container, false);
        }
        else
        {
            fragmentLayout = inflater.inflate(R.layout.fragment_family_list, container, false);
        }

        // Reset so a recreated view starts in normal-list mode, matching the list loaded below.
        clickCount = 0;

        //宣告id = txvHeaderTitle
        TextView headerTitleView = fragmentLayout.findViewById(R.id.txvHeaderTitle);

        //將id = txvHeaderTitle 的TextView字串改為 R.string.familyList
        headerTitleView.setText(R.string.familyList);

        //宣告id = btnInsert
        Button btnInsert = fragmentLayout.findViewById(R.id.btnInsert);

        //讓id = btnInsert 的Button啟動監聽
        btnInsert.setOnClickListener(buttonClickListener);

        //宣告id = btnDelete
        Button btnDelete = fragmentLayout.findViewById(R.id.btnDelete);

        //讓id = btnDelete 的Button啟動監聽
        btnDelete.setOnClickListener(buttonClickListener);

        //宣告id = btnBack
        Button btnBack = fragmentLayout.findViewById(R.id.btnBack);

        //讓id = btnBack 的Button啟動監聽
        btnBack.setOnClickListener(buttonClickListener);

        //宣告id = listView
        familyListView = fragmentLayout.findViewById(R.id.listView);

        loadFamilyList();

        return fragmentLayout;
    }

    /**
     * Builds parallel lists in which familyNames[i] is the display name for familyKeys[i], so a
     * clicked position maps straight to its key.
     */
    public final void loadFamilyList()
    {
        //宣告家屬的名字以及key
        final ArrayList<String> familyNames = new ArrayList<>();

        final ArrayList<String> familyKeys = new ArrayList<>();

        FamilyPrefs prefs = new FamilyPrefs(getActivity());

        // Each key in the family preferences is treated as one family member.
        Map<String, ?> familyMap = prefs.getPrefs().getAll();

        // With no stored entries the method leaves the ListView untouched, keeping any earlier
        // adapter and click listener.
        if(familyMap.size()>0)
        {
            //依資料庫內家屬的筆數當作迴圈次數
            for(Map.Entry<String, ?> entry : familyMap.entrySet())
            {
                // loadFamily fills the prefs fields for this key, so hosp, idType and name are
                // read right after it, before the next entry is loaded.
                prefs.loadFamily(entry.getKey());

                // Entries for another hospital are skipped and get no position in the list.
                if (AppUtils.isSameHospital(getActivity(), prefs.hosp, prefs.idType))
                {
                    familyKeys.add(entry.getKey());
                    familyNames.add(prefs.name);
                }
            }

            //宣告Adapter來準備放"名字"
            FamilyListAdapter adapter = new FamilyListAdapter(requireContext(), familyNames);
            //將"名字"放入 id = listView
            familyListView.setAdapter(adapter);
            familyListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                //當List上相對應的位置有被點擊
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // position indexes familyKeys because both lists were filled in the same order
                    // as the adapter's names.
                    String key = familyKeys.get(position);

                    goFamilyDetail(key);
                }
            });
        }
    }

    private void goFamilyDetail(String key)
    {
        Bundle bundle = new Bundle();

        bundle.putString("key", key);

        Fragment fragment = new FamilyDetailFragment();

        fragment.setArguments(bundle);

        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Back returns to this list. replace removes this fragment's view, so onCreateView runs
        // again on return, reloading the list and resetting clickCount.
        fragmentTransaction.addToBackStack("familyList");
        fragmentTransaction.replace(R.id.frameLayoutMain, fragment, null);
        fragmentTransaction.commit();
    }

    //宣告監聽事件(buttonClickListener)
    public final View.OnClickListener buttonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View button)
        {
            //由onClick的method進來的View(button)取得ID
            int buttonId = button.getId();

            switch (buttonId)
            {
                case R.id.btnInsert:

                    Fragment fragment = new FamilyInsertFragment();

                    FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();

                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    fragmentTransaction.addToBackStack("familyList");
                    fragmentTransaction.replace(R.id.frameLayoutMain, fragment, null);
                    fragmentTransaction.commit();

                    break;

                case R.id.btnDelete:

                    // Example: the first press makes clickCount 1 (odd) and shows the delete
                    // adapter; the second makes it 2 (even) and reloads the normal list.
                    clickCount++;

                    if(clickCount%2==0)
                    {
                        loadFamilyList();
                    }
                    else
                    {
                        final ArrayList<String> familyKeys = new ArrayList<>();
                        final ArrayList<String> familyNames = new ArrayList<>();

                        FamilyPrefs prefs = new FamilyPrefs(getActivity());

                        Map<String, ?> familyMap = prefs.getPrefs().getAll();

                        if(familyMap.size()>0)
                        {
                            //依資料庫內家屬的筆數當作迴圈次數
                            for(Map.Entry<String, ?> entry : familyMap.entrySet())
                            {
                                prefs.loadFamily(entry.getKey());

                                if (AppUtils.isSameHospital(getActivity(), prefs.hosp, prefs.idType))
                                {
                                    familyKeys.add(entry.getKey());
                                    familyNames.add(prefs.name);
                                }
                            }

                            // Only the adapter changes here; the ListView keeps the item click
                            // listener set by loadFamilyList.
                            DeleteFamilyAdapter adapter = new DeleteFamilyAdapter(requireContext(), familyNames, familyKeys);

                            familyListView.setAdapter(adapter);
                        }
                    }

                    break;

                case R.id.btnBack:

                    requireActivity().onBackPressed();

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Adds a spoken label to each row: the row built by ColoredListAdapter gets, if it has a
     * txvDocName TextView, the content description 姓名： followed by the shown name.
     */
    private final class FamilyListAdapter extends ColoredListAdapter
    {
        FamilyListAdapter(Context context, ArrayList<String> dataList)
        {
            super(context, dataList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = super.getView(position, convertView, parent);

            View txvDocName = view.findViewById(R.id.txvDocName);

            // The instanceof test is also false when findViewById returns null, so rows without
            // that view are returned unchanged.
            if(txvDocName instanceof TextView)
            {
                txvDocName.setContentDescription("姓名：" + ((TextView) txvDocName).getText());
            }

            return view;
        }
    }
}
