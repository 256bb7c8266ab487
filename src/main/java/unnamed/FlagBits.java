package unnamed;

public class FlagBits {
    public long bits;

    public FlagBits() {
        this(0L);
    }

    // Replaces the masked bits with those of value; returns whether anything changed
    public boolean applyMask(long value, long mask) {
        long previous = this.bits;
        // Example: bits 1100, value 0110 and mask 0011 give 1110, so it returns true.
        long updated = (value & mask) | ((~mask) & previous);
        this.bits = updated;
        return (updated ^ previous) != 0;
    }

    public FlagBits(long bits) {
        this.bits = bits;
    }
}
