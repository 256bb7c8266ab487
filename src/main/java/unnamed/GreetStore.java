/*
 * Reads and writes a per-thread greet count in the CIRCLE preference scene. Each key joins the
 * current user's uid and the thread id, so counts for different users stay apart. A key that was
 * never saved reads as 0.
 */
package unnamed;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.sp.SPUtil;

public class GreetStore {

    public static int getGreetCount(String threadId) {
       String key = "key_thread_has_greet_of_" + Global.getAppManager().getUser().getUid() + "_" + threadId;
        return SPUtil.INSTANCE.getInt(SPUtil.SCENE.CIRCLE, key, 0);
    }

    public static void saveGreetCount(String threadId, int count) {
        String key = "key_thread_has_greet_of_" + Global.getAppManager().getUser().getUid() + "_" + threadId;
        SPUtil.INSTANCE.saveValue(SPUtil.SCENE.CIRCLE, key, count);
    }
}
