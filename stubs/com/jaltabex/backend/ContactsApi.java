// Stands in for the app's backend, contacts calls: the profiles of other users, the own profile's
// updates, the gender-change check, the phone book (upload, its accounts, its numbers without one),
// the may-know pull and the invitation SMS, served by LocalBackend from the accounts it keeps
// (Accounts).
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
 * - POST /contact/mobile/contacts.json (index): the accounts among the numbers of the phone book
 *   (MobileContacts: contacts with uid, nickname, headIconUrl, sex, md5Phone), {@value #PAGE} a page,
 *   continueFlag 1 while more follow, nextIndex where the next page starts;
 * - POST /contact/filter/register.json (md5Phones): those of the numbers sent that no account has
 *   (the ones to invite), in the order sent;
 * - POST /contact/d2/v4/pull.json (md5Phone of the requester): the may-know users (LandPageUser):
 *   the accounts in the requester's phone book, then those whose phone book holds the requester's
 *   number ("in your phone book", "has your number": texts chosen here), oldest first, never the
 *   requester; no high-node users, no boxes;
 * - POST /contact/highnode/sms/send.json (md5Phone): the invitation is kept with the calls;
 *   refused without one (1001); nothing is delivered.
 */
final class ContactsApi {

    private static final String[] UPDATABLE = {"nickname", "sex", "birthday", "country", "province",
            "city", "signature", "email", "hobby"};

    static final int PAGE = 20;

    private final Accounts accounts;
    /** The md5 numbers of each account's uploaded phone book, with the names given them. */
    private final Map<String, Map<String, String>> phoneBooks = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, Integer> sexChanges = new java.util.concurrent.ConcurrentHashMap<>();

    private ContactsApi(Accounts accounts) {
        this.accounts = accounts;
    }

    /** The endpoints by path, for LocalBackend's routes. */
    static Map<String, LocalBackend.Handler> routes(Accounts accounts) {
        ContactsApi api = new ContactsApi(accounts);
        Map<String, LocalBackend.Handler> routes = new LinkedHashMap<>();
        routes.put("/user/user_info.json", api::userInfo);
        routes.put("/user/update.json", api::update);
        routes.put("/webuic/user/sex/update/check", api::sexCheck);
        routes.put("/ncontact/upload.json", api::upload);
        routes.put("/contact/mobile/contacts.json", api::mobileContacts);
        routes.put("/contact/filter/register.json", api::unregistered);
        routes.put("/contact/d2/v4/pull.json", api::mayKnow);
        routes.put("/contact/highnode/sms/send.json", api::smsInvite);
        return routes;
    }

    static String md5Phone(Accounts.Account account) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(account.number.replace(" ", "").getBytes(StandardCharsets.UTF_8));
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
        int index = Math.max(0, call.body.optInt("index"));
        JSONArray contacts = new JSONArray();
        for (int i = index; i < Math.min(found.size(), index + PAGE); i++) {
            Accounts.Account account = found.get(i);
            contacts.put(new JSONObject().put("uid", account.uid).put("account", account.uid)
                    .put("nickname", account.profile.optString("nickname"))
                    .put("headIconUrl", account.profile.optString("headIconUrl"))
                    .put("sex", account.profile.optInt("sex")).put("md5Phone", md5Phone(account)));
        }
        boolean more = index + PAGE < found.size();
        return new JSONObject().put("contacts", contacts).put("continueFlag", more ? 1 : 0)
                .put("nextIndex", more ? index + PAGE : found.size());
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
}
