package com.jaltabex.lxy.stroll;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.stroll.video.immersive.StrollVideoImmersiveActivity;
import com.jaltabex.lxy.stroll.widget.StrollTabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;

/**
 * A shared video post (postType 2) opens the immersive video page with that one video, which shows
 * the author and text the server holds for it. Opened from the explore feed, the page does not
 * report the tapped video as exposed again, but does report the feed's other videos swiped to.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class StrollVideoImmersiveActivityTest {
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
    public void aSharedVideoPostOpensImmersiveWithTheServersPost() throws Exception {
        String zoe = StrollScreens.user(backend, "Zoe");
        long post = backend.stroll.publish(zoe, video("Surf at dawn"), null, null);
        StrollScreens.signIn(backend, "Me");

        IAppManagerKt.getAppManager().getStroll().startStrollPost(StrollScreens.host(), zoe, post, 2, "share_card");
        StrollVideoImmersiveActivity page = StrollScreens.opened(StrollVideoImmersiveActivity.class);
        View root = page.getWindow().getDecorView();
        AppRun.until("video post shown", () -> {
            StrollScreens.layOut(page);
            return StrollScreens.shows(root, "Surf at dawn") && StrollScreens.shows(root, "Zoe");
        });
        assertEquals(String.valueOf(post), SignedIn.calls(backend, "/stroll/post/detail").get(0).param("postId"));
    }

    @Test
    public void aVideoOpenedFromTheExploreFeedIsNotReportedAgainButTheOneSwipedToIs() throws Exception {
        String zoe = StrollScreens.user(backend, "Zoe");
        backend.stroll.publish(zoe, video("Harbor lights"), null, null);
        long market = backend.stroll.publish(zoe, video("Night market"), null, null);
        StrollScreens.signIn(backend, "Me");

        StrollActivity.Companion.start(RuntimeEnvironment.getApplication(), StrollTabLayout.MainTab.EXPLORE);
        StrollActivity feed = StrollScreens.opened(StrollActivity.class);
        View feedRoot = feed.getWindow().getDecorView();
        AppRun.until("feed shown", () -> {
            StrollScreens.layOut(feed);
            return StrollScreens.shows(feedRoot, "Harbor lights");
        });
        card(feedRoot, "Harbor lights").performClick();
        StrollVideoImmersiveActivity page = StrollScreens.opened(StrollVideoImmersiveActivity.class);
        View root = page.getWindow().getDecorView();
        AppRun.until("opened video shown", () -> {
            StrollScreens.layOut(page);
            return StrollScreens.shows(root, "Harbor lights");
        });
        ((ViewPager2) page.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        AppRun.until("feed's first video shown", () -> {
            StrollScreens.layOut(page);
            return StrollScreens.shows(root, "Night market");
        });
        AppRun.until("video page exposure sent", () -> !videoPageExposes().isEmpty());
        assertEquals(List.of(String.valueOf(market)), videoPageExposes());
    }

    private JSONObject video(String content) throws Exception {
        JSONArray media = new JSONArray().put(new JSONObject().put("mediaType", 2).put("width", 720).put("height", 1280)
                .put("videoUrl", "http://" + backend.address() + "/media/surf.mp4").put("videoDuration", 12));
        return new JSONObject().put("type", 2).put("content", content).put("mediaList", media);
    }

    /** The innermost list row under root that shows text (the feed's post, not the tab page that holds it). */
    private static View card(View root, String text) {
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View card = card(((ViewGroup) root).getChildAt(i), text);
            if (card != null) {
                return card;
            }
        }
        return root.getParent() instanceof RecyclerView && StrollScreens.shows(root, text) ? root : null;
    }

    /** The ids of the posts the video page reported as exposed, in order. */
    private static List<String> videoPageExposes() {
        return SignedIn.calls(backend, "/stroll/post/expose").stream()
                .map(call -> call.body.optJSONArray("exposeList"))
                .flatMap(list -> IntStream.range(0, list.length()).mapToObj(list::optJSONObject))
                .filter(expose -> "video_page".equals(expose.optString("exposeSource")))
                .map(expose -> expose.optString("postId"))
                .collect(Collectors.toList());
    }
}
