package com.jaltabex.lxy.nearby;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.contacts.addcontact.AddContactActivity;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.location.LocationEx;
import com.jaltabex.lxy.nearby.bean.PeopleNearbyItem;
import com.jaltabex.lxy.nearby.radar.PeopleRadarActivity;
import com.jaltabex.lxy.nearby.radar.PeopleRadarAdapter;
import com.jaltabex.lxy.nearby.radar.PeopleRadarViewModel;
import com.jaltabex.lxy.nearby.radar.StatedRadarUser;
import com.jaltabex.lxy.router.IntentData;
import com.jaltabex.lxy.router.api.generate.app.PageLink;
import com.jaltabex.main.maintab.MainTabsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * People nearby, opened from the discover tab's nearby cell, and the radar, opened from the
 * add-contacts page: with location allowed each page locates the phone and shows whom the server
 * finds there (the list: the women nearby, nearest first, with their distance; the radar: who
 * scans nearby, newcomers after the middle card). The nearby model pages until the server is
 * done. The PAG scan animations run on the test-only libpag classes under org/libpag.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class PeopleNearbyActivityTest {
    private static LocalBackend backend;
    private Application app;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @Before
    public void allowLocation() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5d1e9a7c3b2f4068");
        // Android starts the manifest's providers with the process; Robolectric leaves them to the test.
        app.getContentResolver().acquireContentProviderClient("com.valnora.mobile.utilcode.fileprovider").close();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void theDiscoverCellListsTheWomenNearby() throws Exception {
        backend.nearby.locate(backend.register("86", "13770013071", new JSONObject().put("nickname", "Ivy").put("sex", 1)), 31.2304, 121.4837);
        backend.nearby.locate(backend.register("86", "13770013072", new JSONObject().put("nickname", "Ada").put("sex", 1)), 31.2304, 121.4747);
        backend.nearby.locate(backend.register("86", "13770013073", new JSONObject().put("nickname", "Bob").put("sex", 0)), 31.2304, 121.4738);
        SignedIn.onServer(backend, "13770013070", new JSONObject().put("nickname", "Max").put("sex", 0)
                .put("signature", "hi").put("headIconUrl", "http://127.0.0.1:1/a.jpg").put("headImgUrl", "http://127.0.0.1:1/a.jpg"));

        IntentData open = new IntentData();
        open.pageId = PageLink.PAGE_ID.MAIN_TAB.getValue();
        PageLink.MainTabParam param = new PageLink.MainTabParam();
        param.setTab("tab_explore_ai");
        open.setModel(param);
        IAppManagerKt.getAppManager().getRouter().open(open);
        MainTabsActivity tabs = Robolectric.buildActivity(MainTabsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView cells = tabs.getSupportFragmentManager().findFragmentByTag("f" + (long) "tab_explore_ai".hashCode())
                .requireView().findViewById(com.jaltabex.lxy.main.R.id.rv_cell_list);
        PeopleNearbyActivity page = open(cells, app.getString(com.jaltabex.lxy.main.R.string.main_tab_discovery_nearby), PeopleNearbyActivity.class);
        locate(31.2304, 121.4737);
        RecyclerView list = page.findViewById(R.id.peoplenearby_list);
        AppRun.until("people listed", () -> !((PeopleNearbyAdapter) list.getAdapter()).getCurrentList().isEmpty());

        List<String> shown = new ArrayList<>();
        for (PeopleNearbyItem item : ((PeopleNearbyAdapter) list.getAdapter()).getCurrentList()) {
            shown.add(item.getUserInfo().getNickname() + " " + item.getUserInfo().getDistance());
        }
        assertEquals(List.of("Ada 95", "Ivy 951"), shown);
        assertEquals(View.GONE, page.findViewById(R.id.permission_fail).getVisibility());
    }

    @Test
    public void theAddContactsRadarShowsWhoScansNearby() throws Exception {
        backend.nearby.scan(backend.register("86", "13770013075", new JSONObject().put("nickname", "Kay").put("sex", 1)), 30.2741, 120.1554);
        backend.nearby.scan(backend.register("86", "13770013076", new JSONObject().put("nickname", "Lou").put("sex", 1)), 30.2741, 120.1564);
        SignedIn.onServer(backend, "13770013074", new JSONObject().put("nickname", "Ned").put("sex", 0));

        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class,
                IAppManagerKt.getAppManager().getIntentHandler().getAddContactIntent()).setup().get();
        PeopleRadarActivity radar = open(add.findViewById(com.jaltabex.lxy.contacts.R.id.add_contact_list), "雷达扫描", PeopleRadarActivity.class);
        RecyclerView cards = radar.findViewById(R.id.recycler);
        locate(30.2741, 120.1551);
        AppRun.until("radar result", () -> cards.getAdapter().getItemCount() > 0);
        assertEquals(List.of("Kay", "Lou"), names(cards));
        assertEquals("发现2人,持续发现中...", ((TextView) radar.findViewById(R.id.actionbar_title)).getText().toString());
        assertEquals(View.VISIBLE, cards.getVisibility());
        assertEquals("30.2741", SignedIn.calls(backend, "/weblbs/radar/search.json").get(0).param("latitude"));

        // The radar asks again every 5 s and puts a newcomer after the card in the middle.
        backend.nearby.scan(backend.register("86", "13770013077", new JSONObject().put("nickname", "Mia").put("sex", 1)), 30.2741, 120.1574);
        AppRun.until("newcomer shown", () -> cards.getAdapter().getItemCount() == 3);
        assertEquals(List.of("Kay", "Mia", "Lou"), names(cards));
    }

    @Test
    public void theNearbyListPagesUntilTheServerIsDone() throws Exception {
        for (int i = 0; i < 21; i++) {
            backend.nearby.locate(backend.register("86", String.valueOf(13770013820L + i),
                    new JSONObject().put("nickname", "W" + i).put("sex", 1)), 30.5728, 104.0671 + i * 0.001);
        }
        SignedIn.onServer(backend, "13770013078", new JSONObject().put("nickname", "Sam").put("sex", 0));
        PeopleNearbyViewModel model = new ViewModelProvider(Robolectric.buildActivity(FragmentActivity.class).setup().get())
                .get(PeopleNearbyViewModel.class);
        model.initLocationClient();
        model.obtainLocation();
        locate(30.5728, 104.0668);
        AppRun.until("located", () -> model.getLiveInLocation().getValue() != null);
        model.getNearby(true, PeopleNearbyActivity.SELECT_GENDER_FEMALE, 0);
        AppRun.until("first page", () -> model.getLiveListData().getValue().size() == 20);
        assertEquals(PeopleNearbyViewModel.CONTINUE_FLAG_LOAD, model.getContinueFlag());

        model.getNearby(false, PeopleNearbyActivity.SELECT_GENDER_FEMALE, 0);
        AppRun.until("second page", () -> model.getLiveListData().getValue().size() == 21);
        assertEquals("W20", model.getLiveListData().getValue().get(20).getUserInfo().getNickname());
        assertEquals(PeopleNearbyViewModel.CONTINUE_FLAG_FINISH, model.getContinueFlag());
        assertEquals("20", SignedIn.calls(backend, "/weblbs/v2/nearby_user.json").get(1).param("index"));
    }

    /** A first fix that fails and then a good one: the radar searches at the good one. */
    @Test
    public void theRadarSearchesOnceAGoodFixFollowsAFailedOne() throws Exception {
        SignedIn.onServer(backend, "13770013090", new JSONObject().put("nickname", "Vic").put("sex", 0));
        PeopleRadarViewModel model = new ViewModelProvider(Robolectric.buildActivity(FragmentActivity.class).setup().get())
                .get(PeopleRadarViewModel.class);
        model.onLocationReceived(null, 12, "");
        model.onLocationReceived(new LocationEx(22.5431, 114.0579), 0, "");
        AppRun.until("radar searched", () -> !SignedIn.calls(backend, "/weblbs/radar/search.json").isEmpty());
        assertEquals("22.5431", SignedIn.calls(backend, "/weblbs/radar/search.json").get(0).param("latitude"));
    }

    /** The nicknames on the radar's cards. */
    private static List<String> names(RecyclerView cards) {
        List<String> names = new ArrayList<>();
        for (StatedRadarUser user : ((PeopleRadarAdapter) cards.getAdapter()).getCurrentList()) {
            names.add(user.getNickname());
        }
        return names;
    }

    /** Taps the row showing text in the list, laid out as a phone's would be, and opens the page it starts. */
    private <T extends Activity> T open(RecyclerView rows, String text, Class<T> page) {
        AppRun.until(text + " listed", () -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 720, 2400);
            return find(rows, text) != null;
        });
        View row = find(rows, text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** The phone's location service reports a fix. */
    private void locate(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
