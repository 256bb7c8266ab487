package com.jaltabex.lxy.moments;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.mediapick.MediaItem;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.main.maintab.AddTabActionActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The moments page's publish button, its chooser's moment entry and the publish page: the text
 * written there goes to the server, which keeps it as the user's feed, and the moments page, told
 * of the new post, shows it from the server's inbox; a picture picked there goes to the storage
 * server first. Its message icon opens the moments messages.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class MomentsPublishTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    /**
     * The send button drops a click within 500 ms of the last one (ClickGuard, on the device
     * clock); Robolectric restarts that clock for each test while the JVM keeps the last click.
     */
    @Before
    public void forgetLastClick() throws ReflectiveOperationException {
        java.lang.reflect.Field last = unnamed.ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    public static String signIn(LocalBackend backend, String mobile) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "4c1e8a7b2d9f6035");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        return SignedIn.onServer(backend, mobile, new JSONObject().put("nickname", "Me")).getUid().getRaw();
    }

    /** The moments page's publish button, then the chooser's moment entry: the publish page it opens. */
    private static ActivityController<AddTabActionActivity> openPublishPage(MomentsMainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(R.id.menu_publish).getActionView().performClick();
        AppRun.until("chooser shown", () -> main.getSupportFragmentManager().findFragmentByTag("PUBLISH_CHOOSER_TAG") != null);
        DialogFragment chooser = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PUBLISH_CHOOSER_TAG");
        chooser.getDialog().findViewById(R.id.moment_btn).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AddTabActionActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(AddTabActionActivity.class, open).setup();
    }

    @Test
    public void aMomentWrittenOnThePublishPageIsKeptByTheServerAndShowsOnTheMomentsPage() throws Exception {
        String me = signIn(backend, "13500135001");
        MomentsMainActivity main = Robolectric.buildActivity(MomentsMainActivity.class).setup().get();
        AppRun.until("inbox asked", () -> !SignedIn.calls(backend, "/feed/inbox/get").isEmpty());

        ActivityController<AddTabActionActivity> publish = openPublishPage(main);
        ((EditText) publish.get().findViewById(R.id.edt_publish_text)).setText("  Sunny day at the lake ");
        publish.get().findViewById(R.id.btn_send_publish).performClick();
        AppRun.until("publish page closed", () -> publish.get().isFinishing());

        List<JSONObject> mine = backend.moments.feedsOf(me);
        assertEquals(1, mine.size());
        assertEquals("Sunny day at the lake", mine.get(0).getString("content"));
        assertEquals(1, mine.get(0).getInt("type"));
        MomentsMainFragment page = (MomentsMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        AppRun.until("post shown", () -> {
            for (Feed feed : page.adapter.getDatas()) {
                if ("Sunny day at the lake".equals(feed.getContent()) && me.equals(feed.getUid())) {
                    return true;
                }
            }
            return false;
        });
        assertTrue(SignedIn.calls(backend, "/feed/inbox/get").size() >= 2);
    }

    /**
     * A picture picked on the publish page goes up to the storage server (through the upload
     * token and access url the backend hands out), the feed keeps its url, and the moments page
     * shows the post with that url, which serves the picture's bytes back.
     */
    @Test
    public void aPicturePostedOnThePublishPageIsStoredAndShowsOnTheMomentsPage() throws Exception {
        String me = signIn(backend, "13500135002");
        MomentsMainActivity main = Robolectric.buildActivity(MomentsMainActivity.class).setup().get();
        AppRun.until("inbox asked", () -> !SignedIn.calls(backend, "/feed/inbox/get").isEmpty());
        ActivityController<AddTabActionActivity> publish = openPublishPage(main);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lake.png");
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 7, 0x3366cc);
        ImageIO.write(image, "png", picture);
        byte[] made = Files.readAllBytes(picture.toPath());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((GridView) publish.get().findViewById(R.id.gridview)).performItemClick(null, 0, 0); // the add tile
        ShadowActivity.IntentForResult pick = shadowOf(publish.get()).getNextStartedActivityForResult();
        MediaItem item = new MediaItem();
        item.fileFullPath = picture.getPath();
        shadowOf(publish.get()).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("select_picture", new ArrayList<>(List.of(item))));
        publish.get().findViewById(R.id.btn_send_publish).performClick();
        AppRun.until("publish page closed", () -> publish.get().isFinishing());

        List<JSONObject> mine = backend.moments.feedsOf(me);
        assertEquals(1, mine.size());
        assertEquals(2, mine.get(0).getInt("type"));
        String url = mine.get(0).getJSONArray("mediaList").getJSONObject(0).getString("url");
        assertTrue(url, url.startsWith("http://" + backend.address() + "/"));
        MomentsMainFragment page = (MomentsMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        AppRun.until("post shown", () -> {
            for (Feed feed : page.adapter.getDatas()) {
                if (me.equals(feed.getUid()) && feed.getMediaList() != null && feed.getMediaList().size() == 1
                        && url.equals(feed.getMediaList().get(0).url)) {
                    return true;
                }
            }
            return false;
        });
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(made, served.readAllBytes());
        }
    }

    /**
     * The moments page's message icon opens the moments messages, built from the user's own
     * timeline (none here); the moments page shows no refresh-layout warning.
     */
    @Test
    public void theMessageIconOpensTheMomentsMessages() throws Exception {
        String me = signIn(backend, "13500135003");
        MomentsMainActivity main = Robolectric.buildActivity(MomentsMainActivity.class).setup().get();
        AppRun.until("inbox asked", () -> !SignedIn.calls(backend, "/feed/inbox/get").isEmpty());
        assertFalse(shows(main.getWindow().getDecorView(),
                main.getString(com.scwang.smart.refresh.layout.kernel.R.string.srl_content_empty)));

        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_msg).getActionView().performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MomentsUnreadMessageActivity.class.getName(), open.getComponent().getClassName());
        MomentsUnreadMessageActivity messages = Robolectric.buildActivity(MomentsUnreadMessageActivity.class, open).setup().get();
        AppRun.until("messages listed", () -> shows(messages.getWindow().getDecorView(),
                messages.getString(R.string.moments_no_unread_message)));
        assertEquals(me, SignedIn.calls(backend, "/timeline/list").get(0).param("uid"));
    }

    /** Whether a shown TextView under root reads text. */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
