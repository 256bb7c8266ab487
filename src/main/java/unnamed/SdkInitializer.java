/*
 * Starts the SDK once per process. The three synchronized entry points lead into doInit, which
 * checks its arguments and sets up CrashCore and CrashContextAssembly. doInit may also queue a
 * CrashHandler2 task, then records the flags and posts the rest of the startup to the main thread.
 * After a successful run, later calls return at once.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

public final class SdkInitializer {

    public static boolean initialized;
    public static boolean taskEnabled;
    public static boolean pendingInit;
    public static boolean debugMode;

    public static synchronized void init(@NonNull Context context, @NonNull InitParams initParams, boolean enableCrashHandler, boolean pendingInit) {
        // Passes enableCrashHandler as initWithParams's taskEnabled, which turns on both the crash
        // task and the extra-task flag, with debug mode off.
        initWithParams(context, initParams, enableCrashHandler, false, pendingInit);
    }

    public static synchronized void initWithParams(@NonNull Context context, @NonNull InitParams initParams, boolean taskEnabled, boolean debugMode, boolean pendingInit) {
        // taskEnabled is passed as both enableCrashHandler and enableExtTask.
        doInit(context, initParams, taskEnabled, taskEnabled, debugMode, pendingInit);
    }

    public static synchronized void doInit(@NonNull Context context, @NonNull InitParams initParams, boolean enableCrashHandler, boolean enableExtTask, boolean debugMode, final boolean pendingInit) {
        if (initialized) {
            return;
        }
        if (context == null) {
            throw new IllegalArgumentException("context must be not null.");
        } else if (initParams == null) {
            throw new IllegalArgumentException("params must be not null.");
        } else {
            // Any non-Application context is replaced by its application context before use,
            // including in the posted task.
            if (!(context instanceof Application)) {
                context = context.getApplicationContext();
            }

            final Context appContext = context;
            // In an excluded process nothing is set up and initialized stays false, so a later
            // call runs the checks again.
            if (!ProcessChecker.isExcludedProcess(context)) {
                CrashCore.init(context, initParams);
                CrashContextAssembly.init(context);
                if (enableCrashHandler || enableExtTask) {
                    TaskExecutor taskExecutor = TaskExecutor.getInstance();
                    if (enableCrashHandler) {
                        taskExecutor.addTask(new CrashHandler2(context));
                    }

                    taskEnabled = true;
                }

                SdkInitializer.debugMode = debugMode;
                // initialized is set before the posted work runs, so a second call returns at once
                // even if that work has not happened yet.
                initialized = true;
                SdkInitializer.pendingInit = pendingInit;
                MainThreadHandler.get().post(new Runnable() {
                    @Override
                    public void run() {
                        ContextRegistry.getInstance().register(appContext);
                        StartupTasks.run(appContext);
                        if (pendingInit) {
                            PendingTaskRunner.of(appContext).run();
                        }

                    }
                });
            }
        }
    }

    public static void registerListener(SdkListener listener) {
        CrashCore.getInstance().addListener(listener);
    }

    public static void setExtraParams(Map<? extends String, ? extends String> params) {
        // A null or empty map is ignored.
        if (params != null && !params.isEmpty()) {
            CrashCore.getInstance().putExtraParams(params);
        }

    }

    public static void postCallback(final SdkCallback cb) {
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                CallbackDispatcher.dispatch(cb);
            }
        });
    }
}
