/*
 * Appends text to call.txt in the app's data directory and keeps its content in a static string.
 * The first getInstance call builds the single instance. Its constructor creates the file if
 * absent and loads the file content into filestring, replacing whatever was there. appendString
 * extends the in-memory copy and writes the same text to the file. getString returns the in-memory
 * copy without reading the file.
 */
package com.media.nextrtcsdk.common.utils;

import android.text.TextUtils;
import android.util.Log;

import com.media.nextrtcsdk.common.NRS_RTCParameters;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class fileop {
    private static String filestring="";
    private final String TAG = fileop.class.getSimpleName();
    /**
     * The path is fixed from the package name returned at the moment the instance is built.
     */
    final private String fname = "/data/data/" + NRS_RTCParameters.getPackageName() + "/call.txt";
    private File file = null;

    private static fileop instance;

    public static fileop getInstance() {
        if (null == instance)
            instance = new fileop();
        return instance;
    }

    public static String getString() {
         return filestring;
    }

    /**
     * write skips null or empty text, so only non-empty st reaches the file.
     */
    public static void appendString(String st) {
        filestring = filestring + st;
        getInstance().write(st);
    }

    public fileop() {
        {
            try {
                file = new File(fname);
                if (!file.exists()) {
                    Log.i(TAG, "file not exit");
                    // If createNewFile fails, the exception is only printed and file stays
                    // non-null. readToString and write check exists(), so they return "" or skip
                    // writing.
                    file.createNewFile();
                }
            } catch (Exception E) {
                E.printStackTrace();
            }
        }
        filestring = readToString();
    }

    private void read() {
        File file = new File("/data/data/" + NRS_RTCParameters.getPackageName() + "/call.txt");
        if (!file.exists()) {
            Log.i(TAG, "file not exit");
            return;
        }
        try {
            FileReader fr = new FileReader(file);
            BufferedReader br = new BufferedReader(fr);
            String s = br.readLine();
            fr.close();
            br.close();
        } catch (Exception E) {
            E.printStackTrace();
        }
    }


    private String readToString() {
        if (null!=file&&file.exists()) {
            String encoding = "UTF-8";
            long filelength = file.length();
            // The buffer is sized to the file length at this moment, cast to int, and filled by a
            // single read call.
            byte[] filecontent = new byte[Long.valueOf(filelength).intValue()];
            try (FileInputStream in = new FileInputStream(file)) {
                in.read(filecontent);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return "";
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
            try {
                // The bytes are decoded as UTF-8, and a decoding failure yields "".
                return new String(filecontent, encoding);
            } catch (UnsupportedEncodingException e) {
                System.err.println("The OS does not support " + encoding);
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }


    /**
     * Opens the file in append mode on each call and closes it through try-with-resources. Null or
     * empty text and a missing file are skipped, and IO errors are only printed.
     */
    public void write(String s) {
        if (TextUtils.isEmpty(s))
            return;
        if (null!=file&&file.exists())
            try (FileWriter fw = new FileWriter(file, true)) {
                fw.write(s);
            } catch (IOException e) {
                e.printStackTrace();
            }
    }
}
