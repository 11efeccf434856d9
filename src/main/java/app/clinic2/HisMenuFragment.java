/*
 * A two-item menu built on BaseListFragment. loadData reads hisNumber from the fragment arguments
 * and binds menuItems to the list. A click on either item opens a MeasurementFragment through
 * openSubFragment, carrying hisNumber and an isRecord flag and passing the item's label.
 */
package app.clinic2;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import app.adapter.ColoredListAdapter;
import tw.gov.jaltaza.onlineregapp.R;

/**
 * 功能選單：資料輸入 / 查詢歷史紀錄。
 * <p>
 * 點選任一功能後，會透過 {@link BaseListFragment#openSubFragment} 開啟
 * 新頁面。
 * </p>
 */
public class HisMenuFragment extends BaseListFragment {

    /**
     * Stays null when no arguments were given; with arguments but no key, it becomes the empty
     * string.
     */
    public String hisNumber;

    /** 選單項目順序與顯示名稱。 */
    public final MenuItemList menuItems = new MenuItemList();

    @Override
    public final void loadData() {
        // 取得上一層傳進來的 hisNumber
        Bundle args = getArguments();
        if (args != null) {
            hisNumber = args.getString("hisNumber", "");
        }

        ColoredListAdapter adapter = new ColoredListAdapter(getContext(), menuItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_list_base2;
    }

    /**
     * 點選選單項目後開啟量測資料頁，index 0/1 的差別僅在 isRecord 旗標。
     */
    public final AdapterView.OnItemClickListener itemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String menuName = menuItems.get(position);
                    Fragment fragment = new MeasurementFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("hisNumber", hisNumber);
                    // Position 0 (資料輸入) sends isRecord false and position 1 (查詢歷史紀錄) sends true;
                    // any other position returns without opening a page.
                    if (position != 0) {
                        if (position != 1) {
                            return;
                        }
                        bundle.putBoolean("isRecord", true);
                    } else {
                        bundle.putBoolean("isRecord", false);
                    }
                    fragment.setArguments(bundle);
                    openSubFragment(fragment, menuName);
                }
            };
}
