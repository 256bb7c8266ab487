package com.jaltabex.lxy.testkit;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The developer screens: the back portal that the router's getBackPortalIntent opens, and its MMKV
 * page, which saves and reads typed values by scene and key and lists the keys of every store.
 */
@RunWith(RobolectricTestRunner.class)
public class MMKVTestActivityTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    static View find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(com.jaltabex.lxy.uikit.R.id.toast_content)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savesReadsAndListsValuesFromThePortal() throws InterruptedException {
        Intent portal = Global.getAppManager().getIntentHandler().getBackPortalIntent();
        BackPortalActivity back = Robolectric.buildActivity(BackPortalActivity.class, portal).setup().get();
        View mmkv = find(back.getWindow().getDecorView(), "MMKV");
        assertNotNull("no MMKV entry", mmkv);
        mmkv.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MMKVTestActivity.class.getName(), next.getComponent().getClassName());

        MMKVTestActivity page = Robolectric.buildActivity(MMKVTestActivity.class, next).setup().get();
        EditText scene = page.findViewById(R.id.et_mmkv_scene);
        EditText key = page.findViewById(R.id.et_mmkv_key);
        EditText value = page.findViewById(R.id.et_mmkv_value);

        scene.setText("mmkv_kx_r4check");
        key.setText(" visits ");
        value.setText("42");
        page.findViewById(R.id.btn_save_int).performClick();
        assertEquals("success", toast());
        value.setText("3000000000");
        page.findViewById(R.id.btn_save_int).performClick();
        assertEquals("value 类型错误", toast());
        value.setText("");
        page.findViewById(R.id.btn_save_int).performClick();
        assertEquals("value 为空", toast());

        // the bare scene id reaches the same store as the file name
        scene.setText("r4check");
        page.findViewById(R.id.btn_get_int).performClick();
        assertEquals("42", value.getText().toString());

        TextView keys = page.findViewById(R.id.btn_all_keys);
        page.findViewById(R.id.btn_all_mmkv_file).performClick();
        for (int i = 0; i < 100 && keys.getText().length() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(keys.getText().toString(), keys.getText().toString().contains("\n\nmmkv_kx_r4check (1) :\nvisits, "));
    }
}
