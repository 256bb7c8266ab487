package com.jaltabex.lxy.ai;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.platform.AndroidUiDispatcher;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.jvm.functions.Function0;

import static org.junit.Assert.assertNotNull;

/** For the AI screens drawn with Compose: the texts they show, and taps on them. */
public final class AiScreens {
    private AiScreens() {
    }

    /**
     * ClickGuard keeps the last accepted click's clock time for the process, while each test's
     * clock starts anew: forget it, as a new process would.
     */
    public static void newClickClock() throws ReflectiveOperationException {
        java.lang.reflect.Field last = unnamed.ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /**
     * Compose runs its main-thread coroutines and frames through one dispatcher for the JVM
     * (AndroidUiDispatcher.Main), which posts its callback once and posts again only after that
     * ran. A coroutine of an earlier test resumed from a worker thread (an image load) or a frame
     * asked for as that test ended leaves the post in the main looper, which Robolectric empties
     * between tests: the dispatcher then waits for it for good, and no later screen loads or
     * recomposes. Posts the callback again, as the lost post would have run.
     */
    public static void uiDispatcherRuns() throws ReflectiveOperationException {
        AndroidUiDispatcher ui = (AndroidUiDispatcher) AndroidUiDispatcher.Companion.getMain().get(ContinuationInterceptor.Key);
        java.lang.reflect.Field field = AndroidUiDispatcher.class.getDeclaredField("dispatchCallback");
        field.setAccessible(true);
        Object callback = field.get(ui);
        new Handler(Looper.getMainLooper()).post((Runnable) callback);
        ui.getChoreographer().postFrameCallback((Choreographer.FrameCallback) callback);
    }

    private static RootForTest root(View view) {
        if (view instanceof RootForTest) {
            return (RootForTest) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RootForTest found = root(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static SemanticsNode top(Activity page) {
        RootForTest root = root(page.getWindow().getDecorView());
        assertNotNull("no compose content", root);
        // as Compose's own test rule does first: the layout pass a draw would run (lazy lists
        // compose their rows in it), which Robolectric's frames don't always draw
        root.measureAndLayoutForTest();
        return root.getSemanticsOwner().getUnmergedRootSemanticsNode();
    }

    /** The texts the screen's compose content shows, in layout order. */
    public static List<String> texts(Activity page) {
        List<String> out = new ArrayList<>();
        collect(top(page), out);
        return out;
    }

    private static void collect(SemanticsNode node, List<String> out) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString text : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                out.add(text.getText());
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            collect(child, out);
        }
    }

    /** Taps the text's nearest clickable node (itself or a parent). */
    public static void tap(Activity page, String text) {
        SemanticsNode node = find(top(page), text);
        assertNotNull("no text " + text, node);
        while (node != null && !node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
            node = node.getParent();
        }
        assertNotNull("nothing to tap at " + text, node);
        AccessibilityAction<Function0<Boolean>> click = node.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        click.getAction().invoke();
    }

    /** Taps the first clickable node after the text in layout order (an item that shows no text). */
    public static void tapAfter(Activity page, String text) {
        SemanticsNode root = top(page);
        SemanticsNode shown = find(root, text);
        assertNotNull("no text " + text, shown);
        List<SemanticsNode> order = new ArrayList<>();
        walk(root, order);
        boolean past = false;
        for (SemanticsNode node : order) {
            past |= node.getId() == shown.getId();
            if (past && node.getId() != shown.getId() && node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                AccessibilityAction<Function0<Boolean>> click = node.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
                click.getAction().invoke();
                return;
            }
        }
        throw new AssertionError("nothing to tap after " + text);
    }

    private static void walk(SemanticsNode node, List<SemanticsNode> out) {
        out.add(node);
        for (SemanticsNode child : node.getChildren()) {
            walk(child, out);
        }
    }

    private static SemanticsNode find(SemanticsNode node, String text) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString shown : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                if (shown.getText().equals(text)) {
                    return node;
                }
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
