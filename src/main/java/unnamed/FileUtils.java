/*
 * Helpers that resolve a display name for a Uri, copy Uri content into the app cache (or read its
 * file path on older Android), and zip a folder and upload the archive with results reported
 * through UploadCallback. copyUriToCache records each resulting File in the caller's list.
 * zipAndUpload deletes its temporary zip in finally, whichever way it ends.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

public class FileUtils {
    public interface UploadCallback {
        void onFailure(String errorMessage);
        void onSuccess(String message);
    }

    // 获取文件名的方法
    public static String getFileName(Context context, Uri uri) {
        String result = null;
        // Only content Uris are queried for DISPLAY_NAME; other schemes, or a query with no row or
        // a null name, fall back to the last path segment.
        if (uri.getScheme().equals("content")) {
            try (Cursor cursor = context
                    .getContentResolver()
                    .query(uri,
                            null, null,
                            null,
                            null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(
                            cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    );
                }
            }
        }
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }

    // 将 Uri 指向的文件复制到缓存目录，返回文件路径
    public static String copyUriToCache(Context context,
                                        Uri uri, List<File> list) {
        if (context == null || uri == null) return null;

        String filePath = null;
        // On API 29 and above the bytes are streamed into getCacheDir() under the resolved name,
        // and an existing file of that name is truncated and overwritten.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 通过输入流复制到缓存目录
            try {
                try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
                    if (inputStream != null) {
                        String fileName = getFileName(context, uri);
                        // 只取文件名部分，避免路径穿越到缓存目录之外
                        File outFile = new File(context.getCacheDir(), new File(fileName).getName());
                        try (OutputStream outputStream = Files.newOutputStream(outFile.toPath())) {
                            byte[] buffer = new byte[1024];
                            int read;
                            while ((read = inputStream.read(buffer)) > 0) {
                                outputStream.write(buffer, 0, read);
                            }
                            // The path is set and the File recorded only after the copy loop
                            // finishes; an IOException leaves filePath null.
                            filePath = outFile.getAbsolutePath();
                            list.add(outFile);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // 旧版本 Android 的处理
            String[] projection = {MediaStore.Images.Media.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri,
                    projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    filePath = cursor.getString(columnIndex);
                    list.add(new File(filePath));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null when the Uri cannot be opened, the query returns no row, or an exception was
        // caught.
        return filePath;
    }

    /**
     * 将指定路径的文件夹压缩为 ZIP 文件，并上传到文件服务器
     *
     * @param folder 要压缩的文件夹
     * @param callback 上传结果回调接口
     */
    public static void zipAndUpload(File folder, final FeedbackDeviceInfo deviceInfo, final UploadCallback callback) {
        File zipFile = null;
        try {
            // Reported before any zip exists, so finally has nothing to delete.
            if (!folder.exists() || !folder.isDirectory()) {
                callback.onFailure("目标目录不存在或不是文件夹");
                return;
            }

            // 在指定文件夹的同级目录下创建随机命名的 ZIP 文件
            String randomFileName = UUID.randomUUID().toString() +
                    "_" + TimeUtils.format(System.currentTimeMillis()) + ".zip";
            // Placing the zip beside the folder keeps it out of the folder being compressed; the
            // UUID plus timestamp name keeps separate runs from colliding.
            zipFile = new File(folder.getParent(), randomFileName);

            // 使用 ZipUtils 压缩文件夹
            boolean success = ZipUtils.zipFolder(folder, zipFile);
            if (!success) {
                callback.onFailure("文件夹压缩失败");
                return;
            }

            // 上传压缩后的文件到文件服务器
            UploadResult uploadResult = Uploader.upload(zipFile.getPath(), deviceInfo.toString()); // 调用上传接口
            // The callback fires before zipAndUpload returns, because the upload result is checked
            // here in the same call.
            if (uploadResult.isSuccess()) {
                // 上传成功，调用成功回调
                if (callback != null) {
                    callback.onSuccess("文件上传成功");
                }
            } else if (callback != null) {
                // 上传失败，调用失败回调
                callback.onFailure("文件上传失败: " + uploadResult.getMessage());
            }

        } catch (Throwable e) {
            // Catching Throwable sends errors as well as exceptions, including ones thrown by the
            // zip or upload calls, to the log and onFailure.
            AdLogUtils.error("FileUtils", "文件上传失败: " + e.getMessage() + e);
            if (callback != null) {
                callback.onFailure("文件上传失败: " + e.getMessage());
            }
        } finally {
            // 确保在操作完成后删除 ZIP 文件
            if (zipFile != null && zipFile.exists()) {
                if (!zipFile.delete()) {
                    AdLogUtils.error("FileUtils", "临时 ZIP 文件删除失败: " + zipFile.getAbsolutePath());
                }
            }
        }
    }
}
