package unnamed;

import java.util.regex.Pattern;

/**
 * Parses an inline code span. The closing backtick run must have exactly the length of the opening
 * run.
 */
public class CodeSpanParser extends InlineParser {
  public static final Pattern OPENING_TICKS = Pattern.compile("^`+");
  public static final Pattern CLOSING_TICKS = Pattern.compile("`+");

  @Override
  public char getMarkerChar() {
    return '`';
  }

  @Override
  public Node parse() {
    String opening = match(OPENING_TICKS);
    if (opening == null) {
      return null;
    }

    int afterOpening = index;
    while (true) {
      // Runs of a different length are skipped. For example, with opening "``", the runs "`" and
      // "```" inside are treated as content.
      String closing = match(CLOSING_TICKS);
      if (closing == null) {
        break;
      }
      if (closing.equals(opening)) {
        CodeNode span = new CodeNode();

        // spec: replace newlines by spaces
        String content = input.substring(afterOpening, index - opening.length()).replace('\n', ' ');
        // spec: If the resulting string both begins and ends with a space character, but does not consist solely of space characters, a single space character is removed from the front and back.
        if (content.length() >= 3
                && content.charAt(0) == ' '
                && content.charAt(content.length() - 1) == ' '
                && ParsingUtils.hasNonSpace(content)) {
          content = content.substring(1, content.length() - 1);
        }

        span.setContent(content);
        return span;
      }
    }
    // no closing found, just text
    index = afterOpening;
    return text(opening);
  }
}
