/*
 * Implements NativeLibrary.Platform on top of System.loadLibrary, System.load and Build,
 * converting between library names and lib*.so file names and listing the device's supported ABIs.
 */
package unnamed;

import android.os.Build;

public final class LibraryLoader implements NativeLibrary.Platform {

    @Override
    public void loadLibrary(String name) {
        System.loadLibrary(name);
    }

    @Override
    public String extractLibName(String path) {
        // Strips three characters from each end, so "libfoo.so" yields "foo".
        return path.substring(3, path.length() - 3);
    }

    @Override
    public void loadPath(String path) {
        System.load(path);
    }

    @Override
    public String mapLibraryFileName(String libraryName) {
        return libraryName.startsWith("lib") && libraryName.endsWith(".so")
                ? libraryName
                : System.mapLibraryName(libraryName);
    }

    @Override
    public String[] getSupportedAbis() {
        // Falls back to the CPU_ABI fields when SUPPORTED_ABIS is empty.
        if (Build.SUPPORTED_ABIS.length > 0) {
            return Build.SUPPORTED_ABIS;
        } else if (!StringUtil.isEmpty(Build.CPU_ABI2)) {
            return new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        } else {
            return new String[]{Build.CPU_ABI};
        }
    }
}
