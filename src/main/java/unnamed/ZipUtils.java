package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds zip archives of report files and folders.
 */
public final class ZipUtils {

    private static final int BUFFER_SIZE = 8192;

    private ZipUtils() {
    }

    /**
     * Zips the folder's contents (sub folders included, paths relative to the folder) into
     * zipFile. False when the folder is missing or writing fails; a partly written file is
     * deleted.
     */
    public static boolean zipFolder(File folder, File zipFile) {
        if (folder == null || !folder.isDirectory() || zipFile == null) {
            return false;
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            addFolder(out, folder, "");
            return true;
        } catch (IOException e) {
            zipFile.delete();
            return false;
        }
    }

    /**
     * Zips first and the other files, each stored under its own name, into a file named zipName
     * beside first. Null when nothing could be written.
     */
    public static File zipFiles(File first, List<File> files, String zipName) {
        if (first == null) {
            return null;
        }
        List<File> all = new ArrayList<>();
        all.add(first);
        if (files != null) {
            all.addAll(files);
        }
        return zipInto(new File(first.getParentFile(), zipName), all);
    }

    /**
     * Zips the files, each stored under its own name, into a file named zipName beside the first
     * file. Null when the list is empty or writing fails.
     */
    public static File zip(List<File> files, String zipName) {
        if (files == null || files.isEmpty() || files.get(0) == null) {
            return null;
        }
        return zipInto(new File(files.get(0).getParentFile(), zipName), files);
    }

    private static File zipInto(File zipFile, List<File> files) {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : files) {
                if (file != null && file.isFile()) {
                    addFile(out, file, file.getName());
                }
            }
            return zipFile;
        } catch (IOException e) {
            zipFile.delete();
            return null;
        }
    }

    private static void addFolder(ZipOutputStream out, File folder, String prefix) throws IOException {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = prefix + child.getName();
            if (child.isDirectory()) {
                out.putNextEntry(new ZipEntry(name + "/"));
                out.closeEntry();
                addFolder(out, child, name + "/");
            } else {
                addFile(out, child, name);
            }
        }
    }

    private static void addFile(ZipOutputStream out, File file, String entryName) throws IOException {
        out.putNextEntry(new ZipEntry(entryName));
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        out.closeEntry();
    }
}
