/*
 * Plays one bundled asset sound at a time, optionally with repeating vibration, through static
 * state shared by all callers. play always calls stop first, so a new sound replaces the old one.
 * stop releases the player, cancels vibration and closes the asset descriptor. The completion
 * listener calls stop when a non-looping sound ends.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.jaltabex.lxy.core.Global;

import java.io.IOException;

public class AssetSoundPlayer {
    public static AssetFileDescriptor fileDescriptor;
    public static MediaPlayer player;
    /**
     * Resolved when the class loads, so Global must already hold the application before this class
     * is first used.
     */
    public static Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    public static AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

    public static Context getContext() {
        return Global.getAppShared().getApplication(); 
    }

    public static boolean play(
            final String assetFilePath,
            boolean vibrate,
            boolean repeat
    ) {
        stop();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setLooping(repeat);

        boolean result = true;
        try {
            // openFd returns a slice of the package file, hence the offset and length passed
            // below; it fails for assets stored compressed.
            fileDescriptor = getContext().getAssets().openFd(assetFilePath);

            player.setDataSource(
                    fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(),
                    fileDescriptor.getLength()
            );
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stop();
                }
            });

            player.prepare();
            player.start();

            if (vibrate && canVibrate()) {
                // Repeat index 0 loops the pattern of waiting 1000 ms and then vibrating 1000 ms
                // until stop cancels it.
                vibrator.vibrate(new long[]{1000, 1000}, 0);
            }
            result = true;
        }
        catch (Exception e) {
            e.printStackTrace();
            result = false;

            player.stop();
            player.release();
            player = null;

            if (fileDescriptor != null) {
                try {
                    fileDescriptor.close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return result;
    }

    public static boolean canVibrate() {
        if (!vibrator.hasVibrator()) {
            return false;
        }

        // Vibration is allowed only in vibrate ringer mode, not in normal or silent mode.
        return (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE);
    }

    public static void stop() {
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                    // Any exception while stopping or releasing is swallowed, and the finally
                    // block still cancels vibration and closes the descriptor.
                    Thread.sleep(50);
                }
                player.release();
                player = null;
            }
            catch (Exception ex) {} finally {
                vibrator.cancel();
                try {
                    if (fileDescriptor != null) {
                        fileDescriptor.close();
                    }
                    fileDescriptor = null;
                } catch (Exception ex) {}
            }

        }
    }
}
