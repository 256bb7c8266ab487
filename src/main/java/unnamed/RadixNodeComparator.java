/*
 * Orders radix nodes by their incoming edge's first character, using that value's compareTo.
 */
package unnamed;

import java.util.Comparator;

public class RadixNodeComparator implements Comparator<RadixNode> {

	@Override
	public int compare(RadixNode o1, RadixNode o2) {
		return o1.getIncomingEdgeFirstCharacter().compareTo(o2.getIncomingEdgeFirstCharacter());
	}

}
