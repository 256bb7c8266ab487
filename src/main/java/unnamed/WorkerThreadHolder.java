/*
 * Wraps one LooperThread built from a context, forwarding its callback and starting or quitting it
 * on request.
 */
package unnamed;

import android.content.Context;

public class WorkerThreadHolder {
    public LooperThread workerThread;

    public WorkerThreadHolder(Context context) {
        workerThread = new LooperThread(context);
    }

    public void setCallback(LooperThread.ThreadCallback callback) {
        workerThread.setCallback(callback);
    }

    public void setRunning(boolean isRunning) {
        // Enabled is set to true on both paths, before any start or quit.
        workerThread.setEnabled(true);
        if (isRunning) {
            // isAlive guards both branches, so start and quit each act only on a thread in the
            // matching state.
            if (!workerThread.isAlive()) {
                workerThread.start();
            }
        } else {
            if (workerThread.isAlive()) {
                workerThread.quit();
            }
        }
    }
}
