/*
 * Runs a background thread that uploads stored log entries to an HTTP endpoint in batches of up to
 * 50. The loop in run first retries any batch still held in mLogData. Otherwise it polls the
 * database through checkIfLogReadyInDB, loads a batch with fetchLogData and posts it with
 * sendLogDataOverHttp, and removeLogData deletes the rows only after a 200 or 400 reply.
 * setDatabase and setURL must be called before startSending, since run checks the database once on
 * entry. stopSending sets the terminating flag and interrupts any sleep, and waitForTerminate
 * joins the thread.
 */
package com.media.nextrtcsdk.log4rtc;

import com.media.nextrtcsdk.common.utils.NRS_LogUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class SendLogThread extends Thread {
    private final String TAG = SendLogThread.class.getSimpleName() + " Log4Rtc";
    /**
     * Lazily created by getInstance; destroyInstance only drops this reference and does not stop a
     * thread that is already running.
     */
    private static SendLogThread threadInstance = null;

    private DataBaseItf database;
    /**
     * Read only in run: when it is set and the database reports a negative count, the thread waits
     * 30 seconds instead of 1.
     */
    private AtomicBoolean mPauseFeeding = new AtomicBoolean();
    /**
     * Loop-exit flag: set by stopSending, cleared by startSending and again when run finishes.
     */
    private AtomicBoolean mbTerminating = new AtomicBoolean();
    /**
     * Holds the current batch between loop passes; if a send fails, the batch stays here and is
     * retried before any new rows are read.
     */
    private PackLogData mLogData = new PackLogData();
    private String mURL = "";
    private OkHttpClient mHttpClient = new OkHttpClient();

    private SendLogThread() {
        super();
        mbTerminating.set(false);
        setName("SendLogThread");
    }

    /**
     * Polls the log count every 500 ms and returns as soon as it is negative, reaches 50, or a
     * little over 5 seconds have passed; for example, with a steady 10 rows it returns 10 after
     * about 5 seconds of polling.
     */
    private Long checkIfLogReadyInDB() throws InterruptedException {

        long begin = System.currentTimeMillis();
        long count = 0L;
        while (true) {
            count = database.queryLogCount();
            if (count < 0) {
                break;
            }
            if (count >= 50) {
                break;
            }
            //5 seconds
            if (System.currentTimeMillis() - begin > 5 * 1000) {
                break;
            }

            Thread.sleep(500);
        }

        return count;
    }

    public static void destroyInstance() {
        synchronized (SendLogThread.class) {
            if (threadInstance != null) {
                threadInstance = null;
            }
        }
    }

    /**
     * Turns the HTTP result into what happens to the batch: a 401 result is thrown as
     * Log4RtcException and the batch is kept, and any code other than 0 or 8800014 also keeps it
     * for a later retry.
     */
    private int doSendLogAndRemoveThem() throws IOException, Log4RtcException {
        int result = sendLogDataOverHttp();
        if (result == 8800013) {
            NRS_LogUtil.i(TAG, "Failed to send log, error: BAD_AUTH");
            throw new Log4RtcException(8800013);
        } else if (result == 8800014) {
            NRS_LogUtil.i(TAG, "Failed to send log, error: BAD_CONTENT");
        }
        // Deleting on 8800014 (HTTP 400) as well as on success means a batch the server rejects is
        // dropped instead of being resent on every pass.
        if (result == 0 || result == 8800014) {
            this.removeLogData();
        }
        return result;
    }

    /**
     * Clears the buffer and asks the database for at most 50 entries; with no database it returns
     * 0 and leaves the buffer empty.
     */
    private int fetchLogData() {
        mLogData.clear();

        int maxLogCount = 50;
        int result = 0;
        if (database != null) {
            result = database.queryLogs(maxLogCount, this.mLogData);
        }

        return result;
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls get the same thread
     * object.
     */
    public static SendLogThread getInstance() {
        if (threadInstance != null) {
            return threadInstance;
        } else {
            synchronized (SendLogThread.class) {
                if (threadInstance == null) {
                    threadInstance = new SendLogThread();
                }

                return threadInstance;
            }
        }
    }

    private int removeLogData() {
        int result = 0;
        if (database != null) {
            // Deletes the index range that queryLogs recorded in mLogData, so the same rows are
            // not fetched again.
            result = database.removeLogs(this.mLogData.idxStart, this.mLogData.idxEnd);
        }
        // Clearing afterwards makes hasData false, which sends run back to the database branch.
        this.mLogData.clear();
        return result;
    }

    private int sendLogDataOverHttp() throws IOException {
        int errcode = 0;
        RequestBody body = RequestBody.create(this.mLogData.bld.toString(), MediaType.parse("application/json"));
        Request req = new Request.Builder().url(this.mURL).post(body).build();
        // execute is synchronous and blocks this thread until a response arrives or an IOException
        // is thrown; on an exception the batch stays in mLogData.
        Response resp = mHttpClient.newCall(req).execute();
        NRS_LogUtil.i(TAG, "HTTP response code: " + resp.code());
        // 200 gives 0, 400 gives 8800014, 401 gives 8800013, and every other status gives 8800015.
        if (resp.code() != HttpURLConnection.HTTP_OK) {
            if (resp.code() != HttpURLConnection.HTTP_BAD_REQUEST) {
                if (resp.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    errcode = 8800013;
                } else {
                    NRS_LogUtil.i(TAG, "Failed to send log, HTTP_UNKNOWN_ERROR, code:" + resp.code());
                    errcode = 8800015;
                }
            } else {
                errcode = 8800014;
            }
        }

        // Closing the response releases its connection back to the client.
        resp.close();
        return errcode;
    }

    @Override
    public void run() {
        // Without a database the thread logs, resets its state and returns at once.
        if (database == null) {
            NRS_LogUtil.i(TAG, "Refuse to run sending log thread, no database found");
            this.mbTerminating.set(false);
            this.database = null;
            this.mURL = "";
        } else {
            NRS_LogUtil.i(TAG, "Start sending log thread...");

            // Each pass makes one send attempt or one wait and then checks the flag again, so
            // stopSending takes effect after the current request or sleep.
            while(!this.mbTerminating.get()) {
                try {
                    // A batch left over from a failed send is retried first, with a 30-second wait
                    // after each further failure.
                    if (this.mLogData.hasData()) {
                        NRS_LogUtil.i(TAG, "Send Data from memory: " + this.mLogData.count);
                        if (this.doSendLogAndRemoveThem() == 0) {
                            NRS_LogUtil.i(TAG, "Send log from memory OK!");
                        } else {
                            Thread.sleep(30 * 1000);
                        }
                    } else {
                        Long count = checkIfLogReadyInDB();
                        if (count > 0) {
                            int retCode = this.fetchLogData();
                            // A nonzero fetch result skips sending and goes straight to the next
                            // pass.
                            if (retCode == 0) {
                                NRS_LogUtil.i(TAG, "Fetched Data count: " + this.mLogData.count);
                                retCode = this.doSendLogAndRemoveThem();
                                if (retCode == 0) {
                                    NRS_LogUtil.i(TAG, "Send log from database OK!");
                                } else {
                                    Thread.sleep(30 * 1000);
                                }
                            }
                        } else {
                            // With no rows ready, the wait depends on the count: 0 rows waits 10
                            // seconds, and a negative count waits 30 seconds when feeding is
                            // paused and 1 second otherwise.
                            if (mPauseFeeding.get() && count < 0) {
                                Thread.sleep(30 * 1000);
                                NRS_LogUtil.i(TAG, "After deep interval, resume the thread in SendLogThread");
                            } else if (count == 0) {//no data
                                Thread.sleep(10 * 1000);
                                NRS_LogUtil.i(TAG, "After  interval no data, resume the thread in SendLogThread");
                            } else {
                                Thread.sleep(1000);
                                NRS_LogUtil.i(TAG, "After short sleep interval, resume the thread in SendLogThread");
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    NRS_LogUtil.i(TAG, "Interrupted sending log thread");
                    // The interrupt from stopSending lands here; when terminating, the interrupt
                    // status is set again and the loop condition ends the loop.
                    if (this.mbTerminating.get()) {
                        this.interrupt();
                    }
                } catch (IOException e) {
                    // A network failure waits 60 seconds before the next pass, and the unsent
                    // batch stays in memory.
                    if (!this.mbTerminating.get()) {
                        try {
                            sleep(60 * 1000);
                        } catch (InterruptedException theE) {
                            this.interrupt();
                        }
                        NRS_LogUtil.i(TAG, "IOException in run");
                    }
                } catch (Log4RtcException e) {
                    // Only bad authorization is thrown from the send path; it waits 60 seconds,
                    // and the batch stays in memory for a retry.
                    if (e.getReason() == 8800013) {
                        NRS_LogUtil.i(TAG, "HTTP bad auth:" + this.mURL);
                        try {
                            sleep(60 * 1000);
                        } catch (InterruptedException theE) {
                            this.interrupt();
                        }
                    }
                }
            }
            // Resets state, so the database and URL must be set again before another run.
            this.mbTerminating.set(false);
            this.database = null;
            this.mURL = "";
            NRS_LogUtil.i(TAG, "Stopped sending log thread.");
        }
    }

    /**
     * Must be set before startSending, because run reads it only once on entry.
     */
    public void setDatabase(DataBaseItf db) {
        this.database = db;
    }

    public void setURL(String url) {
        this.mURL = url;
        NRS_LogUtil.i(TAG, "Upload url:" + this.mURL);
    }

    /**
     * Synchronized so two callers cannot both call start; the flag is cleared first so the loop
     * runs once the thread starts.
     */
    public synchronized int startSending() {
        this.mbTerminating.set(false);
        if (!this.isAlive()) {
            this.start();
        }
        return 0;
    }

    public void stopSending() {
        // The flag is set before interrupting so that the InterruptedException handler in run sees
        // termination.
        this.mbTerminating.set(true);
        this.interrupt();
    }

    public void waitForTerminate() {
        try {
            // Blocks the caller until run returns; call it after stopSending, or it waits as long
            // as the loop keeps running.
            this.join();
        } catch (InterruptedException theE) {
            theE.printStackTrace();
        }
    }
}
