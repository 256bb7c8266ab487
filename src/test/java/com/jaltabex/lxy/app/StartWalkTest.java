package com.jaltabex.lxy.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.NewContactActivity;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.imkit.ImkitTests;
import com.jaltabex.lxy.settings.AppSettingsActivity;
import com.jaltabex.lxy.sp.SPUtil;
import com.jaltabex.lxy.userkit.R;
import com.jaltabex.lxy.userkit.login.AuthLoginActivity;
import com.jaltabex.lxy.userkit.login.MobileActivity;
import com.jaltabex.lxy.userkit.login.SMSActivity;
import com.jaltabex.main.init.InitDataActivity;
import com.jaltabex.main.maintab.MainTabsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app from its start on a phone of 360 x 740 dp, by touch: consent, the login page, the phone
 * and code pages, then each main tab and what a tab opens. Each screen's shown views are printed
 * with their place (px) and drawn to target/walk/; a shown control that is 0 px or off the screen
 * fails, and each step is a touch at its control's centre through the window, so a control that
 * another covers is not reached and the next screen does not come.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi", shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class StartWalkTest {
    /** The shown controls found 0 px or off the screen, each with its screen. */
    private static final List<String> faults = new ArrayList<>();
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @After
    public void endProcess() throws ReflectiveOperationException {
        IAppManagerKt.getAppManager().getAccount().removeAccount();
        AppBinding.release();
    }

    @Test
    public void eachStepFromTheStartIsATouchOnAShownControl() throws Exception {
        LocalBackend backend = LocalBackend.start();
        String avatar = "http://" + backend.address() + "/media/walker.jpg";
        backend.register("86", "13700137123", new JSONObject().put("nickname", "Walker")
                .put("headIconUrl", avatar).put("headImgUrl", avatar));
        SPUtil.INSTANCE.saveValue(SPUtil.SCENE.UTILS, SPUtil.KEY_PREFERENCE_PRIVACY_AGREE, false);
        ImkitTests.online("6c1d0e2f3a4b5968");

        Activity start = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        look("consent", start, consent.getWindow().getDecorView());
        touch(consent.getButton(DialogInterface.BUTTON_POSITIVE));

        Activity login = look("login", next(AuthLoginActivity.class), null);
        touch(login.findViewById(R.id.login_btn));

        Activity phone = look("phone", next(MobileActivity.class), null);
        // The page starts without a country code; the test gives the one the account has.
        ((TextView) phone.findViewById(R.id.country_code)).setText("86");
        type(phone.findViewById(R.id.phone_number_edit), "137 0013 7123");
        touch(phone.findViewById(R.id.img_select));
        touch(phone.findViewById(R.id.btn_next));

        Activity code = look("code", next(SMSActivity.class), null);
        touch(code.findViewById(R.id.verify_edit_square));
        ((TextView) code.findViewById(R.id.verify_edit_square_test)).setText(backend.sms("86", "13700137123"));
        next(InitDataActivity.class);

        MainTabsActivity tabs = (MainTabsActivity) next(MainTabsActivity.class);
        ViewGroup bar = tabs.findViewById(com.jaltabex.lxy.main.R.id.tabBar);
        ViewPager2 pager = tabs.findViewById(com.jaltabex.lxy.main.R.id.view_pager);
        for (int i = bar.getChildCount() - 1; i >= 0; i--) {
            touch(bar.getChildAt(i));
            assertEquals(bar.getChildAt(i).getTag() + " not shown", i, pager.getCurrentItem());
            look(String.valueOf(bar.getChildAt(i).getTag()), tabs, null);
        }
        // The message tab's menu, then the mine tab's settings list.
        touch(tabs.findViewById(com.jaltabex.lxy.main.R.id.menu_more));
        PopupWindow menu = app.getLatestPopupWindow();
        assertTrue("the menu did not open", menu != null && menu.isShowing());
        look("menu", tabs, menu.getContentView().getRootView());
        menu.dismiss();
        touch(bar.findViewWithTag("tab_mine"));
        touch(tabs.findViewById(com.jaltabex.lxy.main.R.id.iv_setting));
        look("settings", next(AppSettingsActivity.class), null);
        // The contacts list's first row, the new friends.
        touch(bar.findViewWithTag("tab_contacts"));
        touch(tabs.findViewById(com.jaltabex.lxy.main.R.id.new_contact_item_normal));
        look("new friends", next(NewContactActivity.class), null);
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** The next started activity, of this class, started and resumed. */
    private Activity next(Class<? extends Activity> type) {
        AppRun.until(type.getSimpleName() + " started", () -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /** Prints the screen's shown views with their place, draws it, and checks its controls. */
    private static <T extends Activity> T look(String screen, T activity, View overlay) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = overlay != null ? overlay : activity.getWindow().getDecorView();
        StringBuilder out = new StringBuilder(screen + ":\n");
        place(screen, root, root, 1, out);
        System.out.print(out);
        Launch.screenshot(activity, overlay, new File("target/walk/" + screen + ".png"));
        return activity;
    }

    private static void place(String screen, View view, View root, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String id = view.getId() == View.NO_ID ? "" : " #" + name(view);
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName()).append(id)
                .append(' ').append(at[0]).append(',').append(at[1]).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        boolean control = view.isClickable() || view instanceof EditText;
        if (control && !(view.getParent() instanceof RecyclerView) && view.isShown()) {
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(screen + ": " + name(view) + " is 0 px");
            }
            int x = at[0] + view.getWidth() / 2;
            int y = at[1] + view.getHeight() / 2;
            if (!inScrolling(view)) {
                if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
                    faults.add(screen + ": " + name(view) + " is off the screen at " + x + "," + y);
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                place(screen, ((ViewGroup) view).getChildAt(i), root, depth + 1, out);
            }
        }
    }

    private static boolean inScrolling(View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (((View) p).canScrollVertically(1) || ((View) p).canScrollVertically(-1)
                    || ((View) p).canScrollHorizontally(1) || ((View) p).canScrollHorizontally(-1)) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName();
        }
    }

    /** Types into a shown text box, after a touch on it. */
    private static void type(View box, String text) {
        touch(box);
        ((TextView) box).setText(text);
    }

    /** A finger's tap at the control's centre, given to its window as the screen gives it. */
    private static void touch(View control) {
        assertTrue(name(control) + " is not shown", control.isShown());
        View root = control.getRootView();
        int[] at = new int[2];
        control.getLocationInWindow(at);
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        if (control.getWidth() == 0 || control.getHeight() == 0 || x >= root.getWidth() || y >= root.getHeight()) {
            fail(name(control) + " can't be touched: " + control.getWidth() + "x" + control.getHeight() + " at " + x + "," + y);
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
