package com.jaltabex.lxy.player.preload;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.mediakit.qrcode.ResultActivity;
import com.jaltabex.lxy.player.imp.IPlayerConfig;
import com.jaltabex.lxy.player.imp.IPlayerPreload;
import com.jaltabex.lxy.player.inline.IInlinePlayerActionCallback;
import com.jaltabex.lxy.story.ext.ExtKt;
import com.jaltabex.lxy.story.player.StoryPlayerFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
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

/**
 * The story card's player (StoryPlayerFragment, a PreloadInlinePlayerFragment): it leases its
 * player from the preload manager by card position, as the story card adds it (capped at STARTED,
 * raised to RESUMED when the card is shown).
 */
@RunWith(RobolectricTestRunner.class)
public class PreloadInlinePlayerFragmentTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    static final class Clip implements IPlayerPreload {
        final MediaItem item;

        Clip(File file) {
            item = MediaItem.fromUri(Uri.fromFile(file));
        }

        @Override
        public MediaItem getMediaItem() {
            return item;
        }

        @Override
        public boolean isPreloadable() {
            return true;
        }
    }

    static final class States implements IInlinePlayerActionCallback {
        final List<Integer> states = new ArrayList<>();

        @Override
        public void onPlaybackStateChanged(int playerState) {
            states.add(playerState);
        }
    }

    private ResultActivity host;
    private FrameLayout card;

    private StoryPlayerFragment addCard(PlayerPreloadManger manager, Clip clip, int position, States states) {
        StoryPlayerFragment player = StoryPlayerFragment.newInstance(manager, clip, states, new IPlayerConfig() {
        });
        player.setAdapterPos(position);
        host.getSupportFragmentManager().beginTransaction().add(card.getId(), player)
                .setMaxLifecycle(player, Lifecycle.State.STARTED).commitNowAllowingStateLoss();
        return player;
    }

    /**
     * The made files are preloaded; the card's player gets a pooled player as it is added, and
     * plays the card's file (2 s) once the card is shown. A removed card hands its player back,
     * stopped, and the next card at that position gets the same one.
     */
    @Test
    public void playsTheCardsFileOnALeasedPlayer() throws Exception {
        signIn();
        host = Robolectric.buildActivity(ResultActivity.class).setup().get();
        card = new FrameLayout(host);
        card.setId(View.generateViewId());
        host.addContentView(card, new ViewGroup.LayoutParams(320, 480));
        Clip first = new Clip(wav("card0.wav", 2000));
        Clip second = new Clip(wav("card1.wav", 1000));
        PlayerPreloadManger manager = ExtKt.getPreloaderManager();
        manager.startPreloadMediaItemList(Arrays.asList(first, second));
        idle(500);

        States states = new States();
        StoryPlayerFragment player = addCard(manager, first, 0, states);
        ExoPlayer leased = player.getBindingPlayer();
        assertFalse(leased.getPlayWhenReady());

        FragmentManager cards = host.getSupportFragmentManager();
        cards.beginTransaction().setMaxLifecycle(player, Lifecycle.State.RESUMED).commitNowAllowingStateLoss();
        idleUntil(() -> states.states.contains(Player.STATE_READY));
        assertTrue(states.states.contains(Player.STATE_READY));
        assertEquals(2000, player.getDuration());
        assertTrue(leased.getPlayWhenReady());

        cards.beginTransaction().remove(player).commitNowAllowingStateLoss();
        assertNull(player.getBindingPlayer());
        assertEquals(Player.STATE_IDLE, leased.getPlaybackState());
        assertEquals(0, leased.getMediaItemCount());

        StoryPlayerFragment next = addCard(manager, second, 0, new States());
        assertSame(leased, next.getBindingPlayer());
        manager.release();
    }
}
