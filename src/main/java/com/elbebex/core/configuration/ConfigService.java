/*
 * Runs in the background to fetch a versioned list of configuration points from a URL and keep the
 * last accepted version in shared preferences. onStartCommand takes the URL from the intent and
 * schedules a delayed message on a worker thread's handler. handleMessage submits the request with
 * the stored version when class_242.shared has both needed fields. The response callback turns the
 * items into ConfigKP objects, passes them to class_247, may save the new version, and schedules
 * the next fetch an hour later.
 */
package com.elbebex.core.configuration;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.zennora.data.open.ConfigKP;
import com.zennora.data.open.ConfigProto.ConfigItem;
import com.zennora.data.open.ConfigProto.ConfigResponse;
import com.zennora.data.open.OdBytes;
import com.zennora.data.open.OdDbUtil;
import com.zennora.data.open.OdMdaRequestV2;
import com.zennora.data.open.class_242;
import com.zennora.data.open.class_247;
import com.zennora.data.open.class_5;
import com.zennora.open.net.http.WkResponse;

import java.util.ArrayList;
import java.util.List;

public class ConfigService extends Service {
    public static final String PREFS_NAME = "config_sp";
    public static final String URL_KEY = "CONFIG_URL";
    public static final String VERSION_KEY = "version";
    /**
     * Delays are in milliseconds: 3000 is three seconds, 300000 five minutes and 3600000 one hour.
     */
    public static final long REQUEST_DELAY = 3000L;
    public static final long SHORT_INTERVAL = 300000L;
    public static final long LONG_INTERVAL = 3600000L;


    public SharedPreferences prefs;
    public String configUrl;
    public Context context;
    /**
     * Version sent with each request; it comes from loadVersion at creation and is updated by
     * saveVersion.
     */
    public int currentVersion;
    public RequestHandler requestHandler;

    public ConfigObserver contentObserver;

    public static List<ConfigKP> DEFAULT_CONFIG_POINTS = new ArrayList<ConfigKP>();

    static {
        DEFAULT_CONFIG_POINTS.add(new ConfigKP("installdevice", 1, Integer.MAX_VALUE));
        DEFAULT_CONFIG_POINTS.add(new ConfigKP("activeuser", 1, Integer.MAX_VALUE));
        DEFAULT_CONFIG_POINTS.add(new ConfigKP("appopen", 1, Integer.MAX_VALUE));
        DEFAULT_CONFIG_POINTS.add(new ConfigKP("wificonnect", 1, Integer.MAX_VALUE));
        DEFAULT_CONFIG_POINTS.add(new ConfigKP("keywificonnect", 1, Integer.MAX_VALUE));
        DEFAULT_CONFIG_POINTS.add(new ConfigKP("jumptofeed", 1, Integer.MAX_VALUE));
        DEFAULT_CONFIG_POINTS.add(new ConfigKP("feed_pv_src", 1, Integer.MAX_VALUE));
    }

    /**
     * Returns 0 when no version has been stored yet, so the first request carries version 0.
     */
    public final int loadVersion() {
        if (prefs == null) {
            prefs = getApplicationContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        }
        return prefs.getInt(VERSION_KEY, 0);
    }

    /**
     * commit writes synchronously, so the version is on disk before the callback schedules the
     * next request.
     */
    public final void saveVersion(int version) {
        if (prefs == null) {
            prefs = getApplicationContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        currentVersion = version;
        editor.putInt(VERSION_KEY, currentVersion);
        editor.commit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class RequestHandler extends Handler {

        public RequestHandler(Looper looper) {
            super(looper);
        }

        /**
         * Only one request message can be pending: if one is queued, a new call and its delay are
         * ignored. Two start commands one second apart yield a single request.
         */
        public final void scheduleRequest(long delay) {
            if (!hasMessages(0)) {
                sendEmptyMessageDelayed(0, delay);
            }
        }

        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 0) {
                class_242 config = class_242.shared;
                // When any of these is null the request is skipped without rescheduling, so
                // another fetch needs a later start command.
                if (!(config == null || config.field_1024 == null || config.field_1025 == null)) {
                    OdMdaRequestV2.Create(configUrl, currentVersion, config.field_1024, config.field_1025,
                            responseCallback).submit();
                }
            }
        }
    }

    public class ConfigObserver extends ContentObserver {

        public ConfigObserver(Handler handler) {
            super(handler);
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Priority 10 matches Android's background thread priority; network work stays off the
        // main thread.
        HandlerThread handlerThread = new HandlerThread("Request", 10);
        handlerThread.start();
        requestHandler = new RequestHandler(handlerThread.getLooper());

        currentVersion = loadVersion();
        // new Handler() binds to the calling thread's looper, the main thread here. With true,
        // changes under descendant URIs are reported too.
        contentObserver = new ConfigObserver(new Handler());
        getContentResolver().registerContentObserver(OdDbUtil.GetDbUri(this), true, contentObserver);
    }

    @Override
    public void onDestroy() {
        // The observer is removed before the worker looper quits; messages still queued are
        // dropped.
        getContentResolver().unregisterContentObserver(contentObserver);
        requestHandler.getLooper().quit();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            // A null intent, as a sticky restart can deliver, leaves configUrl at its earlier
            // value, which is null in a fresh instance.
            configUrl = intent.getStringExtra(URL_KEY);
        }

        requestHandler.scheduleRequest(REQUEST_DELAY);
        return START_STICKY;
    }

    public class_5<OdBytes> responseCallback = new class_5<OdBytes>() {

        @Override
        public final void method_13(WkResponse<OdBytes> rsp) {
            // On failure nothing is stored, but the next fetch is still scheduled below.
            if (rsp.isSuccess) {
                OdBytes result = rsp.result;
                try {
                    ConfigResponse response = ConfigResponse.method_778(result.data);
                    List<ConfigKP> newConfigs = new ArrayList<ConfigKP>();

                    boolean isOverride = "1".equals(response.field_915);
                    for (int i = 0; i < response.field_914.size(); i++) {
                        ConfigItem adv = response.field_914.get(i);
                        if (adv != null) {
                            try {
                                // An entry whose numbers fail to parse is skipped alone; the
                                // others are kept.
                                ConfigKP configKP = new ConfigKP(adv.field_919, Integer.parseInt(adv.field_920), Long.parseLong(adv.field_921));
                                newConfigs.add(configKP);
                            } catch (Exception e) {
                                // malformed entries are skipped
                            }
                        }
                    }
                    // A non-numeric version throws into the outer catch, so nothing is stored or
                    // saved.
                    int version = Integer.valueOf(response.field_913);
                    if (isOverride) {
                        // When the flag is "1", the version is saved only if the returned count is
                        // non-zero; otherwise it is saved unconditionally.
                        int count = class_247.getInstance(ConfigService.this).method_845(newConfigs);
                        if (count != 0) {
                            ConfigService.this.saveVersion(version);
                        }
                    } else {
                        class_247.getInstance(ConfigService.this).method_846(newConfigs);
                        ConfigService.this.saveVersion(version);
                    }
                } catch (Exception e) {

                }
            }
            // Reached after every response, success or not, keeping a one-hour polling cycle.
            requestHandler.scheduleRequest(LONG_INTERVAL);
        }
    };
}
