package unnamed;

import android.os.Looper;
import android.provider.Settings;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.fileupload.IFileUploader;
import com.jaltabex.lxy.fileupload.dao.UploadResultVo;
import com.jaltabex.lxy.fileupload.blockupload.CancellationHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's file uploader (media server and Qiniu routes, UploadTask and QiniuUploadTask): an
 * upload whose handler is already cancelled ends in onFailed with a CancellationException before
 * any request, and never reports success.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CancelledUploadTest {

    private File file;

    @Before
    public void setUp() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f2e6b1c9a0d4e73");
        file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static final class Cancelled implements CancellationHandler {
        @Override
        public boolean isCancelled() {
            return true;
        }

        @Override
        public void cancel() {
        }
    }

    private static final class Result implements UploadCallback2 {
        UploadResultVo success;
        Exception failure;

        @Override
        public void onProgress(int max, int progress) {
        }

        @Override
        public void onSuccess(UploadResultVo result) {
            success = result;
        }

        @Override
        public void onFailed(Exception e) {
            failure = e;
        }
    }

    private static void await(Result result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (result.failure == null && result.success == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void cancelledUploadsFailWithoutSending() throws Exception {
        IFileUploader uploader = IAppManagerKt.getAppManager().getFileUploader();

        Result media = new Result();
        uploader.upload(file, 1, media, new Cancelled(), IFileUploader.MEDIA_MOMENT);
        await(media);
        assertNull(media.success);
        assertTrue(String.valueOf(media.failure), media.failure instanceof CancellationHandler.CancellationException);

        Result circle = new Result();
        uploader.uploadWithQiniu(file, 1, circle, new Cancelled(), IFileUploader.MEDIA_CIRCLE);
        await(circle);
        assertNull(circle.success);
        assertTrue(String.valueOf(circle.failure), circle.failure instanceof CancellationHandler.CancellationException);
    }
}
