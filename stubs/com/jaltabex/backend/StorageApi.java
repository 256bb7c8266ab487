// Stands in for Qiniu cloud storage (its upload server and the domain that serves the stored files)
// and for the app's backend calls that hand out its upload tokens and access urls (/room/qiniu/*)
// and take a new avatar (/upload/head), which can't be had. The app uploads here when the
// backend.address setting points it at this machine (QiniuUploadTask takes the upload host from it).
// It keeps the files in memory.
package com.jaltabex.backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/**
 * <ul>
 * <li>/room/qiniu/token (signed in): a new upload token (qiNiuToken), which this server remembers.</li>
 * <li>/room/qiniu/accessUrl (saveKey, signed in): the url on this server of the file saved under
 * that key (accessUrl); a key with no file is refused (1404, chosen).</li>
 * <li>POST /upload/head (signed in, multipart/form-data: headImg): keeps the picture under its
 * hash and makes the url that serves it the account's avatar (headIconUrl and headImgUrl, its
 * profile's version one more); answers those urls. Without a picture: 400 (chosen).</li>
 * <li>POST / (Qiniu's form upload, multipart/form-data: token, file, optional key): keeps the
 * file's bytes under key, else under the file's Qiniu hash (etag), as Qiniu does; answers
 * {"hash", "key"}.</li>
 * <li>POST /mkblk/&lt;size&gt; and /mkfile/&lt;size&gt; (Qiniu's block upload, header
 * Authorization "UpToken &lt;token&gt;"): a block is kept under a new ctx (answer ctx, offset,
 * crc32); mkfile joins the blocks of the comma-separated ctx list in the body into one file
 * (unknown ctx: 701, as Qiniu) and keeps it under its hash; a size that doesn't match the bytes is
 * answered 400.</li>
 * <li>GET /qiniu/&lt;key&gt;: the stored bytes (404 for a key with none).</li>
 * </ul>
 * An upload with a token this server did not hand out is answered 401 {"error": "bad token"}, as
 * Qiniu answers one.
 */
public final class StorageApi {

    static final String FILES = "/qiniu/";
    private static final int BLOCK_SIZE = 4 * 1024 * 1024;
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, byte[]> blocks = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** The backend endpoints, by path. */
    Map<String, LocalBackend.Handler> routes() {
        Map<String, LocalBackend.Handler> routes = new LinkedHashMap<>();
        routes.put("/room/qiniu/token", call -> {
            String token = randomId();
            tokens.put(token, call.user);
            return new JSONObject().put("qiNiuToken", token);
        });
        routes.put("/room/qiniu/accessUrl", call -> {
            String key = call.param("saveKey");
            if (key == null || !files.containsKey(key)) {
                throw new LocalBackend.Refusal(1404, "no file under that key");
            }
            return new JSONObject().put("accessUrl", "http://" + System.getProperty(LocalBackend.PROPERTY) + FILES + key);
        });
        routes.put("/upload/head", call -> {
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(call.headers.get("content-type")));
            byte[] picture = boundary.find() ? parts(call.raw, boundary.group(1)).get("headImg") : null;
            if (picture == null) {
                throw new LocalBackend.Refusal(400, "headImg is empty");
            }
            String key = etag(picture);
            files.put(key, picture);
            String url = "http://" + System.getProperty(LocalBackend.PROPERTY) + FILES + key;
            Accounts.Account account = call.session.account;
            synchronized (account) {
                account.profile.put("headIconUrl", url).put("headImgUrl", url)
                        .put("version", account.profile.optLong("version") + 1);
            }
            return new JSONObject().put("headIconUrl", url).put("headImgUrl", url);
        });
        return routes;
    }

    /** The bytes kept under key, or null. */
    public byte[] file(String key) {
        byte[] bytes = files.get(key);
        return bytes == null ? null : bytes.clone();
    }

    /** Answers a request of the upload server or for a stored file; false for any other request. */
    boolean answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        boolean post = "POST".equals(exchange.getRequestMethod());
        boolean form = post && "/".equals(path) && type.startsWith("multipart/form-data");
        boolean block = post && (path.startsWith("/mkblk/") || path.startsWith("/mkfile/"));
        if ("GET".equals(exchange.getRequestMethod()) && path.startsWith(FILES)) {
            byte[] bytes = files.get(path.substring(FILES.length()));
            send(exchange, bytes == null ? 404 : 200, bytes == null ? error("Document not found") : bytes);
            return true;
        }
        if (!form && !block) {
            return false;
        }
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        try {
            if (form) {
                Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                Map<String, byte[]> parts = boundary.find() ? parts(body, boundary.group(1)) : new HashMap<>();
                byte[] token = parts.get("token");
                if (token == null || !tokens.containsKey(new String(token, StandardCharsets.UTF_8))) {
                    send(exchange, 401, error("bad token"));
                } else if (!parts.containsKey("file")) {
                    send(exchange, 400, error("file is empty"));
                } else {
                    byte[] key = parts.get("key");
                    send(exchange, 200, keep(parts.get("file"), key == null ? null : new String(key, StandardCharsets.UTF_8)));
                }
                return true;
            }
            String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
            long size = Long.parseLong(path.substring(path.lastIndexOf('/') + 1));
            if (!auth.startsWith("UpToken ") || !tokens.containsKey(auth.substring(8))) {
                send(exchange, 401, error("bad token"));
            } else if (path.startsWith("/mkblk/")) {
                String ctx = randomId();
                CRC32 crc = new CRC32();
                crc.update(body);
                if (body.length != size || size > BLOCK_SIZE) {
                    send(exchange, 400, error("bad block size"));
                } else {
                    blocks.put(ctx, body);
                    send(exchange, 200, new JSONObject().put("ctx", ctx).put("offset", body.length)
                            .put("crc32", crc.getValue()).toString().getBytes(StandardCharsets.UTF_8));
                }
            } else {
                java.io.ByteArrayOutputStream joined = new java.io.ByteArrayOutputStream();
                String[] ctxs = new String(body, StandardCharsets.UTF_8).split(",");
                for (String ctx : ctxs) {
                    if (!blocks.containsKey(ctx)) {
                        send(exchange, 701, error("ctx invalid"));
                        return true;
                    }
                    joined.write(blocks.get(ctx));
                }
                if (joined.size() != size) {
                    send(exchange, 400, error("file size does not match the blocks"));
                } else {
                    Arrays.stream(ctxs).forEach(blocks::remove);
                    send(exchange, 200, keep(joined.toByteArray(), null));
                }
            }
        } catch (JSONException | NumberFormatException e) {
            send(exchange, 400, error(String.valueOf(e)));
        }
        return true;
    }

    private byte[] keep(byte[] bytes, String key) throws JSONException {
        String hash = etag(bytes);
        String saved = key == null || key.isEmpty() ? hash : key;
        files.put(saved, bytes);
        return new JSONObject().put("hash", hash).put("key", saved).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Qiniu's hash of a file: SHA-1 of the bytes (of the 4 MB blocks' SHA-1s for a larger file), URL-safe Base64. */
    private static String etag(byte[] bytes) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte prefix = 0x16;
            if (bytes.length > BLOCK_SIZE) {
                prefix = (byte) 0x96;
                for (int at = 0; at < bytes.length; at += BLOCK_SIZE) {
                    sha1.update(MessageDigest.getInstance("SHA-1").digest(
                            Arrays.copyOfRange(bytes, at, Math.min(bytes.length, at + BLOCK_SIZE))));
                }
            } else {
                sha1.update(bytes);
            }
            byte[] digest = sha1.digest();
            byte[] tag = new byte[digest.length + 1];
            tag[0] = prefix;
            System.arraycopy(digest, 0, tag, 1, digest.length);
            return Base64.getUrlEncoder().encodeToString(tag);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The fields of a multipart/form-data body, by name. */
    private static Map<String, byte[]> parts(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0 && at + delimiter.length + 2 <= data.length && data[at + delimiter.length] != '-') {
            int start = at + delimiter.length + 2;
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headersEnd < 0 ? -1 : indexOf(data, delimiter, headersEnd + 4);
            if (next < 0) {
                break;
            }
            Matcher name = NAME.matcher(new String(data, start, headersEnd - start, StandardCharsets.ISO_8859_1));
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(data, headersEnd + 4, next));
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private String randomId() {
        byte[] bytes = new byte[18];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static byte[] error(String message) {
        return ("{\"error\":" + JSONObject.quote(message) + "}").getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", status == 200 && "GET".equals(exchange.getRequestMethod())
                ? "application/octet-stream" : "application/json");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }
}
