/*
 * Static helpers that read a whole text file into a string and overwrite a file with a string,
 * closing streams quietly in finally. Both wrap any IOException in a new IOException before
 * rethrowing.
 */
package com.zennora.data.open;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtils {

    private static void Close(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                //Close quietly
            }
        }
    }

    /**
     * Returns null when the path is not a regular file. Lines are joined with "\n" and the result
     * has no trailing newline. The separator is added only once the builder is non-empty, so
     * leading empty lines are dropped: a file holding "\n\nabc" reads as "abc". An unknown charset
     * name raises an IOException, which is wrapped like any other.
     */
    public static String ReadLines(String fileFullPath, String charite)
            throws IOException {
        File src = new File(fileFullPath);
        if (!src.isFile()) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        String line = "";

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(src), charite));
            while ((line = reader.readLine()) != null) {
                if (!builder.toString().equals("")) {
                    builder.append("\n");
                }
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException e) {
            throw new IOException(e);
        }
        finally {
            Close(reader);
        }
    }

    public static boolean WriteString(String fileFullPath, String content)
            throws IOException {
        // Null or empty content writes nothing and returns false, leaving any existing file
        // unchanged.
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        String fileDir = "";
        if (TextUtils.isEmpty(fileFullPath)) {
            fileDir = fileFullPath;
        } else {
            // Everything before the last separator is the parent directory. A path with no
            // separator has no directory to create and is written relative to the working
            // directory.
            int index = fileFullPath.lastIndexOf(File.separator);
            if (index == -1) {
                fileDir = "";
            } else {
                fileDir = fileFullPath.substring(0, index);
            }
        }

        if (!TextUtils.isEmpty(fileDir)) {
            File f = new File(fileDir);
            if (!f.exists() || !f.isDirectory()) {
                // The result of mkdirs is not checked. If the directory still does not exist, the
                // FileWriter constructor below throws.
                f.mkdirs();
            }
        }

        FileWriter writer = null;
        try {
            // false means the file is truncated and replaced, not appended to.
            writer = new FileWriter(fileFullPath, false);
            writer.write(content);
            return true;
        } catch (IOException e) {
            throw new IOException(e);
        }
        finally {
            Close(writer);
        }
    }
}
