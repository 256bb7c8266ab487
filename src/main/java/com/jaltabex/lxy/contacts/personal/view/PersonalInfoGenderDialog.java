/*
 * Bottom-sheet dialog that lets the user pick one of two options and reports the pick as code 0 or
 * 1 to a listener. getCustomView inflates the layout, shows the check icon for the gender passed
 * in, and wires the two rows, the close button and the cancel and show handlers. Tapping a row
 * reports its code and then dismisses the dialog, while the close button cancels without reporting
 * anything.
 */
package com.jaltabex.lxy.contacts.personal.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.uikit.widget.KXBottomSheetDialog;

import unnamed.ClickGuard;

public class PersonalInfoGenderDialog extends KXBottomSheetDialog {
    public final OnSelectListener listener;
    public int gender;

    public PersonalInfoGenderDialog(@NonNull Context context, int gender, OnSelectListener listener) {
        super(context);
        this.listener = listener;
        this.gender = gender;
    }

    @Override
    public View getCustomView() {
        View view = getLayoutInflater().inflate(R.layout.layout_dialog_gender_select, null);
        View male = view.findViewById(R.id.male);
        View female = view.findViewById(R.id.female);
        View maleIcon = view.findViewById(R.id.arrow_male_selected);
        View femaleIcon = view.findViewById(R.id.arrow_female_selected);
        // Code 0 marks the first row and 1 the second, so any other value leaves both icons
        // hidden. INVISIBLE keeps each icon's layout space, so the rows do not shift.
        maleIcon.setVisibility(gender == 0 ? View.VISIBLE : View.INVISIBLE);
        femaleIcon.setVisibility(gender == 1 ? View.VISIBLE : View.INVISIBLE);
        male.setOnClickListener(v -> onMaleClicked(v));
        female.setOnClickListener(v -> onFemaleClicked(v));
        // Touching outside the sheet does not close it, so it ends through the close button, a row
        // tap, or a cancel.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(dialog -> onCancelled(dialog));
        setOnShowListener(dialog -> onShown(dialog));

        View close = view.findViewById(R.id.close);
        close.setOnClickListener(v -> onCloseClicked(v));
        return view;
    }

    private void onCloseClicked(View v) {
        cancel();
    }

    public static void onShown(DialogInterface dialog) {
    }

    public static void onCancelled(DialogInterface dialog) {
    }


    private void onMaleClicked(View v) {
        // Taps that ClickGuard flags are dropped, so the listener gets no repeat callback
        // and dismiss is not called again.
        if (ClickGuard.isFastClick()) {
            return;
        }

        if (listener != null) {
            listener.onSelect(0);
        }

        dismiss();
    }

    private void onFemaleClicked(View v) {
        // This is the same fast-click guard as the other row, so a rapid second tap neither
        // reports code 1 again nor dismisses twice.
        if (ClickGuard.isFastClick()) {
            return;
        }

        if (listener != null) {
            listener.onSelect(1);
        }

        dismiss();
    }

    /**
     * Receives the chosen code, which is 0 from the first row and 1 from the second.
     */
    public interface OnSelectListener {
        void onSelect(int code);
    }
}
