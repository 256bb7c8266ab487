package unnamed;

import android.app.Activity;
import android.app.Dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jaltabex.lxy.main.R;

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
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.login_privacy_dialog_title)
                .setMessage(R.string.privacy_dialog_content)
                .setPositiveButton(R.string.login_privacy_dialog_btn_agree, null)
                .setNegativeButton(R.string.login_privacy_dialog_btn_deny, null)
                .create();
        // The buttons are wired after show so a click does not close the dialog by itself; the
        // callback decides (its default actions dismiss).
        dialog.setOnShowListener(d -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (callback != null) {
                    callback.onPositive(dialog);
                } else {
                    dialog.dismiss();
                }
            });
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
                if (callback != null) {
                    callback.onNegative(dialog);
                } else {
                    dialog.dismiss();
                }
            });
        });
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
