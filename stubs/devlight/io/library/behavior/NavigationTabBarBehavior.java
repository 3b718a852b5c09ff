// Stand-in for devlight's NavigationTabBarBehavior (not served): only the fields that
// ui.navtab.TabBarScrollListener and TabBarLayoutListener read and write: the view stacked on the
// bar and the floating view, whose bottom margins follow the bar, and the floating view's base
// margin.
package devlight.io.library.behavior;

import android.view.View;

import devlight.io.library.ntb.NavigationTabBar;
import ui.navtab.ScrollAwareBehavior;

public class NavigationTabBarBehavior extends ScrollAwareBehavior<NavigationTabBar> {
    public View stackedView, floatingView;
    public float stackedMargin, floatingMargin, floatingBaseMargin;

    /**
     * Does nothing here; the library behavior hides and shows the bar as content scrolls.
     */
    public NavigationTabBarBehavior() {
    }
}
