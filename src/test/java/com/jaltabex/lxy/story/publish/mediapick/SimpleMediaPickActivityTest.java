package com.jaltabex.lxy.story.publish.mediapick;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaFormat;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.ComposeNodes;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.moments.MomentsPublishTest;
import com.jaltabex.lxy.story.R;
import com.jaltabex.lxy.story.publish.StoryPublishActivity;
import com.jaltabex.main.maintab.AddTabActionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.LocalMediaLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The story page's album button (the publish page's story tab): the simple picker lists the
 * device's videos from the media store, refuses one longer than 30 s and hands a short one back to
 * the story page, which opens the story publish page with it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class SimpleMediaPickActivityTest {
    private static LocalBackend backend;

    /** The device's media store: the rows the test inserts, in the columns a query asks for. */
    public static final class MadeMediaStore extends ContentProvider {
        static final List<Map<String, Object>> IMAGES = new ArrayList<>();
        static final List<Map<String, Object>> VIDEOS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : uri.getPathSegments().contains("video") ? VIDEOS : IMAGES) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /** A video file of the device, readable as one 320x240 track, in the media store's rows. */
    private static File video(long id, String name, long millis) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240), new byte[2048]);
        MadeMediaStore.VIDEOS.add(Map.of("_id", id, "_data", file.getPath(), "date_modified", 100 + id, "_size", file.length(),
                "width", 320, "height", 240, "bucket_id", "7", "bucket_display_name", "Camera", "duration", millis));
        return file;
    }

    /**
     * The grid asks for a new composition in each one it makes (currentRecomposeScope.invalidate),
     * so frames never stop: Robolectric then draws frames only as its clock is run, not on each
     * request (else the looper never idles). Robolectric resets this after the test.
     */
    @Before
    public void framesOnTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    /** The text of the app's toast (a view of its own). */
    private static String toastText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = toastText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    @Test
    public void theAlbumListsTheDevicesVideosAndHandsAShortOneToTheStoryPublishPage() throws Exception {
        MomentsPublishTest.signIn(backend, "13700137501");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MadeMediaStore.IMAGES.clear();
        MadeMediaStore.VIDEOS.clear();
        MadeMediaStore.IMAGES.add(Map.of("_id", 1L, "_data", "/sdcard/DCIM/photo.jpg", "date_modified", 300L, "_size", 10L,
                "width", 64, "height", 48, "bucket_id", "7", "bucket_display_name", "Camera"));
        File clip = video(2, "clip.mp4", 5000);
        video(3, "long.mp4", 45000);
        Robolectric.setupContentProvider(MadeMediaStore.class, MediaStore.AUTHORITY);
        LocalMediaLoader.getInstance().loadMedia(); // the main screen's scan

        AddTabActionActivity story = Robolectric.buildActivity(AddTabActionActivity.class,
                IAppManagerKt.getAppManager().getIntentHandler().mainAddTabActivityIntent(0, 8, new Intent())).setup().get();
        AppRun.until("story page shown", () -> story.findViewById(R.id.album) != null);
        story.findViewById(R.id.album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(story).getNextStartedActivityForResult();
        assertEquals(SimpleMediaPickActivity.class.getName(), pick.intent.getComponent().getClassName());
        AppRun.until("media scanned", () -> LocalMediaLoader.getInstance().mediaEntityLiveData.getValue() != null);

        SimpleMediaPickActivity picker = Robolectric.buildActivity(SimpleMediaPickActivity.class, pick.intent).setup().get();
        AppRun.until("videos listed", () -> ComposeNodes.texts(picker).contains("00:05"));
        List<String> shown = ComposeNodes.texts(picker);
        assertTrue(shown.toString(), shown.contains("所有视频") && shown.contains("00:45"));

        ComposeNodes.click(picker, "00:45");
        assertEquals("请选择30秒以内的视频", toastText(ShadowToast.getLatestToast().getView()));
        assertFalse(picker.isFinishing());
        ComposeNodes.click(picker, "00:05");
        AppRun.until("picked", picker::isFinishing);
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(clip.getPath(), picked.getStringExtra("key_select_file_path"));

        shadowOf(story).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        Intent publish = shadowOf(story).getNextStartedActivityForResult().intent;
        assertEquals(StoryPublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(clip.getPath(), publish.getStringExtra("key_file_path"));
        assertTrue(publish.getBooleanExtra("key_is_video", false));
    }
}
