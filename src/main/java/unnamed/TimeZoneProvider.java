/*
 * Interface for listing time zone ids and resolving an id to a Joda DateTimeZone.
 */
package unnamed;

import java.util.Set;

import org.joda.time.DateTimeZone;

public interface TimeZoneProvider {
    Set<String> getTimeZoneIds();

    DateTimeZone getTimeZone(String id);
}
