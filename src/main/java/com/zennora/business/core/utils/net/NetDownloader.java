package com.zennora.business.core.utils.net;

import com.zennora.business.core.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking download of a URL into a file; call it off the main thread.
 */
public class NetDownloader {
    private static final int TIMEOUT = 15000;

    public static DownloadResult download(String fileUrl, String savePath) {
        HttpURLConnection connection = null;
        try {
            File file = new File(savePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            connection = (HttpURLConnection) new URL(fileUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new DownloadResult(false, "");
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return new DownloadResult(true, FileUtils.fileMd5(savePath));
        } catch (Exception e) {
            return new DownloadResult(false, "");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
