package app.listeners;

import androidx.viewpager.widget.ViewPager;

import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivityFaqs_dalbelix;

public class AutoSlideTask implements Runnable {

    public final int[] pageIndex;
    public final ViewPager pager;

    public AutoSlideTask(final ActivityFaqs_dalbelix activity, final int[] pageIndex, final int pageCount, final ViewPager pager) {
        this.pageIndex = pageIndex;
        this.pager = pager;
    }

    @Override
    public void run() {
        // Wraps at 4, so successive runs move to pages 1, 2, 3, 0; the pre-increment passes the
        // next index.
        if (pageIndex[0] == 4) {
            pageIndex[0] = 0;
        }
        pager.setCurrentItem(++pageIndex[0] % 4, true);
    }
}
