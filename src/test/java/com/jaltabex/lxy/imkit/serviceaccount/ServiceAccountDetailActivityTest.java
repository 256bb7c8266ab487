package com.jaltabex.lxy.imkit.serviceaccount;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.imkit.ImkitTests;
import com.jaltabex.lxy.imkit.chat.ChatterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceAccountChecker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ServiceAccountDetailActivityTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static void collect(View view, List<View> into) {
        into.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /**
     * A service account's row in the contacts (ContactsFragment sends the intent for it): its page
     * shows the account's name and introduction, and its button opens the chat with it.
     */
    @Test
    public void showsTheAccountAndOpensItsChat() throws Exception {
        ImkitTests.signIn("60644", "Uma");
        ContactInfoItem account = new ContactInfoItem();
        account.setUid("72001");
        account.setNickName("Harbour News");
        account.setIntroduction("Tide tables every morning");
        account.setAccountType(ServiceAccountChecker.ACCOUNT_TYPE_SERVICE);
        Intent open = Global.getAppManager().getIntentHandler().getServiceAccountDetailIntent(account);
        ServiceAccountDetailActivity page = Robolectric.buildActivity(ServiceAccountDetailActivity.class, open).setup().get();

        List<View> views = new ArrayList<>();
        collect(page.findViewById(android.R.id.content), views);
        List<String> texts = new ArrayList<>();
        Button enter = null;
        for (View v : views) {
            if (v instanceof Button) {
                enter = (Button) v;
            } else if (v instanceof TextView) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        assertEquals(List.of("Harbour News", "Tide tables every morning"), texts);

        enter.performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatterActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("72001", ((ContactInfoItem) chat.getParcelableExtra("chat_item")).getUid());
    }
}
