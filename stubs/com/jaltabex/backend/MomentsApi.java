// Stands in for the app's backend, moments and story calls (/feed/*, /timeline/list, /bff/*): the
// feeds the users post, their likes, comments and pins, and the users' stories and their likes. It
// keeps everything in memory and answers from it; a call without a session gets 401 (LocalBackend
// serves it signed in).
package com.jaltabex.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers in the shapes of the app's feeds models (api.generate.all.api.feeds.feed): a feed is a
 * FeedResponse (uid, id, type, content, clientId, createTime, source, location, mediaList,
 * likes, comments, likeNum, commentNum, deleted), a like or comment a Comment (type 1 like,
 * 2 comment). Codes the app maps: 1901 the feed does not exist, 1911 the comment does not exist.
 * <ul>
 * <li>/feed/moment/post: a new feed of the signed-in user from the fields sent (type, clientId,
 * content, mediaList, location, source, privateStatus, privateUids); a feed with neither text nor
 * media is refused (1913, chosen). The same clientId posted twice by one user gives the feed it
 * made the first time.</li>
 * <li>/feed/inbox/get: the feeds the user sees (the stand-in keeps no friendships: every
 * account's feeds, but a feed with privateStatus 1 only to its author), newest first,
 * {@value #PAGE} a page older than timestamp (0: the newest page); lastTime the time of the
 * answer, tipVersion how many feeds were ever posted.</li>
 * <li>/timeline/list: the same for the feeds of one user (uid), with that user's pinned feed as
 * pinFeed on the newest page (and not among feeds); timestamp in the answer is the creation time
 * of the page's last feed, where the next page starts.</li>
 * <li>/feed/feed/get (feedId): that feed (1901 when there is none or it was deleted).</li>
 * <li>/feed/comment/post (feedId, type, toUid, toCommentId, content): a like (one a user; a
 * second replaces the first) or a comment of the signed-in user on the feed; answers the feed.
 * /feed/comment/delete (id, feedId): removes the user's own like or comment (1911 when there is
 * none of the user's with that id); answers the feed.</li>
 * <li>/feed/moment/delete (id): the author's feed is marked deleted; /feed/moment/pin and
 * /feed/moment/unpin (id): the author's pinned feed (one).</li>
 * <li>/bff/outbox/query (outboxUid, lastVersion): that user's stories, newest first, {@value #PAGE}
 * older than lastVersion (0: the newest) a page.</li>
 * <li>/bff/story/query (storyId): that story (1901 when there is none).</li>
 * <li>/bff/story/like, /bff/story/like/cancel (storyId): the signed-in user's like of a story
 * (one a user; 1901 for an unknown story); /bff/story/like/list (storyId): its likes (StoryLike:
 * fromUid, fromNickname, createTime), last first.</li>
 * <li>/bff/inbox/query (tab, lastVersion): the stories of a tab, a page as the outbox's: recommend
 * every account's, friend the caller's and its contacts', follow those of the accounts the caller
 * follows (/bff/follow: uid, followStatus 1 follows, 0 no longer).</li>
 * <li>/bff/topic/story/query (topicId, sortType, lastVersion): the stories on the topic, hottest
 * (most liked first) or newest first, {@value #PAGE} a page after the story of version lastVersion
 * in that order (0: the first page).</li>
 * <li>/bff/comment/query (storyId): the story's comments (StoryComment), oldest first;
 * /bff/comment/post (storyId, content, toCommentId, toCommentUid, oneLevelCommentId): the
 * signed-in user's comment, answered as storyComment (empty, or comments closed: 1913, chosen);
 * /bff/comment/delete (storyId, commentId): the author's or the story owner's comment goes with
 * its replies (1911 when there is none); /bff/comment/switch (storyId, commentStatus 1 open,
 * 0 closed): the owner's story. A seeded story has comments open.</li>
 * <li>/bff/story/post (Story fields): a new story of the signed-in user; answers it as story.</li>
 * </ul>
 */
public final class MomentsApi {

    static final int PAGE = 20;

    private final Map<Long, JSONObject> feeds = new LinkedHashMap<>();
    private final Map<String, Long> pins = new ConcurrentHashMap<>();
    private final Map<Long, JSONObject> stories = new LinkedHashMap<>();
    private final Map<Long, Map<String, JSONObject>> storyLikes = new LinkedHashMap<>();
    private final Map<Long, List<JSONObject>> storyComments = new LinkedHashMap<>();
    private final Map<String, java.util.Set<String>> follows = new ConcurrentHashMap<>();
    private final java.util.function.Function<String, java.util.Set<String>> friends;
    private long nextFeedId = 1000;
    private long nextCommentId = 5000;
    private long clock;

    /** friends: an account's contacts (the friend tab of the stories shows theirs). */
    MomentsApi(java.util.function.Function<String, java.util.Set<String>> friends) {
        this.friends = friends;
    }

    /** The endpoints, by path. */
    Map<String, LocalBackend.Handler> routes() {
        Map<String, LocalBackend.Handler> routes = new LinkedHashMap<>();
        routes.put("/feed/moment/post", this::post);
        routes.put("/feed/inbox/get", call -> page(call, null));
        routes.put("/timeline/list", call -> page(call, call.param("uid")));
        routes.put("/feed/feed/get", call -> feed(num(call, "feedId")));
        routes.put("/feed/comment/post", this::comment);
        routes.put("/feed/comment/delete", this::uncomment);
        routes.put("/feed/moment/delete", call -> {
            own(call).put("deleted", 1);
            return null;
        });
        routes.put("/feed/moment/pin", call -> {
            pins.put(call.user, own(call).getLong("id"));
            return null;
        });
        routes.put("/feed/moment/unpin", call -> {
            pins.remove(call.user, own(call).getLong("id"));
            return null;
        });
        routes.put("/bff/outbox/query", call -> new JSONObject().put("stories", outbox(call.param("outboxUid"), num(call, "lastVersion"))));
        routes.put("/bff/story/query", call -> new JSONObject().put("story", story(num(call, "storyId"))));
        routes.put("/bff/story/like", call -> likeStory(call, true));
        routes.put("/bff/story/like/cancel", call -> likeStory(call, false));
        routes.put("/bff/story/like/list", call -> new JSONObject().put("storyLike", storyLikes(num(call, "storyId"))));
        routes.put("/bff/inbox/query", call -> new JSONObject().put("stories", inbox(call, call.param("tab"))));
        routes.put("/bff/topic/story/query", call -> new JSONObject().put("stories", topicStories(call)));
        routes.put("/bff/comment/query", call -> new JSONObject().put("storyComments", storyComments(num(call, "storyId"))));
        routes.put("/bff/comment/post", this::commentStory);
        routes.put("/bff/comment/delete", this::uncommentStory);
        routes.put("/bff/comment/switch", call -> {
            ownStory(call).put("commentStatus", num(call, "commentStatus"));
            return null;
        });
        routes.put("/bff/follow", call -> {
            java.util.Set<String> mine = follows.computeIfAbsent(call.user, u -> ConcurrentHashMap.newKeySet());
            if (num(call, "followStatus") == 1) {
                mine.add(call.param("uid"));
            } else {
                mine.remove(call.param("uid"));
            }
            return null;
        });
        routes.put("/bff/story/post", this::postStory);
        return routes;
    }

    /**
     * A picture story (Story: storyId, uid, type 1, content, one image whose address this server
     * does not serve) that uid posted; its id.
     */
    public synchronized long addStory(String uid, String content) throws JSONException {
        long time = now();
        JSONObject story = new JSONObject().put("storyId", nextFeedId++).put("uid", uid).put("type", 1)
                .put("content", content).put("createTime", time).put("updateTime", time).put("version", time)
                .put("mediaList", new JSONArray().put(new JSONObject().put("type", 2).put("url", "http://" + System.getProperty(LocalBackend.PROPERTY) + "/story/media/" + nextFeedId + ".jpg")
                        .put("width", "720").put("height", "1280")))
                .put("likeNum", 0).put("commentNum", 0).put("commentStatus", 1).put("deleted", 0);
        stories.put(story.getLong("storyId"), story);
        storyLikes.put(story.getLong("storyId"), new LinkedHashMap<>());
        return story.getLong("storyId");
    }

    /** A video story that uid posted (its one media a video, at an address this server does not serve); its id. */
    public synchronized long addVideoStory(String uid, String content) throws JSONException {
        long id = addStory(uid, content);
        stories.get(id).getJSONArray("mediaList").getJSONObject(0).put("type", 1).put("videoDuration", 5000)
                .put("videoUrl", "http://" + System.getProperty(LocalBackend.PROPERTY) + "/story/media/" + id + ".mp4");
        return id;
    }

    /** A picture story that uid posted on the topic (StoryTopic: id, topicText); its id. */
    public synchronized long addStory(String uid, String content, long topicId, String topicText) throws JSONException {
        long id = addStory(uid, content);
        stories.get(id).put("topic", new JSONObject().put("id", topicId).put("topicText", topicText)
                .put("bannerUrl", "").put("activityUrl", "").put("isActivity", 0));
        return id;
    }

    /** The story as the server answers it (Story fields). */
    public synchronized JSONObject storyOf(long storyId) throws JSONException {
        return story(storyId);
    }

    /** uid (named nickname) likes the story (as if from another device). */
    public synchronized void likeStory(long storyId, String uid, String nickname) throws JSONException {
        storyLikes.get(storyId).put(uid, new JSONObject().put("storyId", storyId).put("fromUid", uid)
                .put("fromNickname", nickname).put("fromHeadImgUrl", "").put("createTime", now()));
        stories.get(storyId).put("likeNum", storyLikes.get(storyId).size());
    }

    private synchronized JSONObject story(long id) throws JSONException {
        if (!stories.containsKey(id) || stories.get(id).optInt("deleted") == 1) {
            throw new LocalBackend.Refusal(1901, "the story does not exist");
        }
        return new JSONObject(stories.get(id).toString()).put("likeNum", storyLikes.get(id).size());
    }

    private synchronized Object likeStory(LocalBackend.Call call, boolean like) throws JSONException {
        long id = story(num(call, "storyId")).getLong("storyId");
        if (like) {
            likeStory(id, call.user, call.session.account.profile.optString("nickname"));
        } else {
            storyLikes.get(id).remove(call.user);
            stories.get(id).put("likeNum", storyLikes.get(id).size());
        }
        return new JSONObject().put("status", like ? 1 : 0);
    }

    /** uid's stories, newest first, {@value #PAGE} of those older than version lastVersion (0: the newest). */
    private synchronized JSONArray outbox(String uid, long lastVersion) throws JSONException {
        List<JSONObject> list = new ArrayList<>(stories.values());
        java.util.Collections.reverse(list);
        JSONArray page = new JSONArray();
        for (JSONObject story : list) {
            if (page.length() < PAGE && story.optString("uid").equals(uid) && story.optInt("deleted") == 0
                    && (lastVersion == 0 || story.getLong("version") < lastVersion)) {
                page.put(story(story.getLong("storyId")));
            }
        }
        return page;
    }

    /**
     * The stories of a tab, newest first, {@value #PAGE} older than lastVersion a page: recommend
     * every account's, friend the caller's and its contacts', follow those of the accounts it follows.
     */
    private synchronized JSONArray inbox(LocalBackend.Call call, String tab) throws JSONException {
        long lastVersion = num(call, "lastVersion");
        java.util.Set<String> from = new java.util.HashSet<>();
        if ("friend".equals(tab)) {
            from.add(call.user);
            from.addAll(friends.apply(call.user));
        } else if ("follow".equals(tab)) {
            from.addAll(follows.getOrDefault(call.user, java.util.Collections.emptySet()));
        }
        List<JSONObject> list = new ArrayList<>(stories.values());
        java.util.Collections.reverse(list);
        JSONArray page = new JSONArray();
        for (JSONObject story : list) {
            if (page.length() < PAGE && ("recommend".equals(tab) || from.contains(story.optString("uid")))
                    && story.optInt("deleted") == 0 && (lastVersion == 0 || story.getLong("version") < lastVersion)) {
                page.put(story(story.getLong("storyId")));
            }
        }
        return page;
    }

    /**
     * The stories on a topic, hottest (most liked first, then newest) or newest first, {@value #PAGE}
     * a page after the story of version lastVersion in that order (0: the first page).
     */
    private synchronized JSONArray topicStories(LocalBackend.Call call) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject story : stories.values()) {
            JSONObject topic = story.optJSONObject("topic");
            if (story.optInt("deleted") == 0 && topic != null && topic.optLong("id") == num(call, "topicId")) {
                list.add(story(story.getLong("storyId")));
            }
        }
        java.util.Comparator<JSONObject> newest = java.util.Comparator.comparingLong(story -> -story.optLong("version"));
        list.sort("hottest".equals(call.param("sortType"))
                ? java.util.Comparator.<JSONObject>comparingInt(story -> -story.optInt("likeNum")).thenComparing(newest) : newest);
        long lastVersion = num(call, "lastVersion");
        JSONArray page = new JSONArray();
        boolean after = lastVersion == 0;
        for (JSONObject story : list) {
            if (after && page.length() < PAGE) {
                page.put(story);
            }
            after |= story.optLong("version") == lastVersion;
        }
        return page;
    }

    private synchronized JSONArray storyComments(long storyId) throws JSONException {
        story(storyId);
        return new JSONArray(commentsOf(storyId));
    }

    private List<JSONObject> commentsOf(long storyId) {
        return storyComments.computeIfAbsent(storyId, id -> new ArrayList<>());
    }

    private synchronized Object commentStory(LocalBackend.Call call) throws JSONException {
        JSONObject story = story(num(call, "storyId"));
        String content = call.param("content") == null ? "" : call.param("content");
        if (story.optInt("commentStatus") == 0 || content.trim().isEmpty()) {
            throw new LocalBackend.Refusal(1913, content.trim().isEmpty() ? "empty comment" : "comments are closed");
        }
        long time = now();
        JSONObject comment = new JSONObject().put("commentId", nextCommentId++).put("storyId", story.getLong("storyId"))
                .put("storyUid", story.optString("uid")).put("fromUid", call.user).put("content", content)
                .put("fromProfile", new JSONObject().put("nickname", call.session.account.profile.optString("nickname")))
                .put("oneLevelCommentId", num(call, "oneLevelCommentId")).put("toCommentId", num(call, "toCommentId"))
                .put("toCommentUid", call.param("toCommentUid") == null ? "" : call.param("toCommentUid"))
                .put("createTime", time).put("updateTime", time);
        commentsOf(story.getLong("storyId")).add(comment);
        stories.get(story.getLong("storyId")).put("commentNum", commentsOf(story.getLong("storyId")).size());
        return new JSONObject().put("storyComment", comment);
    }

    /** Removes the caller's comment, or one on the caller's story, with its replies (1911 when there is none). */
    private synchronized Object uncommentStory(LocalBackend.Call call) throws JSONException {
        JSONObject story = story(num(call, "storyId"));
        long id = num(call, "commentId");
        List<JSONObject> comments = commentsOf(story.getLong("storyId"));
        boolean mine = false;
        for (JSONObject comment : comments) {
            mine |= comment.getLong("commentId") == id
                    && (comment.optString("fromUid").equals(call.user) || story.optString("uid").equals(call.user));
        }
        if (!mine) {
            throw new LocalBackend.Refusal(1911, "the comment does not exist");
        }
        comments.removeIf(comment -> comment.optLong("commentId") == id || comment.optLong("oneLevelCommentId") == id);
        stories.get(story.getLong("storyId")).put("commentNum", comments.size());
        return null;
    }

    private synchronized JSONObject ownStory(LocalBackend.Call call) throws JSONException {
        JSONObject story = story(num(call, "storyId"));
        if (!story.optString("uid").equals(call.user)) {
            throw new LocalBackend.Refusal(1901, "the story does not exist");
        }
        return stories.get(story.getLong("storyId"));
    }

    /** The likes of a story, last first (none for an unknown story). */
    private synchronized JSONArray storyLikes(long storyId) {
        List<JSONObject> likes = new ArrayList<>(storyLikes.getOrDefault(storyId, new LinkedHashMap<>()).values());
        java.util.Collections.reverse(likes);
        return new JSONArray(likes);
    }

    /** A picture feed (type 2) with the media given (Media: type, url, width, height) that uid posted (as if from another device); its id. */
    public synchronized long addFeed(String uid, String content, JSONArray media) throws JSONException {
        return keep(uid, 2, content, 0, media).getLong("id");
    }

    /** A text feed that uid posted (as if from another device); its id. */
    public synchronized long addFeed(String uid, String content) throws JSONException {
        return keep(uid, 1, content, 0, new JSONArray()).getLong("id");
    }

    /** The feed id deleted by its author (as if from another device). */
    public synchronized void deleteFeed(long id) throws JSONException {
        feeds.get(id).put("deleted", 1);
    }

    private JSONObject keep(String uid, int type, String content, long clientId, JSONArray media) throws JSONException {
        long time = now();
        JSONObject feed = new JSONObject().put("id", nextFeedId++).put("uid", uid).put("type", type)
                .put("content", content).put("clientId", clientId).put("createTime", time).put("updateTime", time)
                .put("version", 1).put("mediaList", media).put("likes", new JSONArray())
                .put("comments", new JSONArray()).put("likeNum", 0).put("commentNum", 0).put("deleted", 0);
        feeds.put(feed.getLong("id"), feed);
        return feed;
    }

    /** The feeds kept for uid (deleted ones too), oldest first, as the server holds them. */
    public synchronized List<JSONObject> feedsOf(String uid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject feed : feeds.values()) {
            if (feed.optString("uid").equals(uid)) {
                list.add(feed);
            }
        }
        return list;
    }

    private static long num(LocalBackend.Call call, String name) {
        String value = call.param(name);
        try {
            return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Strictly increasing times, so that feeds and comments made in one millisecond keep their order. */
    private long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    private synchronized Object post(LocalBackend.Call call) throws JSONException {
        JSONObject body = call.body == null ? new JSONObject() : call.body;
        long clientId = body.optLong("clientId");
        for (JSONObject feed : feeds.values()) {
            if (clientId != 0 && feed.optLong("clientId") == clientId && feed.optString("uid").equals(call.user)) {
                return feed;
            }
        }
        JSONArray media = body.optJSONArray("mediaList");
        String content = body.optString("content", "");
        if (content.trim().isEmpty() && (media == null || media.length() == 0)) {
            throw new LocalBackend.Refusal(1913, "nothing to post");
        }
        JSONObject feed = keep(call.user, body.optInt("type"), content, clientId, media == null ? new JSONArray() : media)
                .put("privateStatus", body.optInt("privateStatus")).put("privateUids", body.optString("privateUids"))
                .putOpt("location", body.optJSONObject("location")).putOpt("source", body.optJSONObject("source"));
        return feed;
    }

    private synchronized Object page(LocalBackend.Call call, String uid) throws JSONException {
        long before = num(call, "timestamp");
        Long pinned = uid == null ? null : pins.get(uid);
        JSONObject pinFeed = pinned == null || before > 0 ? null : visible(feeds.get(pinned), call.user);
        List<JSONObject> shown = new ArrayList<>(feeds.values());
        java.util.Collections.reverse(shown);
        JSONArray page = new JSONArray();
        long last = 0;
        for (JSONObject feed : shown) {
            if (page.length() == PAGE) {
                break;
            }
            if (visible(feed, call.user) == null || (uid != null && !uid.equals(feed.optString("uid")))
                    || (before > 0 && feed.getLong("createTime") >= before) || feed.getLong("id") == (pinned == null ? -1 : pinned)) {
                continue;
            }
            page.put(feed);
            last = feed.getLong("createTime");
        }
        return new JSONObject().put("feeds", page).put("timestamp", last).put("lastTime", now())
                .put("tipVersion", nextFeedId - 1000).put("type", num(call, "type")).put("action", num(call, "action"))
                .putOpt("pinFeed", pinFeed);
    }

    private static JSONObject visible(JSONObject feed, String user) {
        if (feed == null || feed.optInt("deleted") == 1
                || (feed.optInt("privateStatus") == 1 && !feed.optString("uid").equals(user))) {
            return null;
        }
        return feed;
    }

    private synchronized JSONObject feed(long id) {
        JSONObject feed = feeds.get(id);
        if (feed == null || feed.optInt("deleted") == 1) {
            throw new LocalBackend.Refusal(1901, "the feed does not exist");
        }
        return feed;
    }

    private synchronized JSONObject own(LocalBackend.Call call) {
        JSONObject feed = feed(num(call, "id"));
        if (!feed.optString("uid").equals(call.user)) {
            throw new LocalBackend.Refusal(1901, "the feed does not exist");
        }
        return feed;
    }

    private synchronized Object comment(LocalBackend.Call call) throws JSONException {
        JSONObject feed = feed(num(call, "feedId"));
        int type = (int) num(call, "type");
        String content = call.param("content") == null ? "" : call.param("content");
        if (type != 1 && content.trim().isEmpty()) {
            throw new LocalBackend.Refusal(1913, "empty comment");
        }
        String list = type == 1 ? "likes" : "comments";
        if (type == 1) {
            remove(feed.getJSONArray("likes"), -1, call.user);
        }
        long time = now();
        feed.getJSONArray(list).put(new JSONObject().put("id", nextCommentId++).put("type", type)
                .put("feedId", feed.getLong("id")).put("feedUid", feed.optString("uid")).put("fromUid", call.user)
                .put("toUid", call.param("toUid") == null ? "" : call.param("toUid"))
                .put("toCommentId", num(call, "toCommentId")).put("commentType", num(call, "toCommentId") == 0 ? 0 : 2)
                .put("content", content).put("random", call.param("random") == null ? "" : call.param("random"))
                .put("createTime", time).put("updateTime", time).put("deleted", 0));
        return counted(feed);
    }

    private synchronized Object uncomment(LocalBackend.Call call) throws JSONException {
        JSONObject feed = feed(num(call, "feedId"));
        long id = num(call, "id");
        if (!remove(feed.getJSONArray("likes"), id, call.user) && !remove(feed.getJSONArray("comments"), id, call.user)) {
            throw new LocalBackend.Refusal(1911, "the comment does not exist");
        }
        return counted(feed);
    }

    /** Removes the entry id (any of the user's with id -1) that the user made; whether one went. */
    private static boolean remove(JSONArray list, long id, String user) {
        for (int i = 0; i < list.length(); i++) {
            JSONObject entry = list.optJSONObject(i);
            if ((id == -1 || entry.optLong("id") == id) && entry.optString("fromUid").equals(user)) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    private static JSONObject counted(JSONObject feed) throws JSONException {
        return feed.put("likeNum", feed.getJSONArray("likes").length())
                .put("commentNum", feed.getJSONArray("comments").length()).put("updateTime", System.currentTimeMillis());
    }

    /**
     * A new story of the signed-in user from the Story fields sent (type, mediaList, content, topic,
     * openStatus, publishFrom, location, ext); a story without media is refused (1913, chosen).
     */
    private synchronized Object postStory(LocalBackend.Call call) throws JSONException {
        JSONObject body = call.body == null ? new JSONObject() : call.body;
        JSONArray media = body.optJSONArray("mediaList");
        if (media == null || media.length() == 0) {
            throw new LocalBackend.Refusal(1913, "nothing to post");
        }
        long time = now();
        JSONObject story = new JSONObject().put("storyId", nextFeedId++).put("uid", call.user).put("type", body.optInt("type"))
                .put("content", body.optString("content", "")).put("mediaList", media)
                .put("openStatus", body.optInt("openStatus")).put("publishFrom", body.optInt("publishFrom"))
                .putOpt("topic", body.optJSONObject("topic")).putOpt("location", body.optJSONObject("location"))
                .put("ext", body.optString("ext", "")).put("createTime", time).put("updateTime", time).put("version", time)
                .put("likeNum", 0).put("commentNum", 0).put("deleted", 0);
        stories.put(story.getLong("storyId"), story);
        storyLikes.put(story.getLong("storyId"), new LinkedHashMap<>());
        return new JSONObject().put("story", story(story.getLong("storyId")));
    }
}
