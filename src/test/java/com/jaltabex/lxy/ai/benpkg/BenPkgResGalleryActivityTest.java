package com.jaltabex.lxy.ai.benpkg;

import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.R;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.uikit.listui.widget.StateView;
import com.jaltabex.lxy.uikit.listui.list.PageState;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A benefit pack's album, opened as a chat's pack message opens it (the benefit-pack manager's
 * openBenPkgAlbum): a pack the user hasn't bought ends on the error (the server refuses its
 * pictures); once bought, a retry shows its pictures; closing it opens the AI's pack list, which
 * shows the pack's rewards (its reward dialog) once the payment side reported the purchase.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class BenPkgResGalleryActivityTest {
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
    public void lockedPackEndsOnTheErrorABoughtOneShowsItsPicturesAndItsRewards() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5a0c3e9d7b21f468");
        String uid = SignedIn.onServer(backend, "13900000711", new JSONObject().put("nickname", "Zed")).getUid().getRaw();
        JSONArray pictures = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            pictures.put(new JSONObject().put("resId", "r" + i).put("coverUrl", "https://img.invalid/r" + i + ".png"));
        }
        backend.ai.publishAlbum("ai-71", new JSONObject().put("benId", "b1").put("name", "Beach").put("resList", pictures)
                .put("benefitList", new JSONArray().put(new JSONObject().put("key", "coupon").put("name", "Call coupon").put("count", 2))));

        android.app.Activity chat = AgentScreens.caller();
        IAppManagerKt.getAppManager().getAi().getBenefitPack().openBenPkgAlbum(chat, "ai-71", "b1", "Beach");
        Intent intent = shadowOf(chat).getNextStartedActivity();
        BenPkgResGalleryActivity album = Robolectric.buildActivity(BenPkgResGalleryActivity.class, intent).setup().get();
        StateView state = album.findViewById(R.id.state_view);
        AppRun.until("refused", () -> state.getState() == PageState.State.ERROR);

        backend.ai.albumBought(uid, "b1");
        IAppManagerKt.getAppManager().getAi().getBenefitPack().receivePayResult("ai-71", "b1");
        AppRun.until("reward kept", () -> IAppManagerKt.getAppManager().getAi().getBenefitPack().needPopReward("ai-71", "b1"));
        state.performClick();
        ViewPager2 pager = album.findViewById(R.id.banner);
        AppRun.until("pictures shown", () -> pager.getAdapter().getItemCount() == 3);
        assertEquals(PageState.State.NORMAL, state.getState());

        album.finish();
        Intent list = shadowOf(album).getNextStartedActivity();
        assertEquals(BenPkgListActivity.class.getName(), list.getComponent().getClassName());
        BenPkgListActivity packs = Robolectric.buildActivity(BenPkgListActivity.class, list).setup().get();
        AppRun.until("rewards shown", () -> packs.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BenPkgRewardDialog));
        BenPkgRewardDialog rewards = (BenPkgRewardDialog) packs.getSupportFragmentManager().getFragments().get(0);
        assertEquals("Beach", ((TextView) rewards.requireView().findViewById(R.id.ben_name)).getText().toString());
        assertEquals("x2", ((TextView) rewards.requireView().findViewById(R.id.item_coupon_count)).getText().toString());
        assertFalse(IAppManagerKt.getAppManager().getAi().getBenefitPack().needPopReward("ai-71", "b1"));
    }
}
