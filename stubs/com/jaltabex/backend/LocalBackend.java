// Stands in for the app's backend (the API gateway and its services), which can't be had: a small
// HTTP server on this machine (the JDK's com.sun.net.httpserver). It keeps every request it gets
// and answers from what it keeps. The app reaches it when the system property backend.address
// names it (NETWORK_CONFIG); start() sets that property.
package com.jaltabex.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Envelope of every answer: {"resultCode": 0 for success, "errorMsg": ..., "data": ...}, the form
 * that the app's gateway client (AsClient, AsGateway.BriefResponse) and its legacy requests
 * (JsonErrorParser) read. Bodies the app encrypts are read back with the app's own schemes:
 * header Content-Encrypted-ZX "2" is the client key (AES/ECB, padded with the pad count; the key
 * comes hex-coded in Content-CKey); "1" is the server key of a session, and as this server opens
 * no session, such a body can't be read and is answered 401 (the app's "token expired"). Answers
 * go back unencrypted (no Content-Encrypted-ZX header), which the app accepts.
 *
 * Endpoints served (the rest are kept and answered 404):
 * - GET /dns/select: the HTTP-DNS table (domain to address), which holds this server's own host;
 * - GET /appcfg/getDHIDConfig, /appcfg/getScreenConfig, /appcfg/getOaidCertificate: the config
 *   that was published for that path ({@link #publish}; an empty one while none was);
 *   getDHIDConfig and getScreenConfig answer the config with its currentVersion only when the
 *   app's version parameter is older, else just currentVersion 0 (nothing newer);
 * - POST /kxsso/login/sms/send: keeps the number; a second send to the same number within 60
 *   seconds is refused (resultCode 1003, chosen here);
 * - POST /kxsso/login/sms/verify: this server delivers no SMS, so no code it could check ever
 *   reached the user: the sign-in is refused (1002, which the app reads as a wrong code; "no code
 *   was sent" when the number had no send) and no session is ever opened.
 */
public final class LocalBackend {

    /** The system property that points the app at a server on this machine. */
    public static final String PROPERTY = "backend.address";

    /** One request as it arrived, its body decrypted. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        /** The JSON body (decrypted), or null for a GET or a body that is not JSON. */
        public final JSONObject body;
        public final long time;

        Call(String method, String path, Map<String, String> query, Map<String, String> headers,
                JSONObject body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.time = System.currentTimeMillis();
        }

        /** A parameter from the body, else from the query string. */
        public String param(String name) {
            if (body != null && body.has(name)) {
                return body.optString(name);
            }
            return query.get(name);
        }
    }

    /** An answer: HTTP status and the envelope. */
    private static final class Reply {
        final int status;
        final int resultCode;
        final String errorMsg;
        final Object data;

        Reply(int status, int resultCode, String errorMsg, Object data) {
            this.status = status;
            this.resultCode = resultCode;
            this.errorMsg = errorMsg;
            this.data = data;
        }

        static Reply ok(Object data) {
            return new Reply(200, 0, null, data);
        }

        static Reply fail(int resultCode, String errorMsg) {
            return new Reply(200, resultCode, errorMsg, null);
        }
    }

    private interface Route {
        Reply answer(Call call) throws JSONException;
    }

    /** A published config and its version (1 for the first publish of a path). */
    private static final class Document {
        final JSONObject data;
        final long version;

        Document(JSONObject data, long version) {
            this.data = data;
            this.version = version;
        }
    }

    static final long SMS_INTERVAL_MILLIS = 60_000L;

    private final HttpServer server;
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    private final Map<String, Document> documents = new ConcurrentHashMap<>();
    private final Map<String, Long> smsSent = new ConcurrentHashMap<>();
    private final Map<String, String> dns = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new LinkedHashMap<>();

    private LocalBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "local-backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        dns.put(InetAddress.getLoopbackAddress().getHostAddress(),
                InetAddress.getLoopbackAddress().getHostAddress());

        routes.put("/dns/select", this::dnsSelect);
        routes.put("/appcfg/getDHIDConfig", this::versioned);
        routes.put("/appcfg/getScreenConfig", this::versioned);
        routes.put("/appcfg/getOaidCertificate", call -> published(call.path));
        routes.put("/kxsso/login/sms/send", this::smsSend);
        routes.put("/kxsso/login/sms/verify", this::smsVerify);
    }

    private static LocalBackend running;

    /**
     * Starts a server on a free port of this machine's loopback address and points the app at it
     * (system property {@value #PROPERTY}), or hands back the one already running. The app reads
     * the property when its network config first loads, so start the server before the app.
     */
    public static synchronized LocalBackend start() throws IOException {
        if (running == null) {
            LocalBackend backend = new LocalBackend(0);
            backend.server.start();
            System.setProperty(PROPERTY, backend.address());
            running = backend;
        }
        return running;
    }

    /** host:port of the server. */
    public String address() {
        InetSocketAddress at = server.getAddress();
        return at.getAddress().getHostAddress() + ":" + at.getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** Publishes the config answered at path (a new version each time). */
    public void publish(String path, JSONObject data) {
        documents.merge(path, new Document(data, 1),
                (old, next) -> new Document(next.data, old.version + 1));
    }

    /** The requests kept for path, oldest first. */
    public List<Call> calls(String path) {
        List<Call> found = new ArrayList<>();
        for (Call call : calls) {
            if (call.path.equals(path)) {
                found.add(call);
            }
        }
        return found;
    }

    /** Every request kept, oldest first. */
    public List<Call> calls() {
        return Collections.unmodifiableList(new ArrayList<>(calls));
    }

    // ---- routes ----

    private Reply dnsSelect(Call call) throws JSONException {
        JSONArray content = new JSONArray();
        for (Map.Entry<String, String> entry : dns.entrySet()) {
            content.put(new JSONObject().put("domain", entry.getKey())
                    .put("pair", new JSONObject().put("host", entry.getValue()).put("status", 0)));
        }
        return Reply.ok(new JSONObject().put("content", content));
    }

    private Reply published(String path) throws JSONException {
        Document doc = documents.get(path);
        return Reply.ok(doc == null ? new JSONObject() : new JSONObject(doc.data.toString()));
    }

    private Reply versioned(Call call) throws JSONException {
        Document doc = documents.get(call.path);
        long known;
        try {
            known = Long.parseLong(call.param("version"));
        } catch (RuntimeException e) {
            known = 0;
        }
        if (doc == null || doc.version <= known) {
            return Reply.ok(new JSONObject().put("currentVersion", 0));
        }
        return Reply.ok(new JSONObject(doc.data.toString()).put("currentVersion", doc.version));
    }

    private Reply smsSend(Call call) {
        String number = call.param("countryCode") + " " + call.param("mobile");
        if (call.param("mobile") == null || call.param("mobile").isEmpty()) {
            return Reply.fail(1001, "mobile number missing");
        }
        Long last = smsSent.get(number);
        if (last != null && call.time - last < SMS_INTERVAL_MILLIS) {
            return Reply.fail(1003, "a code was sent to this number less than a minute ago");
        }
        smsSent.put(number, call.time);
        return Reply.ok(null);
    }

    private Reply smsVerify(Call call) {
        String number = call.param("countryCode") + " " + call.param("mobile");
        if (!smsSent.containsKey(number)) {
            return Reply.fail(1002, "no code was sent to this number");
        }
        return Reply.fail(1002, "the code does not match");
    }

    // ---- transport ----

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = read(exchange);
            calls.add(call);
            Route route = routes.get(call.path);
            if (route == null) {
                reply = new Reply(404, 404, "no such endpoint: " + call.path, null);
            } else if (call.body == null && "POST".equals(call.method)) {
                reply = Reply.fail(401, "the body could not be read");
            } else {
                reply = route.answer(call);
            }
        } catch (Exception e) {
            reply = new Reply(500, 500, String.valueOf(e), null);
        }
        byte[] out;
        try {
            JSONObject envelope = new JSONObject().put("resultCode", reply.resultCode);
            if (reply.errorMsg != null) {
                envelope.put("errorMsg", reply.errorMsg);
            }
            if (reply.data != null) {
                envelope.put("data", reply.data);
            }
            out = envelope.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            out = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private Call read(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : exchange.getRequestHeaders().entrySet()) {
            headers.put(entry.getKey().toLowerCase(), String.join(", ", entry.getValue()));
        }
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            bytes = buffer.toByteArray();
        }
        JSONObject body = null;
        if (bytes.length > 0) {
            byte[] plain = decrypt(bytes, headers, query);
            if (plain != null) {
                try {
                    body = new JSONObject(new String(plain, StandardCharsets.UTF_8));
                } catch (JSONException e) {
                    body = null;
                }
            }
        }
        return new Call(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), query,
                headers, body);
    }

    /** The plain body, or null when it can't be decrypted (unknown session, bad key). */
    private byte[] decrypt(byte[] bytes, Map<String, String> headers, Map<String, String> query) {
        String type = headers.get("content-encrypted-zx");
        try {
            if ("2".equals(type)) {
                Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(hex(headers.get("content-ckey")), "AES"));
                byte[] padded = cipher.doFinal(bytes);
                int pad = padded[padded.length - 1];
                return Arrays.copyOf(padded, padded.length - pad);
            }
            if ("1".equals(type)) {
                // The session's server key: this server opens no sessions, so it holds none.
                return null;
            }
            return bytes;
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] hex(String text) {
        byte[] out = new byte[text.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
