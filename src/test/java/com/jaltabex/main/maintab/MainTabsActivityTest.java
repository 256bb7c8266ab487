package com.jaltabex.main.maintab;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.contacts.ContactsFragment;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.dynamictab.tab.TabsBarLayout;
import com.jaltabex.lxy.imkit.conversations.threads.ThreadsFragment;
import com.jaltabex.lxy.main.R;
import com.jaltabex.lxy.mediakit.pick.MediaPickActivity;
import com.jaltabex.lxy.mediapick.IMediaPick;
import com.jaltabex.lxy.router.IntentData;
import com.jaltabex.lxy.settings.AppSettingsActivity;
import com.jaltabex.lxy.settings.QRCodeActivity;
import com.jaltabex.lxy.router.api.generate.app.PageLink;
import com.jaltabex.main.maintab.discover.DiscoverFragment;
import com.jaltabex.main.maintab.mine.MineFragment;
import com.jaltabex.main.maintab.mine.MineViewModel;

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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main tabs, as the router opens them after sign-in (InitDataActivity asks for the contacts
 * tab of a new login): the bar holds the tabs the app shows, the pager starts on the tab asked
 * for, and a tap on each tab shows that tab's fragment; the mine tab shows the signed-in profile
 * and opens the settings list and the own QR card.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class MainTabsActivityTest {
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
    public void theRouterOpensTheTabsAndEachTabShowsItsFragment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "4b7e21c9d0a36f58");
        // Android starts the manifest's providers with the process (utilcode's sets its library up on
        // the main thread); Robolectric leaves them to the test.
        app.getContentResolver().acquireContentProviderClient("com.valnora.mobile.utilcode.fileprovider").close();
        SignedIn.onServer(backend, "13900139001", new JSONObject().put("nickname", "Nora"));

        IntentData open = new IntentData();
        open.pageId = PageLink.PAGE_ID.MAIN_TAB.getValue();
        PageLink.MainTabParam param = new PageLink.MainTabParam();
        param.setTab("tab_contacts");
        open.setModel(param);
        IAppManagerKt.getAppManager().getRouter().open(open);
        Intent intent = shadowOf(app).getNextStartedActivity();
        MainTabsActivity page = Robolectric.buildActivity(MainTabsActivity.class, intent).setup().get();
        ViewPager2 pager = page.findViewById(R.id.view_pager);
        TabsBarLayout bar = page.findViewById(R.id.tabBar);
        AppRun.until("contacts tab shown", () -> fragment(page, "tab_contacts") instanceof ContactsFragment);
        assertEquals(1, pager.getCurrentItem());

        Map<String, Class<?>> expected = Map.of("tab_msg", ThreadsFragment.class,
                "tab_contacts", ContactsFragment.class, "tab_explore_ai", DiscoverFragment.class,
                "tab_mine", MineFragment.class);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            String tag = (String) bar.getChildAt(i).getTag();
            tags.add(tag);
            bar.getChildAt(i).performClick();
            AppRun.until(tag + " shown", () -> expected.get(tag).isInstance(fragment(page, tag)));
            assertEquals(i, pager.getCurrentItem());
        }
        assertEquals(List.of("tab_msg", "tab_contacts", "tab_explore_ai", "tab_mine"), tags);
        MineFragment mine = (MineFragment) fragment(page, "tab_mine");
        AppRun.until("profile shown", () -> "Nora".contentEquals(((TextView) mine.requireView()
                .findViewById(R.id.tv_title_name)).getText()));
        // Its buttons open the settings list and the own QR card.
        mine.requireView().findViewById(R.id.iv_setting).performClick();
        assertEquals(AppSettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        mine.requireView().findViewById(R.id.iv_qr_info).performClick();
        Intent qr = shadowOf(app).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertTrue(qr.getStringExtra("code").endsWith(IAppManagerKt.getAppManager().getAccount().getAccountUid()));
    }

    /**
     * The mine tab's view, destroyed and built again (detached and attached in the tabs' fragment
     * manager), still shows the profile and still opens the settings list.
     */
    @Test
    public void theMineTabWorksAgainAfterItsViewIsRecreated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "4b7e21c9d0a36f5a");
        app.getContentResolver().acquireContentProviderClient("com.valnora.mobile.utilcode.fileprovider").close();
        SignedIn.onServer(backend, "13900139003", new JSONObject().put("nickname", "Vera"));
        IntentData open = new IntentData();
        open.pageId = PageLink.PAGE_ID.MAIN_TAB.getValue();
        PageLink.MainTabParam param = new PageLink.MainTabParam();
        param.setTab("tab_contacts");
        open.setModel(param);
        IAppManagerKt.getAppManager().getRouter().open(open);
        MainTabsActivity page = Robolectric.buildActivity(MainTabsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TabsBarLayout bar = page.findViewById(R.id.tabBar);
        bar.findViewWithTag("tab_mine").performClick();
        AppRun.until("mine tab shown", () -> fragment(page, "tab_mine") instanceof MineFragment);
        MineFragment mine = (MineFragment) fragment(page, "tab_mine");
        AppRun.until("profile shown", () -> "Vera".contentEquals(((TextView) mine.requireView()
                .findViewById(R.id.tv_title_name)).getText()));

        View before = mine.requireView();
        page.getSupportFragmentManager().beginTransaction().detach(mine).commitNow();
        page.getSupportFragmentManager().beginTransaction().attach(mine).commitNow();
        assertNotSame(before, mine.requireView());
        mine.requireView().findViewById(R.id.iv_setting).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the settings icon of the new view opened nothing", started);
        assertEquals(AppSettingsActivity.class.getName(), started.getComponent().getClassName());
        AppRun.until("profile shown again", () -> "Vera".contentEquals(((TextView) mine.requireView()
                .findViewById(R.id.tv_title_name)).getText()));
    }

    /**
     * A new avatar from the mine tab: a user on the default portrait taps it, the album
     * (MediaPickActivity) hands back a picture, which goes up to the server (/upload/head); the
     * sync that follows brings the server's profile, with the new avatar's url, to the mine tab.
     */
    @Test
    public void aPickedAvatarGoesUpAndTheMineTabShowsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "4b7e21c9d0a36f59");
        app.getContentResolver().acquireContentProviderClient("com.valnora.mobile.utilcode.fileprovider").close();
        String uid = SignedIn.onServer(backend, "13900139002", new JSONObject().put("nickname", "Ines")
                .put("headIconUrl", "http://" + backend.address() + "/avatar/u/c/default.png")).getUid().getRaw();
        IntentData open = new IntentData();
        open.pageId = PageLink.PAGE_ID.MAIN_TAB.getValue();
        PageLink.MainTabParam param = new PageLink.MainTabParam();
        param.setTab("tab_contacts");
        open.setModel(param);
        IAppManagerKt.getAppManager().getRouter().open(open);
        MainTabsActivity page = Robolectric.buildActivity(MainTabsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        AppRun.until("own profile kept", () -> IAppManagerKt.getAppManager().getContact().getSelfContactItemInfo() != null);
        TabsBarLayout bar = page.findViewById(R.id.tabBar);
        bar.findViewWithTag("tab_mine").performClick();
        AppRun.until("mine tab shown", () -> fragment(page, "tab_mine") instanceof MineFragment);
        MineFragment mine = (MineFragment) fragment(page, "tab_mine");
        LiveData<ContactInfoItem> shown = new ViewModelProvider(mine).get(MineViewModel.class).getLiveMyContactItemInfo();
        AppRun.until("default portrait shown", () -> shown.getValue() != null && shown.getValue().isDefaultIcon());

        mine.requireView().findViewById(R.id.mine_head_portrait).performClick();
        ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaPickActivity.class.getName(), album.intent.getComponent().getClassName());
        File photo = new File(app.getCacheDir(), "ines.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra(IMediaPick.MEDIA_PICK_PHOTO_FILE_KEY, photo.getPath()));
        AppRun.until("avatar synced", () -> !IAppManagerKt.getAppManager().getContact().getSelfContactItemInfo().isDefaultIcon());
        String url = IAppManagerKt.getAppManager().getContact().getSelfContactItemInfo().getHeadIconURL();
        String prefix = "http://" + backend.address() + "/qiniu/";   // where the server serves what it keeps
        assertTrue(url, url.startsWith(prefix));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), backend.storage.file(url.substring(prefix.length())));
        assertEquals(uid, SignedIn.calls(backend, "/upload/head").get(0).user);
        // Shown again, the mine tab shows it; the server's profile has it.
        bar.findViewWithTag("tab_msg").performClick();
        bar.findViewWithTag("tab_mine").performClick();
        AppRun.until("new avatar shown", () -> url.equals(shown.getValue().getHeadIconURL()));
        AtomicReference<ContactInfoItem> onServer = new AtomicReference<>();
        IAppManagerKt.getAppManager().getContact().getContactInfoFromServer(uid, "", (result, item) -> onServer.set(item));
        AppRun.until("profile read", () -> onServer.get() != null);
        assertEquals(url, onServer.get().getBigIconURL());
    }

    private static Fragment fragment(MainTabsActivity page, String tag) {
        return page.getSupportFragmentManager().findFragmentByTag("f" + (long) tag.hashCode());
    }
}
