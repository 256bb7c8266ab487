package com.jaltabex.lxy.imkit.serviceaccount;

import android.content.Intent;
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

        ViewGroup shown = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Harbour News", ((TextView) shown.getChildAt(1)).getText().toString());
        assertEquals("Tide tables every morning", ((TextView) shown.getChildAt(2)).getText().toString());

        ImkitTests.find(shown, Button.class).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatterActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("72001", ((ContactInfoItem) chat.getParcelableExtra("chat_item")).getUid());
    }
}
