package com.jaltabex.main.maintab;

import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.main.R;
import com.jaltabex.lxy.moments.publish.SendMomentsFragment;
import com.jaltabex.lxy.story.publish.StoryRecordFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The publish page, as the share and story entries open it through the app's intent handler: tab
 * 1 shows the moment editor with the extras the caller put, tab 0 the story recorder with the
 * topic and the moment flag of source 8.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AddTabActionActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void theTabAskedForChoosesTheEditor() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "6b5c4d3e2f1a0b9c");
        SignedIn.as("20061", "Pia");
        Intent share = IAppManagerKt.getAppManager().getIntentHandler()
                .mainAddTabActivityIntent(1, 0, new Intent().putExtra("publish_text", "hello"));
        Fragment moments = shown(Robolectric.buildActivity(AddTabActionActivity.class, share).setup().get());
        assertTrue(moments instanceof SendMomentsFragment);
        assertEquals("hello", moments.requireArguments().getString("publish_text"));

        Intent story = IAppManagerKt.getAppManager().getIntentHandler()
                .mainAddTabActivityIntent(0, 8, new Intent().putExtra("intent_key_story_topic_text", "#sea"));
        Fragment recorder = shown(Robolectric.buildActivity(AddTabActionActivity.class, story).setup().get());
        assertTrue(recorder instanceof StoryRecordFragment);
        assertEquals("#sea", recorder.requireArguments().getString("intent_key_story_topic_text"));
        assertTrue(recorder.requireArguments().getBoolean("intent_key_moment_story_publish"));
        assertFalse(recorder.requireArguments().containsKey("publish_text"));
    }

    private static Fragment shown(AddTabActionActivity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.fcv_add_publish);
    }
}
