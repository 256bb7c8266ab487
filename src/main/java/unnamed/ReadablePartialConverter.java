/*
 * Converts an object that is a ReadablePartial. Its chronology comes from the object unless one is
 * passed in. Its field values are read in the order of the target partial's field types and passed
 * to chrono.validate before being returned.
 */
package unnamed;

import org.joda.time.DateTimeZone;

public class ReadablePartialConverter extends BaseConverter implements PartialConverter {
    public static final ReadablePartialConverter INSTANCE = new ReadablePartialConverter();

    @Override
    public int[] getPartialValues(ReadablePartial partial, Object instant, PartialChronology chrono) {
        // The unchecked cast throws ClassCastException for any other object type.
        ReadablePartial rp = (ReadablePartial) instant;
        int[] values = new int[partial.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = rp.get(partial.getFieldType(i));
        }
        chrono.validate(partial, values);
        return values;
    }

    @Override
    public PartialChronology getChronologyWithZone(Object object, DateTimeZone dateTimeZone) {
        // Passing null forces the object's own chronology, which is then moved to the given zone.
        PartialChronology chronology = getChronologyOrDefault(object, null);
        return chronology.withZone(dateTimeZone);
    }

    @Override
    public PartialChronology getChronologyOrDefault(Object object, PartialChronology chronology) {
        return chronology != null ? chronology : ChronologyUtil.getChronology(((ReadablePartial) object).getChronology());
    }

    @Override
    public Class<?> getSupportedType() {
        return ReadablePartial.class;
    }
}
