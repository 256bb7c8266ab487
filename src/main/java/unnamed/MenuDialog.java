package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bottom sheet of text choices with a cancel row. Tapping a choice closes the sheet and reports
 * its position.
 */
public class MenuDialog extends Dialog {

    public interface OnItemClickListener {
        void onItemClick(MenuDialog dialog, int position, String item);
    }

    private final MenuDialogBuilder builder;

    private MenuDialog(MenuDialogBuilder builder) {
        super(builder.context);
        this.builder = builder;
        setCanceledOnTouchOutside(true);
    }

    public static class MenuDialogBuilder {
        final Context context;
        String[] items = new String[0];
        OnItemClickListener listener;
        CharSequence cancelText = "取消";

        public MenuDialogBuilder(Context context) {
            this.context = context;
        }

        public MenuDialogBuilder setItems(String[] items) {
            this.items = items == null ? new String[0] : items;
            return this;
        }

        public MenuDialogBuilder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public MenuDialogBuilder setCancelText(CharSequence text) {
            this.cancelText = text;
            return this;
        }

        public MenuDialog build() {
            return new MenuDialog(this);
        }
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int margin = (int) (8 * density);
        root.setPadding(margin, 0, margin, margin);

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackground(rounded(density));
        for (int i = 0; i < builder.items.length; i++) {
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(0xFFEEEEEE);
                list.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            final int position = i;
            TextView row = row(context, builder.items[i], density);
            row.setOnClickListener(v -> {
                dismiss();
                if (builder.listener != null) {
                    builder.listener.onItemClick(this, position, builder.items[position]);
                }
            });
            list.addView(row);
        }
        root.addView(list);

        TextView cancel = row(context, builder.cancelText, density);
        cancel.setBackground(rounded(density));
        cancel.setOnClickListener(v -> cancel());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = margin;
        root.addView(cancel, lp);
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attrs);
        }
    }

    private static GradientDrawable rounded(float density) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(12 * density);
        return bg;
    }

    private static TextView row(Context context, CharSequence text, float density) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(0xFF222222);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight((int) (52 * density));
        return view;
    }
}
