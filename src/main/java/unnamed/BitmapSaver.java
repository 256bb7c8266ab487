package unnamed;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.jaltabex.lxy.core.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Locale;

/**
 * Writes bitmaps to files and reads what the platform knows about image files (EXIF rotation,
 * MIME type from the name).
 */
public class BitmapSaver {

    /**
     * Saves the bitmap as a JPEG named fileName in the app's DCIM folder and returns the file's
     * path, or "" when writing failed.
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        File dir = new File(Global.getAppManager().getFileDir().getKouxinDCIMPath());
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        File target = new File(dir, fileName + ".jpg");
        return save(bitmap, 100, target) ? target.getAbsolutePath() : "";
    }

    /**
     * Compresses the bitmap into target as JPEG at the given quality (0-100). Returns false when the
     * bitmap is missing or recycled or the file could not be written.
     */
    public static boolean save(Bitmap bitmap, int quality, File target) {
        if (bitmap == null || bitmap.isRecycled() || target == null) {
            return false;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The EXIF rotation of the image file in degrees (0, 90, 180 or 270); 0 when unreadable. */
    public static int getRotation(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** True when the file is stored a quarter turn off, so its decoded width and height swap. */
    public static boolean isRotated(String filePath) {
        int rotation = getRotation(filePath);
        return rotation == 90 || rotation == 270;
    }

    public static boolean shouldSwapWidthHeight(String filePath) {
        return isRotated(filePath);
    }

    /**
     * The local file for a path or file:// uri. When checkExists is true a missing file gives
     * null; otherwise the File is returned for the caller to check.
     */
    public static File fetchFile(String pathOrUri, boolean checkExists) {
        if (TextUtils.isEmpty(pathOrUri)) {
            return null;
        }
        String path = pathOrUri.startsWith("file://") ? pathOrUri.substring("file://".length()) : pathOrUri;
        File file = new File(path);
        if (checkExists && !file.exists()) {
            return null;
        }
        return file;
    }

    /** The MIME type for a file name from its extension, or application/octet-stream. */
    public static String getMimeType(String fileName) {
        if (fileName != null) {
            int dot = fileName.lastIndexOf('.');
            if (dot >= 0 && dot < fileName.length() - 1) {
                String ext = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                if (type != null) {
                    return type;
                }
            }
            String guessed = URLConnection.guessContentTypeFromName(fileName);
            if (guessed != null) {
                return guessed;
            }
        }
        return "application/octet-stream";
    }
}
