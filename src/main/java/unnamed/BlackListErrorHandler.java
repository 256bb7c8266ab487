package unnamed;

import android.app.Activity;

import com.jaltabex.lxy.database.bean.GroupInfoItem;
import com.jaltabex.materialdialog.MaterialDialog;

/**
 * The black-list page's handler of failed requests for its group. It returns true when it has
 * dealt with the failure itself (then the page shows nothing more), false when the page is to
 * show the failure's message. The sources name no result code that the group pages handle
 * themselves, so every failure is left to the page.
 */
public class BlackListErrorHandler {
    public BlackListErrorHandler(GroupInfoItem groupInfo) {
    }

    /** A failure of a request whose page closes when the user confirms the handler's dialog. */
    public boolean handleErrorWithDialog(Activity activity, int resultCode, String errorMsg, MaterialDialog.ButtonCallback onConfirm) {
        return false;
    }

    /** A failure of a request whose page stays open. */
    public boolean handleError(Activity activity, int resultCode, String errorMsg) {
        return false;
    }
}
