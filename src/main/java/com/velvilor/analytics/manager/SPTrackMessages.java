/*
 * Queues analytics events into per-level database tables and uploads them in batches to a tracking
 * server over HTTP POST, one instance per application context. enqueueEventMessage encrypts and
 * stores a message, then startUpload marks the level busy and hands sendData to the task manager.
 * sendData reads a batch, decrypts it into a JSON envelope, posts it through sendHttpRequest and
 * deletes the sent rows only when the server returns a non-empty code. While rows remain, sendData
 * re-runs itself on a Timer after a configured interval. The level's loading flag stays set until
 * sendData decides to stop, so repeated enqueues never start a second loop for the same level.
 */
package com.velvilor.analytics.manager;

import android.content.Context;
import android.text.TextUtils;

import com.velvilor.analytics.api.SPTrackConstant;
import com.velvilor.analytics.data.DatabaseHelper;
import com.velvilor.analytics.data.EventData;
import com.velvilor.analytics.helper.SPTrackConfigHelper;
import com.velvilor.core.appertizers.SPLog;
import com.velvilor.core.net.https.SPSSLHelper;
import com.velvilor.core.util.SPAESUtil;
import com.velvilor.core.util.SPDateTimeUtil;
import com.velvilor.core.util.SPDeviceUtil;
import com.velvilor.core.util.SPJsonUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SPTrackMessages {
    /**
     * Used both to size the fixed-length body and to encode the written bytes, so the
     * Content-Length always matches what is sent.
     */
    private static final String CHARSET_UTF8 = "UTF-8";

    /**
     * Keyed by application context; getInstance locks on this map, so concurrent callers for one
     * app share a single instance.
     */
    private static final Map<Context, SPTrackMessages> S_INSTANCES = new HashMap<Context, SPTrackMessages>();
    /**
     * Its monitor serializes inserts, batch reads and cleanups across the caller thread, the task
     * thread and timer threads.
     */
    private final DatabaseHelper databaseHelper;
    private TrackTaskManager mTrackTaskManager;
    /**
     * One busy flag per level 1 to 4, set in startUpload and cleared only where sendData ends its
     * loop; volatile because timer and task threads read and write them.
     */
    private volatile boolean isLevel1Loading = false;
    private volatile boolean isLevel2Loading = false;
    private volatile boolean isLevel3Loading = false;
    private volatile boolean isLevel4Loading = false;

    private SPTrackMessages(Context context) {
        databaseHelper = DatabaseHelper.getInstance(context);
        mTrackTaskManager = TrackTaskManager.getInstance();
    }

    /**
     * Each resource is closed in its own try so a failure on one is logged and does not stop the
     * others from being released; any argument may be null.
     */
    private void closeStream(BufferedOutputStream out, OutputStream connOut, InputStream in, HttpURLConnection conn) {
        if (out != null) {
            try {
                out.close();
            } catch (Exception e) {
                SPLog.i("TRACK", e.getMessage());
            }
        }
        if (connOut != null) {
            try {
                connOut.close();
            } catch (Exception e) {
                SPLog.i("TRACK", e.getMessage());
            }
        }
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
                SPLog.i("TRACK", e.getMessage());
            }
        }

        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Exception e) {
                SPLog.i("TRACK", e.getMessage());
            }
        }
    }

    /**
     * Wraps the event array in a request envelope with client id, type, cert serial, encrypt type,
     * sign and a formatted timestamp; on a JSONException the partly filled object is still
     * serialized and returned.
     */
    private static String getDotDataBean(JSONArray dotDatas) {
        JSONObject object = new JSONObject();
        try {
            object.put("clientId", SPTrackInfoManager.getInstance().getTrackOption().clientId);
            object.put("clientType", "native");
            object.put("content", dotDatas);
            object.put("certSerial", "abcd");
            object.put("encryptType", "1");
            object.put("sign", "YOUR_SIGN");
            object.put("timeStamp", SPDateTimeUtil.formatToYMDHMS(System.currentTimeMillis()));
        } catch (JSONException e) {
            SPLog.d("TRACK", e.getLocalizedMessage());
        }
        return object.toString();
    }

    /**
     * Builds the content array by decrypting each stored row; rows that decrypt to empty are
     * skipped, and a row whose plaintext is not valid JSON is dropped without stopping the rest.
     */
    private JSONArray getEventMsgList(List<EventData> eventDataList) {
        JSONArray dotDatas = new JSONArray();
        for (int i = 0; i < eventDataList.size(); i++) {
            try {
                // Reverses the encryption done in enqueueEventMessage with the same key and
                // transformation, so both must stay in step.
                String encrypt = SPAESUtil.decrypt(eventDataList.get(i).getEventMessage(), SPTrackInfoManager.getInstance().getTrackOption().aesKey, "AES/ECB/PKCS5Padding");
                if (!TextUtils.isEmpty(encrypt)) {
                    JSONObject object = new JSONObject();
                    // Each entry becomes an object holding the parsed event under msgContent, not
                    // the raw string.
                    object.put("msgContent", new JSONObject(encrypt));
                    dotDatas.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return dotDatas;
    }

    /**
     * Normalizing to the application context means an Activity and its Application resolve to the
     * same instance.
     */
    public static SPTrackMessages getInstance(Context messageContext) {
        synchronized (S_INSTANCES) {
            Context appContext = messageContext.getApplicationContext();
            SPTrackMessages ret;
            if (!S_INSTANCES.containsKey(appContext)) {
                ret = new SPTrackMessages(appContext);
                S_INSTANCES.put(appContext, ret);
            } else {
                ret = S_INSTANCES.get(appContext);
            }
            return ret;
        }
    }

    /**
     * Runs one upload round for a level on a worker or timer thread; every exit path either clears
     * the level's flag or schedules another round, otherwise startUpload would refuse that level
     * forever.
     */
    private void sendData(final int level) {
        // Without a network the loop stops and the flag is cleared; a later enqueue or the
        // no-message overload restarts it.
        if (!SPDeviceUtil.isNetworkAvailable()) {
            if (level == 1) {
                isLevel1Loading = false;
            } else if (level == 2) {
                isLevel2Loading = false;
            } else if (level == 3) {
                isLevel3Loading = false;
            } else if (level == 4) {
                isLevel4Loading = false;
            }
            return;
        }
        int count = databaseHelper.getCount(level);
        // The batch size comes from the upload policy for this level and the pending row count;
        // zero means the policy forbids sending now.
        int configs = SPTrackConfigHelper.getConfigs(level, count, 0);
        if (configs == 0) {
            SPLog.i("TRACK", String.format(Locale.CHINA, "您当前网络为 %s,级别为 %d，不需要发送数据，请确认您的数据发送策略！", SPDeviceUtil.getNetworkStateDesc(), level));
            if (level == 1) {
                isLevel1Loading = false;
            } else if (level == 2) {
                isLevel2Loading = false;
            } else if (level == 3) {
                isLevel3Loading = false;
            } else if (level == 4) {
                isLevel4Loading = false;
            }
            return;
        }
        List<EventData> dotDatas;
        // Reading under the helper's lock keeps the batch consistent with concurrent addJSON
        // calls.
        synchronized (databaseHelper) {
            // 2、取出数据
            dotDatas = databaseHelper.generateDataString(configs, String.valueOf(level));
            SPLog.d("TRACK", "3.---->取出数据--table" + level + "-取出数量=" + dotDatas.size());
        }
        if (dotDatas.size() == 0) {
            SPLog.d("TRACK", "!!!!!---->取出数据 0 条--" + level);
            if (level == 1) {
                isLevel1Loading = false;
            } else if (level == 2) {
                isLevel2Loading = false;
            } else if (level == 3) {
                isLevel3Loading = false;
            } else if (level == 4) {
                isLevel4Loading = false;
            }
            return;
        }
        String instanceName = "";
        // The id of the batch's last row is kept for cleanup; for rows with ids 10 to 25 it is 25.
        final int lastId = dotDatas.get(dotDatas.size() - 1).getId();
        // Stays true unless building or sending the payload throws.
        boolean deleteAllData = true;
        try {
            final String dotData = SPTrackMessages.getDotDataBean(getEventMsgList(dotDatas));
            final String url = SPTrackInfoManager.getInstance().getTrackOption().isProdEnv() ? SPTrackConstant.TRACK_SERVER_URL_PROD : SPTrackConstant.TRACK_SERVER_URL_TEST;
            // An empty return means the upload failed or the server gave no code.
            instanceName = sendHttpRequest(url, dotData, level);
        } catch (Exception e) {
            deleteAllData = false;
            SPLog.d("TRACK", "Exception: " + e.getMessage());
        } finally {
            SPLog.i("TRACK", String.format(Locale.CHINA, "5.---->上传完成--table%d (code:%s)", level, instanceName));

            // deleteEvents ends up true whenever no exception occurred, but deletion below also
            // requires a non-empty code, so rows are removed only after a successful response.
            boolean deleteEvents = true;
            if (TextUtils.isEmpty(instanceName)) { // 上传失败
                deleteEvents = false;
            }
            if (deleteAllData) {
                deleteEvents = true;
            }
            if (!TextUtils.isEmpty(instanceName)) {
                SPLog.i("TRACK", "=========================== table" + level + "上传请求完成" + dotDatas.size() + "条");
                synchronized (databaseHelper) {
                    // 3、删除数据
                    if (deleteEvents) {
                        // count is replaced by the helper's result only here; after a failed
                        // upload it keeps the earlier pending count, so the batch is retried after
                        // the interval.
                        count = databaseHelper.cleanupEvents(lastId, level);
                    }
                }

            }

            // Zero ends the loop and frees the level; any other value keeps the flag set and
            // schedules the next round.
            if (count == 0) {
                // 4、判断数据状态
                if (level == 1) {
                    isLevel1Loading = false;
                    SPLog.d("TRACK", "6.---->级别1无待传数据--循环结束 \uD83D\uDD1A");
                } else if (level == 2) {
                    isLevel2Loading = false;
                    SPLog.d("TRACK", "6.---->级别2无待传数据--循环结束 \uD83D\uDD1A");
                } else if (level == 3) {
                    isLevel3Loading = false;
                    SPLog.d("TRACK", "6.---->级别3无待传数据--循环结束 \uD83D\uDD1A");
                } else if (level == 4) {
                    isLevel4Loading = false;
                    SPLog.d("TRACK", "6.---->级别4无待传数据--循环结束 \uD83D\uDD1A");
                }
            } else {
                // 5、依然有待上传数据，则开启间隔时间
                SPLog.i("TRACK", "6.---->启动--循环上传--table: " + level);
                // The same policy call with other arguments yields the delay in milliseconds
                // between rounds.
                long va = SPTrackConfigHelper.getConfigs(level, 0, 1);
                final Timer timer = new Timer();
                TimerTask interruptedTask = new TimerTask() {
                    @Override
                    public void run() {
                        SPLog.d("TRACK", "8.---->间隔时间--开始循环--" + level);
                        // Each round creates its own Timer, so cancelling it here ends that
                        // timer's thread before the next round runs on it.
                        timer.cancel();
                        sendData(level);
                    }
                };
                // 间隔时间后启动下一次循环
                timer.schedule(interruptedTask, va);
            }
        }
    }

    /**
     * Posts the JSON and returns the response's code field, or an empty string for a non-2xx
     * status, a missing or null code, unparsable JSON or any exception.
     */
    private String sendHttpRequest(String urlStr, String jsonData, int level) {
        SPLog.i("TRACK", "4.---->开始上传--table" + level);
        BufferedOutputStream out = null;
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream connOut = null;
        try {
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            if (conn != null) {
                // Custom trust is installed only for HTTPS connections when certificates are
                // configured; otherwise the platform default socket factory is used.
                if (conn instanceof HttpsURLConnection && SPTrackInfoManager.getInstance().getTrackOption().sslCerts != null
                        && SPTrackInfoManager.getInstance().getTrackOption().sslCerts.size() > 0) {
                    List<InputStream> inStreamList = new ArrayList<InputStream>();

                    List<String> certList = SPTrackInfoManager.getInstance().getTrackOption().sslCerts;
                    for (String cert : certList) {
                        if (!TextUtils.isEmpty(cert)) {
                            // Each non-empty certificate string is fed as its bytes in the default
                            // charset; empty entries are skipped.
                            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(cert.getBytes());
                            inStreamList.add(byteArrayInputStream);
                        }
                    }
                    // If every entry was empty the connection keeps the default socket factory.
                    if (inStreamList.size() > 0) {
                        // Loads the server's certificate as an X509TrustManager
                        X509TrustManager trustManager = SPSSLHelper.getX509TrustManager(inStreamList.toArray(new InputStream[0]));
                        // Feed TrustManager into SSLContext to generate the certificates use by httpsURLConnection
                        ((HttpsURLConnection) conn).setSSLSocketFactory(SPSSLHelper.getSSLSocketFactory(trustManager));
                    }

                    // To be safe, we'll close our input stream.
                    for (InputStream is : inStreamList) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Redirects are not followed, so a 3xx reply is treated as a failure below.
                conn.setInstanceFollowRedirects(false); // 准备Post 请求
                conn.setRequestProperty("Content-Type", "application/Json; charset=UTF-8");
                // Fixed-length mode streams the body without buffering it and must be set before
                // the output stream is opened.
                conn.setFixedLengthStreamingMode(jsonData.getBytes(CHARSET_UTF8).length);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                connOut = conn.getOutputStream();
                out = new BufferedOutputStream(connOut);
                out.write(jsonData.getBytes(CHARSET_UTF8)); // 写入请求的字符串
                out.flush();
                final int responseCode = conn.getResponseCode(); // 获取响应码
                // HttpURLConnection throws FileNotFoundException from getInputStream for error
                // statuses, so the body is read from the error stream instead, letting it be
                // logged.
                try {
                    in = conn.getInputStream();
                } catch (FileNotFoundException e) {
                    in = conn.getErrorStream();
                }

                final byte[] response = slurp(in);
                // Nulling after close keeps closeStream from closing it a second time.
                in.close();
                in = null;

                String responseBody;
                responseBody = new String(response, "UTF-8");
                String requestData = jsonData;
                String rawMessage = SPJsonUtil.formatJson(requestData);

                // Any status outside 200 to 299 is logged with the formatted request and counts as
                // a failed upload.
                if (responseCode < 200 || responseCode >= 300) {
                    SPLog.i("TRACK", "invalid message: \n" + rawMessage);
                    SPLog.i("TRACK", String.format(Locale.CHINA, "ret_code: %d", responseCode));
                    SPLog.i("TRACK", String.format(Locale.CHINA, "ret_content: %s", responseBody));
                    return "";
                }
                String resultCode = "";
                // A body that is not a JSON object throws here and ends in the catch, giving an
                // empty result.
                JSONObject resultJson = new JSONObject(responseBody);
                if (!resultJson.isNull("code")) {
                    resultCode = resultJson.optString("code");
                }
                return resultCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeStream(out, connOut, in, conn);
        }
        // Reached after an exception or if openConnection returned null.
        return "";
    }

    // Reads the whole stream into a byte array
    private byte[] slurp(final InputStream inputStream) throws IOException {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int nRead;
        // Reads in 8 KB chunks until end of stream, so bodies of any size are collected whole.
        byte[] data = new byte[8192];
        while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
            buffer.write(data, 0, nRead);
        }
        buffer.flush();
        return buffer.toByteArray();
    }

    /**
     * synchronized makes the check and set of a level's flag atomic, so two callers cannot both
     * start a loop; a level outside 1 to 4 has no flag and is queued every time.
     */
    private synchronized void startUpload(final int level) {
        if (level == 1 && isLevel1Loading) {
            SPLog.d("TRACK", "2.---->级别1正在上传--" + level);
            // 当前正在执行执行
            return;
        }
        if (level == 2 && isLevel2Loading) {
            SPLog.d("TRACK", "2.---->级别2正在上传--" + level);
            // 当前正在执行执行
            return;
        }
        if (level == 3 && isLevel3Loading) {
            SPLog.d("TRACK", "2.---->级别3正在上传--" + level);
            // 当前正在执行执行
            return;
        }
        if (level == 4 && isLevel4Loading) {
            SPLog.d("TRACK", "2.---->级别4正在上传--" + level);
            // 当前正在执行执行
            return;
        }
        // The flag is set before queueing so calls arriving while the task waits are also ignored.
        if (level == 1) {
            isLevel1Loading = true;
        } else if (level == 2) {
            isLevel2Loading = true;
        } else if (level == 3) {
            isLevel3Loading = true;
        } else if (level == 4) {
            isLevel4Loading = true;
        }
        // The first round runs on the task manager's thread; later rounds run on the Timer threads
        // that sendData creates.
        mTrackTaskManager.addTrackEventTask(new Runnable() {
            @Override
            public void run() {
                SPLog.d("TRACK", "=======启动线程==========" + "name:" + Thread.currentThread().getName() + "    id:" + Thread.currentThread().getId());
                SPLog.d("TRACK", "2.---->添加到线程队列，准备获取数据--" + level);
                sendData(level);
            }
        });
    }

    /**
     * Stores an encrypted copy of the message under eventMessage in the level's table, then tries
     * to start that level's upload loop.
     */
    public void enqueueEventMessage(int level, JSONObject message) {
        String msg = SPAESUtil.encrypt(message.toString(), SPTrackInfoManager.getInstance().getTrackOption().aesKey, "AES/ECB/PKCS5Padding");
        // If encryption yields an empty string the message is dropped without being stored or
        // triggering an upload.
        if (!TextUtils.isEmpty(msg)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("eventMessage", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // The count logged is read inside the same lock, so it includes the row just
                // added.
                synchronized (databaseHelper) {
                    databaseHelper.addJSON(level, jsonObject);
                    SPLog.d("TRACK", "1.---->添加数据 当前数据库条数 table" + level + ": " + databaseHelper.getCount(level) + "条" + "  线程 " + "name:" + Thread.currentThread().getName() + "    id:" + Thread.currentThread().getId());
                }
                // An exception from the insert skips this call, so a failed store does not start
                // an upload.
                startUpload(level);
            } catch (Exception e) {
                SPLog.e("TRACK", "enqueueEventMessage error:" + e);
            }
        }
    }

    /**
     * Starts the level's loop without storing anything, picking up rows left behind when an
     * earlier round stopped, for example for lack of a network.
     */
    public void enqueueEventMessage(int level) {
        SPLog.d("TRACK", "1.---->网络发生变化----" + level);
        startUpload(level);
    }

}
