/*
 * Handles Java crashes for one Context. onCrash builds a report, stores the crash type with a
 * thread name, passes the report through CrashContextAssembly and hands the resulting data to
 * EventReporter to build a payload.
 */
package unnamed;

import android.content.Context;

public class CrashHandler2 implements CrashHandler {
    public Context context;

    public CrashHandler2(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldIgnore(Throwable th) {
        // Answers true for every throwable.
        return true;
    }

    @Override
    public void onCrash(long j, Thread thread, Throwable th) {
        CrashReport report = CrashReport.create(j, this.context, thread, th);
        Context context = this.context;
        com.bytedance.r.l.i crashType = com.bytedance.r.l.i.JAVA;
        CrashStore.save(context, crashType.r(), Thread.currentThread().getName());
        CrashReport processCrash = CrashContextAssembly.getInstance().processCrash(crashType, report);
        EventReporter.getInstance().buildPayload(processCrash.getData());
    }
}
