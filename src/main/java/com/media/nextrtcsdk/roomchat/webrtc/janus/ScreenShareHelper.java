/*
 * Starts and stops publishing the device screen as a separate participant in the current room.
 * acceptScreenSharing builds a publisher ParticipantInfo from RtcCommon's display name, room id
 * and a screen-share feed id, hands it to ParticipantHelper, and marks sharing on only when
 * creation succeeds. disableScreenSharing acts only while that mark is set: it unpublishes the
 * screen-share media, broadcasts the unpublish event and removes the participant by the stored
 * feed id.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus;

import android.content.Intent;

import com.media.nextrtcsdk.common.MediaType;
import com.media.nextrtcsdk.log4rtc.Log4Rtc;
import com.media.nextrtcsdk.roomchat.ParticipantInfo;
import com.media.nextrtcsdk.roomchat.interfaces.VIDEO_STREAM_TYPE;
import com.media.nextrtcsdk.roomchat.webrtc.WebrtcListener;
import com.media.nextrtcsdk.roomchat.webrtc.WebrtcListenerImpl;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.Participant;

public class ScreenShareHelper {
    private static final String TAG = "ScreenShareHelper";

    public static ScreenShareHelper _instance = new ScreenShareHelper();
    public static ScreenShareHelper getInstance() {
        return _instance;
    }

    /**
     * Static, and overwritten by each createScreenSharePublisher; removeScreenSharePublisher
     * removes whichever id it holds at that moment.
     */
    public static String _feedID;

    public boolean _isSharingScreen = false;
    public boolean _isLocalVideoOnBeforeScreenShare = false;

    public void acceptScreenSharing(VIDEO_STREAM_TYPE videoStreamType, Intent data)
    {
        // A failed creation leaves _isSharingScreen unchanged and logs nothing.
        if(getInstance().createScreenSharePublisher(videoStreamType, data) == false)
        {
            return;
        }

        _isSharingScreen = true;
        Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660050, "call", "Do publish screen.");
    }

    public boolean createScreenSharePublisher(VIDEO_STREAM_TYPE videoStreamType, Intent data) {
        // The same id comes back on every call for one rtcid, e.g. "777@android-screen_share".
        _feedID = RtcCommon.generateFeedIDByType(MediaType.screen_share);

        ParticipantInfo info = new ParticipantInfo();
        info.setFeedid(_feedID);
        info.setDisplayname(RtcCommon._UName);
        info.setRoomid(RtcCommon._roomId);
        info.setRoletype(ParticipantInfo.Role.publisher);
        info.setMediatype(MediaType.screen_share);
        info.setMediaProjectionPermissionResultData(data);
        info.setVideoStreamType(videoStreamType);

        Participant p = ParticipantHelper.getInstance().create_participate(info);
        // When create_participate returns null, nothing is registered and the caller gets false.
        if(p == null)
        {
            return false;
        }
        ParticipantHelper.getInstance().createParticipant(p);

        return true;
    }

    public void disableScreenSharing()
    {
        do {
            // When sharing is not marked, the loop exits at once, so a second call does nothing.
            if (_isSharingScreen == false) {
                break;
            }

            ParticipantHelper.getInstance().unPublish(MediaType.screen_share);
            removeScreenSharePublisher();
            _isSharingScreen = false;
            Log4Rtc.getInstance().feedSingleLogData("cli_debug", 660050, "call", "Do unPublish screen.");
        }
        while(false);
    }
    public void removeScreenSharePublisher() {
        // Does not touch _isSharingScreen, so calling it directly leaves the sharing flag set.
        WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_SCREEN_CAPTURE_UNPUBLISH, null);
        ParticipantHelper.getInstance().remove_participant(_feedID);
    }
}
