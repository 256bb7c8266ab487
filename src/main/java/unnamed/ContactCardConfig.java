package unnamed;

import com.jaltabex.lxy.core.Global;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Rules for contact and request cards: which sources come from the phone book, index letters of
 * the contact list, and how long recommendation cards are shown to a new account.
 */
public final class ContactCardConfig {

    /** Index of contacts whose name does not start with a latin letter. */
    public static final char OTHER_INDEX = '#';

    private ContactCardConfig() {
    }

    /**
     * Sources that come from the phone book: contact recommendation (3), its new form (20) and
     * people you may know (22).
     */
    public static boolean isContactRelatedSourceType(int sourceType) {
        return sourceType == 3 || sourceType == 20 || sourceType == 22;
    }

    /** The phone book name is shown beside the nickname only for phone book sources. */
    public static boolean isLocalNameShown(int sourceType) {
        return isContactRelatedSourceType(sourceType);
    }

    /** A-Z (upper-cased) for a latin initial, '#' for anything else. */
    public static char groupLetter(char ch) {
        char up = Character.toUpperCase(ch);
        return up >= 'A' && up <= 'Z' ? up : OTHER_INDEX;
    }

    public static char toIndexChar(char ch) {
        return groupLetter(ch);
    }

    /** Days after the first start during which recommendation cards are shown. */
    public static int getShowDays() {
        return Global.getAppManager().getConfig().getDhidConfig().getConfig().getMayKnownConfig().getGuideNewUserDays();
    }

    /** URL-encoded (UTF-8) for the request JSON. */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return text;
        }
    }
}
