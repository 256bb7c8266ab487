package com.media.nextrtcsdk.UdpService;

import com.media.nextrtcsdk.common.serverinfo.CallNotifyServerInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The UDP socket of the call-notify channel and the server it talks to. detectStart opens the
 * socket and takes the server list (CallNotifyServerInfo); the first address is used until
 * reDetecting moves on to the next one (after a reconnect), wrapping round. With no server list
 * there is no target and nothing is sent.
 */
public class DetectServerAvailable {
    private static final String TAG = "DetectServerAvailable";
    private static final int RECEIVE_TIMEOUT_MS = 200;
    private static final int MAX_DATAGRAM = 64 * 1024;

    private static volatile DetectServerAvailable instance;

    private DatagramSocket socket;
    private final List<InetSocketAddress> candidates = new ArrayList<>();
    private int activeIndex = 0;

    public static DetectServerAvailable getInstance() {
        if (instance == null) {
            synchronized (DetectServerAvailable.class) {
                if (instance == null) {
                    instance = new DetectServerAvailable();
                }
            }
        }
        return instance;
    }

    public synchronized void detectStart() {
        loadCandidates();
        activeIndex = 0;
        ensureSocket();
        udp_log.i(TAG, "detect start, servers " + candidates.size());
    }

    public synchronized void reDetecting() {
        if (candidates.isEmpty()) {
            loadCandidates();
        } else {
            activeIndex = (activeIndex + 1) % candidates.size();
        }
        udp_log.i(TAG, "redetect, active " + getActiveAddress());
    }

    public synchronized void detectStop() {
        disConnectSocket();
        candidates.clear();
        activeIndex = 0;
    }

    public synchronized void disConnectSocket() {
        if (socket != null) {
            if (!socket.isClosed()) {
                socket.close();
            }
            socket = null;
        }
    }

    public synchronized DatagramSocket getActiveSocket() {
        return socket;
    }

    /**
     * Sends one datagram to the server in use; throws when there is no server or the send fails,
     * so the caller drops the socket.
     */
    public void normalSend(byte[] data) throws Exception {
        DatagramSocket s;
        InetSocketAddress target;
        synchronized (this) {
            s = ensureSocket();
            target = getActiveAddress();
        }
        if (target == null) {
            throw new IllegalStateException("no call notify server");
        }
        s.send(new DatagramPacket(data, data.length, target));
    }

    /**
     * One datagram from the socket, or null when nothing arrives within a short wait.
     */
    public byte[] recvSocket() throws Exception {
        DatagramSocket s;
        synchronized (this) {
            s = socket;
        }
        if (s == null || s.isClosed()) {
            return null;
        }
        byte[] buf = new byte[MAX_DATAGRAM];
        DatagramPacket packet = new DatagramPacket(buf, buf.length);
        try {
            s.receive(packet);
        } catch (SocketTimeoutException e) {
            return null;
        }
        byte[] data = new byte[packet.getLength()];
        System.arraycopy(packet.getData(), packet.getOffset(), data, 0, packet.getLength());
        return data;
    }

    private DatagramSocket ensureSocket() {
        if (socket == null || socket.isClosed()) {
            try {
                socket = new DatagramSocket();
                socket.setSoTimeout(RECEIVE_TIMEOUT_MS);
            } catch (Exception e) {
                udp_log.i(TAG, "socket open failed " + e);
                socket = null;
            }
        }
        return socket;
    }

    private InetSocketAddress getActiveAddress() {
        if (candidates.isEmpty()) {
            return null;
        }
        return candidates.get(activeIndex % candidates.size());
    }

    private void loadCandidates() {
        candidates.clear();
        Map<String, List<Integer>> list;
        try {
            list = CallNotifyServerInfo.getInstance().getInfoList();
        } catch (Exception e) {
            // an entry that is not host:port
            udp_log.i(TAG, "bad server list " + e);
            return;
        }
        if (list == null) {
            return;
        }
        for (Map.Entry<String, List<Integer>> entry : list.entrySet()) {
            for (Integer port : entry.getValue()) {
                try {
                    candidates.add(new InetSocketAddress(InetAddress.getByName(entry.getKey()), port));
                } catch (Exception e) {
                    udp_log.i(TAG, "bad server " + entry.getKey() + ":" + port);
                }
            }
        }
    }
}
