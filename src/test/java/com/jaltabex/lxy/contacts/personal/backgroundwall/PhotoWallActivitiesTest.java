package com.jaltabex.lxy.contacts.personal.backgroundwall;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;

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
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile-background pages: the recommended backgrounds as the router opens them, and the
 * user's own ones as that page's button opens them, with the one in use checked; going back to
 * the default background clears it on the server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class PhotoWallActivitiesTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static String signIn(String mobile, String androidId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        return SignedIn.onServer(backend, mobile, new JSONObject().put("nickname", "Me")).getUid().getRaw();
    }

    /** The text of the id in each row of the list, once it has rows. */
    private static List<String> column(RecyclerView list, int id) {
        AppRun.until("rows shown", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            texts.add(((TextView) row.findViewById(id)).getText()
                    + (row.findViewById(R.id.iv_checked) != null && row.findViewById(R.id.iv_checked).getVisibility() == View.VISIBLE ? " (in use)" : ""));
        }
        return texts;
    }

    private static RecommendPhotoWallActivity recommended() {
        Intent open = IAppManagerKt.getAppManager().getIntentHandler().getRecommendPhotoWallIntent("mine");
        return Robolectric.buildActivity(RecommendPhotoWallActivity.class, open).setup().get();
    }

    /** The backgrounds published on the server (the last one published last). */
    @Test
    public void theRouterOpensTheRecommendedBackgrounds() throws Exception {
        backend.contacts.addPhotoWallConfig("Sea", "http://127.0.0.1:1/sea.jpg", "jpg", 1);
        signIn("13600136131", "61d0e9a3b72c45f8");
        RecommendPhotoWallActivity page = recommended();
        List<String> names = column(page.findViewById(R.id.rv_recommend_photo_wall), R.id.tv_name);
        assertEquals("Sea", names.get(names.size() - 1));
        // Not a VIP: the page offers the membership that using a background takes.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_open_vip).getVisibility());
    }

    /**
     * A recommended background tapped on its page previews full-screen as published, with no
     * half/full-screen switch (that is for the user's own photos); nothing is kept yet.
     */
    @Test
    public void aRecommendedBackgroundPreviewsAsPublished() throws Exception {
        backend.contacts.addPhotoWallConfig("Dunes", "http://127.0.0.1:1/dunes.jpg", "jpg", 1);
        String me = signIn("13600136133", "8b3e1f07d9a2c645");
        RecommendPhotoWallActivity recommended = recommended();
        RecyclerView list = recommended.findViewById(R.id.rv_recommend_photo_wall);
        column(list, R.id.tv_name);
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
        Intent open = shadowOf(recommended).getNextStartedActivity();
        PreviewPhotoWallActivity page = Robolectric.buildActivity(PreviewPhotoWallActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.photo_wall_full_screen_area).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.photo_wall_half_screen_area).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.switch_layout).getVisibility());

        assertNull(backend.contacts.photoWallInUse(me));
    }

    @Test
    public void myBackgroundsShowTheOneInUseAndGoBackToTheDefault() throws Exception {
        long stars = backend.contacts.addPhotoWallConfig("Stars", "http://127.0.0.1:1/stars.gif", "gif", 0);
        long hills = backend.contacts.addPhotoWallConfig("Hills", "http://127.0.0.1:1/hills.jpg", "jpg", 1);
        String me = signIn("13600136132", "27fa5c91e03d48b6");
        backend.contacts.addPhotoWall(me, stars);
        backend.contacts.addPhotoWall(me, hills);

        RecommendPhotoWallActivity recommended = recommended();
        recommended.findViewById(R.id.action_my_photo_wall).performClick();
        Intent open = shadowOf(recommended).getNextStartedActivity();
        MyPhotoWallActivity page = Robolectric.buildActivity(MyPhotoWallActivity.class, open).setup().get();
        assertEquals(List.of("全屏 (in use)", "动图"), column(page.findViewById(R.id.rv_my_photo_wall), R.id.tv_tag));
        TextView restart = page.findViewById(R.id.tv_restart);
        assertEquals("恢复默认", restart.getText().toString());

        restart.performClick();
        AppRun.until("default background", () -> "设置背景".contentEquals(restart.getText()));
        assertNull(backend.contacts.photoWallInUse(me));
    }
}
