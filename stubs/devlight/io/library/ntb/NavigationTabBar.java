// Stand-in for devlight's NavigationTabBar library (not served): a small working tab bar. One
// child per model (icon above title, the title in the model's colour); a tap on a tab tells the
// listener, turns the ViewPager to that page, and tells the listener again; a page change on the
// pager marks its tab as selected.
package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Here the bar is a LinearLayout holding one child view per tab. The library class is a single
 * View that draws its models and animated pointer itself, so it has no child views.
 */
public class NavigationTabBar extends LinearLayout {
    private static final int DEFAULT_BAR_HEIGHT_DP = 56;

    private final List<Model> models = new ArrayList<>();
    private ViewPager viewPager;
    private OnTabBarSelectedIndexListener onTabBarSelectedIndexListener;
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(final int position) {
            markSelected(position);
        }
    };

    public NavigationTabBar(final Context context) {
        this(context, null);
    }

    public NavigationTabBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setModels(final List<Model> newModels) {
        models.clear();
        models.addAll(newModels);
        removeAllViews();
        for (int index = 0; index < models.size(); index++) {
            addView(createTab(models.get(index), index), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        markSelected(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    public void setViewPager(final ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageChangeListener);
            markSelected(pager.getCurrentItem());
        }
    }

    public void setOnTabBarSelectedIndexListener(final OnTabBarSelectedIndexListener listener) {
        this.onTabBarSelectedIndexListener = listener;
    }

    /** The bar's height in px: the laid-out height, or 56dp before the first layout. */
    public int getBarHeight() {
        final int height = getHeight();
        if (height > 0) {
            return height;
        }
        return Math.round(DEFAULT_BAR_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    private LinearLayout createTab(final Model model, final int index) {
        final Context context = getContext();
        final LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setClickable(true);

        final ImageView icon = new ImageView(context);
        icon.setImageDrawable(model.icon);
        tab.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        final TextView title = new TextView(context);
        title.setText(model.title);
        title.setTextColor(model.color);
        title.setGravity(Gravity.CENTER);
        tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tab.setOnClickListener(view -> selectTab(index));
        return tab;
    }

    /**
     * Both listener calls happen at once here. The library calls onEndTabSelected only after its
     * selection animation finishes.
     */
    private void selectTab(final int index) {
        final Model model = models.get(index);
        if (onTabBarSelectedIndexListener != null) {
            onTabBarSelectedIndexListener.onStartTabSelected(model, index);
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
        markSelected(index);
        if (onTabBarSelectedIndexListener != null) {
            onTabBarSelectedIndexListener.onEndTabSelected(model, index);
        }
    }

    private void markSelected(final int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    public interface OnTabBarSelectedIndexListener {
        void onStartTabSelected(Model model, int index);

        void onEndTabSelected(Model model, int index);
    }

    public static class Model {
        private final Drawable icon;
        private final int color;
        private final String title;

        private Model(final Builder builder) {
            this.icon = builder.icon;
            this.color = builder.color;
            this.title = builder.title;
        }

        public static class Builder {
            private final Drawable icon;
            private final int color;
            private String title = "";

            public Builder(final Drawable icon, final int color) {
                this.icon = icon;
                this.color = color;
            }

            public Builder title(final String title) {
                this.title = title;
                return this;
            }

            /** Badges are not drawn by this stand-in, so the text is not kept. */
            public Builder badgeTitle(final String badgeTitle) {
                return this;
            }

            public Model build() {
                return new Model(this);
            }
        }
    }
}
