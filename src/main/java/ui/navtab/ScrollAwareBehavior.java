/*
 * Base CoordinatorLayout behavior that keeps a running total of nested pre-scroll distance and
 * otherwise opts out. It saves no state, passes window insets through untouched, and declines
 * every fling.
 */
package ui.navtab;

import android.os.Parcelable;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.WindowInsetsCompat;

public abstract class ScrollAwareBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public int offset = 0;
    // Accumulated vertical scroll, reset whenever the scroll direction changes
    public int totalDy = 0;


    @Override
    public Parcelable onSaveInstanceState(final CoordinatorLayout coordinatorLayout, final V v) {
        // Returning EMPTY_STATE saves none of this class's fields.
        return View.BaseSavedState.EMPTY_STATE;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(final CoordinatorLayout coordinatorLayout, final V child, final WindowInsetsCompat insets) {
        // The insets are returned unchanged and are not consumed, so other views still receive
        // them.
        return insets;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V v, View view) {
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, V v, View view, View view2, int scrollAxes) {
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V v, View target, int dx, int dy, int[] consumed) {
        // Example: with totalDy at 30, a dy of -5 first resets the total to 0 and then leaves it
        // at -5. A dy of 0 never triggers a reset.
        if ((dy > 0 && totalDy < 0) || (dy < 0 && totalDy > 0)) {
            totalDy = 0;
        }
        // Nothing is written to consumed, so the target still scrolls the full dy.
        totalDy += dy;
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, V v, View target, float velocityX, float velocityY, boolean consumed) {
        // Returning false leaves the fling to the target view.
        return false;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V v, View target, float velocityX, float velocityY) {
        return false;
    }
}
