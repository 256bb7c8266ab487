package com.jaltabex.lxy.stroll;

import android.graphics.Bitmap;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.mediapick.MediaItem;
import com.jaltabex.lxy.stroll.publish.StrollPublishActivity;
import com.jaltabex.lxy.stroll.publish.StrollPublishMediaBrowserActivity;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The publish page as the AI works' "publish to stroll" opens it, with a picture: sending queues
 * the post and the stroll page's progress card follows it: the picture goes to the stand-in's Qiniu
 * upload, the post with its url to /stroll/post/publish, and the card says it was published.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class StrollPublishActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static StrollPublishActivity publishPage(String... names) throws Exception {
        ArrayList<MediaItem> pictures = new ArrayList<>();
        for (String name : names) {
            File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(png)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            MediaItem picture = new MediaItem();
            picture.fileFullPath = picture.localPath = png.getPath();
            picture.width = 40;
            picture.height = 30;
            pictures.add(picture);
        }
        StrollPublishActivity.Companion.start(StrollScreens.host(), pictures, null, 0, true);
        return StrollScreens.opened(StrollPublishActivity.class);
    }

    @Test
    public void aPictureSentFromThePublishPageIsUploadedAndPosted() throws Exception {
        StrollScreens.signIn(backend, "Me");
        StrollPublishActivity publish = publishPage("beach.png");
        ((TextView) publish.findViewById(R.id.edt_publish_text)).setText("Beach day");
        publish.findViewById(R.id.btn_send_publish).performClick();
        assertTrue(publish.isFinishing());

        StrollActivity.Companion.start(RuntimeEnvironment.getApplication(), StrollTabLayout.MainTab.EXPLORE);
        StrollActivity stroll = StrollScreens.opened(StrollActivity.class);
        AppRun.until("post sent", () -> !SignedIn.calls(backend, "/stroll/post/publish").isEmpty());
        JSONObject sent = SignedIn.calls(backend, "/stroll/post/publish").get(0).body;
        assertEquals("Beach day", sent.getString("content"));
        assertEquals(1, sent.getJSONArray("mediaList").length());
        assertTrue(sent.getJSONArray("mediaList").getJSONObject(0).getString("imageUrl")
                .startsWith("http://" + backend.address() + "/qiniu/"));
        AppRun.until("success shown", () -> "发布成功".contentEquals(
                ((TextView) stroll.findViewById(R.id.publishStatusText)).getText()));
    }

    @Test
    public void tappingAPictureOpensTheBrowserAtIt() throws Exception {
        StrollScreens.signIn(backend, "Me");
        StrollPublishActivity publish = publishPage("a.png", "b.png");
        StrollScreens.layOut(publish);
        AdapterView<?> grid = publish.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        StrollPublishMediaBrowserActivity browser = StrollScreens.opened(StrollPublishMediaBrowserActivity.class);
        AppRun.until("picture counted", () -> "2 / 2".contentEquals(((TextView) browser.findViewById(R.id.title)).getText()));
    }
}
