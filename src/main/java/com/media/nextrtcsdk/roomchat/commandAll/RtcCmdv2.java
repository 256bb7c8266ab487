/*
 * Holds one command message from the server, decoded from JSON text by parse, which fills the
 * public fields by name through JsonTool and then stores the raw input text in original.
 */
package com.media.nextrtcsdk.roomchat.commandAll;

import android.text.TextUtils;

import com.media.nextrtcsdk.common.JsonTool;
import com.media.nextrtcsdk.common.MediaServerInfo;
import com.media.nextrtcsdk.roomchat.roominfo.Baninfo;
import com.media.nextrtcsdk.roomchat.roominfo.Roominfo;
import com.media.nextrtcsdk.roomchat.roominfo.Userinfo;

import java.util.List;

public class RtcCmdv2 {
    public long cmd;
    public String message;//服务器公告信息
    public long userid;
    public String original; //原文，不参与转换。
    public int tag;
    public String tsid;
    public long rtcid;
    public long tortcid;
    public long fromrtcid;
    public long fromuserid;
    public long touserid;
    public long roomkey;
    public long roomtoken;
    public long roomid;
    public long groupid;//分组下面群组id
    public int scope;//0:用户级别全局，1:房间级别聊天
    public long callinguid;//0表示空闲，非0表示当前名称拥有者的userid，值可能是自己的也可能是别人的。
    public List<String> mcuip;//服务器地址列表
    public int retcode;
    public MediaServerInfo mediaserver;
    public MediaServerInfo mediaserverbak;

    public List<Userinfo> userinfos;

    public Roominfo roominfo;

    public Baninfo baninfo;
    public int reason;//禁播理由
    public int acceptcode;//主播加入房间失败时的原因
    public int calltype;//0：音视频通话，1：语音通话


    /**
     * Returns null for null or empty text without calling JsonTool. Any exception or error thrown
     * while decoding is rethrown wrapped in a RuntimeException, so callers only see unchecked
     * failures.
     */
    public static RtcCmdv2 parse(String msgTxt) {
        RtcCmdv2 rc = null;
        try {
            if (!TextUtils.isEmpty(msgTxt)) {
                rc = JsonTool.fromJson(msgTxt, RtcCmdv2.class);
            }
        }catch (Exception e){
            throw new RuntimeException(e);
        } catch (Throwable e){
            throw new RuntimeException(e);
        }
        // rc can be null here if the text was empty or JsonTool returned no object.
        if (rc != null) {
            // Assigned after decoding, so original always holds the exact input text, even if the
            // JSON carried its own original field.
            rc.original = msgTxt;
        }
        return rc;
    }
}
