/*
 * Holds a fixed Filter array plus chain settings. The overridden ChainBuilder setters store
 * minSize, maxSize and the complete flag on this object and return it for chaining. Sizes start at
 * -1 and complete starts false.
 */
package unnamed;

public class FilterSet extends ChainBuilder {
	public final Filter[] filters;
	public int minSize = -1;
	public int maxSize = -1;
	public boolean complete = false;
	
	public FilterSet(Filter... filters) {
		super();
		this.filters = filters;
	}

	@Override
	public ChainBuilder setMaxSize(int maxSize) {
		this.maxSize = maxSize;
		return this;
	}

	@Override
	public ChainBuilder setMinSize(int minSize) {
		this.minSize = minSize;
		return this;
	}

	@Override
	public ChainBuilder markComplete() {
		this.complete = true;
		return this;
	}

	public Filter[] getFilters() {
		return filters;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public int getMinSize() {
		return minSize;
	}

	public boolean isComplete() {
		return complete;
	}
	
}
