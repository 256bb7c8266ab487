/*
 * Keeps one shared client link to a notification server. init stores the target and makes a fresh
 * receiver and sender. It then hands setup to a pooled task, which waits until the server address
 * is known and then starts reading, sending and a heartbeat thread. Outgoing Base64 strings wait
 * in mSendMsgList under lock; the send task takes one at a time and passes it to the sender, and
 * the heartbeat thread feeds that same queue. Incoming data returns through handleMessage, which
 * either restarts the heartbeat wait or forwards the message to the listener. uninit stops all of
 * this, shuts both pools and clears mInstance, so later use goes through a new instance from
 * getInstance.
 */
package com.media.nextrtcsdk.UdpService;

import com.media.nextrtcsdk.common.IPInfo;
import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.common.NetworkUtil;
import com.media.nextrtcsdk.common.ZMRtcSessionInfo;
import com.media.nextrtcsdk.common.serverinfo.CallNotifyServerInfo;
import com.media.nextrtcsdk.msgevent.OnNotifyEventListener;
import com.media.nextrtcsdk.roomchat.ZMRoomChatImp;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 管理UDP 通信 单例
 */
public class SocketConnectThread extends Thread {
    private static final String TAG = "SocketConnectThread";

    InetAddress mInetAddress;
    int mPort;
    private OnNotifyEventListener mNotifyEventListener;
    /**
     * Queue of outgoing Base64 strings, created lazily by addToMessageList and set back to null by
     * release, so the send task checks for null while holding lock.
     */
    private List<String> mSendMsgList = null;
    /**
     * Set by startReadThread and cleared by stopReadTread; while it is false the scheduled read
     * task skips its read.
     */
    private boolean mIsReadRunning = false;
    private boolean mIsSendRunning = false;
    /**
     * Keeps the heartbeat loop running; it is set inside the heartbeat thread itself and cleared
     * by stopKeepLiveThread to end the loop.
     */
    private boolean mIsKeepLiveRunning = false;
    private boolean isReconnect = true;
    private Thread mReadThread = null;
    private Thread mSendThread = null;
    private Runnable mSendRunnable = null;
    private Thread mStartThread = null;
    private Thread mStartKeepLiveThread = null;
    /**
     * Both the receiver and the sender are replaced with new objects on every init.
     */
    UdpServiceReceiver mUdpServiceReceiver = null;
    UdpServiceSender mUdpServiceSender = null;

    /**
     * Seconds between heartbeats, also passed inside each heartbeat packet; handleMessage changes
     * it to 6 after a parsed reply.
     */
    private int mHeartBeatInterval = 5;		// 心跳间隔
    /**
     * Set by handleMessage before it notifies mInstance, so the heartbeat wait loop waits again
     * instead of sending at once.
     */
    private boolean mbResetHeartBeatInterval = false; //是否重置心跳间隔
    /**
     * Number of upcoming heartbeat rounds that wait at most 10 s instead of mHeartBeatInterval;
     * init and setReconnect set it back to 3.
     */
    private int mResetCount = 3;

    /**
     * Besides being the singleton, this object is the monitor the heartbeat thread waits on and
     * that handleMessage and setReconnect notify.
     */
    public static SocketConnectThread mInstance = null;

    /**
     * Keeps init_async from submitting setup twice; init and uninit clear it.
     */
    private boolean mbInited = false;
    /**
     * Set by uninit; it ends the address polling loop and makes the send task cancel itself.
     */
    private boolean mbExit = false;

    /**
     * The ten-thread scheduler runs the repeating read and send tasks; the cached pool runs the
     * one-off setup task from init_async.
     */
    public SocketConnectThread() {
        scheduledExecutorService = Executors.newScheduledThreadPool(10);
        if (executorService == null){
            executorService = Executors.newCachedThreadPool();
        }
    }

    /**
     * Double-checked creation of the shared instance; once uninit nulls mInstance, the next call
     * builds a new object with new thread pools.
     */
    public static SocketConnectThread getInstance() {
        if (mInstance == null) {
            synchronized (SocketConnectThread.class) {
                if (mInstance == null) {
                    mInstance = new SocketConnectThread();
                }
            }
        }
        return mInstance;
    }

    /**
     * Holds the server address taken from CallNotifyServerInfo; whenever
     * DetectServerAvailable.getInstance() is non-null the getters return the loopback address and
     * port 0 instead of the stored values.
     */
    public static class ServiceIPManager {
        private static int SERVICE_PORT = 0;
        private static String SERVICE_IP = "";

        public static String getServiceIP(){
            if (DetectServerAvailable.getInstance() != null){
                return "127.0.0.1";
            }else {
                return SERVICE_IP;
            }
        }

        public static int getServicePort(){
            if (DetectServerAvailable.getInstance() != null){
                return 0;
            }else {
                return SERVICE_PORT;
            }
        }

        public static boolean isServiceExists() {
            return true;
        }

        /**
         * Returns false until CallNotifyServerInfo has an IPInfo, which keeps the polling loop in
         * init_async going; on success it stores and logs the address.
         */
        private static boolean fetchServiceIP() {
            // check params
            IPInfo ipInfo = CallNotifyServerInfo.getInstance().getIpInfo();
            if (ipInfo != null) {
                setServiceIPandPort(ipInfo.getIp(), ipInfo.getPort());
                return true;
            }

            return false;
        }

        private static void setServiceIPandPort(String ip, int port) {
            SERVICE_IP = ip;
            SERVICE_PORT = port;
            udp_log.i(TAG,"Set call notify server to " + ip + ":" + port);
        }
    }

    private void init_async() {
        // 检测信令服务是否存在
        if (!ServiceIPManager.isServiceExists()) {
            udp_log.i(TAG,"the callnotify service doesn't exist");
            return;
        }
        // Setup runs at most once per init, because this flag stays set until init or uninit
        // clears it.
        if(mbInited) {
            return;
        }
        mbExit = false;
        mbInited = true;
        // The setup runs on the cached pool, so init returns without waiting for the server
        // address.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks this pool thread and checks every 500 ms until the address is stored
                    // or mbExit is set.
                    while (!mbExit && !ServiceIPManager.fetchServiceIP()) {
                        Thread.sleep(500);
                    }
                    createConnection(mInetAddress, mPort);
                    // Starts read, then send, then heartbeat, in that order; startReadThread
                    // sleeps one second first, which delays the other two by the same amount.
                    startReadThread();
                    startSendThread();
                    startKeepLiveThread();
                } catch (Exception e) {
                }
            }
        });
    }

    private synchronized void reConnectSocket() {
        if (isReconnect) {
            init_async();
        }
    }

    /**
     * Hands one read attempt to the receiver, which passes any data it gets to handleMessage on
     * the shared instance.
     */
    private void readMessageFromSocket() {
        try {
            mUdpServiceReceiver.read();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void release() {
        // Wakes a send task that is waiting on lock before its future is cancelled.
        synchronized (lock) {
            lock.notify();
        }
        stopKeepLiveThread();
        stopSendThread();
        stopReadTread();
        closeConnection();
        synchronized (lock) {
            // Cleared under lock because addToMessageList and the send task only touch the list
            // while holding it; a later addToMessageList creates a new list.
            if (mSendMsgList != null) {
                mSendMsgList.clear();
                mSendMsgList = null;
            }
        }
        // Both pools are shut down and set to null here, so this object cannot schedule tasks
        // again; uninit therefore also clears mInstance.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
        scheduledExecutorService = null;
        if (executorService != null) {
            executorService.shutdownNow();
        }
        executorService = null;
    }

    ScheduledExecutorService scheduledExecutorService = null;
    /**
     * Handles to the repeating read and send tasks, kept so that the tasks can be cancelled or
     * replaced.
     */
    Future<?> readFuture = null;
    Future<?> sendFuture = null;
    ExecutorService executorService = null;
    /**
     * Guards mSendMsgList and is the monitor the send task waits on and addToMessageList notifies.
     */
    private Object lock = new Object();

    /**
     * Replaces any earlier send task with one that runs again 100 ms after each run ends. Each run
     * sends at most one queued message, or waits up to 10 s on lock when the queue is empty.
     */
    private void startSendThread() {
        //开启客户端发送线程
        if (sendFuture != null) {
            sendFuture.cancel(true);
        }
        sendFuture = scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (mbExit) {
                    // The task cancels its own future once uninit has set mbExit.
                    sendFuture.cancel(true);
                } else {
                    try {
                        String msg = null;
                        synchronized (lock) {
                            if (mSendMsgList != null && mSendMsgList.size() > 0) {
                                msg = mSendMsgList.remove(0);
                            } else {
                                // After a wait, msg stays null, so this run sends nothing. For
                                // example, a message added during the wait wakes it, and the next
                                // run, about 100 ms later, takes and sends it.
                                lock.wait(10000);
                            }
                        }
                        // Called outside lock, so a slow send does not block addToMessageList.
                        writeMessageToSocket(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 100, 100, TimeUnit.MILLISECONDS);

    }

    private void startSendThread1() {
        //开启客户端发送线程
        if (mIsSendRunning) {
            return;
        }

        mSendRunnable = new Runnable() {
            @Override
            public void run() {
                mIsSendRunning = true;
                while (mIsSendRunning) {
                    if (mSendMsgList != null && mSendMsgList.size() > 0) {
                        writeMessageToSocket(mSendMsgList.get(0));
                        mSendMsgList.remove(0);
                    } else {
                        synchronized (this) {
                            try {
                                wait(10000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                mUdpServiceSender.stop();
            }
        };
        mSendThread = new Thread(mSendRunnable, "SendRunnable");
        mSendThread.start();
    }

    private void stopSendThread() {
        if (sendFuture != null){
            sendFuture.cancel(true);
        }
        sendFuture = null;
    }

    private void stopSendThread1() {
        mIsSendRunning = false;
        if (mSendThread != null) {
            try {
                mSendThread.interrupt();
                mSendThread.join();
                mSendThread = null;
                mSendRunnable = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startReadThread() {
        //开启读线程
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
        }
        // Blocks a second read schedule until stopReadTread clears the flag.
        if (mIsReadRunning) {
            return;
        }

        if (readFuture != null){
            readFuture.cancel(true);
        }

        mIsReadRunning = true;
        // Fixed delay counts from the end of each run, so a read that blocks holds back the next
        // one rather than piling up runs.
        readFuture = scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if(mIsReadRunning) {
                    try {
                        readMessageFromSocket();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 500,  500, TimeUnit.MILLISECONDS);
    }

    private void stopReadTread() {
        mIsReadRunning = false;
        if (readFuture != null) {
            readFuture.cancel(true);
        }
        readFuture = null;

    }


    private void createConnection(InetAddress inetAddress, int port) {
    }

    /**
     * Stopping the sender also disconnects the socket through its disconnect method; stopping the
     * receiver only sets its flag.
     */
    private void closeConnection() {
        try {
            if (mUdpServiceSender != null) {
                mUdpServiceSender.stop();
            }
            if (mUdpServiceReceiver != null) {
                mUdpServiceReceiver.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addToMessageList1(String msg) {
        if (mSendMsgList == null) {
            mSendMsgList = new ArrayList<String>();
        }

        mSendMsgList.add(msg);
        if (mSendRunnable != null) {
            try {
                synchronized (mSendRunnable) {
                    mSendRunnable.notify();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 向补发列表插入消息
     *
     * @param msg
     */
    public void addToMessageList(String msg) {
        try {
            // Creates the queue on first use, including after release set it to null, and notifies
            // lock so a send task waiting on an empty queue wakes. A null msg is queued as is.
            synchronized (lock) {
                if (mSendMsgList == null) {
                    mSendMsgList = new ArrayList<String>();
                }

                mSendMsgList.add(msg);
                lock.notify();
            }
        } catch (Exception e) {
        }
    }

    private void writeMessageToSocket(String msg) {
        // Skips null, which covers both an empty wait in the send task and a heartbeat packet that
        // failed to build.
        if (msg != null && mUdpServiceSender != null) {
            try {
                mUdpServiceSender.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startKeepLiveThread() {
        //开启心跳线程
        if (mIsKeepLiveRunning) {
            return;
        }

        // Each round builds one heartbeat packet, queues it for the send task, then waits on
        // mInstance before the next round. It runs on its own thread rather than the scheduler.
        final Runnable keepLiveRun = new Runnable() {
            @Override
            public void run() {
                mIsKeepLiveRunning = true;
                while (mIsKeepLiveRunning) {
                    // 发送心跳包
                    // 构建心跳包
                    String ip_port = null;
                    try {
                        // 构建extInfo
                        JSONObject extinfoObject = new JSONObject();
                        // extInfo holds isp, network level, area and tags as a JSON string;
                        // getNotifyMsg receives it along with the appid, the userid and the
                        // current interval.
                        extinfoObject.put("isp", CallNotifyInfo.convertIspToNativeCode(NRS_RTCParameters.getAppContext()));
                        extinfoObject.put("net", CallNotifyInfo.convertNetworkTypeToNativeCode(NetworkUtil.getNetworkTypeLevel()));
                        extinfoObject.put("area", NRS_RTCParameters.getNetarea());
                        extinfoObject.put("tags", NRS_RTCParameters.gSupportTags);

                        // 构建心跳包
                        ip_port = ZMRoomChatImp.getZMRoomChatImp().getNotifyMsg
                                (NRS_RTCParameters.getAppid(),
                                        NRS_RTCParameters.getUserid(),
                                        mHeartBeatInterval,
                                        extinfoObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If building threw, ip_port is still null; it is queued anyway and then
                    // dropped by writeMessageToSocket, so that round sends no heartbeat.
                    SocketConnectThread.mInstance.addToMessageList(ip_port);
                    try {
                        udp_log.i(TAG,"Sent heart beat to call notify server");
                        synchronized (mInstance) {
                            do {
                                // reset the status of resetting
                                mbResetHeartBeatInterval = false;
                                // Example after init, with mResetCount at 3: each of the next
                                // three rounds waits at most 10 s and then breaks out whatever the
                                // reset flag says. Later rounds wait mHeartBeatInterval seconds,
                                // which is 5, or 6 once a reply has been parsed.
                                if (mResetCount > 0) {
                                    /**
                                     * 初始化后，30秒内重复心跳，减少用户等待时间*/
                                    mInstance.wait(10 * 1000);
                                    mResetCount--;
                                    break;
                                }
                                // A notify from handleMessage comes with mbResetHeartBeatInterval
                                // set, so the do-while waits a full interval again. A notify from
                                // setReconnect leaves the flag false, so the loop ends and the
                                // next heartbeat goes out at once.
                                mInstance.wait(mHeartBeatInterval * 1000);

                            } while (mbResetHeartBeatInterval);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        mStartKeepLiveThread = new Thread(keepLiveRun, TAG);
        mStartKeepLiveThread.start();
    }

    /**
     * The interrupt ends the wait on mInstance and the cleared flag ends the loop; join blocks the
     * caller until the thread has exited.
     */
    private void stopKeepLiveThread() {
        mIsKeepLiveRunning = false;
        if (mStartKeepLiveThread != null) {
            try {
                mStartKeepLiveThread.interrupt();
                mStartKeepLiveThread.join();
                mStartKeepLiveThread = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Call this on the object returned by getInstance, because UdpServiceReceiver sends incoming
     * data to getInstance().handleMessage. Clearing mbInited here lets init_async submit setup
     * again, and the new receiver and sender are in place before that setup starts.
     */
    public void init(InetAddress inetAddress, int port, OnNotifyEventListener listener) {

        udp_log.i(TAG,"socket init");
        mNotifyEventListener = listener;
        mbInited = false;
        mbExit = false;
        mResetCount = 3;
        readFuture = null;
        sendFuture = null;
        mUdpServiceReceiver = UdpServiceReceiver.createInstance();
        mUdpServiceSender = UdpServiceSender.createInstance();

        mInetAddress = inetAddress;
        mPort = port;

        init_async();

        if (DetectServerAvailable.getInstance() != null){
            DetectServerAvailable.getInstance().detectStart();
        }
    }

    /**
     * Restores three short heartbeat waits and wakes the heartbeat thread, so a heartbeat is
     * queued right away.
     */
    public void setReconnect() {
        try {
            synchronized (mInstance) {
                mResetCount = 3;
                mInstance.notify();
                DetectServerAvailable.getInstance().reDetecting();
            }
        } catch (Exception e) {
        }
    }

    public void uninit() {
        // Set before release so that the polling loop and the send task see it while they are
        // being shut down.
        mbExit = true;
        release();
        try {
            if (mStartThread != null) {
                mStartThread.interrupt();
                mStartThread.join();
                mStartThread = null;
            }

            if (DetectServerAvailable.getInstance() != null){
                DetectServerAvailable.getInstance().detectStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mbInited = false;
        mInstance = null;
        udp_log.i(TAG,"SocketConnect uninit");
    }

    public void handleMessage(int resultType, String serverMsg) {
        // A null message is ignored.
        if (serverMsg == null) {
            return;
        }
        try {
            ZMRtcSessionInfo zmRtcInfo = new ZMRtcSessionInfo();
            // When parseNotifyMsg returns 0, the code only changes the interval to 6 s and
            // restarts the heartbeat wait; any other result goes to the listener with resultType
            // and the Base64 text.
            if (ZMRoomChatImp.getZMRoomChatImp().parseNotifyMsg(serverMsg, zmRtcInfo) == 0) {
                mHeartBeatInterval = 6;
                mbResetHeartBeatInterval = true;
                synchronized (mInstance) {
                    mInstance.notify();
                }
            } else {
                if (null != mNotifyEventListener) {
                    mNotifyEventListener.onEventNotify(20180617, resultType, 0, serverMsg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
