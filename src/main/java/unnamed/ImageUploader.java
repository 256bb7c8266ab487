package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.fileupload.blockupload.CancellationHandler;
import com.jaltabex.lxy.fileupload.dao.UploadResultVo;
import com.jaltabex.lxy.mediapick.VideoCompressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads a list of local files through the app's file uploader and reports one result per file,
 * in the order of the list. Images can be scaled down before upload; a video is compressed first
 * when a compress listener is given. Up to {@link #setConcurrency(int)} files upload at a time.
 * After {@link #cancel()} nothing more is reported.
 */
public class ImageUploader {

    /** Progress and result of the whole upload. */
    public interface UploadCallback {
        /** All files uploaded; the results follow the order of the paths. */
        void onSuccess(ArrayList<UploadResultVo> vos);

        /** One file uploaded. */
        void onItemSuccess(UploadResultVo vo);

        /** percent of the whole upload (0 to 100), and the total size of the files in bytes. */
        void onProgress(int percent, int byteCount);

        /** The first failure ends the upload; the other files are cancelled. */
        void onFailed(Exception ex);
    }

    /** Images are scaled so that their longer side is at most this. */
    private static final int MAX_IMAGE_SIDE = 1920;
    private static final int JPEG_QUALITY = 80;

    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    private final List<String> paths;
    private final UploadCallback callback;
    private final boolean needCompress;
    private final int subDir;
    @Nullable
    private final VideoCompressListener compressListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private int uploadType = 0;
    private int concurrency = 1;

    private volatile boolean cancelled = false;
    private volatile boolean finished = false;
    private boolean started = false;

    private UploadResultVo[] results;
    private int[] itemPercents;
    private long totalBytes;
    private int nextIndex;
    private int doneCount;
    private final List<CancellationHandler> handlers = new ArrayList<>();

    public ImageUploader(List<String> paths, UploadCallback callback, boolean needCompress, int subDir,
                         @Nullable VideoCompressListener compressListener) {
        this.paths = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                if (!TextUtils.isEmpty(path)) {
                    this.paths.add(path);
                }
            }
        }
        this.callback = callback;
        this.needCompress = needCompress;
        this.subDir = subDir;
        this.compressListener = compressListener;
    }

    public ImageUploader(List<String> paths, UploadCallback callback, boolean needCompress, int subDir) {
        this(paths, callback, needCompress, subDir, null);
    }

    /** The source the upload is filed under (the IFileUploader MEDIA_ values); 0 is the default folder. */
    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public void setMode(int uploadType) {
        setUploadType(uploadType);
    }

    /** How many files upload at the same time; at least 1. */
    public void setConcurrency(int concurrency) {
        this.concurrency = Math.max(1, concurrency);
    }

    public void setMaxCount(int concurrency) {
        setConcurrency(concurrency);
    }

    public synchronized void start() {
        if (started || cancelled) {
            return;
        }
        started = true;
        if (paths.isEmpty()) {
            finished = true;
            postSuccess(new ArrayList<>());
            return;
        }
        results = new UploadResultVo[paths.size()];
        itemPercents = new int[paths.size()];
        WORKER.execute(this::prepareAndUpload);
    }

    public void upload() {
        start();
    }

    public void cancel() {
        List<CancellationHandler> running;
        synchronized (this) {
            if (cancelled) {
                return;
            }
            cancelled = true;
            running = new ArrayList<>(handlers);
        }
        for (CancellationHandler handler : running) {
            handler.cancel();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private void prepareAndUpload() {
        List<String> prepared = new ArrayList<>(paths.size());
        try {
            for (String path : paths) {
                if (cancelled) {
                    return;
                }
                File file = new File(path);
                if (!file.isFile()) {
                    throw new IOException("file not found: " + path);
                }
                prepared.add(needCompress ? compress(path) : path);
            }
        } catch (Exception e) {
            fail(e);
            return;
        }
        long total = 0;
        for (String path : prepared) {
            total += new File(path).length();
        }
        synchronized (this) {
            paths.clear();
            paths.addAll(prepared);
            totalBytes = total;
            int first = Math.min(concurrency, paths.size());
            for (int i = 0; i < first; i++) {
                uploadNext();
            }
        }
    }

    /** Starts the next file not yet started; called with the lock held. */
    private void uploadNext() {
        if (cancelled || finished || nextIndex >= paths.size()) {
            return;
        }
        final int index = nextIndex++;
        final File file = new File(paths.get(index));
        final FileCancellation handler = new FileCancellation();
        handlers.add(handler);
        try {
            Global.getAppManager().getFileUploader().uploadWithQiniu(file, subDir, new UploadCallback2() {
                @Override
                public void onProgress(int max, int progress) {
                    onItemProgress(index, max, progress);
                }

                @Override
                public void onSuccess(UploadResultVo result) {
                    onItemDone(index, handler, result);
                }

                @Override
                public void onFailed(Exception e) {
                    fail(e);
                }
            }, handler, uploadType);
        } catch (Exception e) {
            fail(e);
        }
    }

    private void onItemProgress(int index, int max, int progress) {
        int percent;
        synchronized (this) {
            if (cancelled || finished || max <= 0) {
                return;
            }
            itemPercents[index] = Math.min(100, Math.max(0, (int) (progress * 100L / max)));
            int sum = 0;
            for (int p : itemPercents) {
                sum += p;
            }
            percent = sum / itemPercents.length;
        }
        final int overall = percent;
        final int bytes = (int) Math.min(Integer.MAX_VALUE, totalBytes);
        mainHandler.post(() -> {
            if (!cancelled && callback != null) {
                callback.onProgress(overall, bytes);
            }
        });
    }

    private void onItemDone(int index, CancellationHandler handler, UploadResultVo result) {
        final boolean all;
        final ArrayList<UploadResultVo> list = new ArrayList<>();
        synchronized (this) {
            if (cancelled || finished) {
                return;
            }
            handlers.remove(handler);
            results[index] = result;
            itemPercents[index] = 100;
            doneCount++;
            all = doneCount == results.length;
            if (all) {
                finished = true;
                for (UploadResultVo vo : results) {
                    list.add(vo);
                }
            } else {
                uploadNext();
            }
        }
        mainHandler.post(() -> {
            if (cancelled || callback == null) {
                return;
            }
            callback.onItemSuccess(result);
            if (all) {
                callback.onProgress(100, (int) Math.min(Integer.MAX_VALUE, totalBytes));
                callback.onSuccess(list);
            }
        });
    }

    private void fail(Exception e) {
        List<CancellationHandler> running;
        synchronized (this) {
            if (cancelled || finished) {
                return;
            }
            finished = true;
            running = new ArrayList<>(handlers);
            handlers.clear();
        }
        for (CancellationHandler handler : running) {
            handler.cancel();
        }
        mainHandler.post(() -> {
            if (!cancelled && callback != null) {
                callback.onFailed(e);
            }
        });
    }

    private void postSuccess(ArrayList<UploadResultVo> list) {
        mainHandler.post(() -> {
            if (!cancelled && callback != null) {
                callback.onSuccess(list);
            }
        });
    }

    /**
     * The file to upload for path: a video goes through the video compressor when a listener was
     * given, an image larger than MAX_IMAGE_SIDE is scaled down into the cache; GIFs and other
     * files stay as they are.
     */
    private String compress(String path) throws Exception {
        String lower = path.toLowerCase(Locale.ROOT);
        if (isVideo(lower)) {
            return compressListener != null ? compressVideo(path) : path;
        }
        if (lower.endsWith(".gif")) {
            return path;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return path;
        }
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= MAX_IMAGE_SIDE) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        while (longer / (sample * 2) >= MAX_IMAGE_SIDE) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return path;
        }
        float scale = (float) MAX_IMAGE_SIDE / Math.max(decoded.getWidth(), decoded.getHeight());
        Bitmap scaled = decoded;
        if (scale < 1f) {
            scaled = Bitmap.createScaledBitmap(decoded, Math.round(decoded.getWidth() * scale),
                    Math.round(decoded.getHeight() * scale), true);
            if (scaled != decoded) {
                decoded.recycle();
            }
        }
        boolean png = lower.endsWith(".png");
        File dir = new File(Global.getAppShared().getApplication().getCacheDir(), "upload");
        if (!dir.exists() && !dir.mkdirs()) {
            scaled.recycle();
            return path;
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName() + (png ? ".png" : ".jpg"));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            scaled.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
        } finally {
            scaled.recycle();
        }
        return out.getAbsolutePath();
    }

    private static boolean isVideo(String lowerPath) {
        return lowerPath.endsWith(".mp4") || lowerPath.endsWith(".mov") || lowerPath.endsWith(".3gp")
                || lowerPath.endsWith(".mkv") || lowerPath.endsWith(".webm");
    }

    /** Runs the app's video compressor and waits for it; its listener hears the same events. */
    private String compressVideo(String path) throws Exception {
        final Object lock = new Object();
        final String[] output = new String[1];
        final boolean[] done = new boolean[1];
        final boolean[] success = new boolean[1];
        final int[] code = new int[1];
        Global.getAppManager().getMediaPick().compressVideo(path, false, true, new VideoCompressListener() {
            @Override
            public void onCompressPercentChanged(int percent) {
                if (compressListener != null) {
                    compressListener.onCompressPercentChanged(percent);
                }
            }

            @Override
            public void onCompressFinished(boolean isSuccess, int statusCode, String desFilePath) {
                if (compressListener != null) {
                    compressListener.onCompressFinished(isSuccess, statusCode, desFilePath);
                }
                synchronized (lock) {
                    success[0] = isSuccess;
                    code[0] = statusCode;
                    output[0] = desFilePath;
                    done[0] = true;
                    lock.notifyAll();
                }
            }
        });
        synchronized (lock) {
            while (!done[0] && !cancelled) {
                lock.wait(500);
            }
        }
        if (!done[0]) {
            throw new CancellationHandler.CancellationException();
        }
        if (!success[0]) {
            throw new IOException("video compress failed: " + code[0]);
        }
        return TextUtils.isEmpty(output[0]) ? path : output[0];
    }

    /** Cancels one file's upload; also cancelled when the whole upload is. */
    private final class FileCancellation implements CancellationHandler {
        private volatile boolean fileCancelled = false;

        @Override
        public boolean isCancelled() {
            return fileCancelled || cancelled;
        }

        @Override
        public void cancel() {
            fileCancelled = true;
        }
    }
}
