package com.jaltabex.lxy.mapkit;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The place page, opened with a place as the web location plugin sends it: it shows the place's
 * name and address; with its menu on (the plugin turns it off), navigation hands the place to a
 * map app as a geo: link.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LocationViewActivityV2Test {

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void showsThePlaceAndNavigatesToIt() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "2b3c4d5e6f708192");
        SignedIn.as("20081", "Ada");
        LocationEx place = new LocationEx(31.2304, 121.4737, "gcj02", "People's Square", "Huangpu, Shanghai");
        Intent intent = new Intent(app, LocationViewActivityV2.class)
                .putExtra(LocationViewActivityV2.EXTRA_LOCATION, place).putExtra(LocationViewActivityV2.EXTRA_SHOW_POPUP_MENU, true);
        LocationViewActivityV2 page = Robolectric.buildActivity(LocationViewActivityV2.class, intent).setup().get();
        List<String> texts = texts(page.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.containsAll(List.of("People's Square", "Huangpu, Shanghai")));

        page.onOptionsItemSelected(new RoboMenuItem(1));
        Intent maps = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("geo:31.2304,121.4737?q=31.2304,121.4737(People's%20Square)", maps.getData().toString());
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
