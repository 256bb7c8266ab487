// Stands in for the app's backend: its gateway answers plain HTTP and HTTPS at one address, and the
// app calls one endpoint (the access-key exchange) with https forced onto the address it was given.
// This front takes both on one port of this machine's loopback address and passes each connection
// on to the plain HTTP server or to an HTTPS server with the same handler (a TLS connection starts
// with a handshake record). The HTTPS server's certificate is a throwaway self-signed one that the
// JDK's keytool makes as the server starts.
package com.jaltabex.backend;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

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
import java.util.concurrent.Future;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class SharedPort {
    private static final int TLS_HANDSHAKE = 0x16;

    private final ServerSocket front;
    private final InetSocketAddress plain;
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "local-backend-port");
        thread.setDaemon(true);
        return thread;
    });
    private final Future<HttpsServer> secure;

    SharedPort(InetSocketAddress plain, HttpHandler handler) throws IOException {
        this.plain = plain;
        front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Made ahead, as keytool takes a few seconds, longer than the app waits for an answer.
        secure = threads.submit(() -> {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(makeContext()));
            https.setExecutor(threads);
            https.createContext("/", handler);
            https.start();
            return https;
        });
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
        if (secure.isDone()) {
            try {
                secure.get().stop(0);
            } catch (Exception ignored) {
            }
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
            InetSocketAddress to = first == TLS_HANDSHAKE ? secure.get().getAddress() : plain;
            pipe(client, new Socket(to.getAddress(), to.getPort()), new byte[] {(byte) first});
        } catch (Exception e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Copies both ways until either side ends; head (read already) goes first from the client. */
    private void pipe(Socket client, Socket inner, byte[] head) throws IOException {
        OutputStream toInner = inner.getOutputStream();
        toInner.write(head);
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

    private static SSLContext makeContext() throws Exception {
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
        // The JDK's own TLS (Robolectric puts Conscrypt first).
        KeyManagerFactory managers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        managers.init(keys, secret);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(managers.getKeyManagers(), null, null);
        return context;
    }
}
