package com.jaltabex.lxy.settings;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.dynamictab.TabItem;
import com.jaltabex.lxy.dynamictab.event.UpdateMainTabIndexEvent;
import com.jaltabex.lxy.eventbus.EventBusHelper;
import com.jaltabex.lxy.settings.about.AboutActivity;
import com.jaltabex.lxy.settings.teenagersmode.TeenagersModeActivity;
import com.jaltabex.lxy.settings.view.AppExitOptionDialog;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;

import unnamed.UpdateManager;

/**
 * The settings list: teenager mode, message notifications, notification sound, permissions,
 * update check, about, and leaving (log out or close the app through AppExitOptionDialog).
 * Started with EXTRA_BACK_TO_MAIN_MINE_TAB, closing it also turns the main screen to the mine tab.
 */
public class AppSettingsActivity extends BaseActionBarActivity {

    public static final String EXTRA_BACK_TO_MAIN_MINE_TAB = "extra_back_to_main_mine_tab";

    private LinearLayout list;

    @Override
    public int getPageId() {
        return 1101;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56)));
        ScrollView scroll = new ScrollView(this);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        initToolbar(toolbar, "设置", true, true);

        addRow("青少年模式", v -> startActivity(new Intent(this, TeenagersModeActivity.class)));
        addRow("新消息通知", v -> startActivity(new Intent(this, MessageNotifyPermissionActivity.class)));
        addRow("通知提示音", v -> startActivity(new Intent(this, NotificationSoundSettingsActivity.class)));
        addRow("权限管理", v -> startActivity(new Intent(this, PermissionManagerActivity.class)));
        addRow("检查更新", v -> UpdateManager.getInstance().checkUpdate());
        addRow("关于", v -> startActivity(new Intent(this, AboutActivity.class)));
        addRow("退出", v -> showExitOptions());
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void addRow(String title, View.OnClickListener onClick) {
        TextView row = new TextView(this);
        row.setText(title);
        row.setTextSize(16);
        row.setTextColor(0xFF222222);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(16), 0, dp(16), 0);
        row.setBackgroundResource(resolveSelectableBackground());
        row.setOnClickListener(onClick);
        list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56)));
    }

    private int resolveSelectableBackground() {
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        return value.resourceId;
    }

    private void showExitOptions() {
        new AppExitOptionDialog(this, option -> {
            if (option == R.id.tv_exit) {
                Global.getAppManager().getAppHandler().logout(false);
            } else if (option == R.id.tv_close) {
                Global.getAppManager().getAppHandler().exitApp();
            }
        }).show();
    }

    @Override
    public void finish() {
        if (getIntent() != null && getIntent().getBooleanExtra(EXTRA_BACK_TO_MAIN_MINE_TAB, false)) {
            EventBusHelper.getInstance().post(new UpdateMainTabIndexEvent(TabItem.TAB_MINE));
        }
        super.finish();
    }
}
