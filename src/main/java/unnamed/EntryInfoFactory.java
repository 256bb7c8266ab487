/*
 * Static factory that passes its four arguments straight to the EntryInfo constructor.
 */
package unnamed;

public class EntryInfoFactory {
    public static EntryInfo create(String first, String second, int number, boolean flag) {
        return new EntryInfo(first, second, number, flag);
    }
}
