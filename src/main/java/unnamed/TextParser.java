/*
 * Declares two methods: a length estimate, and parsing text from a position.
 */
package unnamed;

public interface TextParser {
    int estimateParsedLength();

    int parseInto(ce2 resolver, CharSequence text, int position);
}
