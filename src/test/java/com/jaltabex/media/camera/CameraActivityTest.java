package com.jaltabex.media.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.mediakit.qrcode.ResultActivity;
import com.jaltabex.lxy.mediapick.IMediaPick;
import com.jaltabex.lxy.mediapick.MediaItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static com.jaltabex.lxy.gallery.MadeMedia.idle;
import static com.jaltabex.lxy.gallery.MadeMedia.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera page (opened by the media pick's startCameraActivity): it hands the system camera
 * app a file of its cache through the app's file provider and returns what the camera wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    private ResultActivity host;

    @Before
    public void openHost() throws ReflectiveOperationException {
        // FileProvider keeps each authority's roots for the process, and each test here has its
        // own data folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        signIn();
        host = Robolectric.buildActivity(ResultActivity.class).setup().get();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private CameraActivity camera;

    /** Opens the camera page; returns the intent it sent the camera app. */
    private Intent openCamera(int mode) throws InterruptedException {
        Global.getAppManager().getMediaPick().startCameraActivity(host, mode, 41);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(41, started.requestCode);
        camera = Robolectric.buildActivity(CameraActivity.class, started.intent).setup().get();
        idle(100);
        return shadowOf(camera).getNextStartedActivity();
    }

    /** The file behind a uri of the provider's cache path, where the camera app writes. */
    private File handed(Uri output) {
        assertEquals("cache", output.getPathSegments().get(0));
        return new File(camera.getCacheDir(), output.getPath().substring("/cache/".length()));
    }

    /** The camera app writes a 64 x 48 photo to the handed file: the page returns it. */
    @Test
    public void returnsThePhotoTheCameraWrote() throws Exception {
        Intent capture = openCamera(IMediaPick.MODE_IMAGE);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.valnora.mobile.webplatform.file.provider", output.getAuthority());

        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(handed(output))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        MediaItem item = shadowOf(camera).getResultIntent().getParcelableExtra(IMediaPick.EXTRA_RECORD_ITEM);
        assertEquals(IMediaPick.MIME_TYPE_IMAGE, item.mimeType);
        assertEquals(64, item.width);
        assertEquals(48, item.height);
        assertTrue(new File(item.localPath).getParentFile().equals(new File(camera.getCacheDir(), "camera")));
    }

    /** A video capture the camera app leaves empty (or cancels) returns nothing and leaves no file. */
    @Test
    public void anEmptyCaptureIsCancelled() throws Exception {
        Intent capture = openCamera(IMediaPick.MODE_VIDEO);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        File written = handed(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertTrue(written.createNewFile());
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
        assertFalse(written.exists());
    }
}
