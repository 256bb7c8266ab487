/*
 * Markdown plugin for strikethrough. It registers the parser extension, maps strikethrough nodes
 * to a StrikethroughSpan, and has the visitor apply that span over the node's rendered text.
 */
package unnamed;

import android.text.style.StrikethroughSpan;

import androidx.annotation.NonNull;

import java.util.Collections;

public class StrikethroughPlugin extends PluginBase {

	@NonNull
	public static StrikethroughPlugin create() {
		return new StrikethroughPlugin();
	}

	@Override
	public void configureParser( @NonNull MarkdownParser.ParserBuilder builder) {
		builder.extensions(Collections.singleton(ExtensionRegistrar.create()));
	}

	@Override
	public void configureSpansFactory(@NonNull SpansFactory.SpansBuilder builder) {
		builder.setFactory(StrikethroughNode.class, new SpanFactory() {
			@Override
			public Object getSpans(@NonNull MarkdownNode markdownNode, @NonNull KeyValueStore props) {
				// A new span is created for each node, because one span object set on a second
				// range would be moved rather than copied.
				return new StrikethroughSpan();
			}
		});
	}

	@Override
	public void configureVisitor(@NonNull MarkdownVisitor.VisitorBuilder builder) {
		builder.on(StrikethroughNode.class, new MarkdownVisitor.VisitorHandler<StrikethroughNode>() {
			@Override
			public void visit(@NonNull MarkdownVisitor visitor, @NonNull StrikethroughNode delimited) {
				// The length is recorded before the children render, so the span covers exactly
				// their output; with 10 chars already written and children adding "abc", it covers
				// 10 to 13.
				int length = visitor.length();
				visitor.visitChildren(delimited);
				visitor.setSpansForNode(delimited, length);
			}
		});
	}

}
