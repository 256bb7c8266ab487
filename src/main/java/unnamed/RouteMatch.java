/*
 * Pairs a BitMatrix with a Segment array; getRoute returns the segments field and getSegments
 * returns the rotations field.
 */
package unnamed;

public class RouteMatch {

	public final BitMatrix segments;
	public final Segment[] rotations;

	public RouteMatch(BitMatrix segments, Segment[] rotations) {
		this.segments = segments;
		this.rotations = rotations;
	}

	public final BitMatrix getRoute() {
		return segments;
	}

	public final Segment[] getSegments() {
		return rotations;
	}

}
