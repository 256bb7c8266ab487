/*
 * Combines a source string and a target string into one result.
 */
package unnamed;

public interface StringMerger {

    String merge(String source, String target);
}
