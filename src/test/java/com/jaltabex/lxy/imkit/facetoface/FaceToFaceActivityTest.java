package com.jaltabex.lxy.imkit.facetoface;

import android.Manifest;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.imkit.ImkitTests;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.uikit.verifycode.VerifyCodeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FaceToFaceActivityTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static void tap(FaceToFaceActivity page, int key) throws InterruptedException {
        page.findViewById(key).performClick();
        ImkitTests.idle();
    }

    /**
     * The face-to-face group page as "add contact" opens it (the intent handler's face-to-face
     * intent), with the location permission granted: the keypad of its input part types the code
     * into the code view and the back key takes a digit off; the fourth digit asks for the search
     * (ApiRoomFaceSearchUser), which waits for a location fix: without one the page says it is
     * still locating and clears the code.
     */
    @Test
    public void keypadTypesTheCodeAndTheSearchWaitsForALocation() throws Exception {
        ImkitTests.signIn("10086", "Mara");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = Global.getAppManager().getIntentHandler().getFaceToFaceInitIntent(0);
        FaceToFaceActivity page = Robolectric.buildActivity(FaceToFaceActivity.class, intent).setup().get();
        ImkitTests.idle();
        assertFalse(page.isFinishing());
        VerifyCodeView code = page.findViewById(R.id.verify_edit_square);

        tap(page, R.id.btn7);
        tap(page, R.id.btn3);
        tap(page, R.id.btn_back);
        tap(page, R.id.btn2);
        tap(page, R.id.btn0);
        assertEquals("720", code.getVcText());

        tap(page, R.id.btn9);
        assertEquals("正在定位中，请稍候～", ImkitTests.lastToast());
        assertEquals("", new ViewModelProvider(page).get(FaceToFaceVM.class).getLiveInputDigit().getValue());
        assertEquals("", code.getVcText());
    }
}
