package com.jaltabex.lxy.ai.virtual;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.AiScreens;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;

import org.json.JSONArray;
import unnamed.ContactProviderUris;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The AI's intimacy page, opened on its closeness tab as the chat's closeness card opens it (the
 * router's aiIntimateIntent): it shows the level the user reached with the AI, the points towards
 * the next level and each level's card, reached ones with their time, the others locked; its album
 * tab lists the pictures and videos the AI sent the user, locked above the level the user reached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class AiIntimateActivityTest {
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
    public void closenessTabShowsTheLevelReachedAndTheLevelsCards() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "3b9e0d71a4c25f86");
        String uid = SignedIn.onServer(backend, "13900000411", new JSONObject().put("nickname", "Ivy")).getUid().getRaw();
        backend.ai.publishLevel("ai-41", new JSONObject().put("levelNum", 1).put("levelValue", 10));
        backend.ai.publishLevel("ai-41", new JSONObject().put("levelNum", 2).put("levelValue", 100)
                .put("rightsList", new JSONArray().put(new JSONObject().put("rightsId", 5).put("rightsName", "Voice call").put("rightsContent", "Call her"))));
        backend.ai.publishLevel("ai-41", new JSONObject().put("levelNum", 3).put("levelValue", 500));
        backend.ai.addCloseness(uid, "Ivy", "ai-41", 40, "12-01");
        backend.ai.addCloseness(uid, "Ivy", "ai-41", 110, "12-03");

        Intent intent = IAppManagerKt.getAppManager().getIntentHandler().aiIntimateIntent("ai-41", "init_page_honey", "chattop");
        AiIntimateActivity page = Robolectric.buildActivity(AiIntimateActivity.class, intent).setup().get();
        AppRun.until("closeness shown", () -> AiScreens.texts(page).contains("亲密度: Lv.2"));
        List<String> texts = AiScreens.texts(page);
        assertEquals("ai-41", SignedIn.calls(backend, "/kxai/smart/closeness/list").get(0).param("aierUid"));
        assertTrue(texts.toString(), texts.contains("150/500"));
        int first = texts.indexOf("Lv.1");
        assertEquals(List.of("Lv.1", "(10)", "12-01", "Lv.2", "(100)", "12-03", "Voice call", "Call her", "Lv.3", "(500)", "未开启"),
                texts.subList(first, first + 11));
    }

    @Test
    public void albumTabListsTheMediaTheAiSentLastFirst() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5a0d3f8e7c21b964");
        String uid = SignedIn.onServer(backend, "13900000412", new JSONObject().put("nickname", "Uma")).getUid().getRaw();
        android.content.ContentValues contact = new android.content.ContentValues();   // the AI, at level 2 with the user
        contact.put("uid", "ai-42");
        contact.put("nick_name", "Nia");
        contact.put("data5", "{\"ai\":{\"robot\":1,\"intimacy\":1,\"intimacyLevel\":2}}");
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactProviderUris.CONTENT_URI, contact);
        AppRun.until("contact kept", () -> IAppManagerKt.getAppManager().getContact().getContactFromCache("ai-42") != null);
        backend.ai.mediaSent(uid, "ai-42", new JSONObject().put("mid", "m-a").put("mediaType", 2).put("intimacyLevel", 2).put("thumbUrl", "https://img.invalid/a.png"));
        backend.ai.mediaSent(uid, "ai-42", new JSONObject().put("mid", "m-b").put("mediaType", 4).put("intimacyLevel", 3).put("thumbUrl", "https://img.invalid/b.png"));
        backend.ai.mediaSent("u-other", "ai-42", new JSONObject().put("mid", "m-x").put("mediaType", 2));

        Intent intent = IAppManagerKt.getAppManager().getIntentHandler().aiIntimateIntent("ai-42", "init_page_memorial", "chattop");
        AiIntimateActivity page = Robolectric.buildActivity(AiIntimateActivity.class, intent).setup().get();
        AppRun.until("tabs", () -> AiScreens.texts(page).contains("相册"));
        AiScreens.tap(page, "相册");
        AppRun.until("album loaded", () -> page.findViewById(com.jaltabex.lxy.ai.R.id.recycler) != null
                && ((androidx.recyclerview.widget.RecyclerView) page.findViewById(com.jaltabex.lxy.ai.R.id.recycler)).getAdapter().getItemCount() > 0);
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(com.jaltabex.lxy.ai.R.id.recycler);
        LocalBackend.Call call = SignedIn.calls(backend, "/kxai/smart/media/list").get(0);
        assertEquals(List.of("ai-42", "1", "12"), List.of(call.param("aierUid"), call.param("pageNum"), call.param("pageSize")));
        // the prompt row, then the video sent last, then the picture; the video asks for level 3,
        // which the user hasn't reached with the AI, the picture for level 2
        List<com.jaltabex.lxy.ai.virtual.gallery.album.ItemTypeItemHolder<com.jaltabex.lxy.api.generate.all.api.kxai.smart.SmartMediaInfo>> rows =
                ((com.jaltabex.lxy.ai.virtual.gallery.album.AiChatMediaRecyclerAdapter) list.getAdapter()).getCurrentList();
        assertEquals(3, rows.size());
        assertEquals(null, rows.get(0).getItem());
        assertEquals(List.of("m-b", "m-a"), List.of(rows.get(1).getItem().getMid(), rows.get(2).getItem().getMid()));
        assertEquals(List.of(false, true), List.of(com.jaltabex.lxy.ai.virtual.gallery.album.AlbumMedaViewHolderKt.unlocked(rows.get(1).getItem()),
                com.jaltabex.lxy.ai.virtual.gallery.album.AlbumMedaViewHolderKt.unlocked(rows.get(2).getItem())));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void memorialTabIsDrawnOnTheBlueBox() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "7e1c4b92d0a35f68");
        SignedIn.onServer(backend, "13900000413", new JSONObject().put("nickname", "Zoe"));
        Intent intent = IAppManagerKt.getAppManager().getIntentHandler().aiIntimateIntent("ai-43", "init_page_memorial", "chattop");
        AiIntimateActivity page = Robolectric.buildActivity(AiIntimateActivity.class, intent).setup().get();
        AppRun.until("tabs", () -> AiScreens.texts(page).contains("纪念物"));
        View content = page.findViewById(android.R.id.content);
        Bitmap shot = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(shot));
        Bitmap blue = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        Drawable box = page.getDrawable(com.jaltabex.lxy.ai.R.drawable.img_blue_box_bg);
        box.setBounds(0, 0, 24, 24);
        box.draw(new Canvas(blue));
        // the top corner, above the tabs, shows the background box
        assertEquals(Integer.toHexString(blue.getPixel(12, 12)), Integer.toHexString(shot.getPixel(content.getWidth() - 2, 2)));
    }
}
