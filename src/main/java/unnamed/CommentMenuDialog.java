package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu of actions for one comment, one row per item with its icon; a tap dismisses the dialog
 * and reports the item to the click listener.
 */
public class CommentMenuDialog extends Dialog {

    /** One menu row: an action type, its text and an icon resource (0 for none). */
    public static class MenuItem {
        private final int type;
        private final String text;
        private final int iconRes;

        public MenuItem(int type, String text, int iconRes) {
            this.type = type;
            this.text = text;
            this.iconRes = iconRes;
        }

        public int getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public int getIconRes() {
            return iconRes;
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(CommentMenuDialog dialog, MenuItem menuItem);
    }

    private final List<MenuItem> menuItems = new ArrayList<>();
    private OnMenuItemClickListener listener;

    public CommentMenuDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    public void setMenuItems(List<MenuItem> items) {
        menuItems.clear();
        if (items != null) {
            menuItems.addAll(items);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        setContentView(buildList());
        super.show();
    }

    private View buildList() {
        Context context = getContext();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(16);
        for (final MenuItem item : menuItems) {
            TextView row = new TextView(context);
            row.setText(item.getText());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            if (item.getIconRes() != 0) {
                row.setCompoundDrawablesWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
                row.setCompoundDrawablePadding(dp(12));
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onMenuItemClick(CommentMenuDialog.this, item);
                    }
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return list;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
