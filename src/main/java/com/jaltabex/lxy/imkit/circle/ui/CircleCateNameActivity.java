/*
 * Screen for renaming an existing category in a group. onCreate reads the group id and the current
 * name from the intent, sets up a confirm button that a text watcher enables only for non-blank
 * input, then prefills the field with the current name. submitCateName rejects names longer than 8
 * characters, shows a progress bar and passes the request to CircleManager.renameCate with a
 * CircleCateNameCallback, which calls finishWithResult on success. Both ways out of the screen
 * hide the soft keyboard before finishing.
 */
package com.jaltabex.lxy.imkit.circle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;
import com.jaltabex.lxy.uikit.widget.ClearEditText;
import com.jaltabex.tk.kernel.compat.Keyboard;
import com.jaltabex.tk.kernel.compat.KeyboardKt;

import unnamed.CircleIntentKeys;
import unnamed.CircleManager;
import unnamed.CustomToast;

public class CircleCateNameActivity extends BaseActionBarActivity {

    public Toolbar toolbar;
    public String groupId;
    /**
     * Current name passed in under the "cateName" extra and used only to prefill the field; the
     * same key carries the new name back in the result.
     */
    public String cateName;

    public ClearEditText editText;

    @Override
    public int getPageId() {
        return 1334;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_cate_name_edit);

        groupId = getIntent().getStringExtra(CircleIntentKeys.EXTRA_GROUP_ID);
        cateName = getIntent().getStringExtra("cateName");

        toolbar = initToolbar("");
        TextView title = toolbar.findViewById(R.id.title);
        title.setText(R.string.title_edit_group_cate);
        setSupportActionBar(toolbar);
        TextView actionBtn = toolbar.findViewById(R.id.action_button);
        actionBtn.setText(R.string.circle_ok);
        // The button starts disabled. Only the text watcher below enables it once the field has text.
        actionBtn.setEnabled(false);
        actionBtn.setOnClickListener(this::submitCateName);

        editText = findViewById(R.id.circle_input_desc);
        editText.requestFocus();
        editText.setClearDrawable(com.jaltabex.lxy.uikit.R.drawable.ic_edittext_clear_gray, com.jaltabex.lxy.uikit.R.drawable.ic_edittext_clear_gray);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // A name of only spaces trims to empty and leaves the button disabled.
                if (editText.getText().toString().trim().length() > 0) {
                    actionBtn.setEnabled(true);
                } else {
                    actionBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        KeyboardKt.Show(editText, this, Keyboard.SHOW_FLAG.IMPLICIT, 100L);
        // Prefilling runs after the watcher is attached, so setText triggers onTextChanged and
        // enables the button for a non-blank existing name. setSelection puts the cursor after the
        // last character, for example at index 4 for a 4-character name.
        if (!TextUtils.isEmpty(cateName)) {
            editText.setText(cateName);
            editText.setSelection(cateName.length());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            hideKeyboard();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Called by CircleCateNameCallback after a successful rename. It returns the new name with
     * RESULT_OK under the same "cateName" key the screen was opened with.
     */
    public final void finishWithResult(String cateName) {
        hideKeyboard();
        Intent intent = new Intent();
        intent.putExtra("cateName", cateName);
        setResult(RESULT_OK, intent);
        finish();
    }

    public final void submitCateName(View view) {
        // Length is taken from the untrimmed text in UTF-16 units, so surrounding spaces count: a
        // 7-letter name with two trailing spaces has length 9 and is rejected.
        String name = editText.getText().toString();
        // Category names are limited to 8 characters
        if (name.length() > 8) {
            CustomToast.makeBottomCharSequence(this, "最大8个字符", Toast.LENGTH_SHORT).show();
            return;
        }

        // Nothing here hides the bar. The callback hides it on failure, and on success the
        // activity finishes instead.
        showBaseProgressBar();
        CircleManager.getInstance().renameCate(groupId, name, new CircleCateNameCallback(this, name));
    }


}
