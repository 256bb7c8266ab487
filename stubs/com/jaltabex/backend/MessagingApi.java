// Stands in for the app's backend, the messaging part's calls: the face-to-face group search
// (/room/face/search/user). It keeps the rooms in memory, made from what the users send; a test may
// add another user's search with search(). LocalBackend serves it signed in (401 without a session).
package com.jaltabex.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * /room/face/search/user (digitCode, latitude, longitude): people who type the same four digits
 * within 1 km of each other meet in one room. The searcher joins the room of that code whose
 * founder searched within 1 km (a new room, with a new verifyCode, when there is none) and is
 * answered with the room (roomId, verifyCode, its members in the order they came: uid, nickname,
 * headIconUrl, createTime) and userInRoom false (entering is not served). A code that is not four
 * digits, or a missing position, is refused (resultCode 400).
 */
public final class MessagingApi {

    private static final class Room {
        final String id;
        final String code;
        final double lat;
        final double lng;
        final Map<String, JSONObject> members = new LinkedHashMap<>();

        Room(String id, String code, double lat, double lng) {
            this.id = id;
            this.code = code;
            this.lat = lat;
            this.lng = lng;
        }
    }

    private final List<Room> rooms = new ArrayList<>();

    Map<String, LocalBackend.Handler> routes() {
        Map<String, LocalBackend.Handler> routes = new LinkedHashMap<>();
        routes.put("/room/face/search/user", call -> search(call.user, "", call.param("digitCode"),
                call.param("latitude"), call.param("longitude")));
        return routes;
    }

    /** A user's search with this code at this position, as the app sends it; answers the room. */
    public synchronized JSONObject search(String uid, String nickname, String digitCode, String latitude, String longitude)
            throws JSONException {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(latitude);
            lng = Double.parseDouble(longitude);
        } catch (NumberFormatException | NullPointerException e) {
            throw new LocalBackend.Refusal(400, "no position");
        }
        if (digitCode == null || !digitCode.matches("\\d{4}")) {
            throw new LocalBackend.Refusal(400, "the code is four digits");
        }
        Room room = null;
        for (Room r : rooms) {
            if (r.code.equals(digitCode) && metres(r.lat, r.lng, lat, lng) <= 1000) {
                room = r;
            }
        }
        if (room == null) {
            room = new Room(String.valueOf(rooms.size() + 1), digitCode, lat, lng);
            rooms.add(room);
        }
        if (!room.members.containsKey(uid)) {
            room.members.put(uid, new JSONObject().put("uid", uid).put("nickname", nickname)
                    .put("headIconUrl", "").put("createTime", System.currentTimeMillis()));
        }
        return new JSONObject().put("roomId", room.id).put("verifyCode", "v" + room.id)
                .put("members", new JSONArray(room.members.values())).put("userInRoom", false);
    }

    /** The distance between two positions, in metres (haversine). */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
