// Stands in for the app's backend, stroll calls (/stroll/*): posts, comments, likes, favourites
// and follows. It keeps everything in memory and answers from what it keeps; what other users do
// comes through publish, comment, like and follow (test-only calls, as those users would through
// their apps). A post that is unknown or deleted is refused with code 1004, which the app's post
// requests map to STROLL_HAS_DELETE; LocalBackend serves it signed in.
package com.jaltabex.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Answers in the shapes of the app's ApiStroll*.Response.Data classes: a post is a StrollPost
 * (isLiked, isCollected and isFollowing are the asking user's), a grid cell a StrollPostSimple, a
 * comment a StrollComment, a person in a list a StrollFans (followType: 1 the asker follows them,
 * 2 they follow the asker, 3 both), an author a StrollAuthor. Each list comes whole, newest first,
 * with nextVersion 0 (the app's "no next page"). Chosen here: an author's name and avatar are
 * those of the stroll profile (/stroll/author/profile/update), else the account's profile; the
 * discover feed holds every post (a tag narrows it to the posts published in that tag; the tags
 * are "Recommended", with the empty tagId of the whole feed, then those the posts were published
 * in, or none while no post has a tag); the following feed holds the posts of the authors
 * the asker follows; the visit history holds the posts the asker opened, last visited first; notices are the follows, comments, likes and favourites of others on the
 * asker's posts and comments. A share (/stroll/post/share; channel 1 a chat, whose "to" is the
 * app's {"to","chatType"} JSON, 2 the moments, 3 a link) is kept, and answered from the post: the
 * title is the author's name, the intro the post's text, the thumbnail its cover, the link
 * http://backend.address/stroll/post/page?postId=... (a page this stand-in does not serve), and
 * the text to copy (url) the intro, a space and the link.
 */
public final class StrollApi {

    /** The server's code for a post that is gone, which the app reads as STROLL_HAS_DELETE. */
    private static final int POST_GONE = 1004;

    private static final class Post {
        final long id;
        final String authorId;
        final JSONObject fields;
        final String tag;
        final long time;
        boolean deleted;

        Post(long id, String authorId, JSONObject fields, String tag, long time) {
            this.id = id;
            this.authorId = authorId;
            this.fields = fields;
            this.tag = tag;
            this.time = time;
        }
    }

    private static final class Comment {
        final long id;
        final long postId;
        final long rootId;
        final String authorId;
        final String toAuthorId;
        final String content;
        final JSONArray media;
        final long time;
        boolean deleted;

        Comment(long id, long postId, long rootId, String authorId, String toAuthorId, String content,
                JSONArray media, long time) {
            this.id = id;
            this.postId = postId;
            this.rootId = rootId;
            this.authorId = authorId;
            this.toAuthorId = toAuthorId;
            this.content = content;
            this.media = media;
            this.time = time;
        }
    }

    /**
     * A like (1), favourite (2) or comment like (3) by uid of a post or comment, as the app's
     * notices type them; or uid's last visit (4) of a post.
     */
    private static final class Action {
        final int type;
        final String uid;
        final long target;
        final long time;

        Action(int type, String uid, long target, long time) {
            this.type = type;
            this.uid = uid;
            this.target = target;
            this.time = time;
        }
    }

    private static final class Follow {
        final String from;
        final String to;
        final long time;

        Follow(String from, String to, long time) {
            this.from = from;
            this.to = to;
            this.time = time;
        }
    }

    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis() % 1_000_000 * 1000);
    private final Map<String, JSONObject> profiles = new LinkedHashMap<>();
    private final Map<String, String> tags = new LinkedHashMap<>();
    private final Map<Long, Post> posts = new LinkedHashMap<>();
    private final Map<Long, Comment> comments = new LinkedHashMap<>();
    private final List<Action> actions = new ArrayList<>();
    private final List<Follow> follows = new ArrayList<>();
    private final List<JSONObject> shares = new ArrayList<>();

    /** The endpoints, by path. */
    Map<String, LocalBackend.Handler> routes() {
        Map<String, LocalBackend.Handler> routes = new LinkedHashMap<>();
        routes.put("/stroll/discover/query", this::discover);
        routes.put("/stroll/following/query", this::following);
        routes.put("/stroll/post/detail", call -> new JSONObject().put("post", post(caller(call), post(call))));
        routes.put("/stroll/post/publish", this::publishCall);
        routes.put("/stroll/post/delete", call -> {
            Post post = post(call);
            if (!post.authorId.equals(caller(call))) {
                throw new LocalBackend.Refusal(403, "only the author deletes a post");
            }
            post.deleted = true;
            return null;
        });
        routes.put("/stroll/post/like", call -> act(1, caller(call), post(call).id, true));
        routes.put("/stroll/post/unlike", call -> act(1, caller(call), post(call).id, false));
        routes.put("/stroll/post/collect", call -> act(2, caller(call), post(call).id, true));
        routes.put("/stroll/post/uncollect", call -> act(2, caller(call), post(call).id, false));
        routes.put("/stroll/post/list", call -> simplePosts(caller(call), authored(call.param("authorId"))));
        routes.put("/stroll/post/like/list", call -> simplePosts(caller(call), acted(1, caller(call))));
        routes.put("/stroll/post/collect/list", call -> simplePosts(caller(call), acted(2, caller(call))));
        routes.put("/stroll/post/comment/list", this::myComments);
        routes.put("/stroll/post/share", this::share);
        routes.put("/stroll/post/expose", call -> null);
        routes.put("/stroll/post/visit", call -> act(4, caller(call), post(call).id, true));
        routes.put("/stroll/post/visit/list", call -> simplePosts(caller(call), acted(4, caller(call))).put("nextVersion", "0"));
        routes.put("/stroll/comment/list", this::commentList);
        routes.put("/stroll/reply/list", this::replyList);
        routes.put("/stroll/comment/publish", this::commentPublish);
        routes.put("/stroll/comment/like", call -> act(3, caller(call), comment(call).id, true));
        routes.put("/stroll/comment/unlike", call -> act(3, caller(call), comment(call).id, false));
        routes.put("/stroll/comment/delete", this::commentDelete);
        routes.put("/stroll/author/profile", this::authorProfile);
        routes.put("/stroll/author/profile/update", this::profileUpdate);
        routes.put("/stroll/author/follow", call -> follow(caller(call), author(call), true));
        routes.put("/stroll/author/unfollow", call -> follow(caller(call), author(call), false));
        routes.put("/stroll/author/follow/list", call -> new JSONObject().put("nextVersion", 0)
                .put("authors", people(caller(call), call.param("authorId"), false)));
        routes.put("/stroll/author/fans/list", call -> new JSONObject().put("nextVersion", 0)
                .put("fans", people(caller(call), call.param("authorId"), true)));
        routes.put("/stroll/notice/follow/list", call -> new JSONObject().put("nextVersion", 0)
                .put("fans", people(caller(call), caller(call), true)));
        routes.put("/stroll/notice/comment/list", this::noticeComments);
        routes.put("/stroll/notice/action/list", this::noticeActions);
        return routes;
    }

    // ---- what other users do (test-only calls) ----

    /**
     * Sets uid's stroll profile (StrollAuthor fields: nickname, avatar, signature, sex, ...), as
     * that user would through the edit-profile page.
     */
    public synchronized void profile(String uid, JSONObject fields) throws JSONException {
        JSONObject profile = profiles.computeIfAbsent(uid, u -> new JSONObject());
        for (java.util.Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            profile.put(key, fields.get(key));
        }
    }

    /**
     * Publishes a post by uid (StrollPost fields: type 1 pictures / 2 a video, content, mediaList
     * of StrollMedia, location), in the discover tag tagId named tagName (null for none);
     * answers its postId.
     */
    public synchronized long publish(String uid, JSONObject post, String tagId, String tagName) throws JSONException {
        if (tagId != null) {
            tags.put(tagId, tagName);
        }
        long id = ids.incrementAndGet();
        posts.put(id, new Post(id, uid, new JSONObject(post.toString()), tagId, System.currentTimeMillis()));
        return id;
    }

    /** uid comments on a post (rootId 0), or replies under the comment rootId; answers its commentId. */
    public synchronized long comment(String uid, long postId, long rootId, String content) {
        Comment root = comments.get(rootId);
        long id = ids.incrementAndGet();
        comments.put(id, new Comment(id, postId, rootId, uid, root == null ? "" : root.authorId, content,
                new JSONArray(), System.currentTimeMillis()));
        return id;
    }

    /** uid likes the post. */
    public synchronized void like(String uid, long postId) {
        act(1, uid, postId, true);
    }

    /** uid keeps the post among their favourites. */
    public synchronized void collect(String uid, long postId) {
        act(2, uid, postId, true);
    }

    /** uid follows author. */
    public synchronized void follow(String uid, String author) {
        follow(uid, author, true);
    }

    // ---- store ----

    /** The caller's uid; the first call of a user takes the name and avatar of their account's profile. */
    private synchronized String caller(LocalBackend.Call call) throws JSONException {
        JSONObject account = call.session.account.profile;
        JSONObject profile = profiles.computeIfAbsent(call.user, u -> new JSONObject());
        if (!profile.has("nickname")) {
            profile.put("nickname", account.optString("nickname"));
        }
        if (!profile.has("avatar")) {
            profile.put("avatar", account.optString("headIconUrl"));
        }
        return call.user;
    }

    private synchronized Post post(LocalBackend.Call call) {
        Post post = null;
        try {
            post = posts.get(Long.parseLong(call.param("postId")));
        } catch (RuntimeException e) {
            // no such post
        }
        if (post == null || post.deleted) {
            throw new LocalBackend.Refusal(POST_GONE, "the post does not exist or was deleted");
        }
        return post;
    }

    private synchronized Comment comment(LocalBackend.Call call) {
        Comment comment = null;
        try {
            comment = comments.get(Long.parseLong(call.param("commentId")));
        } catch (RuntimeException e) {
            // no such comment
        }
        if (comment == null || comment.deleted || posts.get(comment.postId).deleted) {
            throw new LocalBackend.Refusal(404, "the comment does not exist or was deleted");
        }
        return comment;
    }

    private synchronized String author(LocalBackend.Call call) {
        String author = call.param("authorId");
        if (author == null || author.isEmpty() || !profiles.containsKey(author)) {
            throw new LocalBackend.Refusal(404, "no such author: " + author);
        }
        return author;
    }

    private String name(String uid) {
        JSONObject profile = profiles.get(uid);
        return profile == null ? "" : profile.optString("nickname");
    }

    private String avatar(String uid) {
        JSONObject profile = profiles.get(uid);
        return profile == null ? "" : profile.optString("avatar");
    }

    private boolean acted(int type, String uid, long target) {
        for (Action action : actions) {
            if (action.type == type && action.uid.equals(uid) && action.target == target) {
                return true;
            }
        }
        return false;
    }

    private int count(int type, long target) {
        int count = 0;
        for (Action action : actions) {
            if (action.type == type && action.target == target) {
                count++;
            }
        }
        return count;
    }

    private synchronized Object act(int type, String uid, long target, boolean on) {
        actions.removeIf(action -> action.type == type && action.uid.equals(uid) && action.target == target);
        if (on) {
            actions.add(new Action(type, uid, target, System.currentTimeMillis()));
        }
        return null;
    }

    private boolean follows(String from, String to) {
        for (Follow follow : follows) {
            if (follow.from.equals(from) && follow.to.equals(to)) {
                return true;
            }
        }
        return false;
    }

    private synchronized Object follow(String from, String to, boolean on) {
        if (from.equals(to)) {
            throw new LocalBackend.Refusal(400, "a user does not follow themselves");
        }
        follows.removeIf(follow -> follow.from.equals(from) && follow.to.equals(to));
        if (on) {
            follows.add(new Follow(from, to, System.currentTimeMillis()));
        }
        return null;
    }

    private int followType(String asker, String other) {
        return (follows(asker, other) ? 1 : 0) + (follows(other, asker) ? 2 : 0);
    }

    private List<Post> live() {
        List<Post> found = new ArrayList<>();
        for (Post post : posts.values()) {
            if (!post.deleted) {
                found.add(0, post);
            }
        }
        return found;
    }

    private List<Post> authored(String uid) {
        List<Post> found = live();
        found.removeIf(post -> !post.authorId.equals(uid));
        return found;
    }

    /** The posts uid liked (1), kept (2) or visited (4), last first. */
    private List<Post> acted(int type, String uid) {
        List<Post> found = new ArrayList<>();
        for (Action action : actions) {
            Post post = posts.get(action.target);
            if (action.type == type && action.uid.equals(uid) && post != null && !post.deleted) {
                found.add(0, post);
            }
        }
        return found;
    }

    private List<Comment> live(long postId, long rootId) {
        List<Comment> found = new ArrayList<>();
        for (Comment comment : comments.values()) {
            if (!comment.deleted && comment.postId == postId && comment.rootId == rootId) {
                found.add(0, comment);
            }
        }
        return found;
    }

    private int commentCount(long postId) {
        int count = 0;
        for (Comment comment : comments.values()) {
            if (!comment.deleted && comment.postId == postId && (comment.rootId == 0
                    || !comments.get(comment.rootId).deleted)) {
                count++;
            }
        }
        return count;
    }

    private static String cover(Post post) {
        JSONArray media = post.fields.optJSONArray("mediaList");
        JSONObject first = media == null ? null : media.optJSONObject(0);
        if (first == null) {
            return "";
        }
        String thumb = first.optString("thumbUrl");
        return thumb.isEmpty() ? first.optString("imageUrl") : thumb;
    }

    // ---- answers ----

    private JSONObject post(String asker, Post post) throws JSONException {
        JSONObject out = new JSONObject(post.fields.toString())
                .put("postId", post.id).put("authorId", post.authorId)
                .put("authorName", name(post.authorId)).put("authorAvatar", avatar(post.authorId))
                .put("createTime", post.time).put("version", post.id)
                .put("isLiked", acted(1, asker, post.id) ? 1 : 0).put("likeCount", count(1, post.id))
                .put("isCollected", acted(2, asker, post.id) ? 1 : 0).put("collectCount", count(2, post.id))
                .put("isFollowing", follows(asker, post.authorId) ? 1 : 0)
                .put("commentCount", commentCount(post.id));
        out.remove("privacy");
        return out;
    }

    private JSONObject simple(String asker, Post post) throws JSONException {
        return new JSONObject().put("postId", post.id).put("coverUrl", cover(post))
                .put("videoFlag", post.fields.optInt("type") == 2 ? 1 : 0).put("type", post.fields.optInt("type"))
                .put("timestamp", post.time).put("authorId", post.authorId).put("version", post.id)
                .put("isLiked", acted(1, asker, post.id) ? 1 : 0).put("likeCount", count(1, post.id));
    }

    private synchronized JSONObject simplePosts(String asker, List<Post> found) throws JSONException {
        JSONArray list = new JSONArray();
        for (Post post : found) {
            list.put(simple(asker, post));
        }
        return new JSONObject().put("nextVersion", 0).put("posts", list);
    }

    private JSONObject comment(String asker, Comment comment) throws JSONException {
        Post post = posts.get(comment.postId);
        return new JSONObject().put("commentId", comment.id).put("type", comment.media.length() > 0 ? 1 : 0)
                .put("content", comment.content).put("rootId", comment.rootId).put("postId", comment.postId)
                .put("toAuthorId", comment.toAuthorId).put("toAuthorName", name(comment.toAuthorId))
                .put("createTime", comment.time).put("authorId", comment.authorId)
                .put("authorName", name(comment.authorId)).put("authorAvatar", avatar(comment.authorId))
                .put("postAuthorFlag", post.authorId.equals(comment.authorId) ? "1" : "0")
                .put("mediaList", comment.media).put("replyCount", live(comment.postId, comment.id).size())
                .put("isLiked", acted(3, asker, comment.id) ? 1 : 0).put("likeCount", count(3, comment.id))
                .put("postAuthorLiked", acted(3, post.authorId, comment.id) ? 1 : 0);
    }

    private synchronized Object discover(LocalBackend.Call call) throws JSONException {
        String asker = caller(call);
        String tag = call.param("tag");
        JSONArray items = new JSONArray();
        for (Post post : live()) {
            if (tag == null || tag.isEmpty() || tag.equals(post.tag)) {
                items.put(new JSONObject().put("itemType", 1).put("post", post(asker, post)));
            }
        }
        JSONArray tagList = new JSONArray();
        if (!tags.isEmpty()) {
            tagList.put(new JSONObject().put("tagId", "").put("tagName", "Recommended"));
        }
        for (Map.Entry<String, String> entry : tags.entrySet()) {
            tagList.put(new JSONObject().put("tagId", entry.getKey()).put("tagName", entry.getValue()));
        }
        return new JSONObject().put("items", items).put("nextVersion", 0).put("tags", tagList);
    }

    private synchronized Object following(LocalBackend.Call call) throws JSONException {
        String asker = caller(call);
        JSONArray items = new JSONArray();
        for (Post post : live()) {
            if (follows(asker, post.authorId)) {
                items.put(new JSONObject().put("itemType", 1).put("post", post(asker, post)));
            }
        }
        return new JSONObject().put("items", items).put("nextVersion", 0);
    }

    private synchronized Object publishCall(LocalBackend.Call call) throws JSONException {
        String asker = caller(call);
        JSONObject body = call.body;
        String content = body.optString("content");
        JSONArray media = body.optJSONArray("mediaList");
        if (content.trim().isEmpty() && (media == null || media.length() == 0)) {
            throw new LocalBackend.Refusal(400, "a post needs text or media");
        }
        JSONObject fields = new JSONObject().put("type", body.optInt("type")).put("content", content)
                .put("aigc", body.optInt("aigc")).put("privacy", body.optInt("privacy"))
                .put("mediaList", media == null ? new JSONArray() : media);
        if (body.optJSONObject("location") != null) {
            fields.put("location", body.getJSONObject("location"));
        }
        long id = publish(asker, fields, null, null);
        return new JSONObject().put("post", post(asker, posts.get(id)));
    }

    private synchronized Object share(LocalBackend.Call call) throws JSONException {
        String asker = caller(call);
        Post post = post(call);
        String channel = String.valueOf(call.param("channel"));
        String to = call.param("to") == null ? "" : call.param("to");
        if (!channel.matches("[123]")) {
            throw new LocalBackend.Refusal(400, "no such share channel: " + channel);
        }
        if (channel.equals("1") && receiver(to).isEmpty()) {
            throw new LocalBackend.Refusal(400, "a share to a chat needs its receiver");
        }
        shares.add(new JSONObject().put("uid", asker).put("postId", post.id).put("channel", Integer.parseInt(channel)).put("to", to));
        String intro = post.fields.optString("content");
        String link = "http://" + System.getProperty(LocalBackend.PROPERTY) + "/stroll/post/page?postId=" + post.id;
        return new JSONObject().put("title", name(post.authorId)).put("intro", intro).put("thumnail", cover(post))
                .put("link", link).put("url", intro.isEmpty() ? link : intro + " " + link);
    }

    /** The receiver in a chat share's "to" JSON, else "". */
    private static String receiver(String to) {
        try {
            return new JSONObject(to).optString("to");
        } catch (JSONException e) {
            return "";
        }
    }

    private synchronized Object commentList(LocalBackend.Call call) throws JSONException {
        String asker = caller(call);
        Post post = post(call);
        JSONArray list = new JSONArray();
        for (Comment comment : live(post.id, 0)) {
            list.put(comment(asker, comment));
        }
        return new JSONObject().put("comments", list).put("nextVersion", 0).put("totalCount", commentCount(post.id));
    }

    private synchronized Object replyList(LocalBackend.Call call) throws JSONException {
        String asker = caller(call);
        Comment root = comments.get(Long.parseLong(call.param("rootId")));
        if (root == null || root.deleted) {
            throw new LocalBackend.Refusal(404, "the comment does not exist or was deleted");
        }
        JSONArray list = new JSONArray();
        List<Comment> replies = live(root.postId, root.id);
        for (int i = replies.size() - 1; i >= 0; i--) {
            list.put(comment(asker, replies.get(i)));
        }
        return new JSONObject().put("replies", list).put("nextVersion", 0);
    }

    private synchronized Object commentPublish(LocalBackend.Call call) throws JSONException {
        String asker = caller(call);
        Post post = post(call);
        String content = call.body.optString("content");
        JSONArray media = call.body.optJSONArray("mediaList");
        if (content.trim().isEmpty() && (media == null || media.length() == 0)) {
            throw new LocalBackend.Refusal(400, "a comment needs text or media");
        }
        long rootId = call.body.optLong("rootId");
        Comment root = comments.get(rootId);
        if (rootId != 0 && (root == null || root.deleted || root.postId != post.id)) {
            throw new LocalBackend.Refusal(404, "the comment does not exist or was deleted");
        }
        long id = ids.incrementAndGet();
        String to = call.body.optString("toAuthorId");
        Comment comment = new Comment(id, post.id, rootId, asker, rootId == 0 ? "" : to.isEmpty() ? root.authorId : to,
                content, media == null ? new JSONArray() : media, System.currentTimeMillis());
        comments.put(id, comment);
        return new JSONObject().put("comment", comment(asker, comment));
    }

    private synchronized Object commentDelete(LocalBackend.Call call) throws JSONException {
        String asker = caller(call);
        Comment comment = comment(call);
        if (!comment.authorId.equals(asker) && !posts.get(comment.postId).authorId.equals(asker)) {
            throw new LocalBackend.Refusal(403, "only the comment's or the post's author deletes a comment");
        }
        comment.deleted = true;
        return null;
    }

    private synchronized Object myComments(LocalBackend.Call call) throws JSONException {
        String asker = caller(call);
        List<JSONObject> list = new ArrayList<>();
        for (Comment comment : comments.values()) {
            Post post = posts.get(comment.postId);
            if (comment.deleted || post.deleted || !comment.authorId.equals(asker)) {
                continue;
            }
            list.add(0, new JSONObject().put("commentId", comment.id).put("postId", post.id)
                    .put("postType", post.fields.optInt("type")).put("postCoverUrl", cover(post))
                    .put("postAuthorId", post.authorId).put("authorId", asker).put("authorAvatar", avatar(asker))
                    .put("authorName", name(asker)).put("toAuthorId", comment.toAuthorId)
                    .put("toAuthorName", name(comment.toAuthorId)).put("content", comment.content)
                    .put("rootId", comment.rootId).put("isLiked", acted(3, asker, comment.id) ? 1 : 0)
                    .put("likeCount", count(3, comment.id)).put("mediaList", comment.media)
                    .put("createTime", comment.time));
        }
        return new JSONObject().put("nextVersion", 0).put("posts", new JSONArray(list));
    }

    private synchronized Object authorProfile(LocalBackend.Call call) throws JSONException {
        String asker = caller(call);
        String uid = author(call);
        return new JSONObject().put("isFollowing", follows(asker, uid) ? 1 : 0).put("addCostPower", 0)
                .put("author", authorOf(uid));
    }

    private JSONObject authorOf(String uid) throws JSONException {
        int followers = 0;
        int following = 0;
        for (Follow follow : follows) {
            followers += follow.to.equals(uid) ? 1 : 0;
            following += follow.from.equals(uid) ? 1 : 0;
        }
        int likes = 0;
        int kept = 0;
        List<Post> own = authored(uid);
        for (Post post : own) {
            likes += count(1, post.id);
            kept += count(2, post.id);
        }
        JSONObject author = new JSONObject(profiles.get(uid).toString());
        return author.put("authorId", uid).put("followCount", following).put("followerCount", followers)
                .put("postCount", own.size()).put("likeCount", likes).put("collectCount", kept);
    }

    private synchronized Object profileUpdate(LocalBackend.Call call) throws JSONException {
        String asker = caller(call);
        JSONObject profile = profiles.get(asker);
        for (String field : new String[] {"nickname", "avatar"}) {
            String value = call.body.optString(field);
            if (!value.isEmpty()) {
                profile.put(field, value);
            }
        }
        // privacyConfig: a JSON object of switches ("1" on, "0" off), kept as the author's flags.
        String privacy = call.body.optString("privacyConfig");
        if (!privacy.isEmpty()) {
            JSONObject switches = new JSONObject(privacy);
            for (java.util.Iterator<String> keys = switches.keys(); keys.hasNext(); ) {
                String key = keys.next();
                profile.put(key, "1".equals(switches.optString(key)) ? 1 : 0);
            }
        }
        return new JSONObject().put("author", authorOf(asker));
    }

    /** The fans (fans true) or the followed (false) of uid, last first, with the asker's followType. */
    private synchronized JSONArray people(String asker, String uid, boolean fans) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = follows.size() - 1; i >= 0; i--) {
            Follow follow = follows.get(i);
            String other = fans ? follow.from : follow.to;
            if ((fans ? follow.to : follow.from).equals(uid)) {
                list.put(new JSONObject().put("authorId", other).put("nickname", name(other))
                        .put("avatar", avatar(other)).put("followTime", follow.time)
                        .put("followType", followType(asker, other)));
            }
        }
        return list;
    }

    private synchronized Object noticeComments(LocalBackend.Call call) throws JSONException {
        String asker = caller(call);
        List<JSONObject> list = new ArrayList<>();
        for (Comment comment : comments.values()) {
            Post post = posts.get(comment.postId);
            boolean toMe = comment.rootId == 0 ? post.authorId.equals(asker) : comment.toAuthorId.equals(asker);
            if (comment.deleted || post.deleted || comment.authorId.equals(asker) || !toMe) {
                continue;
            }
            list.add(0, new JSONObject().put("commentId", comment.id).put("postId", post.id)
                    .put("rootId", comment.rootId).put("type", comment.media.length() > 0 ? 1 : 0)
                    .put("authorId", comment.authorId).put("authorName", name(comment.authorId))
                    .put("authorAvatar", avatar(comment.authorId)).put("createTime", comment.time)
                    .put("content", comment.content).put("postCoverUrl", cover(post))
                    .put("postType", post.fields.optInt("type")).put("commentType", comment.rootId == 0 ? 1 : 2)
                    .put("isLiked", acted(3, asker, comment.id) ? 1 : 0));
        }
        return new JSONObject().put("comments", new JSONArray(list)).put("nextVersion", 0);
    }

    private synchronized Object noticeActions(LocalBackend.Call call) throws JSONException {
        String asker = caller(call);
        List<JSONObject> list = new ArrayList<>();
        for (Action action : actions) {
            Comment comment = action.type == 3 ? comments.get(action.target) : null;
            Post post = posts.get(comment == null ? action.target : comment.postId);
            String owner = comment == null ? post.authorId : comment.authorId;
            if (action.type == 4 || post.deleted || !owner.equals(asker) || action.uid.equals(asker)) {
                continue;
            }
            list.add(0, new JSONObject().put("actionType", action.type).put("postId", post.id)
                    .put("postType", post.fields.optInt("type")).put("postCoverUrl", cover(post))
                    .put("authorId", action.uid).put("authorName", name(action.uid))
                    .put("authorAvatar", avatar(action.uid)).put("actionTime", action.time)
                    .put("ext", comment == null ? "" : new JSONObject().put("comment", new JSONObject()
                            .put("content", comment.content).put("type", comment.media.length() > 0 ? 1 : 0)).toString()));
        }
        return new JSONObject().put("actions", new JSONArray(list)).put("nextVersion", 0);
    }
}
