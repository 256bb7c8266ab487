// Stands in for the app's backend, location calls: the people-nearby list and the radar, served by
// LocalBackend from the places the accounts report (their profiles in Accounts).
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
 * Each endpoint answers the data of a signed-in request (LocalBackend answers others 401). What
 * they keep:
 * - POST /weblbs/v2/nearby_user.json (latitude, longitude, gender: 0 men, 1 women, 2 everyone;
 *   index): the caller's place is kept (it is now seen by others); users (UserV3: uid, exid,
 *   nickname, headIconUrl, sex, signature, distance in metres, timeDifference = seconds since that
 *   user's place was reported) are the other accounts with a place within {@value #NEARBY_METRES} m,
 *   of the sex asked for, nearest first, {@value #PAGE} a page from index; continueFlag 1 while
 *   more follow, else 3 (finished), nextIndex where the next page starts; addRemainingCount
 *   {@value #ADDS} (chosen: the server's daily allowance is not in the sources);
 * - POST /weblbs/clean.json: the caller's place is forgotten (others no longer see it);
 * - POST /weblbs/first_quit.json: kept with the calls, nothing else;
 * - POST /weblbs/radar/search.json (latitude, longitude, as text): the caller is scanning there
 *   now; users (RadarUser: uid, nickname, headIconUrl, sex, sourceType 15, which the radar page
 *   reads its friend requests by) are the other accounts that scanned within {@value #RADAR_METRES}
 *   m in the last {@value #RADAR_SECONDS} s (chosen), nearest first.
 * Distances are great-circle (haversine, earth radius 6371 km). Tests put other accounts at a place
 * with {@link #locate} and {@link #scan}, as those accounts' apps would report it.
 */
public final class NearbyApi {

    static final int PAGE = 20;
    static final int NEARBY_METRES = 50_000;
    static final int RADAR_METRES = 1_000;
    static final int RADAR_SECONDS = 60;
    static final int ADDS = 20;

    /** A reported place: latitude, longitude, when (millis). */
    private static final class Place {
        final double lat;
        final double lng;
        final long time = System.currentTimeMillis();

        Place(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        long metres(Place other) {
            double dLat = Math.toRadians(other.lat - lat);
            double dLng = Math.toRadians(other.lng - lng);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(other.lat)) * Math.pow(Math.sin(dLng / 2), 2);
            return Math.round(2 * 6_371_000 * Math.asin(Math.sqrt(a)));
        }
    }

    private final Accounts accounts;
    private final Map<String, Place> places = new ConcurrentHashMap<>();
    private final Map<String, Place> scans = new ConcurrentHashMap<>();

    NearbyApi(Accounts accounts) {
        this.accounts = accounts;
    }

    /** The endpoints by path, for LocalBackend's routes. */
    Map<String, LocalBackend.Handler> routes() {
        Map<String, LocalBackend.Handler> routes = new LinkedHashMap<>();
        routes.put("/weblbs/v2/nearby_user.json", this::nearby);
        routes.put("/weblbs/clean.json", call -> {
            places.remove(call.user);
            return new JSONObject();
        });
        routes.put("/weblbs/first_quit.json", call -> new JSONObject());
        routes.put("/weblbs/radar/search.json", this::radar);
        return routes;
    }

    /** Puts the account at a place in the nearby list, as its app's nearby call would. */
    public void locate(String uid, double latitude, double longitude) {
        places.put(uid, new Place(latitude, longitude));
    }

    /** Has the account scan with the radar at a place now, as its app's radar would. */
    public void scan(String uid, double latitude, double longitude) {
        scans.put(uid, new Place(latitude, longitude));
    }

    private static Place place(LocalBackend.Call call) {
        try {
            return new Place(Double.parseDouble(call.param("latitude")), Double.parseDouble(call.param("longitude")));
        } catch (NullPointerException | NumberFormatException e) {
            throw new LocalBackend.Refusal(1001, "no place");
        }
    }

    /** The other accounts in reports within metres of here, nearest first, with their distance. */
    private List<Object[]> around(Map<String, Place> reports, String self, Place here, long metres, long since) {
        List<Object[]> found = new ArrayList<>();
        for (Accounts.Account account : accounts.all()) {
            Place there = reports.get(account.uid);
            if (!account.uid.equals(self) && there != null && there.time >= since && here.metres(there) <= metres) {
                found.add(new Object[] {account, there});
            }
        }
        found.sort((a, b) -> Long.compare(here.metres((Place) a[1]), here.metres((Place) b[1])));
        return found;
    }

    private Object nearby(LocalBackend.Call call) throws JSONException {
        Place here = place(call);
        places.put(call.user, here);
        int gender = number(call, "gender", 2);
        List<Object[]> found = around(places, call.user, here, NEARBY_METRES, 0);
        found.removeIf(a -> gender != 2 && ((Accounts.Account) a[0]).profile.optInt("sex", -1) != gender);
        int index = Math.max(0, number(call, "index", 0));
        JSONArray users = new JSONArray();
        for (Object[] a : found.subList(Math.min(index, found.size()), Math.min(index + PAGE, found.size()))) {
            Accounts.Account account = (Accounts.Account) a[0];
            Place there = (Place) a[1];
            users.put(user(account).put("exid", account.exid).put("signature", account.profile.optString("signature"))
                    .put("distance", here.metres(there))
                    .put("timeDifference", (System.currentTimeMillis() - there.time) / 1000));
        }
        int next = index + users.length();
        return new JSONObject().put("users", users).put("nextIndex", next)
                .put("continueFlag", next < found.size() ? 1 : 3)
                .put("totalUsersCount", found.size()).put("addRemainingCount", ADDS);
    }

    private Object radar(LocalBackend.Call call) throws JSONException {
        Place here = place(call);
        scans.put(call.user, here);
        JSONArray users = new JSONArray();
        for (Object[] a : around(scans, call.user, here, RADAR_METRES, System.currentTimeMillis() - RADAR_SECONDS * 1000L)) {
            users.put(user((Accounts.Account) a[0]).put("sourceType", 15));
        }
        return new JSONObject().put("users", users);
    }

    private static int number(LocalBackend.Call call, String name, int otherwise) {
        try {
            return Integer.parseInt(call.param(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static JSONObject user(Accounts.Account account) throws JSONException {
        return new JSONObject().put("uid", account.uid).put("nickname", account.profile.optString("nickname"))
                .put("headIconUrl", account.profile.optString("headIconUrl"))
                .put("sex", account.profile.optInt("sex"));
    }
}
