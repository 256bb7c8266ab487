package com.jaltabex.lxy.uikit.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jaltabex.lxy.constant.Action;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.im.MessagingService;
import com.jaltabex.lxy.im.IMessagingService;
import com.jaltabex.lxy.router.IntentData;
import com.jaltabex.lxy.router.api.generate.app.PageLink;
import com.jaltabex.lxy.uikit.R;
import com.jaltabex.lxy.uikit.widget.OnCustomMenuItemClickListener;
import com.jaltabex.tk.kernel.compat.swizzle.SwAppCompatActivity;

import unnamed.CustomProgressDialog;
import unnamed.ProgressDialog;

/**
 * Base of the app's activities: page id for statistics, toolbar set-up, the shared progress
 * dialogs, the toolbar pop-up menu, and the optional return to the main tab when closed.
 */
public class FrameworkBaseActivity extends SwAppCompatActivity implements IDisableBack {

    /** Page id for statistics; subclasses return their own. */
    public int getPageId() {
        return -1;
    }

    private boolean mNeedShowKickOutDialog = true;

    /** Whether this page may show the "logged in elsewhere" dialog. The splash page turns it off. */
    public void setNeedShowKickOutDialog(boolean need) {
        mNeedShowKickOutDialog = need;
    }

    public boolean isNeedShowKickOutDialog() {
        return mNeedShowKickOutDialog;
    }

    // ---------------------------------------------------------------- back to main tab

    private boolean mBack2MainTab = false;
    private String mBack2MainTabName = "";

    /**
     * Read from the launching intent ("need_check_maintab_exist"); the main tab existing already
     * turns it off.
     */
    private void obtainBack2MainFromIntent() {
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras != null && extras.getBoolean("need_check_maintab_exist", false)) {
            mBack2MainTab = !Global.getAppManager().getLifeStatus().isMainTabExist();
        }
    }

    /**
     * When set, finishing this page opens the main tab (on the given tab) unless the app is
     * exiting or no account is logged in.
     */
    public void setBack2MainTab(boolean back, String tab) {
        mBack2MainTab = back;
        mBack2MainTabName = tab == null ? "" : tab;
    }

    @Override
    public void disableBack2Main() {
        mBack2MainTab = false;
    }

    @Override
    public void finish() {
        if (mBack2MainTab
                && !Global.getAppManager().getLifeStatus().isAppExit()
                && !TextUtils.isEmpty(Global.getAppManager().getAccount().getAccountUid())) {
            mBack2MainTab = false;
            IntentData data = new IntentData();
            data.setPageId(PageLink.PAGE_ID.MAIN_TAB.getValue());
            PageLink.MainTabParam param = new PageLink.MainTabParam();
            param.setTab(mBack2MainTabName);
            data.setModel(param);
            data.setActivity(this);
            Global.getAppManager().getRouter().open(data);
        }
        super.finish();
    }

    /** Closes this page when the app asks all pages to close (logout, exit). */
    private final BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Action.ACTION_FINISH_ACTIVITY.equals(intent.getAction())) {
                mBack2MainTab = false;
                finish();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        obtainBack2MainFromIntent();
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mFinishReceiver, new IntentFilter(Action.ACTION_FINISH_ACTIVITY));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mFinishReceiver);
        hideBaseProgressBar();
        hidePopupMenu();
        super.onDestroy();
    }

    // ---------------------------------------------------------------- messaging service

    private IMessagingService messagingServiceInterface;
    private ServiceConnection messagingConnection;

    /** Binds this page to the messaging service; getMessagingServiceInterface() answers once bound. */
    protected void bindMessagingService() {
        if (messagingConnection != null) {
            return;
        }
        messagingConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                if (binder instanceof MessagingService.LocalBinder) {
                    messagingServiceInterface = ((MessagingService.LocalBinder) binder).getService();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                messagingServiceInterface = null;
            }
        };
        bindService(new Intent(this, MessagingService.class), messagingConnection, Context.BIND_AUTO_CREATE);
    }

    protected void unBindMessagingService() {
        if (messagingConnection == null) {
            return;
        }
        unbindService(messagingConnection);
        messagingConnection = null;
        messagingServiceInterface = null;
    }

    /** The bound messaging service; null until bound. */
    public IMessagingService getMessagingServiceInterface() {
        return messagingServiceInterface;
    }

    // ---------------------------------------------------------------- toolbar

    /** Toolbar R.id.toolbar of the content view with the title from a string resource (<= 0: none). */
    public Toolbar initToolbar(int titleRes) {
        return initToolbar(titleRes, true);
    }

    public Toolbar initToolbar(int titleRes, boolean showBackIcon) {
        return initToolbar(titleRes > 0 ? getString(titleRes) : "", showBackIcon);
    }

    public Toolbar initToolbar(String title) {
        return initToolbar(title, true);
    }

    public Toolbar initToolbar(String title, boolean showBackIcon) {
        return initToolbar(R.id.toolbar, title, showBackIcon);
    }

    private Toolbar mToolbar;

    /** The toolbar last set up by initToolbar, or null before that. */
    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * @return the toolbar with the given id, or null when the content view has none. It does not
     * become the support action bar, so a menu its caller inflates into it stays.
     */
    @Nullable
    public Toolbar initToolbar(int toolbarId, String title, boolean showBackIcon) {
        View view = findViewById(toolbarId);
        if (!(view instanceof Toolbar)) {
            return null;
        }
        return initToolbar((Toolbar) view, title, showBackIcon, false);
    }

    /**
     * Sets the title (into the toolbar's own R.id.title text view when it has one), the back
     * arrow that acts as the back key, and optionally makes it the support action bar.
     */
    public Toolbar initToolbar(Toolbar toolbar, String title, boolean showBackIcon, boolean asSupportActionBar) {
        mToolbar = toolbar;
        TextView titleView = toolbar.findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(title);
            toolbar.setTitle("");
        } else {
            toolbar.setTitle(title);
        }
        if (asSupportActionBar) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(titleView == null);
            }
        }
        if (showBackIcon) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_left);
            toolbar.setNavigationOnClickListener(this::onNavigationClick);
        } else {
            toolbar.setNavigationIcon(null);
        }
        return toolbar;
    }

    /** The toolbar's back icon was tapped: goes back as the back key does. */
    public void onNavigationClick(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    // ---------------------------------------------------------------- progress dialogs

    private CustomProgressDialog mBaseProgressDialog;
    private ProgressDialog mSimpleProgressDialog;

    public void showBaseProgressBar() {
        showBaseProgressBar(getString(R.string.dialog_text_waiting), true);
    }

    public void showBaseProgressBar(int messageRes, boolean cancelable) {
        showBaseProgressBar(getString(messageRes), cancelable);
    }

    /** Progress dialog with a message; one at a time, a second call updates it. */
    public void showBaseProgressBar(String message, boolean cancelable) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mBaseProgressDialog == null) {
            mBaseProgressDialog = new CustomProgressDialog(this);
        }
        mBaseProgressDialog.setMessage(message);
        mBaseProgressDialog.setCancelable(cancelable);
        if (!mBaseProgressDialog.isShowing()) {
            mBaseProgressDialog.show();
        }
    }

    /** As showBaseProgressBar(message, cancelable), also saying whether a touch outside closes it. */
    public void showBaseProgressBar(String message, boolean canOuterTouch, boolean cancelable) {
        showBaseProgressBar(message, cancelable);
        if (mBaseProgressDialog != null) {
            mBaseProgressDialog.setCanceledOnTouchOutside(canOuterTouch);
        }
    }

    /** Changes the message of the progress dialog when it is showing. */
    public void updateProgressBarMessage(String message) {
        if (mBaseProgressDialog != null && mBaseProgressDialog.isShowing()) {
            mBaseProgressDialog.setMessage(message);
        }
    }

    /** Progress dialog without a message and without dimming. */
    public void showSimpleProgressBar() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mSimpleProgressDialog == null) {
            mSimpleProgressDialog = new ProgressDialog(this);
            mSimpleProgressDialog.setCancelable(false);
        }
        if (!mSimpleProgressDialog.isShowing()) {
            mSimpleProgressDialog.show();
        }
    }

    /** Hides both progress dialogs. */
    public void hideBaseProgressBar() {
        try {
            if (mBaseProgressDialog != null && mBaseProgressDialog.isShowing()) {
                mBaseProgressDialog.dismiss();
            }
            if (mSimpleProgressDialog != null && mSimpleProgressDialog.isShowing()) {
                mSimpleProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- pop-up menu

    private PopupWindow mPopupMenu;

    /**
     * Pop-up list below the right end of the anchor (usually the toolbar): one row per item, with
     * the icon of the same index when icons is given. A click reports the index and closes it.
     */
    public void showPopupMenu(Context context, View anchor, String[] items, @Nullable int[] icons,
                              final OnCustomMenuItemClickListener listener,
                              @Nullable PopupWindow.OnDismissListener dismissListener) {
        if (isFinishing() || items == null || items.length == 0) {
            return;
        }
        hidePopupMenu();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        container.setBackground(background);
        container.setElevation(4 * density);
        int padding = (int) (8 * density);
        container.setPadding(0, padding, 0, padding);
        final PopupWindow window = new PopupWindow(container,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < items.length; i++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumWidth((int) (140 * density));
            row.setPadding((int) (16 * density), (int) (12 * density), (int) (24 * density), (int) (12 * density));
            if (icons != null && i < icons.length && icons[i] != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(icons[i]);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        (int) (20 * density), (int) (20 * density));
                lp.rightMargin = (int) (12 * density);
                row.addView(icon, lp);
            }
            TextView text = new TextView(context);
            text.setText(items[i]);
            text.setTextSize(15);
            text.setTextColor(0xFF222222);
            row.addView(text);
            final int index = i;
            row.setOnClickListener(v -> {
                window.dismiss();
                if (listener != null) {
                    listener.onMenuItemClick(index);
                }
            });
            container.addView(row);
        }
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setOnDismissListener(() -> {
            if (mPopupMenu == window) {
                mPopupMenu = null;
            }
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
        mPopupMenu = window;
        window.showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    /**
     * Shows why a request failed in a dialog with one confirm button; fallback stands in when the
     * server gave no message. Nothing shows once the page is finishing.
     */
    public void showRequestFailDialog(String message, String fallback) {
        if (isFinishing()) {
            return;
        }
        new com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder(this)
                .content(TextUtils.isEmpty(message) ? fallback : message)
                .positiveText(R.string.alert_dialog_ok)
                .build()
                .show();
    }

    public void hidePopupMenu() {
        if (mPopupMenu != null) {
            mPopupMenu.dismiss();
            mPopupMenu = null;
        }
    }
}
