/*
 * Turns phone numbers into country codes, mobile checks and hashed canonical forms using
 * libphonenumber. The region used for parsing comes from the signed-in user's country code.
 * normalizeNumber falls back to defaultRegion, which the constructor fills from the SIM or network
 * country. A valid number counts only if libphonenumber types it as mobile. A number it rejects as
 * invalid is still accepted when it carries both a country code and a national number.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.jaltabex.lxy.core.Global;

public class PhoneNumberHelper {

    public static PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();


    public String defaultRegion = ""; // 默认地区代码

    public PhoneNumberHelper() {
        detectDefaultRegion();

    }

    /**
     * Empty or null input falls back to 86; otherwise a '+' is stripped, so "+44" gives 44. Any
     * other non-digit makes Integer.valueOf throw NumberFormatException, which only isMobileNumber
     * catches.
     */
    public static int parseCountryCode(String countryCode) {
        return TextUtils.isEmpty(countryCode) ? 86 : Integer.valueOf(countryCode.replace("+", ""));
    }

    /**
     * 返回手机号的国家代码，无法解析时返回空字符串
     *
     * @param fullNumber 手机号
     */
    public String resolveCountryCode(String fullNumber) {
        // Parses with the region of the user's country, not of the number. A number starting with
        // '+' carries its own country code, so "+44…" yields "44" even for a user in 86.
        String countryCode = getUserCountryCode();

        if (!TextUtils.isEmpty(countryCode)) {
            String regionCode = getRegionCode(parseCountryCode(countryCode));
            try {
                Phonenumber.PhoneNumber parsedNumber = phoneNumberUtil.parse(fullNumber, regionCode);
                boolean validNumber = phoneNumberUtil.isValidNumber(parsedNumber);
                String nationCode = "";
                // 号码合法时只接受手机号类型；不合法时只要有国家代码和号码即可
                if (validNumber) {

                    PhoneNumberUtil.PhoneNumberType numberType = phoneNumberUtil.getNumberType(parsedNumber);

                    if (numberType == PhoneNumberUtil.PhoneNumberType.MOBILE || numberType == PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE) {
                        nationCode = String.valueOf(parsedNumber.getCountryCode());
                    }
                } else {
                    if (parsedNumber.getCountryCode() != 0 && parsedNumber.getNationalNumber() != 0) {
                        nationCode = String.valueOf(parsedNumber.getCountryCode());
                    }
                }

                // Empty when the number is valid but of another type, such as fixed line.
                return nationCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 将手机号规范为国家代码加号码后返回其摘要
     *
     * @param inputNumber 手机号
     */
    public String normalizeNumber(String inputNumber) {
        String fullNumber = null;
        String countryCode = getUserCountryCode();
        if (!TextUtils.isEmpty(countryCode)) {

            String regionCode = getRegionCode(parseCountryCode(countryCode));

            fullNumber = formatFullNumber(inputNumber, regionCode);

            // The device region is tried only after the user's region fails, and only if the user
            // has a country code at all; with none, the method returns null.
            if (TextUtils.isEmpty(fullNumber) && !TextUtils.isEmpty(defaultRegion)) {
                fullNumber = formatFullNumber(inputNumber, defaultRegion);
            }
        }

        // Hashes the digits, e.g. country 44 and national 7911123456 give "447911123456" before
        // hashing; null stays null.
        return fullNumber != null ? Md5Utils.md5(fullNumber) : fullNumber;
    }

    /**
     * 移除电话号码前缀
     */
    public String removePrefix(String fullNumber, String prefix) {
        // Both arguments must be non-null. Only one leading copy of the prefix is removed, and
        // with no match the number comes back unchanged.
        fullNumber = fullNumber.startsWith(prefix) ? fullNumber.substring(prefix.length()) : fullNumber;
        return fullNumber;
    }


    /**
     * 当前用户的国家代码
     */
    public final String getUserCountryCode() {
        String countryCode = Global.getAppManager().getUser().getCurrent().getInfo().getCountryCode();
        return countryCode;
    }

    /**
     * Maps a calling code to an ISO region, e.g. 86 to "CN"; a code libphonenumber does not know
     * gives its unknown region "ZZ".
     */
    public final String getRegionCode(int countryCode) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();

        return phoneNumberUtil.getRegionCodeForCountryCode(countryCode);
    }

    public final void detectDefaultRegion() {
        TelephonyManager telephonyManager =
                (TelephonyManager) Global.getAppShared().getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        String simCountry = telephonyManager.getSimCountryIso();
        String networkCountry = telephonyManager.getNetworkCountryIso();

        if (!TextUtils.isEmpty(simCountry)) {
            // SIM country wins over network country. Both are upper-cased to match
            // libphonenumber's region codes, and when both are empty defaultRegion stays empty.
            defaultRegion = simCountry.toUpperCase();
        } else if (!TextUtils.isEmpty(networkCountry)) {
            defaultRegion = networkCountry.toUpperCase();
        }
    }

    /**
     * Stricter than formatFullNumber: invalid numbers return false, and any parse or country-code
     * error also gives false.
     */
    public boolean isMobileNumber(String inputNumber, String countryCode) {
        try {
            String regionCode = getRegionCode(parseCountryCode(countryCode));
            Phonenumber.PhoneNumber parsedNumber = phoneNumberUtil.parse(inputNumber, regionCode);
            if (phoneNumberUtil.isValidNumber(parsedNumber)) {
                PhoneNumberUtil.PhoneNumberType numberType = phoneNumberUtil.getNumberType(parsedNumber);
                return numberType == PhoneNumberUtil.PhoneNumberType.MOBILE
                        || numberType == PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final String formatFullNumber(String inputNumber, String regionCode) {
        String fullNumber = null;
        try {
            Phonenumber.PhoneNumber parsedNumber = phoneNumberUtil.parse(inputNumber, regionCode);
            boolean validNumber = phoneNumberUtil.isValidNumber(parsedNumber);
            // 号码合法时只接受手机号类型；不合法时只要有国家代码和号码即可
            if (validNumber) {

                PhoneNumberUtil.PhoneNumberType numberType = phoneNumberUtil.getNumberType(parsedNumber);

                if (!(numberType == PhoneNumberUtil.PhoneNumberType.MOBILE || numberType == PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE)) {
                    return fullNumber;
                }
                // The national number is a long, so a leading zero in it is not kept in the
                // result.
                fullNumber = parsedNumber.getCountryCode() + String.valueOf(parsedNumber.getNationalNumber());
            } else {
                if (parsedNumber.getCountryCode() != 0 && parsedNumber.getNationalNumber() != 0) {
                    fullNumber = parsedNumber.getCountryCode() + String.valueOf(parsedNumber.getNationalNumber());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null means no usable number: a valid non-mobile number, an invalid one lacking a code or
        // digits, or a parse failure.
        return fullNumber;
    }

}
