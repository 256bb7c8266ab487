/*
 * Shows a bottom sheet with use, delete and cancel buttons, reports use and delete to a
 * PhotoWallActionListener, and closes on any of the three. onCreate sets the content at screen
 * width, then finds the buttons, binds their clicks and adjusts the window, in that order:
 * findViewById needs the content set, and binding needs the views found.
 */
package com.jaltabex.lxy.contacts.personal.backgroundwall;

import com.jaltabex.lxy.contacts.R;
import android.content.Context;
import android.graphics.Color;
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

import unnamed.DisplayUtils;

public class MyPhotoWallBottomDialog extends BottomSheetDialog {

    /**
     * Not null-checked before use, so it must be non-null by the time use or delete is tapped.
     */
    public final PhotoWallActionListener listener;
    public TextView useButton;
    public TextView deleteButton;
    public TextView cancelButton;
    public Context context;

    public interface PhotoWallActionListener {

        void onUse();

        void onDelete();
    }

    public MyPhotoWallBottomDialog(
            @NonNull Context context,
            PhotoWallActionListener listener
    ) {
        super(context, com.jaltabex.lxy.uikit.R.style.CircleBottomDialog);
        this.context = context;
        this.listener = listener;
    }

    private void bindClickListeners() {
        useButton.setOnClickListener(this::onUseClicked);
        deleteButton.setOnClickListener(this::onDeleteClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);
    }

    private void findViews() {
        useButton = (TextView) findViewById(R.id.tv_use);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
    }

    /**
     * The listener runs before dismiss, so it sees the dialog still showing.
     */
    private void onUseClicked(View view) {
        listener.onUse();
        dismiss();
    }

    private void onDeleteClicked(View view) {
        listener.onDelete();
        dismiss();
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = getLayoutInflater().inflate(R.layout.dialog_layout_my_photo_wall_bottom, null);
        setContentView(inflate, new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        findViews();
        bindClickListeners();
        setWindowAttrs();
    }

    /**
     * The transparent background lets the layout's own shape show, and bottom gravity with full
     * display width pins the sheet to the screen's lower edge.
     */
    public final void setWindowAttrs() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = getContext().getResources().getDisplayMetrics().widthPixels;
            // Clears only the dim bit and keeps every other window flag, so the content behind is
            // not darkened.
            params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(params);
        }
    }
}
