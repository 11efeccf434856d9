package pager;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import tw.gov.jaltaza.onlineregapp.R;

/** The service home's page dots: the dot of the page shown is focused, the others not. */
public final class IndicatorHolder implements ViewPager.OnPageChangeListener {
    public ImageView[] views;
    public ArrayList items;

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < views.length; i++) {
            views[i].setBackgroundResource(i == position ? R.mipmap.page_indicator_focused : R.mipmap.page_indicator_unfocused);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
