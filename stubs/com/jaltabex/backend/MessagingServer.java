// Stands in for the app's messaging server, which can't be had: a TCP server on this machine that
// takes the packets a client sends (length-delimited MessageProto.Message, the wire form of
// src/main/proto/MessageProto.proto) and delivers each to its receiver's connection. The app
// reaches it when the system property messaging.address names it (MessagingService, through
// im.youni.iccs.client.PacketConnection); start() sets that property.
package com.jaltabex.backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import im.youni.iccs.client.PacketConnection;
import im.youni.iccs.iprotobuf.domain.MessageProto;

/**
 * Rules:
 * - a connection's first packet binds it to a user: a packet whose from names the user's address,
 *   with no mid and no receiver; anything else first closes the connection. A new binding of the
 *   same user replaces (closes) the older connection. On binding, the packets held for the user
 *   are delivered in the order they came;
 * - every later packet needs a mid and a receiver (to), and its from must be the bound user's
 *   address; else it is dropped (kept in {@link #dropped}), the connection stays;
 * - users are addressed by their id, whatever domain or resource the address carries
 *   ("123@youni", "123@tinder.youni/x"). A packet for a user who is not connected is held until
 *   that user binds; a group address ("@muc." domain) names no user here (this server holds no
 *   group memberships), so its packets stay held under that address;
 * - bytes that are no delimited packet close the connection; the server goes on.
 */
public final class MessagingServer {
    private static MessagingServer running;

    private final ServerSocket server;
    private final Map<String, Socket> online = new ConcurrentHashMap<>();
    private final Map<String, List<MessageProto.Message>> held = new ConcurrentHashMap<>();
    /** Packets dropped: no mid, no receiver, or a from that is not the connection's user. */
    public final List<MessageProto.Message> dropped = new java.util.concurrent.CopyOnWriteArrayList<>();

    private MessagingServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
        Thread accept = new Thread(this::accept, "messaging-server");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the server (once per process) and points the app at it. */
    public static synchronized MessagingServer start() throws IOException {
        if (running == null) {
            running = new MessagingServer();
        }
        System.setProperty(PacketConnection.PROPERTY, running.address());
        return running;
    }

    /** Stops the server, ends its connections and clears the property. */
    public static synchronized void stop() {
        if (running != null) {
            try {
                running.server.close();
                for (Socket socket : running.online.values()) {
                    socket.close();
                }
            } catch (IOException ignored) {
                // closed already
            }
            running = null;
        }
        System.clearProperty(PacketConnection.PROPERTY);
    }

    /**
     * Delivers a packet that the backend pushes to a user (the call signalling), as a connection's
     * packet is delivered; false when no server runs.
     */
    public static synchronized boolean push(MessageProto.Message packet) {
        if (running == null) {
            return false;
        }
        running.deliver(packet);
        return true;
    }

    public String address() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    /** The packets held for this user id (or group address) until it connects, oldest first. */
    public List<MessageProto.Message> held(String receiver) {
        synchronized (held) {
            return new ArrayList<>(held.getOrDefault(receiver, new ArrayList<>()));
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "messaging-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The key a user is held and bound under: the id of a user's address, a group's bare address. */
    static String receiverOf(String address) {
        int slash = address.indexOf('/');
        String bare = slash >= 0 ? address.substring(0, slash) : address;
        int at = bare.indexOf('@');
        if (at < 0 || bare.startsWith("@muc.", at)) {
            return bare;
        }
        return bare.substring(0, at);
    }

    private void serve(Socket socket) {
        String user = null;
        try (InputStream in = socket.getInputStream()) {
            MessageProto.Message bind = MessageProto.Message.parseDelimitedFrom(in);
            if (bind == null || bind.getFrom().isEmpty() || !bind.getMid().isEmpty() || !bind.getTo().isEmpty()) {
                return;
            }
            user = receiverOf(bind.getFrom());
            synchronized (held) {
                Socket older = online.put(user, socket);
                if (older != null) {
                    older.close();
                }
                List<MessageProto.Message> waiting = held.remove(user);
                for (int i = 0; waiting != null && i < waiting.size(); i++) {
                    if (!write(socket, waiting.get(i))) {
                        held.put(user, new ArrayList<>(waiting.subList(i, waiting.size())));
                        break;
                    }
                }
            }
            MessageProto.Message packet;
            while ((packet = MessageProto.Message.parseDelimitedFrom(in)) != null) {
                if (packet.getMid().isEmpty() || packet.getTo().isEmpty() || !user.equals(receiverOf(packet.getFrom()))) {
                    dropped.add(packet);
                } else {
                    deliver(packet);
                }
            }
        } catch (IOException e) {
            // malformed bytes or a closed socket: the connection ends
        } finally {
            if (user != null) {
                online.remove(user, socket);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private void deliver(MessageProto.Message packet) {
        String receiver = receiverOf(packet.getTo());
        synchronized (held) {
            Socket socket = online.get(receiver);
            if (socket == null || !write(socket, packet)) {
                held.computeIfAbsent(receiver, k -> new ArrayList<>()).add(packet);
            }
        }
    }

    private static boolean write(Socket socket, MessageProto.Message packet) {
        try {
            OutputStream out = socket.getOutputStream();
            packet.writeDelimitedTo(out);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
