package com.jaltabex.lxy.imkit.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.imkit.ImkitTests;
import com.jaltabex.lxy.imkit.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MiyouPhotoPreviewActivityTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static MiyouPhotoPreviewActivity open(String imageUrl) {
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        MiyouPhotoPreviewActivity.launch(album, "ai-7", imageUrl, imageUrl);
        Intent opened = shadowOf(album).getNextStartedActivity();
        return Robolectric.buildActivity(MiyouPhotoPreviewActivity.class, opened).setup().get();
    }

    /**
     * An AI companion's photo (launch with the AI's uid and the photo), with the synced A/B switch
     * on: the page stays and its button offers to make the photo the chat's background (the chat
     * has none).
     */
    @Test
    public void thePhotoCanBeMadeTheChatsBackground() throws Exception {
        ImkitTests.signIn("10086", "Mara");
        Global.getAppManager().getSync().getConfig().updateConfigs("10086", new JSONObject().put("configs",
                new JSONObject().put("abConfig", new JSONObject().put("aiChatBackgroundEnable", true).toString())));
        MiyouPhotoPreviewActivity page = open("https://img.example.org/ai7/hill.jpg");
        assertFalse(page.isFinishing());
        assertEquals(page.getString(R.string.string_miyou_photo_set_background),
                ((TextView) page.findViewById(R.id.action_button)).getText().toString());
    }
}
