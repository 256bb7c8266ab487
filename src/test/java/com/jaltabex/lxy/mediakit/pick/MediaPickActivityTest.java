package com.jaltabex.lxy.mediakit.pick;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.jaltabex.lxy.gallery.MadeMedia.idle;
import static com.jaltabex.lxy.gallery.MadeMedia.png;
import static com.jaltabex.lxy.gallery.MadeMedia.signIn;
import static com.jaltabex.lxy.gallery.MadeMedia.wav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The media picker (opened by the media pick's startMediaPickActivity* calls) over the device's
 * media store, which here lists files made in the device's storage.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPickActivityTest {

    /** The device's media store: the made files, as rows of its image and video tables. */
    public static final class MadeMediaStore extends ContentProvider {
        static final List<Object[]> IMAGES = new ArrayList<>();
        static final List<Object[]> VIDEOS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            boolean video = uri.getPathSegments().contains("video");
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "date_modified", "width", "height", "_size", "duration"});
            for (Object[] row : video ? VIDEOS : IMAGES) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private ResultActivity host;
    private File wide;

    @Before
    public void storeMedia() throws Exception {
        signIn();
        host = Robolectric.buildActivity(ResultActivity.class).setup().get();
        wide = png("wide.png", 200, 100);
        File square = png("square.png", 50, 50);
        File clip = wav("clip.wav", 65000);
        MadeMediaStore.IMAGES.clear();
        MadeMediaStore.VIDEOS.clear();
        MadeMediaStore.IMAGES.add(new Object[]{1, wide.getPath(), 300, 200, 100, wide.length(), 0});
        MadeMediaStore.IMAGES.add(new Object[]{2, square.getPath(), 100, 50, 50, square.length(), 0});
        MadeMediaStore.VIDEOS.add(new Object[]{3, clip.getPath(), 200, 0, 0, clip.length(), 65000});
        Robolectric.setupContentProvider(MadeMediaStore.class, MediaStore.AUTHORITY);
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private MediaPickActivity open(boolean granted) throws InterruptedException {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        }
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaPickActivity.class.getName(), started.intent.getComponent().getClassName());
        MediaPickActivity page = Robolectric.buildActivity(MediaPickActivity.class, started.intent).setup().get();
        idle(500);
        return page;
    }

    private static RecyclerView grid(Activity page) {
        return find(page.getWindow().getDecorView(), RecyclerView.class);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ViewGroup cell(RecyclerView grid, int position) {
        return (ViewGroup) grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The crop pick lists the images and videos newest first (the video with its length); picking
     * the wide photo returns it cut to the 1.44 ratio from its middle, as a new file.
     */
    @Test
    public void picksAPhotoCutToTheCropRatio() throws Exception {
        Global.getAppManager().getMediaPick().startMediaPickActivityForCropImage(host, 31);
        MediaPickActivity page = open(true);

        RecyclerView grid = grid(page);
        assertEquals(3, grid.getAdapter().getItemCount());
        TextView length = (TextView) cell(grid, 1).getChildAt(2);
        assertEquals(View.VISIBLE, length.getVisibility());
        assertEquals("1:05", length.getText().toString());

        cell(grid, 0).performClick();
        for (int i = 0; i < 100 && !page.isFinishing(); i++) {
            idle(50);
        }
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        String cut = result.getStringExtra(IMediaPick.MEDIA_PICK_PHOTO_FILE_KEY);
        assertFalse(wide.getPath().equals(cut));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cut, size);
        assertEquals(144, size.outWidth);
        assertEquals(100, size.outHeight);
        MediaItem first = result.getParcelableExtra(IMediaPick.EXTRA_MEDIA_ITEM);
        assertEquals(wide.getPath(), first.fileFullPath);
    }

    private static TextView text(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Picking several numbers the picks, stops at the maximum and returns the picked ones in the
     * order picked; an images-only pick lists no video.
     */
    @Test
    public void picksSeveralUpToTheMaximum() throws Exception {
        Global.getAppManager().getMediaPick().startMediaPickActivity(host, 2, IMediaPick.MODE_VIDEO_AND_IMAGE, 32, "from_test");
        MediaPickActivity page = open(true);
        RecyclerView grid = grid(page);
        cell(grid, 1).performClick();
        idle(100);
        cell(grid, 0).performClick();
        idle(100);
        assertEquals("2", ((TextView) cell(grid, 0).getChildAt(1)).getText().toString());
        cell(grid, 2).performClick();
        idle(100);
        assertEquals("最多只能选择2个", ShadowToast.getTextOfLatestToast());
        TextView confirm = text(page.getWindow().getDecorView(), "完成");
        assertEquals("完成(2/2)", confirm.getText().toString());

        confirm.performClick();
        idle(100);
        ArrayList<MediaItem> picked = shadowOf(page).getResultIntent().getParcelableArrayListExtra(IMediaPick.KEY_SELECT_PICTURE);
        assertEquals(2, picked.size());
        assertEquals(IMediaPick.MIME_TYPE_VIDEO, picked.get(0).mimeType);
        assertEquals(wide.getPath(), picked.get(1).fileFullPath);

        Global.getAppManager().getMediaPick().startMediaPickActivity(host, 2, IMediaPick.MODE_IMAGE, 33, "from_test");
        MediaPickActivity images = open(true);
        assertEquals(2, grid(images).getAdapter().getItemCount());
        assertTrue(text(images.getWindow().getDecorView(), "所有图片") != null);
    }
}
