package indicator;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import tw.gov.jaltaza.onlineregapp.R;

/**
 * The practice pages' dots: the dot of the page shown is focused, the others not; the finish
 * button shows on the last page only.
 */
public final class IndicatorPageListener implements ViewPager.OnPageChangeListener {
    public ImageView[] dots;
    public ArrayList<View> pages;
    public Button finishButton;

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < dots.length; i++) {
            dots[i].setBackgroundResource(i == position ? R.mipmap.page_indicator_focused_head_cancer : R.mipmap.page_indicator_unfocused);
        }
        finishButton.setVisibility(position == pages.size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
