package com.jaltabex.lxy.uservisit;

import android.app.Application;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.uikit.listui.list.PageState;
import com.jaltabex.lxy.uikit.listui.widget.StateView;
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


import static org.junit.Assert.assertEquals;

/**
 * The newer visitors page, as the own profile opens it: without VIP the visitors' names come
 * masked, latest visitor first, and the unlock overlay covers the list.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class NewUserVisitorActivityTest {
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
    public void aUserWithoutVipSeesMaskedVisitorsUnderTheUnlockOverlay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e6f708192031425");
        String me = SignedIn.onServer(backend, "13600136080", new JSONObject().put("nickname", "Oda")).getUid().getRaw();
        backend.profile.visit("900021", "Pablo", 0, me);
        backend.profile.visit("900022", "Quinn", 1, me);

        NewUserVisitorActivity page = Robolectric.buildActivity(NewUserVisitorActivity.class,
                IAppManagerKt.getAppManager().getIntentHandler().userVisitorIntentPlanB(me, 0)).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_user_visit_plan_b);
        AppRun.until("visitors listed", () -> list.getAdapter().getItemCount() >= 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals("Q****", name(list, 0));
        assertEquals("P****", name(list, 1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.compose_user_visit_plan_b).getVisibility());
    }

    @Test
    public void aPullToRefreshThatCannotReachTheServerStopsSpinningAndShowsTheError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "7a8b9c0d1e2f3a4b");
        String me = SignedIn.onServer(backend, "13600136058", new JSONObject().put("nickname", "Sana")).getUid().getRaw();
        backend.profile.visit("910301", "Tomas", 0, me);

        NewUserVisitorActivity page = Robolectric.buildActivity(NewUserVisitorActivity.class,
                IAppManagerKt.getAppManager().getIntentHandler().userVisitorIntentPlanB(me, 0)).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_user_visit_plan_b);
        AppRun.until("visitors listed", () -> list.getAdapter().getItemCount() >= 1);
        SmartRefreshLayout pull = page.findViewById(R.id.srl_user_visitor_plan_b);
        StateView state = page.findViewById(R.id.state_view_user_visitor_plan_b);

        // The pull to refresh can't reach the server (nothing listens on the port).
        System.setProperty(LocalBackend.PROPERTY, "127.0.0.1:1");
        try {
            pull.autoRefresh();
            AppRun.until("error shown", () -> state.getState() == PageState.State.ERROR);
            AppRun.until("refresh stopped", () -> pull.getState() == RefreshState.None);
        } finally {
            System.setProperty(LocalBackend.PROPERTY, backend.address());
        }
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_name_item_user_visit_plan_b)).getText().toString();
    }
}
