package unnamed;

import org.joda.time.DurationFieldType;
import org.joda.time.PeriodType;

/**
 * Read access to a period's field values, by position or by field type.
 */
public interface PeriodAccessor
{
  int size();

  DurationFieldType getFieldType(int index);

  int getValue(int index);

  PeriodType getPeriodType();

  int get(DurationFieldType fieldType);
}
