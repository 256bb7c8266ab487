// Stands in for the app's backend, profile calls: the sign-up profile steps (avatars, social tags),
// served by LocalBackend for the signed-in account (its profile in Accounts).
package com.jaltabex.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What an operator publishes ({@link #addAvatar}, {@link #addTag}) and what the calls keep:
 * - POST /webuic/avatar/default.json: the published avatars (UserAvatarGroup: avatars with id and
 *   thumbUrl), one group;
 * - POST /webuic/avatar/ai/generate.json (sex): the next published avatar for that sex, taking turns
 *   per account (a chosen rule: the generator is not in the sources); none published: no avatar;
 * - POST /webuic/user/icon/system (defaultAvatarId): the account takes that published avatar (its
 *   headImgUrl and headIconUrl); an empty id gives the system default of {@link #DEFAULT_AVATAR}
 *   (the path the app reads as "a default avatar"); an unknown id is refused (1001, chosen);
 * - POST /webuic/tag/list.json: the published tags (tagDict: UserMainTag with its subTag list);
 * - POST /webuic/tag/update.json (subTagKeys): the account's tags become those keys (kept in its
 *   profile as "subTagKeys"); none, or a key not published, is refused (1001, chosen);
 * - POST /webuic/user/mode/kids (enable, pwd): teenager mode on with the four-digit password sent
 *   (kidsModeCfg 1 in the profile), or off when the password sent is the one set (else refused,
 *   1001; "independent password" as the app's page says); a password not of four digits is refused;
 * - POST /kxmbr/getWhoVisitMyProfile (index) and /kxmbr/getWhoVisitTaProfile (visitedUid, index):
 *   the visitors of the caller's (or that user's) profile, one row a visitor with its visit count,
 *   the latest visit first, {@value #PAGE} a page (pageSize); totalVisitedCount counts every visit,
 *   todayVisitedCount those since midnight (this machine's time zone); vipType 0, as no account
 *   has paid. Visits come from {@link #visit}, as the profile pages of other users' apps report;
 *   /kxmbr/v2/getWhoVisitMyProfile answers the same rows (wvms, continueFlag) with the visitor's
 *   showName, which, as nobody has VIP here, keeps only the first character of the nickname and
 *   masks the rest with "*" (a chosen form);
 * - POST /room/realname/auth (name, idNumber): no identity register can be asked here, so the
 *   stand-in checks what it can: a name of 2 to 30 characters and an 18-character resident ID
 *   whose last character is its ISO 7064 MOD 11-2 check (GB 11643), not verified by another
 *   account; else refused (1001). The account's profile then holds userRealNameDO (realStatus 1);
 *   POST /room/realname/cancel takes it back (realStatus 0);
 * - POST /bff/mp/ghost (ghost 1 or 0): the friends map's ghost mode of the account, which
 *   POST /bff/mp/ghost/state answers (ghost);
 * - POST /aiAgent/mbti/qa: the published MBTI questionnaire ({@link #addMbtiQuestion}: prologue,
 *   questions of type 1 with two options, each option standing for one letter) with the answers
 *   the account gave, and once all are answered its result (state 1);
 * - POST /aiAgent/mbti/answer (answers: questionId, answer = an option id): keeps the answers (an
 *   unknown question or option is refused, 1001); with every question answered, the type is the
 *   letter chosen more often on each axis (E/I, S/N, T/F, J/P; a tie or an axis no question asks
 *   takes the first letter, a chosen rule), and the result (title: the type, desc and replyText:
 *   what {@link #addMbtiType} published for it) is kept and answered;
 * - POST /ai/newUser/commitAnswer (questionId, answer): the new user's chat with the agent; an
 *   answer (one of the question's options, else refused 1001) is kept, and the next published
 *   question ({@link #addNewUserQuestion}) the account has not answered comes back (nextQuestionId,
 *   nextQuestion, nextOptions); empty ids ask for the first; none left: an empty answer.
 */
public final class ProfileApi {

    /** Where the system default avatar lies, under this server. */
    static final String DEFAULT_AVATAR = "/avatar/u/c/default/";

    private final List<JSONObject> avatars = new CopyOnWriteArrayList<>();
    private final Map<String, JSONObject> tagGroups = new LinkedHashMap<>();
    private final Map<String, Integer> turns = new ConcurrentHashMap<>();
    private final Map<String, String> kidsPasswords = new ConcurrentHashMap<>();
    private final Map<String, Integer> ghosts = new ConcurrentHashMap<>();
    private volatile String mbtiPrologue = "";
    private final List<JSONObject> mbtiQuestions = new CopyOnWriteArrayList<>();
    private final Map<String, JSONObject> mbtiTypes = new ConcurrentHashMap<>();
    /** Each account's MBTI answers (question id to option id) and result. */
    private final Map<String, Map<String, String>> mbtiAnswers = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> mbtiResults = new ConcurrentHashMap<>();

    /** Publishes an MBTI question with two options, standing for letterA and letterB. */
    public void addMbtiQuestion(String prologue, String id, String question, String textA, char letterA,
            String textB, char letterB) throws JSONException {
        mbtiPrologue = prologue;
        mbtiQuestions.add(new JSONObject().put("questionId", id).put("question", question).put("type", 1)
                .put("options", new JSONArray()
                        .put(new JSONObject().put("optionId", id + "-" + letterA).put("selectText", textA).put("sendText", textA))
                        .put(new JSONObject().put("optionId", id + "-" + letterB).put("selectText", textB).put("sendText", textB))));
    }

    /** Publishes what the result of a type (e.g. "INTJ") says. */
    public void addMbtiType(String type, String desc, String replyText) throws JSONException {
        mbtiTypes.put(type, new JSONObject().put("desc", desc).put("replyText", replyText));
    }

    private final List<JSONObject> newUserQuestions = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, String>> newUserAnswers = new ConcurrentHashMap<>();

    /** Publishes a question of the new users' agent chat, with its two options. */
    public void addNewUserQuestion(String id, String question, String optionA, String optionB) throws JSONException {
        newUserQuestions.add(new JSONObject().put("nextQuestionId", id).put("nextQuestion", question)
                .put("nextOptions", new JSONArray().put(optionA).put(optionB)));
    }

    /** Verified resident IDs and the accounts they belong to. */
    private final Map<String, String> realNames = new ConcurrentHashMap<>();
    /** Visits, oldest first: visited uid, visitor fields, time. */
    private final List<JSONObject> visits = new CopyOnWriteArrayList<>();

    static final int PAGE = 20;

    /** A user (visitorUid, nickname, sex 0 male / 1 female) looked at visitedUid's profile now. */
    public void visit(String visitorUid, String nickname, int sex, String visitedUid) throws JSONException {
        visits.add(new JSONObject().put("visited", visitedUid).put("uid", Long.parseLong(visitorUid))
                .put("exid", "x" + visitorUid).put("nickname", nickname).put("gender", sex)
                .put("visitTime", System.currentTimeMillis()));
    }

    /** Publishes an avatar for sex (0 male, 1 female, as the app's GENDER). */
    public synchronized void addAvatar(String id, int sex, String url) throws JSONException {
        avatars.add(new JSONObject().put("id", id).put("sex", sex).put("thumbUrl", url));
    }

    /** Publishes a sub-tag under its group. */
    public synchronized void addTag(String groupKey, String groupName, String key, String name, int usageCount)
            throws JSONException {
        JSONObject group = tagGroups.get(groupKey);
        if (group == null) {
            group = new JSONObject().put("key", groupKey).put("name", groupName).put("subTag", new JSONArray());
            tagGroups.put(groupKey, group);
        }
        group.getJSONArray("subTag").put(new JSONObject().put("key", key).put("name", name)
                .put("usageCount", usageCount));
    }

    Map<String, LocalBackend.Handler> routes() {
        Map<String, LocalBackend.Handler> routes = new LinkedHashMap<>();
        routes.put("/webuic/avatar/default.json", call -> new JSONObject().put("groups",
                new JSONArray().put(new JSONObject().put("avatars", new JSONArray(avatars)))));
        routes.put("/webuic/avatar/ai/generate.json", this::aiAvatar);
        routes.put("/webuic/user/icon/system", this::takeAvatar);
        routes.put("/webuic/tag/list.json", this::tags);
        routes.put("/webuic/tag/update.json", this::updateTags);
        routes.put("/webuic/user/mode/kids", this::kidsMode);
        routes.put("/room/realname/auth", this::realName);
        routes.put("/aiAgent/mbti/qa", this::mbtiQa);
        routes.put("/ai/newUser/commitAnswer", this::newUserAnswer);
        routes.put("/aiAgent/mbti/answer", this::mbtiAnswer);
        routes.put("/bff/mp/ghost", call -> {
            ghosts.put(call.user, "1".equals(call.param("ghost")) ? 1 : 0);
            return null;
        });
        routes.put("/bff/mp/ghost/state", call -> new JSONObject().put("ghost", ghosts.getOrDefault(call.user, 0)));
        routes.put("/room/realname/cancel", call -> {
            synchronized (call.session.account) {
                call.session.account.profile.put("userRealNameDO", new JSONObject().put("realStatus", 0));
            }
            return null;
        });
        routes.put("/kxmbr/getWhoVisitMyProfile", call -> visitors(call.user, call, "wvms"));
        routes.put("/kxmbr/v2/getWhoVisitMyProfile", call -> {
            JSONObject page = (JSONObject) visitors(call.user, call, "wvms");
            JSONArray rows = page.getJSONArray("wvms");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                String name = row.optString("nickname");
                row.put("uid", String.valueOf(row.get("uid"))).put("showName", name.isEmpty() ? ""
                        : name.charAt(0) + "*".repeat(name.length() - 1));
            }
            return page.put("continueFlag", rows.length() == PAGE ? 1 : 0);
        });
        routes.put("/kxmbr/getWhoVisitTaProfile", call -> visitors(call.param("visitedUid"), call, "wvts"));
        return routes;
    }

    private Object visitors(String visited, LocalBackend.Call call, String listName) throws JSONException {
        long midnight = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        Map<Long, JSONObject> byVisitor = new LinkedHashMap<>();
        int total = 0;
        int today = 0;
        for (int i = visits.size() - 1; i >= 0; i--) {
            JSONObject visit = visits.get(i);
            if (!visit.getString("visited").equals(visited)) {
                continue;
            }
            total++;
            today += visit.getLong("visitTime") >= midnight ? 1 : 0;
            JSONObject row = byVisitor.get(visit.getLong("uid"));
            if (row == null) {
                row = new JSONObject(visit.toString()).put("isShow", true).put("visitCount", 0);
                row.remove("visited");
                byVisitor.put(visit.getLong("uid"), row);
            }
            row.put("visitCount", row.getInt("visitCount") + 1);
        }
        List<JSONObject> rows = new ArrayList<>(byVisitor.values());
        int index = Math.max(0, Integer.parseInt(call.param("index") == null ? "0" : call.param("index")));
        int from = Math.min(rows.size(), index * PAGE);
        return new JSONObject().put(listName, new JSONArray(rows.subList(from, Math.min(rows.size(), from + PAGE))))
                .put("totalVisitedCount", total).put("todayVisitedCount", today).put("vipType", 0)
                .put("pageSize", PAGE);
    }

    private synchronized Object newUserAnswer(LocalBackend.Call call) throws JSONException {
        Map<String, String> answers = newUserAnswers.computeIfAbsent(call.user, uid -> new ConcurrentHashMap<>());
        String id = call.param("questionId") == null ? "" : call.param("questionId");
        if (!id.isEmpty()) {
            JSONObject asked = null;
            for (JSONObject question : newUserQuestions) {
                asked = question.getString("nextQuestionId").equals(id) ? question : asked;
            }
            if (asked == null || !asked.getJSONArray("nextOptions").toString().contains(JSONObject.quote(String.valueOf(call.param("answer"))))) {
                throw new LocalBackend.Refusal(1001, "no such answer");
            }
            answers.put(id, call.param("answer"));
        }
        for (JSONObject question : newUserQuestions) {
            if (!answers.containsKey(question.getString("nextQuestionId"))) {
                return question;
            }
        }
        return new JSONObject();
    }

    private Object mbtiQa(LocalBackend.Call call) throws JSONException {
        Map<String, String> answers = mbtiAnswers.getOrDefault(call.user, Map.of());
        JSONArray qa = new JSONArray();
        for (JSONObject question : mbtiQuestions) {
            qa.put(new JSONObject(question.toString()).put("answer",
                    answers.getOrDefault(question.getString("questionId"), "")));
        }
        JSONObject result = mbtiResults.get(call.user);
        return new JSONObject().put("prologue", mbtiPrologue).put("qa", qa)
                .put("state", result == null ? 0 : 1).putOpt("result", result);
    }

    private synchronized Object mbtiAnswer(LocalBackend.Call call) throws JSONException {
        JSONArray sent = call.body == null ? null : call.body.optJSONArray("answers");
        Map<String, String> answers = mbtiAnswers.computeIfAbsent(call.user, uid -> new ConcurrentHashMap<>());
        for (int i = 0; sent != null && i < sent.length(); i++) {
            String id = sent.getJSONObject(i).optString("questionId");
            String option = sent.getJSONObject(i).optString("answer");
            if (!option.startsWith(id + "-") || mbtiQuestions.stream().noneMatch(q -> q.optString("questionId").equals(id)
                    && q.optJSONArray("options").toString().contains("\"" + option + "\""))) {
                throw new LocalBackend.Refusal(1001, "no such answer: " + option);
            }
            answers.put(id, option);
        }
        if (answers.size() < mbtiQuestions.size()) {
            return new JSONObject();
        }
        StringBuilder type = new StringBuilder();
        for (String axis : new String[] {"EI", "SN", "TF", "JP"}) {
            int first = 0;
            int second = 0;
            for (String option : answers.values()) {
                char letter = option.charAt(option.length() - 1);
                first += letter == axis.charAt(0) ? 1 : 0;
                second += letter == axis.charAt(1) ? 1 : 0;
            }
            type.append(second > first ? axis.charAt(1) : axis.charAt(0));
        }
        JSONObject published = mbtiTypes.getOrDefault(type.toString(), new JSONObject());
        JSONObject result = new JSONObject().put("title", type.toString())
                .put("desc", published.optString("desc")).put("replyText", published.optString("replyText"));
        mbtiResults.put(call.user, result);
        return new JSONObject().put("result", result);
    }

    private synchronized Object realName(LocalBackend.Call call) throws JSONException {
        String name = call.param("name") == null ? "" : call.param("name");
        String id = call.param("idNumber") == null ? "" : call.param("idNumber").toUpperCase();
        if (name.length() < 2 || name.length() > 30 || !id.matches("[0-9]{17}[0-9X]")) {
            throw new LocalBackend.Refusal(1001, "the name or ID number is not valid");
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
            throw new LocalBackend.Refusal(1001, "the ID number is not valid");
        }
        String holder = realNames.putIfAbsent(id, call.user);
        if (holder != null && !holder.equals(call.user)) {
            throw new LocalBackend.Refusal(1001, "the ID number is verified by another account");
        }
        synchronized (call.session.account) {
            call.session.account.profile.put("userRealNameDO", new JSONObject().put("realStatus", 1)
                    .put("name", name).put("idNumber", id));
        }
        return null;
    }

    private Object kidsMode(LocalBackend.Call call) throws JSONException {
        String pwd = call.param("pwd");
        boolean on = "1".equals(call.param("enable"));
        if (pwd == null || !pwd.matches("[0-9]{4}")) {
            throw new LocalBackend.Refusal(1001, "the password is four digits");
        }
        JSONObject profile = call.session.account.profile;
        synchronized (call.session.account) {
            if (!on && !pwd.equals(kidsPasswords.get(call.user))) {
                throw new LocalBackend.Refusal(1001, "wrong password");
            }
            profile.put("kidsModeCfg", on ? 1 : 0);
            kidsPasswords.put(call.user, on ? pwd : "");
        }
        return null;
    }

    private synchronized Object aiAvatar(LocalBackend.Call call) throws JSONException {
        int sex = Integer.parseInt(call.param("sex") == null ? "0" : call.param("sex"));
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject avatar : avatars) {
            if (avatar.getInt("sex") == sex) {
                mine.add(avatar);
            }
        }
        if (mine.isEmpty()) {
            return new JSONObject();
        }
        int turn = turns.merge(call.user, 1, Integer::sum) - 1;
        return new JSONObject().put("avatar", mine.get(turn % mine.size()));
    }

    private synchronized Object takeAvatar(LocalBackend.Call call) throws JSONException {
        String id = call.param("defaultAvatarId");
        String url = null;
        if (id == null || id.isEmpty()) {
            url = "http://" + call.headers.get("host") + DEFAULT_AVATAR + "avatar.png";
        } else {
            for (JSONObject avatar : avatars) {
                if (avatar.getString("id").equals(id)) {
                    url = avatar.getString("thumbUrl");
                }
            }
        }
        if (url == null) {
            throw new LocalBackend.Refusal(1001, "no such avatar");
        }
        JSONObject profile = call.session.account.profile;
        synchronized (call.session.account) {
            profile.put("headImgUrl", url).put("headIconUrl", url);
        }
        return new JSONObject().put("headImgUrl", url).put("headIconUrl", url)
                .put("nickname", profile.optString("nickname"));
    }

    private synchronized Object tags(LocalBackend.Call call) throws JSONException {
        return new JSONObject().put("tagDict", new JSONArray(tagGroups.values()));
    }

    private synchronized Object updateTags(LocalBackend.Call call) throws JSONException {
        JSONArray keys = call.body == null ? null : call.body.optJSONArray("subTagKeys");
        if (keys == null || keys.length() == 0) {
            throw new LocalBackend.Refusal(1001, "no tags");
        }
        for (int i = 0; i < keys.length(); i++) {
            if (!published(keys.getString(i))) {
                throw new LocalBackend.Refusal(1001, "no such tag: " + keys.getString(i));
            }
        }
        synchronized (call.session.account) {
            call.session.account.profile.put("subTagKeys", keys);
        }
        return null;
    }

    private boolean published(String key) throws JSONException {
        for (JSONObject group : tagGroups.values()) {
            JSONArray subTags = group.getJSONArray("subTag");
            for (int i = 0; i < subTags.length(); i++) {
                if (subTags.getJSONObject(i).getString("key").equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }
}
