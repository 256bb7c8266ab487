/*
 * Exposes the day of the week as a Joda-Time date-time field. Numeric values come from the
 * supplied chronology; names, name lengths and parsing come from the locale's LocaleTextProvider.
 */
package unnamed;

import java.util.Locale;

import org.joda.time.DateTimeFieldType;

public final class DayOfWeekField extends DateTimeFieldWrapper {

    /**
     * Source of the numeric day for an instant and of the weeks duration that bounds the field.
     */
    public final org.joda.time.chrono.a_2 chronology;

    public DayOfWeekField(org.joda.time.chrono.a_2 chronology, DurationUnit durationUnit) {
        super(DateTimeFieldType.dayOfWeek(), durationUnit);
        this.chronology = chronology;
    }

    @Override
    public int get(long j) {
        return this.chronology.getDayOfWeek(j);
    }

    @Override
    public String getAsShortText(int i, Locale locale) {
        return LocaleTextProvider.forLocale(locale).getShortDayName(i);
    }

    @Override
    public String getAsText(int i, Locale locale) {
        return LocaleTextProvider.forLocale(locale).getDayName(i);
    }

    @Override
    public int getMaximumShortTextLength(Locale locale) {
        return LocaleTextProvider.forLocale(locale).getMaxShortDayNameLength();
    }

    @Override
    public int getMaximumTextLength(Locale locale) {
        return LocaleTextProvider.forLocale(locale).getMaxDayNameLength();
    }

    @Override
    public int getMaximumValue() {
        // Seven days, numbered 1 through 7 together with getMinimumValue.
        return 7;
    }

    @Override
    public int getMinimumValue() {
        return 1;
    }

    @Override
    public DurationUnit getRangeDurationField() {
        // The value cycles once per week, so the week is the enclosing range.
        return this.chronology.weeks();
    }

    @Override
    public int parseText(String str, Locale locale) {
        return LocaleTextProvider.forLocale(locale).parseDayOfWeek(str);
    }
}
