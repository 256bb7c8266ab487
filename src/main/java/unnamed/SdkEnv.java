package unnamed;

import android.content.Context;

/**
 * Process-wide state of the taichi config engine: the application context and how far start-up
 * has got (0 not started, 1 context known, 2 stored configs loaded).
 */
public final class SdkEnv {
    public static final int STATE_NONE = 0;
    public static final int STATE_CONTEXT = 1;
    public static final int STATE_LOADED = 2;

    public static volatile Context context;
    public static volatile int state = STATE_NONE;

    private SdkEnv() {
    }

    /** Keeps the application context of the first caller; later calls change nothing. */
    public static synchronized void setContext(Context ctx) {
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            if (state < STATE_CONTEXT) {
                state = STATE_CONTEXT;
            }
        }
    }

    public static void setState(int newState) {
        state = newState;
    }
}
