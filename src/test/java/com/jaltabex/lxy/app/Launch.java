package com.jaltabex.lxy.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): boots the application and the launcher activity that the manifest
 * declares, lets the main looper run, prints what the screen holds and saves it as
 * target/screen.png. Surefire leaves it out of the test run; run it by name. The app talks to the
 * stand-in backend (com.jaltabex.backend.LocalBackend), started first on this machine, through the
 * stand-in of the native encryption library (ShadowEncrypt).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEncrypt.class, instrumentedPackages = "com.jaltabex.jni.Encrypt")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Launch {

    @BeforeClass
    public static void startBackend() throws Exception {
        System.out.println("Backend: http://" + LocalBackend.start().address());
    }

    /** The launcher activity that the manifest declares, started and resumed. */
    static Activity startLauncher() throws ClassNotFoundException {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        String name = found.get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    /** Each view below root with its id and, for text views, its text, one a line. */
    static String describe(View root) {
        StringBuilder out = new StringBuilder();
        describe(root, 0, out);
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    /**
     * The activity's window and, when another window is up (a dialog, a popup), that window's
     * root over it: centred and dimmed for a centred window, else at its place kept inside.
     */
    static File screenshot(Activity activity, View overlay, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (overlay != null) {
            WindowManager.LayoutParams at = (WindowManager.LayoutParams) overlay.getLayoutParams();
            if (at.gravity == Gravity.CENTER) {
                canvas.drawColor(0x99000000);
                canvas.translate((width - overlay.getWidth()) / 2f, (height - overlay.getHeight()) / 2f);
            } else {
                canvas.translate(Math.min(at.x, width - overlay.getWidth()), Math.min(at.y, height - overlay.getHeight()));
            }
            overlay.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void run() throws Exception {
        Activity activity = startLauncher();
        System.out.println("Started " + activity.getApplication().getClass().getName()
                + " and " + activity.getClass().getName());
        System.out.println(describe(activity.getWindow().getDecorView()));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && !dialog.isShowing()) {
            dialog = null;
        }
        if (dialog != null) {
            System.out.println("Dialog on top:");
            System.out.println(describe(dialog.getWindow().getDecorView()));
        }
        System.out.println("Screenshot: " + screenshot(activity,
                dialog == null ? null : dialog.getWindow().getDecorView(), new File("target/screen.png")));
        for (LocalBackend.Call call : LocalBackend.start().calls()) {
            System.out.println("Backend got: " + call.method + " " + call.path);
        }
    }
}
