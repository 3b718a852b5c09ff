/*
 * Robolectric check of ActivityFaqs_dalbelix: the guide opens on start and moves forward once by
 * itself. Its settings button shows on the last page, and the guide can be closed and opened
 * again.
 */
package com.dalbelix.auto.phone.callrecorder.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivityFaqs_dalbelix;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FaqsTest {
    @After
    public void tearDown() throws Exception {
        TestHost.reset();
    }

    @Test
    public void faqsShowsProtectedAppsGuideThatSlidesAndCloses() {
        ActivityFaqs_dalbelix activity = TestHost.start(ActivityFaqs_dalbelix.class);
        assertTrue(activity.dialog.isShowing());
        ViewPager pager = activity.dialog.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Advancing the main looper by three seconds runs the task posted with a 3000 ms delay,
        // which moves the pager from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());
        // Page 3 is the last of the four slides.
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, activity.dialog.findViewById(R.id.btnOpenSettings).getVisibility());

        activity.dialog.findViewById(R.id.dialog_exit).performClick();
        assertFalse(activity.dialog.isShowing());
        // Reopening builds a new dialog and activity.dialog then points at it, so the following
        // lookups use the fresh one.
        activity.findViewById(R.id.btn_show_guide).performClick();
        assertTrue(activity.dialog.isShowing());
        activity.dialog.findViewById(R.id.btnTurnOff).performClick();
        assertFalse(activity.dialog.isShowing());
    }
}
