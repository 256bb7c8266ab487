/*
 * Parses inline LaTeX for Markwon. In style 1 it matches a run of dollar signs around text; in
 * other styles it matches \( … \) or \[ … \]. It returns a LatexNode holding the text between the
 * delimiters, or null when nothing usable matched.
 */
package unnamed;

import androidx.annotation.Nullable;

import io.noties.markwon.ext.latex.LatexParseStyle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LatexInlineParser extends InlinePatternParser {

    /**
     * A delimiter preceded by a backslash is not used, and the backreference requires the closing
     * run to equal the opening one.
     */
    public static final Pattern dollarPattern =
            Pattern.compile("(?<!\\\\)(\\$+)(.+?)(?<!\\\\)\\1");
    public static final Pattern bracketPattern =
            Pattern.compile("\\\\\\(([\\s\\S]+?)\\\\\\)|\\\\\\[([\\s\\S]+?)\\\\\\]");

    @LatexParseStyle
    public final int parseStyle;

    public LatexInlineParser(@LatexParseStyle int parseStyle) {
        this.parseStyle = parseStyle;
    }

    @Nullable
    @Override
    public Node parse() {
        String content = match(getPattern());
        // Style 1 strips the run of dollars from each end. Other styles strip two, the width of \( and
        // \).
        int space = parseStyle == 1 ? 1 : 2;
        if (parseStyle == 1 && content != null) {
            Matcher dollarMatcher = dollarPattern.matcher(content);
            if (dollarMatcher.matches()) {
                // For "$$x^2$$" group 1 is "$$", so two characters come off each end, leaving
                // "x^2".
                space = dollarMatcher.group(1).length();
            }
        }

        if (content == null || content.length() < (space * 2)) {
            return null;
        }

        return new LatexNode(
                content.substring(space, content.length() - space));
    }

    @Override
    public char specialCharacter() {
        return getDelimiter();
    }

    public final Pattern getPattern() {
        return parseStyle == 1 ? dollarPattern : bracketPattern;
    }

    public final char getDelimiter() {
        return parseStyle == 2 ? '\\' : '$';
    }
}
