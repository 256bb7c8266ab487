/*
 * Helpers for argument arrays whose final element may be a Throwable.
 */
package unnamed;

/**
 * Мелкая утилита для работы с исключением в конце массива аргументов
 */
public class ThrowableArgs {
    public static Throwable getThrowable(Object[] arguments) {
        // Null or empty input gives null; only the last slot is inspected, so a Throwable
        // elsewhere is ignored.
        if (arguments == null || arguments.length == 0) return null;
        final Object last = arguments[arguments.length - 1];
        return last instanceof Throwable ? (Throwable) last : null;

    }

    public static Object[] withoutLastArg(Object[] args) {
        if (args == null || args.length == 0) throw new IllegalStateException("non-sensical empty or null argument array");
        // Drops the last element whatever its type; a one-element array yields an empty array and
        // skips the copy.
        final Object[] res = new Object[args.length - 1];
        if (res.length > 0) {
            System.arraycopy(args, 0, res, 0, res.length);
        }
        return res;
    }
}
