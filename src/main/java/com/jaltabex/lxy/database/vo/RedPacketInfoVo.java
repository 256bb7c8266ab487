package com.jaltabex.lxy.database.vo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One receiver of a red packet, as listed in the packet's details.
 */
public class RedPacketInfoVo {
    public String uid;
    public String nickName;
    public String headUrl;
    public String amount;
    public long time;
    /** The receiver who got the largest amount. */
    public boolean best;

    public static ArrayList<RedPacketInfoVo> infoListFromJson(JSONArray array) {
        ArrayList<RedPacketInfoVo> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            RedPacketInfoVo vo = new RedPacketInfoVo();
            vo.uid = o.optString("uid");
            vo.nickName = o.optString("nickName");
            vo.headUrl = o.optString("headUrl");
            vo.amount = o.optString("amount");
            vo.time = o.optLong("time");
            vo.best = o.optBoolean("best");
            list.add(vo);
        }
        return list;
    }
}
