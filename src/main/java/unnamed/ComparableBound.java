/*
 * Empty, serializable, GWT-emulated abstract base parameterized by a Comparable type.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;

import java.io.Serializable;

@GwtCompatible(emulated = true)
public abstract class ComparableBound<C extends Comparable> implements Serializable {

}
