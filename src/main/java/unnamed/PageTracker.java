package unnamed;

import android.app.Activity;
import android.app.Dialog;

import com.jaltabex.lxy.main.R;
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder;
import com.jaltabex.materialdialog.MaterialDialog;

import java.lang.ref.WeakReference;

/**
 * Tracks the page that may show dialogs (the main tab, recorded on each resume) and the privacy
 * consent dialog. A page is blocked, and may not show its own dialogs, while the privacy dialog
 * is up or when the tracked page is gone or finishing.
 */
public final class PageTracker {

    private static WeakReference<Activity> trackedPage = new WeakReference<>(null);
    private static WeakReference<Dialog> privacyDialog = new WeakReference<>(null);

    private PageTracker() {
    }

    public static void track(Activity activity) {
        trackedPage = new WeakReference<>(activity);
    }

    public static boolean isPageBlocked() {
        Dialog dialog = privacyDialog.get();
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        Activity page = trackedPage.get();
        return page == null || page.isFinishing() || page.isDestroyed();
    }

    /**
     * Asks for privacy consent. With cancelable false the back key does not close the dialog, so
     * it ends only through one of its two buttons.
     */
    public static void showPrivacy(Activity activity, boolean cancelable, final PrivacyDialogCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dialog showing = privacyDialog.get();
        if (showing != null && showing.isShowing()) {
            return;
        }
        MaterialDialog dialog = new MaterialDialogBuilder(activity)
                .title(R.string.login_privacy_dialog_title)
                .content(R.string.privacy_dialog_content)
                .positiveText(R.string.login_privacy_dialog_btn_agree)
                .negativeText(R.string.login_privacy_dialog_btn_deny)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        if (callback != null) {
                            callback.onPositive(dialog);
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        if (callback != null) {
                            callback.onNegative(dialog);
                        }
                    }
                })
                .build();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        privacyDialog = new WeakReference<>(dialog);
        dialog.show();
    }

    /**
     * Button callbacks of the privacy dialog. Both default actions close the dialog.
     */
    public static class PrivacyDialogCallback {
        public void onPositive(Dialog dialog) {
            dialog.dismiss();
        }

        public void onNegative(Dialog dialog) {
            dialog.dismiss();
        }
    }
}
