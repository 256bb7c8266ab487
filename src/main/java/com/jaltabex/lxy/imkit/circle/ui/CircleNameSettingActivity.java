/*
 * Lets the user name a circle while it is being created, then submits that name. onCreate sets up
 * the toolbar and the name field with its confirm button, then pre-fills the field from the
 * GroupInfoItem passed in the launch intent. The confirm button is enabled only while the trimmed
 * text is non-empty. Pressing it sends the name through CircleManager behind a progress bar. On a
 * zero result code it stores the name on the item, opens CircleCreateActivity and clears the
 * creating flag.
 */
package com.jaltabex.lxy.imkit.circle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.database.bean.GroupInfoItem;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;
import com.jaltabex.lxy.uikit.widget.ClearEditText;
import com.jaltabex.lxy.volley.BaseResponse;
import com.jaltabex.lxy.volley.CommonCallback;
import com.jaltabex.tk.kernel.compat.Keyboard;
import com.jaltabex.tk.kernel.compat.KeyboardKt;

import unnamed.CircleManager;
import unnamed.CustomToast;

/**
 * 圈名称设置页面
 */
public class CircleNameSettingActivity extends BaseActionBarActivity {

    /**
     * Intent extra key for the GroupInfoItem that initData reads.
     */
    public static String EXTRA_CIRCLE_INFO = "circle_info";
    
    public ClearEditText nameEditText;
    public Button confirmButton;
    
    /**
     * Stays null when the intent lacks the extra, and submitCircleName then returns without
     * sending anything.
     */
    public GroupInfoItem circleInfo;
    
    @Override
    public int getPageId() {
        return 1327;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_name_setting);
        
        setupToolbar();
        // initView must run before initData, because initData writes into nameEditText and would
        // hit a null field otherwise.
        initView();
        initData();
    }
    
    private void initView() {
        nameEditText = (ClearEditText) findViewById(R.id.circleNameEt);
        // Opens the soft keyboard for the name field as soon as the page is built.
        KeyboardKt.Show(nameEditText, this, Keyboard.SHOW_FLAG.IMPLICIT, 0L);
        nameEditText.setClearDrawable(com.jaltabex.lxy.uikit.R.drawable.ic_edittext_clear_gray,
                com.jaltabex.lxy.uikit.R.drawable.ic_edittext_clear_gray);
        confirmButton = (Button) findViewById(R.id.confirmBtn);
        // Starts disabled and is toggled only by the watcher below.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this::onConfirmClicked);
        
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Whitespace-only input counts as empty: "  " trims to length 0 and disables the
                // button, while " a " enables it. The submitted name is still sent untrimmed.
                if (nameEditText.getText().toString().trim().length() > 0) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        
    }
    
    private void initData() {
        circleInfo = getIntent().getParcelableExtra(EXTRA_CIRCLE_INFO);
        if (circleInfo == null) {
            return;
        }
        String name;
        // Prefers the group name and falls back to the local name when the group name is null or
        // empty.
        if (!TextUtils.isEmpty(circleInfo.getGroupName())) {
            name = circleInfo.getGroupName();
        } else {
            name = circleInfo.getGroupLocalName();
        }
        // setText fires the watcher above, so a non-blank pre-filled name enables the confirm
        // button right away.
        nameEditText.setText(name);
        // Puts the cursor after the last character so typing appends to the pre-filled name.
        nameEditText.setSelection(nameEditText.getText().toString().length());
    }

    /**
     * Static accessors that return the given instance's fields to outside callers.
     */
    public static ClearEditText getNameEditText(CircleNameSettingActivity activity) {
        return activity.nameEditText;
    }

    public static Button getConfirmButton(CircleNameSettingActivity activity) {
        return activity.confirmButton;
    }

    public static GroupInfoItem getCircleInfo(CircleNameSettingActivity activity) {
        return activity.circleInfo;
    }
    
    /**
     * 处理确认按钮点击
     */
    private void onConfirmClicked(View view) {
        submitCircleName();
    }
    
    private void setupToolbar() {
        Toolbar toolbar = initToolbar(R.string.circle_input_circle_name);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText(R.string.circle_input_circle_name);
        // Hides the default toolbar action and shows the photo_grid_preview text view relabelled
        // with the skip string instead.
        findViewById(R.id.action_button).setVisibility(View.GONE);
        TextView nextTv = findViewById(com.jaltabex.lxy.uikit.R.id.photo_grid_preview);
        nextTv.setVisibility(View.VISIBLE);
        nextTv.setText(R.string.circle_jump);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the page without submitting a name.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    public final void submitCircleName() {
        if (circleInfo == null) {
            return;
        }
        
        // The progress bar stays up until onResponse hides it.
        showBaseProgressBar(Global.getAppShared().getApplication().getString(R.string.progress_sending), false);
        
        String circleName = nameEditText.getText().toString();
        
        CircleManager.getInstance().setCircleName(circleInfo.getGroupId(), circleName, new CommonCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                hideBaseProgressBar();
                // Any nonzero code is a failure. It shows the server's message, or the generic
                // send_failed text when that message is empty, and leaves the page open so the
                // user can retry.
                if (response.getResultCode() != 0) {
                    if (!TextUtils.isEmpty(response.getErrorMsg())) {
                        CustomToast.makeText(CircleNameSettingActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        CustomToast.makeText(CircleNameSettingActivity.this, R.string.send_failed, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                // The held item is updated only after the server accepts the name.
                circleInfo.setGroupName(circleName);

                // 跳转到下一步
                Intent intent = new Intent(CircleNameSettingActivity.this, CircleCreateActivity.class);
                startActivity(intent);
                // The creating flag is cleared only after the next screen is started. This
                // activity does not finish itself, so it remains on the back stack.
                CircleManager.getInstance().setCreating(false);
            }
        });
    }
}
