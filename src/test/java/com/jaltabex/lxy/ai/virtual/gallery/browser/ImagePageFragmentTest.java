package com.jaltabex.lxy.ai.virtual.gallery.browser;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.ai.AiScreens;
import com.jaltabex.lxy.ai.R;
import com.jaltabex.lxy.ai.agents.AgentScreens;
import com.jaltabex.lxy.ai.benpkg.BenPkgResGalleryActivity;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.gallery.MadeMedia;
import com.jaltabex.lxy.gallery.browser.SimpleMediaBrowserActivity;
import com.jaltabex.lxy.gallery.browser.base.MediaBaseFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tap on a picture of a bought benefit-pack album opens the full browser on that picture, in the
 * AI part's picture page and overlay (with its save and history actions); the album's video
 * shows in the AI part's video page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
@LooperMode(LooperMode.Mode.PAUSED)
public class ImagePageFragmentTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AiScreens.newClickClock();   // the next test's clock starts anew
        AppBinding.release();
    }

    @Test
    public void aTappedAlbumPictureOpensInThePicturePage() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "3c8e1a7f5d2b9064");
        String uid = SignedIn.onServer(backend, "13900000731", new JSONObject().put("nickname", "Ivo")).getUid().getRaw();
        File[] files = {MadeMedia.png("pack1.png", 40, 30), MadeMedia.png("pack2.png", 24, 36)};
        JSONArray pictures = new JSONArray();
        for (int i = 0; i < files.length; i++) {
            pictures.put(new JSONObject().put("resId", "" + (i + 1)).put("type", 1)
                    .put("coverUrl", files[i].getPath()).put("resUrl", files[i].getPath()));
        }
        String clip = MadeMedia.wav("pack3.wav", 1500).getPath();
        pictures.put(new JSONObject().put("resId", "3").put("type", 2).put("coverUrl", files[0].getPath()).put("resUrl", clip));
        backend.ai.publishAlbum("ai-73", new JSONObject().put("benId", "b3").put("name", "Garden").put("resList", pictures));
        backend.ai.albumBought(uid, "b3");

        android.app.Activity chat = AgentScreens.caller();
        IAppManagerKt.getAppManager().getAi().getBenefitPack().openBenPkgAlbum(chat, "ai-73", "b3", "Garden");
        ActivityController<BenPkgResGalleryActivity> album = Robolectric.buildActivity(BenPkgResGalleryActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup();
        ViewPager2 pager = album.get().findViewById(R.id.banner);
        AppRun.until("pictures shown", () -> pager.getAdapter().getItemCount() == 3);
        pager.setCurrentItem(1, false);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        AppRun.until("second laid out", () -> pages.findViewHolderForAdapterPosition(1) != null);
        AiScreens.newClickClock();
        pages.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent open = shadowOf(album.get()).getNextStartedActivity();
        assertEquals(SimpleMediaBrowserActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<SimpleMediaBrowserActivity> browser = Robolectric.buildActivity(SimpleMediaBrowserActivity.class, open).setup();
        AppRun.until("picture page", () -> browser.get().findCurrentFragment() instanceof ImagePageFragment);
        MediaBaseFragment page = browser.get().findCurrentFragment();
        assertEquals(files[1].getPath(), page.getMedia().getSourceUrl());
        AppRun.until("picture shown", () -> page.getCoverImageView().getDrawable() != null
                && page.getCoverImageView().getDrawable().getIntrinsicWidth() == 24);
        Drawable shown = page.getCoverImageView().getDrawable();
        assertEquals(36, shown.getIntrinsicHeight());
        OverlayFragment overlay = (OverlayFragment) browser.get().getSupportFragmentManager()
                .findFragmentById(com.jaltabex.lxy.gallary.R.id.overlay_container);
        assertEquals(View.VISIBLE, overlay.requireView().findViewById(R.id.bottom_actions_bar).getVisibility());

        ((ViewPager2) browser.get().findViewById(com.jaltabex.lxy.gallary.R.id.viewPager)).setCurrentItem(2, false);
        AppRun.until("video page", () -> browser.get().findCurrentFragment() instanceof VideoPageFragment);
        assertEquals(clip, browser.get().findCurrentFragment().getMedia().getSourceUrl());

        browser.pause().stop().destroy();
        album.pause().stop().destroy();
        MadeMedia.idle(500);   // the last frames and image loads end here
    }
}
