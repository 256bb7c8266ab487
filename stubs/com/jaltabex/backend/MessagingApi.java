// Stands in for the app's backend, the messaging part's calls: the face-to-face group search
// (/room/face/search/user) and the group chats (/room/create, /room/get/info, /room/member/add,
// /room/myroom/list). It keeps the rooms in memory, made from what the users send; a test may add
// another user's search with search() and another user's group with addGroup(). LocalBackend serves
// it signed in (401 without a session). A group's category is made and renamed at chosen paths
// (/room/cate/create, /room/cate/rename), as the sources name no such call.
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
 * answered with the room (roomId, verifyCode, its members in the order they came: uid, nickname
 * (the stored profile's), headIconUrl, createTime) and userInRoom false (entering is not served).
 * A code that is not four digits, or a missing position, is refused (resultCode 400).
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

    /** A group chat: its name, its owner (who created it) and members (the owner first). */
    private static final class Group {
        final long id;
        final String name;
        final String owner;
        /** 1: anyone may join (what /room/create makes, chosen); any other value takes no one. */
        final int addType;
        final List<String> members = new ArrayList<>();
        /** The apply type (where the member found the group) of each member who joined. */
        final Map<String, Integer> joinedFrom = new LinkedHashMap<>();
        /** The group's own category (one a group: the pages name no category id), or null; its id. */
        String category;
        int categoryId;
        /** Members who saved the group to their contacts. */
        final List<String> savedBy = new ArrayList<>();
        final long created = System.currentTimeMillis();

        Group(long id, String name, String owner, int addType) {
            this.id = id;
            this.name = name;
            this.owner = owner;
            this.addType = addType;
            members.add(owner);
        }
    }

    private final List<Group> groups = new ArrayList<>();
    /** The categories made so far; the next one's id follows. */
    private int categories;

    Map<String, LocalBackend.Handler> routes() {
        Map<String, LocalBackend.Handler> routes = new LinkedHashMap<>();
        routes.put("/room/face/search/user", call -> search(call.user,
                call.session.account.profile.optString("nickname"), call.param("digitCode"),
                call.param("latitude"), call.param("longitude")));
        routes.put("/room/create", this::createGroup);
        routes.put("/room/get/info", call -> info(group(call.param("roomId"))));
        routes.put("/room/member/add", this::join);
        routes.put("/room/myroom/list", this::myGroups);
        routes.put("/room/cate/create", this::createCategory);
        routes.put("/room/cate/rename", this::renameCategory);
        return routes;
    }

    /**
     * /room/create (roomName, members [{uid}]): a group of the caller and the members, the caller
     * its owner; answers roomId and the member uids. A group without a name or without another
     * member is refused (400).
     */
    private synchronized JSONObject createGroup(LocalBackend.Call call) throws JSONException {
        String name = call.param("roomName");
        JSONArray members = call.body == null ? null : call.body.optJSONArray("members");
        if (name == null || name.isEmpty() || members == null || members.length() == 0) {
            throw new LocalBackend.Refusal(400, "a group needs a name and members");
        }
        Group group = new Group(1000 + groups.size() + 1, name, call.user, 1);
        for (int i = 0; i < members.length(); i++) {
            String uid = String.valueOf(members.getJSONObject(i).getLong("uid"));
            if (!group.members.contains(uid)) {
                group.members.add(uid);
            }
        }
        groups.add(group);
        return new JSONObject().put("roomId", group.id).put("members", new JSONArray(group.members));
    }

    /** Another user's group (owner first, then the members), as made on their phone; answers its id. */
    public synchronized long addGroup(String owner, String name, int addType, String... members) {
        Group group = new Group(1000 + groups.size() + 1, name, owner, addType);
        for (String uid : members) {
            group.members.add(uid);
        }
        groups.add(group);
        return group.id;
    }

    /** The apply type a member joined the group with, or null if they did not join by asking. */
    public synchronized Integer joinedFrom(long roomId, String uid) {
        return group(String.valueOf(roomId)).joinedFrom.get(uid);
    }

    /** The group roomId; an unknown one is refused (404). */
    private synchronized Group group(String roomId) {
        for (Group group : groups) {
            if (String.valueOf(group.id).equals(roomId)) {
                return group;
            }
        }
        throw new LocalBackend.Refusal(404, "no such group");
    }

    /** /room/get/info: the room as the group's page reads it (for anyone, as a group's page is). */
    private synchronized JSONObject info(Group group) throws JSONException {
        return new JSONObject().put("id", group.id).put("lastTimeName", group.name)
                .put("owner", Long.parseLong(group.owner)).put("memberSize", group.members.size())
                .put("addType", group.addType).put("createTimestamp", group.created);
    }

    /**
     * /room/member/add (roomId, applyType): the caller joins the group. A member asking again is
     * answered 4001, a group that takes no one (addType not 1) refuses with 4003 (codes chosen).
     */
    private synchronized Object join(LocalBackend.Call call) {
        Group group = group(call.param("roomId"));
        if (group.members.contains(call.user)) {
            throw new LocalBackend.Refusal(4001, "already a member");
        }
        if (group.addType != 1) {
            throw new LocalBackend.Refusal(4003, "the group takes no one");
        }
        group.members.add(call.user);
        group.joinedFrom.put(call.user, Integer.parseInt(call.param("applyType")));
        return null;
    }

    /**
     * A member saves the group to their contacts (the app's call for it is not in the sources; a
     * test saves through here).
     */
    public synchronized void save(String uid, long roomId) {
        Group group = group(String.valueOf(roomId));
        if (!group.members.contains(uid)) {
            throw new IllegalArgumentException(uid + " is not in the group");
        }
        if (!group.savedBy.contains(uid)) {
            group.savedBy.add(uid);
        }
    }

    /**
     * /room/myroom/list (roomListType): the groups the caller is in (type 0) or has saved to the
     * contacts (type 1), newest first.
     */
    private synchronized JSONObject myGroups(LocalBackend.Call call) throws JSONException {
        JSONArray list = new JSONArray();
        boolean saved = "1".equals(call.param("roomListType"));
        for (int i = groups.size() - 1; i >= 0; i--) {
            Group group = groups.get(i);
            if (saved ? group.savedBy.contains(call.user) : group.members.contains(call.user)) {
                list.put(new JSONObject().put("id", group.id).put("name", group.name)
                        .put("owner", Long.parseLong(group.owner)).put("memberNum", group.members.size())
                        .put("createTimestamp", group.created).put("hasJoined", 1));
            }
        }
        return new JSONObject().put("data", list);
    }

    /**
     * /room/cate/create (roomId, cateName): the owner gives the group its category; answers it
     * (id, parentId 0, cateName). No name: 400; not the owner: 403; a group that has one: 409.
     */
    private synchronized JSONObject createCategory(LocalBackend.Call call) throws JSONException {
        Group group = ownedGroup(call);
        if (group.category != null) {
            throw new LocalBackend.Refusal(409, "the group has its category");
        }
        group.category = call.param("cateName");
        group.categoryId = ++categories;
        return new JSONObject().put("id", group.categoryId).put("parentId", 0).put("cateName", group.category);
    }

    /** /room/cate/rename (roomId, cateName): the owner renames the group's category (none: 404). */
    private synchronized Object renameCategory(LocalBackend.Call call) {
        Group group = ownedGroup(call);
        if (group.category == null) {
            throw new LocalBackend.Refusal(404, "the group has no category");
        }
        group.category = call.param("cateName");
        return null;
    }

    /** The group of a category call, whose caller must own it and name the category. */
    private Group ownedGroup(LocalBackend.Call call) {
        Group group = group(call.param("roomId"));
        String name = call.param("cateName");
        if (name == null || name.isEmpty()) {
            throw new LocalBackend.Refusal(400, "a category needs a name");
        }
        if (!group.owner.equals(call.user)) {
            throw new LocalBackend.Refusal(403, "only the owner names the category");
        }
        return group;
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
