// Stands in for the app's backend: its gateway answers plain HTTP and HTTPS at one address, and the
// app calls one endpoint (the access-key exchange) with https forced onto the address it was given.
// This front takes both on one port of this machine's loopback address and hands them, TLS taken
// off, to the plain HTTP server. Its certificate is a throwaway self-signed one that the JDK's
// keytool makes on the first TLS connection.
package com.jaltabex.backend;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

final class SharedPort {
    private static final int TLS_HANDSHAKE = 0x16;

    private final ServerSocket front;
    private final InetSocketAddress plain;
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "local-backend-port");
        thread.setDaemon(true);
        return thread;
    });
    private SSLContext tls;

    SharedPort(InetSocketAddress plain) throws IOException {
        this.plain = plain;
        front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        threads.execute(this::accept);
    }

    InetSocketAddress address() {
        return new InetSocketAddress(front.getInetAddress(), front.getLocalPort());
    }

    void close() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        threads.shutdownNow();
    }

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                threads.execute(() -> serve(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            int first = in.read();
            if (first < 0) {
                client.close();
                return;
            }
            Socket inner = new Socket(plain.getAddress(), plain.getPort());
            if (first == TLS_HANDSHAKE) {
                SSLSocket secure = (SSLSocket) context().getSocketFactory()
                        .createSocket(client, new ByteArrayInputStream(new byte[] {(byte) first}), true);
                secure.setUseClientMode(false);
                pipe(secure, inner, null);
            } else {
                pipe(client, inner, new byte[] {(byte) first});
            }
        } catch (Exception e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Copies both ways until either side ends; head goes first from the client. */
    private void pipe(Socket client, Socket inner, byte[] head) throws IOException {
        OutputStream toInner = inner.getOutputStream();
        if (head != null) {
            toInner.write(head);
        }
        threads.execute(() -> copy(inner, client));
        copy(client, inner);
    }

    private static void copy(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try (InputStream in = from.getInputStream()) {
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            try {
                from.close();
            } catch (IOException ignored) {
            }
            try {
                to.close();
            } catch (IOException ignored) {
            }
        }
    }

    private synchronized SSLContext context() throws Exception {
        if (tls == null) {
            File store = new File(System.getProperty("java.io.tmpdir"), "local-backend-" + UUID.randomUUID() + ".p12");
            char[] secret = Long.toHexString(new SecureRandom().nextLong()).toCharArray();
            String keytool = new File(new File(System.getProperty("java.home"), "bin"), "keytool").getPath();
            Process make = new ProcessBuilder(keytool, "-genkeypair", "-alias", "local", "-keyalg", "EC",
                    "-groupname", "secp256r1", "-dname", "CN=localhost", "-validity", "2",
                    "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", new String(secret), "-keypass", new String(secret))
                    .redirectErrorStream(true).start();
            make.getInputStream().readAllBytes();
            if (make.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, secret);
            } finally {
                store.delete();
            }
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, secret);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            tls = context;
        }
        return tls;
    }
}
