/*
 * Shows a bottom-anchored dialog offering cancel, remove member, or remove and block. onCreate
 * inflates the layout, wires the three click targets, then sizes the window to the full screen
 * width. Picking an option dismisses the dialog before passing its choice code to the listener, if
 * one is set.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.imkit.R;

public class CircleRemoveDialog extends Dialog {

    public interface ChoiceListener {
        void onChoice(int choice); //0:only remove member, 1:remove & black user
    }

    public ChoiceListener listener;

    public CircleRemoveDialog(@NonNull Context context, ChoiceListener listener) {
        super(context);
        this.listener = listener;
    }

    public final void bindClickListeners() {
        // Must run after setContentView, since the views are looked up in the inflated layout.
        findViewById(R.id.layout_circle_cancel).setOnClickListener(this::onCancelClick);
        findViewById(R.id.layout_circle_remove_member).setOnClickListener(this::onRemoveMemberClick);
        findViewById(R.id.layout_circle_remove_and_black_user).setOnClickListener(this::onRemoveAndBlockClick);
    }

    public final void onCancelClick(View view) {
        dismiss();
    }

    public final void onRemoveMemberClick(View view) {
        notifyChoice(0);
    }

    public final void onRemoveAndBlockClick(View view) {
        notifyChoice(1);
    }

    public final void notifyChoice(int userChoice) {
        // The dialog is dismissed before the listener runs; with a null listener, a choice only
        // closes the dialog.
        dismiss();
        if (listener != null) {
            listener.onChoice(userChoice);
        }
    }

    public final void setupWindow() {
        Window window = getWindow();
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(dw);
        WindowManager.LayoutParams lp = window.getAttributes();
        setCanceledOnTouchOutside(true);
        lp.gravity = Gravity.BOTTOM;
        // The width comes from the display's pixel width, so the sheet spans the screen.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        int flag = lp.flags;
        // Keeps only the bit with value 2 from the existing flags and clears all the others.
        flag&=2;
        lp.flags = flag;
        window.setAttributes(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_circle_remove_or_black_user_layout);
        bindClickListeners();
        setupWindow();
    }

    @Override
    public void show() {
        super.show();
    }
}
