/*
 * Turns the character after a backslash into a token. A newline gives a NewLineNode and a
 * character matched by Patterns.ESCAPABLE gives a one-character text node. Brackets and
 * parentheses give null, and anything else gives a literal backslash.
 */
package unnamed;

import java.util.regex.Pattern;

public class EscapeTokenizer extends InlineParser {
    public static final Pattern ESCAPE_PATTERN = Patterns.ESCAPABLE;

    @Override
    public Node nextToken() {
        // Advances index past the backslash before peeking at the next character.
        index++;
        char ch = peek();
        if (ch == '[' || ch == ']' || ch == '(' || ch == ')') {
            return null;
        }

        Node token;
        if (ch == '\n') {
            token = new NewLineNode();
            // The newline and escaped-character branches consume that character, while the
            // fallback leaves index on it for the next read.
            index++;
        } else if (index < input.length() && ESCAPE_PATTERN.matcher(input.substring(index, index + 1)).matches()) {
            token = text(input, index, index + 1);
            index++;
        } else {
            token = text("\\");
        }
        return token;
    }

    @Override
    public char escapeChar() {
        return '\\';
    }
}
