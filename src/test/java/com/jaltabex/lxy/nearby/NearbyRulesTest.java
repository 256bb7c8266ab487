package com.jaltabex.lxy.nearby;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.nearby.bean.PeopleNearbyItem;
import com.jaltabex.lxy.nearby.radar.PeopleRadarViewModel;
import com.jaltabex.lxy.nearby.radar.StatedRadarUser;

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
 * The rules behind people nearby and the radar: located by the system's location service, the
 * nearby model pages through the women the server finds, nearest first, until the server says the
 * list is done; the radar model polls the server and puts newcomers after the card in the middle.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class NearbyRulesTest {
    private static LocalBackend backend;
    private FragmentActivity host;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5d1e9a7c3b2f4068");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /** An account of the server with that name and sex (1 a woman). */
    private static String account(String mobile, String nickname, int sex) throws Exception {
        return backend.register("86", mobile, new JSONObject().put("nickname", nickname).put("sex", sex));
    }

    /** The phone's location service reports a fix here. */
    private static void locate(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
    }

    @Test
    public void theNearbyListPagesNearestFirstUntilTheServerIsDone() throws Exception {
        for (int i = 0; i < 21; i++) {
            backend.nearby.locate(account(String.valueOf(13900139820L + i), "W" + i, 1), 30.5728, 104.0671 + i * 0.001);
        }
        SignedIn.onServer(backend, "13900139800", new JSONObject().put("nickname", "Max").put("sex", 0));

        PeopleNearbyViewModel model = new ViewModelProvider(host).get(PeopleNearbyViewModel.class);
        model.initLocationClient();
        model.obtainLocation();
        locate(30.5728, 104.0668);
        AppRun.until("located", () -> model.getLiveInLocation().getValue() != null);
        model.getNearby(true, PeopleNearbyActivity.SELECT_GENDER_FEMALE, 0);
        AppRun.until("first page", () -> model.getLiveListData().getValue().size() == 20);
        assertEquals("W0", names(model).get(0));
        assertEquals(PeopleNearbyViewModel.CONTINUE_FLAG_LOAD, model.getContinueFlag());

        model.getNearby(false, PeopleNearbyActivity.SELECT_GENDER_FEMALE, 0);
        AppRun.until("second page", () -> model.getLiveListData().getValue().size() == 21);
        assertEquals("W20", names(model).get(20));
        assertEquals(PeopleNearbyViewModel.CONTINUE_FLAG_FINISH, model.getContinueFlag());
        List<LocalBackend.Call> sent = SignedIn.calls(backend, "/weblbs/v2/nearby_user.json");
        assertEquals(List.of("0", "20"), List.of(sent.get(0).param("index"), sent.get(1).param("index")));
        assertEquals("1", sent.get(0).param("gender"));
    }

    @Test
    public void theRadarPutsNewcomersAfterTheMiddleCard() throws Exception {
        backend.nearby.scan(account("13900139811", "Ann", 1), 30.5928, 114.3058);
        backend.nearby.scan(account("13900139812", "Cat", 1), 30.5928, 114.3078);
        SignedIn.onServer(backend, "13900139810", new JSONObject().put("nickname", "Rex").put("sex", 0));

        PeopleRadarViewModel radar = new ViewModelProvider(host).get(PeopleRadarViewModel.class);
        radar.initLocationClient();
        AppRun.until("client set up", () -> true);
        locate(30.5928, 114.3055);
        AppRun.until("scan shown", () -> !radar.getItems().getValue().isEmpty());
        assertEquals(List.of("Ann", "Cat"), radarNames(radar));

        backend.nearby.scan(account("13900139814", "Dee", 1), 30.5928, 114.3088);
        AppRun.until("newcomer shown", () -> radar.getItems().getValue().size() == 3);
        assertEquals(List.of("Ann", "Dee", "Cat"), radarNames(radar));
    }

    private static List<String> names(PeopleNearbyViewModel model) {
        List<String> names = new ArrayList<>();
        for (PeopleNearbyItem item : model.getLiveListData().getValue()) {
            names.add(item.getUserInfo().getNickname());
        }
        return names;
    }

    private static List<String> radarNames(PeopleRadarViewModel radar) {
        List<String> names = new ArrayList<>();
        for (StatedRadarUser user : radar.getItems().getValue()) {
            names.add(user.getNickname());
        }
        return names;
    }
}
