package com.jaltabex.lxy.stroll;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.contacts.SignedIn;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.IAppManagerKt;
import com.jaltabex.lxy.stroll.detail.PostDetailActivity;
import com.jaltabex.materialdialog.MaterialDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * A post as a shared card in a chat opens it (IStrollManager.startStrollPost): the author, the
 * text and the comments the server holds; a like and a comment made on the page reach the server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class PostDetailActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void aSharedPostShowsItsAuthorTextAndCommentsAndTakesALikeAndAComment() throws Exception {
        String zoe = StrollScreens.user(backend, "Zoe");
        String amy = StrollScreens.user(backend, "Amy");
        long post = backend.stroll.publish(zoe, new JSONObject().put("type", 1).put("content", "Sunset at the pier"), null, null);
        backend.stroll.comment(amy, post, 0, "Lovely light");
        String me = StrollScreens.signIn(backend, "Me");

        IAppManagerKt.getAppManager().getStroll().startStrollPost(StrollScreens.host(), zoe, post, 1, "share_card");
        PostDetailActivity page = StrollScreens.opened(PostDetailActivity.class);
        AppRun.until("post shown", () -> StrollScreens.shows(page.getWindow().getDecorView(), "Sunset at the pier"));
        StrollScreens.layOut(page);
        AppRun.until("comment shown", () -> StrollScreens.shows(page.getWindow().getDecorView(), "Lovely light"));
        assertEquals("Zoe", ((TextView) page.findViewById(R.id.userName)).getText().toString());

        page.findViewById(R.id.likeButton).performClick();
        AppRun.until("like sent", () -> !SignedIn.calls(backend, "/stroll/post/like").isEmpty());
        AppRun.until("like counted", () -> "1".contentEquals(((TextView) page.findViewById(R.id.likeCount)).getText()));

        page.findViewById(R.id.inputHint).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.edit_message_area)).setText("Wish I was there");
        input.findViewById(R.id.send_button).performClick();
        AppRun.until("comment sent", () -> !SignedIn.calls(backend, "/stroll/comment/publish").isEmpty());
        StrollScreens.layOut(page);
        AppRun.until("own comment shown", () -> StrollScreens.shows(page.getWindow().getDecorView(), "Wish I was there"));
        assertEquals(me, SignedIn.calls(backend, "/stroll/comment/publish").get(0).user);
    }

    @Test
    public void aDeletedPostShowsTheServersReasonWithoutRetry() throws Exception {
        String zoe = StrollScreens.user(backend, "Zoe");
        StrollScreens.signIn(backend, "Me");
        IAppManagerKt.getAppManager().getStroll().startStrollPost(StrollScreens.host(), zoe, 424242L, 1, "share_card");
        PostDetailActivity page = StrollScreens.opened(PostDetailActivity.class);
        AppRun.until("refusal shown", () -> StrollScreens.shows(page.findViewById(R.id.postLoadingView), "the post does not exist or was deleted"));
        assertFalse("a tap retries", page.findViewById(R.id.postLoadingView).performClick());
    }

    @Test
    public void theOwnerDeletesTheirPostFromTheShareSheet() throws Exception {
        String me = StrollScreens.signIn(backend, "Me");
        long post = backend.stroll.publish(me, new JSONObject().put("type", 1).put("content", "Blurry test shot"), null, null);
        IAppManagerKt.getAppManager().getStroll().startStrollPost(StrollScreens.host(), me, post, 1, "share_card");
        PostDetailActivity page = StrollScreens.opened(PostDetailActivity.class);
        AppRun.until("post shown", () -> StrollScreens.shows(page.getWindow().getDecorView(), "Blurry test shot"));

        page.findViewById(R.id.shareButton).performClick();
        AppRun.until("share sheet shown", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.itemDelete) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.itemDelete).performClick();
        AppRun.until("confirm asked", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(MaterialDialog.DialogAction.POSITIVE).performClick();
        AppRun.until("page closed", page::isFinishing);
        assertEquals(String.valueOf(post), SignedIn.calls(backend, "/stroll/post/delete").get(0).param("postId"));
    }

    @Test
    public void copyLinkInTheShareSheetPutsTheServersTextOnTheClipboard() throws Exception {
        String zoe = StrollScreens.user(backend, "Zoe");
        long post = backend.stroll.publish(zoe, new JSONObject().put("type", 1).put("content", "Harbour lights"), null, null);
        StrollScreens.signIn(backend, "Me");
        IAppManagerKt.getAppManager().getStroll().startStrollPost(StrollScreens.host(), zoe, post, 1, "share_card");
        PostDetailActivity page = StrollScreens.opened(PostDetailActivity.class);
        AppRun.until("post shown", () -> StrollScreens.shows(page.getWindow().getDecorView(), "Harbour lights"));

        page.findViewById(R.id.shareButton).performClick();
        AppRun.until("share sheet shown", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.itemCopyLink) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.itemCopyLink).performClick();
        ClipboardManager clipboard = page.getSystemService(ClipboardManager.class);
        String copied = "Harbour lights http://" + System.getProperty(LocalBackend.PROPERTY) + "/stroll/post/page?postId=" + post;
        AppRun.until("text copied", () -> clipboard.hasPrimaryClip()
                && copied.contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText()));
        AppRun.until("sheet closed", () -> !sheet.isShowing());
        assertEquals("3", SignedIn.calls(backend, "/stroll/post/share").get(0).param("channel"));
    }

    @Test
    public void aCommentsRepliesExpandFromTheServer() throws Exception {
        String zoe = StrollScreens.user(backend, "Zoe");
        long post = backend.stroll.publish(zoe, new JSONObject().put("type", 1).put("content", "Yellow tram"), null, null);
        long question = backend.stroll.comment(StrollScreens.user(backend, "Amy"), post, 0, "Where is this?");
        backend.stroll.comment(zoe, post, question, "Lisbon");
        StrollScreens.signIn(backend, "Me");
        IAppManagerKt.getAppManager().getStroll().startStrollPost(StrollScreens.host(), zoe, post, 1, "share_card");
        PostDetailActivity page = StrollScreens.opened(PostDetailActivity.class);
        RecyclerView comments = page.findViewById(R.id.commentList);
        AppRun.until("expander shown", () -> {
            StrollScreens.layOut(page);
            return comments.findViewById(R.id.tv_expand) != null && comments.findViewById(R.id.tv_expand).isShown();
        });
        View expander = comments.findViewById(R.id.tv_expand);
        while (expander.getParent() != comments) {
            expander = (View) expander.getParent();
        }
        expander.performClick();
        AppRun.until("reply shown", () -> {
            StrollScreens.layOut(page);
            return StrollScreens.shows(comments, "回复 Amy：Lisbon");
        });
    }
}
