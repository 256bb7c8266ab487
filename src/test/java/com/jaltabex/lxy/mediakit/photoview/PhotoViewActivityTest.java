package com.jaltabex.lxy.mediakit.photoview;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.mediakit.qrcode.ResultActivity;
import com.jaltabex.lxy.mediapick.MediaItem;
import com.jaltabex.media.photoview.PhotoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static com.jaltabex.lxy.gallery.MadeMedia.idle;
import static com.jaltabex.lxy.gallery.MadeMedia.png;
import static com.jaltabex.lxy.gallery.MadeMedia.signIn;
import static com.jaltabex.lxy.gallery.MadeMedia.wav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The preview page of a picked photo or video (PhotoViewActivity, the app's BasePreviewActivity),
 * opened by the media pick's startMediaPreviewActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {

    private Fragment picker;

    @Before
    public void openPicker() {
        signIn();
        ResultActivity host = Robolectric.buildActivity(ResultActivity.class).setup().get();
        picker = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(picker, "picker").commitNow();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private PhotoViewActivity preview(MediaItem item) throws InterruptedException {
        Global.getAppManager().getMediaPick().startMediaPreviewActivity(picker, 7, item, 0);
        Intent next = shadowOf(picker.requireActivity()).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), next.getComponent().getClassName());
        PhotoViewActivity page = Robolectric.buildActivity(PhotoViewActivity.class, next).setup().get();
        idle(1500);
        return page;
    }

    private static MediaItem item(int mimeType, String localPath, String remote) {
        MediaItem item = new MediaItem();
        item.mimeType = mimeType;
        item.localPath = localPath;
        item.fileFullPath = remote;
        return item;
    }

    /** A picked image file is shown whole (its 4:3 shape) from the local file. */
    @Test
    public void showsAPickedImage() throws Exception {
        File image = png("picked.png", 40, 30);
        PhotoViewActivity page = preview(item(0, image.getPath(), "https://cdn.example/picked.png"));

        assertFalse(page.isFinishing());
        PhotoViewFragment photo = (PhotoViewFragment) page.getSupportFragmentManager().findFragmentByTag(PhotoViewFragment.TAG);
        assertEquals(image.getPath(), photo.requireArguments().getString("arg_path"));
        Drawable shown = ((PhotoView) photo.requireView()).getDrawable();
        assertEquals(4 * shown.getIntrinsicHeight(), 3 * shown.getIntrinsicWidth());
    }

    /**
     * A video item plays in the video page from its local file; an item whose local file is gone
     * falls back to its remote one; nothing to show closes the page.
     */
    @Test
    public void picksTheFileToShow() throws Exception {
        File clip = wav("picked.wav", 1500);
        PhotoViewActivity video = preview(item(1, clip.getPath(), "https://cdn.example/picked.mp4"));
        assertFalse(video.isFinishing());
        VideoViewFragment player = (VideoViewFragment) video.getSupportFragmentManager().findFragmentByTag(VideoViewFragment.TAG);
        assertEquals(clip.getPath(), player.requireArguments().getString("arg_path"));

        PhotoViewActivity remote = preview(item(0, "/sdcard/gone.png", "https://cdn.example/picked.png"));
        PhotoViewFragment photo = (PhotoViewFragment) remote.getSupportFragmentManager().findFragmentByTag(PhotoViewFragment.TAG);
        assertEquals("https://cdn.example/picked.png", photo.requireArguments().getString("arg_path"));

        Intent empty = new Intent(picker.requireActivity(), PhotoViewActivity.class);
        assertTrue(Robolectric.buildActivity(PhotoViewActivity.class, empty).setup().get().isFinishing());
    }

    /** A page recreated from its saved state (the phone turned) still shows its photo in its frame. */
    @Test
    public void aRecreatedPageKeepsThePhotoOnScreen() throws Exception {
        File image = png("turned.png", 40, 30);
        Global.getAppManager().getMediaPick().startMediaPreviewActivity(picker, 7, item(0, image.getPath(), null), 0);
        Intent next = shadowOf(picker.requireActivity()).getNextStartedActivity();
        ActivityController<PhotoViewActivity> controller = Robolectric.buildActivity(PhotoViewActivity.class, next).setup();
        idle(1500);

        PhotoViewActivity turned = controller.recreate().get();
        idle(1500);
        PhotoViewFragment photo = (PhotoViewFragment) turned.getSupportFragmentManager().findFragmentByTag(PhotoViewFragment.TAG);
        assertNotNull(photo.requireView().getParent());
    }
}
