package com.jaltabex.lxy.contacts;

import android.app.Application;
import android.database.Cursor;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.lxy.appkit.modulemanager.AppLifeCircleManager;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contactrequest.AcceptFriendItemData;
import com.jaltabex.lxy.contactrequest.AcceptFriendResult;
import com.jaltabex.lxy.contactrequest.AddFriendItemData;
import com.jaltabex.lxy.contactrequest.AddFriendResult;
import com.jaltabex.lxy.contacts.userdetail.ActivityReferralExtra;
import com.jaltabex.lxy.contacts.userdetail.AppSharedContactsKt;
import com.jaltabex.lxy.contacts.userdetail.ModifyContactParam;
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.core.IAppManagerKt;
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
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import unnamed.ContactProviderUris;
import unnamed.ContactRequestUris;
import unnamed.SyncKeyTable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Friend requests between two accounts of the server: the main tabs' start pulls the requests
 * waiting for the user into the new-friends page; accepting one there makes both contacts on
 * the server and opens the new friend's page; the data sync then brings each into the other's
 * contacts.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class FriendRequestsTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    /**
     * The app starts watching activities (the main tabs' start among them) once a process; each
     * test's app stands for a new process, which registers the watcher with it again.
     */
    @Before
    public void watchActivities() throws ReflectiveOperationException {
        Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        callbacks.setAccessible(true);
        AppLifeCircleManager watcher = AppLifeCircleManager.getInstance();
        if (!((List<?>) callbacks.get(RuntimeEnvironment.getApplication())).contains(watcher)) {
            Field registered = AppLifeCircleManager.class.getDeclaredField("registered");
            registered.setAccessible(true);
            registered.setBoolean(watcher, false);
            watcher.initActivityLifecycleCallbacks(RuntimeEnvironment.getApplication());
        }
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static <T> T waitFor(String what, java.util.function.Consumer<AtomicReference<T>> call) {
        AtomicReference<T> result = new AtomicReference<>();
        call.accept(result);
        AppRun.until(what, () -> result.get() != null);
        return result.get();
    }

    private static AddFriendResult add(String uid) {
        AddFriendItemData data = new AddFriendItemData(uid, "", null, false, 0, 3, 0, "", "", null, null, null);
        return waitFor("add " + uid, result -> IAppManagerKt.getAppManager().getAddFriendRequest()
                .addFriendRequest(data, "hello", result::set));
    }

    /** What the app makes of the server's answers to adds and accepts. */
    @Test
    public void addsAndAcceptsComeToWhatTheServerAnswers() throws Exception {
        online("3b8f60d2a9c14e75");
        String ben = backend.register("86", "13600136093", new JSONObject().put("nickname", "Ben"));
        String cai = backend.register("86", "13600136094", new JSONObject().put("nickname", "Cai"));
        String me = SignedIn.onServer(backend, "13600136095", new JSONObject().put("nickname", "Me")).getUid().getRaw();
        backend.contacts.request(cai, me, "hi");

        // Ben has not asked: the add turns into a request, and one sent again while it waits
        // still counts as sent.
        AddFriendResult first = add(ben);
        assertTrue(first.isSuccess());
        assertFalse(first.isAddSuccess());
        assertTrue(add(ben).isSuccess());
        assertEquals(List.of(me + "_" + ben), backend.contacts.requestsTo(ben));
        // Cai asked first: the add makes both contacts at once.
        assertTrue(add(cai).isAddSuccess());
        assertEquals(Set.of(cai), backend.contacts.friends(me));
        // Cai's request is answered, so accepting it now is refused as expired.
        AcceptFriendResult late = waitFor("accept", result -> IAppManagerKt.getAppManager().getAcceptFriendRequest()
                .acceptFriendRequest(new AcceptFriendItemData(cai, cai + "_" + me, "", 1, 1, null), accepted -> {
                    result.set(accepted);
                    return Unit.INSTANCE;
                }));
        assertTrue(late.isApplyExpired());
        // An account the server does not have.
        assertFalse(add("999999").isSuccess());
    }

    /** A request row without the sender's phone code (only phone-book requests carry one) is agreed to from its button too. */
    @Test
    public void aRequestWithoutAPhoneCodeIsAgreedToFromItsRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        online("7c2e94a1b05d3f86");
        String dan = backend.register("86", "13600136096", new JSONObject().put("nickname", "Dan"));
        String me = SignedIn.onServer(backend, "13600136097", new JSONObject().put("nickname", "Me")).getUid().getRaw();
        backend.contacts.request(dan, me, "hi");
        SocialRows.addRequest(dan, "Dan", 0, dan + "_" + me, "hi", null);

        NewContactActivity page = Robolectric.buildActivity(NewContactActivity.class,
                IAppManagerKt.getAppManager().getIntentHandler().getNewContactIntent()).setup().get();
        RecyclerView list = page.findViewById(R.id.contact_request_list);
        AppRun.until("request shown", () -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.status_button_item_new_friend).performClick();
        AppRun.until("new friend's page opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Set.of(dan), backend.contacts.friends(me));
    }

    private static void online(String androidId) {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
    }

    @Test
    public void theMainTabsPullWaitingRequestsAndAcceptingMakesBothContacts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        online("e4a07b93c12d58f6");
        String amy = backend.register("86", "13600136091", new JSONObject().put("nickname", "Amy"));
        String me = SignedIn.onServer(backend, "13600136092", new JSONObject().put("nickname", "Me")).getUid().getRaw();
        backend.contacts.request(amy, me, "Amy from the climbing club");
        // Android starts the manifest's providers with the process (utilcode's sets its library up on
        // the main thread); Robolectric leaves them to the test.
        app.getContentResolver().acquireContentProviderClient("com.valnora.mobile.utilcode.fileprovider").close();

        Robolectric.buildActivity(MainTabsActivity.class).create();
        AppRun.until("requests pulled", () -> IAppManagerKt.getAppManager().getContactRequestStatus().getUnreadNewFriendCount() == 1);

        NewContactActivity page = Robolectric.buildActivity(NewContactActivity.class,
                IAppManagerKt.getAppManager().getIntentHandler().getNewContactIntent()).setup().get();
        RecyclerView list = page.findViewById(R.id.contact_request_list);
        AppRun.until("request shown", () -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Amy", ((TextView) row.findViewById(R.id.friend_name)).getText().toString());
        assertEquals("Amy from the climbing club", ((TextView) row.findViewById(R.id.friend_info)).getText().toString());

        row.findViewById(R.id.status_button_item_new_friend).performClick();
        AppRun.until("new friend's page opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(amy + "_" + me, SignedIn.calls(backend, "/friend/agree.json").get(0).param("rid"));
        assertEquals(Set.of(amy), backend.contacts.friends(me));
        assertEquals(Set.of(me), backend.contacts.friends(amy));

        // The sync that the agreement asks for brings Amy into the contacts: her request row no
        // longer offers to agree, and a remark set for her goes to the server.
        AppRun.until("request answered", () -> {
            list.layout(0, 0, 1080, 4000);
            return page.getString(R.string.contact_already_friend).contentEquals(((TextView) list
                    .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_state_status_button)).getText());
        });
        assertFriendShown(amy);
        ModifyContactParam ids = new ModifyContactParam();
        ids.setUid(amy);
        shadowOf(app).clearNextStartedActivities();
        AppSharedContactsKt.getUpdateContact(Global.INSTANCE.getAppShared())
                .updateContactInfoActivity(page, ids, new ActivityReferralExtra());
        ModifyContactInfoActivity remark = Robolectric.buildActivity(ModifyContactInfoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ComposeNodes.type(remark, 0, "Amy climbing");
        ComposeNodes.click(remark, remark.getString(R.string.modify_contact_info_finish));
        AppRun.until("remark kept", () -> backend.contacts.remark(me, amy) != null);
        assertEquals("Amy climbing", backend.contacts.remark(me, amy).getString("remarkName"));

        // Amy's app, on a phone with tables of its own: its start's sync brings me into its contacts.
        app.getContentResolver().delete(ContactProviderUris.CONTENT_URI, null, null);
        app.getContentResolver().delete(SyncKeyTable.syncKeyUri, null, null);
        SignedIn.onServer(backend, "13600136091", new JSONObject().put("nickname", "Amy"));
        Robolectric.buildActivity(MainTabsActivity.class).create();
        assertFriendShown(me);
    }

    /** Two requests waiting: the main tabs' start keeps one row for each. */
    @Test
    public void theMainTabsKeepOneRowForEachWaitingRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        online("5a9d2c7e31f04b86");
        String eve = backend.register("86", "13600136098", new JSONObject().put("nickname", "Eve"));
        String fay = backend.register("86", "13600136099", new JSONObject().put("nickname", "Fay"));
        String me = SignedIn.onServer(backend, "13600136100", new JSONObject().put("nickname", "Me")).getUid().getRaw();
        backend.contacts.request(eve, me, "hi");
        backend.contacts.request(fay, me, "hello");
        app.getContentResolver().acquireContentProviderClient("com.valnora.mobile.utilcode.fileprovider").close();

        Robolectric.buildActivity(MainTabsActivity.class).create();
        AppRun.until("requests pulled", () -> requestRows(eve) > 0 && requestRows(fay) > 0);
        assertEquals(1, requestRows(eve));
        assertEquals(1, requestRows(fay));
    }

    private static int requestRows(String fromUid) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactRequestUris.CONTENT_URI,
                null, "from_uid = ?", new String[]{fromUid}, null)) {
            return c == null ? 0 : c.getCount();
        }
    }

    /** The contacts tab lists the friend, whose row opens the friend's page offering a message. */
    private static void assertFriendShown(String uid) {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView list = Robolectric.buildActivity(ContactActivity.class).setup().get()
                .findViewById(R.id.rv_contacts_fragment);
        ContactsAdapter adapter = (ContactsAdapter) list.getAdapter();
        AppRun.until("friend listed", () -> adapter.getCurrentList().stream()
                .anyMatch(row -> row.getInfo() != null && uid.equals(row.getInfo().getUid())));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        shadowOf(app).clearNextStartedActivities();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ContactsAdapter.ContactUiData row = adapter.getCurrentList().get(i);
            if (row.getInfo() != null && uid.equals(row.getInfo().getUid())) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        UserDetailActivity friend = Robolectric.buildActivity(UserDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The page reads the contact from the cache as it starts, and again at each change of the
        // cache's friends (the cache reloads the table off the main thread after each change).
        AppRun.until("friend's page offers a message", () -> friend.getString(R.string.send_message)
                .contentEquals(((TextView) friend.findViewById(R.id.action_btn)).getText()));
    }
}
