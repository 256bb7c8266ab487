package unnamed;

import androidx.annotation.NonNull;

import org.commonmark.ext.gfm.tables.TablesExtension;
import org.commonmark.parser.Parser;

import java.util.Collections;

/**
 * One shared commonmark parser (tables included) for turning markdown text into a node tree
 * without rendering it, e.g. to flatten a message to plain text.
 */
public final class MarkdownKit {

    private static volatile MarkdownKit instance;

    @NonNull
    private final Parser parser;

    private MarkdownKit() {
        parser = Parser.builder()
                .extensions(Collections.singletonList(TablesExtension.create()))
                .build();
    }

    @NonNull
    public static MarkdownKit instance() {
        if (instance == null) {
            synchronized (MarkdownKit.class) {
                if (instance == null) {
                    instance = new MarkdownKit();
                }
            }
        }
        return instance;
    }

    /** Parser is thread safe, so the one instance serves every caller. */
    @NonNull
    public Parser parser() {
        return parser;
    }
}
