/*
 * Declares onCrash, taking a time, thread and throwable, and shouldIgnore for a throwable.
 */
package unnamed;

public interface CrashHandler {
    void onCrash(long time, Thread thread, Throwable throwable);

    boolean shouldIgnore(Throwable throwable);
}
