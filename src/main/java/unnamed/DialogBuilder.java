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

/**
 * A small menu dialog: one row per item, each with an optional icon on its left. Tapping a row
 * dismisses the dialog and reports the row's index and text to the item click listener.
 */
public class DialogBuilder extends Dialog {

    /** Told which row of the dialog was tapped. */
    public interface DialogItemClickListener {
        void onItemClick(DialogBuilder dialog, int index, CharSequence data);
    }

    public DialogBuilder(Context context) {
        super(context);
    }

    /**
     * Builds the dislike menu shown for feed ads.
     */
    public static class DislikeDialogBuilder {
        private final Context context;
        private CharSequence[] items = new CharSequence[0];
        private int[] itemIcons;
        private DialogItemClickListener listener;

        public DislikeDialogBuilder(Context context) {
            this.context = context;
        }

        public DislikeDialogBuilder setItems(CharSequence[] items) {
            this.items = items != null ? items : new CharSequence[0];
            return this;
        }

        /** Icon resources by row; a missing entry or 0 leaves that row without an icon. */
        public DislikeDialogBuilder setItemIcons(int[] itemIcons) {
            this.itemIcons = itemIcons;
            return this;
        }

        public DislikeDialogBuilder setOnItemClickListener(DialogItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public DialogBuilder build() {
            final DialogBuilder dialog = new DialogBuilder(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            int padding = dp(16);
            for (int i = 0; i < items.length; i++) {
                final int index = i;
                final CharSequence text = items[i];
                TextView row = new TextView(context);
                row.setText(text);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(padding, padding, padding, padding);
                if (itemIcons != null && i < itemIcons.length && itemIcons[i] != 0) {
                    row.setCompoundDrawablesWithIntrinsicBounds(itemIcons[i], 0, 0, 0);
                    row.setCompoundDrawablePadding(dp(12));
                }
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onItemClick(dialog, index, text);
                        }
                    }
                });
                list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(list);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
