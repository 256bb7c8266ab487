package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the attachment of a received chat message (a video or a file) into the app's chat
 * media folder and, when done, records the local path as the message's data1, which is where the
 * chat screens look for a downloaded attachment. One download per message at a time.
 */
public class MediaDownloader {

    private static volatile MediaDownloader instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Set<String> running = Collections.synchronizedSet(new HashSet<>());

    public static MediaDownloader getInstance() {
        if (instance == null) {
            synchronized (MediaDownloader.class) {
                if (instance == null) {
                    instance = new MediaDownloader();
                }
            }
        }
        return instance;
    }

    /** True when path names a non-empty local file. */
    public boolean isDownloaded(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /**
     * Downloads url, the attachment of message mid in the chat contactRelate. extension is the
     * message's attachment extension JSON and fileName the name to save under (the last part of
     * the url when empty).
     */
    public void download(Context context, String contactRelate, String mid, String url, String extension, String fileName) {
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(mid) || !running.add(mid)) {
            return;
        }
        Context app = context.getApplicationContext();
        executor.execute(() -> {
            try {
                File dir = new File(app.getFilesDir(), "chat_media");
                if (!dir.exists() && !dir.mkdirs()) {
                    return;
                }
                String name = !TextUtils.isEmpty(fileName) ? fileName : nameOf(url, mid);
                File target = new File(dir, mid + "_" + name);
                File part = new File(dir, target.getName() + ".part");
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    conn.disconnect();
                }
                if (!part.renameTo(target)) {
                    return;
                }
                ContentValues values = new ContentValues();
                values.put("data1", target.getAbsolutePath());
                app.getContentResolver().update(ChatUriBuilder.buildUri(MediaMessageTable.class, contactRelate),
                        values, "packet_id=?", new String[]{mid});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                running.remove(mid);
            }
        });
    }

    private static String nameOf(String url, String mid) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        int slash = path.lastIndexOf('/');
        String name = slash >= 0 ? path.substring(slash + 1) : path;
        return TextUtils.isEmpty(name) ? mid : name;
    }
}
