package com.jaltabex.lxy.imkit.chat.browser.player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.gallery.browser.SimpleMediaBrowserActivity;
import com.jaltabex.lxy.gallery.browser.base.MediaBaseFragment;
import com.jaltabex.lxy.imkit.ImkitTests;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.imkit.chat.MiyouPhotoPreviewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static com.jaltabex.lxy.gallery.MadeMedia.idle;
import static com.jaltabex.lxy.gallery.MadeMedia.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatMediaImageFragmentTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /**
     * A tap on the AI companion's photo page (MiyouPhotoPreviewActivity, from the chat) opens the
     * media browser on the chat's image page: it shows the photo (a made 40 x 30 file) and, as the
     * photo is not marked expired, keeps its expired notice uninflated.
     */
    @Test
    public void thePhotoPageOpensTheChatImagePage() throws Exception {
        ImkitTests.signIn("60612", "Ines");
        Global.getAppManager().getSync().getConfig().updateConfigs("60612", new JSONObject().put("configs",
                new JSONObject().put("abConfig", new JSONObject().put("aiChatBackgroundEnable", true).toString())));
        String photo = png("ai9-sea.png", 40, 30).getPath();
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        MiyouPhotoPreviewActivity.launch(album, "ai-9", photo, photo);
        MiyouPhotoPreviewActivity page = Robolectric.buildActivity(MiyouPhotoPreviewActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();

        page.findViewById(R.id.photo).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        SimpleMediaBrowserActivity browser = Robolectric.buildActivity(SimpleMediaBrowserActivity.class, next).setup().get();
        idle(2000);

        MediaBaseFragment shown = browser.findCurrentFragment();
        assertTrue(shown instanceof ChatMediaImageFragment);
        assertEquals(photo, shown.getMedia().getSourceUrl());
        Drawable image = shown.getCoverImageView().getDrawable();
        assertNotNull(image);
        assertEquals(40, image.getIntrinsicWidth());
        assertEquals(30, image.getIntrinsicHeight());
        assertEquals(View.GONE, shown.getLoadingView().getVisibility());
        assertNotNull(shown.requireView().findViewById(R.id.expired_stub));
    }
}
