/*
 * Runs queued tasks one at a time on a worker thread created when needed, and reports each task's
 * start and finish on the main thread. enqueue starts a worker if none exists; the worker polls
 * its queue, waiting up to the idle timeout in seconds when one is set, and quits itself when that
 * wait expires with nothing queued. quit marks the worker done and pushes a no-op WAKE task so a
 * blocked poll returns. Task.execute runs on the worker, while onStart and onFinish are posted to
 * the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PackageProcessor {
    public WorkerThread2 workerThread;
    /**
     * Set by quit and cleared by enqueue when it starts a new worker; the worker loop exits while
     * it is true.
     */
    public volatile boolean stopped = false;
    public final boolean daemon;
    /**
     * Seconds a worker waits for a task before quitting; 0 or less means it waits Long.MAX_VALUE
     * seconds.
     */
    public int idleTimeout = 0;
    public volatile PackageProcessor.Task currentTask;

    public Handler resultHandler = null;

    /**
     * The WAKE task unblocks a worker waiting in poll; it then sees done and exits without running
     * it.
     */
    public final synchronized void quit() {
        if (workerThread != null) {
            workerThread.done = true;
            workerThread.taskQueue.add(WAKE);
        }
        // Clearing the reference lets the next enqueue create a fresh worker.
        workerThread = null;
        stopped = true;
    }

    public PackageProcessor(boolean daemon) {
        this(daemon, 0);
    }

    public PackageProcessor(boolean daemon, int idleTimeout) {
        // Bound to the main looper, so onStart and onFinish run there, possibly after the worker
        // has already moved on to the next task.
        this.resultHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Task task = (Task) msg.obj;
                switch (msg.what) {
                    case MSG_START:
                        task.onStart();
                        break;
                    case MSG_FINISH:
                        task.onFinish();
                }

                super.handleMessage(msg);
            }
        };
        this.daemon = daemon;
        this.idleTimeout = idleTimeout;
    }

    /**
     * Shares the instance lock with quit and with the worker's idle check, so a task is never
     * handed to a worker that has just decided to quit.
     */
    public synchronized void enqueue(Task task) {
        if (workerThread == null) {
            workerThread = new WorkerThread2();
            workerThread.setDaemon(daemon);
            stopped = false;
            workerThread.start();
        }

        workerThread.addTask(task);
    }

    /**
     * The delay runs on the main looper, and the task goes through enqueue only when it ends.
     */
    public void enqueueDelayed(final Task task, long delay) {
        resultHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                enqueue(task);
            }
        }, delay);
    }

    public class WorkerThread2 extends Thread {
        public final LinkedBlockingQueue<Task> taskQueue = new LinkedBlockingQueue<>();
        /**
         * Per-worker flag, so quitting an old worker does not stop a replacement started later.
         */
        private volatile boolean done = false;

        public WorkerThread2() {
            super("PackageProcessor");
        }

        public final void sendResult(int msgType, Task task) {
            try {
                getResultHandler(PackageProcessor.this).sendMessage(getResultHandler(PackageProcessor.this).obtainMessage(msgType, task));
            } catch (Exception e) {
                DebugLog.logError(e);
            }
        }

        public void addTask(Task task) {
            try {
                taskQueue.add(task);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            long idleTime = Long.MAX_VALUE;

            if (getIdleTimeout(PackageProcessor.this) > 0) {
                idleTime = getIdleTimeout(PackageProcessor.this);
            }

            while (!done && !isStopped(PackageProcessor.this)) {
                try {
                    // Returns null when idleTime passes with nothing queued.
                    Task task = this.taskQueue.poll(idleTime, TimeUnit.SECONDS);
                    // Checked after poll so the WAKE task pushed by quit is never executed.
                    if (done) {
                        break;
                    }
                    // On a timeout currentTask becomes null.
                    setCurrentTask(PackageProcessor.this, task);
                    if (task != null) {
                        sendResult(MSG_START, task);
                        task.execute();
                        sendResult(MSG_FINISH, task);
                    } else if (getIdleTimeout(PackageProcessor.this) > 0) {
                        synchronized (PackageProcessor.this) {
                            // Quits only if this is still the active worker and no task arrived in
                            // the meantime; quit sets stopped, which ends the loop.
                            if (PackageProcessor.this.workerThread == this && taskQueue.isEmpty()) {
                                quitWorker(PackageProcessor.this);
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    DebugLog.logError(e);
                }
            }
        }
    }

    private static final int MSG_START = 0;
    private static final int MSG_FINISH = 1;

    /**
     * Empty task whose only use is to unblock poll.
     */
    private static final Task WAKE = new Task() {
        @Override
        public void execute() {
        }
    };

    public static int getIdleTimeout(PackageProcessor packageProcessor) {
        return packageProcessor.idleTimeout;
    }


    public static Task setCurrentTask(PackageProcessor packageProcessor, Task currentTask) {
        return packageProcessor.currentTask = currentTask;
    }

    public static Handler getResultHandler(PackageProcessor packageProcessor) {
        return packageProcessor.resultHandler;
    }

    public static void quitWorker(PackageProcessor packageProcessor) {
        packageProcessor.quit();
    }

    public static boolean isStopped(PackageProcessor packageProcessor) {
        return packageProcessor.stopped;
    }

    public abstract static class Task {
        public abstract void execute();

        public void onFinish() {

        }

        public void onStart() {

        }
    }
}
