package unnamed;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jaltabex.lxy.expression.ExpressionObject;
import com.jaltabex.lxy.sp.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourite expressions, kept per account as a JSON list in the chat preferences, the
 * newest first. A picture is kept once: one with the MD5 of a kept one is not added again.
 */
public final class ExpressionHelper {

    private static final String KEY = "key_favorite_expressions";

    private ExpressionHelper() {
    }

    /** Adds expression at the front of the favourites; false when it is kept already or has no file. */
    public static synchronized boolean addExpression(ExpressionObject expression) {
        if (expression == null || TextUtils.isEmpty(expression.path)) {
            return false;
        }
        List<ExpressionObject> list = read();
        if (!TextUtils.isEmpty(expression.md5)) {
            for (ExpressionObject kept : list) {
                if (expression.md5.equals(kept.md5)) {
                    return false;
                }
            }
        }
        list.add(0, expression);
        SPUtil.INSTANCE.saveValue(SPUtil.SCENE.CHAT, IntentUtils.appendUid(KEY), JsonUtils2.toJson(list));
        return true;
    }

    private static List<ExpressionObject> read() {
        String json = SPUtil.INSTANCE.getString(SPUtil.SCENE.CHAT, IntentUtils.appendUid(KEY), "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<ExpressionObject> list = JsonUtils2.fromJson(json, new TypeToken<ArrayList<ExpressionObject>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }
}
