/*
 * Always reports enabled and supplies the URL from AiIntimacyUrlProvider.
 */
package unnamed;

public class Settings2 {
    public static boolean isEnabled() {
        return true;
    }

    public static String getValue() {
        return AiIntimacyUrlProvider.getUrl();
    }
}
