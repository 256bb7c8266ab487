package com.jaltabex.lxy.mapkit;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.location.LocationEx;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.fakes.RoboMenuItem;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The place picker, with the extras the web location plugin sends: the phone's fix centres it in
 * the map's coordinates, the centre is the first place offered (the JVM's geocoder finds no
 * addresses), and sending returns it to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LocationSelectActivityV2Test {

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void theFixAndTheAddressesNearItMakeThePlaces() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "6f70819203142536");
        SignedIn.as("20091", "Bea");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent intent = new Intent(app, LocationSelectActivityV2.class).putExtra("enable_map_drag", false)
                .putExtra("poi_search_radius", 500);
        LocationSelectActivityV2 page = Robolectric.buildActivity(LocationSelectActivityV2.class, intent).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        AppRun.until("places offered", () -> {
            page.onOptionsItemSelected(new RoboMenuItem(1));
            return page.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        LocationEx chosen = shadowOf(page).getResultIntent().getParcelableExtra("location");
        // The map draws in GCJ02: the phone's WGS84 fix comes back shifted (some hundred metres
        // in Shanghai), not as it was.
        assertEquals("GCJ02", chosen.getCoorType());
        assertEquals(31.2285, chosen.getLatitude(), 0.0005);
        assertEquals(121.4781, chosen.getLongitude(), 0.0005);
    }
}
