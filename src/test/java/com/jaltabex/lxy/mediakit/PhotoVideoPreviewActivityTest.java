package com.jaltabex.lxy.mediakit;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.mediakit.qrcode.ResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import kotlin.jvm.functions.Function0;

import static com.jaltabex.lxy.gallery.MadeMedia.idle;
import static com.jaltabex.lxy.gallery.MadeMedia.idleUntil;
import static com.jaltabex.lxy.gallery.MadeMedia.png;
import static com.jaltabex.lxy.gallery.MadeMedia.signIn;
import static com.jaltabex.lxy.gallery.MadeMedia.wav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Compose photo/video preview page, opened through its launch helper. */
@RunWith(RobolectricTestRunner.class)
public class PhotoVideoPreviewActivityTest {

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

    private PhotoVideoPreviewActivity open(int type, String image, String video) throws InterruptedException {
        PhotoVideoPreviewActivity.launch(host, type, image, video);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PhotoVideoPreviewActivity.class.getName(), next.getComponent().getClassName());
        PhotoVideoPreviewActivity page = Robolectric.buildActivity(PhotoVideoPreviewActivity.class, next).setup().get();
        idle(1500);
        assertFalse(page.isFinishing());
        return page;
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

    private static SemanticsNode clickable(SemanticsNode node) {
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
            return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = clickable(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The video mode plays the made file (1.5 s) in its player view. */
    @Test
    public void playsAMadeVideo() throws Exception {
        File cover = png("cover.png", 40, 30);
        File clip = wav("preview.wav", 1500);
        PhotoVideoPreviewActivity page = open(PhotoVideoPreviewActivity.INTENT_MEDIA_TYPE_VIDEO, cover.getPath(), clip.getPath());

        PlayerView view = find(page.getWindow().getDecorView(), PlayerView.class);
        Player player = view.getPlayer();
        idleUntil(() -> player.getDuration() > 0);
        assertEquals(clip.getPath(), player.getCurrentMediaItem().localConfiguration.uri.getPath());
        assertEquals(1500, player.getDuration());
        assertTrue(player.getPlayWhenReady());
    }

    /** The image mode closes on a tap; a video mode without a video keeps an empty player. */
    @Test
    public void tapsCloseTheImageAndAMissingVideoPlaysNothing() throws Exception {
        File image = png("shown.png", 40, 30);
        PhotoVideoPreviewActivity page = open(PhotoVideoPreviewActivity.INTENT_MEDIA_TYPE_IMAGE, image.getPath(), null);
        RootForTest owner = (RootForTest) findRoot(page.getWindow().getDecorView());
        SemanticsNode tap = clickable(owner.getSemanticsOwner().getUnmergedRootSemanticsNode());
        assertNotNull(tap);
        AccessibilityAction<Function0<Boolean>> click = tap.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        click.getAction().invoke();
        assertTrue(page.isFinishing());

        PhotoVideoPreviewActivity empty = open(PhotoVideoPreviewActivity.INTENT_MEDIA_TYPE_VIDEO, image.getPath(), null);
        Player player = find(empty.getWindow().getDecorView(), PlayerView.class).getPlayer();
        assertEquals(0, player.getMediaItemCount());
    }

    private static View findRoot(View view) {
        if (view instanceof RootForTest) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findRoot(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
