/*
 * Fluent wrapper over ArrayCollector whose append methods return the builder for chaining.
 */
package unnamed;

import java.util.Iterator;

public final class ListBuilder<E> extends ArrayCollector<E> {
    public ListBuilder(int i) {
        // The argument is ignored, and the initial capacity passed up is always 4.
        super(4);
    }

    public final ListBuilder<E> append(E element) {
        super.addElement(element);
        return this;
    }

    public final ListBuilder<E> appendAll(Iterator<? extends E> it) {
        while (it.hasNext()) {
            super.addElement(it.next());
        }
        return this;
    }

}
