package com.jaltabex.lxy.imkit.expression;

import android.app.Activity;
import android.content.Intent;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.imkit.ImkitTests;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.sp.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import unnamed.IntentUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ExpressionPreviewActivityTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /** Opens the preview the way a chat opens it (IChatManager), taps "use" and returns the result. */
    private static Intent use(Activity chat, String path) throws Exception {
        Global.getAppManager().getChat().startExpressionPreviewActivityForResult(chat, path, 7);
        ShadowActivity.IntentForResult opened = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(7, opened.requestCode);
        ExpressionPreviewActivity page = Robolectric.buildActivity(ExpressionPreviewActivity.class, opened.intent).setup().get();
        page.findViewById(R.id.action_button).performClick();
        ImkitTests.idle();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        return shadowOf(page).getResultIntent();
    }

    private static File image(File dir, String name, int width, int height) throws Exception {
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), name.substring(name.indexOf('.') + 1), file);
        return file;
    }

    /**
     * A picture from the chat becomes a favourite expression: it is copied into the app's emoji
     * folder and kept in the user's favourites (result 0).
     */
    @Test
    public void usingAPictureKeepsACopyAsFavourite() throws Exception {
        ImkitTests.signIn("10086", "Mara");
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = image(chat.getCacheDir(), "cat.png", 64, 48);

        Intent result = use(chat, picture.getAbsolutePath());
        assertEquals(0, result.getIntExtra("result", 99));
        File[] kept = new File(Global.getAppManager().getFileDir().getStorageEmojiPath()).listFiles();
        assertNotNull(kept);
        assertEquals(1, kept.length);
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(kept[0].toPath()));
        String favourites = SPUtil.INSTANCE.getString(SPUtil.SCENE.CHAT, IntentUtils.appendUid("key_favorite_expressions"), "");
        assertTrue(favourites, favourites.contains(kept[0].getAbsolutePath()));
    }

    /**
     * A GIF over 1010 px on a side is refused (result 1) and a file that is gone fails (-1); neither
     * leaves a copy behind.
     */
    @Test
    public void anOversizedGifOrAMissingFileIsNotKept() throws Exception {
        ImkitTests.signIn("10086", "Mara");
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        File gif = image(chat.getCacheDir(), "wide.gif", 1200, 40);

        assertEquals(1, use(chat, gif.getAbsolutePath()).getIntExtra("result", 99));
        assertEquals(-1, use(chat, new File(chat.getCacheDir(), "gone.png").getAbsolutePath()).getIntExtra("result", 99));
        File[] kept = new File(Global.getAppManager().getFileDir().getStorageEmojiPath()).listFiles();
        assertTrue(kept == null ? "" : Arrays.toString(kept), kept == null || kept.length == 0);
    }
}
