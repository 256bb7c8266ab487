package com.jaltabex.lxy.story.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.moments.MomentsMainActivity;
import com.jaltabex.lxy.moments.MomentsPublishTest;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.story.R;
import com.jaltabex.lxy.story.user.UserStoriesActivity;
import com.jaltabex.main.maintab.AddTabActionActivity;

import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static com.jaltabex.lxy.contacts.SocialRows.addContact;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The moments page's publish chooser, its story entry: the story page's album hands a picked video
 * to the story publish page, whose publish button uploads the video and its first frame to the
 * storage server and posts the story, which the server keeps (friends only, as from the moments
 * page); back on the moments page, the user's stories open on it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class StoryPublishTest {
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
    public void aVideoPickedOnTheStoryPageIsPublishedAndOpensInTheUsersStories() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the app's storage folder
        String me = MomentsPublishTest.signIn(backend, "13700137601");
        addContact(me, "Me", "me", "", "", 0); // the user's own row, which the moments page reads
        AppRun.until("own row loaded", () -> IAppManagerKt.getAppManager().getContact().getSelfContactItemInfo() != null);
        MomentsMainActivity main = Robolectric.buildActivity(MomentsMainActivity.class).setup().get();
        AppRun.until("inbox asked", () -> !SignedIn.calls(backend, "/feed/inbox/get").isEmpty());
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_publish).getActionView().performClick();
        AppRun.until("chooser shown", () -> main.getSupportFragmentManager().findFragmentByTag("PUBLISH_CHOOSER_TAG") != null);
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PUBLISH_CHOOSER_TAG"))
                .getDialog().findViewById(R.id.story_btn).performClick();
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        AddTabActionActivity story = Robolectric.buildActivity(AddTabActionActivity.class, open.intent).setup().get();
        AppRun.until("story page shown", () -> story.findViewById(R.id.album) != null);

        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lake.mp4");
        byte[] made = new byte[4096];
        made[7] = 42;
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(made);
        }
        Bitmap frame = Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(clip.getPath()), 0, frame);
        story.findViewById(R.id.album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(story).getNextStartedActivityForResult();
        shadowOf(story).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("key_select_file_path", clip.getPath()).putExtra("key_is_video", true));
        ShadowActivity.IntentForResult toPublish = shadowOf(story).getNextStartedActivityForResult();
        StoryPublishActivity publish = Robolectric.buildActivity(StoryPublishActivity.class, toPublish.intent).setup().get();
        ((EditText) publish.findViewById(R.id.et_input_words)).setText("Lake at dusk");
        publish.findViewById(R.id.next_button).performClick();
        AppRun.until("published", publish::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        long storyId = shadowOf(publish).getResultIntent().getLongExtra("key_story_id", 0);
        JSONObject kept = backend.moments.storyOf(storyId);
        assertEquals(me, kept.getString("uid"));
        assertEquals("Lake at dusk", kept.getString("content"));
        assertEquals(2, kept.getInt("type"));
        assertEquals(0, kept.getInt("openStatus"));
        String video = kept.getJSONArray("mediaList").getJSONObject(0).getString("videoUrl");
        try (InputStream served = new URL(video).openStream()) {
            assertArrayEquals(made, served.readAllBytes());
        }
        assertTrue(kept.toString(), kept.getJSONArray("mediaList").getJSONObject(0).getString("url").startsWith("http://" + backend.address() + "/"));

        shadowOf(story).receiveResult(toPublish.intent, Activity.RESULT_OK, shadowOf(publish).getResultIntent());
        assertTrue(story.isFinishing());
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(open.intent, shadowOf(story).getResultCode(), shadowOf(story).getResultIntent());
        Intent mine = shadowOf(main).getNextStartedActivity();
        assertEquals(UserStoriesActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(me, mine.getStringExtra("extra_key_uid"));
        assertEquals(storyId, mine.getLongExtra("extra_key_story_id", -1));
    }

    @Test
    public void aTwoSidedPhotoStoryIsPostedOnce() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the app's storage folder
        MomentsPublishTest.signIn(backend, "13700137611");
        File back = new File(RuntimeEnvironment.getApplication().getFilesDir(), "back.jpg");
        File front = new File(RuntimeEnvironment.getApplication().getFilesDir(), "front.jpg");
        Bitmap shot = Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.RED);
        for (File photo : new File[]{back, front}) {
            try (FileOutputStream out = new FileOutputStream(photo)) {
                shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Intent toPublish = new Intent(RuntimeEnvironment.getApplication(), StoryPublishActivity.class)
                .putExtra("key_is_video", false).putExtra("key_file_path", back.getPath())
                .putExtra("key_second_image_path", front.getPath());
        StoryPublishActivity publish = Robolectric.buildActivity(StoryPublishActivity.class, toPublish).setup().get();
        publish.findViewById(R.id.next_button).performClick();
        AppRun.until("published", publish::isFinishing);
        // Time for a second upload of the same story to reach the server, if one was started.
        long settled = System.currentTimeMillis() + 3000;
        AppRun.until("uploads settled", () -> System.currentTimeMillis() >= settled);

        assertEquals(1, SignedIn.calls(backend, "/bff/story/post").size());
    }
}
