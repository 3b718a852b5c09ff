// Stand-in for devlight's NavigationTabBarBehavior (not served): only the fields that
// ui.navtab.TabBarScrollListener and TabBarLayoutListener read and write. d and e are the views
// whose bottom margins follow the bar; g and h are those margins; i is e's base margin.
package devlight.io.library.behavior;

import android.view.View;

import devlight.io.library.ntb.NavigationTabBar;
import ui.navtab.ScrollAwareBehavior;

public class NavigationTabBarBehavior extends ScrollAwareBehavior<NavigationTabBar> {
    public View d, e;
    public float g, h, i;

    public NavigationTabBarBehavior() {
    }
}
