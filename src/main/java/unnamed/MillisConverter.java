package unnamed;

@SuppressWarnings("WeakerAccess")
public class MillisConverter extends e1 implements a33, bd7 {
    /**
     * A shared stateless instance.
     */
    public static final MillisConverter INSTANCE = new MillisConverter();

    @Override
    public void d(zy7 writablePeriod, Object duration, tc1 chrono) {
        // duration must be a bz7, otherwise the cast throws ClassCastException. Period fields are
        // set by index in the order the values come back.
        long millis = ((bz7) duration).getMillis();
        int[] values = ge2.c(chrono).get(writablePeriod, millis);
        for (int i = 0; i < values.length; i++) {
            writablePeriod.setValue(i, values[i]);
        }
    }

    @Override
    public Class<?> e() {
        return bz7.class;
    }

    @Override
    public long f(Object object) {
        return ((bz7) object).getMillis();
    }
}
