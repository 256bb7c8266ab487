/*
 * Drives the wallet home screen. It fills a head view and a grid of entries, and sends their taps
 * to web pages, native screens or sub-apps, asking for login first where an entry needs it. It
 * sends requests for maintenance config, user info and red points, and routes their results by tag
 * through onSuccess and onError. Those results switch on maintenance mode, set the title, balance
 * and setting dot, and can raise an agreement dialog. Adverts arrive through SPAdvertHelper as a
 * notice, a bottom banner, an enter dialog and an exit dialog; a preloaded exit advert takes the
 * first back press instead of leaving. Flags such as isInMaintenance, isJumped,
 * exitAdvertPreloaded and needRefreshBalance are shared across these paths, and onCreate must run
 * init() so views exist before data and listeners use them.
 */
package com.velvilor.wallet.home.homepage.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velvilor.core.appertizers.SPAssert;
import com.velvilor.core.appertizers.SPError;
import com.velvilor.core.appertizers.SPLog;
import com.velvilor.core.net.manager.SPIRequestMonitor;
import com.velvilor.core.net.manager.SPNetMonitorCenter;
import com.velvilor.core.other.SPThreadPoolManager;
import com.velvilor.imageloader.SPEasyImageLoader;
import com.velvilor.wallet.R;
import com.velvilor.wallet.auth.manager.SPWalletTaskManager;
import com.velvilor.wallet.bizbase.bean.SPPayCard;
import com.velvilor.wallet.bizbase.config.SPWalletConfig;
import com.velvilor.wallet.bizbase.hybrid.util.SPWebUtil;
import com.velvilor.wallet.bizbase.moduleservices.SPModuleServiceManager;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIAuthCallback;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIAuthService;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIUser;
import com.velvilor.wallet.bizbase.net.cache.SPCacheHelper;
import com.velvilor.wallet.bizbase.other.SPHostAppServiceProxy;
import com.velvilor.wallet.bizbase.other.SPStringManager;
import com.velvilor.wallet.bizbase.response.SPHomeConfigResp;
import com.velvilor.wallet.bizbase.response.SPHomeCztInfoResp;
import com.velvilor.wallet.bizbase.store.SPStoreFactory;
import com.velvilor.wallet.bizbase.ui.SPBaseEntryActivity;
import com.velvilor.wallet.framework.analysis_tool.SPAnalyUtils;
import com.velvilor.wallet.framework.analysis_tool.SPHideDotUtil;
import com.velvilor.wallet.home.advert.SPAdvertHelper;
import com.velvilor.wallet.home.advert.util.SPAdvertCache;
import com.velvilor.wallet.home.advert.util.SPAdvertUtil;
import com.velvilor.wallet.home.advert.widget.SPAdvertDialogListener;
import com.velvilor.wallet.home.advert.widget.SPAdvertImageListener;
import com.velvilor.wallet.home.advert.widget.SPAdvertImageView;
import com.velvilor.wallet.home.advert.widget.SPEnterAdvertDialogFragment;
import com.velvilor.wallet.home.advert.widget.SPExitAdvertDialogFragment;
import com.velvilor.wallet.home.bean.SPAdvertDetail;
import com.velvilor.wallet.home.bean.SPHomeEntryType;
import com.velvilor.wallet.home.bean.SPRedPointBean;
import com.velvilor.wallet.home.bean.SPSubApp;
import com.velvilor.wallet.home.code.iface.SPRequestCallBack;
import com.velvilor.wallet.home.code.manager.SPPayCodeHelper;
import com.velvilor.wallet.home.code.response.SPPayCodeStatusResp;
import com.velvilor.wallet.home.code.util.SPStorageUtil;
import com.velvilor.wallet.home.config.SPBizMainConstants;
import com.velvilor.wallet.home.homepage.bean.SPApplicationBean;
import com.velvilor.wallet.home.homepage.view.SPChangeAgreementDialog;
import com.velvilor.wallet.home.iface.SPHomeClickListener;
import com.velvilor.wallet.home.manager.SPHomeCatManager;
import com.velvilor.wallet.home.manager.SPHomeCommonHelper;
import com.velvilor.wallet.home.manager.SPHomeRequestHelper;
import com.velvilor.wallet.home.manager.SPKeyCodeListener;
import com.velvilor.wallet.home.response.SPAdvertSwitchResp;
import com.velvilor.wallet.home.response.SPRedPointConfigResp;
import com.velvilor.wallet.home.setting.SPSettingActivity;
import com.velvilor.wallet.home.utils.SPCacheUtil;
import com.velvilor.wallet.home.utils.SPHomeDataCacheUtil;
import com.velvilor.wallet.home.widget.SPObservableScrollView;
import com.velvilor.wallet.home.widget.SPScrollViewListener;
import com.velvilor.wallet.pay.pay.respone.SPCashierRespone;
import com.velvilor.wallet.pay.pay.util.SPInitView;

import java.util.ArrayList;
import java.util.List;

public class SPHomeActivity extends SPBaseEntryActivity implements SPInitView, View.OnClickListener, SPRequestCallBack, SPIRequestMonitor {

    /**
     * Grid of sub-app entries; its adapter is handed to SPHomeCommonHelper.skipSubApps on every
     * grid tap.
     */
    private SPHomeGridView mGridView;
    private SPHomeHeadView mHeadView;
    private TextView tvHomeConfig;
    private ImageView imgSettingPoint;
    private RelativeLayout btnBack;
    private RelativeLayout btnSetting;
    private TextView tvTitleNumber;
    private TextView tvTitle;

    /**
     * Home-key watcher created in initListener; it is started in onResume and stopped in onPause,
     * so key events are only handled while the screen is in front.
     */
    private SPKeyCodeListener mHomeListen;
    /**
     * Created only in getAllAdvert, which runs only when the wallet is not a cloud wallet; until
     * then it is null, which showCacheEnter checks before touching it.
     */
    private SPAdvertHelper advertHelper;

    private SPAdvertImageView imgAdvertBottom;
    private SPObservableScrollView mScrollView;

    // 升级配置
    private SPHomeConfigResp globalConfig;
    /**
     * globalMaintain from the last cached config, or "" when there is none; "1" puts the screen
     * into maintenance when the server reports an unchanged config version.
     */
    private String globalMaintainCache;
    /**
     * Config version v from the cache, or "" when the cache, its resultObject or v is missing;
     * sent with the maintenance request and compared with the server's v in maintainCallBack.
     */
    private String versionCache;

    /**
     * Becomes true once the exit advert image has loaded; while true, backClick shows the exit
     * advert instead of leaving, and the dialog's onShow clears it again.
     */
    private boolean exitAdvertPreloaded = false;
    /**
     * Only ever set to true, in maintainCallBack; once set, handleUpgradeConfig hides the normal
     * content and advert dialogs are refused.
     */
    private boolean isInMaintenance = false;
    private SPAdvertDetail exitAdvertDetail = null;
    private SPExitAdvertDialogFragment exitAdvertDialog;
    private SPEnterAdvertDialogFragment enterAdvertDialog;
    /**
     * Set in onStop; from then on showEnterAdvert refuses to show the enter advert and the enter
     * advert's onJump opens nothing.
     */
    private boolean isJumped = false;
    /**
     * Set by onRequestSuccess for monitored payment requests and cleared in onStart after one
     * user-info request.
     */
    private boolean needRefreshBalance = false;
    /**
     * 1 when the host app reports child mode enabled, else 0; passed to the head view, the grid
     * and the settings screen.
     */
    private int childMode = 0;
    /**
     * Sent to settings as REDPOINT_ISSHOW_KEY; starts at 4 and drops to 0 only when
     * redPointCallBack turns the setting dot on for a READ_NAME red point.
     */
    private int nineElementsRedPoint = 4;

    // 测速数值
    private long startTime;
    /**
     * Time the home data began loading, set in initData and passed to
     * SPAdvertHelper.handleHomeAdvert.
     */
    private long homeTime;
    /**
     * Source and channel both come from the "ext" intent extra; the source picks the back-press
     * result and is passed to advert and analytics calls.
     */
    private String entryHomeSource;
    private String entryHomeChannel;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver loginReceiver;
    /**
     * Enter advert read from the local cache in showCacheEnter; while it is non-null, an enter
     * advert that arrives later from the helper is not shown.
     */
    private SPAdvertDetail enterAdvertCache;
    // 查询用户信息结果
    private SPHomeCztInfoResp homeCztInfoResp;

    /**
     * Removes the task's entry class that onCreate registered with putTaskEntryCls on a fresh
     * launch.
     */
    @Override
    public void finish() {
        super.finish();
        SPWalletTaskManager.getInstance().removeEntryClsByTask(this.getTaskId());
    }

    /**
     * Shared by the head view and the grid; the string t says which one fired and picks the cast
     * of item, and any other value is ignored.
     */
    private SPHomeClickListener clickListener = new SPHomeClickListener() {
        @Override
        public void onClick(View v, Object item, String t, int position) {
            if ("HomeHeadView".equals(t)) {
                // 头部点击事件
                headClickAction((SPApplicationBean) item, position);
            } else if ("HomeGridView".equals(t)) {
                // 九宫格点击事件
                gridClickAction((SPSubApp) item, position);
            }
        }
    };

    // 待办项上传编码及点击事件
    private void gridClickAction(final SPSubApp subApp, int position) {
        // The button event and sub-app type are set before the login check, so a tap is recorded
        // even if the login that follows fails.
        SPHomeCatManager.homeButtonEvent(subApp, position);
        SPSubApp.setSubAppType(subApp);
        // Login is asked only when the entry needs it ("Y") and nobody is logged in; skipSubApps
        // then runs only on success, so a failed or abandoned login leaves the tap with no effect.
        if ("Y".equals(subApp.needLogin) && !SPModuleServiceManager.getInstance().getAuthService().isLogin()) {
            SPModuleServiceManager.getInstance().getAuthService().doAppLogin(SPHomeActivity.this, new SPIAuthCallback() {
                @Override
                public void onAuthSucceed(SPIUser user) {
                    SPHomeCommonHelper.skipSubApps(SPHomeActivity.this, subApp, mGridView.getAdapter());
                }

                @Override
                public void onAuthFail(SPError error) {

                }

                @Override
                public void onAuthStart() {

                }
            });
        } else {
            SPHomeCommonHelper.skipSubApps(SPHomeActivity.this, subApp, mGridView.getAdapter());
        }
    }

    // 头部点击事件
    private void headClickAction(SPApplicationBean applayItem, int position) {
        // A non-empty h5Url always wins over nativeUrl; whichever one is chosen is recorded with
        // the button event after the branch, even while a login is still pending.
        String jumpUrl;
        if (!TextUtils.isEmpty(applayItem.h5Url)) {
            // 跳h5
            jumpUrl = applayItem.h5Url;
            if ("Y".equals(applayItem.needLogin) && !SPModuleServiceManager.getInstance().getAuthService().isLogin()) {
                // Copied into a final local so the anonymous login callback can use it after the
                // login finishes.
                final String loginJumpUrl = jumpUrl;
                SPModuleServiceManager.getInstance().getAuthService().doAppLogin(SPHomeActivity.this, new SPIAuthCallback() {
                    @Override
                    public void onAuthSucceed(SPIUser user) {
                        SPWebUtil.startBrowser(SPHomeActivity.this,
                                loginJumpUrl);
                    }

                    @Override
                    public void onAuthFail(SPError error) {

                    }

                    @Override
                    public void onAuthStart() {

                    }
                });

            } else {
                SPWebUtil.startBrowser(SPHomeActivity.this,
                        jumpUrl);
            }
        } else {
            // 跳原生
            jumpUrl = applayItem.nativeUrl;
            if ("Y".equals(applayItem.needLogin) && !SPModuleServiceManager.getInstance().getAuthService().isLogin()) {
                final String loginJumpUrl = jumpUrl;
                SPModuleServiceManager.getInstance().getAuthService().doAppLogin(SPHomeActivity.this, new SPIAuthCallback() {
                    @Override
                    public void onAuthSucceed(SPIUser user) {
                        jumpAction(loginJumpUrl);
                    }

                    @Override
                    public void onAuthFail(SPError error) {

                    }

                    @Override
                    public void onAuthStart() {

                    }
                });
            } else {
                jumpAction(jumpUrl);

            }

        }
        // 上传编码
        SPHomeCatManager.homeButtonEvent(applayItem, position, jumpUrl);
    }


    /**
     * Opens a native entry of the head: url names an activity class of this app, or else an
     * intent action inside this app (old "com.wifipay.action" names are mapped as in
     * SPHomeCommonHelper). Nothing opens for an empty url or one that matches nothing.
     */
    private void jumpAction(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The url is first tried as an activity class name in this package; resolveActivity
        // returns null when no such activity exists.
        Intent intent = new Intent().setClassName(this, url);
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent = new Intent(url.replace("com.wifipay.action", "com.openpay.action"));
            // Limiting the action intent to this package keeps other apps from answering it.
            intent.setPackage(getPackageName());
        }
        // startActivity throws when nothing matches the intent; the exception is logged rather
        // than allowed to end the screen.
        try {
            startActivity(intent);
        } catch (Exception e) {
            SPLog.w("Exception", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null only on a fresh launch, so the pre-login check, auto-login
        // and task registration are skipped when the activity is recreated from a saved state.
        if (savedInstanceState == null) {
            //前置登录:如果前置登录授权信息有效，则直接使用。
            preCheckWalletEntryAuthInfo();
            //自动登录
            loginWalletIfPossible();

            //注册云钱包入口
            SPWalletTaskManager.getInstance().putTaskEntryCls(this.getTaskId(), this.getClass());
        }

        //儿童模式
        childMode = SPHostAppServiceProxy.getInstance().isChildModeEnable() ? 1 : 0;

        //太极开关
        boolean isTacChiSecurityDESEnable = SPHostAppServiceProxy.getInstance().isTaiChiEnable("V1_LSKEY_73966");
        SPHideDotUtil.setTaiChiSecurityDES(isTacChiSecurityDESEnable);

        // Runs after childMode is known, because initData passes it to the head and the grid.
        init();
    }

    @Override
    public void onDestroy() {
        // The receiver exists only after initBroadcast, so the check keeps a destroy before init
        // from unregistering nothing; the network monitor registered there is removed on the next
        // line.
        if (loginReceiver != null) {
            localBroadcastManager.unregisterReceiver(loginReceiver);
        }
        SPNetMonitorCenter.getInstance().unregisterMonitor(this);
        super.onDestroy();
        //clear
        SPModuleServiceManager.getInstance().getAuthService().clearWalletAuthCallback();

        // Both views are released after super.onDestroy, once the screen is going away.
        mHeadView.UnbindView();
        mGridView.UnbindView();

        // 清除过期缓存文件
        SPThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread so the file clean-up stays off the main thread.
                SPCacheHelper.clearExpiredCacheFiles();
            }
        });

        // The enter dialog is dismissed so it does not outlive the activity.
        if (enterAdvertDialog != null) {
            enterAdvertDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        // The setting dot is hidden when a user is logged in, the red-point click time stored
        // under REDPOINT_CLIKE_TIME has not expired for the day, and the password red-point flag
        // is not "N".
        super.onResume();
        if (isLogin() && !SPAdvertCache.isNaturalDayCacheExpire(SPBizMainConstants.REDPOINT_CLIKE_TIME)
                && !SPStoreFactory.globalStore().get("PASSWORD_REDPOINT_ISSHOW_KEY").equals("N")) {
            imgSettingPoint.setVisibility(View.INVISIBLE);
        }
        if (mHomeListen != null) {
            mHomeListen.startListen();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        //前置登录:如果前置登录授权信息有效，则直接使用。
        preCheckWalletEntryAuthInfo();
        loginWalletIfPossible();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Consumes the flag from onRequestSuccess: one user-info request refreshes the balance,
        // then the flag is cleared so a second onStart sends no extra request.
        if (needRefreshBalance && mHeadView != null) {
            SPHomeRequestHelper.getUserInfo(this);
            needRefreshBalance = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any stop, such as opening another screen or leaving the app, counts as having jumped
        // away, which blocks the enter advert from then on.
        isJumped = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHomeListen != null) {
            mHomeListen.stopListen();
        }
    }

    @Override
    public void init() {
        // Order matters: initData uses the head and grid that initView finds, and initListener
        // sets listeners on the buttons that initView finds.
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        // The layout must be set before any findViewById call below, or they would all return
        // null.
        setContentView(R.layout.wifipay_activity_home);
        imgAdvertBottom = findViewById(R.id.wifipay_home_bottom_advert);
        mScrollView = findViewById(R.id.wifipay_home_scrollview);
        mHeadView = findViewById(R.id.wifipay_home_head);
        mGridView = findViewById(R.id.wifipay_home_grid);

        tvTitleNumber = findViewById(R.id.wifipay_home_title_back_text);
        btnBack = findViewById(R.id.wifipay_home_title_back);
        tvTitle = findViewById(R.id.wifipay_home_title_name);
        btnSetting = findViewById(R.id.wifipay_home_title_setting);
        imgSettingPoint = findViewById(R.id.wifipay_home_title_setting_icon);
        ImageView imgSetting = findViewById(R.id.wifipay_home_title_setting_img);
        tvHomeConfig = findViewById(R.id.wifipay_home_config);
        tvTitle.setText(SPStringManager.getInstance().getString("wifipay_wallet_name"));
        imgAdvertBottom.setVisibility(View.VISIBLE);
        imgSetting.setImageResource(R.drawable.wifipay_home_title_setting);
    }

    @Override
    public void initData() {
        // The head and grid get childMode and the shared click listener before any data call can
        // update them.
        mHeadView.initHeadView(childMode, clickListener);
        mGridView.initGridView(childMode, clickListener);
        // The login receiver and network monitor are registered before the requests below, so
        // their replies and broadcasts find them in place.
        initBroadcast();
        // Taken before adverts are requested, so the helper gets a start time that precedes every
        // advert load.
        homeTime = System.currentTimeMillis();
        Intent freeIntent = getIntent();
        String ext = freeIntent.getStringExtra("ext");
        entryHomeSource = SPHomeCommonHelper.parseSource(ext);
        entryHomeChannel = SPHomeCommonHelper.parseChannel(ext);
        // Reads the cached config before the maintenance request is sent, so maintainCallBack has
        // a version to compare with.
        initUpgradeConfig();
        SPHomeCommonHelper.createNewSession(this, entryHomeSource, entryHomeChannel);
        // Counts the user by whether the app holds valid auth info, not by isLogin; the same call
        // also loads the cached and remote adverts.
        uploadUserCount(SPModuleServiceManager.getInstance().getAuthService().isAppContainValidAuthInfo());

        //已登录且头部存在时查询用户信息
        if (isLogin() && mHeadView != null) {
            SPHomeRequestHelper.getUserInfo(this);
        }
        // Records a home-page visit with its entry source and the "GRID" layout.
        SPAnalyUtils.catHomePageUV(this, entryHomeSource, "GRID");
    }

    @Override
    public void initListener() {
        // Both title buttons share onClick, which tells them apart by identity.
        btnBack.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        mHomeListen = new SPKeyCodeListener(this);
        // A short press and a long press on home both record the home event; only a short press
        // also tells an open advert dialog about it.
        mHomeListen.setInterface(new SPKeyCodeListener.KeyFun() {
            @Override
            public void home() {
                homeBack();
                if (isEnterAdvertShow()) {
                    enterAdvertDialog.clickHome();
                }
                if (isExitAdvertShow()) {
                    exitAdvertDialog.clickHome();
                }
            }

            @Override
            public void recent() {

            }

            @Override
            public void longHome() {
                homeBack();
            }
        });
    }

    private void homeBack() {
        SPAnalyUtils.addButtonEvent(this, "physical_home", "", "");
    }

    // 物理返回键
    @Override
    public void onBackPressed() {
        // The event is recorded before backClick, so a press that only opens the exit advert is
        // still counted.
        SPAnalyUtils.addButtonEvent(this, "physical_return", "", "");
        if (backClick()) {
            super.onBackPressed();
        }
    }

    // title左侧点击事件
    private boolean backClick() {
        // With an exit advert preloaded, maintenance or a showing enter advert records why it was
        // not shown and falls through to leaving; otherwise the advert is shown and false keeps
        // the screen. For example, preloaded with neither, the first back shows the dialog, its
        // onShow clears the flag, and the next back leaves.
        if (exitAdvertPreloaded) {
            if (isInMaintenance || isEnterAdvertShow()) {
                if (isInMaintenance) {
                    // 维护页的提示
                    SPHomeCatManager.dotExitAdvertShowFail(this, "维护页", exitAdvertDetail);
                } else {
                    // 插屏显示的提示
                    SPHomeCatManager.dotExitAdvertShowFail(this, "插屏已展示", exitAdvertDetail);
                }
            } else {
                showExitAdvert();
                return false;
            }
        }
        // When home was opened from another entry source, the caller receives callback
        // "homeResult" with param "cancel"; an OWN entry sets no result.
        if (!TextUtils.equals(entryHomeSource, SPHomeEntryType.OWN.getType())) {
            Intent intent = new Intent();
            intent.putExtra("callback", "homeResult");
            intent.putExtra("param", "cancel");
            setResult(Activity.RESULT_OK, intent);
        }
        // True tells the callers to run the default back handling and close the screen.
        return true;
    }

    @Override
    public void onClick(View v) {
        // title设置事件
        if (v == btnBack) {
            SPAnalyUtils.addButtonEvent(this, "returnButton", "", "");
            // The title back button uses the same rules as the hardware back key, but records a
            // different event name.
            if (backClick()) {
                super.onBackPressed();
            }
        } else if (v == btnSetting) {
            SPAnalyUtils.addButtonEvent(this, "设置", "", "");
            SPIAuthService authService = SPModuleServiceManager.getInstance().getAuthService();
            SPLog.d("AUTH", String.format("isLogin; %b; isInThirdLogin: %b", isLogin(), authService.isInThirdLoginProgress()));
            if (!isLogin()) {
                // While a third-party login is in progress, the tap does nothing; otherwise
                // settings open only after a successful login.
                if (!authService.isInThirdLoginProgress()) {
                    authService.doAppLogin(this, new SPIAuthCallback() {
                        @Override
                        public void onAuthSucceed(SPIUser user) {
                            doSettingAction();
                        }

                        @Override
                        public void onAuthFail(SPError error) {

                        }

                        @Override
                        public void onAuthStart() {

                        }
                    });
                }
            } else {
                doSettingAction();
            }

        }
    }

    private void doSettingAction() {
        // Settings get the red-point value (4, or 0 after a READ_NAME red point) and the child
        // mode flag.
        Intent settingIntent = new Intent();
        settingIntent.putExtra("REDPOINT_ISSHOW_KEY", nineElementsRedPoint);
        settingIntent.putExtra("CHILD_MODE_KEY", childMode);
        settingIntent.setClass(this, SPSettingActivity.class);
        startActivity(settingIntent);
    }

    private void initBroadcast() {
        // The login receiver is local to this process and sends a user-info request each time a
        // wallet login succeeds.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_WALLET_LOGIN_SUCCEED");

        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 登录完成后调用接口查询用户信息
                SPHomeRequestHelper.getUserInfo(SPHomeActivity.this);
            }
        };
        localBroadcastManager.registerReceiver(loginReceiver, intentFilter);

        IntentFilter netChangeFilter = new IntentFilter();
        netChangeFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        netChangeFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        netChangeFilter.addAction("android.net.wifi.STATE_CHANGE");

        // Successful replies to these five request paths reach onRequestSuccess, which marks the
        // balance for refresh on the next onStart.
        List<String> patternList = new ArrayList<>();
        patternList.add("/payment/v3/unifiedpay/authorize.htm");
        patternList.add("/payment/v3/unifiedpay.htm");
        patternList.add("/deposit/v3/receiveOrder.htm");
        patternList.add("/withdraw/v3/withCharge.htm");
        patternList.add("/trans/v3/cardTrans.htm");
        SPNetMonitorCenter.getInstance().registerMonitor(this, patternList);
    }

    private void initUpgradeConfig() {
        // A missing config or resultObject leaves both cache fields as "", so any non-empty server
        // version counts as new.
        SPHomeConfigResp configResp = SPCacheUtil.getInstance().getConfig();
        globalMaintainCache = configResp != null && configResp.resultObject != null ? configResp.resultObject.globalMaintain : "";
        versionCache = configResp != null && configResp.resultObject != null && !TextUtils.isEmpty(configResp.resultObject.v) ? configResp.resultObject.v : "";
        // The reply comes back through onSuccess or onError under the tag "HOME_CONFIG".
        SPHomeRequestHelper.requestMaintain(versionCache, this);
    }

    public void handleUpgradeConfig() {
        // Does nothing until isInMaintenance is set; it then swaps the normal content for the
        // maintenance notice and removes the setting button.
        if (isInMaintenance) {
            tvHomeConfig.setVisibility(View.VISIBLE);
            setTitleLeftText("");
            tvTitle.setText(R.string.wifipay_remindertitle);
            btnSetting.setVisibility(View.INVISIBLE);
            mHeadView.setVisibility(View.GONE);
            mGridView.setVisibility(View.GONE);
            // Open advert dialogs are closed so they do not cover the maintenance notice.
            if (isEnterAdvertShow()) {
                enterAdvertDialog.dismissAndStopTime();
            }
            if (isExitAdvertShow()) {
                exitAdvertDialog.dismiss();
            }
        }
    }

    /**
     * 展示底部广告
     */
    private void notifyAdvert(SPAdvertDetail detail) {
        // When the bottom advert shows, handleInScreen checks whether it is actually on screen
        // before recording an exposure.
        SPAdvertImageView.AdvertImageShowListener showListener = new SPAdvertImageView.AdvertImageShowListener() {
            @Override
            public void onShow() {
                handleInScreen();
            }
        };
        if (imgAdvertBottom != null) {
            imgAdvertBottom.notifyAdvert(detail, showListener);
        }

    }


    @Override
    public void onRequestSuccess(Object result, String reqPattern) {
        // 支付相关请求成功后标记需刷新余额
        SPLog.d("requestKey===", reqPattern);
        // A unified pay reply marks the balance only when it was confirmed without a password; for
        // example, a reply with another authentication type returns here, while any success on the
        // other four paths sets the flag.
        if ("/payment/v3/unifiedpay.htm".equals(reqPattern)) {
            SPCashierRespone cashResp = (SPCashierRespone) result;
            if (!"CONFIRM_WITHOUT_PWD".equals(cashResp.getResultObject().getAuthenticationType())) {
                return;
            }
        }
        needRefreshBalance = true;
    }


    @Override
    public void onRequestFail(SPError error, String reqPattern) {

    }

    /**
     * 上报用户数
     */
    private void uploadUserCount(boolean isLogin) {
        // Does nothing for a cloud wallet; each call also makes a new SPAdvertHelper, and it runs
        // from initData and again after each login result.
        if (!SPWalletConfig.isCloudWallet()) {
            SPHomeCatManager.catLoginUserCount(this, isLogin);
            showCacheEnter();
            getAllAdvert();
        }
    }


    @Override
    public boolean onError(SPError error, Object tag) {
        // Only the "IKNOW" and "HOME_CONFIG" tags are handled and return true; a "HOME_CONFIG"
        // error applies whatever maintenance state is already set.
        if ("IKNOW".equals(tag)) {
            payCodeKnowErrorCallBack(error);
            return true;

        } else if ("HOME_CONFIG".equals(tag)) {
            handleUpgradeConfig();
            return true;
        }
        return false;
    }

    @Override
    public void onSuccess(Object data, Object tag) {
        // Each tag fixes the type that data is cast to; replies with other tags are ignored.
        if ("IKNOW".equals(tag)) {
            // 指令提醒
            payCodeKnowCallBack((SPPayCodeStatusResp) data);

        } else if ("HOME_CONFIG".equals(tag)) {
            // 维护接口返回数据
            maintainCallBack((SPHomeConfigResp) data);

        } else if ("SP_REDPOINT_CONFIG".equals(tag)) {
            // 红点展示接口返回数据
            redPointCallBack((SPRedPointConfigResp) data);

        } else if ("SP_QUERY_INFO".equals(tag)) {
            // 查询用户信息的接口返回数据
            userInfoCallBack((SPHomeCztInfoResp) data);
        }
    }

    // 查询用户信息
    private void userInfoCallBack(SPHomeCztInfoResp o) {

        // Kept for showAgreementDialog, which needs the certificate number from this reply.
        this.homeCztInfoResp = o;

        // The login name replaces the title text only outside cloud-wallet mode and only when it
        // is non-empty.
        if (!SPWalletConfig.isCloudWallet() && !TextUtils.isEmpty(o.resultObject.loginName)) {
            tvTitleNumber.setText(o.resultObject.loginName);
        }
        if (o.resultObject.paymentTool != null && o.resultObject.paymentTool.getItems() != null && o.resultObject.paymentTool.getItems().size() > 0
                ) {
            // The sorted payment, chosen with the whole reply, is saved as the pay card, and the
            // full item list is saved next to it.
            ArrayList<SPPayCard> paycardList = (ArrayList<SPPayCard>) o.resultObject.paymentTool.getItems();
            SPStorageUtil.savePayCard(this, SPPayCodeHelper.sortPayment(paycardList, o));
            SPStorageUtil.savePayCardList(this, paycardList);
        }

        // 密码设置状态：3 已设置，2 未设置，4 未知
        int pwdSetStatus;
        // For example, "Y" gives 3, "N" gives 2, and null or any other value gives 4.
        if ("Y".equals(o.resultObject.isSetDigitPwd)) {
            pwdSetStatus = 3;
        } else if ("N".equals(o.resultObject.isSetDigitPwd)) {
            pwdSetStatus = 2;
        } else {
            pwdSetStatus = 4;
        }

        // A dot that is already visible is never hidden here; otherwise it shows only for a user
        // with a certificate number and no digit password, for example certNo set with
        // isSetDigitPwd "N".
        if (imgSettingPoint.getVisibility() != View.VISIBLE) {
            if (!TextUtils.isEmpty(o.resultObject.certNo) && pwdSetStatus == 2) {
                imgSettingPoint.setVisibility(View.VISIBLE);
            } else {
                imgSettingPoint.setVisibility(View.INVISIBLE);
            }
        }
        // An empty balance leaves both the stored value and the head view unchanged.
        if (!TextUtils.isEmpty(o.resultObject.availableBalance)) {
            SPStoreFactory.createPersonalStore().set("sp_balance_key", o.resultObject.availableBalance);
            if (mHeadView != null) {
                mHeadView.refreshBalance(o.resultObject.availableBalance);
            }
        }

        // 触发协议更新提示弹窗
        showAgreementDialog();
    }

    // 消息提示
    private void redPointCallBack(SPRedPointConfigResp respData) {
        // Any READ_NAME red point turns the setting dot on and sets the settings value to 0, but
        // only while the dot is still hidden; if the user-info reply showed it first, the value
        // stays 4.
        if (respData.resultObject != null && respData.resultObject.redPoints != null && respData.resultObject.redPoints.size() > 0) {
            for (SPRedPointBean redPoint : respData.resultObject.redPoints) {
                if ("READ_NAME".equals(redPoint.location) && imgSettingPoint.getVisibility() != View.VISIBLE) {
                    nineElementsRedPoint = 0;
                    imgSettingPoint.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // 维护提醒
    private void maintainCallBack(SPHomeConfigResp configRespObj) {
        // A new server version replaces the cached config and takes its maintenance flag from the
        // reply; an unchanged version keeps the cached flag. For example, cache "" with server "7"
        // saves the new config, and maintenance follows its globalMaintain.
        if (!versionCache.equals(configRespObj.resultObject.v)) {
            // 服务端 v 不同
            globalConfig = configRespObj;
            // 将配置存入缓存
            SPCacheUtil.getInstance().setConfig(globalConfig);
            // Only "1" turns maintenance on; no other value turns it back off.
            if ("1".equals(configRespObj.resultObject.globalMaintain)) {
                // 进入维护页
                isInMaintenance = true;
            }
        } else {
            // globalConfig stays null in this branch, so showAgreementDialog loads it from the
            // cache instead.
            if ("1".equals(globalMaintainCache)) {
                // 本地缓存为 `去维护页`
                isInMaintenance = true;
            }
        }
        // The agreement dialog is tried here and in userInfoCallBack, so whichever of the two
        // replies comes second can find both the config and the user info.
        handleUpgradeConfig();
        showAgreementDialog();
    }

    private void payCodeKnowCallBack(SPPayCodeStatusResp respData) {
        // The end time of the request is measured here; startTime is the start passed to the same
        // status record.
        long intervaltime = System.currentTimeMillis();
        String errorMsg = "";
        // Status, time and stored state are saved only when the reply has a non-empty resultCode;
        // otherwise the record is sent with an empty message.
        if (respData != null && !TextUtils.isEmpty(respData.resultCode)) {
            errorMsg = respData.getStatus();
            SPHomeDataCacheUtil.saveTime("payCodeKnow");
            SPStorageUtil.setPayCodeKnowStatus(this, respData.getStatus());
        }
        SPAnalyUtils.addIknowStatus(this, startTime, intervaltime, errorMsg);
    }

    private void payCodeKnowErrorCallBack(SPError error) {
        long intervaltime = System.currentTimeMillis();
        String errorCode = error.getMessage();
        SPAnalyUtils.addIknowStatus(this, startTime, intervaltime, errorCode);
    }

    private void getAllAdvert() {
        // Every advert that loads comes back through handleAdvertDetail, keyed by its id.
        advertHelper = new SPAdvertHelper(this, new SPAdvertImageListener() {
            @Override
            public void onLoadSuccess(String id, SPAdvertDetail detail) {
                handleAdvertDetail(id, detail);
            }
        });
        advertHelper.handleHomeAdvert(entryHomeSource, homeTime);
    }

    private void handleAdvertDetail(final String id, final SPAdvertDetail detail) {
        // A null detail means nothing is shown and nothing is recorded.
        if (detail == null) {
            return;
        }
        // The notice, the bottom banner and the two dialog adverts are told apart by the helper's
        // id constants; other ids are ignored.
        if (SPAdvertHelper.ADVERT_HOME_NOTICE_ID.equals(id)) {
            // An empty notice content leaves the marquee unchanged.
            if (!TextUtils.isEmpty(detail.content) && mHeadView != null) {
                // Work on the head view is posted to the UI thread so the view is only changed
                // from there, whichever thread the helper calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHeadView.setMarquee(detail);
                    }
                });
            }
        } else if (SPAdvertHelper.ADVERT_HOME_BOTTOM_ID.equals(id)) {
            // 获取原始广告可用, 通知缓存广告图显示
            notifyAdvert(detail);
        } else if (SPAdvertHelper.ADVERT_HOME_ENTER_ID.equals(id)
                || SPAdvertHelper.ADVERT_HOME_EXIT_ID.equals(id)) {

            // 获取图片
            String imgUrl = detail.getImgUrl();
            // Dialog adverts wait for their image: nothing is shown or stored until the image
            // loader returns a bitmap.
            if (!TextUtils.isEmpty(imgUrl)) {
                // Download time runs from here to the image callback and is recorded with the
                // advert's codes.
                final long startDownloadTime = System.currentTimeMillis();
                final String finalImgUrl = imgUrl;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SPEasyImageLoader.getInstance().getImage(finalImgUrl, new SPEasyImageLoader.IImageCallback() {
                            @Override
                            public void onImageResponse(Object bitmap) {
                                // A null bitmap records a load failure and clears neither loading
                                // flag.
                                if (bitmap != null) {
                                    long endDownTime = System.currentTimeMillis();
                                    SPAnalyUtils.addAdvertPicDownload(SPHomeActivity.this, id,
                                            startDownloadTime, endDownTime, finalImgUrl,
                                            detail.landingUrl, detail.adCode, detail.contentId, detail.contentName);
                                    // An exit advert is only stored for the next back press, while
                                    // an enter advert is shown at once.
                                    if (SPAdvertHelper.ADVERT_HOME_EXIT_ID.equals(id)) {
                                        advertHelper.isExitAdvertLoading = false;
                                        setExitAdvertState(detail);
                                    } else {
                                        //使用本地启动展示的话，加载图片就用本地的了
                                        if (enterAdvertCache == null) {
                                            // Skipped when a cached enter advert exists, because
                                            // showCacheEnter already handles that one.
                                            advertHelper.isEnterAdvertLoading = false;
                                            showEnterAdvert(detail);
                                        }
                                    }

                                } else {
                                    SPAnalyUtils.addAdvertLoadFail(SPHomeActivity.this, id, finalImgUrl,
                                            detail.landingUrl, detail.adCode);
                                }
                            }
                        });

                    }
                });


            }
        }
    }

    /**
     * 设置退出插屏
     */
    private void setExitAdvertState(SPAdvertDetail detail) {
        // Shows nothing by itself; backClick opens the dialog on the next back press.
        exitAdvertDetail = detail;
        exitAdvertPreloaded = true;
    }

    /**
     * 展示入口插屏
     */
    private void showEnterAdvert(SPAdvertDetail detail) {
        // Once a visit: the adverts load again when the home's own login ends.
        if (enterAdvertDialog != null) {
            return;
        }
        // Each blocking reason (maintenance, an exit advert on screen, the page left, or the
        // activity ending) is recorded with the advert instead of showing it.
        if (isInMaintenance || isExitAdvertShow() || isJumped || isFinishing() || isDestroyed()) {
            // 维护页已拉起，退出插屏已留出，h5已跳转
            SPHomeCatManager.showEnterAdvertDot(this, isInMaintenance, isJumped, isExitAdvertShow(), detail);
        } else {
            // onShow saves the enter advert time unless the activity is finishing; onJump opens
            // only a non-empty url and only while the page has not been left.
            enterAdvertDialog = SPEnterAdvertDialogFragment.newInstance(detail, new SPAdvertDialogListener() {
                @Override
                public void onShow() {
                    if (!isFinishing()) {
                        SPAdvertUtil.saveEnterAdvertTime(SPHomeActivity.this);
                    }
                }

                @Override
                public void onJump(String url) {
                    if (!TextUtils.isEmpty(url) && !isJumped) {
                        SPWebUtil.startBrowser(SPHomeActivity.this, url);
                    }
                }
            });
            // Uses the platform fragment manager, matching the dialog fragment type.
            enterAdvertDialog.show(getFragmentManager(), "EnterAdvertDialog");

        }
    }

    /**
     * 展示退出插屏
     */
    private void showExitAdvert() {
        // Called only from backClick while exitAdvertPreloaded is true, so exitAdvertDetail was
        // set by setExitAdvertState.
        exitAdvertDialog = SPExitAdvertDialogFragment.newInstance(exitAdvertDetail, new SPAdvertDialogListener() {
            @Override
            public void onShow() {
                // Clearing the flag on show makes the next back press leave the screen rather than
                // show the advert again.
                SPAdvertUtil.saveExitAdvertTime(SPHomeActivity.this);
                exitAdvertPreloaded = false;
            }

            @Override
            public void onJump(String url) {
                if (!TextUtils.isEmpty(url)) {
                    SPWebUtil.startBrowser(SPHomeActivity.this, url);
                }
            }
        });
        exitAdvertDialog.show(getFragmentManager(), "ExitAdvertDialog");
    }

    private boolean isLogin() {
        SPIAuthService authService = SPModuleServiceManager.getInstance().getAuthService();
        // A missing auth service counts as logged out.
        return authService != null ? authService.isLogin() : false;
    }

    private boolean isEnterAdvertShow() {
        // Checks both that a dialog was created and that it is currently showing; a dismissed
        // dialog gives false.
        return enterAdvertDialog != null && enterAdvertDialog.isShowing();
    }

    private boolean isExitAdvertShow() {
        return exitAdvertDialog != null && exitAdvertDialog.isShowing();
    }

    /**
     * 展示本地缓存的入口插屏
     */
    private void showCacheEnter() {
        // Both values come from the advert cache; a missing switch entry means the cached advert
        // is never shown.
        SPAdvertSwitchResp advertSwitchData = (SPAdvertSwitchResp) SPAdvertCache.getCache(this, "advert_switch5.0.28");
        try {
            // A cache read or cast that fails is treated as having no cached advert.
            enterAdvertCache = (SPAdvertDetail) SPAdvertCache.getCache(this, "enter_advert_cache5.0.28");
        } catch (Exception e) {
            enterAdvertCache = null;
        }
        // With no cached advert, the enter advert is left to the one that loads through
        // SPAdvertHelper.
        if (enterAdvertCache == null) {
            return;
        }
        // The switch data and entry source decide, through SPAdvertUtil, whether an enter advert
        // may be shown on this visit.
        if (advertSwitchData != null && SPAdvertUtil.showEnterAdvert(this, advertSwitchData, entryHomeSource)) {
            SPLog.i("walletdev", "本地缓存的插屏地址（当前展示的)）" + enterAdvertCache.getImgUrl());
            // An empty image url leaves the cached advert unshown.
            if (!TextUtils.isEmpty(enterAdvertCache.getImgUrl())) {
                //加载大图
                final String imgUrl = enterAdvertCache.getImgUrl();
                final long startDownloadTime = System.currentTimeMillis();
                final String finalUrl = imgUrl;
                //去预加载处取找缓存图
                SPEasyImageLoader.getInstance().getImage(finalUrl, new SPEasyImageLoader.IImageCallback() {
                    @Override
                    public void onImageResponse(Object bitmap) {
                        if (bitmap != null) {
                            long endDownTime = System.currentTimeMillis();
                            SPAnalyUtils.addAdvertPicDownload(SPHomeActivity.this, SPAdvertHelper.ADVERT_HOME_ENTER_ID,
                                    startDownloadTime, endDownTime, imgUrl, enterAdvertCache.landingUrl,
                                    enterAdvertCache.adCode, enterAdvertCache.contentId, enterAdvertCache.contentName);
                            // advertHelper is created in getAllAdvert, which uploadUserCount calls
                            // after this method; a callback that finds it still null shows
                            // nothing.
                            if (advertHelper != null) {
                                advertHelper.isEnterAdvertLoading = false;
                                showEnterAdvert(enterAdvertCache);
                            }
                        } else {
                            SPAnalyUtils.addAdvertLoadFail(SPHomeActivity.this, SPAdvertHelper.ADVERT_HOME_ENTER_ID,
                                    finalUrl, enterAdvertCache.landingUrl, enterAdvertCache.adCode);
                        }
                    }
                });
            }
        }
    }

    // 底部广告可见时统计曝光，否则监听滚动后再统计
    private void handleInScreen() {
        // The check runs 500 ms after the banner reports it is shown; new Handler() posts to the
        // looper of the thread that calls this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A banner already on screen records an exposure at once; otherwise every later
                // scroll that brings it into view records one.
                if (isVisibleInScreen()) {
                    imgAdvertBottom.statInScreen();
                } else {
                    mScrollView.setScrollViewListener(new SPScrollViewListener() {
                        @Override
                        public void onScrollChanged(SPObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
                            if (isVisibleInScreen()) {
                                imgAdvertBottom.statInScreen();
                            }
                        }
                    });
                }
            }
        }, 500);
    }

    private boolean isVisibleInScreen() {
        boolean visibleInScreen;
        // A missing or hidden banner always counts as off screen.
        if (imgAdvertBottom != null && imgAdvertBottom.isVisible()) {
            Rect scrollLayoutRect = new Rect();
            mScrollView.getHitRect(scrollLayoutRect);
            // getLocalVisibleRect returns true when any part of the banner is not clipped and
            // writes that part into the rect it is given.
            visibleInScreen = imgAdvertBottom.getLocalVisibleRect(scrollLayoutRect);
        } else {
            visibleInScreen = false;
        }
        return visibleInScreen;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The incoming intent is read for its flags below.
        super.onNewIntent(intent);

        // Is given the activity's stored intent.
        SPHomeCommonHelper.closeWifiBrowser(getIntent());
        //handle task stack
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == Intent.FLAG_ACTIVITY_CLEAR_TOP) {
            //可能是掉用logout或登录接口
            String clearTopReason = intent.getStringExtra("HOME_CLEARTOP_REASON");
            // A clear-top intent with reason "logout" clears the title number and balance but
            // keeps the screen, then asks for a new login with empty callbacks.
            if ("logout".equals(clearTopReason)) {
                // The assertion expects that no user is logged in at this point.
                SPAssert.assertFalse("Should be logout here!", SPModuleServiceManager.getInstance().getAuthService().isLogin());
                //clear login info, but not exit.
                tvTitleNumber.setText("");
                if (mHeadView != null) {
                    mHeadView.refreshBalance("");
                }
                //重新登录
                SPModuleServiceManager.getInstance().getAuthService().doAppLogin(this, new SPIAuthCallback() {
                    @Override
                    public void onAuthSucceed(SPIUser user) {

                    }

                    @Override
                    public void onAuthFail(SPError error) {

                    }

                    @Override
                    public void onAuthStart() {

                    }
                });

            } else if ("inner_jump".equals(clearTopReason)) {

            }
        }
    }

    @Override
    public void onAuthFail(SPError error) {
        super.onAuthFail(error);
        // Shows the failure message, then still counts the user as logged out and loads adverts.
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
        // Each login result repeats uploadUserCount, which builds a new advert helper;
        // showEnterAdvert returns early if an enter dialog was already created.
        uploadUserCount(false);
    }

    @Override
    public void onAuthSucceed(SPIUser user) {
        // Requests user info at once so the title and balance show the new user.
        super.onAuthSucceed(user);
        //马上更新头部标题
        SPHomeRequestHelper.getUserInfo(this);

        // Counts the user as logged in and loads adverts again.
        uploadUserCount(true);
    }

    // 协议更新提示弹窗
    public void showAgreementDialog() {

        // Falls back to the cached config when maintainCallBack has not stored one. The dialog
        // needs a config with protocolChangeConfirm "1", a user-info reply with a certificate
        // number, a logged-in user, and no stored agreement "1".
        if (globalConfig == null) {
            globalConfig = SPCacheUtil.getInstance().getConfig();
        }
        // 协议更新提示弹窗
        if (globalConfig != null && homeCztInfoResp != null && isLogin()
                && !TextUtils.isEmpty(globalConfig.resultObject.protocolChangeConfirm)
                && globalConfig.resultObject.protocolChangeConfirm.equals("1") && !SPStorageUtil.getAgreementShow(this).equals("1")
                && !TextUtils.isEmpty(homeCztInfoResp.resultObject.certNo)) {
            // 协议更新提示弹框主显示内容
            String info = getString(R.string.wifipay_change_protocol_message);
            // A dialog is not opened on a finishing activity, since its window would outlive the
            // screen.
            if (!isFinishing()) {
                SPChangeAgreementDialog.Builder builder = new SPChangeAgreementDialog.Builder(
                        this);
                builder.setTitle(getString(R.string.wifipay_change_protocol_title));
                builder.setInfo(info);
                builder.setButtonCancel(getString(R.string.wifipay_change_protocol_exit),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Refusing the new agreement closes the home screen.
                                finish();
                            }
                        });
                builder.setButtonConfirm(getString(R.string.wifipay_common_agree),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Storing "1" makes the condition above false, so the dialog does
                                // not appear again.
                                SPStorageUtil.setAgreementShow(SPHomeActivity.this, "1");
                            }
                        });
                builder.create().show();
            }
        }
    }

}
