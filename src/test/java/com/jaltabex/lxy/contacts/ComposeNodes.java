package com.jaltabex.lxy.contacts;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.text.AnnotatedString;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import static org.robolectric.Shadows.shadowOf;

/** What a Compose screen shows, read and worked through its semantics, as accessibility would. */
public final class ComposeNodes {
    private ComposeNodes() {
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

    /** Every node of the screen, in drawing order (unmerged). */
    public static List<SemanticsNode> nodes(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        List<SemanticsNode> all = new ArrayList<>();
        collect(root(screen.getWindow().getDecorView()).getSemanticsOwner().getUnmergedRootSemanticsNode(), all);
        return all;
    }

    private static void collect(SemanticsNode node, List<SemanticsNode> all) {
        all.add(node);
        for (SemanticsNode child : node.getChildren()) {
            collect(child, all);
        }
    }

    /** The value of the node's property or action of that name ("Text", "OnClick", ...), or null. */
    public static Object get(SemanticsNode node, String name) {
        for (Map.Entry<? extends SemanticsPropertyKey<?>, ?> entry : node.getConfig()) {
            if (entry.getKey().getName().equals(name)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** The texts the screen shows (its fields' contents among them), in drawing order. */
    public static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        for (SemanticsNode node : nodes(screen)) {
            Object text = get(node, "Text");
            if (text != null) {
                for (Object part : (List<?>) text) {
                    texts.add(part.toString());
                }
            }
            if (get(node, "EditableText") != null) {
                texts.add(get(node, "EditableText").toString());
            }
        }
        return texts;
    }

    /** Clicks the innermost clickable node that shows the text (itself or in its content). */
    @SuppressWarnings("unchecked")
    public static void click(Activity screen, String text) {
        SemanticsNode target = null;
        for (SemanticsNode node : nodes(screen)) {
            if (get(node, "OnClick") != null && shows(node, text)) {
                target = node;
            }
        }
        if (target == null) {
            throw new AssertionError("nothing to click shows " + text);
        }
        ((Function0<Boolean>) ((AccessibilityAction<?>) get(target, "OnClick")).getAction()).invoke();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(SemanticsNode node, String text) {
        Object shown = get(node, "Text");
        if (shown != null && shown.toString().equals("[" + text + "]")) {
            return true;
        }
        for (SemanticsNode child : node.getChildren()) {
            if (shows(child, text)) {
                return true;
            }
        }
        return false;
    }

    /** Types the text into the screen's index-th text field, replacing what it held. */
    @SuppressWarnings("unchecked")
    public static void type(Activity screen, int index, String text) {
        int seen = 0;
        for (SemanticsNode node : nodes(screen)) {
            Object setText = get(node, "SetText");
            if (setText != null && seen++ == index) {
                ((Function1<AnnotatedString, Boolean>) ((AccessibilityAction<?>) setText).getAction())
                        .invoke(new AnnotatedString.Builder(text).toAnnotatedString());
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no text field " + index);
    }
}
