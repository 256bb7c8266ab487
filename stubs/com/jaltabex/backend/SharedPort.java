// Stands in for the app's backend: its gateway answers plain HTTP and HTTPS at one address, and the
// app calls one endpoint (the access-key exchange) with https forced onto the address it was given.
// This front takes both on one port of this machine's loopback address: it passes a plain
// connection on to the plain HTTP server, and a TLS one (which starts with a handshake record) to a
// TLS server socket whose decrypted stream goes on to the same HTTP server. Its certificate is a
// throwaway self-signed one that the JDK's keytool makes as the server starts.
package com.jaltabex.backend;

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
    private final Future<ServerSocket> secure;

    SharedPort(InetSocketAddress plain) throws IOException {
        this.plain = plain;
        front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Made ahead, as keytool takes a few seconds, longer than the app waits for an answer.
        secure = threads.submit(() -> {
            ServerSocket tls = makeContext().getServerSocketFactory()
                    .createServerSocket(0, 50, InetAddress.getLoopbackAddress());
            threads.execute(() -> accept(tls, this::unwrap));
            return tls;
        });
        threads.execute(() -> accept(front, this::serve));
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
                secure.get().close();
            } catch (Exception ignored) {
            }
        }
        threads.shutdownNow();
    }

    private void accept(ServerSocket from, java.util.function.Consumer<Socket> serve) {
        while (!from.isClosed()) {
            try {
                Socket client = from.accept();
                threads.execute(() -> serve.accept(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** A connection of the TLS server socket: its plain text goes to the plain HTTP server. */
    private void unwrap(Socket client) {
        try {
            pipe(client, new Socket(plain.getAddress(), plain.getPort()), new byte[0]);
        } catch (Exception e) {
            try {
                client.close();
            } catch (IOException ignored) {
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
            InetSocketAddress to = first == TLS_HANDSHAKE
                    ? (InetSocketAddress) secure.get().getLocalSocketAddress() : plain;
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
        Process make = new ProcessBuilder(keytool, "-genkeypair", "-alias", "local", "-keyalg", "RSA",
                "-keysize", "2048", "-dname", "CN=localhost", "-validity", "2",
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
        // The first TLS provider: under Robolectric that is Conscrypt, whose parameters the JDK's
        // own TLS can't start with.
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, secret);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(managers.getKeyManagers(), null, null);
        return context;
    }
}
