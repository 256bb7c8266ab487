/*
 * Checks a phone number loosely. After trimming, it must be an optional sign followed by digits.
 * It must be exactly 11 characters for region "86", sign included, and non-empty otherwise.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneValidator {
    public static boolean isValidPhone(final String phoneNumber, final String regionCode) {
        boolean re = false;
        // A null argument throws inside this block, which prints the stack trace and returns
        // false.
        try {
            final String number = phoneNumber.trim();
            if (isDigits(number)) {
                if (regionCode.equals("86") ? number.length() == 11 : number.length() > 0) {
                    re = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return re;
    }
    public static boolean isDigits(String phoneNumber) {
        Pattern patternNumber = Pattern.compile("^[-\\+]?[\\d]*$");
        Matcher matcherNumber = patternNumber.matcher(phoneNumber);
        return matcherNumber.matches();
    }
}
