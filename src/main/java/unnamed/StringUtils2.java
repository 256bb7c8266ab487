/*
 * checkNotEmpty returns str as given, whether it is null, empty or not.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import java.util.List;

public class StringUtils2 {
    public static String checkNotEmpty(String str, List<Pair<String, String>> list) {
        TextUtils.isEmpty(str);
        return str;
    }
}
