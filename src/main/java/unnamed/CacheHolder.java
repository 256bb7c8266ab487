/*
 * Provides a singleton instance and a static string-to-string cache field that stays null until
 * something assigns it.
 */
package unnamed;

public final class  CacheHolder {
    public static final CacheHolder INSTANCE = new CacheHolder();

    public static ObjectCache<String, String> cache;

}
