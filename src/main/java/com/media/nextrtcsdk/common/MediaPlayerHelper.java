/*
 * Plays one asset sound at a time through a static MediaPlayer, optionally looping, and vibrates
 * while the ringer is in vibrate mode. play first calls stop, so a new sound replaces any current
 * one. stop releases the player, cancels vibration and closes the asset descriptor; it also runs
 * when a non-looping sound completes. The player and descriptor are static fields shared by both
 * methods.
 */
package com.media.nextrtcsdk.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import java.io.IOException;

public class MediaPlayerHelper {
    private static MediaPlayer mediaPlayer;
    private static Vibrator vibrator = (Vibrator) NRS_RTCParameters.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);

    private static AudioManager audioManager = (AudioManager) NRS_RTCParameters.getAppContext().getSystemService(Context.AUDIO_SERVICE);

    /**
     * Vibration is allowed only when a vibrator exists and the ringer mode is exactly
     * RINGER_MODE_VIBRATE; normal and silent modes return false.
     */
    private static boolean shouldVibrate() {

        if(!vibrator.hasVibrator())
            return false;

        int vibrateSetting=audioManager.getRingerMode();

        if(vibrateSetting == AudioManager.RINGER_MODE_VIBRATE)
            return true;

        return false;
    }

    /**
     * Stays open while a sound plays and is closed by stop or by a failed play.
     */
    static AssetFileDescriptor mAudioSentSoundFd;

    /**
     * n is an asset path. Returns true only once playback has started; on any exception the player
     * is reset, released and nulled, the descriptor closed, and false is returned.
     */
    public static boolean play(String n, boolean vibrate,boolean looping) {
        stop();
        boolean isplay = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); // 播放声音的流媒体类型
        mediaPlayer.setLooping(looping);//设置循环
        try {
            mAudioSentSoundFd = NRS_RTCParameters.getAppContext().getAssets().openFd(n);
            mediaPlayer.setDataSource(mAudioSentSoundFd.getFileDescriptor(), mAudioSentSoundFd.getStartOffset(), mAudioSentSoundFd.getLength());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
            //play vibrator
            if(vibrate&&shouldVibrate()) {


                // Waits 1000 ms, vibrates 1000 ms; repeat index 0 loops the pattern until stop
                // cancels it.
                long[] pattern = new long[] { 1000, 1000};
                vibrator.vibrate(pattern,0);
            }
            isplay = true;
        }
        catch (Exception e) {
            e.printStackTrace();
            // 出错时重置MediaPlayer!!!
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            if(mAudioSentSoundFd!=null){
                try {
                    mAudioSentSoundFd.close();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
        }
        return isplay;
    }

    public static void stop(){
        // Cleanup needs a player: with none, vibration is not cancelled and the descriptor is not
        // closed.
        if(mediaPlayer!= null){
            try{
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                    try {Thread.sleep(50);} catch (Exception e) {}
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            catch (Exception e){
            }
            finally {
                //stop vibrator
                vibrator.cancel();
                // Runs in finally, so the descriptor is closed even if stopping or releasing the
                // player threw.
                try {
                    if(mAudioSentSoundFd!=null){
                        mAudioSentSoundFd.close();
                    }
                    mAudioSentSoundFd = null;
                } catch (Exception e) {
                }

            }
        }
    }
}
