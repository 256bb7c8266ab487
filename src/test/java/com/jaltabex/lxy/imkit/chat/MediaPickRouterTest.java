package com.jaltabex.lxy.imkit.chat;

import android.app.Activity;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.imkit.ImkitTests;
import com.jaltabex.lxy.mediakit.pick.MediaPickActivity;
import com.jaltabex.lxy.router.IntentData;
import com.jaltabex.lxy.router.api.generate.app.PageLink;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaPickRouterTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /**
     * The router's media-pick page as the sign-up's nickname page opens it for a head image (one
     * picture, from registration, request code 41): the picker opens for a result with that mode
     * and source.
     */
    @Test
    public void opensThePickerForAResult() {
        ImkitTests.signIn("60677", "Ivo");
        Activity signUp = Robolectric.buildActivity(Activity.class).setup().get();
        IntentData open = new IntentData();
        open.setActivity(signUp);
        open.pageId = PageLink.PAGE_ID.MEDIA_PICK.getValue();
        open.setRequestCode(41);
        PageLink.MediaPickParam param = new PageLink.MediaPickParam();
        param.setSelectMode(1);
        param.setFrom(PageLink.MediaPickParam.FROM_REGISTER);
        open.setModel(param);
        Global.getAppManager().getRouter().open(open);

        ShadowActivity.IntentForResult started = shadowOf(signUp).getNextStartedActivityForResult();
        assertEquals(41, started.requestCode);
        assertEquals(MediaPickActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.intent.getIntExtra("select_mode_key", 0));
        assertEquals("from_register", started.intent.getStringExtra("from"));
        assertFalse(Robolectric.buildActivity(MediaPickActivity.class, started.intent).setup().get().isFinishing());
    }
}
