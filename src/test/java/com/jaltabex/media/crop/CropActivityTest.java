package com.jaltabex.media.crop;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import static com.jaltabex.lxy.gallery.MadeMedia.idle;
import static com.jaltabex.lxy.gallery.MadeMedia.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video trim page (opened by the media pick's startVideoCropActivity) on a made video file,
 * which the device's media framework (Robolectric's) reads as one 45 s video track.
 */
@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    private ResultActivity host;

    @Before
    public void openHost() {
        signIn();
        host = Robolectric.buildActivity(ResultActivity.class).setup().get();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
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

    private CropActivity open(MediaItem item) {
        Global.getAppManager().getMediaPick().startVideoCropActivity(host, item, 51);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CropActivity.class, next).setup().get();
    }

    /** A 45 s video is cut to its first 30 s, into a new file that holds the video's samples. */
    @Test
    public void cutsTheFirstThirtySeconds() throws Exception {
        File video = new File(host.getFilesDir(), "long.mp4");
        byte[] samples = new byte[4096];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (byte) i;
        }
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(samples);
        }
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "45000");
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), format, samples);
        MediaItem item = new MediaItem();
        item.fileFullPath = video.getPath();
        item.width = 320;
        item.height = 240;

        CropActivity page = open(item);
        idle(200);
        assertEquals("已选取 0:30", text(page.getWindow().getDecorView(), "已选取").getText().toString());
        text(page.getWindow().getDecorView(), "完成").performClick();
        for (int i = 0; i < 100 && !page.isFinishing(); i++) {
            idle(50);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        MediaItem cut = shadowOf(page).getResultIntent().getParcelableExtra(IMediaPick.EXTRA_CROP_ITEM);
        assertEquals(30000, cut.playLength);
        assertEquals(320, cut.width);
        assertEquals(samples.length, new File(cut.localPath).length());
    }

    /**
     * A file with no video or sound track can't be cut: the page says so and stays, leaving no
     * file; a video whose file is gone closes the page at once.
     */
    @Test
    public void failsOnFilesItCannotCut() throws Exception {
        File subtitles = new File(host.getFilesDir(), "subtitles.mp4");
        try (FileOutputStream out = new FileOutputStream(subtitles)) {
            out.write(new byte[64]);
        }
        ShadowMediaMetadataRetriever.addMetadata(subtitles.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        MediaFormat text = new MediaFormat();
        text.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_TEXT_VTT);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(subtitles.getPath()), text, new byte[64]);
        MediaItem item = new MediaItem();
        item.fileFullPath = subtitles.getPath();
        CropActivity page = open(item);
        text(page.getWindow().getDecorView(), "完成").performClick();
        for (int i = 0; i < 100 && !"视频处理失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle(50);
        }
        assertEquals("视频处理失败", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        File[] left = page.getCacheDir().listFiles((dir, name) -> name.startsWith("crop_"));
        assertEquals(0, left == null ? 0 : left.length);

        MediaItem gone = new MediaItem();
        gone.fileFullPath = new File(host.getFilesDir(), "gone.mp4").getPath();
        assertTrue(open(gone).isFinishing());
        assertEquals("视频文件不存在", ShadowToast.getTextOfLatestToast());
    }
}
