package unnamed;

import android.content.Context;

import com.jaltabex.lxy.contacts.util.ResultCodeUtils;

/**
 * Tells the user that a friend request failed on the friend limit: the server's message in a
 * dialog (see ResultCodeUtils.validateContactLimit).
 */
public class FriendLimitHelper {

    public static void show(Context context, String errMsg) {
        ResultCodeUtils.validateContactLimit(context, errMsg);
    }

    public static void showLimitTip(Context context, String errMsg) {
        show(context, errMsg);
    }

    public static void showFriendLimit(Context context, String errMsg) {
        show(context, errMsg);
    }
}
