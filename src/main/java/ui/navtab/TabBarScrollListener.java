package ui.navtab;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewPropertyAnimatorUpdateListener;

import devlight.io.library.behavior.NavigationTabBarBehavior;
import devlight.io.library.ntb.NavigationTabBar;

/**
 * On every frame of the animation, recomputes the bottom margins of the stacked and floating views
 * from the animated view's translationY.
 */
public class TabBarScrollListener implements ViewPropertyAnimatorUpdateListener {
    public final NavigationTabBarBehavior behavior;
    public final NavigationTabBar bar;

    @Override
    public void onAnimationUpdate(final View view) {
        if (this.behavior.stackedView != null && this.behavior.stackedView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            // For example, a bar height of 56 and a translationY of 20 give a margin of 36. The cast
            // below truncates any fraction.
            this.behavior.stackedMargin = bar.getBarHeight() - view.getTranslationY();
            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.behavior.stackedView.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, (int) this.behavior.stackedMargin);
            // Without requestLayout, the new margin would not take effect until some other layout
            // pass.
            this.behavior.stackedView.requestLayout();
        }
        if (this.behavior.floatingView != null && this.behavior.floatingView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams floatingParams = (ViewGroup.MarginLayoutParams) this.behavior.floatingView.getLayoutParams();
            // The margin moves opposite to the translation. With a base margin of 100 and a
            // translationY of 30, it becomes 70.
            this.behavior.floatingMargin = this.behavior.floatingBaseMargin - view.getTranslationY();
            floatingParams.setMargins(floatingParams.leftMargin, floatingParams.topMargin, floatingParams.rightMargin, (int) this.behavior.floatingMargin);
            this.behavior.floatingView.requestLayout();
        }
    }

    public TabBarScrollListener(NavigationTabBarBehavior behavior, NavigationTabBar bar) {
        this.behavior = behavior;
        this.bar = bar;
    }
}
