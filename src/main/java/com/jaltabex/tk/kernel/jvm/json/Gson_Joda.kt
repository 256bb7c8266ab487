/*
 * Extends GsonBuilder so Joda-Time values can be written to and read from JSON. Most types are
 * stored as their toString text and read back with the matching parse method, through
 * TypeAsString. ServerDateTime and ServerDate are stored as longs, through TypeAsLong. Call
 * registerJodaTypes before create, because a Gson instance that has already been built does not
 * pick up adapters added later.
 */
package com.jaltabex.tk.kernel.jvm.json

import com.google.gson.GsonBuilder
import com.jaltabex.tk.kernel.jvm.millis
import com.jaltabex.tk.kernel.jvm.mills
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.Duration
import org.joda.time.Hours
import org.joda.time.Interval
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import org.joda.time.Minutes
import org.joda.time.MonthDay
import org.joda.time.Months
import org.joda.time.Period
import org.joda.time.Seconds
import org.joda.time.Weeks
import org.joda.time.YearMonth
import org.joda.time.Years

/**
 * Each adapter is registered for its exact class, so it is not used for subclasses, and the same
 * builder is returned so calls can be chained.
 */
fun GsonBuilder.registerJodaTypes(): GsonBuilder {
    // DateTime text includes the zone offset, and DateTime.parse reads the value back with that
    // offset.
    registerTypeAdapter(DateTime::class.java, TypeAsString(DateTime::class.java, { time -> time.toString() }, { s -> DateTime.parse(s) }))
    registerTypeAdapter(LocalDate::class.java, TypeAsString(LocalDate::class.java, { date -> date.toString() }, { s -> LocalDate.parse(s) }))
    registerTypeAdapter(LocalTime::class.java, TypeAsString(LocalTime::class.java, { time -> time.toString() }, { s -> LocalTime.parse(s) }))
    registerTypeAdapter(LocalDateTime::class.java, TypeAsString(LocalDateTime::class.java, { time -> time.toString() }, { s -> LocalDateTime.parse(s) }))
    registerTypeAdapter(YearMonth::class.java, TypeAsString(YearMonth::class.java, { month -> month.toString() }, { s -> YearMonth.parse(s) }))
    registerTypeAdapter(MonthDay::class.java, TypeAsString(MonthDay::class.java, { day -> day.toString() }, { s -> MonthDay.parse(s) }))
    registerTypeAdapter(Duration::class.java, TypeAsString(Duration::class.java, { duration -> duration.toString() }, { s -> Duration.parse(s) }))
    registerTypeAdapter(Interval::class.java, TypeAsString(Interval::class.java, { interval -> interval.toString() }, { s -> Interval.parse(s) }))
    registerTypeAdapter(Period::class.java, TypeAsString(Period::class.java, { period -> period.toString() }, { s -> Period.parse(s) }))
    // Single-field periods use ISO period text: a Days value of 3 is written as "P3D", and
    // parseDays turns "P3D" back into 3 days.
    registerTypeAdapter(Days::class.java, TypeAsString(Days::class.java, { days -> days.toString() }, { s -> Days.parseDays(s) }))
    registerTypeAdapter(Years::class.java, TypeAsString(Years::class.java, { years -> years.toString() }, { s -> Years.parseYears(s) }))
    registerTypeAdapter(Hours::class.java, TypeAsString(Hours::class.java, { hours -> hours.toString() }, { s -> Hours.parseHours(s) }))
    registerTypeAdapter(Months::class.java, TypeAsString(Months::class.java, { months -> months.toString() }, { s -> Months.parseMonths(s) }))
    registerTypeAdapter(Minutes::class.java, TypeAsString(Minutes::class.java, { minutes -> minutes.toString() }, { s -> Minutes.parseMinutes(s) }))
    registerTypeAdapter(Seconds::class.java, TypeAsString(Seconds::class.java, { seconds -> seconds.toString() }, { s -> Seconds.parseSeconds(s) }))
    registerTypeAdapter(Weeks::class.java, TypeAsString(Weeks::class.java, { weeks -> weeks.toString() }, { s -> Weeks.parseWeeks(s) }))
    // Each value is written as the long from its local value's millis or mills property, and read
    // back through the constructor, which rebuilds local with NormalTime.
    registerTypeAdapter(ServerDateTime::class.java, TypeAsLong(ServerDateTime::class.java, { time -> time.local.millis }, { l -> ServerDateTime(l) }))
    registerTypeAdapter(ServerDate::class.java, TypeAsLong(ServerDate::class.java, { date -> date.local.mills }, { l -> ServerDate(l) }))

    return this
}
