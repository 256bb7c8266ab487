/*
 * Walks a list of span nodes in order, sending each node to handleGroup when isGroup is true and
 * to handleItem otherwise. The casts assume group nodes are SpanGroup and the rest SpanLeaf, or a
 * ClassCastException follows.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class TreeItemDispatcher {
    public void dispatch(@NotNull List<? extends SpanStyleSet.SpanNode> list) {
        Iterator<? extends SpanStyleSet.SpanNode> it = list.iterator();
        while (it.hasNext()) {
            SpanStyleSet.SpanNode next = it.next();
            if (next.isGroup()) {
                handleGroup((SpanStyleSet.SpanGroup) next);
            } else {
                handleItem((SpanStyleSet.SpanLeaf) next);
            }
        }
    }

    public abstract void handleGroup(@NotNull SpanStyleSet.SpanGroup group);

    public abstract void handleItem(@NotNull SpanStyleSet.SpanLeaf leaf);
}
