/*
 * Stand-in for the connection part of the app's private IM client library (which can't be had):
 * a TCP socket to the messaging server named by the system property messaging.address
 * ("host:port"; on this machine the stand-in server stubs/com/jaltabex/backend/MessagingServer
 * sets it). Packets travel both ways as length-delimited MessageProto.Message (writeDelimitedTo /
 * parseDelimitedFrom). The first packet binds the connection to its user: a packet from the
 * user's address with no mid and no receiver. Every packet the server delivers goes to the
 * listener, on the connection's reader thread.
 */
package im.youni.iccs.client;

import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import im.youni.iccs.iprotobuf.domain.MessageProto;
import unnamed.MessageCallback;

public final class PacketConnection {
    /** The system property that names the messaging server ("host:port"). */
    public static final String PROPERTY = "messaging.address";

    private final Socket socket;
    private final OutputStream out;

    private PacketConnection(Socket socket) throws IOException {
        this.socket = socket;
        this.out = socket.getOutputStream();
    }

    /** Connects to the server at "host:port" as the user of this address and starts reading. */
    public static PacketConnection open(String address, String self, MessageCallback listener) throws IOException {
        int colon = address.lastIndexOf(':');
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))), 5000);
        PacketConnection connection = new PacketConnection(socket);
        if (!connection.send(MessageProto.Message.newBuilder().setFrom(self).build())) {
            throw new IOException("the server refused the connection");
        }
        Thread reader = new Thread(() -> connection.read(listener), "im-reader " + self);
        reader.setDaemon(true);
        reader.start();
        return connection;
    }

    private void read(MessageCallback listener) {
        try (InputStream in = socket.getInputStream()) {
            MessageProto.Message packet;
            while ((packet = MessageProto.Message.parseDelimitedFrom(in)) != null) {
                listener.onMessage((GeneratedMessageLite) packet);
            }
        } catch (IOException e) {
            // the server closed the connection, or close() did
        } finally {
            close();
        }
    }

    /** Writes the packet; false when the connection is closed or the write fails. */
    public synchronized boolean send(MessageProto.Message packet) {
        try {
            packet.writeDelimitedTo(out);
            out.flush();
            return true;
        } catch (IOException e) {
            close();
            return false;
        }
    }

    public boolean isOpen() {
        return !socket.isClosed();
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
