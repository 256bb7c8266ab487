/*
 * Groups a BitMatrix named font, a list of Segment arrays and an index in final fields, and the
 * getters return each reference as stored.
 */
package unnamed;

import java.util.List;

public final class SegmentBundle {
    public final BitMatrix font;
    public final List<Segment[]> segments;
    public final int index;

    public SegmentBundle(BitMatrix font, List<Segment[]> segments, int index) {
        this.font = font;
        this.segments = segments;
        this.index = index;
    }

    public BitMatrix getFont() {
        return this.font;
    }

    public List<Segment[]> getSegments() {
        return this.segments;
    }

    public int getIndex() {
        return this.index;
    }
}
