/*
 * Builds a room snapshot from a JSON string through Roomparser's static room field. For
 * room-status (112) and incoming-call (102) commands it also turns each Userinfo into a UserItem.
 */
package com.media.nextrtcsdk.roomchat.roominfo;

import com.media.nextrtcsdk.roomchat.IZMRoomChat;

import java.io.Serializable;
import java.util.ArrayList;

@Deprecated
public class RoomInfoMgr implements Serializable {

    private static final int ZMRTC_CHATROOM_CMD_SYNC_ROOM_STATUS = 112; // Server -> App SDK 上报房间状态
    private static final int ZMRTC_CHATROOM_CMD_ALICE_CREATE_ROOM_ACK = 101;
    private static final int ZMRTC_CHATROOM_CMD_NEW_INCOMING_CALL = 102;
    private static final int ZMRTC_CHATROOM_CMD_SYNC_GROUP_STATUS = 117;
    private static final int ZMRTC_CHATROOM_CMD_SYNC_GROUP_EVENT = 116;




    public int mCmd = 0;
    public long mRoomid = 0;
    public long mRoomkey = 0;
    public int mSessionId = 0;
    public long mGroupId = 0;
    public int mRetCode = 0;
    public long transid = 0;
    public IZMRoomChat.CallingType callingtype = IZMRoomChat.CallingType.CALL_TYPE_AUDIO;
    /**
     * Set from the room tag, but a tag of 0 is replaced with 2002.
     */
    public int callingTag010101 = 0;

    public  class UserItem implements Serializable{
        private long rtcid;
        public long userid;
        public long mUserCID;
        public int mUserStatus;
        public boolean mIsInitator;

        public long mInviterID;
        public int mMute;
        public int mCameraOn;

        public UserItem(long rtcid,long userid, long CID, int userStatus, long invite, boolean mIsInitator,
                        int mute, int cameraOn) {

            this.rtcid = rtcid;
            this.userid = userid;
            this.mUserCID = CID;
            this.mUserStatus = userStatus;
            this.mIsInitator = mIsInitator;
            this.mInviterID = invite;

            this.mMute = mute;
            this.mCameraOn = cameraOn;


        }

        public long getRtcid(){
            // Falls back to userid when rtcid is 0.
            return rtcid == 0 ? userid : rtcid;
        }

        public long getUserid() {
            return userid;
        }
    }

    public ArrayList<UserItem> mUserList = new ArrayList<UserItem>();

    /**
     * An empty or null string skips parsing, so the fields copy whatever Roomparser.room last
     * held. If it was never set, the constructor returns with the defaults.
     */
    public RoomInfoMgr(String jsonObject) {
        Roomparser.parseRoomFromJson(jsonObject);
        if (Roomparser.room == null)
            return;
        mCmd = Roomparser.room.cmd;
        mRoomid = Roomparser.room.roomid;
        mSessionId = Roomparser.room.sessionid;
        transid = Roomparser.room.transid;
        mGroupId = Roomparser.room.groupid;
        mRetCode = Roomparser.room.retcode;
        // calltype 0 maps to video; any other value maps to audio.
        callingtype = (Roomparser.room.calltype==0)?IZMRoomChat.CallingType.CALL_TYPE_VIDEO : IZMRoomChat.CallingType.CALL_TYPE_AUDIO;
        callingTag010101 = Roomparser.room.tag;
        if(callingTag010101 == 0)
            callingTag010101=2002;
        mRoomkey = Roomparser.room.roomkey;
        // The user list is filled only for commands 112 and 102 with a non-null roominfo; for any
        // other command it stays empty.
        if ((mCmd == ZMRTC_CHATROOM_CMD_SYNC_ROOM_STATUS || mCmd == ZMRTC_CHATROOM_CMD_NEW_INCOMING_CALL)
                && Roomparser.room.roominfo != null) {
            int nuserSize = Roomparser.room.roominfo.userlist.size();
            for (int i = 0; i < nuserSize; i++) {
                long userUid = Roomparser.room.roominfo.userlist.get(i).uid;
                long userRtcid = Roomparser.room.roominfo.userlist.get(i).rtcid;
                long userCid = Roomparser.room.roominfo.userlist.get(i).cid;
                int userStatus = Roomparser.room.roominfo.userlist.get(i).status;
                long userInvite = Roomparser.room.roominfo.userlist.get(i).inviter;
                boolean bInitator = false;
                // A user is marked initiator when its uid equals initiator_uid.
                if (userUid == Roomparser.room.roominfo.initiator_uid) {
                    bInitator = true;
                }

                int mute = Roomparser.room.roominfo.userlist.get(i).mute;
                int cameraOn = Roomparser.room.roominfo.userlist.get(i).camera;

                mUserList.add(new UserItem(userRtcid,userUid, userCid, userStatus, userInvite, bInitator, mute, cameraOn));

            }
        }
    }

}
