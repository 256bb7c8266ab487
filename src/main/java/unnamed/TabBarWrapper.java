package unnamed;

import android.view.View;
import android.widget.TextView;

import com.jaltabex.lxy.dynamictab.R;
import com.jaltabex.lxy.dynamictab.tab.TabsBarLayout;

/**
 * Badge access to one tab of the main tab bar, found by its key. The badge state lives in the
 * item view itself (tab_message for a count, tab_red for a dot, tab_new for the new mark), so
 * every wrapper of the same tab sees the same state.
 */
public final class TabBarWrapper {

    private static final int MAX_COUNT = 99;

    private final View itemView;

    private TabBarWrapper(View itemView) {
        this.itemView = itemView;
    }

    /**
     * Null when the bar has no tab with this key.
     */
    public static TabBarWrapper wrap(TabsBarLayout tabsBar, String key) {
        if (tabsBar == null || key == null) {
            return null;
        }
        View view = tabsBar.getTabsBarItemView(key);
        return view == null ? null : new TabBarWrapper(view);
    }

    private View countView() {
        return itemView.findViewById(R.id.tab_message);
    }

    private View dotView() {
        return itemView.findViewById(R.id.tab_red);
    }

    private View newView() {
        return itemView.findViewById(R.id.tab_new);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows count as a number (above 99 as "99+") and hides the dot; 0 or less hides the number.
     */
    public void setBadgeCount(int count) {
        View view = countView();
        if (count > 0) {
            if (view instanceof TextView) {
                ((TextView) view).setText(count > MAX_COUNT ? MAX_COUNT + "+" : String.valueOf(count));
            }
            setVisible(view, true);
            setVisible(dotView(), false);
        } else {
            setVisible(view, false);
        }
    }

    /**
     * Shows or hides the plain dot; either way the number is hidden.
     */
    public void setDotBadge(boolean show) {
        setVisible(countView(), false);
        setVisible(dotView(), show);
    }

    public void showRedDot(boolean show) {
        setDotBadge(show);
    }

    /**
     * The new mark replaces the number and the dot while it shows.
     */
    public void setNewDot(boolean show) {
        if (show) {
            setVisible(countView(), false);
            setVisible(dotView(), false);
        }
        setVisible(newView(), show);
    }

    public boolean isCountBadge() {
        return isVisible(countView());
    }

    public boolean isRedDot() {
        return isVisible(dotView());
    }

    public boolean isNewDot() {
        return isVisible(newView());
    }
}
