/*
 * Adds string and short value callbacks to two inherited callback interfaces.
 */
package unnamed;

public interface ValueListener extends BaseCallback, ExtraCallback {
    void onValue(String paramString);

    void onShort(short paramShort);
}
