/*
 * Detects connected Bluetooth audio and plays short sounds from the app's assets. isVoiceCall
 * routes audio through Bluetooth SCO when a device is connected but A2DP output is off, tears SCO
 * down otherwise, and reports whether the voice-call stream should be used. Both play methods open
 * the asset and play it once. On completion or on IOException they release the player and close
 * the descriptor, calling the caller's listener either way. playAudioFromAsset chooses the stream
 * through isVoiceCall, so calling it may change audio routing, while playVideoAudio takes the
 * choice from its flag and plays voice-call sound at low volume.
 */
package com.media.nextrtcsdk.roomchat;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;

public class MediaPlayerUtil {

    /**
     * True when the adapter exists, is enabled, and any of the A2DP, headset or health profiles is
     * connected.
     */
    public static boolean isBlueToothOn() {

        boolean bon = false;
        BluetoothAdapter blueAdapter = BluetoothAdapter.getDefaultAdapter();
        if (blueAdapter != null && blueAdapter.isEnabled()) {

            int a2dp = blueAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
            int headset = blueAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            int health = blueAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);
            // -1 means none connected; only that distinction is used, not which profile matched.
            int flag = -1;
            if (a2dp == BluetoothProfile.STATE_CONNECTED) {
                flag = a2dp;
            } else if (headset == BluetoothProfile.STATE_CONNECTED) {
                flag = headset;
            } else if (health == BluetoothProfile.STATE_CONNECTED) {
                flag = health;
            }
            if (flag != -1) {
                bon = true;
            }
        }

        return bon;
    }


    /**
     * Changes audio routing as a side effect, so it is not just a query.
     */
    public static boolean isVoiceCall(Context context) {
        boolean bFlag = false;
        try {

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            boolean bBlueOn = MediaPlayerUtil.isBlueToothOn();
            boolean bA2DPOn = audioManager.isBluetoothA2dpOn();

            // A connected device whose A2DP output is off gets SCO started and the in-call mode
            // set.
            if (bBlueOn && !bA2DPOn) {
                bFlag = true;

                audioManager.setMode(AudioManager.MODE_NORMAL);

                audioManager.setBluetoothScoOn(true);
                audioManager.startBluetoothSco();
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            } else {
                // SCO is torn down only if it is on; otherwise the mode is left alone.
                if (audioManager.isBluetoothScoOn()) {
                    audioManager.setBluetoothScoOn(false);
                    audioManager.stopBluetoothSco();
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }
            }
        } catch (final Exception e) {
        }

        // Exceptions are swallowed, so the result is whatever bFlag held when one occurred.
        return bFlag;
    }

    public static void playVideoAudio(final Context context, final String sAssetName, final boolean fIsVoiceCall,
                                      MediaPlayer.OnCompletionListener completionListener) {
        // A null or empty name returns without playing and without calling the listener.
        if (TextUtils.isEmpty(sAssetName))
            return;

        final MediaPlayer audioSentSound = new MediaPlayer();
        audioSentSound.setAudioStreamType(fIsVoiceCall ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
        audioSentSound.setLooping(false);
        if (fIsVoiceCall) {
            // The 0.1 volume on both channels applies only to the voice-call stream.
            audioSentSound.setVolume(0.1f, 0.1f);
        }
        AssetFileDescriptor audioSentSoundFd = null;
        try {
            audioSentSoundFd = context.getAssets().openFd(sAssetName);
            audioSentSound.setDataSource(audioSentSoundFd.getFileDescriptor(),
                    audioSentSoundFd.getStartOffset(), audioSentSoundFd.getLength());

            final AssetFileDescriptor finalAudioSentSoundFd = audioSentSoundFd;
            audioSentSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The listener runs before release, so mp is still usable inside it; release
                    // and close then follow every normal completion.
                    if (null != completionListener) {
                        completionListener.onCompletion(mp);
                    }
                    audioSentSound.release();
                    try {
                        finalAudioSentSoundFd.close();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            // prepare() is synchronous; an IOException from it or from opening the asset lands in
            // the catch below.
            audioSentSound.prepare();
            audioSentSound.start();
        } catch (final IOException e) {
            if (null != completionListener) {
                // On failure the listener gets null instead of a player, so listeners must accept
                // null.
                completionListener.onCompletion(null);
            }

            e.printStackTrace();
            try {
                // stop() on a player that never started throws IllegalStateException; catching it
                // keeps release and close running.
                audioSentSound.stop();
            } catch (final IllegalStateException e2) {
                e2.printStackTrace();
            }
            audioSentSound.release();
            if (null != audioSentSoundFd) {
                try {
                    audioSentSoundFd.close();
                } catch (final IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public static void playAudioFromAsset(final Context context, final String sAssetName, final boolean voiceCallFlag,
                                          MediaPlayer.OnCompletionListener completionListener) {
        if (TextUtils.isEmpty(sAssetName))
            return;

        final MediaPlayer audioSentSound = new MediaPlayer();
        // isVoiceCall runs first even when voiceCallFlag is true, so its SCO routing happens on
        // every call; unlike playVideoAudio, no volume is lowered.
        boolean isVoiceCall = isVoiceCall(context) || voiceCallFlag;
        audioSentSound.setAudioStreamType(isVoiceCall ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
        audioSentSound.setLooping(false);
        AssetFileDescriptor audioSentSoundFd = null;
        try {
            audioSentSoundFd = context.getAssets().openFd(sAssetName);
            audioSentSound.setDataSource(audioSentSoundFd.getFileDescriptor(),
                    audioSentSoundFd.getStartOffset(), audioSentSoundFd.getLength());

            final AssetFileDescriptor finalAudioSentSoundFd = audioSentSoundFd;
            audioSentSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (null != completionListener) {
                        completionListener.onCompletion(mp);
                    }
                    audioSentSound.release();
                    try {
                        finalAudioSentSoundFd.close();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            audioSentSound.prepare();
            audioSentSound.start();
        } catch (final IOException e) {
            if (null != completionListener) {
                completionListener.onCompletion(null);
            }

            e.printStackTrace();
            try {
                audioSentSound.stop();
            } catch (final IllegalStateException e2) {
                e2.printStackTrace();
            }
            audioSentSound.release();
            if (null != audioSentSoundFd) {
                try {
                    audioSentSoundFd.close();
                } catch (final IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

}
