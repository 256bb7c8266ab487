package com.jaltabex.lxy.uservisit;

import android.app.Application;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.uservisit.list.UserVisitFragment;
import com.jaltabex.lxy.uservisit.list.UserVisitItemData;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Who visited my profile, as the own profile page opens it: one row a visitor, the latest first,
 * with the visit counts; the unlock action stands while the user has no VIP.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class UserVisitActivityTest {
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
    public void listsMyVisitorsLatestFirstWithTheCounts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "8e7d6c5b4a392817");
        String me = SignedIn.onServer(backend, "13900139030", new JSONObject().put("nickname", "Una")).getUid().getRaw();
        backend.profile.visit("900011", "Vic", 0, me);
        backend.profile.visit("900012", "Wen", 1, me);
        backend.profile.visit("900011", "Vic", 0, me);
        backend.profile.visit("900013", "Xia", 1, "900011");

        UserVisitActivity page = Robolectric.buildActivity(UserVisitActivity.class,
                IAppManagerKt.getAppManager().getIntentHandler().getUserVisitIntent(me, 0)).setup().get();
        AppRun.until("tab shown", () -> page.getSupportFragmentManager().findFragmentByTag("f0") != null);
        UserVisitFragment tab = (UserVisitFragment) page.getSupportFragmentManager().findFragmentByTag("f0");
        RecyclerView list = tab.requireView().findViewById(R.id.recycler);
        AppRun.until("visitors listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<String> rows = new ArrayList<>();
        for (UserVisitItemData row : tab.getPresenter().getDataList()) {
            rows.add(row.isEndEmptyView() ? "end" : row.getNickname());
        }
        assertEquals(List.of("Vic", "Wen", "end"), rows);
        assertEquals("3", ((TextView) tab.requireView().findViewById(R.id.tv_total_scan_count)).getText().toString());
        assertEquals("3", ((TextView) tab.requireView().findViewById(R.id.tv_today_scan_count)).getText().toString());
        assertEquals(page.getString(R.string.user_visit_one_key_unlock),
                ((TextView) tab.requireView().findViewById(R.id.tv_one_key_action)).getText().toString());
    }

    @Test
    public void aFailedRefreshLeavesTheNextLoadMoreOnThePageAfterTheLastOneLoaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3c4d5e6f7a8b9c0d");
        String me = SignedIn.onServer(backend, "13900139057", new JSONObject().put("nickname", "Rhea")).getUid().getRaw();
        // Two full pages of visitors (20 a page) and five more.
        for (int i = 0; i < 45; i++) {
            backend.profile.visit(String.valueOf(910100 + i), "Guest" + i, i % 2, me);
        }

        UserVisitActivity page = Robolectric.buildActivity(UserVisitActivity.class,
                IAppManagerKt.getAppManager().getIntentHandler().getUserVisitIntent(me, 0)).setup().get();
        AppRun.until("tab shown", () -> page.getSupportFragmentManager().findFragmentByTag("f0") != null);
        UserVisitFragment tab = (UserVisitFragment) page.getSupportFragmentManager().findFragmentByTag("f0");
        SmartRefreshLayout pull = tab.requireView().findViewById(R.id.refresh_layout);
        List<UserVisitItemData> rows = tab.getPresenter().getDataList();
        AppRun.until("first page listed", () -> rows.size() == 20);
        pull.autoLoadMore();
        AppRun.until("second page listed", () -> rows.size() == 40 && pull.getState() == RefreshState.None);

        // The next pull to refresh can't reach the server (nothing listens on the port).
        System.setProperty(LocalBackend.PROPERTY, "127.0.0.1:1");
        try {
            pull.autoRefresh();
            AppRun.until("refreshing", () -> pull.getState() == RefreshState.Refreshing);
            AppRun.until("refresh failed", () -> pull.getState() == RefreshState.None);
        } finally {
            System.setProperty(LocalBackend.PROPERTY, backend.address());
        }
        assertEquals(40, rows.size());

        pull.autoLoadMore();
        AppRun.until("more listed", () -> rows.size() > 40 && pull.getState() == RefreshState.None);
        List<LocalBackend.Call> asked = backend.calls("/kxmbr/getWhoVisitMyProfile");
        asked.removeIf(call -> !me.equals(call.user));
        assertEquals("2", asked.get(asked.size() - 1).param("index"));
        Set<String> visitors = new HashSet<>();
        for (UserVisitItemData row : rows) {
            assertTrue("listed twice: " + row.getExid(), row.isEndEmptyView() || visitors.add(row.getExid()));
        }
        assertEquals(45, visitors.size());
    }
}
