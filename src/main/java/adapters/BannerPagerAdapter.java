/*
 * Pager adapter over a fixed list of ready-made views. Each page view is added to the container
 * when the pager asks for it and removed when it leaves, and the view itself is the key the pager
 * holds for that page.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** Shows the given page views in a ViewPager, one view a page, in the list's order. */
public final class BannerPagerAdapter extends PagerAdapter {
    public final List<View> pages;

    public BannerPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the very view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // Each view is added without being detached first, so a page view must not already have a
        // parent when the pager instantiates it.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
