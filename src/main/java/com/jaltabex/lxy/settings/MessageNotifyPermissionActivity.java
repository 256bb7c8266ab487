/*
 * Screen with a switch for in-app message notifications and an image showing whether system
 * notifications are on. When the user turns the switch on, the setting is saved at once, and a
 * dialog offers the system settings if system notifications are off. Turning it off asks for
 * confirmation first. Cancelling either dialog resets the switch from the stored setting. onResume
 * refreshes the switch, the image and the cached system state, which covers coming back from
 * system settings. initView must run in onCreate before onResume uses the view fields.
 */
package com.jaltabex.lxy.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.jaltabex.lxy.push.PushManager;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder;
import com.jaltabex.lxy.uikit.widget.ZXCheckBox;
import com.jaltabex.materialdialog.MaterialDialog;

public class MessageNotifyPermissionActivity extends BaseActionBarActivity {

    /**
     * Set in initView; null before onCreate has run.
     */
    public ImageView tipsImage;
    public ZXCheckBox notifyCheckBox;

    /**
     * Last seen system notification state: read in onCreate and updated in onResume when it
     * differs.
     */
    public boolean notifyEnabled;

    public final void showEnableDialog() {
        // The enable dialog only concerns system permission, so it is skipped when that is already
        // granted.
        if (PushManager.getInstance().isNotificationEnabled()) {
            return;
        }
        new MaterialDialogBuilder(this)
                .content(R.string.settings_message_notify_permission_dialog)
                .positiveText(R.string.sr_confirm_str)
                .positiveColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.material_dialog_positive_color))
                .negativeText(R.string.sr_cancel_str)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        PushManager.getInstance().openNotificationSettings(MessageNotifyPermissionActivity.this);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // Cancel re-reads the stored setting rather than guessing what the switch
                        // should show.
                        syncCheckBox();
                    }
                })
                .cancelable(false)
                .show();
    }

    public final void updateTipsImage() {
        if (PushManager.getInstance().isNotificationEnabled()) {
            tipsImage.setImageResource(R.drawable.message_notify_permission_enable);
        } else {
            tipsImage.setImageResource(R.drawable.message_notify_permission_disable);
        }
    }

    public final void syncCheckBox() {
        // Resets the switch to match the stored setting after a dialog or on resume.
        boolean flag = PushManager.getInstance().isMessageNotifyEnabled();
        notifyCheckBox.setChecked(flag, false);
    }

    public final void setCachedEnabled(boolean enabled) {
        this.notifyEnabled = enabled;
    }

    /**
     * Turning off is applied only on confirm; until then the stored setting is unchanged.
     */
    public final void showDisableDialog() {
        new MaterialDialogBuilder(this)
                .content(R.string.settings_message_notify_disable_dialog)
                .positiveText(R.string.sr_disable_str)
                .positiveColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6))
                .negativeText(R.string.sr_cancel_str)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The setting is written before syncCheckBox so the switch reflects the
                        // new value.
                        PushManager.getInstance().setMessageNotifyEnabled(false);
                        syncCheckBox();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // Cancel puts the switch back to the stored, still-enabled state.
                        syncCheckBox();
                    }
                })
                .cancelable(false)
                .show();
    }

    public final void initActionBar() {
        initToolbar(R.string.settings_message_notify);
    }

    public final void initView() {
        tipsImage = (ImageView) findViewById(R.id.notify_tips_image);
        notifyCheckBox = (ZXCheckBox) findViewById(R.id.notify_checkbox);
        notifyCheckBox.setOnCheckedChangeListener(new ZXCheckBox.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, boolean byUser) {
                // Changes not flagged as by the user are ignored here, so resyncing does not open
                // dialogs.
                if (byUser) {
                    if (isChecked) {
                        // The in-app setting is saved before the system check; showEnableDialog
                        // may then return without showing anything.
                        PushManager.getInstance().setMessageNotifyEnabled(true);
                        showEnableDialog();
                    } else {
                        showDisableDialog();
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings_message_permission);
        initActionBar();
        initView();
        // Caches the state at start so onResume can tell whether it changed.
        notifyEnabled = PushManager.getInstance().isNotificationEnabled();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                // The toolbar back arrow closes the screen.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on each resume, for example after the user returns from system notification
        // settings.
        syncCheckBox();
        updateTipsImage();
        boolean currentEnabled = PushManager.getInstance().isNotificationEnabled();
        if (notifyEnabled != currentEnabled) {
            setCachedEnabled(currentEnabled);
        }
    }
}
