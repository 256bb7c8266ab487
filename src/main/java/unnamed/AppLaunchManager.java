package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Launch cost tracker. The application marks attach and create, the init activity marks the
 * launching intent and when it hands over to the main tab, and the main tab marks its own
 * lifecycle. A cold launch is measured from attach start to the end of the main tab's first
 * resume; a warm launch from the main tab's restart to the following resume. Each measure is
 * written once through LogUtil with FLAG_STATS. Leaving the main tab (pause or stop) before the
 * resume ends drops the measure in progress.
 */
public final class AppLaunchManager {

    private static final String TAG = "AppLaunchManager";

    private static final String TYPE_COLD = "cold";
    private static final String TYPE_WARM = "warm";

    private static final AppLaunchManager INSTANCE = new AppLaunchManager();

    public static AppLaunchManager getInstance() {
        return INSTANCE;
    }

    public static AppLaunchManager get() {
        return INSTANCE;
    }

    private long attachStart;
    private long attachEnd;
    private long appCreateStart;
    private long appCreateEnd;
    private long mainTabShown;
    private long createStart;
    private long createEnd;
    private long startBegin;
    private long startEnd;
    private long resumeStart;
    private long restart;

    private String launchSource = "";
    private String launchType;
    private boolean coldReported;

    private AppLaunchManager() {
    }

    private static long now() {
        return SystemClock.elapsedRealtime();
    }

    public synchronized void markAttachStart() {
        attachStart = now();
        launchType = TYPE_COLD;
    }

    public synchronized void markAttachEnd() {
        attachEnd = now();
    }

    public synchronized void markOnCreateStart() {
        appCreateStart = now();
    }

    public synchronized void markOnCreateEnd() {
        appCreateEnd = now();
    }

    /**
     * Remembers where the launch came from: the launcher, a push, a link, or another entry.
     */
    public synchronized void onIntent(Intent intent) {
        if (intent == null) {
            launchSource = "";
            return;
        }
        if (intent.getBooleanExtra("key_from_push", false)) {
            launchSource = "push";
        } else if (intent.getData() != null) {
            launchSource = "link";
        } else if (Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            launchSource = "launcher";
        } else {
            launchSource = intent.getAction() == null ? "" : intent.getAction();
        }
    }

    public synchronized void onMainTabShown() {
        mainTabShown = now();
    }

    public synchronized void markCreateStart() {
        createStart = now();
    }

    public synchronized void markCreateEnd(Activity activity) {
        createEnd = now();
        if (activity != null && activity.isFinishing()) {
            // A main tab that finishes during create never shows; nothing to measure.
            launchType = null;
        }
    }

    public synchronized void markStartBegin() {
        startBegin = now();
    }

    public synchronized void markStartEnd() {
        startEnd = now();
    }

    public synchronized void markResumeStart() {
        resumeStart = now();
    }

    public synchronized void markResumeEnd() {
        long resumeEnd = now();
        if (TYPE_COLD.equals(launchType) && !coldReported && attachStart > 0) {
            coldReported = true;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("type", TYPE_COLD);
            data.put("source", launchSource);
            data.put("total", resumeEnd - attachStart);
            data.put("attach", attachEnd - attachStart);
            data.put("appCreate", appCreateEnd - appCreateStart);
            if (mainTabShown > 0) {
                data.put("init", mainTabShown - appCreateEnd);
            }
            data.put("create", createEnd - createStart);
            data.put("start", startEnd - startBegin);
            data.put("resume", resumeEnd - resumeStart);
            LogUtil.logInfoMap(TAG, LogUtil.FLAG_STATS, data, null);
        } else if (TYPE_WARM.equals(launchType) && restart > 0) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("type", TYPE_WARM);
            data.put("total", resumeEnd - restart);
            data.put("start", startEnd - startBegin);
            data.put("resume", resumeEnd - resumeStart);
            LogUtil.logInfoMap(TAG, LogUtil.FLAG_STATS, data, null);
        }
        launchType = null;
        restart = 0;
    }

    public synchronized void markPause() {
        launchType = null;
    }

    public synchronized void markStop() {
        launchType = null;
    }

    public synchronized void markRestart() {
        restart = now();
        launchType = TYPE_WARM;
    }
}
