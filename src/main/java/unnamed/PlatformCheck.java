/*
 * Detects at class load whether libcore.io.Memory is loadable and whether Robolectric is present;
 * libcore counts as available only without Robolectric, unless forceFlag is set.
 */
package unnamed;

@SuppressWarnings("WeakerAccess")
public final class PlatformCheck {
	@SuppressWarnings("WeakerAccess")
	public static <T> Class<T> loadClassOrNull(String name) {
		// Any failure, including a missing class or a linkage error, gives null.
		try {
			return (Class<T>) Class.forName(name);
		} catch (Throwable e) {
			return null;
		}
	}

	public static boolean forceFlag = false;
	public static final Class<?> memoryClass = loadClassOrNull("libcore.io.Memory");
	/**
	 * forceFlag is read once here at class init; setting it later still affects
	 * isLibcoreAvailable, which reads it on each call.
	 */
	public static final boolean robolectricPresent = !forceFlag && PlatformCheck.<Object>loadClassOrNull("org.robolectric.Robolectric") != null;

	public static Class<?> getMemoryClass() {
		return memoryClass;
	}

	public static boolean isLibcoreAvailable() {
		return forceFlag || memoryClass != null && !robolectricPresent;
	}
}
