package com.jaltabex.lxy.story.publish;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.moments.MomentsPublishTest;
import com.jaltabex.lxy.story.R;
import com.jaltabex.lxy.story.StoryActivity;
import com.jaltabex.lxy.story.StoryTabType;
import com.jaltabex.lxy.story.data.StoryPublishFromType;
import com.jaltabex.materialdialog.MaterialDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.jaltabex.lxy.ai.agents.AgentScreens.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stories page's publish button opens the older camera page, which asks for the camera first.
 * It has no album; once the camera is granted it starts CameraX, which finds no implementation here
 * (CameraX.java:128 from StoryRecordActivity.startCamera), so the test takes the refusal: the page
 * then shows the app's deny dialog, whose cancel closes it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class StoryRecordActivityTest {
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
    public void theCameraPageFromTheStoriesPageClosesWhenTheCameraIsRefused() throws Exception {
        MomentsPublishTest.signIn(backend, "13700137701");
        Application app = RuntimeEnvironment.getApplication();
        StoryActivity.Companion.launch(app, StoryTabType.Recommend); // the Discover tab's story row
        StoryActivity stories = Robolectric.buildActivity(StoryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        AppRun.until("stories page shown", () -> stories.findViewById(R.id.action_publish) != null);
        stories.findViewById(R.id.action_publish).performClick();
        Intent open = shadowOf(stories).getNextStartedActivity();
        assertEquals(StoryPublishFromType.StoryList, open.getSerializableExtra(StoryRecordActivity.EXTRA_KEY_FROM_TYPE));

        StoryRecordActivity camera = Robolectric.buildActivity(StoryRecordActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.record_button).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.ll_video_countdown).getVisibility());
        ShadowActivity.PermissionsRequest asked = shadowOf(camera).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        camera.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();

        MaterialDialog refused = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(refused.getWindow().getDecorView()).contains(app.getString(R.string.string_permission_camera)));
        assertFalse(camera.isFinishing());
        refused.getActionButton(MaterialDialog.DialogAction.NEGATIVE).performClick();
        assertTrue(camera.isFinishing());
    }
}
