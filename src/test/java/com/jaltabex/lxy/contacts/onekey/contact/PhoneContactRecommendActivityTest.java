package com.jaltabex.lxy.contacts.onekey.contact;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.PhoneBook;
import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone-contact recommendations, opened from their guide card: the server's v2 list (the
 * accounts in the uploaded phone book, by their names there, then those holding the user's
 * number); adding one sends the direct add, which the server answers with "request needed", then
 * the request, and the row waits for confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class PhoneContactRecommendActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            shown.add(((TextView) row.findViewById(R.id.tv_nickname)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.tv_recommend)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.tv_state_status_button)).getText());
        }
        return shown;
    }

    @Test
    public void listsTheServersRecommendationsAndAddingSendsAFriendRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "7c2e9a41b05d36f8");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        String kim = backend.register("86", "13600136081", new JSONObject().put("nickname", "Kim"));
        backend.register("86", "13600136082", new JSONObject().put("nickname", "Lee"));
        String me = SignedIn.onServer(backend, "13600136083", new JSONObject().put("nickname", "Me")).getUid().getRaw();
        backend.contacts.addPhoneBook(backend.uid("86", "13600136082"), "86", "13600136083");
        PhoneBook.install("Kim Park", "136 0013 6081");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhoneContactRecommendGuideDialog guide = new PhoneContactRecommendGuideDialog(host);
        guide.show();
        guide.findViewById(R.id.card_phone_contact_layout).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(PhoneContactRecommendActivity.class.getName(), open.getComponent().getClassName());
        PhoneContactRecommendActivity page = Robolectric.buildActivity(PhoneContactRecommendActivity.class, open).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_recommend);
        AppRun.until("recommendations shown", () -> list.getAdapter().getItemCount() == 3);
        String add = page.getString(R.string.recommend_friend_dialog_message_new_batch_add);
        assertEquals(List.of(
                "Kim Park | " + page.getString(R.string.phone_contact_recommend_with_appname) + "Kim | " + add,
                "Lee | Ta存有你的手机号码 | " + add), rows(list));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_add_status).performClick();
        AppRun.until("request sent", () -> !SignedIn.calls(backend, "/friend/apply.json").isEmpty());
        assertEquals(kim, SignedIn.calls(backend, "/friend/add.json").get(0).param("fuid"));
        AppRun.until("row waits", () -> rows(list).get(0).endsWith(page.getString(R.string.contact_friend_wait_confirm)));
        assertEquals(List.of(me + "_" + kim), backend.contacts.requestsTo(kim));
    }
}
