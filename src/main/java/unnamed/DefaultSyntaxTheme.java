package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import io.noties.prism4j.GrammarLocator;
import io.noties.prism4j.Prism4j;

import static io.noties.prism4j.Prism4j.pattern;
import static io.noties.prism4j.Prism4j.token;
import static java.util.regex.Pattern.CASE_INSENSITIVE;
import static java.util.regex.Pattern.compile;

/**
 * The grammars that code blocks in chat answers are highlighted with. One C-like grammar (comments,
 * strings, keywords, numbers, operators) serves every language listed in {@link #languages()};
 * a fence naming any other language is shown without highlighting.
 */
public class DefaultSyntaxTheme implements GrammarLocator {

    private static final Set<String> LANGUAGES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "clike", "c", "cpp", "csharp", "java", "kotlin", "javascript", "js", "typescript", "ts",
            "swift", "go", "dart", "php", "json", "groovy", "scala", "objectivec", "rust")));

    @Nullable
    private Prism4j.Grammar clike;

    @Nullable
    @Override
    public Prism4j.Grammar grammar(@NonNull Prism4j prism4j, @NonNull String language) {
        if (!LANGUAGES.contains(language.toLowerCase(Locale.ROOT))) {
            return null;
        }
        if (clike == null) {
            clike = createClike();
        }
        return clike;
    }

    @NonNull
    @Override
    public Set<String> languages() {
        return LANGUAGES;
    }

    @NonNull
    private static Prism4j.Grammar createClike() {
        return Prism4j.grammar(
                "clike",
                token("comment",
                        pattern(compile("(^|[^\\\\])\\/\\*[\\s\\S]*?(?:\\*\\/|$)"), true),
                        pattern(compile("(^|[^\\\\:])\\/\\/.*"), true, true)),
                token("string",
                        pattern(compile("([\"'])(?:\\\\(?:\\r\\n|[\\s\\S])|(?!\\1)[^\\\\\\r\\n])*\\1"), false, true)),
                token("keyword", pattern(compile(
                        "\\b(?:if|else|while|do|for|return|in|instanceof|function|fun|new|try|throw|catch|finally|null|break|continue|class|interface|val|var|let|const|import|package|public|private|protected|static|void|when|switch|case|default)\\b"))),
                token("boolean", pattern(compile("\\b(?:true|false)\\b"))),
                token("function", pattern(compile("[a-z0-9_]+(?=\\()", CASE_INSENSITIVE))),
                token("number", pattern(compile(
                        "\\b0x[\\da-f]+\\b|(?:\\b\\d+\\.?\\d*|\\B\\.\\d+)(?:e[+-]?\\d+)?", CASE_INSENSITIVE))),
                token("operator", pattern(compile(
                        "--?|\\+\\+?|!=?=?|<=?|>=?|==?=?|&&?|\\|\\|?|\\?|\\*|\\/|~|\\^|%"))),
                token("punctuation", pattern(compile("[{}\\[\\];(),.:]")))
        );
    }
}
