package com.jaltabex.lxy.contacts.hobby;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.contacts.personal.PersonalInfoActivity;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;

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

import java.util.List;

import unnamed.ContactProviderUris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hobby tags page as the own profile page opens it: it shows the server's tag groups, the
 * first group's tags beside them; a tag picked shows among the chosen ones, and saved becomes the
 * user's on the server; the page hands its name back.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class HobbiesTagActivityTest {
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
    public void showsTheServersTagsAndSavesThePickedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5c0e2a7b93f1d486");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        backend.profile.addTag("hobby", "Hobbies", "run", "Run", 4);
        backend.profile.addTag("hobby", "Hobbies", "swim", "Swim", 2);
        backend.profile.addTag("music", "Music", "jazz", "Jazz", 7);
        String me = SignedIn.onServer(backend, "13600136270", new JSONObject().put("nickname", "Tia")).getUid().getRaw();
        ContentValues self = new ContentValues();
        self.put("uid", me);
        self.put("nick_name", "Tia");
        app.getContentResolver().insert(ContactProviderUris.CONTENT_URI, self);
        AppRun.until("own row loaded", () -> IAppManagerKt.getAppManager().getContact().getSelfContactItemInfo() != null);

        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        profile.findViewById(R.id.hobbies_area).performClick();
        Intent open = shadowOf(profile).getNextStartedActivityForResult().intent;
        HobbiesTagActivity page = Robolectric.buildActivity(HobbiesTagActivity.class, open).setup().get();
        View root = page.getWindow().getDecorView();
        AppRun.until("tags shown", () -> find(root, "Swim") != null && find(root, "Music") != null);
        assertNull(find(root, "Jazz"));

        row(find(root, "Swim")).performClick();
        AppRun.until("picked", () -> countOf(root, "Swim") == 2);
        find(root, page.getString(R.string.save)).performClick();
        AppRun.until("saved", page::isFinishing);
        assertEquals(List.of("swim"), List.of(SignedIn.calls(backend, "/webuic/tag/update.json").get(0)
                .body.getJSONArray("subTagKeys").getString(0)));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(List.of("Swim"), shadowOf(page).getResultIntent().getStringArrayListExtra("RESULT_EXTRA_TAG_LIST"));
    }

    /** The list row that holds the view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static int countOf(View view, String text) {
        int count = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += countOf(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return count;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
