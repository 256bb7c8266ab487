/*
 * Screen that collects a new category name for a group and submits it. onCreate builds the
 * toolbar's confirm button, then the input field, then reads the group id from the intent, and
 * closes the screen when that id is null or empty. A text watcher enables the confirm button only
 * while the trimmed input is non-blank. A click passes through a fast-click guard to submitCate,
 * which shows a progress bar and calls CircleManager.createCate. On a zero result code the
 * activity returns RESULT_OK and finishes; otherwise it stays open and shows the server message or
 * a generic failure toast.
 */
package com.jaltabex.lxy.imkit.circle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.imkit.circle.bean.ExpandFirstLevelData;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;
import com.jaltabex.lxy.uikit.widget.ClearEditText;
import com.jaltabex.lxy.volley.BaseResponse;
import com.jaltabex.lxy.volley.CommonCallback;
import com.jaltabex.tk.kernel.compat.Keyboard;
import com.jaltabex.tk.kernel.compat.KeyboardKt;

import unnamed.ClickGuard;
import unnamed.CircleManager;
import unnamed.CustomToast;

public class CircleCateEditActivity extends BaseActionBarActivity {
    public ClearEditText editText;
    public TextView actionButton;
    /**
     * Group the category is created under, read from the "extra_groupid" intent extra; onCreate
     * closes the screen if it is null or empty.
     */
    public String groupId;
    @Override
    public int getPageId() {
        return 1331;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_cate_edit);
        setupToolbar();
        initView();
        initData();

        // Checked after the views are built, so finish() only schedules the close; onCreate still
        // returns normally with the layout in place.
        if (TextUtils.isEmpty(groupId)) {
            finish();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("extra_groupid");
    }

    private void setupToolbar() {
        Toolbar toolbar = initToolbar(R.string.circle_cate_edit);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText(R.string.circle_cate_edit);
        actionButton = findViewById(R.id.action_button);
        actionButton.setText(R.string.circle_ok);
        // Disabled until the text watcher in initView sees non-blank input, so an empty name
        // cannot be submitted from this button.
        actionButton.setEnabled(false);
        actionButton.setOnClickListener(this::onSubmitClick);
    }

    private void initView() {
        editText = findViewById(R.id.edit);
        KeyboardKt.Show(editText, this, Keyboard.SHOW_FLAG.IMPLICIT, 200L);
        editText.setClearDrawable(com.jaltabex.lxy.uikit.R.drawable.ic_edittext_clear_gray, com.jaltabex.lxy.uikit.R.drawable.ic_edittext_clear_gray);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the trimmed text, so input of only spaces keeps the button disabled; for
                // example "   " trims to length 0.
                if (editText.getText().toString().trim().length() > 0) {
                    actionButton.setEnabled(true);
                } else {
                    actionButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onSubmitClick(View view) {
        // Drops the click when isFastClick reports true, so a quick double tap does not reach
        // submitCate twice.
        if (ClickGuard.isFastClick()) {
            return;
        }
        submitCate();
    }

    private void submitCate() {
        showBaseProgressBar(Global.getAppShared().getApplication().getString(R.string.progress_sending), false);
        // The untrimmed text is sent; the trim in the watcher only gates the button.
        String intro = editText.getText().toString();
        CircleManager.getInstance().createCate(groupId, intro, new CommonCallback<BaseResponse<ExpandFirstLevelData>>() {
            @Override
            public void onResponse(BaseResponse<ExpandFirstLevelData> response) {
                // Hidden before either branch, so the progress bar clears on success and failure
                // alike.
                hideBaseProgressBar();
                // A result code of 0 counts as success; any other code leaves the screen open for
                // another try.
                if (response.getResultCode() == 0) {
                    CircleManager.getInstance().setNeedRefresh(false);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Prefers the server's own message and falls back to the generic send_failed
                    // text when that message is null or empty.
                    if (!TextUtils.isEmpty(response.getErrorMsg())) {
                        CustomToast.makeBottomCharSequence(CircleCateEditActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        CustomToast.makeBottomText(CircleCateEditActivity.this, R.string.send_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
