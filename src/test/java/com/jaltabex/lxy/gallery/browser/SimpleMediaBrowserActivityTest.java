package com.jaltabex.lxy.gallery.browser;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.gallary.R;
import com.jaltabex.lxy.gallery.MediaBrowser;
import com.jaltabex.lxy.gallery.loader.SharingLoader;
import com.jaltabex.lxy.gallery.browser.base.MediaBaseFragment;
import com.jaltabex.lxy.gallery.browser.imp.IMediaPlayer;
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem;
import com.jaltabex.lxy.gallery.browser.model.IMediaItemHolder;
import com.jaltabex.lxy.gallery.browser.model.MediaType;
import com.jaltabex.lxy.gallery.browser.overlay.EmptyMediaVideoOverlayFragment;
import com.jaltabex.lxy.gallery.browser.overlay.SimpleMediaVideoOverlayFragment;
import com.jaltabex.lxy.mediakit.qrcode.ResultActivity;
import com.jaltabex.lxy.player.inline.InlinePlayerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.jaltabex.lxy.gallery.MadeMedia.idle;
import static com.jaltabex.lxy.gallery.MadeMedia.idleUntil;
import static com.jaltabex.lxy.gallery.MadeMedia.png;
import static com.jaltabex.lxy.gallery.MadeMedia.signIn;
import static com.jaltabex.lxy.gallery.MadeMedia.wav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The media browser as the chat's file preview (IMediaPick.startSimpleMediaPreview) and the list
 * callers (MediaBrowser.with(...).medias(...).open()) open it, on image and media files made in the
 * device's storage.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleMediaBrowserActivityTest {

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

    private SimpleMediaBrowserActivity openBrowser() throws InterruptedException {
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SimpleMediaBrowserActivity.class.getName(), next.getComponent().getClassName());
        SimpleMediaBrowserActivity browser = Robolectric.buildActivity(SimpleMediaBrowserActivity.class, next).setup().get();
        assertFalse(host.isFinishing());
        idle(2000);
        return browser;
    }

    /**
     * An image file opens on one page: once the enter ends the page shows the file's own image
     * (40 x 30), the one-page dot indicator stands in for the "1 / 1" text, the overlay keeps its
     * video controls hidden; a tap closes the browser.
     */
    @Test
    public void showsAMadeImage() throws Exception {
        File image = png("made.png", 40, 30);
        Global.getAppManager().getMediaPick().startSimpleMediaPreview(host, image.getPath(), "image/png");
        SimpleMediaBrowserActivity browser = openBrowser();

        MediaBaseFragment page = browser.findCurrentFragment();
        assertTrue(page instanceof SimpleMediaImageFragment);
        assertEquals(image.getPath(), page.getMedia().getSourceUrl());
        Drawable shown = page.getCoverImageView().getDrawable();
        assertEquals(40, shown.getIntrinsicWidth());
        assertEquals(30, shown.getIntrinsicHeight());
        assertEquals(View.GONE, page.getLoadingView().getVisibility());

        TextView indicator = browser.findViewById(R.id.indicator);
        assertEquals("1 / 1", indicator.getText().toString());
        assertEquals(View.GONE, indicator.getVisibility());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.page_indicator).getVisibility());
        SimpleMediaVideoOverlayFragment overlay =
                (SimpleMediaVideoOverlayFragment) browser.getSupportFragmentManager().findFragmentById(R.id.overlay_container);
        assertEquals(View.GONE, overlay.requireView().findViewById(R.id.bottom).getVisibility());

        page.onSingleTap();
        idle(100);
        assertTrue(browser.isFinishing());
    }

    /**
     * A long press offers to save the shown image; saving (with the storage permission) copies
     * the file into the app's photo folder and says where.
     */
    @Test
    public void savesTheShownImageToThePhone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File image = png("keep.png", 40, 30);
        Global.getAppManager().getMediaPick().startSimpleMediaPreview(host, image.getPath(), "image/png");
        SimpleMediaBrowserActivity browser = openBrowser();

        browser.findCurrentFragment().onLongTap();
        idle(100);
        Dialog menu = ShadowDialog.getLatestDialog();
        TextView save = find(menu.getWindow().getDecorView(), browser.getString(R.string.gallery_save_to_phone));
        save.performClick();
        idle(1000);

        String folder = Global.getAppManager().getFileDir().getKouxinDCIMPath();
        File[] saved = new File(folder).listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(image.toPath()),
                java.nio.file.Files.readAllBytes(saved[0].toPath())));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.jaltabex.lxy.uikit.R.id.toast_content);
        assertEquals(browser.getString(R.string.gallery_save_image_to_dir, folder), toast.getText().toString());
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A media file plays in the page's inline player, which reads the file's length (1.5 s). */
    @Test
    public void playsAMadeMediaFile() throws Exception {
        File clip = wav("clip.wav", 1500);
        Global.getAppManager().getMediaPick().startSimpleMediaPreview(host, clip.getPath(), "video/mp4");
        SimpleMediaBrowserActivity browser = openBrowser();

        MediaBaseFragment page = browser.findCurrentFragment();
        assertTrue(page instanceof SimpleMediaVideoFragment);
        assertTrue(page.getChildFragmentManager().getFragments().get(0) instanceof InlinePlayerFragment);
        idleUntil(() -> ((IMediaPlayer) page).getDuration() > 0);
        assertEquals(1500, ((IMediaPlayer) page).getDuration());
    }

    /**
     * A video of 10 s or more (by its duration extra) gets the controller on the overlay, timed
     * by its player; the bare video overlay (the publish page's) holds the same controls.
     */
    @Test
    public void longVideosGetTheController() throws Exception {
        File clip = wav("long.wav", 1500);
        BrowserMediaItem item = new BrowserMediaItem(5L, MediaType.MEDIA_TYPE_VIDEO, clip.getPath(), clip.getPath(), new java.util.HashMap<>());
        item.putExt("extra_browser_media_duration", 12000L);
        MediaBrowser.INSTANCE.with(host).overlayClazz(EmptyMediaVideoOverlayFragment.class).media(() -> item).open();
        SimpleMediaBrowserActivity browser = openBrowser();

        View overlay = browser.getSupportFragmentManager().findFragmentById(R.id.overlay_container).requireView();
        View controller = overlay.findViewById(R.id.controller);
        TextView duration = controller.findViewById(R.id.duration);
        idleUntil(() -> duration.getText().length() > 0);
        assertEquals("00:02", duration.getText().toString());
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.bottom).getVisibility());
        assertEquals(View.VISIBLE, controller.getVisibility());
        assertEquals(1500, ((SeekBar) controller.findViewById(R.id.seek_bar)).getMax());
    }

    /**
     * With a loader (the agent feed's browser) the pages wait until the loader ends, then show
     * from the start position.
     */
    @Test
    public void waitsForItsLoader() throws Exception {
        SharingLoader loader = new SharingLoader();
        List<IMediaItemHolder> items = new ArrayList<>();
        items.add(photo(png("l0.png", 20, 20).getPath()));
        items.add(photo(png("l1.png", 20, 20).getPath()));
        MediaBrowser.INSTANCE.with(host).medias(items).startPos(1).sharingLoader(loader).disableShareElement().open();
        SimpleMediaBrowserActivity browser = openBrowser();
        assertNull(browser.findCurrentFragment());
        assertNull(browser.getSupportFragmentManager().findFragmentById(R.id.overlay_container));

        loader.endLoading();
        idleUntil(() -> browser.findCurrentFragment() != null);
        assertEquals(items.get(1).toModel().getSourceUrl(), browser.findCurrentFragment().getMedia().getSourceUrl());
        assertEquals("2 / 2", ((TextView) browser.findViewById(R.id.indicator)).getText().toString());
    }

    private static IMediaItemHolder photo(String path) {
        return () -> new BrowserMediaItem(path.hashCode(), MediaType.MEDIA_TYPE_PHOTO, path, path, new java.util.HashMap<>());
    }

    /**
     * More than nine items count in text from the start position; an item whose file is missing
     * shows the error placeholder; a type the preview doesn't know opens nothing and says so; a
     * browser whose shared data is gone (e.g. after the opening page ended) closes at once.
     */
    @Test
    public void countsPagesAndHandlesMissingMedia() throws Exception {
        List<IMediaItemHolder> items = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            items.add(photo(i == 2 ? new File(host.getFilesDir(), "gone.png").getPath() : png("p" + i + ".png", 20, 20).getPath()));
        }
        MediaBrowser.INSTANCE.with(host).medias(items).startPos(2).disableShareElement().open();
        SimpleMediaBrowserActivity browser = openBrowser();
        TextView indicator = browser.findViewById(R.id.indicator);
        assertEquals("3 / 12", indicator.getText().toString());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(View.GONE, browser.findViewById(R.id.page_indicator).getVisibility());
        Drawable shown = browser.findCurrentFragment().getCoverImageView().getDrawable();
        GradientDrawable placeholder = (GradientDrawable) browser.getDrawable(R.drawable.gallery_ic_image_full_error);
        assertEquals(placeholder.getColor(), ((GradientDrawable) shown).getColor());

        Global.getAppManager().getMediaPick().startSimpleMediaPreview(host, "/sdcard/a.pdf", "application/pdf");
        assertNull(shadowOf(host).getNextStartedActivity());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.jaltabex.lxy.uikit.R.id.toast_content);
        assertEquals("文件格式不支持", toast.getText().toString());

        Intent stale = new Intent(host, SimpleMediaBrowserActivity.class).putExtra("extra_unique_hash", "1_2");
        assertTrue(Robolectric.buildActivity(SimpleMediaBrowserActivity.class, stale).setup().get().isFinishing());
    }
}
