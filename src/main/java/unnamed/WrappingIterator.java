/*
 * Adapts an iterator of T into one of Wrapper: next wraps each element in a new WrapperImpl, while
 * hasNext and remove defer to the source.
 */
package unnamed;

import java.util.Iterator;

public class WrappingIterator<T> implements Iterator<Wrapper> {
    public Iterator<T> source;

    public WrappingIterator(Iterator<T> source){
        this.source = source;
    }
    @Override
    public Wrapper next(){
        return new WrapperImpl<T>(source.next());
    }
    @Override
    public boolean hasNext(){
        return source.hasNext();
    }
    @Override
    public void remove() {
        source.remove();
    }
}
