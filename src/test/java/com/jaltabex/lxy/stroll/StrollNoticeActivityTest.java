package com.jaltabex.lxy.stroll;

import android.view.View;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.stroll.notice.StrollNoticeActivity;
import com.jaltabex.lxy.stroll.widget.StrollTabLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertFalse;

/**
 * The notice page as the stroll page's message button opens it: its likes, follows and comments
 * tabs list what other users did on the server to the signed-in user's post.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
// The window is the size StrollScreens.layOut lays the page out at (1080x2340 px): at the default
// 320 px the pager's pages changed width at each window layout, and one during the tab's smooth
// scroll left ViewPager2 settling for good, so the follows page was never resumed nor loaded.
@Config(qualifiers = "w360dp-h780dp-xxhdpi", shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class StrollNoticeActivityTest {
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
    public void theTabsListTheLikesFollowsAndCommentsOnMyPost() throws Exception {
        String me = StrollScreens.signIn(backend, "Me");
        long post = backend.stroll.publish(me, new JSONObject().put("type", 1).put("content", "Rooftop garden"), null, null);
        backend.stroll.like(StrollScreens.user(backend, "Amy"), post);
        backend.stroll.follow(StrollScreens.user(backend, "Carl"), me);
        backend.stroll.comment(StrollScreens.user(backend, "Bob"), post, 0, "Nice shot");

        StrollActivity.Companion.start(RuntimeEnvironment.getApplication(), StrollTabLayout.MainTab.EXPLORE);
        StrollActivity stroll = StrollScreens.opened(StrollActivity.class);
        stroll.findViewById(R.id.btnMessage).performClick();
        StrollNoticeActivity notices = StrollScreens.opened(StrollNoticeActivity.class);
        View root = notices.getWindow().getDecorView();
        AppRun.until("like listed", () -> {
            StrollScreens.layOut(notices);
            return StrollScreens.shows(root, "Amy");
        });
        notices.findViewById(R.id.tabFollows).performClick();
        AppRun.until("follow listed", () -> {
            StrollScreens.layOut(notices);
            return StrollScreens.shows(root, "Carl");
        });
        notices.findViewById(R.id.tabComments).performClick();
        AppRun.until("comment listed", () -> {
            StrollScreens.layOut(notices);
            return StrollScreens.shows(root, "Nice shot");
        });
        assertFalse(StrollScreens.holds(root, notices.getString(com.scwang.smart.refresh.layout.kernel.R.string.srl_content_empty), false));
    }
}
