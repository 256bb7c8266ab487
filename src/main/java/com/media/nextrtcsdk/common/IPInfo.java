package com.media.nextrtcsdk.common;

/**
 * One server address picked from a server list: what it serves (call notify or command gateway),
 * the host (or scheme://host/path for websocket addresses) and the port.
 */
public class IPInfo {

    public enum IP_Type {
        Notify,
        Cmd
    }

    private final IP_Type type;
    private final String ip;
    private final int port;

    public IPInfo(IP_Type type, String ip, int port) {
        this.type = type;
        this.ip = ip;
        this.port = port;
    }

    public IP_Type getType() {
        return type;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return type + " " + ip + ":" + port;
    }
}
