/*
 * Supplies equality, ordering, comparisons and ISO-8601 text for a ReadableDuration. Subclasses
 * need to supply getMillis, and every method here is built on it.
 */
package unnamed;

import org.joda.convert.ToString;
import org.joda.time.ReadableDuration;
import org.joda.time.format.FormatUtils;
import org.joda.time.Duration;
import org.joda.time.Period;

public abstract class ReadableDurationBase implements ReadableDuration {

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (this == other) {
            return true;
        } else if (!(other instanceof ReadableDuration)) {
            return false;
        } else {
            // Equality spans types: any ReadableDuration with the same millisecond count is equal,
            // in line with hashCode, which also depends only on the millis.
            ReadableDuration duration = (ReadableDuration)other;
            if (this.getMillis() != duration.getMillis()) {
                equal = false;
            }

            return equal;
        }
    }

    @Override
    public int hashCode() {
        long millis = this.getMillis();
        // Folds the high 32 bits into the low ones, as Long.hashCode does.
        return (int)(millis ^ millis >>> 32);
    }

    public boolean isEqual(ReadableDuration duration) {
        ReadableDuration compared = duration;
        // A null argument counts as a zero-length duration, so isLongerThan(null) is true for any
        // positive duration.
        if (duration == null) {
            compared = Duration.ZERO;
        }

        return this.compareTo(compared) == 0;
    }

    public boolean isLongerThan(ReadableDuration duration) {
        ReadableDuration compared = duration;
        if (duration == null) {
            compared = Duration.ZERO;
        }

        return this.compareTo(compared) > 0;
    }

    public boolean isShorterThan(ReadableDuration duration) {
        ReadableDuration compared = duration;
        if (duration == null) {
            compared = Duration.ZERO;
        }

        return this.compareTo(compared) < 0;
    }

    public Duration toDuration() {
        return new Duration(this.getMillis());
    }

    public Period toPeriod() {
        return new Period(this.getMillis());
    }

    @Override
    @ToString
    public String toString() {
        long millis = this.getMillis();
        StringBuffer buffer = new StringBuffer();
        buffer.append("PT");
        boolean negative;
        if (millis < 0L) {
            negative = true;
        } else {
            negative = false;
        }

        // The loop then left-pads with zeros until there are at least four digits, so three can
        // become the fraction. For example, 5 ms grows "PT5" to "PT0005" and ends as "PT0.005S",
        // 1500 ms gives "PT1.500S", and 2000 ms drops its three zeros to give "PT2S".
        FormatUtils.appendUnpaddedInteger(buffer, millis);

        int length;
        while(true) {
            length = buffer.length();
            byte minLength;
            if (negative) {
                // The minimum is one longer for negatives to count the minus sign, so -5 ms
                // becomes "PT-0.005S".
                minLength = 7;
            } else {
                minLength = 6;
            }

            if (length >= minLength) {
                if (millis / 1000L * 1000L == millis) {
                    buffer.setLength(buffer.length() - 3);
                } else {
                    buffer.insert(buffer.length() - 3, ".");
                }

                buffer.append('S');
                return buffer.toString();
            }

            // pad with zeros after "PT" (and after the sign when negative)
            int insertAt = 3;
            if (!negative) {
                insertAt = 2;
            }

            buffer.insert(insertAt, "0");
        }
    }

    @Override
    public int compareTo(ReadableDuration other) {
        long millis = this.getMillis();
        long otherMillis = other.getMillis();
        // Compares rather than subtracts, so extreme values can't overflow the int result.
        if (millis < otherMillis) {
            return -1;
        } else {
            return millis > otherMillis ? 1 : 0;
        }
    }
}
