// Stands in for the app's backend, contacts calls: the profiles of other users, the own profile's
// updates, the gender-change check, the phone book (upload, its accounts, its numbers without one),
// the may-know pull, the invitation SMS, friend requests and remarks, the v2 recommendations, the
// people to meet, avatar borders and feedback,
// served by LocalBackend from the accounts it keeps (Accounts).
package com.jaltabex.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each endpoint answers the data of a signed-in request (LocalBackend answers others 401). What
 * they keep:
 * - POST /user/user_info.json (fuid or fexid): the profile of that account (ApiUserInfo.Response.Data:
 *   the UserProp fields, exid, md5Phone, initedTime); an unknown user is refused (1101, chosen);
 * - POST /user/update.json: the fields sent (UserPropUpdate: nickname, sex, birthday, country,
 *   province, city, signature, email, hobby) go into the signed-in account's profile, whose version
 *   goes up by one; a sex change is counted;
 * - POST /webuic/user/sex/update/check: allowStatus 1 while the account has not changed its sex
 *   through /user/update.json, else 0 (one change allowed, as the app's refusal dialog says);
 * - POST /ncontact/upload.json (contacts: name.display_name, phone.number = md5 of country code and
 *   number): the numbers are kept as the signed-in account's phone book (added to what it had);
 * - POST /contact/mobile/contacts.json (index): the numbers of the phone book (MobileContacts):
 *   first the accounts among them (uid, nickname, headIconUrl, sex, md5Phone), then the numbers
 *   that no account has (md5Phone only), {@value #PAGE} a page, continueFlag 1 while more follow,
 *   nextIndex where the next page starts;
 * - POST /contact/filter/register.json (md5Phones): those of the numbers sent that no account has
 *   (the ones to invite), in the order sent;
 * - POST /contact/d2/v4/pull.json (md5Phone of the requester): the may-know users (LandPageUser):
 *   the accounts in the requester's phone book, then those whose phone book holds the requester's
 *   number ("in your phone book", "has your number": texts chosen here), oldest first, never the
 *   requester; no high-node users, no boxes;
 * - POST /contact/highnode/sms/send.json (md5Phone): the invitation is kept with the calls;
 *   refused without one (1001); nothing is delivered;
 * - POST /friend/add.json (fuid): succeeds only where the two are contacts already or the other
 *   account has a request waiting for the caller (which is then accepted: both are contacts);
 *   else refused with 1, which the app reads as "a request is needed" (a chosen rule: no account
 *   takes adds without a request); an unknown fuid is refused (1101);
 * - POST /friend/apply.json (fuid, info, sourceType, subType): a request "<caller uid>_<fuid>"
 *   (its rid) that waits for the other account; sent again while it waits, it takes the new info
 *   and is refused with 1 (the app's "already waiting", which it counts as sent); none to a contact;
 *   one to an account whose own request waits for the caller accepts that request instead;
 * - POST /friend/multi_st_apply_sec.json (multiApplys: sourceType, comma-separated fuids and
 *   subTypes, info): a request to each, as above (one waiting already is sent again);
 * - POST /friend/appliedList.json (page): the requests waiting for the caller, newest first,
 *   {@value #PAGE} a page (AppliedInfo: rid, info, sourceType, subType, applyTime and
 *   applyExpireSec in seconds, {@value #REQUEST_SECONDS} s after it was sent: chosen; user = the
 *   sender's profile with md5Phone), continueFlag 1 while more follow;
 * - POST /friend/agree.json (rid): a request waiting for the caller and not expired makes both
 *   contacts; else refused with 1306 (the app's "request expired");
 * - POST /friend/remark.json (fuid, remarkName, remarkTel, description): kept for a contact; refused
 *   (1) for anyone else;
 * - POST /contact/v2/rec.json: Contact users: the accounts in the caller's phone book (sourceType
 *   3), then those whose phone book holds the caller's number (20), oldest first; never the caller,
 *   its contacts or those it turned down;
 * - POST /contact/v2/reverse/rec.json (md5Phone): ContactRecommend contacts: the accounts whose
 *   phone book holds that number (20), with the same exclusions; refused without one (1001);
 * - POST /contact/v2/not/recommend.json (fuid): that account is turned down: it leaves the v2
 *   lists of the caller.
 * - POST /recommend/stranger/onekey.json (sex: the caller's): one group (StrangerOnekeyModule,
 *   index 0, sourceType 0, title "New here": chosen) of the accounts of the other sex (any sex for
 *   -1) that are not the caller's contacts and have no request from it waiting, oldest first;
 *   continueFlag 0 (a chosen rule: the app's recommendation logic is the server's).
 * - POST /contact/d2/v3/want2know.json (gender: 0 male, 1 female, else any; index): the people to
 *   meet (Want2KnowUser: uid, nickname, headIconUrl, sex, md5Phone, text = their signature,
 *   friends = the contacts the two share): the accounts of that sex that are not the caller or its
 *   contacts, newest first, {@value #PAGE} a page from index, nextIndex and continueFlag as above;
 *   addRemainingCount = {@value #DAILY_REQUESTS} less the requests the caller sent in the last 24 h
 *   (a chosen quota), genderAlertFlag 1 while the caller's profile has no sex, selectedTagCount the
 *   hobby tags in it (subTagKeys, which ProfileApi keeps); no groups, no
 *   topInfo, no mbtiInfo;
 * - POST /contact/low/deal/rec.json: LowDealUser users: the senders of the requests waiting for
 *   the caller, newest first, text = the request's info (a chosen rule: the people the caller has
 *   not answered yet);
 * - Photo walls (profile backgrounds): POST /webuic/photo/wall/config/list (pageNum from 1,
 *   pageSize): the recommended backgrounds (PhotoWallConfig: id, photoName, photoUrl, fileType,
 *   sizeType), as published with {@link #addPhotoWallConfig}; /webuic/photo/wall/list: the
 *   caller's photo walls, newest first (PhotoWall), and showList, the one in use (empty for the
 *   default background); /insert (photoWallInsertRequest): a new photo wall from the request (a
 *   configId names its config), put in use (chosen), answered; /use (id) puts one of the caller's
 *   in use; /delete (id) removes one (the default background follows when it was in use); both
 *   refuse another's or an unknown id (1); /default: back to the default background.
 * - POST /hs/feedback/add (scene, problem, problemDetails, feedback): kept with the caller's uid
 *   ({@link #feedbacks}); one with neither problem nor feedback is refused (1);
 * - Avatar borders (dress-up): POST /tbox/avatar/border/list: the borders the caller owns, as
 *   given with {@link #addAvatarBorder} (AvatarBorder: idxId, itemId, itemName, itemIconUrl,
 *   actionStatus 1 for the one worn), no vipItems; /use (idxId) wears one of the caller's (the
 *   others come off), /remove (idxId) takes it off; both refuse another's or an unknown idxId (1).
 * - POST /sync (LocalBackend) carries the caller's contacts: see {@link #sync}.
 * Tests seed data through the public methods (requests, contacts, phone books) and read what was
 * kept (requests waiting, contacts, remarks).
 */
public final class ContactsApi {

    private static final String[] UPDATABLE = {"nickname", "sex", "birthday", "country", "province",
            "city", "signature", "email", "hobby"};

    static final int PAGE = 20;

    private final Accounts accounts;
    /** The md5 numbers of each account's uploaded phone book, with the names given them. */
    private final Map<String, Map<String, String>> phoneBooks = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, Integer> sexChanges = new java.util.concurrent.ConcurrentHashMap<>();

    ContactsApi(Accounts accounts) {
        this.accounts = accounts;
    }

    /** The endpoints by path, for LocalBackend's routes. */
    Map<String, LocalBackend.Handler> routes() {
        ContactsApi api = this;
        Map<String, LocalBackend.Handler> routes = new LinkedHashMap<>();
        routes.put("/user/user_info.json", api::userInfo);
        routes.put("/user/update.json", api::update);
        routes.put("/webuic/user/sex/update/check", api::sexCheck);
        routes.put("/ncontact/upload.json", api::upload);
        routes.put("/contact/mobile/contacts.json", api::mobileContacts);
        routes.put("/contact/filter/register.json", api::unregistered);
        routes.put("/contact/d2/v4/pull.json", api::mayKnow);
        routes.put("/contact/highnode/sms/send.json", api::smsInvite);
        routes.put("/friend/add.json", api::add);
        routes.put("/friend/apply.json", api::applyOne);
        routes.put("/friend/multi_st_apply_sec.json", api::applyMany);
        routes.put("/friend/appliedList.json", api::applied);
        routes.put("/friend/agree.json", api::agree);
        routes.put("/friend/remark.json", api::remark);
        routes.put("/contact/v2/rec.json", api::recommend);
        routes.put("/contact/v2/reverse/rec.json", api::reverse);
        routes.put("/contact/v2/not/recommend.json", api::notRecommend);
        routes.put("/recommend/stranger/onekey.json", api::strangers);
        routes.put("/contact/low/deal/rec.json", api::lowDeal);
        routes.put("/contact/d2/v3/want2know.json", api::wantToKnow);
        routes.put("/hs/feedback/add", api::feedback);
        routes.put("/tbox/avatar/border/list", api::avatarBorders);
        routes.put("/tbox/avatar/border/use", call -> wearAvatarBorder(call, true));
        routes.put("/tbox/avatar/border/remove", call -> wearAvatarBorder(call, false));
        routes.put("/webuic/photo/wall/config/list", api::photoWallConfigs);
        routes.put("/webuic/photo/wall/list", api::photoWalls);
        routes.put("/webuic/photo/wall/insert", api::photoWallInsert);
        routes.put("/webuic/photo/wall/use", api::photoWallUse);
        routes.put("/webuic/photo/wall/delete", api::photoWallDelete);
        routes.put("/webuic/photo/wall/default", api::photoWallDefault);
        return routes;
    }

    static String md5Phone(Accounts.Account account) {
        return md5(account.number);
    }

    private static String md5(String number) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(number.replace(" ", "").getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object userInfo(LocalBackend.Call call) throws JSONException {
        String fuid = call.param("fuid");
        String fexid = call.param("fexid");
        for (Accounts.Account account : accounts.all()) {
            if ((fuid != null && !fuid.isEmpty() && fuid.equals(account.uid))
                    || (fexid != null && !fexid.isEmpty() && fexid.equals(account.exid))) {
                return accounts.profile(account).put("md5Phone", md5Phone(account));
            }
        }
        throw new LocalBackend.Refusal(1101, "no such user");
    }

    private Object update(LocalBackend.Call call) throws JSONException {
        Accounts.Account account = call.session.account;
        synchronized (account) {
            for (String field : UPDATABLE) {
                Object value = call.body.opt(field);
                if (value == null || value == JSONObject.NULL) {
                    continue;
                }
                if ("sex".equals(field) && account.profile.optInt("sex", -1) != call.body.optInt("sex")) {
                    sexChanges.merge(account.uid, 1, Integer::sum);
                }
                account.profile.put(field, value);
            }
            account.profile.put("version", account.profile.optLong("version") + 1);
        }
        return null;
    }

    private Object sexCheck(LocalBackend.Call call) throws JSONException {
        boolean changed = sexChanges.containsKey(call.session.account.uid);
        return new JSONObject().put("allowStatus", changed ? 0 : 1);
    }

    private Map<String, String> phoneBook(Accounts.Account account) {
        return phoneBooks.computeIfAbsent(account.uid, uid -> new java.util.concurrent.ConcurrentHashMap<>());
    }

    private Object upload(LocalBackend.Call call) throws JSONException {
        JSONArray contacts = call.body.optJSONArray("contacts");
        Map<String, String> book = phoneBook(call.session.account);
        for (int i = 0; contacts != null && i < contacts.length(); i++) {
            JSONObject contact = contacts.getJSONObject(i);
            JSONObject phone = contact.optJSONObject("phone");
            JSONObject name = contact.optJSONObject("name");
            if (phone != null && !phone.optString("number").isEmpty()) {
                book.put(phone.optString("number"), name == null ? "" : name.optString("display_name"));
            }
        }
        return null;
    }

    /** The accounts in the account's phone book, oldest first. */
    private List<Accounts.Account> inPhoneBook(Accounts.Account owner) {
        Map<String, String> book = phoneBook(owner);
        List<Accounts.Account> found = new java.util.ArrayList<>();
        for (Accounts.Account account : accounts.all()) {
            if (account != owner && book.containsKey(md5Phone(account))) {
                found.add(account);
            }
        }
        return found;
    }

    private Object mobileContacts(LocalBackend.Call call) throws JSONException {
        List<Accounts.Account> found = inPhoneBook(call.session.account);
        // Then the numbers that no account has, in a fixed order.
        java.util.TreeSet<String> others = new java.util.TreeSet<>(phoneBook(call.session.account).keySet());
        for (Accounts.Account account : accounts.all()) {
            others.remove(md5Phone(account));
        }
        List<String> numbers = new java.util.ArrayList<>(others);
        int total = found.size() + numbers.size();
        int index = Math.max(0, call.body.optInt("index"));
        JSONArray contacts = new JSONArray();
        for (int i = index; i < Math.min(total, index + PAGE); i++) {
            if (i >= found.size()) {
                contacts.put(new JSONObject().put("md5Phone", numbers.get(i - found.size())));
                continue;
            }
            Accounts.Account account = found.get(i);
            contacts.put(new JSONObject().put("uid", account.uid).put("account", account.uid)
                    .put("nickname", account.profile.optString("nickname"))
                    .put("headIconUrl", account.profile.optString("headIconUrl"))
                    .put("sex", account.profile.optInt("sex")).put("md5Phone", md5Phone(account)));
        }
        boolean more = index + PAGE < total;
        return new JSONObject().put("contacts", contacts).put("continueFlag", more ? 1 : 0)
                .put("nextIndex", more ? index + PAGE : total);
    }

    private Object unregistered(LocalBackend.Call call) throws JSONException {
        java.util.Set<String> registered = new java.util.HashSet<>();
        for (Accounts.Account account : accounts.all()) {
            registered.add(md5Phone(account));
        }
        JSONArray sent = call.body.optJSONArray("md5Phones");
        JSONArray left = new JSONArray();
        for (int i = 0; sent != null && i < sent.length(); i++) {
            if (!registered.contains(sent.optString(i))) {
                left.put(sent.optString(i));
            }
        }
        return new JSONObject().put("md5Phones", left);
    }

    private static JSONObject landPageUser(Accounts.Account account, String text) throws JSONException {
        return new JSONObject().put("uid", account.uid)
                .put("nickname", account.profile.optString("nickname"))
                .put("headIconUrl", account.profile.optString("headIconUrl"))
                .put("sex", account.profile.optInt("sex"))
                .put("text", text)
                .put("md5Phone", md5Phone(account));
    }

    private Object mayKnow(LocalBackend.Call call) throws JSONException {
        Accounts.Account me = call.session.account;
        JSONArray users = new JSONArray();
        List<Accounts.Account> known = inPhoneBook(me);
        for (Accounts.Account account : known) {
            users.put(landPageUser(account, "in your phone book"));
        }
        String mine = md5Phone(me);
        for (Accounts.Account account : accounts.all()) {
            if (account != me && !known.contains(account) && phoneBook(account).containsKey(mine)) {
                users.put(landPageUser(account, "has your number"));
            }
        }
        return new JSONObject().put("users", users).put("highNodeUsers", new JSONArray());
    }

    private Object smsInvite(LocalBackend.Call call) throws JSONException {
        String md5Phone = call.param("md5Phone");
        if (md5Phone == null || md5Phone.isEmpty()) {
            throw new LocalBackend.Refusal(1001, "md5Phone missing");
        }
        return null;
    }

    // ---- friend requests, remarks and the v2 recommendations ----

    /** A friend request, by rid "<from uid>_<to uid>". */
    private static final class Request {
        final String rid;
        final Accounts.Account from;
        final Accounts.Account to;
        volatile String info;
        volatile int sourceType;
        volatile int subType;
        volatile long time;
        volatile boolean agreed;

        Request(Accounts.Account from, Accounts.Account to) {
            this.rid = from.uid + "_" + to.uid;
            this.from = from;
            this.to = to;
        }
    }

    /** How long a request waits for an answer (applyExpireSec; chosen here). */
    static final long REQUEST_SECONDS = 7L * 24 * 3600;

    private final Map<String, Request> requests = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, java.util.Set<String>> friends = new java.util.concurrent.ConcurrentHashMap<>();
    private final List<JSONObject> photoWallConfigs = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<String, List<JSONObject>> photoWalls = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, Long> photoWallInUse = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicLong photoWallIds = new java.util.concurrent.atomic.AtomicLong();
    private final Map<String, JSONObject> remarks = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, java.util.Set<String>> dismissed = new java.util.concurrent.ConcurrentHashMap<>();

    /** Makes the two accounts contacts, as an accepted request would. */
    public void makeContacts(String uid, String otherUid) {
        friendsOf(uid).add(otherUid);
        friendsOf(otherUid).add(uid);
        changed(uid, otherUid);
    }

    /** The version of each account's contacts and remarks (sync key "friend"): one up a change. */
    private final Map<String, Long> friendVersions = new java.util.concurrent.ConcurrentHashMap<>();

    private void changed(String... uids) {
        for (String uid : uids) {
            friendVersions.merge(uid, 1L, Long::sum);
        }
    }

    /**
     * The contacts' part of /sync: when the "friend" version sent (0 when none) is older than the
     * account's, every contact of it in modFriend (its profile with friendType 0 and the remark
     * kept) and the key at its version in the list.
     */
    void sync(String uid, JSONObject request, JSONObject data) throws JSONException {
        long version = friendVersions.getOrDefault(uid, 0L);
        long sent = 0;
        JSONArray keys = request == null ? null : request.optJSONArray("syncKeys");
        for (int i = 0; keys != null && i < keys.length(); i++) {
            JSONObject key = keys.getJSONObject(i);
            sent = "friend".equals(key.optString("syncKey")) ? key.optLong("version") : sent;
        }
        if (sent >= version) {
            return;
        }
        JSONArray friends = new JSONArray();
        for (String fuid : friendsOf(uid)) {
            JSONObject friend = accounts.profile(account(fuid)).put("friendType", 0).put("syncKey", "friend").put("version", version);
            JSONObject remark = remarks.getOrDefault(uid + "_" + fuid, new JSONObject());
            for (java.util.Iterator<String> names = remark.keys(); names.hasNext(); ) {
                String name = names.next();
                friend.put(name, remark.get(name));
            }
            friends.put(friend);
        }
        data.put("modFriend", friends);
        data.getJSONArray("list").put(new JSONObject().put("syncKey", "friend").put("version", version));
    }

    /** The remark the account keeps for a contact (remarkName, remarkTel, description), or null. */
    public JSONObject remark(String uid, String fuid) {
        return remarks.get(uid + "_" + fuid);
    }

    /** Publishes a recommended background; answers its id. */
    public long addPhotoWallConfig(String name, String url, String fileType, int sizeType) {
        try {
            JSONObject config = new JSONObject().put("id", photoWallIds.incrementAndGet()).put("photoName", name)
                    .put("photoUrl", url).put("fileType", fileType).put("sizeType", sizeType);
            photoWallConfigs.add(config);
            return config.getLong("id");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Gives the account a photo wall made from the config, as an insert would; answers its id. */
    public long addPhotoWall(String uid, long configId) {
        try {
            return insertPhotoWall(uid, new JSONObject().put("configId", configId), System.currentTimeMillis()).getLong("id");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The url of the account's photo wall in use, or null for the default background. */
    public String photoWallInUse(String uid) {
        Long id = photoWallInUse.get(uid);
        for (JSONObject wall : photoWallsOf(uid)) {
            if (id != null && wall.optLong("id") == id) {
                return wall.optString("photoUrl");
            }
        }
        return null;
    }

    /** The uids that are the account's contacts on the server. */
    public java.util.Set<String> friends(String uid) {
        return java.util.Collections.unmodifiableSet(friendsOf(uid));
    }

    /** The rids of the requests waiting for the account, oldest first. */
    public List<String> requestsTo(String uid) {
        List<Request> waiting = new java.util.ArrayList<>();
        for (Request request : requests.values()) {
            if (request.to.uid.equals(uid) && !request.agreed) {
                waiting.add(request);
            }
        }
        waiting.sort((a, b) -> Long.compare(a.time, b.time));
        List<String> rids = new java.util.ArrayList<>();
        for (Request request : waiting) {
            rids.add(request.rid);
        }
        return rids;
    }

    /** A request from one account to another, as if sent now with /friend/apply.json (source 1). */
    public void request(String fromUid, String toUid, String info) {
        apply(account(fromUid), account(toUid), info, 1, 0, System.currentTimeMillis());
    }

    /** Puts the number (country code, mobile) in the account's phone book, as an upload would. */
    public void addPhoneBook(String uid, String countryCode, String mobile) {
        phoneBook(account(uid)).put(md5(Accounts.number(countryCode, mobile)), "");
    }

    private Accounts.Account account(String uid) {
        for (Accounts.Account account : accounts.all()) {
            if (account.uid.equals(uid)) {
                return account;
            }
        }
        throw new IllegalArgumentException("no account " + uid);
    }

    private java.util.Set<String> friendsOf(String uid) {
        return friends.computeIfAbsent(uid, u -> java.util.concurrent.ConcurrentHashMap.newKeySet());
    }

    private Accounts.Account other(LocalBackend.Call call, String fuid) {
        for (Accounts.Account account : accounts.all()) {
            if (account.uid.equals(fuid) && account != call.session.account) {
                return account;
            }
        }
        throw new LocalBackend.Refusal(1101, "no such user");
    }

    private synchronized void befriend(Request request) {
        request.agreed = true;
        friendsOf(request.from.uid).add(request.to.uid);
        friendsOf(request.to.uid).add(request.from.uid);
        changed(request.from.uid, request.to.uid);
    }

    /** /friend/add.json: only where the other account asked first (or they are contacts already). */
    private Object add(LocalBackend.Call call) throws JSONException {
        Accounts.Account me = call.session.account;
        Accounts.Account them = other(call, call.param("fuid"));
        Request asked = requests.get(them.uid + "_" + me.uid);
        if (!friendsOf(me.uid).contains(them.uid)) {
            if (asked == null || asked.agreed) {
                throw new LocalBackend.Refusal(1, "a friend request is needed");
            }
            befriend(asked);
        }
        return null;
    }

    private synchronized void apply(Accounts.Account me, Accounts.Account them, String info, int sourceType,
            int subType, long time) {
        Request asked = requests.get(them.uid + "_" + me.uid);
        if (asked != null && !asked.agreed) {
            befriend(asked);
            return;
        }
        Request request = requests.computeIfAbsent(me.uid + "_" + them.uid, rid -> new Request(me, them));
        boolean waiting = request.time != 0 && !request.agreed;
        request.info = info == null ? "" : info;
        request.sourceType = sourceType;
        request.subType = subType;
        request.time = time;
        request.agreed = false;
        if (waiting) {
            throw new LocalBackend.Refusal(1, "the request is waiting for an answer");
        }
    }

    /** /friend/apply.json: a request the other account finds in its applied list. */
    private Object applyOne(LocalBackend.Call call) throws JSONException {
        Accounts.Account them = other(call, call.param("fuid"));
        if (!friendsOf(call.session.account.uid).contains(them.uid)) {
            apply(call.session.account, them, call.param("info"), call.body.optInt("sourceType"),
                    call.body.optInt("subType"), call.time);
        }
        return null;
    }

    /** /friend/multi_st_apply_sec.json: a request to each of the fuids of each group. */
    private Object applyMany(LocalBackend.Call call) throws JSONException {
        JSONArray groups = call.body.optJSONArray("multiApplys");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            String[] subTypes = group.optString("subTypes").split(",");
            String[] fuids = group.optString("fuids").split(",");
            for (int j = 0; j < fuids.length; j++) {
                Accounts.Account them = other(call, fuids[j]);
                if (!friendsOf(call.session.account.uid).contains(them.uid)) {
                    try {
                        apply(call.session.account, them, group.optString("info"), group.optInt("sourceType"),
                                j < subTypes.length ? parse(subTypes[j]) : 0, call.time);
                    } catch (LocalBackend.Refusal waiting) {
                        // A request that was waiting is sent again.
                    }
                }
            }
        }
        return null;
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** /friend/appliedList.json: the requests waiting for the signed-in account, newest first. */
    private Object applied(LocalBackend.Call call) throws JSONException {
        List<Request> waiting = new java.util.ArrayList<>();
        for (Request request : requests.values()) {
            if (request.to == call.session.account && !request.agreed) {
                waiting.add(request);
            }
        }
        waiting.sort((a, b) -> Long.compare(b.time, a.time));
        int from = Math.max(0, call.body.optInt("page")) * PAGE;
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(waiting.size(), from + PAGE); i++) {
            Request request = waiting.get(i);
            list.put(new JSONObject().put("rid", request.rid).put("info", request.info)
                    .put("sourceType", request.sourceType).put("subType", request.subType)
                    .put("applyTime", request.time / 1000)
                    .put("applyExpireSec", request.time / 1000 + REQUEST_SECONDS)
                    .put("user", accounts.profile(request.from).put("md5Phone", md5Phone(request.from))));
        }
        return new JSONObject().put("appliedInfo", list).put("continueFlag", from + PAGE < waiting.size() ? 1 : 0);
    }

    /** /friend/agree.json: a waiting request to the signed-in account makes both contacts. */
    private Object agree(LocalBackend.Call call) {
        Request request = requests.get(String.valueOf(call.param("rid")));
        if (request == null || request.to != call.session.account || request.agreed
                || call.time / 1000 > request.time / 1000 + REQUEST_SECONDS) {
            throw new LocalBackend.Refusal(1306, "no such request waiting");
        }
        befriend(request);
        return null;
    }

    /** /friend/remark.json (fuid, remarkName, remarkTel, description): kept for a contact only. */
    private Object remark(LocalBackend.Call call) throws JSONException {
        String uid = call.session.account.uid;
        String fuid = call.param("fuid");
        if (!friendsOf(uid).contains(fuid)) {
            throw new LocalBackend.Refusal(1, "not a contact");
        }
        remarks.put(uid + "_" + fuid, new JSONObject().put("remarkName", call.body.optString("remarkName"))
                .put("remarkTel", call.body.optString("remarkTel")).put("description", call.body.optString("description")));
        changed(uid);
        return null;
    }

    /** /recommend/stranger/onekey.json: see the class notes. */
    private Object strangers(LocalBackend.Call call) throws JSONException {
        Accounts.Account me = call.session.account;
        int sex = call.body.optInt("sex", -1);
        JSONArray users = new JSONArray();
        for (Accounts.Account account : accounts.all()) {
            Request asked = requests.get(me.uid + "_" + account.uid);
            if (account != me && !friendsOf(me.uid).contains(account.uid) && (asked == null || asked.agreed)
                    && (sex < 0 || account.profile.optInt("sex", -1) == 1 - sex)) {
                users.put(new JSONObject().put("uid", account.uid).put("nickname", account.profile.optString("nickname"))
                        .put("sex", account.profile.optInt("sex")).put("headIconUrl", account.profile.optString("headIconUrl"))
                        .put("signature", account.profile.optString("signature")));
            }
        }
        JSONArray modules = new JSONArray();
        if (users.length() > 0) {
            modules.put(new JSONObject().put("index", 0).put("sourceType", 0).put("title", "New here").put("users", users));
        }
        return new JSONObject().put("continueFlag", 0).put("modules", modules);
    }

    private List<JSONObject> photoWallsOf(String uid) {
        return photoWalls.computeIfAbsent(uid, u -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    private static JSONArray page(List<JSONObject> all, LocalBackend.Call call) {
        int size = Math.max(1, call.body.optInt("pageSize", PAGE));
        int from = (Math.max(1, call.body.optInt("pageNum", 1)) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            out.put(all.get(i));
        }
        return out;
    }

    private Object photoWallConfigs(LocalBackend.Call call) throws JSONException {
        return new JSONObject().put("photoWallConfigs", page(photoWallConfigs, call));
    }

    private Object photoWalls(LocalBackend.Call call) throws JSONException {
        String uid = call.session.account.uid;
        List<JSONObject> newestFirst = new java.util.ArrayList<>(photoWallsOf(uid));
        java.util.Collections.reverse(newestFirst);
        JSONArray shown = new JSONArray();
        for (JSONObject wall : newestFirst) {
            if (wall.optLong("id") == photoWallInUse.getOrDefault(uid, -1L)) {
                shown.put(wall);
            }
        }
        return new JSONObject().put("photoWalls", page(newestFirst, call)).put("showList", shown);
    }

    private JSONObject insertPhotoWall(String uid, JSONObject request, long time) throws JSONException {
        JSONObject wall = new JSONObject().put("id", photoWallIds.incrementAndGet())
                .put("configId", request.optLong("configId")).put("customize", request.optInt("customize"))
                .put("photoUrl", request.optString("photoUrl")).put("fileType", request.optString("fileType"))
                .put("sizeType", request.optInt("sizeType")).put("photoName", "").put("riskStatus", 0)
                .put("createTime", time);
        for (JSONObject config : photoWallConfigs) {
            if (config.optLong("id") == request.optLong("configId")) {
                wall.put("photoName", config.optString("photoName")).put("photoUrl", config.optString("photoUrl"))
                        .put("fileType", config.optString("fileType")).put("sizeType", config.optInt("sizeType"));
            }
        }
        photoWallsOf(uid).add(wall);
        photoWallInUse.put(uid, wall.getLong("id"));
        return wall;
    }

    private Object photoWallInsert(LocalBackend.Call call) throws JSONException {
        JSONObject request = call.body.optJSONObject("photoWallInsertRequest");
        return insertPhotoWall(call.session.account.uid, request == null ? new JSONObject() : request, call.time);
    }

    private JSONObject ownPhotoWall(LocalBackend.Call call) {
        for (JSONObject wall : photoWallsOf(call.session.account.uid)) {
            if (wall.optLong("id") == call.body.optLong("id", -1)) {
                return wall;
            }
        }
        throw new LocalBackend.Refusal(1, "no such photo wall");
    }

    private Object photoWallUse(LocalBackend.Call call) {
        photoWallInUse.put(call.session.account.uid, ownPhotoWall(call).optLong("id"));
        return null;
    }

    private Object photoWallDelete(LocalBackend.Call call) {
        String uid = call.session.account.uid;
        JSONObject wall = ownPhotoWall(call);
        photoWallsOf(uid).remove(wall);
        photoWallInUse.remove(uid, wall.optLong("id"));
        return null;
    }

    private Object photoWallDefault(LocalBackend.Call call) {
        photoWallInUse.remove(call.session.account.uid);
        return null;
    }

    /** How many friend requests an account may send in 24 h (/contact/d2/v3/want2know.json; chosen). */
    static final int DAILY_REQUESTS = 20;

    /** /contact/d2/v3/want2know.json: see the class notes. */
    private Object wantToKnow(LocalBackend.Call call) throws JSONException {
        Accounts.Account me = call.session.account;
        int gender = call.body.optInt("gender", 2);
        List<Accounts.Account> found = new java.util.ArrayList<>();
        for (Accounts.Account account : accounts.all()) {
            if (account != me && !friendsOf(me.uid).contains(account.uid)
                    && (gender != 0 && gender != 1 || account.profile.optInt("sex", -1) == gender)) {
                found.add(0, account);
            }
        }
        int index = Math.max(0, call.body.optInt("index"));
        JSONArray users = new JSONArray();
        for (int i = index; i < Math.min(found.size(), index + PAGE); i++) {
            Accounts.Account account = found.get(i);
            java.util.Set<String> shared = new java.util.HashSet<>(friendsOf(account.uid));
            shared.retainAll(friendsOf(me.uid));
            users.put(contact(account, 0).put("text", account.profile.optString("signature"))
                    .put("friends", shared.size()));
        }
        int sent = 0;
        for (Request request : requests.values()) {
            if (request.from == me && call.time - request.time < 24 * 3600 * 1000L) {
                sent++;
            }
        }
        boolean more = index + PAGE < found.size();
        return new JSONObject().put("users", users).put("continueFlag", more ? 1 : 0)
                .put("nextIndex", more ? index + PAGE : found.size())
                .put("addRemainingCount", Math.max(0, DAILY_REQUESTS - sent))
                .put("genderAlertFlag", me.profile.optInt("sex", -1) < 0 ? 1 : 0)
                .put("selectedTagCount", me.profile.has("subTagKeys") ? me.profile.optJSONArray("subTagKeys").length() : 0);
    }

    private final List<JSONObject> feedbacks = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The feedback kept from the account (scene, problem, problemDetails, feedback), oldest first. */
    public List<JSONObject> feedbacks(String uid) {
        List<JSONObject> mine = new java.util.ArrayList<>();
        for (JSONObject feedback : feedbacks) {
            if (uid.equals(feedback.optString("uid"))) {
                mine.add(feedback);
            }
        }
        return mine;
    }

    private Object feedback(LocalBackend.Call call) throws JSONException {
        if (call.body.optString("problem").isEmpty() && call.body.optString("feedback").isEmpty()) {
            throw new LocalBackend.Refusal(1, "no feedback");
        }
        feedbacks.add(new JSONObject().put("uid", call.session.account.uid).put("scene", call.body.optString("scene"))
                .put("problem", call.body.optString("problem")).put("problemDetails", call.body.optString("problemDetails"))
                .put("feedback", call.body.optString("feedback")));
        return null;
    }

    private final Map<String, List<JSONObject>> avatarBorders = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicLong avatarBorderIds = new java.util.concurrent.atomic.AtomicLong();

    private List<JSONObject> avatarBordersOf(String uid) {
        return avatarBorders.computeIfAbsent(uid, u -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    /** Gives the account an avatar border (worn: it replaces the one worn); answers its idxId. */
    public long addAvatarBorder(String uid, String name, String iconUrl, boolean worn) {
        try {
            long id = avatarBorderIds.incrementAndGet();
            avatarBordersOf(uid).add(new JSONObject().put("idxId", id).put("itemId", 1000 + id)
                    .put("itemName", name).put("itemIconUrl", iconUrl).put("actionStatus", 0));
            if (worn) {
                for (JSONObject border : avatarBordersOf(uid)) {
                    border.put("actionStatus", border.optLong("idxId") == id ? 1 : 0);
                }
            }
            return id;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object avatarBorders(LocalBackend.Call call) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject border : avatarBordersOf(call.session.account.uid)) {
            items.put(new JSONObject(border.toString()));
        }
        return new JSONObject().put("items", items).put("vipItems", new JSONArray());
    }

    private synchronized Object wearAvatarBorder(LocalBackend.Call call, boolean wear) throws JSONException {
        long idxId = call.body.optLong("idxId", -1);
        List<JSONObject> owned = avatarBordersOf(call.session.account.uid);
        JSONObject chosen = null;
        for (JSONObject border : owned) {
            if (border.optLong("idxId") == idxId) {
                chosen = border;
            }
        }
        if (chosen == null) {
            throw new LocalBackend.Refusal(1, "no such avatar border");
        }
        for (JSONObject border : owned) {
            if (wear || border == chosen) {
                border.put("actionStatus", wear && border == chosen ? 1 : 0);
            }
        }
        return wear ? new JSONObject().put("idxId", idxId) : null;
    }

    /** /contact/low/deal/rec.json: see the class notes. */
    private Object lowDeal(LocalBackend.Call call) throws JSONException {
        List<Request> waiting = new java.util.ArrayList<>();
        for (Request request : requests.values()) {
            if (request.to == call.session.account && !request.agreed) {
                waiting.add(request);
            }
        }
        waiting.sort((a, b) -> Long.compare(b.time, a.time));
        JSONArray users = new JSONArray();
        for (Request request : waiting) {
            users.put(contact(request.from, request.sourceType).put("subType", request.subType).put("text", request.info));
        }
        return new JSONObject().put("users", users);
    }

    private boolean recommendable(Accounts.Account me, Accounts.Account account) {
        return account != me && !friendsOf(me.uid).contains(account.uid)
                && !dismissed.computeIfAbsent(me.uid, u -> java.util.concurrent.ConcurrentHashMap.newKeySet())
                        .contains(account.uid);
    }

    /** A Contact of the v2 lists. */
    private JSONObject contact(Accounts.Account account, int sourceType) throws JSONException {
        return new JSONObject().put("uid", account.uid).put("md5Phone", md5Phone(account))
                .put("nickname", account.profile.optString("nickname"))
                .put("headIconUrl", account.profile.optString("headIconUrl"))
                .put("sex", account.profile.optInt("sex")).put("sourceType", sourceType);
    }

    /**
     * /contact/v2/rec.json: the accounts in the phone book (sourceType 3), then those whose phone
     * book holds the caller's number (20), but no contacts and none the caller turned down.
     */
    private Object recommend(LocalBackend.Call call) throws JSONException {
        Accounts.Account me = call.session.account;
        JSONArray users = new JSONArray();
        List<Accounts.Account> known = inPhoneBook(me);
        for (Accounts.Account account : known) {
            if (recommendable(me, account)) {
                users.put(contact(account, 3));
            }
        }
        for (Accounts.Account account : holding(md5Phone(me))) {
            if (!known.contains(account) && recommendable(me, account)) {
                users.put(contact(account, 20));
            }
        }
        return new JSONObject().put("users", users);
    }

    /** The accounts whose phone book holds the md5 number, oldest first. */
    private List<Accounts.Account> holding(String md5) {
        List<Accounts.Account> found = new java.util.ArrayList<>();
        for (Accounts.Account account : accounts.all()) {
            if (phoneBook(account).containsKey(md5)) {
                found.add(account);
            }
        }
        return found;
    }

    /**
     * /contact/v2/reverse/rec.json (md5Phone): the accounts whose phone book holds that number
     * (sourceType 20), as above.
     */
    private Object reverse(LocalBackend.Call call) throws JSONException {
        String md5 = call.param("md5Phone");
        if (md5 == null || md5.isEmpty()) {
            throw new LocalBackend.Refusal(1001, "md5Phone missing");
        }
        JSONArray contacts = new JSONArray();
        for (Accounts.Account account : holding(md5)) {
            if (recommendable(call.session.account, account)) {
                contacts.put(contact(account, 20));
            }
        }
        return new JSONObject().put("contacts", contacts);
    }

    /** /contact/v2/not/recommend.json (fuid): that account leaves the caller's v2 lists. */
    private Object notRecommend(LocalBackend.Call call) {
        Accounts.Account them = other(call, call.param("fuid"));
        dismissed.computeIfAbsent(call.session.account.uid, u -> java.util.concurrent.ConcurrentHashMap.newKeySet())
                .add(them.uid);
        return null;
    }
}
