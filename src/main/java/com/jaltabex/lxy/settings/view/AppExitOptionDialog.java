/*
 * Shows a bottom-sheet dialog with three choices: exit, close and cancel. onCreate inflates the
 * layout, looks up the three text views, attaches their click handlers and then adjusts the
 * window. Exit and close pass their own view id to the listener and then dismiss the dialog.
 * Cancel only dismisses.
 */
package com.jaltabex.lxy.settings.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jaltabex.lxy.settings.R;

import unnamed.DisplayUtils2;

public class AppExitOptionDialog extends BottomSheetDialog {

    public Context context;
    public OptionListener listener;

    public TextView exitView;
    public TextView closeView;
    public TextView cancelView;


    /**
     * The listener is called only for the exit and close choices, each time with the clicked
     * view's id.
     */
    public AppExitOptionDialog(@NonNull Context context, OptionListener listener) {
        super(context, com.jaltabex.lxy.uikit.R.style.CircleBottomDialog);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Must run after findViews, because the three view fields are null until then.
     */
    private void bindClicks() {
        exitView.setOnClickListener(this::onExitClick);
        closeView.setOnClickListener(this::onCloseClick);
        cancelView.setOnClickListener(this::onCancelClick);
    }


    private void findViews() {
        exitView = findViewById(R.id.tv_exit);
        closeView = findViewById(R.id.tv_close);
        cancelView = findViewById(R.id.tv_cancel);
    }

    private void onExitClick(View view){
        // The layout id itself serves as the option code, so listeners compare the value against
        // R.id.tv_exit or R.id.tv_close.
        listener.onOptionSelected(R.id.tv_exit);
        dismiss();
    }

    private void onCloseClick(View view){
        listener.onOptionSelected(R.id.tv_close);
        dismiss();
    }

    /**
     * Cancel dismisses without calling the listener at all.
     */
    private void onCancelClick(View view){
        dismiss();
    }

    private void setWindowAttrs() {
        Window window = getWindow();
        if (window != null) {
            // A fully transparent window background means only the inflated layout's own drawing
            // is visible.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            // Stretches the window to the full display width in pixels, so the sheet spans edge to
            // edge.
            wlp.width = getContext().getResources().getDisplayMetrics().widthPixels;
            // clears the dim-behind bit and keeps the other flags
            wlp.flags = wlp.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.dialog_layout_app_exit_option, null),
                new ViewGroup.LayoutParams(DisplayUtils2.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Views are found before clicks are bound, and window attributes are applied once the
        // content view is set.
        findViews();
        bindClicks();
        setWindowAttrs();
    }

    /**
     * The option passed in is R.id.tv_exit or R.id.tv_close.
     */
    public interface OptionListener {
        void onOptionSelected(int option);
    }
}
