/*
 * Layout-change listener that keeps the behavior's floating view offset from the tab bar. Each
 * time the observed view is laid out, it recomputes floatingMargin from floatingBaseMargin and the
 * bar's current translation, then writes the result into the floating view's bottom margin.
 */
package ui.navtab;

import android.view.View;
import android.view.ViewGroup;

import devlight.io.library.behavior.NavigationTabBarBehavior;
import devlight.io.library.ntb.NavigationTabBar;

/**
 * Reapplies the floating view's bottom margin after the observed view is laid out again.
 */
public class TabBarLayoutListener implements View.OnLayoutChangeListener {
    public final NavigationTabBarBehavior behavior;
    public final NavigationTabBar bar;

    @Override
    public void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        // Nothing happens unless a floating view exists and its layout params support margins,
        // which is what the cast below requires.
        if (this.behavior.floatingView != null && this.behavior.floatingView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            // The bar's translationY is read, not the changed view's. For example, a base of 100
            // and a translation of 30 give 70, and any fraction is truncated by the int cast
            // below.
            this.behavior.floatingMargin = this.behavior.floatingBaseMargin - bar.getTranslationY();
            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.behavior.floatingView.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, (int) this.behavior.floatingMargin);
            // requestLayout is needed because editing the params object alone does not lay the
            // view out again.
            this.behavior.floatingView.requestLayout();
        }
    }

    public TabBarLayoutListener(NavigationTabBarBehavior behavior, NavigationTabBar bar) {
        this.behavior = behavior;
        this.bar = bar;
    }
}
