// Stands in for the app's backend (the API gateway and its services), which can't be had: a small
// HTTP server on this machine (the JDK's com.sun.net.httpserver, HTTPS on the same port through
// SharedPort), with accounts and sessions in Accounts. It keeps every request it gets and answers
// from what it keeps. The app reaches it when the system property backend.address
// names it (NETWORK_CONFIG); start() sets that property, and wallet.gateway.key (WalletApi).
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
 * (JsonErrorParser) read; a flat answer (the access-key exchange) puts the fields of data beside
 * resultCode. Bodies the app encrypts are read back with the app's own schemes: header
 * Content-Encrypted-ZX "2" is the client key (AES/ECB, padded with the pad count; the key comes
 * hex-coded in Content-CKey); "1" is the key of the session that the query's sessionId names
 * (AES/CBC/PKCS5, {@link Accounts}). Answers go back unencrypted (no Content-Encrypted-ZX
 * header), which the app accepts. Plain HTTP and HTTPS share the port ({@link SharedPort}).
 *
 * A request that names a sessionId is a signed-in one: the session must be open for the query's
 * uid, its token (when the app sends one) must check out, and its body (when encrypted) must be
 * readable with the session's key, else it is answered 401 (the app's "token expired"). Endpoints
 * served (the rest are kept and answered 404):
 * - GET /dns/select: the HTTP-DNS table (domain to address), which holds this server's own host;
 * - GET /appcfg/getDHIDConfig, /appcfg/getScreenConfig, /appcfg/getOaidCertificate: the config
 *   that was published for that path ({@link #publish}; an empty one while none was);
 *   getDHIDConfig and getScreenConfig answer the config with its currentVersion only when the
 *   app's version parameter is older, else just currentVersion 0 (nothing newer);
 * - POST /kxsso/login/sms/send: puts a new six-digit code for the number in the outbox, which only
 *   {@link #sms} reads (nothing is delivered); a second send to the same number within 60 seconds
 *   is refused (resultCode 1003, chosen here);
 * - POST /kxsso/login/sms/verify: the code must be the last one sent to the number; it is used up
 *   and answered with a one-time authKey; else refused (1002, which the app reads as a wrong code;
 *   "no code was sent" when the number had no code waiting);
 * - POST /webuic/auth/auth_login.json: the authKey opens a session for the number's account (made
 *   now, with an empty profile, when the number had none; {@link #register} makes one with a
 *   profile) and is answered with the account, its profile and the session (LoginResult); an
 *   unknown or used authKey is refused (950, which the app reads as wrong arguments);
 * - POST /token/ak (the access-key exchange, over HTTPS): the session id and refresh key in the
 *   body get the session a new key and iv (flat answer: key, iv, exid, sync); a wrong pair is
 *   answered 500, which the app reads as an expired token;
 * - POST /user/profile.json (signed in): the account's profile;
 * - POST /sync (signed in, the data sync): the keys this server has for the account (its profile, at
 *   version 1 and one more for each change), with the profile itself (profile) when the sync keys
 *   sent hold an older version of it, and its contacts when newer than the version sent
 *   ({@link ContactsApi}); continueFlag 0.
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
        /** The body as it came (a multipart upload's parts). */
        final byte[] raw;
        public final long time;
        /** The uid of the session the request was signed in with (checked), else null. */
        public final String user;
        /** Why a signed-in request was refused, else null. */
        final String refusal;
        final Accounts.Session session;

        Call(String method, String path, Map<String, String> query, Map<String, String> headers,
                JSONObject body, byte[] raw, Accounts.Session session, String refusal) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.raw = raw;
            this.time = System.currentTimeMillis();
            this.session = refusal == null ? session : null;
            this.user = this.session == null ? null : this.session.account.uid;
            this.refusal = refusal;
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
        boolean flat;

        Reply(int status, int resultCode, String errorMsg, Object data) {
            this.status = status;
            this.resultCode = resultCode;
            this.errorMsg = errorMsg;
            this.data = data;
        }

        static Reply ok(Object data) {
            return new Reply(200, 0, null, data);
        }

        /** Success with the fields of data beside resultCode. */
        static Reply flat(JSONObject data) {
            Reply reply = ok(data);
            reply.flat = true;
            return reply;
        }

        static Reply fail(int resultCode, String errorMsg) {
            return new Reply(200, resultCode, errorMsg, null);
        }
    }

    /** One endpoint of a part's API: the data of its answer for a signed-in call. */
    public interface Handler {
        Object answer(Call call) throws JSONException;
    }

    /** Refuses a call: it is answered with resultCode code and the message. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * An answer streamed as server-sent events (text/event-stream) in place of the envelope: each
     * event {name, data} goes out as a chunk of its own; with none, 204 No Content (on which an
     * SSE client stops reconnecting). A Handler returns it as its data.
     */
    public static final class EventStream {
        final List<String[]> events;

        public EventStream(List<String[]> events) {
            this.events = events;
        }
    }

    /** Serves a part's endpoints: a call without a session is answered 401. */
    private void serve(Map<String, Handler> endpoints) {
        endpoints.forEach((path, handler) -> routes.put(path, call -> {
            if (call.user == null) {
                return Reply.fail(401, "not signed in");
            }
            try {
                return Reply.ok(handler.answer(call));
            } catch (Refusal e) {
                return Reply.fail(e.code, e.getMessage());
            }
        }));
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

    /** Endpoints that only answer a signed-in request. */
    private final Map<String, JSONObject> syncConfigs = new ConcurrentHashMap<>();
    private static final java.util.Set<String> SIGNED_IN = java.util.Set.of("/user/profile.json", "/sync");

    private final HttpServer server;
    private final SharedPort port;
    private final Accounts accounts = new Accounts();
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    private final Map<String, Document> documents = new ConcurrentHashMap<>();
    private final Map<String, Long> smsSent = new ConcurrentHashMap<>();
    private final Map<String, String> dns = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    public final AgentsApi agents = new AgentsApi();
    public final VoipApi voip = new VoipApi(accounts);
    public final MessagingApi messaging = new MessagingApi();
    public final StrollApi stroll = new StrollApi();
    public final ContactsApi contacts = new ContactsApi(accounts);
    public final ProfileApi profile = new ProfileApi();
    public final NearbyApi nearby = new NearbyApi(accounts);
    public final MomentsApi moments = new MomentsApi(contacts::friends);
    public final StorageApi storage = new StorageApi();
    public final WalletApi wallet = new WalletApi(accounts);
    public final AiApi ai = new AiApi();

    private LocalBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "local-backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        port = new SharedPort(server.getAddress());
        dns.put(InetAddress.getLoopbackAddress().getHostAddress(),
                InetAddress.getLoopbackAddress().getHostAddress());

        routes.put("/dns/select", this::dnsSelect);
        routes.put("/appcfg/getDHIDConfig", this::versioned);
        routes.put("/appcfg/getScreenConfig", this::versioned);
        routes.put("/appcfg/getOaidCertificate", call -> published(call.path));
        routes.put("/kxsso/login/sms/send", this::smsSend);
        routes.put("/kxsso/login/sms/verify", this::smsVerify);
        routes.put("/webuic/auth/auth_login.json", this::authLogin);
        routes.put("/token/ak", this::accessKey);
        routes.put("/user/profile.json", this::userProfile);
        routes.put("/sync", this::dataSync);
        serve(agents.routes());
        serve(voip.routes());
        serve(messaging.routes());
        serve(stroll.routes());
        serve(contacts.routes());
        serve(profile.routes());
        serve(nearby.routes());
        serve(moments.routes());
        serve(storage.routes());
        serve(wallet.routes());
        serve(ai.routes());
    }

    private static LocalBackend running;

    /**
     * Starts a server on a free port of this machine's loopback address and points the app at it
     * (system property {@value #PROPERTY}), or hands back the one already running. The app reads
     * the property when its network config first loads, so start the server before the app.
     */
    public static synchronized LocalBackend start() throws IOException {
        if (running == null) {
            LocalBackend backend = new LocalBackend();
            backend.server.start();
            running = backend;
        }
        // Set on every start: a test runner that loads the app more than once in a JVM (Robolectric's
        // sandboxes) may have pointed the property at another one's server meanwhile.
        System.setProperty(PROPERTY, running.address());
        System.setProperty("wallet.gateway.key", running.wallet.gatewayKey());
        return running;
    }

    /** host:port of the server. */
    public String address() {
        InetSocketAddress at = port.address();
        return at.getAddress().getHostAddress() + ":" + at.getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.port.close();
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

    /**
     * Sets the configs (A/B groups and switches, each a JSON text under its key, e.g. "abConfig")
     * that the account's next /sync carries, as the server assigns them.
     */
    public void syncConfigs(String uid, JSONObject configs) {
        syncConfigs.put(uid, configs);
    }

    /**
     * The code last sent to the number and not used yet, or null: what the user reads in the SMS.
     */
    public String sms(String countryCode, String mobile) {
        return accounts.sms(Accounts.number(countryCode, mobile));
    }

    /**
     * Makes an account for the number with the profile given (UserProp fields: nickname,
     * headIconUrl, headImgUrl, sex, ...), as one made before; answers its uid. A number that has
     * an account keeps it.
     */
    public String register(String countryCode, String mobile, JSONObject profile) {
        return accounts.register(Accounts.number(countryCode, mobile), profile).uid;
    }

    /**
     * Ends the keys of the account's sessions, as their lifetime would: each session gets a new key
     * and iv that the app is not told, so its next encrypted request is refused until it has them
     * from the access-key exchange.
     */
    public void expireKeys(String uid) {
        accounts.expireKeys(uid);
    }

    /** The uid of the number's account, or null. */
    public String uid(String countryCode, String mobile) {
        Accounts.Account account = accounts.account(Accounts.number(countryCode, mobile));
        return account == null ? null : account.uid;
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
        String number = Accounts.number(call.param("countryCode"), call.param("mobile"));
        if (call.param("mobile") == null || call.param("mobile").isEmpty()) {
            return Reply.fail(1001, "mobile number missing");
        }
        Long last = smsSent.get(number);
        if (last != null && call.time - last < SMS_INTERVAL_MILLIS) {
            return Reply.fail(1003, "a code was sent to this number less than a minute ago");
        }
        smsSent.put(number, call.time);
        accounts.sendCode(number);
        return Reply.ok(null);
    }

    private Reply smsVerify(Call call) throws JSONException {
        String number = Accounts.number(call.param("countryCode"), call.param("mobile"));
        if (!accounts.codeSent(number)) {
            return Reply.fail(1002, "no code was sent to this number");
        }
        String authKey = accounts.verify(number, call.param("smsCode"));
        if (authKey == null) {
            return Reply.fail(1002, "the code does not match");
        }
        return Reply.ok(new JSONObject().put("authKey", authKey));
    }

    private Reply authLogin(Call call) throws JSONException {
        Accounts.Session session = accounts.login(call.param("authKey"));
        if (session == null) {
            return Reply.fail(950, "the sign-in has expired, please get a new code");
        }
        return Reply.ok(accounts.loginResult(session));
    }

    private Reply accessKey(Call call) throws JSONException {
        Accounts.Session session = accounts.session(call.param("sessionId"));
        if (session == null || !session.refreshKey.equals(call.param("refreshKey"))) {
            return Reply.fail(500, "the session has ended");
        }
        accounts.renew(session);
        return Reply.flat(new JSONObject().put("key", session.key).put("iv", session.iv)
                .put("exid", session.account.exid).put("sync", 0));
    }

    private Reply userProfile(Call call) throws JSONException {
        return Reply.ok(accounts.profile(call.session.account));
    }

    private Reply dataSync(Call call) throws JSONException {
        Accounts.Account account = call.session.account;
        JSONArray list = new JSONArray();
        // The account's profile (version 1 and one more for each change), and its contacts when
        // newer than the version sent.
        long version = 1 + account.profile.optLong("version");
        long known = 0;
        JSONArray sent = call.body.optJSONArray("syncKeys");
        for (int i = 0; sent != null && i < sent.length(); i++) {
            if ("profile".equals(sent.getJSONObject(i).optString("syncKey"))) {
                known = sent.getJSONObject(i).optLong("version");
            }
        }
        list.put(new JSONObject().put("syncKey", "profile").put("version", version));
        JSONObject data = new JSONObject().put("list", list).put("count", 0).put("continueFlag", 0)
                .put("uid", account.uid).put("configs", syncConfigs.get(account.uid))
                .put("profile", known < version ? accounts.profile(account) : null);
        contacts.sync(account.uid, call.body, data);
        return Reply.ok(data);
    }

    // ---- transport ----

    private void handle(HttpExchange exchange) throws IOException {
        if (storage.answer(exchange) || wallet.answer(exchange)) {
            return;
        }
        Reply reply;
        try {
            Call call = read(exchange);
            calls.add(call);
            Route route = routes.get(call.path);
            if (call.refusal != null) {
                reply = Reply.fail(401, call.refusal);
            } else if (route == null) {
                reply = new Reply(404, 404, "no such endpoint: " + call.path, null);
            } else if (SIGNED_IN.contains(call.path) && call.session == null) {
                reply = Reply.fail(401, "not signed in");
            } else if (call.body == null && "POST".equals(call.method)
                    && !String.valueOf(call.headers.get("content-type")).startsWith("multipart/form-data")) {
                reply = Reply.fail(401, "the body could not be read");
            } else {
                reply = route.answer(call);
            }
        } catch (Exception e) {
            reply = new Reply(500, 500, String.valueOf(e), null);
        }
        if (reply.data instanceof EventStream) {
            stream(exchange, ((EventStream) reply.data).events);
            return;
        }
        byte[] out;
        try {
            JSONObject envelope = reply.flat ? new JSONObject(reply.data.toString()) : new JSONObject();
            envelope.put("resultCode", reply.resultCode);
            if (reply.errorMsg != null) {
                envelope.put("errorMsg", reply.errorMsg);
            }
            if (reply.data != null && !reply.flat) {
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

    /** Writes the events one by one, each flushed a moment after the last, as they are made. */
    private static void stream(HttpExchange exchange, List<String[]> events) throws IOException {
        if (events.isEmpty()) {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream stream = exchange.getResponseBody()) {
            for (String[] event : events) {
                StringBuilder text = new StringBuilder("event: ").append(event[0]).append('\n');
                for (String line : event[1].split("\n", -1)) {
                    text.append("data: ").append(line).append('\n');
                }
                stream.write(text.append('\n').toString().getBytes(StandardCharsets.UTF_8));
                stream.flush();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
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
        Accounts.Session session = null;
        String refusal = null;
        if (query.containsKey("sessionId")) {
            session = accounts.session(query.get("sessionId"));
            if (session == null || !session.account.uid.equals(query.get("uid"))) {
                refusal = "the session has ended";
            } else if (query.containsKey("token") && !accounts.tokenValid(session, query.get("token"))) {
                refusal = "the token is not valid";
            }
        }
        JSONObject body = null;
        if (bytes.length > 0) {
            byte[] plain = decrypt(bytes, headers, session);
            if (plain != null) {
                try {
                    body = new JSONObject(new String(plain, StandardCharsets.UTF_8));
                } catch (JSONException e) {
                    body = null;
                }
            }
            // A wrong key still unpads about one body in 256, into bytes that are not JSON.
            if (body == null && "1".equals(headers.get("content-encrypted-zx")) && refusal == null
                    && !String.valueOf(headers.get("content-type")).startsWith("multipart/form-data")) {
                refusal = "the body is not encrypted with the session's key";
            }
        }
        return new Call(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), query,
                headers, body, bytes, session, refusal);
    }

    /** The plain body, or null when it can't be decrypted (unknown session, bad key). */
    private byte[] decrypt(byte[] bytes, Map<String, String> headers, Accounts.Session session) {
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
                return accounts.decrypt(session, bytes);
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
