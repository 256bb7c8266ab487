/*
 * Process-wide singleton observer for the Janus streaming plugin that keeps itself attached: each
 * timer tick calls attachHandle while bAttached is false. The generateWatcher methods turn stream
 * descriptions into ParticipantInfo entries with the watcher role and hand them to
 * ParticipantHelper; the stream version skips feed ids that already exist. release also clears the
 * singleton, so the next getInstance builds a new observer with a new timer.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.role;

import com.media.nextrtcsdk.common.MediaType;
import com.media.nextrtcsdk.roomchat.ParticipantInfo;
import com.media.nextrtcsdk.roomchat.interfaces.VIDEO_STREAM_TYPE;
import com.media.nextrtcsdk.roomchat.webrtc.janus.ParticipantHelper;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.StreamingPlugin;
import com.media.nextrtcsdk.roomchat.webrtc.utils.Logger;

import java.math.BigInteger;

public class StreamingPluginObserver extends JanusObserverImpl {
    private static final String TAG = StreamingPluginObserver.class.getSimpleName();
    /**
     * volatile, paired with double-checked locking in getInstance, so other threads see a fully
     * constructed instance.
     */
    static volatile StreamingPluginObserver instance = null;

    public StreamingPluginObserver(String name) {
        super(name, "janus.plugin.streaming");
        _participantInfo.setRoletype(ParticipantInfo.Role.streaming_observer);
    }

    public static StreamingPluginObserver getInstance() {
        if (instance == null) {
            synchronized (StreamingPluginObserver.class) {
                if (instance == null) {
                    instance = new StreamingPluginObserver("StreamingPluginObserver");
                }
            }
        }
        return instance;
    }

    @Override
    public void release() {
        super.release();
        synchronized (StreamingPluginObserver.class) {
            instance = null;
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
    }

    @Override
    public void scheduleDoing() {
        super.scheduleDoing();
        // Retries every tick until an attach succeeds; a tick while an earlier attach is still
        // waiting for its reply starts another attach.
        if (!bAttached) {
            attachHandle();
        }
    }

    public synchronized void generateWatcher(ParticipantInfo info) {
        // The caller's info object is changed to the watcher role; exceptions from
        // ParticipantHelper are swallowed.
        try {
            info.setRoletype(ParticipantInfo.Role.watcher);
            ParticipantHelper.getInstance().newPublisher(info);
        } catch (Exception e) {

        }
    }

    public synchronized void generateWatcher(StreamingPlugin.AStream stream) {
        MediaType mt = MediaType.camera;
        if (stream.screen_share) {
            mt = MediaType.screen_share;
            Logger.i(TAG, "A streaming is screen sharing: "+stream.id);
        }

        // A watcher is created only for an unknown feed id, so receiving the same stream list
        // again does not duplicate participants.
        if (ParticipantHelper.getInstance().getParticipantByFeedid(stream.id) == null) {
            Logger.w(TAG, "generateWatcher: find a leak streaming ("+ stream.id + "), need re-watch");
            ParticipantInfo info = new ParticipantInfo();
            info.setFeedid(stream.id);
            info.setDisplayname(stream.display);
            // room is parsed as a decimal BigInteger; a non-numeric value throws
            // NumberFormatException out of this method.
            info.setRoomid(new BigInteger(stream.room));
            info.setAudioActive(stream.audio_active);
            info.setVideoActive(stream.video_active);
            info.setRoletype(ParticipantInfo.Role.watcher);
            info.setMediatype(mt);
            // An explicit stream type takes precedence; otherwise screen shares get sub and camera
            // streams keep ParticipantInfo's default. valueOf throws IllegalArgumentException for
            // a name that is not in VIDEO_STREAM_TYPE.
            if (stream.video_stream_type != null && !stream.video_stream_type.isEmpty()) {
                info.setVideoStreamType(VIDEO_STREAM_TYPE.valueOf(stream.video_stream_type));
            } else if (stream.screen_share) {
                info.setVideoStreamType(VIDEO_STREAM_TYPE.sub);
            }
            ParticipantHelper.getInstance().newPublisher(info);
        } else {
            Logger.i(TAG, "generateWatcher: this streaming ("+ stream.id + ") has already been created.");
        }
    }
}
