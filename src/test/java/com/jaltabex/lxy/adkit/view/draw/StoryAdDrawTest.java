package com.jaltabex.lxy.adkit.view.draw;

import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.adkit.config.AdConfigManager;
import com.jaltabex.lxy.adkit.config.KxAdBizType;
import com.jaltabex.lxy.adkit.AdsSignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.adkit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The story list's draw-ad page and the rules it rests on, on a made draw config (2 ads a list):
 * the shared view model starts the helper, asks for a fetch while nothing is cached, offers nothing
 * once the list holds its limit, and a load that the ad SDK answers with no ad ends with nothing
 * loaded. The ad page, as the story card holder adds it, shows its empty ad container and its
 * dislike menu.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StoryAdDrawTest {
    private FragmentActivity story;

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @Before
    public void signedIn() {
        AdsSignedIn.as("710026", "Fay", "7e2b5d81c04af369");
        IAppManagerKt.getAppManager().getAdConfig().updateStoryUserDetailDrawConfig(true,
                "{\"unit_id\":\"draw_test\",\"limit_count\":2}");
        story = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void viewModelFetchesUnderTheLimitAndNoAdLoadsNothing() {
        AdDrawViewModel model = new ViewModelProvider(story).get(AdDrawViewModel.class);
        StoryAdDrawHelper helper = new StoryAdDrawHelper(story,
                AdConfigManager.INSTANCE.getStoryUserDetailDrawConfig(), KxAdBizType.STORY_USERDETAIL);
        model.initAd(() -> helper);
        ShadowLooper.idleMainLooper();
        assertEquals(true, model.getAdInit().getValue());

        assertNull(model.getNextAdBean(2));
        ShadowLooper.idleMainLooper();
        assertEquals(false, model.getFetchAd().getValue());
        assertNull(model.getNextAdBean(1));
        ShadowLooper.idleMainLooper();
        assertEquals(true, model.getFetchAd().getValue());

        model.loadAd(new FrameLayout(story));
        assertTrue(helper.isLoading());
        AppRun.until("no-ad answer", () -> !helper.isLoading());
        assertEquals(false, model.getAdloaded().getValue());
        assertTrue(helper.isEmpty());
    }

    @Test
    public void adPageShowsItsContainerAndDislikeMenu() {
        StoryAdFragment page = StoryAdFragment.Companion.newInstance();
        story.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, page).commitNowAllowingStateLoss();
        ShadowLooper.idleMainLooper();
        LinearLayout container = page.getRootView().findViewById(R.id.container_draw);
        assertEquals(0, container.getChildCount());
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        page.getRootView().findViewById(R.id.iv_dislike).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
