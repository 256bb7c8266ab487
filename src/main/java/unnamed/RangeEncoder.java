/*
 * Writes length bytes of txt from start as 8-bit values behind 5-bit headers; toString shows the
 * inclusive range, for example <5::7> for start 5 and length 3.
 */
package unnamed;

public final class RangeEncoder extends EncodingStep {

	public final int start;
	public final int length;
	
	public RangeEncoder(EncodingStep e, int start, int length) {
		super(e);
		this.start = start;
		this.length = length;
	}

	@Override
	public void writeBytes(BitWriter writer, byte[] txt) {
		int len = length;
		
		for (int i=0;i<len;i++) {
			// escape code followed by the byte count, repeated once at i == 31 for short runs
			if (i == 0 || (i == 31 && len <= 62)) {
				writer.appendBits(31, 5);
				// For len 40 it writes 31 then 31 before byte 0, and 31 then 9 before byte 31; for
				// len 100 it writes a single 31 and a 16-bit 69.
				if (len > 62) {
					writer.appendBits(len-31, 16);
				}
				else {
					writer.appendBits(i == 0 ? Math.min(31, len) : (len-31), 5);
				}
			}
			writer.appendBits(txt[i+start], 8);
		}
	}

	@Override
	public String toString() {
		return "<"+start+"::"+(start+length-1)+">";
	}
	
}
