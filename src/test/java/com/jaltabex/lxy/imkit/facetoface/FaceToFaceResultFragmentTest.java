package com.jaltabex.lxy.imkit.facetoface;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.im.Incoming;
import com.jaltabex.lxy.imkit.ImkitTests;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.imkit.facetoface.bean.FaceToFaceContactBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class FaceToFaceResultFragmentTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /**
     * Ines typed 4417 a few hundred metres away (on the server); the user, signed in, types the same
     * code on the face-to-face page once the location has a fix. The search (/room/face/search/user)
     * puts both in one room, and the result part lists the user first, then Ines; Ines is shown the
     * user by name.
     */
    @Test
    public void theSameCodeNearbyListsTheOtherSearcher() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f2e6b1c9a0d4e73");
        SignedIn.onServer(backend, "13900004417", new JSONObject().put("nickname", "Mara"));
        Global.getAppManager().getContact().updateUseInfoFromServer();
        Incoming.until(() -> Global.getAppManager().getContact().getSelfContactItemInfo() != null);
        backend.messaging.search("77001", "Ines", "4417", "31.2304", "121.4737");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        FaceToFaceActivity page = Robolectric.buildActivity(FaceToFaceActivity.class,
                Global.getAppManager().getIntentHandler().getFaceToFaceInitIntent(0)).setup().get();
        ImkitTests.idle();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2330);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
        ImkitTests.idle();
        for (int key : new int[]{R.id.btn4, R.id.btn4, R.id.btn1, R.id.btn7}) {
            page.findViewById(key).performClick();
            ImkitTests.idle();
        }

        Incoming.until(() -> page.getSupportFragmentManager().findFragmentByTag("result") != null);
        FaceToFaceResultFragment result = (FaceToFaceResultFragment) page.getSupportFragmentManager().findFragmentByTag("result");
        RecyclerView list = result.requireView().findViewById(R.id.rv_contacts);
        Incoming.until(() -> list.getAdapter().getItemCount() == 2);
        List<FaceToFaceContactBean> shown = new ViewModelProvider(page).get(FaceToFaceVM.class).getLiveContactList().getValue();
        assertTrue(shown.get(0).isSelf());
        assertEquals("Ines", shown.get(1).getNickname());
        // Ines's phone, searching again, sees the user under the name of the user's profile.
        JSONArray seenByInes = backend.messaging.search("77001", "Ines", "4417", "31.2304", "121.4737")
                .getJSONArray("members");
        assertEquals("Mara", seenByInes.getJSONObject(1).getString("nickname"));
    }
}
