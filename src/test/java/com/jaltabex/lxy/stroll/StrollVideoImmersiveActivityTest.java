package com.jaltabex.lxy.stroll;

import android.view.View;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.stroll.video.immersive.StrollVideoImmersiveActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;

/**
 * A shared video post (postType 2) opens the immersive video page with that one video, which shows
 * the author and text the server holds for it.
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
        JSONArray media = new JSONArray().put(new JSONObject().put("mediaType", 2).put("width", 720).put("height", 1280)
                .put("videoUrl", "http://" + backend.address() + "/media/surf.mp4").put("videoDuration", 12));
        long post = backend.stroll.publish(zoe, new JSONObject().put("type", 2).put("content", "Surf at dawn").put("mediaList", media), null, null);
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
}
