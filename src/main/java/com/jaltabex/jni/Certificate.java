/*
 * Exposes one native call that returns a list of byte-array arrays built outside Java.
 */
package com.jaltabex.jni;

import java.util.List;

public class Certificate {
    public static native List<byte[][]> getCertificateArray();
}
