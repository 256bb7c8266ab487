package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The main screen's drop-down menu: one row per item, with the icon of the same index when
 * given. A row click closes the menu and reports the index. With dimBackground the activity
 * window is dimmed while the menu shows and restored when it closes.
 */
public class MainTabPopupMenuHelper {

    private static final float DIM_ALPHA = 0.7f;

    private PopupWindow menuWindow;

    public void show(final Activity activity, View anchor, String[] items, int[] icons,
                     final MainTabMenus.ClickListener listener,
                     final PopupWindow.OnDismissListener dismissListener, final boolean dimBackground) {
        if (activity == null || activity.isFinishing() || anchor == null || items == null || items.length == 0) {
            return;
        }
        dismissMenu(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        container.setBackground(background);
        container.setElevation(4 * density);
        int padding = (int) (8 * density);
        container.setPadding(0, padding, 0, padding);
        final PopupWindow window = new PopupWindow(container,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < items.length; i++) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumWidth((int) (140 * density));
            row.setPadding((int) (16 * density), (int) (12 * density), (int) (24 * density), (int) (12 * density));
            if (icons != null && i < icons.length && icons[i] != 0) {
                ImageView icon = new ImageView(activity);
                icon.setImageResource(icons[i]);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density));
                lp.rightMargin = (int) (12 * density);
                row.addView(icon, lp);
            }
            TextView text = new TextView(activity);
            text.setText(items[i]);
            text.setTextSize(15);
            text.setTextColor(0xFF222222);
            row.addView(text);
            final int index = i;
            row.setOnClickListener(v -> {
                window.dismiss();
                if (listener != null) {
                    listener.onClick(index);
                }
            });
            container.addView(row);
        }
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setOnDismissListener(() -> {
            if (menuWindow == window) {
                menuWindow = null;
            }
            if (dimBackground) {
                setWindowAlpha(activity, 1f);
            }
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
        menuWindow = window;
        if (dimBackground) {
            setWindowAlpha(activity, DIM_ALPHA);
        }
        window.showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    public void dismissMenu(Activity activity) {
        PopupWindow window = menuWindow;
        menuWindow = null;
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    public boolean isShowing() {
        return menuWindow != null && menuWindow.isShowing();
    }

    /**
     * Sets the activity window's alpha; 1 is fully opaque.
     */
    public void setWindowAlpha(Activity activity, float alpha) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
