package unnamed;

import org.joda.time.PeriodType;

public interface bd7 extends u52 {
    void d(zy7 target, Object object, tc1 config);

    PeriodType g(Object object);
}
