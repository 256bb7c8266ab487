package com.jaltabex.lxy.contacts.personal.dressup;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;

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
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dress-up page as the avatar mall opens it: its first page (a DressUpListFragment) shows the
 * borders the server says the user owns, the worn one marked; picking another and wearing it tells
 * the server, and the mark moves to it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class DressUpListFragmentTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void showsTheOwnedBordersAndWearsThePickedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "7d2f61a0c8e5b349");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        String me = SignedIn.onServer(backend, "13600136230", new JSONObject().put("nickname", "Dee")).getUid().getRaw();
        backend.contacts.addAvatarBorder(me, "Stars", "", true);
        long moon = backend.contacts.addAvatarBorder(me, "Moon", "", false);
        backend.contacts.addAvatarBorder(me, "Sun", "", false);

        Activity mall = Robolectric.buildActivity(Activity.class).setup().get();
        DressUpActivity.Companion.launch(mall, "default");
        Intent open = shadowOf(mall).getNextStartedActivity();
        DressUpActivity page = Robolectric.buildActivity(DressUpActivity.class, open).setup().get();
        List<RecyclerView> grid = new ArrayList<>();
        AppRun.until("first page shown", () -> {
            for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DressUpListFragment && fragment.getView() != null) {
                    grid.add(fragment.getView().findViewById(R.id.rv_dress_up));
                }
            }
            return !grid.isEmpty() && grid.get(0).getChildCount() == 3 && worn(grid.get(0)).equals(List.of("Stars"));
        });
        assertEquals(List.of("Stars", "Moon", "Sun"), names(grid.get(0)));

        grid.get(0).getChildAt(1).performClick();
        View wear = find(page.getWindow().getDecorView(), page.getString(R.string.dress_up_now));
        AppRun.until("wear enabled", wear::isEnabled);
        wear.performClick();
        AppRun.until("Moon worn", () -> worn(grid.get(0)).equals(List.of("Moon")));
        List<LocalBackend.Call> used = SignedIn.calls(backend, "/tbox/avatar/border/use");
        assertEquals(1, used.size());
        assertEquals(moon, used.get(0).body.getLong("idxId"));
    }

    /** A page whose view is made again while the page itself is kept (as back from the back stack) lists its items again. */
    @Test
    public void aPageMadeAgainTakesItsListAgain() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DressUpListFragment list = DressUpListFragment.Companion.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list.requireView().findViewById(R.id.rv_dress_up)).getAdapter();
        host.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
        assertSame(adapter, ((RecyclerView) list.requireView().findViewById(R.id.rv_dress_up)).getAdapter());
    }

    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_item_dress_up_name)).getText().toString());
        }
        return names;
    }

    private static List<String> worn(RecyclerView grid) {
        List<String> worn = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.tv_use_status).getVisibility() == View.VISIBLE) {
                worn.add(names(grid).get(i));
            }
        }
        return worn;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
