/*
 * Deserializes room JSON into static fields shared by every caller. An empty or null string leaves
 * room unchanged, while parseRoominfoFromJson returns null and leaves roominfo as it was. A later
 * parse overwrites the earlier result.
 */
package com.media.nextrtcsdk.roomchat.roominfo;

import android.text.TextUtils;

import com.media.nextrtcsdk.common.JsonTool;

public class Roomparser {
    public static Roominfo roominfo ;
    public static Room room;
    public static void  parseRoomFromJson(String roominfoJson) {
        if (!TextUtils.isEmpty(roominfoJson)) {
            room = JsonTool.fromJson(roominfoJson,Room.class);
        }
    }

    public static Roominfo  parseRoominfoFromJson(String roominfoJson) {
        if (!TextUtils.isEmpty(roominfoJson)) {
            roominfo=JsonTool.fromJson(roominfoJson,Roominfo.class);
            return roominfo;
        }
        return null;
    }
}
