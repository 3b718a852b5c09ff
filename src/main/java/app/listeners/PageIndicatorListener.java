package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivityFaqs_dalbelix;

public class PageIndicatorListener implements ViewPager.OnPageChangeListener {

    public final int[] pageIndex;
    public final TextView indicator;

    public PageIndicatorListener(final ActivityFaqs_dalbelix activity, final int[] pageIndex, final TextView indicator) {
        this.pageIndex = pageIndex;
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(final int page, final float offset, final int offsetPixels) {
        Log.d("viewPagerTesting", "IndicatorScrolled :" + page + "1");

        // Shown while scrolling from page 3, since 3 + 1 == 4; hidden for every other page.
        int position = page + 1;
        if (position == 4) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {

    }

    @Override
    public void onPageSelected(final int page) {
        // The selected page goes into the one-element array, so any holder of that array sees it;
        // the indicator shows only when page 3, the last of the four, is selected, as in
        // onPageScrolled.
        pageIndex[0] = page;
        if (page == 3) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }
}
