package unnamed;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Application-level initialisation run by AllInOneInitializer (androidx.startup) in the main
 * process. Features add their steps with add(); prepare() opens a new round and initialize() runs
 * every step added so far, once, in the order added. A failing step is logged and the rest still
 * run. Steps added after initialize() has run are run at once.
 */
public final class AppInitHelper {

    private static final String TAG = "AppInitHelper";

    public interface InitStep {
        void init(Application application);
    }

    private static final List<InitStep> steps = new ArrayList<>();
    private static Application application = null;
    private static boolean initialized = false;

    private AppInitHelper() {
    }

    public static void add(InitStep step) {
        if (step == null) {
            return;
        }
        Application app;
        synchronized (AppInitHelper.class) {
            if (!initialized) {
                steps.add(step);
                return;
            }
            app = application;
        }
        run(step, app);
    }

    /**
     * Starts a round: nothing has run yet for this process.
     */
    public static synchronized void prepare() {
        initialized = false;
    }

    public static void initialize(Application app) {
        List<InitStep> toRun;
        synchronized (AppInitHelper.class) {
            if (initialized) {
                return;
            }
            initialized = true;
            application = app;
            toRun = new ArrayList<>(steps);
            steps.clear();
        }
        for (InitStep step : toRun) {
            run(step, app);
        }
    }

    private static void run(InitStep step, Application app) {
        long start = System.currentTimeMillis();
        try {
            step.init(app);
        } catch (Throwable e) {
            Log.e(TAG, "init step " + step.getClass().getName() + " failed", e);
        }
        Log.d(TAG, step.getClass().getName() + " cost " + (System.currentTimeMillis() - start) + "ms");
    }
}
