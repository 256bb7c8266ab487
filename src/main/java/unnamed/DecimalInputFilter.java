/*
 * Limits an editable field to a decimal of at most six integer digits and two decimals, checking
 * the text as it would read after each edit.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {

    public Pattern decimalPattern;
    public Pattern preciseDecimalPattern;
    
    public DecimalInputFilter() {
        // For example, "123.45" and "123456" match, while "1234567" and "1.234" do not.
        decimalPattern = Pattern.compile("(^[0-9]{0,6}\\.{1}[0-9]{0,2}$)||(^[0-9]{0,6}$)");
        preciseDecimalPattern = Pattern.compile("(^[0-9]{0,6}\\.{1}[0-9]{3,6}$)");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceStr = source.toString();
        String destStr = dest.toString();

        if (TextUtils.isEmpty(sourceStr)) {
            return "";
        }

        // 插入字符后的内容
        String insertContent = destStr.substring(0, dstart) + sourceStr + destStr.substring(dend, destStr.length());

        Matcher decimalMatcher = decimalPattern.matcher(insertContent);
        Matcher preciseDecimalMatcher = preciseDecimalPattern.matcher(insertContent);

        if (!decimalMatcher.matches()) {
            // 允许输入小数点
            if (sourceStr.equals(".") && !destStr.contains(".") && preciseDecimalMatcher.matches()) {
                return sourceStr;
            }
            return "";
        }

        return sourceStr;
    }
}
