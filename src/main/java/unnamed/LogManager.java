package unnamed;

import android.content.Context;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.log.LogType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Collects report log lines and sends them in batches to the log report address. Lines are
 * queued in memory; a batch goes out when a line asks for an immediate flush or the queue reaches
 * BATCH_SIZE, and only while reporting is enabled. The queue never holds more than MAX_PENDING
 * lines: the oldest are dropped first.
 */
public class LogManager {

    public static final int BATCH_SIZE = 50;
    public static final int MAX_PENDING = 500;

    private static volatile LogManager instance;

    private final List<JSONObject> pending = new ArrayList<>();
    private final ExecutorService sender = ExecutorFactory.create("LogManager");
    private volatile boolean enabled;
    private Context appContext;

    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    public synchronized void start(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /** While disabled, lines are still queued but nothing is sent. Enabling sends what is queued. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            flush();
        }
    }

    public void log(LogType logType, String message, boolean autoFlush) {
        JSONObject line = new JSONObject();
        try {
            line.put("type", logType != null ? logType.getValue() : LogType.QA_NORMAL.getValue());
            line.put("msg", message);
            line.put("time", System.currentTimeMillis());
        } catch (Exception e) {
            return;
        }
        boolean full;
        synchronized (pending) {
            pending.add(line);
            while (pending.size() > MAX_PENDING) {
                pending.remove(0);
            }
            full = pending.size() >= BATCH_SIZE;
        }
        if (autoFlush || full) {
            flush();
        }
    }

    /** Sends everything queued, on the sender thread, when reporting is enabled. */
    public void flush() {
        if (!enabled) {
            return;
        }
        final List<JSONObject> batch;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                if (!send(batch)) {
                    // Put a failed batch back in front, so it goes out with the next flush.
                    synchronized (pending) {
                        pending.addAll(0, batch);
                        while (pending.size() > MAX_PENDING) {
                            pending.remove(0);
                        }
                    }
                }
            }
        });
    }

    private boolean send(List<JSONObject> batch) {
        HttpURLConnection connection = null;
        try {
            String address = Global.getAppManager().getConfig().getUrlConfig().urlAppendCommonInfo(LogReporter.logReportUrl);
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] body = new JSONArray(batch).toString().getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
