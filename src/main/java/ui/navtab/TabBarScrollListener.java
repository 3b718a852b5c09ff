package ui.navtab;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewPropertyAnimatorUpdateListener;

import devlight.io.library.behavior.NavigationTabBarBehavior;
import devlight.io.library.ntb.NavigationTabBar;

/**
 * On every frame of the animation, recomputes the bottom margins of d and e from the animated
 * view's translationY.
 */
public class TabBarScrollListener implements ViewPropertyAnimatorUpdateListener {
    public final NavigationTabBarBehavior behavior;
    public final NavigationTabBar bar;

    @Override
    public void onAnimationUpdate(final View view) {
        if (this.behavior.d != null && this.behavior.d.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            // For example, a bar height of 56 and a translationY of 20 give g = 36. The cast below
            // truncates any fraction.
            this.behavior.g = bar.getBarHeight() - view.getTranslationY();
            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.behavior.d.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, (int) this.behavior.g);
            // Without requestLayout, the new margin would not take effect until some other layout
            // pass.
            this.behavior.d.requestLayout();
        }
        if (this.behavior.e != null && this.behavior.e.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) this.behavior.e.getLayoutParams();
            // h moves opposite to the translation. With i = 100 and translationY = 30, h becomes
            // 70.
            this.behavior.h = this.behavior.i - view.getTranslationY();
            layoutParams2.setMargins(layoutParams2.leftMargin, layoutParams2.topMargin, layoutParams2.rightMargin, (int) this.behavior.h);
            this.behavior.e.requestLayout();
        }
    }

    public TabBarScrollListener(NavigationTabBarBehavior Bbehavior, NavigationTabBar bar) {
        this.behavior = Bbehavior;
        this.bar = bar;
    }
}
