/*
 * Polls the system ANR trace file and tells a listener whether it changed since construction. The
 * constructor takes the file's modification time as a baseline and schedules run to repeat. Once
 * the listener accepts a report, reported stops further runs until timeoutTask clears it.
 */
package unnamed;

import java.io.File;

public class AnrWatcher implements Runnable {

    public final TraceListener listener;
    public long lastModifiedTime;
    public volatile boolean reported = false;

    public AnrWatcher(TraceListener listener) {
        this.listener = listener;
        this.lastModifiedTime = getTraceFileLastModified();

        TimerUtils.record(2L);

        TaskScheduler.getInstance().postDelayed(4500L, timeoutTask);

        TaskScheduler.getInstance().scheduleRepeating(5000L, this, 40, 5000L);

    }

    /**
     * Instance initialisers run before the constructor body, so this is non-null when the
     * constructor posts it.
     */
    public Runnable timeoutTask = new Runnable() {

        @Override
        public void run() {
            reported = false;

        }
    };

    public final boolean isTraceFileReadable() {
        File traceFile = new File("/data/anr/traces.txt");
        return traceFile.exists() && traceFile.canRead();
    }

    public final long getTraceFileLastModified() {
        File traceFile = new File("/data/anr/traces.txt");
        return traceFile.exists() ? traceFile.lastModified() : 0;
    }

    @Override
    public void run() {
        if (reported) return;

        int traceStatus;
        String tracePath = null;

        // Status 200 with the path means the file was rewritten after the baseline; a baseline of
        // 0, from a file missing at construction, makes any existing file count as newer.
        if (isTraceFileReadable() && getTraceFileLastModified() > lastModifiedTime) {
            traceStatus = 200;
            tracePath = "/data/anr/traces.txt";
        }
        else {
            traceStatus = 100;
        }

        if (listener.handleTrace(traceStatus, tracePath, 25)) {
            reported = true;

        }
    }
}
