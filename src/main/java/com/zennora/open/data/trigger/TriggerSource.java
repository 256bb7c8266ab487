/*
 * Gathers events from the AppListener and CrashListener it creates, from screen, unlock and
 * connectivity broadcasts, and from timed messages on a background HandlerThread. It turns each
 * event into a set of policy names for a TriggerWorker. Every policy goes through triggerPolicy,
 * which queues the dispatch on a single-thread executor, so policy sets reach the worker one at a
 * time in call order. From construction on, the handler fires MAX_DELAY every
 * Def.TRIGGER_CHECK_INTERVAL, and it fires SCREEN_ON_3_SECONDS and START_DELAY_3_SECONDS three
 * seconds after their source events.
 */
package com.zennora.open.data.trigger;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.zennora.open.data.log.WKLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.me_2;

import static android.os.Process.THREAD_PRIORITY_BACKGROUND;

class TriggerSource {
    /**
     * Policies are matched by string equality against the sets given to
     * TriggerMgr.registerTrigger. The private ones can only be raised from inside this class.
     */
    public static final String POLICY_MAX_COUNT = "MAX_COUNT";
    private static final String POLICY_FIRST_ACTIVITY_START = "FIRST_ACTIVITY_START";
    public static final String POLICY_APP_TERMINAL = "APP_TERMINAL";
    public static final String POLICY_MAX_DELAY = "MAX_DELAY";
    private static final String POLICY_SCREEN_ON = "SCREEN_ON";
    private static final String POLICY_SCREEN_OFF = "SCREEN_OFF";
    private static final String POLICY_SCREEN_ON_3_SECONDS = "SCREEN_ON_3_SECONDS";
    private static final String POLICY_MOBILE_CONNECT = "MOBILE_CONNECT";
    private static final String POLICY_WIFI_CONNECT = "WIFI_CONNECT";
    static final String POLICY_APP_CRASH = "APP_CRASH";
    static final String POLICY_ACTIVITY_DESTROY = "ACTIVITY_DESTROY";
    private static final String POLICY_NETWORK_CONNECT = "NETWORK_CONNECT";
    static final String POLICY_APP_FOREGROUND = "APP_FOREGROUND";
    static final String POLICY_APP_BACKGROUND = "APP_BACKGROUND";
    private static final String POLICY_START_DELAY_3_SECONDS = "START_DELAY_3_SECONDS";
    static final String POLICY_PROCESS_START = "PROCESS_START";
    private static final String POLICY_USER_PRESENT = "USER_PRESENT";


    /**
     * Any message code other than 2 or 3 is handled as the MAX_DELAY tick.
     */
    static final int MSG_MAX_DELAY = 1;
    static final int MSG_START_DELAY_3_SECONDS = 2;
    static final int MSG_SCREEN_ON_3_SECONDS = 3;


    private final me_2 detector;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final CrashListener crashListener;
    private final TriggerWorker triggerWorker;
    private Handler handler;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    triggerPolicy(POLICY_SCREEN_OFF);
                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    triggerPolicy(POLICY_SCREEN_ON);
                    // Each screen-on event posts its own delayed message, three seconds out.
                    getHandler(TriggerSource.this).sendEmptyMessageDelayed(MSG_SCREEN_ON_3_SECONDS, 3000L);
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    triggerPolicy(POLICY_USER_PRESENT);
                } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context
                            .CONNECTIVITY_SERVICE);
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    // With no active network, or one that is not connected yet, nothing is fired.
                    if (info == null || !info.isConnected()) {
                        return;
                    }
                    // Wi-Fi and mobile each fire their own policy together with NETWORK_CONNECT in
                    // a single set. Other network types fire nothing.
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        triggerPolicy(POLICY_WIFI_CONNECT, POLICY_NETWORK_CONNECT);
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        triggerPolicy(POLICY_MOBILE_CONNECT, POLICY_NETWORK_CONNECT);
                    }
                }
            } catch (Throwable e) {
                WKLog.wtf(e);
            }

        }
    };

    public TriggerSource(Application app, Map<Trigger, Set<String>> triggerMap) {
        me_2.d(app);
        detector = me_2.c();
        detector.g(new AppListener(this));
        // Constructing CrashListener installs it as the default handler, which is a side effect of
        // the constructor.
        crashListener = new CrashListener(this);
        Context ctx = app.getApplicationContext();
        // The worker reads the same map object that TriggerMgr keeps, so registrations made after
        // start still take effect.
        triggerWorker = new TriggerWorker(ctx, triggerMap);
        HandlerThread thread = new HandlerThread("com.zennora.open.data.trigger", THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                TriggerWorker worker = getTriggerWorker(TriggerSource.this);
                if (worker == null) {
                    return;
                }
                if (msg.what == MSG_START_DELAY_3_SECONDS) {
                    triggerPolicy(POLICY_START_DELAY_3_SECONDS);
                } else if (msg.what == MSG_SCREEN_ON_3_SECONDS) {
                    triggerPolicy(POLICY_SCREEN_ON_3_SECONDS);
                } else {
                    try {
                        triggerPolicy(POLICY_MAX_DELAY);
                        sendEmptyMessageDelayed(MSG_MAX_DELAY, Def.TRIGGER_CHECK_INTERVAL);
                    } catch (Throwable e) {
                        WKLog.wtf(e);
                    }
                }
            }
        };
        // First MAX_DELAY tick. After each tick the handler reposts it, so it keeps repeating.
        handler.sendEmptyMessageDelayed(MSG_MAX_DELAY, Def.TRIGGER_CHECK_INTERVAL);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        ctx.registerReceiver(receiver, filter);
    }

    /**
     * Static accessors that the anonymous receiver, handler and runnable use to reach this
     * instance's fields.
     */
    public static Handler getHandler(TriggerSource source) {
        return source.handler;
    }

    public static TriggerWorker getTriggerWorker(TriggerSource source) {
        return source.triggerWorker;
    }

    /**
     * Fires FIRST_ACTIVITY_START now and START_DELAY_3_SECONDS three seconds later on the handler
     * thread.
     */
    public void onFirstActivityOpenAfterBoot() {
        triggerPolicy(POLICY_FIRST_ACTIVITY_START);
        handler.sendEmptyMessageDelayed(MSG_START_DELAY_3_SECONDS, 3000L);
    }

    public void triggerPolicy(String... policies) {
        // Untagged calls pass -1 as the tag, which reaches Trigger.trigger unchanged.
        triggerPolicy(-1, policies);
    }

    public void triggerPolicy(final int tag, final String... policies) {
        if (triggerWorker == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Copying into a set drops duplicate names before the worker iterates them.
                    Set<String> realPolicySet = new HashSet<String>();
                    realPolicySet.addAll(Arrays.asList(policies));
                    getTriggerWorker(TriggerSource.this).triggerBy(tag, realPolicySet);
                } catch (Throwable e) {
                    WKLog.e(e);
                }
            }
        });
    }

}
