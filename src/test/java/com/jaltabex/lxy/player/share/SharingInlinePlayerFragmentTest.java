package com.jaltabex.lxy.player.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.ExoPlayer;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.gallery.MediaBrowser;
import com.jaltabex.lxy.gallery.browser.SimpleMediaBrowserActivity;
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem;
import com.jaltabex.lxy.gallery.browser.model.MediaType;
import com.jaltabex.lxy.mediakit.qrcode.ResultActivity;
import com.jaltabex.lxy.player.imp.IDataSourceFactoryHolder;
import com.jaltabex.lxy.player.imp.IPlayerConfig;
import com.jaltabex.lxy.player.inline.IInlinePlayerActionCallback;
import com.jaltabex.lxy.player.inline.InlinePlayerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.jaltabex.lxy.gallery.MadeMedia.idle;
import static com.jaltabex.lxy.gallery.MadeMedia.idleUntil;
import static com.jaltabex.lxy.gallery.MadeMedia.signIn;
import static com.jaltabex.lxy.gallery.MadeMedia.wav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list's inline player that a media browser shares (as the moments and post pages do):
 * InlinePlayerManager puts it in a page, MediaBrowser.setSharingPlayer shares it while the browser
 * is open.
 */
@RunWith(RobolectricTestRunner.class)
public class SharingInlinePlayerFragmentTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /** The player states the page is told. */
    static final class States implements IInlinePlayerActionCallback {
        final List<Integer> states = new ArrayList<>();

        @Override
        public void onPlaybackStateChanged(int playerState) {
            states.add(playerState);
        }
    }

    static final IDataSourceFactoryHolder LOCAL_FILES = new IDataSourceFactoryHolder() {
        @Override
        public DataSource.Factory getDataSourceFactory(Context context) {
            return new DefaultDataSource.Factory(context);
        }
    };

    static final IPlayerConfig AUDIBLE = new IPlayerConfig() {
        @Override
        public float getDefaultVolume() {
            return 1f;
        }
    };

    /**
     * The player plays a made file (1.5 s); opening the browser with it shares it: the browser's
     * start removes the list's inline players, but the shared one keeps its prepared player,
     * paused, after the browser has closed, until its page ends.
     */
    @Test
    public void keepsItsPlayerWhileTheBrowserSharesIt() throws Exception {
        signIn();
        // The player module attaches the manager to the app once a process (ModuleInitManager);
        // each test here has a new app.
        InlinePlayerManager.INSTANCE.attachApplication(RuntimeEnvironment.getApplication());
        ActivityController<ResultActivity> hostController = Robolectric.buildActivity(ResultActivity.class).setup();
        ResultActivity host = hostController.get();
        FrameLayout container = new FrameLayout(host);
        container.setId(android.view.View.generateViewId());
        host.addContentView(container, new ViewGroup.LayoutParams(320, 240));
        File clip = wav("shared.wav", 1500);

        States page = new States();
        SharingInlinePlayerFragment player = SharingInlinePlayerFragment.newInstance(host.getLifecycle(),
                () -> MediaItem.fromUri(Uri.fromFile(clip)), page, LOCAL_FILES, AUDIBLE);
        InlinePlayerManager.INSTANCE.startInlinePlay(host.getSupportFragmentManager(), container, player);
        idleUntil(() -> page.states.contains(Player.STATE_READY));
        assertTrue(page.states.contains(Player.STATE_READY));
        assertTrue(player.ifPrepared());
        assertEquals(1500, player.getDuration());
        ExoPlayer exo = player.getBindingPlayer();

        MediaBrowser.INSTANCE.with(host).setSharingPlayer(player).media(() -> new BrowserMediaItem(1L,
                MediaType.MEDIA_TYPE_VIDEO, clip.getPath(), clip.getPath(), new HashMap<>())).disableShareElement().open();
        assertTrue(player.isSharing());
        Intent next = shadowOf(host).getNextStartedActivity();
        hostController.pause();
        SimpleMediaBrowserActivity browser = Robolectric.buildActivity(SimpleMediaBrowserActivity.class, next).setup().get();
        hostController.stop();
        idle(500);
        assertFalse(player.isAdded());
        assertSame(exo, player.getBindingPlayer());
        assertFalse(exo.isPlaying());
        assertTrue(player.ifPrepared());

        browser.finishAfterTransition();
        assertFalse(player.isSharing());
        assertSame(exo, player.getBindingPlayer());
        hostController.destroy();
        assertNull(player.getBindingPlayer());
    }
}
