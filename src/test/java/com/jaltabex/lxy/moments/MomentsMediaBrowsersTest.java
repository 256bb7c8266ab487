package com.jaltabex.lxy.moments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.mediapick.MediaItem;
import com.jaltabex.lxy.moments.detail.MomentsMediaBrowserActivity;
import com.jaltabex.lxy.moments.publish.PublishMediaBrowserActivity;
import com.jaltabex.lxy.router.IntentData;
import com.jaltabex.lxy.router.api.generate.app.PageLink;
import com.jaltabex.main.maintab.AddTabActionActivity;
import com.jaltabex.materialdialog.MaterialDialog;

import org.json.JSONArray;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.jaltabex.lxy.contacts.SocialRows.addContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The moments media browsers: a friend's moment picture tapped on the moments page (opened by its
 * link) opens in the moments browser; a picture picked on the publish page opens in the publish browser, whose delete
 * takes it off the publish page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class MomentsMediaBrowsersTest {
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
    public void aFriendsMomentPictureOpensInTheMomentsBrowser() throws Exception {
        String zoe = backend.register("86", "13700137701", new JSONObject().put("nickname", "Zoe"));
        MomentsPublishTest.signIn(backend, "13700137702");
        addContact(zoe, "Zoe", "zoe", "", "", 0);
        AppRun.until("friend loaded", () -> IAppManagerKt.getAppManager().getContact().isFriend(zoe));
        String url = "http://" + backend.address() + "/qiniu/zoe-lake.jpg";
        backend.moments.addFeed(zoe, "The lake", new JSONArray().put(new JSONObject().put("type", 2).put("url", url)
                .put("width", "640").put("height", "480")));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentData link = new IntentData(); // the moments page link
        link.setActivity(from);
        link.setPageId(PageLink.PAGE_ID.MOMENTS_MAIN.getValue());
        link.setModel(new PageLink.MomentsMainParam());
        IAppManagerKt.getAppManager().getRouter().open(link);
        Intent[] page = new Intent[1];
        AppRun.until("page opened", () -> (page[0] = shadowOf(from).getNextStartedActivity()) != null);
        MomentsMainActivity main = Robolectric.buildActivity(MomentsMainActivity.class, page[0]).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler);
        View[] picture = new View[1];
        AppRun.until("picture shown", () -> (picture[0] = picture(list)) != null);

        picture[0].performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MomentsMediaBrowserActivity.class.getName(), open.getComponent().getClassName());
        MomentsMediaBrowserActivity browser = Robolectric.buildActivity(MomentsMediaBrowserActivity.class, open).setup().get();
        AppRun.until("page shown", () -> browser.findCurrentFragment() != null);
        assertFalse(browser.isFinishing());
        assertEquals(url, browser.findCurrentFragment().getMedia().getSourceUrl());
    }

    /** The first picture of the moments list's rows, laid out on a phone-sized screen. */
    private static View picture(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup grid = list.getChildAt(i).findViewById(R.id.circle_image_container);
            if (grid != null && grid.getChildCount() > 0) {
                return grid.getChildAt(0); // a moment's only picture is shown whole
            }
        }
        return null;
    }

    @Test
    public void aPicturePickedOnThePublishPageIsDeletedInThePublishBrowser() throws Exception {
        MomentsPublishTest.signIn(backend, "13700137703");
        Intent moment = new Intent().putExtra("key_publish_type", 2).putExtra("key_from", 13)
                .putParcelableArrayListExtra("key_publish_pictures", new ArrayList<Parcelable>());
        AddTabActionActivity publish = Robolectric.buildActivity(AddTabActionActivity.class,
                IAppManagerKt.getAppManager().getIntentHandler().mainAddTabActivityIntent(1, 0, moment)).setup().get();
        File made = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pier.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(made)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView grid = publish.findViewById(R.id.gridview);
        grid.performItemClick(null, 0, 0); // the add tile
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        MediaItem item = new MediaItem();
        item.fileFullPath = made.getPath();
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("select_picture", new ArrayList<>(List.of(item))));
        AppRun.until("picture listed", () -> grid.getAdapter().getCount() == 2);
        assertTrue(publish.findViewById(R.id.btn_send_publish).isEnabled());

        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1080);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent open = shadowOf(publish).getNextStartedActivity();
        assertEquals(PublishMediaBrowserActivity.class.getName(), open.getComponent().getClassName());
        PublishMediaBrowserActivity browser = Robolectric.buildActivity(PublishMediaBrowserActivity.class, open).setup().get();
        AppRun.until("page shown", () -> browser.findCurrentFragment() != null);
        assertEquals("1 / 1", ((TextView) browser.findViewById(R.id.title)).getText().toString());

        browser.findViewById(R.id.action_button).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(MaterialDialog.DialogAction.POSITIVE).performClick();
        AppRun.until("browser closed", browser::isFinishing);
        AppRun.until("picture dropped", () -> grid.getAdapter().getCount() == 1);
        assertFalse(publish.findViewById(R.id.btn_send_publish).isEnabled());
    }
}
