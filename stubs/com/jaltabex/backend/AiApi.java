// Stands in for the app's backend, AI-companion calls (/kxai/*, /miyouSphere/*, /agent/groupPhoto/*,
// /play/list): closeness between users and AI companions, the gifts they were sent, their
// benefit-pack and Miyou-sphere albums, the media they sent in chat, group-photo invitations, role plays, workshop templates,
// portraits and generation tasks.
// It keeps everything in memory; what the operator publishes (levels, albums, plays, templates)
// and what the app's other services or other users' apps record (closeness points, gifts and
// purchases that a payment completed, invitations) come through the public methods, the rest from
// what the users send. No payment reaches it: every album stays locked and every user's power is
// 0 unless a test's own call records a purchase. LocalBackend serves it signed in (401 without a
// session).
package com.jaltabex.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers in the shapes of the app's Api*.Response.Data classes:
 * <ul>
 * <li>/kxai/smart/closeness/list (aierUid): the levels published for the AI (levelNum, levelValue,
 * rightsList), each with finishStatus 1 and the time it was reached (finishTime) once the asking
 * user's points reach its levelValue; closenessLevel is the highest level reached (0 none),
 * closenessValue the points, nextLevelValue the next level's value (0 past the last).</li>
 * <li>/kxai/closeness/leaderboard (aiUid): the AI's users by points, most first (lbUsers: uid,
 * nickname, closenessVal); friend counts them, currentRanking is the asking user's place from 1
 * (0 when absent).</li>
 * <li>/kxai/gift/wall (aiUid): the gifts the AI was sent, one per gift with the count summed
 * (gifts: id, name, iconUrl, num), and the senders, last gift first, each with its last gift and
 * its closeness level.</li>
 * <li>/kxai/benpkg/album/list (aid): the AI's albums, status 1 for those the user bought
 * ({@link #albumBought}: no purchase reaches this server, so only a test's call buys one), else 0
 * (locked); isNew 1 until the user asked for the album's pictures.</li>
 * <li>/kxai/benpkg/album/res/list (aid, benId): a bought album's pictures (resList) and the pack's
 * benefits (benefitList); a locked album is refused (403), an unknown one 404.</li>
 * <li>/miyouSphere/album/list (aid): the AI's Miyou-sphere albums (MiyouAlbum: albumId, name, desc,
 * resType 1 pictures / 2 video, resCount), status 1 for those the user bought, else 0.</li>
 * <li>/miyouSphere/album/detail (aid, albumId): the album (MiyouAlbumDetail: name, desc, resCount,
 * powerPrice, miyouPrice, miyouDiscount), its pictures' covers in resList, their full pictures
 * (resUrl) only once bought; an unknown album is refused (404). /miyouSphere/album/buy: the user
 * has no power to pay with (see below), so a buy of an album with a price is refused (1001).</li>
 * <li>/kxai/user/power/query: the user's power (ownPower), 0.</li>
 * <li>/agent/groupPhoto/query (inviteId): the group-photo invitation (GroupPhoto: inviteId,
 * inviterUid, acceptorUid, inviterImage, template.url, status "0" pending / "5" rejected, times),
 * only for its inviter or acceptor (else refused 403; unknown 404); /agent/groupPhoto/reject: its
 * acceptor turns a pending one down (status "5"); anyone else, or one that isn't pending, is
 * refused (403).</li>
 * <li>/agent/groupPhoto/list (fuid): the made group photos (status "3", {@link #groupPhotoMade})
 * of the user with fuid, either side inviting, last made first.</li>
 * <li>/kxai/smart/media/list (aierUid, pageNum from 1, pageSize): the pictures and videos the AI sent
 * the user ({@link #mediaSent}), last sent first, a page of them; lastPage when none follow.</li>
 * <li>/play/list (aid): the role plays published for the AI (Play: playId, playName, playDesc,
 * playImg, playPower), in publishing order.</li>
 * <li>/kxai/landpage/index: the AI workshop's templates that were published (AITemplate: id,
 * name, desc, genPower, unlockPower, free, ...) and the user's side of it: no power (power comes
 * from purchases and rewarded ads, neither of which reaches this server); the portrait of the
 * last pictures made for the user ({@link #avatarsMade}, else none), how many were made and the
 * last ones.</li>
 * <li>/kxai/userGenAvatarQuery/v2: the user's made pictures by template, last made first (items:
 * tplId, tplName, lastTime, orgiUrl, lastUrls) and the portraits they were made from (orgiPics).</li>
 * <li>/kxai/portrait/save (url, sex): keeps the user's portrait, answers its portraitId;
 * /kxai/portrait/list: the user's portraits (AiPortrait: id, url, sex), last saved first, and that
 * one as selectedId.</li>
 * <li>/kxai/portrait/generate (tmpId, portraitId, sex): keeps a generation task of a published
 * template from one of the user's portraits (else 404) and answers its taskId and how many tasks
 * the user asked for (taskCount); a template that isn't free and costs power is refused (1001), as
 * the user has none. The pictures come from the generation service, not from here (see
 * {@link #avatarsMade}).</li>
 * </ul>
 */
public final class AiApi {

    private static final class Points {
        final String nickname;
        long value;

        Points(String nickname) {
            this.nickname = nickname;
        }
    }

    private final Map<String, List<JSONObject>> levels = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Points>> closeness = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> gifts = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> albums = new ConcurrentHashMap<>();
    private final Set<String> seen = ConcurrentHashMap.newKeySet();
    private final Map<String, List<JSONObject>> plays = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> groupPhotos = new ConcurrentHashMap<>();
    private final List<JSONObject> templates = new ArrayList<>();
    private final Map<String, List<JSONObject>> miyouAlbums = new ConcurrentHashMap<>();
    private final Set<String> bought = ConcurrentHashMap.newKeySet();
    /** When the user reached a level: "aiUid/uid/levelNum" to the time given. */
    /** The made group photos' inviteIds, last made first. */
    private final List<String> made = new ArrayList<>();
    /** The workshop's generated pictures by user, last made first. */
    private final Map<String, List<JSONObject>> avatars = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> sentMedia = new ConcurrentHashMap<>();
    /** The workshop portraits by user, last saved first; the ids given out; the generation tasks. */
    private final Map<String, List<JSONObject>> portraits = new ConcurrentHashMap<>();
    private int portraitIds;
    private final List<JSONObject> tasks = new ArrayList<>();
    private final Map<String, String> reachedAt = new ConcurrentHashMap<>();

    Map<String, LocalBackend.Handler> routes() {
        Map<String, LocalBackend.Handler> routes = new LinkedHashMap<>();
        routes.put("/kxai/smart/closeness/list", call -> closenessList(call.user, call.param("aierUid")));
        routes.put("/kxai/closeness/leaderboard", call -> leaderboard(call.user, call.param("aiUid")));
        routes.put("/kxai/gift/wall", call -> giftWall(call.param("aiUid")));
        routes.put("/kxai/benpkg/album/list", call -> albumList(call.user, call.param("aid")));
        routes.put("/kxai/benpkg/album/res/list", call -> albumRes(call.user, call.param("aid"), call.param("benId")));
        routes.put("/miyouSphere/album/list", call -> miyouAlbumList(call.user, call.param("aid")));
        routes.put("/kxai/landpage/index", call -> landpage(call.user));
        routes.put("/kxai/userGenAvatarQuery/v2", call -> avatarQuery(call.user));
        routes.put("/kxai/portrait/save", call -> new JSONObject().put("portraitId",
                portraitSaved(call.user, call.param("url"), Integer.parseInt(call.param("sex")))));
        routes.put("/kxai/portrait/list", call -> portraitList(call.user));
        routes.put("/kxai/portrait/generate", call -> generate(call.user, call.param("tmpId"), call.param("portraitId"),
                Integer.parseInt(call.param("sex"))));
        routes.put("/miyouSphere/album/detail", call -> new JSONObject().put("detail", miyouAlbum(call.user, call.param("aid"), call.param("albumId"))));
        routes.put("/miyouSphere/album/buy", call -> {
            if (miyouAlbum(call.user, call.param("aid"), call.param("albumId")).optInt("powerPrice") > 0) {
                throw new LocalBackend.Refusal(1001, "not enough power");
            }
            albumBought(call.user, call.param("albumId"));
            return null;
        });
        routes.put("/kxai/user/power/query", call -> new JSONObject().put("ownPower", 0));
        routes.put("/agent/groupPhoto/query", call -> new JSONObject().put("groupPhoto", new JSONObject(groupPhoto(call.user, call.param("inviteId")).toString())));
        routes.put("/agent/groupPhoto/reject", call -> {
            JSONObject invite = groupPhoto(call.user, call.param("inviteId"));
            if (!invite.getString("acceptorUid").equals(call.user) || !"0".equals(invite.getString("status"))) {
                throw new LocalBackend.Refusal(403, "not yours to turn down");
            }
            invite.put("status", "5").put("updateTime", System.currentTimeMillis());
            return null;
        });
        routes.put("/agent/groupPhoto/list", call -> groupPhotoList(call.user, call.param("fuid")));
        routes.put("/kxai/smart/media/list", call -> mediaList(call.user, call.param("aierUid"),
                Integer.parseInt(call.param("pageNum")), Integer.parseInt(call.param("pageSize"))));
        routes.put("/play/list", call -> new JSONObject().put("list", new JSONArray(plays.getOrDefault(call.param("aid"), List.of()))));
        return routes;
    }

    // ---- what the operator publishes and the app's other services record (test-only calls) ----

    /** Publishes the AI's closeness level (levelNum, levelValue, rightsList). */
    public synchronized void publishLevel(String aiUid, JSONObject level) {
        List<JSONObject> list = levels.computeIfAbsent(aiUid, k -> new ArrayList<>());
        list.add(level);
        list.sort((a, b) -> Long.compare(a.optLong("levelValue"), b.optLong("levelValue")));
    }

    /** Adds closeness points of the user with the AI (chats, gifts), at time (as the app shows it). */
    public synchronized void addCloseness(String uid, String nickname, String aiUid, long points, String time) {
        Points p = closeness.computeIfAbsent(aiUid, k -> new ConcurrentHashMap<>()).computeIfAbsent(uid, k -> new Points(nickname));
        p.value += points;
        for (JSONObject level : levels.getOrDefault(aiUid, List.of())) {
            if (p.value >= level.optLong("levelValue")) {
                reachedAt.putIfAbsent(aiUid + "/" + uid + "/" + level.optInt("levelNum"), time);
            }
        }
    }

    /** Records a gift the user sent the AI (a paid purchase that the payment side completed). */
    public synchronized void giftSent(String uid, String nickname, String aiUid, JSONObject gift, String time)
            throws JSONException {
        gifts.computeIfAbsent(aiUid, k -> new ArrayList<>()).add(0, new JSONObject(gift.toString())
                .put("senderUid", uid).put("senderNickname", nickname).put("sendTime", time));
    }

    /** Publishes a benefit-pack album of the AI (benId, name, desc, coverFrontUrl, coverBackUrl;
     * resList: its pictures, benefitList: what the pack gives). */
    public synchronized void publishAlbum(String aiUid, JSONObject album) {
        albums.computeIfAbsent(aiUid, k -> new ArrayList<>()).add(album);
    }

    /**
     * Keeps a group-photo invitation from inviterUid to acceptorUid, as the inviter's app sent it
     * (/agent/groupPhoto/invite, which charges the inviter's power). Answers its inviteId.
     */
    public synchronized String groupPhotoInvited(String inviterUid, String acceptorUid, String inviterImage, String templateUrl)
            throws JSONException {
        String id = "gp" + (groupPhotos.size() + 1);
        long now = System.currentTimeMillis();
        groupPhotos.put(id, new JSONObject().put("inviteId", id).put("inviterUid", inviterUid).put("acceptorUid", acceptorUid)
                .put("inviterImage", inviterImage).put("template", new JSONObject().put("url", templateUrl))
                .put("status", "0").put("createTime", now).put("updateTime", now));
        return id;
    }

    /**
     * Keeps the picture that the generation made of an accepted invitation (the acceptor's portrait
     * and the result): the invitation is done (status "3").
     */
    public synchronized void groupPhotoMade(String inviteId, String acceptorImage, String resultImage) throws JSONException {
        made.remove(inviteId);
        made.add(0, inviteId);
        groupPhotos.get(inviteId).put("acceptorImage", acceptorImage).put("resultImage", resultImage)
                .put("status", "3").put("updateTime", System.currentTimeMillis());
    }

    /**
     * Keeps a picture (mediaType 2) or video (4) that the AI sent the user in their chat, as the
     * messaging side records it (SmartMediaInfo fields: mid, mediaType, mediaFlag, intimacyLevel,
     * thumbUrl, mediaUrl).
     */
    public synchronized void mediaSent(String uid, String aiUid, JSONObject media) throws JSONException {
        List<JSONObject> list = sentMedia.computeIfAbsent(uid + "/" + aiUid, k -> new ArrayList<>());
        list.add(0, new JSONObject(media.toString()).put("id", list.size() + 1).put("uid", uid).put("aierUid", aiUid)
                .put("createTime", System.currentTimeMillis()));
    }

    /** Publishes a role play for the AI (Play fields; playId required). */
    public void publishPlay(String aiUid, JSONObject play) {
        plays.computeIfAbsent(aiUid, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(play);
    }

    /** Publishes an AI-workshop template (AITemplate fields; id required). */
    public synchronized void publishTemplate(JSONObject template) {
        templates.add(template);
    }

    /**
     * Keeps the pictures that the workshop's generation made for the user from the template, out
     * of the portrait orgiUrl, at time (as the app shows it): the generation service's result, after
     * the app's upload and the power it charged, neither of which reaches this server.
     */
    public synchronized void avatarsMade(String uid, String tplId, String tplName, String orgiUrl, List<String> urls, String time)
            throws JSONException {
        avatars.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, new JSONObject().put("tplId", tplId).put("tplName", tplName)
                .put("orgiUrl", orgiUrl).put("lastUrls", new JSONArray(urls)).put("lastTime", time));
    }

    /** Keeps a portrait the user saved (url, sex 0 man / 1 woman / -1 unknown); answers its id. */
    public synchronized String portraitSaved(String uid, String url, int sex) throws JSONException {
        List<JSONObject> mine = portraits.computeIfAbsent(uid, k -> new ArrayList<>());
        String id = "p" + (++portraitIds);
        mine.add(0, new JSONObject().put("id", id).put("url", url).put("sex", sex));
        return id;
    }

    /** The generation tasks asked for (tmpId, portraitId, sex, uid, taskId), first asked first. */
    public synchronized List<JSONObject> tasks() {
        return new ArrayList<>(tasks);
    }

    /** Publishes a Miyou-sphere album of the AI (MiyouAlbum fields; albumId required). */
    public synchronized void publishMiyouAlbum(String aiUid, JSONObject album) {
        miyouAlbums.computeIfAbsent(aiUid, k -> new ArrayList<>()).add(album);
    }

    /**
     * Records that the user bought the album (a benefit pack's benId or a Miyou album's albumId):
     * the payment side's word, which only a test gives.
     */
    public void albumBought(String uid, String albumId) {
        bought.add(uid + "/" + albumId);
    }

    // ---- endpoints ----

    private synchronized JSONObject closenessList(String uid, String aiUid) throws JSONException {
        Points p = closeness.getOrDefault(aiUid, Map.of()).get(uid);
        long value = p == null ? 0 : p.value;
        int current = 0;
        long next = 0;
        JSONArray list = new JSONArray();
        for (JSONObject level : levels.getOrDefault(aiUid, List.of())) {
            JSONObject row = new JSONObject(level.toString());
            String time = reachedAt.get(aiUid + "/" + uid + "/" + level.optInt("levelNum"));
            if (value >= level.optLong("levelValue")) {
                current = level.optInt("levelNum");
                row.put("finishStatus", 1).put("finishTime", time == null ? "" : time);
            } else {
                next = next == 0 ? level.optLong("levelValue") : next;
                row.put("finishStatus", 0);
            }
            list.put(row);
        }
        return new JSONObject().put("list", list).put("closenessLevel", current)
                .put("closenessValue", value).put("nextLevelValue", next);
    }

    private int level(String aiUid, String uid) {
        int current = 0;
        Points p = closeness.getOrDefault(aiUid, Map.of()).get(uid);
        for (JSONObject level : levels.getOrDefault(aiUid, List.of())) {
            if (p != null && p.value >= level.optLong("levelValue")) {
                current = level.optInt("levelNum");
            }
        }
        return current;
    }

    private synchronized JSONObject leaderboard(String uid, String aiUid) throws JSONException {
        List<Map.Entry<String, Points>> users = new ArrayList<>(closeness.getOrDefault(aiUid, Map.of()).entrySet());
        users.sort((a, b) -> Long.compare(b.getValue().value, a.getValue().value));
        JSONArray lb = new JSONArray();
        int ranking = 0;
        for (Map.Entry<String, Points> user : users) {
            lb.put(new JSONObject().put("uid", user.getKey()).put("nickname", user.getValue().nickname)
                    .put("closenessVal", user.getValue().value));
            if (user.getKey().equals(uid)) {
                ranking = lb.length();
            }
        }
        return new JSONObject().put("lbUsers", lb).put("friend", users.size()).put("currentRanking", ranking);
    }

    private synchronized JSONObject giftWall(String aiUid) throws JSONException {
        Map<String, JSONObject> own = new LinkedHashMap<>();
        Map<String, JSONObject> senders = new LinkedHashMap<>();
        for (JSONObject sent : gifts.getOrDefault(aiUid, List.of())) {
            JSONObject gift = own.get(sent.getString("id"));
            if (gift == null) {
                own.put(sent.getString("id"), new JSONObject().put("id", sent.getString("id"))
                        .put("name", sent.optString("name")).put("iconUrl", sent.optString("iconUrl")).put("num", sent.optInt("num", 1)));
            } else {
                gift.put("num", gift.getInt("num") + sent.optInt("num", 1));
            }
            String sender = sent.getString("senderUid");
            if (!senders.containsKey(sender)) {
                senders.put(sender, new JSONObject().put("uid", sender).put("nickname", sent.optString("senderNickname"))
                        .put("giftName", sent.optString("name")).put("giftIconUrl", sent.optString("iconUrl"))
                        .put("sendTime", sent.optString("sendTime")).put("closenessLevel", level(aiUid, sender)));
            }
        }
        return new JSONObject().put("gifts", new JSONArray(own.values())).put("senders", new JSONArray(senders.values()));
    }

    private synchronized JSONObject albumList(String uid, String aiUid) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject album : albums.getOrDefault(aiUid, List.of())) {
            JSONObject row = new JSONObject(album.toString());
            row.remove("resList");
            list.put(row.put("status", bought.contains(uid + "/" + album.optString("benId")) ? 1 : 0).put("isNew", seen.contains(uid + "/" + album.optString("benId")) ? 0 : 1));
        }
        return new JSONObject().put("albumList", list);
    }

    private synchronized JSONObject groupPhoto(String uid, String inviteId) {
        JSONObject invite = groupPhotos.get(inviteId);
        if (invite == null) {
            throw new LocalBackend.Refusal(404, "no such invitation");
        }
        if (!uid.equals(invite.optString("inviterUid")) && !uid.equals(invite.optString("acceptorUid"))) {
            throw new LocalBackend.Refusal(403, "not your invitation");
        }
        return invite;
    }

    private synchronized JSONObject groupPhotoList(String uid, String partnerUid) throws JSONException {
        List<JSONObject> done = new ArrayList<>();
        for (String id : made) {
            JSONObject invite = groupPhotos.get(id);
            if (uid.equals(invite.optString("inviterUid")) && partnerUid.equals(invite.optString("acceptorUid"))
                    || partnerUid.equals(invite.optString("inviterUid")) && uid.equals(invite.optString("acceptorUid"))) {
                done.add(invite);
            }
        }
        return new JSONObject().put("groupPhotos", new JSONArray(done));
    }

    private synchronized JSONObject mediaList(String uid, String aiUid, int pageNum, int pageSize) throws JSONException {
        if (pageNum < 1 || pageSize < 1) {
            throw new LocalBackend.Refusal(400, "bad page");
        }
        List<JSONObject> all = sentMedia.getOrDefault(uid + "/" + aiUid, List.of());
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        return new JSONObject().put("list", new JSONArray(all.subList(from, to))).put("lastPage", to >= all.size());
    }

    private synchronized JSONObject landpage(String uid) throws JSONException {
        List<JSONObject> made = avatars.getOrDefault(uid, List.of());
        int count = 0;
        for (JSONObject set : made) {
            count += set.getJSONArray("lastUrls").length();
        }
        return new JSONObject().put("templates", new JSONArray(templates)).put("power", 0)
                .put("portraitUrl", made.isEmpty() ? "" : made.get(0).getString("orgiUrl"))
                .put("generatedNum", count).put("latestGenUrls", made.isEmpty() ? new JSONArray() : made.get(0).getJSONArray("lastUrls"))
                .put("tasks", new JSONArray());
    }

    private synchronized JSONObject portraitList(String uid) throws JSONException {
        List<JSONObject> mine = portraits.getOrDefault(uid, List.of());
        return new JSONObject().put("portraits", new JSONArray(mine)).put("selectedId", mine.isEmpty() ? "" : mine.get(0).getString("id"));
    }

    private synchronized JSONObject generate(String uid, String tmpId, String portraitId, int sex) throws JSONException {
        JSONObject template = null;
        for (JSONObject t : templates) {
            if (t.optString("id").equals(tmpId)) {
                template = t;
            }
        }
        boolean mine = false;
        for (JSONObject p : portraits.getOrDefault(uid, List.of())) {
            mine |= p.getString("id").equals(portraitId);
        }
        if (template == null || !mine) {
            throw new LocalBackend.Refusal(404, "no such template or portrait");
        }
        if (template.optInt("free") != 1 && template.optInt("genPower") > 0) {
            throw new LocalBackend.Refusal(1001, "not enough power");   // no power reaches this server
        }
        String taskId = "task" + (tasks.size() + 1);
        tasks.add(new JSONObject().put("uid", uid).put("tmpId", tmpId).put("portraitId", portraitId).put("sex", sex).put("taskId", taskId));
        int open = 0;
        for (JSONObject t : tasks) {
            open += t.getString("uid").equals(uid) ? 1 : 0;
        }
        return new JSONObject().put("taskId", taskId).put("taskCount", open);
    }

    private synchronized JSONObject avatarQuery(String uid) throws JSONException {
        List<JSONObject> made = avatars.getOrDefault(uid, List.of());
        JSONArray portraits = new JSONArray();
        Set<String> seenPortraits = new java.util.HashSet<>();
        for (JSONObject set : made) {
            if (seenPortraits.add(set.getString("orgiUrl"))) {
                portraits.put(new JSONObject().put("orgiUrl", set.getString("orgiUrl")));
            }
        }
        return new JSONObject().put("items", new JSONArray(made)).put("orgiPics", portraits);
    }

    private synchronized JSONObject miyouAlbum(String uid, String aiUid, String albumId) throws JSONException {
        for (JSONObject album : miyouAlbums.getOrDefault(aiUid, List.of())) {
            if (album.optString("albumId").equals(albumId)) {
                JSONObject detail = new JSONObject(album.toString());
                JSONArray res = album.optJSONArray("resList") == null ? new JSONArray() : album.getJSONArray("resList");
                if (!bought.contains(uid + "/" + albumId)) {
                    JSONArray covers = new JSONArray();
                    for (int i = 0; i < res.length(); i++) {
                        covers.put(new JSONObject(res.getJSONObject(i).toString()).put("resUrl", ""));
                    }
                    res = covers;
                }
                return detail.put("resList", res);
            }
        }
        throw new LocalBackend.Refusal(404, "no such album");
    }

    private synchronized JSONObject miyouAlbumList(String uid, String aiUid) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject album : miyouAlbums.getOrDefault(aiUid, List.of())) {
            list.put(new JSONObject(album.toString()).put("status", bought.contains(uid + "/" + album.optString("albumId")) ? 1 : 0));
        }
        return new JSONObject().put("albumList", list);
    }

    private synchronized JSONObject albumRes(String uid, String aiUid, String benId) throws JSONException {
        for (JSONObject album : albums.getOrDefault(aiUid, List.of())) {
            if (album.optString("benId").equals(benId)) {
                seen.add(uid + "/" + benId);
                if (!bought.contains(uid + "/" + benId)) {
                    throw new LocalBackend.Refusal(403, "album locked");
                }
                return new JSONObject().put("resList", album.optJSONArray("resList") == null ? new JSONArray() : album.getJSONArray("resList"))
                        .put("benefitList", album.optJSONArray("benefitList") == null ? new JSONArray() : album.getJSONArray("benefitList"));
            }
        }
        throw new LocalBackend.Refusal(404, "no such album");
    }
}
