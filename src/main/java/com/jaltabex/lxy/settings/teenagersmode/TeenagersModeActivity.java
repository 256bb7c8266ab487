/*
 * Shows whether teenager mode is on and lets the user switch it. The single button either asks for
 * confirmation before closing or goes straight to the password page to open. Opening is only
 * possible after the agreement checkbox is ticked. The agreement link opens a browser page. This
 * activity never changes the mode itself. It registers for mode-change events in onCreate and
 * unregisters in onDestroy, then resyncs, shows a toast and redraws when one arrives. When
 * launched with the return-after-open extra, finishing after the mode is on goes to the settings
 * page instead of simply closing.
 */
package com.jaltabex.lxy.settings.teenagersmode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.eventbus.TeenagerModeChangeEvent;
import com.jaltabex.lxy.eventbus.EventBusHelper;
import com.jaltabex.lxy.settings.AppSettingsActivity;
import com.jaltabex.lxy.settings.R;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder;
import com.jaltabex.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AiIntimacyUrlProvider;
import unnamed.TeenagersModeTips;
import unnamed.CustomToast;

public class TeenagersModeActivity extends BaseActionBarActivity {

    public ImageView imgIcon;
    public TextView titleText;
    public TextView firstSubtitle;
    public TextView secondSubtitle;
    public TextView switchButton;
    public View agreementLayout;
    public ImageView selectIcon;
    public TextView agreementText;
    /**
     * Checkbox state kept only in memory. Every mode-change event resets it to false, so opening
     * again needs a fresh acceptance.
     */
    public boolean agreementChecked;
    /**
     * Read once from the launch intent; false when the extra is absent.
     */
    public boolean returnAfterOpen;
    /**
     * Set only by updateReturnToSettings after a mode-change event, and cleared again once finish
     * acts on it.
     */
    public boolean returnToSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teenagers_mode);
        initToolbar(R.string.string_setting_teenagers_mode);
        returnAfterOpen = getIntent().getBooleanExtra("extra_return_settings_after_open", false);
        initUI();
        // The subscription lasts until onDestroy, so events posted while the password page is in
        // front still reach this instance.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every return to the screen, for example coming back from the password page or
        // the browser, so the views match the current mode.
        updateUI();
    }

    private void initUI() {
        imgIcon = findViewById(R.id.img_icon);
        titleText = findViewById(R.id.tv_title);
        firstSubtitle = findViewById(R.id.subtitle1);
        secondSubtitle = findViewById(R.id.subtitle2);
        switchButton = findViewById(R.id.tv_switch);
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The direction is chosen from the mode at click time. Both directions end up on
                // the password page; closing just asks for confirmation first.
                if (Global.getAppManager().getTeenagerMode().isOpen()) {
                    showCloseConfirmDialog();
                } else {
                    openPasswordPage();
                }
            }
        });
        agreementLayout = findViewById(R.id.agreement_layout);
        selectIcon = findViewById(R.id.img_select);
        selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the local flag changes here; updateUI then enables the open button and
                // swaps the checkbox icon.
                agreementChecked = !agreementChecked;
                updateUI();
            }
        });
        agreementText = findViewById(R.id.tv_agreement);
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = Global.getAppManager().getWebview().getBrowserIntent(AiIntimacyUrlProvider.getTeenagersAgreementUrl(), false);
                startActivity(intent);
            }
        });
    }

    /**
     * Rebuilds every view from the current mode and agreementChecked, so it can be called any
     * number of times.
     */
    private void updateUI() {
        if (Global.getAppManager().getTeenagerMode().isOpen()) {
            imgIcon.setImageResource(R.drawable.ic_teenagers_mode_on);
            titleText.setText(R.string.teenagers_mode_on_title);
            switchButton.setText(R.string.teenagers_mode_close_btn);
            switchButton.setEnabled(true);
            // The agreement row is hidden while the mode is on, so agreementChecked has no effect
            // on closing.
            agreementLayout.setVisibility(View.GONE);
        } else {
            imgIcon.setImageResource(R.drawable.ic_teenagers_mode_off);
            titleText.setText(R.string.teenagers_mode_off_title);
            switchButton.setText(R.string.teenagers_mode_open_btn);
            // Opening is only allowed once the agreement has been accepted
            switchButton.setEnabled(agreementChecked);
            agreementLayout.setVisibility(View.VISIBLE);
            selectIcon.setImageResource(agreementChecked ? com.jaltabex.lxy.uikit.R.drawable.ic_checkbox_checked_small : com.jaltabex.lxy.uikit.R.drawable.ic_checkbox_unchecked_small);
        }
        // The subtitles are set the same way in both states.
        firstSubtitle.setText(TeenagersModeTips.getFirstSubtitle());
        secondSubtitle.setText(TeenagersModeTips.getSecondSubtitle());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeenagerModeChangeEvent(TeenagerModeChangeEvent event) {
        Global.getAppManager().getSync().syncOnMainProcess(false);
        // The toast text follows the new state: after opening, isOpen is true and the open tip is
        // shown; after closing, the close tip is shown.
        CustomToast.makeBottomText(this, Global.getAppManager().getTeenagerMode().isOpen() ? R.string.teenagers_mode_open_tip : R.string.teenagers_mode_close_tip, Toast.LENGTH_SHORT).show();
        // Cleared before updateUI, so if the mode is now off the checkbox shows unchecked and the
        // open button is disabled.
        agreementChecked = false;
        updateUI();
        updateReturnToSettings();
    }

    public final void showCloseConfirmDialog() {
        MaterialDialog dialog = new MaterialDialogBuilder(this)
                .content(R.string.teenagers_mode_close_confirm_tip)
                .positiveText(R.string.teenagers_mode_close_confirm_btn_close)
                .negativeText(com.jaltabex.lxy.uikit.R.string.alert_dialog_cancel)
                .cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // Cancel only dismisses the dialog; nothing else changes.
                        super.onNegative(dialog);
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        openPasswordPage();
                    }
                })
                .build();
        // Together with cancelable(false), this means the dialog can be left only through its two
        // buttons, not by an outside touch.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void openPasswordPage() {
        Intent intent = new Intent(this, TeenagersModePasswordActivity.class);
        startActivity(intent);
    }

    @Override
    public int getPageId() {
        return 1112;
    }

    public final void updateReturnToSettings() {
        // Example: launched with the extra set to true, an event after opening gives true; an
        // event after closing gives false.
        returnToSettings = returnAfterOpen && Global.getAppManager().getTeenagerMode().isOpen();
    }

    @Override
    public void finish() {
        // After turning the mode on, go back to the settings page on the main "mine" tab
        if (returnToSettings && Global.getAppManager().getTeenagerMode().isOpen()) {
            // Cleared before launching settings, so a second finish call does not start
            // AppSettingsActivity again.
            returnToSettings = false;
            Intent intent = new Intent(this, AppSettingsActivity.class);
            intent.putExtra("extra_back_to_main_mine_tab", true);
            startActivity(intent);
            super.finish();
        } else {
            super.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
