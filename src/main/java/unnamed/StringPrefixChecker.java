package unnamed;

import android.text.TextUtils;

public class StringPrefixChecker {

    public static int startsWith(String text, String prefix){
        // A null or empty text gives 0. A null prefix throws when text is not empty.
        if(!TextUtils.isEmpty(text) && text.startsWith(prefix)){
            return 1;
        }
        return 0;
    }
}
