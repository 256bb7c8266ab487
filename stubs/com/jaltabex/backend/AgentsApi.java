// Stands in for the app's backend, AI-agent calls (/aiAgent/*, /agent/*, the agent chat's
// /sse/commit stream): which agents and works there are, who follows and likes what, the asks to
// agents and their answers, users' digital avatars and the virtual humans they make. It keeps
// everything in memory; what the operator publishes comes through publishAgent and publishWork
// (test-only calls, as an operator would publish), the rest from what the users send. Unknown agents or works are
// refused (resultCode 404); a call without a session gets 401. LocalBackend serves it signed in.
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

/**
 * Answers in the shapes the app's Api*.Response.Data classes read: an agent is an AiAgentItem
 * (id, name, intro, iconUrl, createUid, createNickname, userCount, state, followStatus), a work an
 * AiAgentContent (id, uid, authorName, thumbUrl, originUrl, sizes, likeNum, likeState,
 * createTimeStamp, agentInfo). followStatus and likeState are the asking user's.
 * <ul>
 * <li>/aiAgent/list: the agents of the request's sourceType in the tab named by tabKey (the first
 * tab when empty), page pageNum (from 1) of pageSize; with the tabs of that sourceType.</li>
 * <li>/aiAgent/info: the agent named by agentId (refused 404 when unknown), its works' pictures
 * as its photo wall.</li>
 * <li>/aiAgent/follow/list, /aiAgent/follow/cancel: the agents the user follows, last followed
 * first; a cancel ends one.</li>
 * <li>/aiAgent/content/list: the square's tabs and the works of the tab tabKey (the first when
 * empty), newest first (version: how many were handed before; all the rest come at once, so
 * nextVersion is -1, the end);
 * /aiAgent/content/info: one work by contentId; /aiAgent/content/like and /like/cancel: the user's
 * like of a work (its likeNum counts the likes); /aiAgent/content/like/list: the works the user
 * likes, last liked first, from version on (nextVersion -1).</li>
 * <li>/aiAgent/wall/photo/list: the works made with agentId, page pageNum of pageSize.</li>
 * <li>/agent/customize/list: the user's own agents (kept with keepCustomAgent).</li>
 * <li>/agent/commit: an ask to a published agent (agentId, conversationId, askId, queryText); its
 * answer is made at once ({@link #answerChunks}: "Poet heard 3 words: roses are red") and the ask
 * is answered with its ids and enoughPower "true" (an answer costs no power here, but for making a
 * virtual human once the free uses are spent: "false", and nothing is made; asks with
 * pictures are refused 400, as this server reads none); /sse/commit (GET, conversationId and
 * askId of the user's ask): the answer as server-sent events, one "message" event (an AgentAnswer,
 * messageType TEXT, one messageId) per chunk, and then "end"; a picture agent answers with a
 * picture instead (one messageType IMAGE, content [{url, width, height}]: the picture of its newest
 * work, as this server draws none), and the virtual-human maker (publishVirtualHumanMaker) with a
 * card (VH_CARD, or VH_CARD_FINISH for the create prompt: see virtualHuman); streamed once, a
 * reconnect gets 204;
 * /agent/qa/query: the ask with its whole answer.</li>
 * <li>/aiAgent/content/interact/list: likes of the user's works by others (type 1, the liker's uid,
 * nickname, headIconUrl; the work's id and thumbUrl), newest first from version, nextVersion -1.</li>
 * <li>/aiAgent/content/share: the answer picture originUrl of the user's ask becomes a work of the
 * user, made with the ask's agent; /aiAgent/content/share/list: the user's works (uid the user's),
 * newest first from version, nextVersion -1.</li>
 * <li>/agent/groupPhoto/digital/avatar: the avatar maker (publishAvatarMaker) as agentInfo and the
 * user's avatars (keepAvatar), newest first; /agent/groupPhoto/avatar/delete: drops the ids (comma
 * separated).</li>
 * </ul>
 */
public final class AgentsApi {

    private static final class Agent {
        final JSONObject item;
        final int sourceType;
        final String tabKey;
        final String tabName;

        Agent(JSONObject item, int sourceType, String tabKey, String tabName) {
            this.item = item;
            this.sourceType = sourceType;
            this.tabKey = tabKey;
            this.tabName = tabName;
        }
    }

    private final Map<String, Agent> agents = new LinkedHashMap<>();
    private final Map<String, JSONObject> works = new LinkedHashMap<>();
    private final Map<String, Set<String>> follows = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> likes = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> customAgents = new ConcurrentHashMap<>();
    private final Map<String, Ask> asks = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> interactions = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> avatars = new ConcurrentHashMap<>();
    private String avatarMaker;

    /** A question sent to an agent (/agent/commit) and the answer made for it at once (words or pictures). */
    private static final class Ask {
        final String uid;
        final String agentId;
        final String conversationId;
        final String askId;
        final String question;
        final List<String> chunks;
        /** A non-text answer: its messageType (IMAGE, VH_CARD, VH_CARD_FINISH) and content; null for text. */
        final String[] other;
        final long time = System.currentTimeMillis();
        boolean streamed;

        Ask(String uid, String agentId, String conversationId, String askId, String question, List<String> chunks,
                String[] other) {
            this.uid = uid;
            this.agentId = agentId;
            this.conversationId = conversationId;
            this.askId = askId;
            this.question = question;
            this.chunks = chunks;
            this.other = other;
        }
    }

    /** The endpoints, by path. */
    Map<String, LocalBackend.Handler> routes() {
        Map<String, LocalBackend.Handler> routes = new LinkedHashMap<>();
        routes.put("/aiAgent/list", this::list);
        routes.put("/aiAgent/info", this::info);
        routes.put("/aiAgent/follow/list", this::followList);
        routes.put("/aiAgent/follow/cancel", call -> {
            followed(call.user).remove(call.param("agentId"));
            return null;
        });
        routes.put("/aiAgent/content/list", this::contentList);
        routes.put("/aiAgent/content/info", call -> new JSONObject().put("content", work(call.user, call.param("contentId"))));
        routes.put("/aiAgent/content/like", call -> like(call, true));
        routes.put("/aiAgent/content/like/cancel", call -> like(call, false));
        routes.put("/aiAgent/content/like/list", this::likeList);
        routes.put("/aiAgent/wall/photo/list", this::wallPhotos);
        routes.put("/agent/customize/list", call -> new JSONObject().put("list", new JSONArray(custom(call.user))));
        routes.put("/agent/commit", this::commit);
        routes.put("/sse/commit", this::stream);
        routes.put("/agent/qa/query", this::qaQuery);
        routes.put("/aiAgent/content/interact/list", this::interactList);
        routes.put("/aiAgent/content/share", this::share);
        routes.put("/aiAgent/content/share/list", this::shareList);
        routes.put("/agent/groupPhoto/digital/avatar", this::digitalAvatars);
        routes.put("/agent/groupPhoto/avatar/delete", this::deleteAvatars);
        return routes;
    }

    // ---- what the operator publishes (test-only calls) ----

    /**
     * Publishes an agent (AiAgentItem fields; id required) in a tab of the market for sourceType
     * (1 texts, 2 pictures, as the app's list sends it).
     */
    public synchronized void publishAgent(int sourceType, String tabKey, String tabName, JSONObject item) {
        agents.put(item.optString("id"), new Agent(item, sourceType, tabKey, tabName));
    }

    /** Publishes a work (AiAgentContent fields; id required; agentId names the agent that made it). */
    public synchronized void publishWork(String agentId, JSONObject content) throws JSONException {
        works.put(content.optString("id"), new JSONObject(content.toString()).put("agentId", agentId));
    }

    /** Publishes a work and shows it on the works square, in the tab tabKey. */
    public synchronized void publishWork(String tabKey, String tabName, String agentId, JSONObject content)
            throws JSONException {
        works.put(content.optString("id"), new JSONObject(content.toString()).put("agentId", agentId)
                .put("tabKey", tabKey).put("tabName", tabName));
    }

    /**
     * Records that the user follows the agent. The app's calls hold no follow request (the server
     * records a follow on its side), so a test records it here.
     */
    public void follow(String uid, String agentId) {
        followed(uid).add(agentId);
    }

    /**
     * Keeps an agent the user made with the agent creator (CustomAgent fields: id, nickname,
     * avatar, signature, conversationId, ...), as one made before (the creator's chat makes them
     * through the virtual-human maker, publishVirtualHumanMaker).
     */
    public void keepCustomAgent(String uid, JSONObject agent) {
        custom(uid).add(agent);
    }

    // ---- endpoints ----

    private List<JSONObject> custom(String uid) {
        return customAgents.computeIfAbsent(uid, u -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    private Set<String> followed(String uid) {
        return follows.computeIfAbsent(uid, u -> java.util.Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private Set<String> liked(String uid) {
        return likes.computeIfAbsent(uid, u -> java.util.Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private synchronized JSONObject agent(String uid, String id) throws JSONException {
        Agent agent = agents.get(id);
        if (agent == null) {
            throw new LocalBackend.Refusal(404, "no such agent: " + id);
        }
        return new JSONObject(agent.item.toString()).put("followStatus", followed(uid).contains(id));
    }

    private synchronized JSONObject work(String uid, String id) throws JSONException {
        JSONObject work = works.get(id);
        if (work == null) {
            throw new LocalBackend.Refusal(404, "no such work: " + id);
        }
        JSONObject out = new JSONObject(work.toString());
        String agentId = (String) out.remove("agentId");
        out.remove("tabKey");
        out.remove("tabName");
        if (agents.containsKey(agentId)) {
            out.put("agentInfo", agent(uid, agentId));
        }
        return out.put("likeState", liked(uid).contains(id) ? 1 : 0);
    }

    private static int number(LocalBackend.Call call, String name, int otherwise) {
        try {
            return Integer.parseInt(call.param(name));
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private synchronized Object list(LocalBackend.Call call) throws JSONException {
        int sourceType = number(call, "sourceType", 0);
        Map<String, String> tabs = new LinkedHashMap<>();
        for (Agent agent : agents.values()) {
            if (agent.sourceType == sourceType) {
                tabs.putIfAbsent(agent.tabKey, agent.tabName);
            }
        }
        String tabKey = call.param("tabKey");
        if ((tabKey == null || tabKey.isEmpty()) && !tabs.isEmpty()) {
            tabKey = tabs.keySet().iterator().next();
        }
        List<JSONObject> inTab = new ArrayList<>();
        for (Agent agent : agents.values()) {
            if (agent.sourceType == sourceType && agent.tabKey.equals(tabKey)) {
                inTab.add(agent(call.user, agent.item.optString("id")));
            }
        }
        JSONObject data = page(inTab, number(call, "pageNum", 1), number(call, "pageSize", 12));
        JSONArray tabList = new JSONArray();
        for (Map.Entry<String, String> tab : tabs.entrySet()) {
            tabList.put(new JSONObject().put("key", tab.getKey()).put("name", tab.getValue()));
        }
        return data.put("tabs", tabList);
    }

    /** Page pageNum (from 1) of the items: {"items": [...], "lastPage": ...}. */
    private static JSONObject page(List<JSONObject> all, int pageNum, int pageSize) throws JSONException {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        int to = pageSize <= 0 ? all.size() : Math.min(all.size(), from + pageSize);
        JSONArray items = new JSONArray();
        for (int i = from; i < to; i++) {
            items.put(all.get(i));
        }
        return new JSONObject().put("items", items).put("lastPage", to >= all.size());
    }

    private synchronized Object info(LocalBackend.Call call) throws JSONException {
        String id = call.param("agentId");
        JSONObject info = agent(call.user, id);
        JSONArray wall = new JSONArray();
        for (JSONObject work : works.values()) {
            if (id.equals(work.optString("agentId"))) {
                wall.put(new JSONObject().put("thumbUrl", work.optString("thumbUrl")).put("url", work.optString("originUrl")));
            }
        }
        return info.put("photoWallList", wall);
    }

    private synchronized Object followList(LocalBackend.Call call) throws JSONException {
        List<String> ids;
        synchronized (followed(call.user)) {
            ids = new ArrayList<>(followed(call.user));
        }
        JSONArray items = new JSONArray();
        for (int i = ids.size() - 1; i >= 0; i--) {
            if (agents.containsKey(ids.get(i))) {
                items.put(agent(call.user, ids.get(i)));
            }
        }
        return new JSONObject().put("items", items);
    }

    private synchronized Object contentList(LocalBackend.Call call) throws JSONException {
        Map<String, String> tabs = new LinkedHashMap<>();
        for (JSONObject work : works.values()) {
            if (work.has("tabKey")) {
                tabs.putIfAbsent(work.optString("tabKey"), work.optString("tabName"));
            }
        }
        String tabKey = call.param("tabKey");
        if ((tabKey == null || tabKey.isEmpty()) && !tabs.isEmpty()) {
            tabKey = tabs.keySet().iterator().next();
        }
        List<String> ids = new ArrayList<>();
        for (JSONObject work : works.values()) {
            if (work.has("tabKey") && work.optString("tabKey").equals(tabKey)) {
                ids.add(work.optString("id"));
            }
        }
        JSONArray contents = new JSONArray();
        for (int i = ids.size() - 1 - number(call, "version", 0); i >= 0; i--) {
            contents.put(work(call.user, ids.get(i)));
        }
        JSONArray tabList = new JSONArray();
        for (Map.Entry<String, String> tab : tabs.entrySet()) {
            tabList.put(new JSONObject().put("key", tab.getKey()).put("name", tab.getValue()));
        }
        return new JSONObject().put("contents", contents).put("nextVersion", -1).put("tabs", tabList);
    }

    private Object like(LocalBackend.Call call, boolean like) throws JSONException {
        JSONObject profile = call.session.account.profile;
        like(call.user, profile.optString("nickname"), profile.optString("headIconUrl"), call.param("contentId"), like);
        return null;
    }

    private synchronized Object likeList(LocalBackend.Call call) throws JSONException {
        List<String> ids;
        synchronized (liked(call.user)) {
            ids = new ArrayList<>(liked(call.user));
        }
        JSONArray list = new JSONArray();
        for (int i = ids.size() - 1 - number(call, "version", 0); i >= 0; i--) {
            list.put(work(call.user, ids.get(i)));
        }
        return new JSONObject().put("list", list).put("nextVersion", -1);
    }

    private synchronized Object wallPhotos(LocalBackend.Call call) throws JSONException {
        String id = call.param("agentId");
        List<JSONObject> made = new ArrayList<>();
        for (JSONObject work : works.values()) {
            if (id != null && id.equals(work.optString("agentId"))) {
                made.add(work(call.user, work.optString("id")));
            }
        }
        return page(made, number(call, "pageNum", 1), number(call, "pageSize", 12));
    }

    // ---- the agent chat: /agent/commit, /sse/commit, /agent/qa/query ----

    /**
     * The answer an agent makes to a question: the agent's name, how many words the question has,
     * then its words in order, e.g. "Poet heard 3 words: roses are red". The chunks it is
     * streamed in: "Poet heard 3 words:", then " roses", " are", " red".
     */
    static List<String> answerChunks(String agentName, String question) {
        String trimmed = question == null ? "" : question.trim();
        String[] words = trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
        List<String> chunks = new ArrayList<>();
        chunks.add(agentName + " heard " + words.length + (words.length == 1 ? " word:" : " words:"));
        for (String word : words) {
            chunks.add(" " + word);
        }
        return chunks;
    }

    private synchronized Object commit(LocalBackend.Call call) throws JSONException {
        String askId = call.param("askId");
        String conversationId = call.param("conversationId");
        JSONObject agent = agent(call.user, call.param("agentId"));
        if (askId == null || askId.isEmpty() || conversationId == null || conversationId.isEmpty()) {
            throw new LocalBackend.Refusal(400, "askId and conversationId are required");
        }
        if (asks.containsKey(askId)) {
            throw new LocalBackend.Refusal(409, "ask already sent: " + askId);
        }
        if (call.body != null && call.body.optJSONArray("queryImages") != null && call.body.optJSONArray("queryImages").length() > 0) {
            throw new LocalBackend.Refusal(400, "this server answers text only, it reads no pictures");
        }
        boolean maker = agent.optString("id").equals(virtualHumanMaker);
        // This server keeps no power: making a virtual human once the free uses are spent (and the
        // maker asks a price) is answered as not enough power, and nothing is made. Other answers
        // cost none (a picture answer hands a work already made).
        boolean unpaid = maker && CREATE_PROMPT.equals(call.param("queryText")) && virtualHumanPrice > 0
                && freeUses(call.user) <= 0;
        String[] other = unpaid ? null : maker
                ? virtualHuman(call.user, conversationId, call.param("queryText")) : pictures(agent.optString("id"));
        asks.put(askId, new Ask(call.user, agent.optString("id"), conversationId, askId, call.param("queryText"),
                other != null ? new ArrayList<>() : answerChunks(agent.optString("name"), call.param("queryText")), other));
        return new JSONObject().put("conversationId", conversationId).put("askId", askId)
                .put("enoughPower", String.valueOf(!unpaid));
    }

    // ---- the virtual-human maker (the agent creator's chat) ----

    /** What the app sends from a card's create button (AgentVhCardDelegate). */
    static final String CREATE_PROMPT = "确认并创建AI虚拟人";

    private String virtualHumanMaker;
    private int virtualHumanPrice;
    private int virtualHumanFreeUses;
    /** The latest card of each conversation with the maker (uid + "/" + conversationId), not yet made. */
    private final Map<String, JSONObject> drafts = new ConcurrentHashMap<>();
    private final Map<String, Integer> made = new ConcurrentHashMap<>();

    /**
     * Names the (published) agent that makes virtual humans in the agent creator's chat, the
     * power a making costs and how many makings each user has free.
     */
    public synchronized void publishVirtualHumanMaker(String agentId, int price, int freeUseCount) {
        virtualHumanMaker = agentId;
        virtualHumanPrice = price;
        virtualHumanFreeUses = freeUseCount;
    }

    private int freeUses(String uid) {
        return Math.max(0, virtualHumanFreeUses - made.getOrDefault(uid, 0));
    }

    /**
     * The maker's answer, a chosen rule: a description is answered with a virtual-human card
     * (VH_CARD: nickname its first word, characterSetting the whole description, the price and
     * the user's free uses left), the conversation's draft; the create prompt makes the draft
     * (VH_CARD_FINISH: text "<nickname> is made" and the card with a new botUid), which becomes
     * one of the user's agents (/agent/customize/list). Null (a text answer) for an empty
     * description or a create prompt without a draft.
     */
    private String[] virtualHuman(String uid, String conversationId, String text) throws JSONException {
        String key = uid + "/" + conversationId;
        String description = text == null ? "" : text.trim();
        if (CREATE_PROMPT.equals(description)) {
            JSONObject draft = drafts.remove(key);
            if (draft == null) {
                return null;
            }
            int count = made.merge(uid, 1, Integer::sum);
            JSONObject card = draft.put("botUid", "vh-" + uid + "-" + count).put("freeUseCount", freeUses(uid));
            custom(uid).add(new JSONObject().put("id", card.getString("botUid")).put("nickname", card.getString("nickname"))
                    .put("characterSetting", card.getString("characterSetting")).put("conversationId", conversationId));
            return new String[]{"VH_CARD_FINISH",
                    new JSONObject().put("text", card.getString("nickname") + " is made").put("vhCard", card).toString()};
        }
        if (description.isEmpty()) {
            return null;
        }
        JSONObject card = new JSONObject().put("nickname", description.split("\\s+")[0]).put("characterSetting", description)
                .put("price", virtualHumanPrice).put("freeUseCount", freeUses(uid));
        drafts.put(key, card);
        return new String[]{"VH_CARD", card.toString()};
    }

    /**
     * The pictures a picture agent (one of the market's sourceType 2) answers with, in place of
     * words: this server
     * draws none, so it hands the picture of the agent's newest work (its originUrl, originWidth
     * and originHeight); null for other agents and for one without works.
     */
    private String[] pictures(String agentId) throws JSONException {
        if (agents.get(agentId).sourceType != 2) {
            return null;
        }
        JSONObject newest = null;
        for (JSONObject work : works.values()) {
            if (agentId.equals(work.optString("agentId"))) {
                newest = work;
            }
        }
        return newest == null ? null : new String[]{"IMAGE", new JSONArray().put(new JSONObject().put("url", newest.optString("originUrl"))
                .put("width", newest.optInt("originWidth", 1)).put("height", newest.optInt("originHeight", 1))).toString()};
    }

    private Ask ask(LocalBackend.Call call) {
        Ask ask = asks.get(call.param("askId"));
        if (ask == null || !ask.uid.equals(call.user) || !ask.conversationId.equals(call.param("conversationId"))) {
            throw new LocalBackend.Refusal(404, "no such ask: " + call.param("askId"));
        }
        return ask;
    }

    /** One AgentAnswer of the ask's answer: its one TEXT message, with the content given. */
    private static JSONObject answer(Ask ask, String content) throws JSONException {
        return new JSONObject().put("conversationId", ask.conversationId).put("askId", ask.askId)
                .put("messageId", "answer-" + ask.askId).put("messageType", "TEXT").put("contentType", "text")
                .put("content", content).put("ts", ask.time);
    }

    /** The AgentAnswer of the ask's non-text answer: one message of its type, with its content. */
    private static JSONObject other(Ask ask) throws JSONException {
        return answer(ask, ask.other[1]).put("messageId", ask.other[0].toLowerCase() + "-" + ask.askId)
                .put("messageType", ask.other[0]).put("contentType", ask.other[0].toLowerCase());
    }

    private synchronized Object stream(LocalBackend.Call call) throws JSONException {
        Ask ask = ask(call);
        List<String[]> events = new ArrayList<>();
        // Streamed once: a reconnect after the end gets no events (204, the client stops).
        if (!ask.streamed) {
            ask.streamed = true;
            for (String chunk : ask.chunks) {
                events.add(new String[]{"message", answer(ask, chunk).toString()});
            }
            if (ask.other != null) {
                events.add(new String[]{"message", other(ask).toString()});
            }
            events.add(new String[]{"end", ""});
        }
        return new LocalBackend.EventStream(events);
    }

    private synchronized Object qaQuery(LocalBackend.Call call) throws JSONException {
        Ask ask = ask(call);
        JSONObject qa = new JSONObject().put("uid", ask.uid).put("conversationId", ask.conversationId)
                .put("askId", ask.askId).put("question", ask.question == null ? "" : ask.question)
                .put("questionTime", ask.time).put("answerTime", ask.time).put("createTime", ask.time)
                .put("updateTime", ask.time)
                .put("answer", new JSONArray().put(ask.other != null ? other(ask) : answer(ask, String.join("", ask.chunks))));
        return new JSONObject().put("agentQa", qa);
    }

    // ---- interactions, shared works, digital avatars ----

    /** Records a like (or its end) of a work by the user, and for the work's author the notice of it. */
    private synchronized void like(String uid, String nickname, String headIconUrl, String id, boolean like)
            throws JSONException {
        JSONObject work = works.get(id);
        if (work == null) {
            throw new LocalBackend.Refusal(404, "no such work: " + id);
        }
        if (like ? liked(uid).add(id) : liked(uid).remove(id)) {
            work.put("likeNum", work.optInt("likeNum") + (like ? 1 : -1));
            String author = work.optString("uid");
            if (!author.isEmpty() && !author.equals(uid)) {
                List<JSONObject> notices = interactions.computeIfAbsent(author, a -> new ArrayList<>());
                notices.removeIf(n -> uid.equals(n.optString("uid")) && id.equals(n.optString("contentId")));
                if (like) {
                    notices.add(new JSONObject().put("type", 1).put("uid", uid).put("nickname", nickname)
                            .put("headIconUrl", headIconUrl).put("contentId", id)
                            .put("contentThumbUrl", work.optString("thumbUrl")).put("timeStamp", System.currentTimeMillis()));
                }
            }
        }
    }

    /**
     * Records that the user (uid, with that name and head icon) likes the work, as that user's own
     * app would (/aiAgent/content/like); the work's author gets the notice of it.
     */
    public void likedBy(String uid, String nickname, String headIconUrl, String contentId) throws JSONException {
        like(uid, nickname, headIconUrl, contentId, true);
    }

    /** The list, newest first, from version on (how many were handed before), all at once (nextVersion -1). */
    private static JSONObject newestFirst(String name, List<JSONObject> all, int version) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = all.size() - 1 - version; i >= 0; i--) {
            out.put(all.get(i));
        }
        return new JSONObject().put(name, out).put("nextVersion", -1);
    }

    private synchronized Object interactList(LocalBackend.Call call) throws JSONException {
        return newestFirst("list", interactions.getOrDefault(call.user, new ArrayList<>()), number(call, "version", 0));
    }

    /** Shares a picture of an answer to the square: a new work of the user, made with the ask's agent. */
    private synchronized Object share(LocalBackend.Call call) throws JSONException {
        Ask ask = ask(call);
        String url = call.param("originUrl");
        if (url == null || url.isEmpty()) {
            throw new LocalBackend.Refusal(400, "originUrl is required");
        }
        JSONObject profile = call.session.account.profile;
        String id = "share-" + (works.size() + 1);
        works.put(id, new JSONObject().put("id", id).put("uid", call.user).put("authorName", profile.optString("nickname"))
                .put("thumbUrl", url).put("originUrl", url).put("likeNum", 0)
                .put("createTimeStamp", System.currentTimeMillis()).put("agentId", ask.agentId));
        return new JSONObject().put("content", work(call.user, id));
    }

    private synchronized Object shareList(LocalBackend.Call call) throws JSONException {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject work : works.values()) {
            if (call.user.equals(work.optString("uid"))) {
                mine.add(work(call.user, work.optString("id")));
            }
        }
        return newestFirst("list", mine, number(call, "version", 0));
    }

    /** Names the (published) agent that makes users' digital avatars. */
    public synchronized void publishAvatarMaker(String agentId) {
        avatarMaker = agentId;
    }

    /**
     * Keeps a digital avatar (DigitalAvatar fields: id, imageUrl, portraitUrl, state 1 making, 5
     * made, 99 failed) that the avatar maker made for the user; the maker's picture task is not
     * served here, so a test keeps it.
     */
    public void keepAvatar(String uid, JSONObject avatar) {
        avatars.computeIfAbsent(uid, u -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(avatar);
    }

    private synchronized Object digitalAvatars(LocalBackend.Call call) throws JSONException {
        JSONObject data = newestFirst("avatars", avatars.getOrDefault(call.user, new ArrayList<>()), 0);
        data.remove("nextVersion");
        return avatarMaker == null ? data : data.put("agentInfo", agent(call.user, avatarMaker));
    }

    private Object deleteAvatars(LocalBackend.Call call) {
        List<String> ids = java.util.Arrays.asList(String.valueOf(call.param("ids")).split(","));
        List<JSONObject> mine = avatars.get(call.user);
        if (mine != null) {
            mine.removeIf(a -> ids.contains(a.optString("id")));
        }
        return null;
    }
}
