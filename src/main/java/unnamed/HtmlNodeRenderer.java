/*
 * Walks a markdown node tree and writes its rendered text into one TextBuilder. Every visit
 * overload forwards to dispatchNode, which looks up a handler by the node's exact class and lets
 * it render the node, or else walks the node's children. Handlers call back through the
 * NodeRenderer methods. blockStart and blockEnd defer to the RenderingHandler, and ensureNewLine
 * and forceNewLine manage line breaks. setSpansForNode applies the span that the MarkdownNode's
 * factory for that node class gives, over the text written since a start offset. The nested
 * Factory collects handlers and builds renderers that share them.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HtmlNodeRenderer implements NodeRenderer {

    public final MarkdownNode node;
    public final KeyValueStore store;
    public final TextBuilder builder;
    /**
     * Keyed by exact node class, so a subclass with no entry of its own does not use its parent's
     * handler.
     */
    public final Map<Class<? extends Node>, NodeRendererHandler<? extends Node>> renderers;
    /**
     * Receives every blockStart and blockEnd call, together with this renderer.
     */
    public final RenderingHandler handler;

    public HtmlNodeRenderer(@NonNull MarkdownNode node,
                            @NonNull KeyValueStore store,
                            @NonNull TextBuilder builder,
                            @NonNull Map<Class<? extends Node>, NodeRendererHandler<? extends Node>> renderers,
                            @NonNull RenderingHandler handler) {
        this.node = node;
        this.store = store;
        this.builder = builder;
        this.renderers = renderers;
        this.handler = handler;
    }

    @Override
    public void setSpans(int start, @Nullable Object span) {
        // The span runs from start to the builder's current end, so it must be applied after the
        // node's text has been appended.
        TextBuilder.setSpans(builder, span, start, builder.length());
    }

    @Override
    public void blockStart(@NonNull Node node) {
        handler.blockStart(this, node);
    }

    @NonNull
    @Override
    public TextBuilder builder() {
        return builder;
    }

    @NonNull
    @Override
    public KeyValueStore store() {
        return store;
    }

    @Override
    public boolean hasNext(@NonNull Node node) {
        // True when the node has a following sibling; children are not considered.
        return node.next() != null;
    }

    @NonNull
    @Override
    public MarkdownNode markdownNode() {
        return node;
    }

    @Override
    public void ensureNewLine() {
        // Adds a newline only if there is text and it does not already end with one: "abc" becomes
        // "abc\n", while "abc\n" and an empty builder stay as they are.
        if (builder.length() > 0 && '\n' != builder.lastChar()) {
            builder.append('\n');
        }
    }

    @Override
    public void blockEnd(@NonNull Node node) {
        handler.blockEnd(this, node);
    }

    @Override
    public <N extends Node> void setSpansForNode(@NonNull N node, int start) {
        renderNode(node.getClass(), start);
    }

    @Override
    public void forceNewLine() {
        // Appends unconditionally, even to an empty builder or after another newline.
        builder.append('\n');
    }

    public <N extends Node> void renderNode(@NonNull Class<N> cls, int start) {
        // The lookup uses the given class, but the factory receives the whole MarkdownNode and the
        // store, not the node itself. With no factory for the class, nothing is applied.
        SpanFactory spanFactory = this.node.spanFactories().get(cls);
        if (spanFactory != null) {
            Object span = spanFactory.create(this.node, store);
            setSpans(start, span);
        }
    }

    public final void dispatchNode(@NonNull Node node) {
        // Exact-class lookup. With no handler, the node adds no text of its own, but its children
        // are still visited, so their text is kept.
        NodeRendererHandler handler = this.renderers.get(node.getClass());
        if (null != handler) {
            handler.render(this, node);
        } else {
            visitChildren(node);
        }
    }

    @Override
    public int length() {
        return builder.length();
    }

    @Override
    public void visit(DocumentNode node) {
        dispatchNode(node);
    }

    @Override
    public void visitChildren(@NonNull Node node) {
        Node child = node.firstChild();
        while (child != null) {
            // The next sibling is read before the child is visited, so a handler that unlinks or
            // moves the child does not cut the walk short.
            Node next = child.next();
            child.accept(this);
            child = next;
        }
    }

    @Override
    public void visit(BlockQuoteNode node) {
        dispatchNode(node);
    }

    @Override
    public void visit(CodeBlockNode node) {
        dispatchNode(node);
    }

    @Override
    public void visit(EmphasisNode node) {
        dispatchNode(node);
    }

    @Override
    public void visit(HeadingNode node) {
        dispatchNode(node);
    }

    @Override
    public void visit(ThematicBreakNode node) {
        dispatchNode(node);
    }

    @Override
    public void visit(NewLineNode node) {
        dispatchNode(node);
    }

    @Override
    public void visit(ListItemNode node) {
        dispatchNode(node);
    }

    @Override
    public void visit(SoftLineBreakNode node) {
        dispatchNode(node);
    }

    @Override
    public void visit(StrongNode node) {
        dispatchNode(node);
    }

    @Override
    public void visit(LinkNode node) {
        dispatchNode(node);
    }

    @Override
    public void visit(ImageNode node) {
        dispatchNode(node);
    }

    @Override
    public void visit(CodeNode node) {
        dispatchNode(node);
    }

    @Override
    public void visit(HtmlBlockNode node) {
        dispatchNode(node);
    }

    @Override
    public void visit(ChainHolder node) {
        dispatchNode(node);
    }

    @Override
    public void visit(HtmlInlineNode node) {
        dispatchNode(node);
    }

    @Override
    public void visit(TextNode node) {
        dispatchNode(node);
    }

    @Override
    public void visit(VisitableNode node) {
        dispatchNode(node);
    }

    @Override
    public void visit(LinkReferenceNode node) {
        dispatchNode(node);
    }

    @Override
    public void visit(Cell node) {
        dispatchNode(node);
    }

    @Override
    public void visit(ItemData node) {
        dispatchNode(node);
    }

    @Override
    public void visit(VisitableBase node) {
        dispatchNode(node);
    }

    @Override
    public void visit(EntityNode node) {
        dispatchNode(node);
    }

    public static class Factory implements NodeRendererFactory {

        /**
         * Mutable while configuring. Built renderers see it through an unmodifiable view, so later
         * setHandler calls also change what existing renderers use.
         */
        public final Map<Class<? extends Node>, NodeRendererHandler<? extends Node>> renderers = new HashMap<>();
        public RenderingHandler handler;

        @Override
        @NonNull
        public NodeRenderer build(@NonNull MarkdownNode node, @NonNull KeyValueStore store) {
            // With no handler set, each built renderer gets its own new DefaultHandler.
            RenderingHandler handler = this.handler;
            if (handler == null) {
                handler = new DefaultHandler();
            }
            return new HtmlNodeRenderer(node, store, new TextBuilder(), Collections.unmodifiableMap(renderers), handler);
        }

        @Override
        @NonNull
        public <N extends Node> NodeRendererFactory setHandler(@NonNull Class<N> type, @Nullable NodeRendererHandler<? super N> handler) {
            // Passing null removes the handler for that class, so its nodes fall back to visiting
            // their children; the method returns this for chaining.
            if (handler == null) {
                this.renderers.remove(type);
            } else {
                this.renderers.put(type, handler);
            }
            return this;
        }
    }
}
