/*
 * Robolectric check of the first screen. On a fresh run the start button is visible, and tapping
 * it opens ActivityPermissions_dalbelix and finishes the entry activity.
 */
package com.dalbelix.auto.phone.callrecorder.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivityEntry_dalbelix;
import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivityPermissions_dalbelix;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {
    @After
    public void tearDown() throws Exception {
        // Runs after every test in this class.
        TestHost.reset();
    }

    @Test
    public void firstRunShowsWelcomeAndGetStartedOpensPermissions() {
        ActivityEntry_dalbelix activity = TestHost.start(ActivityEntry_dalbelix.class);
        assertEquals(View.VISIBLE, activity.startButton.getVisibility());

        activity.startButton.performClick();

        // getNextStartedActivity returns the oldest intent Robolectric recorded for this activity.
        assertEquals(ActivityPermissions_dalbelix.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
