/*
 * Robolectric tests for two things in the tab bar code: how NavigationTabBarBehavior adds up
 * nested pre-scroll distances, and how the scroll and layout listeners turn the bar's Y
 * translation into bottom margins on the stacked and floating views.
 */
package com.dalbelix.auto.phone.callrecorder.free;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import devlight.io.library.behavior.NavigationTabBarBehavior;
import devlight.io.library.ntb.NavigationTabBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ui.navtab.TabBarLayoutListener;
import ui.navtab.TabBarScrollListener;

@RunWith(RobolectricTestRunner.class)
public class NavTabTest {
    @Test
    public void preScrollSumRestartsOnAChangeOfDirection() {
        NavigationTabBarBehavior behavior = new NavigationTabBarBehavior();
        int[] consumed = new int[2];
        // The parent layout, child and target are all null, so this call must work from dy alone.
        // A zero dy in the next step leaves the running sum at 30.
        behavior.onNestedPreScroll(null, null, null, 0, 30, consumed);
        behavior.onNestedPreScroll(null, null, null, 0, 0, consumed);
        assertEquals(30, behavior.totalDy);
        // A dy whose sign is opposite to the sum restarts the sum instead of adding to it. Here 30
        // becomes -5 rather than 25, and 10 after -5 restarts again at 10.
        behavior.onNestedPreScroll(null, null, null, 0, -5, consumed);
        assertEquals(-5, behavior.totalDy);
        behavior.onNestedPreScroll(null, null, null, 0, 10, consumed);
        assertEquals(10, behavior.totalDy);
    }

    @Test
    public void listenersMoveTheBottomMarginsWithTheTranslation() {
        NavigationTabBar bar = new NavigationTabBar(RuntimeEnvironment.getApplication());
        NavigationTabBarBehavior behavior = new NavigationTabBarBehavior();
        behavior.stackedView = marginedView();
        behavior.floatingView = marginedView();
        behavior.floatingBaseMargin = 100;
        bar.setTranslationY(30);

        new TabBarScrollListener(behavior, bar).onAnimationUpdate(bar);
        // The stacked margin is the bar height minus the translation, so it shrinks as the bar
        // slides down out of view.
        assertEquals(bar.getBarHeight() - 30, ((ViewGroup.MarginLayoutParams) behavior.stackedView.getLayoutParams()).bottomMargin);
        // The floating margin is floatingBaseMargin minus the translation: 100 - 30 = 70.
        assertEquals(70, ((ViewGroup.MarginLayoutParams) behavior.floatingView.getLayoutParams()).bottomMargin);

        bar.setTranslationY(40);
        // The layout listener reads the current translation and applies the same rule: 100 - 40 =
        // 60. The zero bounds passed in play no part.
        new TabBarLayoutListener(behavior, bar).onLayoutChange(bar, 0, 0, 0, 0, 0, 0, 0, 0);
        assertEquals(60, ((ViewGroup.MarginLayoutParams) behavior.floatingView.getLayoutParams()).bottomMargin);
    }

    /**
     * FrameLayout params make getLayoutParams castable to MarginLayoutParams, which both the
     * listeners and the asserts depend on.
     */
    private static View marginedView() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new FrameLayout.LayoutParams(10, 10));
        return view;
    }
}
