/*
 * Lets Joda-Time read a ReadableDuration as a count of milliseconds, both for duration conversion
 * and for filling a writable period.
 */
package unnamed;

import org.joda.time.Chronology;
import org.joda.time.DateTimeUtils;
import org.joda.time.ReadWritablePeriod;
import org.joda.time.ReadableDuration;
import org.joda.time.convert.AbstractConverter;
import org.joda.time.convert.DurationConverter;
import org.joda.time.convert.PeriodConverter;

@SuppressWarnings("WeakerAccess")
public class MillisConverter extends AbstractConverter implements DurationConverter, PeriodConverter {
    /**
     * A single shared instance; the class holds no state, so one instance serves all callers.
     */
    public static final MillisConverter INSTANCE = new MillisConverter();

    @Override
    public void setInto(ReadWritablePeriod writablePeriod, Object duration, Chronology chrono) {
        // duration must be a ReadableDuration, otherwise the cast throws ClassCastException. Period
        // fields are set by index in the order the values come back.
        long millis = ((ReadableDuration) duration).getMillis();
        // A null chrono falls back to the default ISO chronology through
        // DateTimeUtils.getChronology.
        int[] values = DateTimeUtils.getChronology(chrono).get(writablePeriod, millis);
        for (int i = 0; i < values.length; i++) {
            writablePeriod.setValue(i, values[i]);
        }
    }

    @Override
    public Class<?> getSupportedType() {
        return ReadableDuration.class;
    }

    @Override
    public long getDurationMillis(Object object) {
        // Any object that is not a ReadableDuration throws ClassCastException here.
        return ((ReadableDuration) object).getMillis();
    }
}
