package unnamed;

import android.media.MediaPlayer;

import com.jaltabex.lxy.core.AppBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AssetSoundPlayerTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AssetSoundPlayer.player = null;
        AppBinding.release();
    }

    /**
     * A clip that has played to its end is no longer playing; stopping it (as its completion
     * callback and the next play do) still releases the player and clears it.
     */
    @Test
    public void stoppingAFinishedClipReleasesItsPlayer() {
        MediaPlayer finished = new MediaPlayer();
        shadowOf(finished).setState(ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
        AssetSoundPlayer.player = finished;

        AssetSoundPlayer.stop();

        assertNull(AssetSoundPlayer.player);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(finished).getState());
    }
}
