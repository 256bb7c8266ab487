// Stands in for the app's backend, AI-agent calls (/aiAgent/*, /agent/customize/list): which
// agents and works there are, who follows and likes what. It keeps everything in memory; what
// the operator publishes comes through publishAgent and publishWork (test-only calls, as an
// operator would publish), the rest from what the users send. Unknown agents or works are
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
     * avatar, signature, conversationId, ...), as one made before: the creator's chat (/sse/commit)
     * is not served, so nothing makes one here.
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

    private synchronized Object like(LocalBackend.Call call, boolean like) throws JSONException {
        String id = call.param("contentId");
        JSONObject work = works.get(id);
        if (work == null) {
            throw new LocalBackend.Refusal(404, "no such work: " + id);
        }
        if (like ? liked(call.user).add(id) : liked(call.user).remove(id)) {
            work.put("likeNum", work.optInt("likeNum") + (like ? 1 : -1));
        }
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
}
