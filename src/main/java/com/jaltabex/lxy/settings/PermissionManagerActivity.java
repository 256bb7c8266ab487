/*
 * Shows a settings screen that lists app permissions whose rows come from a remotely delivered
 * dynamic config. Each row has a switch icon that reflects whether the permission is currently
 * granted. On each resume, updateViews rebuilds the list: getConfigArray parses the config's extra
 * JSON, only entries whose type is in permissionKeys are kept, and createPermissionItem inflates
 * one row per entry. Tapping a switch opens the app's system detail settings and reports a click
 * event with the category code and the current grant state. The views looked up in onCreate must
 * exist before onResume calls updateViews.
 */
package com.jaltabex.lxy.settings;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.monitor.EventId;
import com.jaltabex.lxy.monitor.EventReportType;
import com.jaltabex.lxy.sync.config.IDynamicConfig;
import com.jaltabex.lxy.sync.config.IDynamicItem;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DisplayUtils;

/**
 * 通用权限管理，列表由动态配置下发
 */
public class PermissionManagerActivity extends BaseActionBarActivity {

    /**
     * Container that updateViews clears and refills. emptyView is shown only when this ends up
     * with no children.
     */
    public LinearLayout contentLayout;
    public LinearLayout emptyView;
    /**
     * Whitelist of config "type" values that get a row. Any other type in the config is silently
     * skipped. Its order matches the codes "0" to "6" in toCategoryCode.
     */
    public final ArrayList<String> permissionKeys = new ArrayList<String>() {{
        add("location"); // 位置信息
        add("camera"); // 相机
        add("storage"); // 存储空间
        add("audio"); // 录音权限
        add("window"); // 悬浮窗权限
        add("phone"); // phone
        add("contacts"); // 联系人
    }};

    @Override
    public int getPageId() {
        return 1108;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_permission_manager);
        initActionBar();
        initViews();
    }

    private void initActionBar() {
        initToolbar(R.string.string_permission_manager_title);
        getToolbar().setBackgroundColor(getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_D5));
    }

    private void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.content);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here rather than once in onCreate lets the switch icons pick up grant changes
        // made in system settings after the user returns.
        updateViews();
    }

    /**
     * Expects config shaped as an array of rows, each an array of objects with "type", "title" and
     * "txt". For example, [[location, camera], [audio]] yields three items, and audio gets a top
     * margin because it starts a new group.
     */
    private void updateViews() {
        // Clears old rows first so that repeated resumes do not duplicate items.
        contentLayout.removeAllViews();
        try {
            JSONArray configArr = getConfigArray();
            if (configArr != null) {
                for (int i = 0; i < configArr.length(); i++) {
                    JSONArray configRow = configArr.optJSONArray(i);
                    for (int j = 0; j < configRow.length(); j++) {
                        JSONObject obj = configRow.getJSONObject(j);
                        String permissionKey = obj.optString("type");
                        String title = obj.optString("title");
                        String subTitle = obj.optString("txt");
                        if (permissionKeys.contains(permissionKey)) {
                            LinearLayout.LayoutParams listViewParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // The gap is keyed to the row's first config entry, not the first
                            // shown item. If a row's first entry has an unlisted type, none of
                            // that row's shown items get the margin.
                            if (i != 0 && j == 0) {
                                listViewParams.topMargin = DisplayUtils.dpToPx(10.0f);
                            }
                            View permissionItem = createPermissionItem(permissionKey, title, subTitle);
                            contentLayout.addView(permissionItem, listViewParams);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also covers a disabled or absent config, where getConfigArray returns null and no rows
        // are added.
        emptyView.setVisibility(contentLayout.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps each whitelisted key to a string code for event reporting, for example "storage" to
     * "2". Unknown keys return null, and the click handler then sends no event.
     */
    public final String toCategoryCode(String permissionKey) {
        String categoryCode = null;
        switch (permissionKey) {
            case "location":
                categoryCode = "0";
                break;
            case "camera":
                categoryCode = "1";
                break;
            case "storage":
                categoryCode = "2";
                break;
            case "audio":
                categoryCode = "3";
                break;
            case "window":
                categoryCode = "4";
                break;
            case "phone":
                categoryCode = "5";
                break;
            case "contacts":
                categoryCode = "6";
                break;
        }
        return categoryCode;
    }

    /**
     * 读取动态配置 extra 中的 config 数组
     */
    public final JSONArray getConfigArray() {
        // Stays null when the config item is missing or disabled, its extra is empty, the extra
        // fails to parse, or it has no "config" array. Any of these makes updateViews show the
        // empty view.
        JSONArray configArr = null;
        IDynamicItem item = Global.getAppManager().getSync().getConfig().getDynamicConfig().getDynamicConfig(IDynamicConfig.Type.AUTHORITYMANAGEMENT);
        if (item != null && item.isEnable()) {
            String extra = item.getExtra();
            if (!TextUtils.isEmpty(extra)) {
                try {
                    JSONObject obj = new JSONObject(extra);
                    configArr = obj.optJSONArray("config");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return configArr;
    }

    /**
     * Any key not listed here reports false, which shows the "off" icon.
     */
    public final boolean isPermissionGranted(String permissionKey) {
        boolean hasPermission = false;
        switch (permissionKey) {
            case "location":
                hasPermission = Global.getAppManager().getPermission().hasSelfPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case "camera":
                hasPermission = Global.getAppManager().getPermission().hasSelfPermissions(Manifest.permission.CAMERA);
                break;
            case "storage":
                hasPermission = Global.getAppManager().getPermission().hasSelfPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case "audio":
                hasPermission = Global.getAppManager().getPermission().hasSelfPermissions(Manifest.permission.RECORD_AUDIO);
                break;
            case "window":
                // The "window" key is not a runtime permission, so it is checked through app ops
                // instead of the permission helper.
                hasPermission = isFloatWindowAllowed(Global.getAppShared().getApplication());
                break;
            case "phone":
                hasPermission = Global.getAppManager().getPermission().hasSelfPermissions(Manifest.permission.READ_PHONE_STATE);
                break;
            case "contacts":
                hasPermission = Global.getAppManager().getPermission().hasSelfPermissions(Manifest.permission.READ_CONTACTS);
                break;
        }
        return hasPermission;
    }

    public final View createPermissionItem(final String permissionKey, String title, String des) {
        LinearLayout item = (LinearLayout) View.inflate(this, R.layout.permission_manager_list_item, null);
        TextView permissionTitle = (TextView) item.findViewById(R.id.permission_title);
        TextView permissionDes = (TextView) item.findViewById(R.id.permission_des);
        ImageView permissionSwitch = (ImageView) item.findViewById(R.id.permission_switch);
        permissionTitle.setText(title);
        permissionDes.setText(des);
        // The icon is set once, when the row is created. It only refreshes when updateViews
        // rebuilds the list on the next resume.
        permissionSwitch.setImageResource(isPermissionGranted(permissionKey) ?
                com.jaltabex.lxy.uikit.R.drawable.ic_switchbox_on : com.jaltabex.lxy.uikit.R.drawable.ic_switchbox_off);
        permissionSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Does not change the permission itself. The user toggles it in system
                    // settings, and the row updates on return.
                    Global.getAppManager().getAppHandler().jumpToAppDetailSetting();
                    final String category = toCategoryCode(permissionKey);
                    if (category != null) {
                        Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_PRIVACYPAGE_SYSTEMSWITCH_CLICK, EventReportType.CLICK, new HashMap<String, Object>() {
                            {
                                put("category", category);
                                // Evaluated at click time. It sends "0" when the permission is
                                // currently granted and "1" when it is not.
                                put("switch", isPermissionGranted(permissionKey) ? "0" : "1");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return item;
    }

    public static boolean isFloatWindowAllowed(Context context) {
        // The op code is passed unchanged to isAppOpAllowed's reflective checkOp call.
        return isAppOpAllowed(context, 24);
    }

    /**
     * Calls AppOpsManager.checkOp(int, int, String) by reflection with the calling uid and this
     * package. It returns true only when the result equals 0, which is the AppOpsManager allowed
     * mode. Any reflection or invocation failure returns false.
     */
    public static boolean isAppOpAllowed(Context context, int op) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int property = -1;
        try {
            Class localClass = Class.forName(manager.getClass().getName());
            Object[] arrayOfObject = new Object[3];
            // Outside a binder call, getCallingUid returns this process's own uid. Slot 0 of the
            // array is never filled or read.
            arrayOfObject[1] = Binder.getCallingUid();
            arrayOfObject[2] = context.getPackageName();
            Method method = localClass.getDeclaredMethod("checkOp", new Class[]{int.class, int.class, String.class});
            // The boxed result is turned into a string and parsed back into an int.
            property = Integer.valueOf(method.invoke(manager, op, arrayOfObject[1], arrayOfObject[2]) + "");
            Log.e("399", " property: " + property);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return property == 0;
    }
}
