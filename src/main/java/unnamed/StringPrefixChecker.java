package unnamed;

import android.text.TextUtils;

public class StringPrefixChecker {

    public static int startsWith(String str, String str2){
        // A null or empty str gives 0. A null str2 throws when str is not empty.
        if(!TextUtils.isEmpty(str) && str.startsWith(str2)){
            return 1;
        }
        return 0;
    }
}
