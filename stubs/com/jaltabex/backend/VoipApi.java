// Stands in for the app's backend, call (LiveKit room) calls under /rtc/livekit/*: the rooms of
// one-to-one and group calls, who is in them and how they ended, and the call signalling that the
// server pushes to the users over the messaging server (type 59 packets, whose extension is a
// voiceCmd; handed to stubs/com/jaltabex/backend/MessagingServer when one runs). It keeps
// everything in memory and answers from it; there is no media server, so the room's LiveKit
// address is this machine's, where nothing answers a LiveKit client.
package com.jaltabex.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import im.youni.iccs.iprotobuf.domain.MessageProto;

/**
 * Answers in the shapes of the app's ApiLiveKit*.Response.Data classes. Rooms are "calling" until
 * the callee takes a token, then "answered", and "ended" once someone hangs up, refuses, cancels,
 * times out, is busy or the room is terminated.
 * <ul>
 * <li>/rtc/livekit/roomCreate (to, voipType, mediaStatus, member): a room of the caller and the
 * callee (and the members); the caller's token (rtcRoomId, livekitUrl, rtcRoomToken); the callee
 * is pushed a create-room signal. An unknown callee is refused (1101, chosen).</li>
 * <li>/rtc/livekit/tokenCreate (rtcRoomId): a member's token for a room that has not ended;
 * refused (1102, chosen) for an unknown or ended room or a user not in it.</li>
 * <li>/rtc/livekit/sendMessage (subType, to, rtcRoomId, voipType, mediaStatus, member): the signal
 * is pushed to "to" from the sender; hang-up, refuse, cancel, time-out and busy end the room
 * (refused 1102 for an unknown room).</li>
 * <li>/rtc/livekit/terminate (to, rtcRoomId, reasonCode): the room ends with that reason, unless
 * it ended before (refused 1102 for an unknown room).</li>
 * </ul>
 */
public final class VoipApi {

    /** Signal subtypes (the app's VOIP_MESSAGE_SUBTYPE values). */
    static final int CREATE_ROOM = 1;
    static final int HANGUP = 4;
    static final int BUSY = 6;
    static final int CALL_TIMEOUT = 10;
    static final int CALLER_CANCEL = 12;
    static final int REFUSE = 14;
    /** The packet type of the call signalling (the app's KxPacket.MESSAGE_TYPE_BIZ_VOIP2). */
    static final int SIGNAL_PACKET = 59;
    private static final Set<Integer> ENDING = Set.of(HANGUP, BUSY, CALL_TIMEOUT, CALLER_CANCEL, REFUSE);

    private static final class Room {
        final String id;
        final String caller;
        final String callee;
        final int voipType;
        final int mediaStatus;
        final Set<String> members = new LinkedHashSet<>();
        final Map<String, String> tokens = new LinkedHashMap<>();
        String state = "calling";
        String reason;

        Room(String id, String caller, String callee, int voipType, int mediaStatus) {
            this.id = id;
            this.caller = caller;
            this.callee = callee;
            this.voipType = voipType;
            this.mediaStatus = mediaStatus;
        }
    }

    private final Accounts accounts;
    private final AtomicLong nextRoom = new AtomicLong(1);
    private final AtomicLong nextSignal = new AtomicLong(1);
    private final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> pushed = new ConcurrentHashMap<>();

    VoipApi(Accounts accounts) {
        this.accounts = accounts;
    }

    /** The endpoints, by path. */
    Map<String, LocalBackend.Handler> routes() {
        Map<String, LocalBackend.Handler> routes = new LinkedHashMap<>();
        routes.put("/rtc/livekit/roomCreate", call -> create(call.user, call.param("to"),
                call.body.optInt("voipType", 1), call.body.optInt("mediaStatus", 1), call.body.optJSONArray("member")));
        routes.put("/rtc/livekit/tokenCreate", this::token);
        routes.put("/rtc/livekit/sendMessage", this::send);
        routes.put("/rtc/livekit/terminate", this::terminate);
        return routes;
    }

    /**
     * The user fromUid calls toUid from another device, as its roomCreate would: answers the new
     * room's id (toUid is pushed the create-room signal).
     */
    public String call(String fromUid, String toUid) throws JSONException {
        return create(fromUid, toUid, 1, 1, null).getString("rtcRoomId");
    }

    /**
     * The user fromUid's device signals subType to toUid about the room, as its sendMessage would
     * (a hang-up, refusal, cancel, time-out or busy ends the room).
     */
    public void signal(String fromUid, String roomId, String toUid, int subType) throws JSONException {
        Room room = rooms.get(roomId);
        synchronized (room) {
            end(room, subType);
        }
        push(room, fromUid, toUid, subType);
    }

    /**
     * The signals pushed to uid so far, oldest first, as the messaging server delivers them: each
     * {from, subType, extension} (the extension a JSON text holding the voiceCmd). When a
     * MessagingServer runs, each also goes to it as a type 59 packet from the sender to uid.
     */
    public List<JSONObject> pushed(String uid) {
        return new ArrayList<>(pushed.getOrDefault(uid, List.of()));
    }

    /** The room as kept: rtcRoomId, from, to, state, reason, tokens (uids it was handed to). */
    public JSONObject room(String id) throws JSONException {
        Room room = rooms.get(id);
        if (room == null) {
            return null;
        }
        synchronized (room) {
            return new JSONObject().put("rtcRoomId", room.id).put("from", room.caller).put("to", room.callee)
                    .put("state", room.state).putOpt("reason", room.reason)
                    .put("tokens", new JSONArray(room.tokens.keySet()));
        }
    }

    private JSONObject create(String caller, String callee, int voipType, int mediaStatus, JSONArray member)
            throws JSONException {
        if (account(callee) == null) {
            throw new LocalBackend.Refusal(1101, "no such user");
        }
        Room room = new Room("lk" + nextRoom.getAndIncrement(), caller, callee, voipType, mediaStatus);
        room.members.add(caller);
        room.members.add(callee);
        for (int i = 0; member != null && i < member.length(); i++) {
            room.members.add(member.getString(i));
        }
        rooms.put(room.id, room);
        push(room, caller, callee, CREATE_ROOM);
        return handOut(room, caller);
    }

    private Object token(LocalBackend.Call call) throws JSONException {
        Room room = room(call, call.param("rtcRoomId"));
        synchronized (room) {
            if (room.state.equals("ended") || !room.members.contains(call.user)) {
                throw new LocalBackend.Refusal(1102, "no such room");
            }
            if (!call.user.equals(room.caller)) {
                room.state = "answered";
            }
            return handOut(room, call.user);
        }
    }

    private Object send(LocalBackend.Call call) throws JSONException {
        Room room = room(call, call.param("rtcRoomId"));
        int subType = call.body.optInt("subType");
        synchronized (room) {
            end(room, subType);
        }
        push(room, call.user, call.param("to"), subType);
        return new JSONObject();
    }

    private Object terminate(LocalBackend.Call call) throws JSONException {
        Room room = room(call, call.param("rtcRoomId"));
        synchronized (room) {
            if (!room.state.equals("ended")) {
                room.state = "ended";
                room.reason = call.param("reasonCode");
            }
        }
        return new JSONObject();
    }

    private static void end(Room room, int subType) {
        if (ENDING.contains(subType) && !room.state.equals("ended")) {
            room.state = "ended";
            room.reason = String.valueOf(subType);
        }
    }

    private Room room(LocalBackend.Call call, String id) {
        Room room = id == null ? null : rooms.get(id);
        if (room == null || !room.members.contains(call.user)) {
            throw new LocalBackend.Refusal(1102, "no such room");
        }
        return room;
    }

    private JSONObject handOut(Room room, String uid) throws JSONException {
        String token = room.tokens.computeIfAbsent(uid, u -> "lkt-" + room.id + "-" + u);
        return new JSONObject().put("rtcRoomId", room.id).put("rtcRoomToken", token)
                .put("livekitUrl", "ws://" + System.getProperty(LocalBackend.PROPERTY, "127.0.0.1:1"));
    }

    private void push(Room room, String from, String to, int subType) throws JSONException {
        JSONArray memberList = new JSONArray();
        for (String uid : room.members) {
            memberList.put(member(uid));
        }
        JSONObject cmd = new JSONObject().put("from", from).put("to", to).put("rtcRoomId", room.id)
                .put("voipType", room.voipType).put("mediaStatus", room.mediaStatus)
                .put("fromUser", member(from)).put("memberList", memberList);
        String extension = new JSONObject().put("voiceCmd", cmd).toString();
        pushed.computeIfAbsent(to, u -> new java.util.concurrent.CopyOnWriteArrayList<>())
                .add(new JSONObject().put("from", from).put("subType", subType).put("extension", extension));
        MessagingServer.push(MessageProto.Message.newBuilder().setMid("voip-" + nextSignal.getAndIncrement())
                .setFrom(from + "@youni").setTo(to + "@youni").setType(SIGNAL_PACKET).setSubType(subType)
                .setExtension(extension).setCreateTime(System.currentTimeMillis()).build());
    }

    private JSONObject member(String uid) throws JSONException {
        Accounts.Account account = account(uid);
        JSONObject profile = account == null ? new JSONObject() : account.profile;
        return new JSONObject().put("uid", uid).put("nickname", profile.optString("nickname"))
                .put("headIconUrl", profile.optString("headIconUrl"));
    }

    private Accounts.Account account(String uid) {
        for (Accounts.Account account : accounts.all()) {
            if (account.uid.equals(uid)) {
                return account;
            }
        }
        return null;
    }
}
