package com.zennora.open.sec;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * Static probes for emulators and build details. Each probe swallows failures and returns "", the
 * string "null" or false.
 */
public final class RootkitUtil {
   private static String[] FAKE_PHONE_NUMBERS;
   private static String[] FAKE_DEVICE_IDS;
   private static String[] FAKE_IMSIS;
   private static String[] GENYMOTION_PROCS;
   private static String[] QEMU_FILES;
   private static String[] QEMU_PROCS;
   private static String[] VMCPU;
   private static SysProp[] SYSPROPS;
   private static int propCheckLimit;

   static {
      FAKE_PHONE_NUMBERS = new String[]{"15555215554", "15555215556", "15555215558", "15555215560", "15555215562",
              "15555215564", "15555215566", "15555215568", "15555215570", "15555215572", "15555215574", "15555215576",
              "15555215578", "15555215580", "15555215582", "15555215584"};
      QEMU_PROCS = new String[]{"/dev/socket/qemud", "/dev/qemu_pipe"};
      QEMU_FILES = new String[]{"/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props"};
      GENYMOTION_PROCS = new String[]{"/dev/socket/genyd", "/dev/socket/baseband_genyd"};
      FAKE_DEVICE_IDS = new String[]{"000000000000000", "e21833235b6eef10", "012345678912345"};
      FAKE_IMSIS = new String[]{"310260000000000"};
      VMCPU = new String[]{"goldfish"};
      SYSPROPS = new SysProp[]{
              new SysProp("init.svc.qemud", (String)null),
              new SysProp("init.svc.qemu-props", (String)null),
              new SysProp("qemu.hw.mainkeys", (String)null),
              new SysProp("qemu.sf.fake_camera", (String)null),
              new SysProp("qemu.sf.lcd_density", (String)null),
              new SysProp("ro.bootloader", "unknown"),
              new SysProp("ro.bootmode", "unknown"),
              new SysProp("ro.hardware", "goldfish"),
              new SysProp("ro.kernel.android.qemud", (String)null),
              new SysProp("ro.kernel.qemu.gles", (String)null),
              new SysProp("ro.kernel.qemu", "1"),
              new SysProp("ro.product.device", "generic"),
              new SysProp("ro.product.model", "sdk"),
              new SysProp("ro.product.name", "sdk"),
              new SysProp("ro.serialno", (String)null)
      };
      propCheckLimit = 5;
   }

   /**
    * Reads the baseband version through reflection. Returns "no message" when the property is
    * unset and "" when reflection fails.
    */
   public static String GetBV() {
      String version = "";

      try {
         Class sysProperties = Class.forName("android.os.SystemProperties");
         Object sysPropertiesInstance = sysProperties.newInstance();
         Method get = sysProperties.getMethod("get", new Class[]{String.class, String.class});
         version = (String)get.invoke(sysPropertiesInstance, new Object[]{"gsm.version.baseband", "no message"});
      } catch (Exception e) {
         ;
      }

      return version;
   }

   /**
    * Returns Build.DISPLAY when it already contains the incremental version, otherwise the
    * incremental version alone.
    */
   public static String GetIV() {
      try {
         String displayVersion;
         if(!Build.DISPLAY.contains(Build.VERSION.INCREMENTAL)) {
            displayVersion=Build.VERSION.INCREMENTAL;
         }else{
            displayVersion=Build.DISPLAY.toString();
         }
         return displayVersion;

      } catch (Exception e) {
         return "";
      }
   }

   /**
    * Takes the token after "version ", so "Linux version 4.14.116 (..." gives "4.14.116". Lines
    * are joined without separators. Returns "" if the command cannot start. If "version " is
    * absent, indexOf gives -1 and the substring starts at index 7.
    */
   public static String GetKV() {
      Process process = null;

      try {
         process = Runtime.getRuntime().exec("cat /proc/version");
      } catch (IOException e) {
         ;
      }

      if(process==null) {
         return "";
      } else {
         InputStream inputStream = process.getInputStream();
         InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
         BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);

         String result = "";
         try {
            while(true) {
               String line= bufferedReader.readLine();
               if(line==null) {
                  break;
               }

               result = result + line;
            }
         } catch (IOException e) {

         }


         String kvs = "";
         // Reference comparison works here because result stays the same "" literal when no line
         // was read.
         if(result != "") {
            try{
               kvs = result.substring(result.indexOf("version ") + 8);
               // If no space follows, indexOf returns -1 and the resulting
               // IndexOutOfBoundsException yields "".
               kvs = kvs.substring(0, kvs.indexOf(" "));
            } catch (IndexOutOfBoundsException e) {
               kvs = "";
            }

         }

         return kvs;
      }
   }

   /**
    * Returns the first Genymotion path that exists, or the literal string "null" when none does.
    * Callers must compare against "null", not a null reference.
    */
   public static String HasGenymotion() {
      String[] procs = GENYMOTION_PROCS;
      int length = procs.length;

      for(int i=0; i < length;i++ ) {
         String genymotionPro = procs[i];
         if((new File(genymotionPro)).exists()) {
            return genymotionPro;
         }
      }

      return "null";
   }

   /**
    * Same contract as HasGenymotion, applied to QEMU_FILES.
    */
   public static String HasQEMUFile(){

      String[] strings= QEMU_FILES;
      int len=strings.length;

      for (int i=0; i < len;i++){
         String qemuPro=strings[i];
         if((new File(qemuPro)).exists()) {
            return qemuPro;
         }
      }

      return "null";
   }

   /**
    * Same contract as HasGenymotion, applied to QEMU_PROCS.
    */
   public static String HasQEMUProc(){
      String[] strings= QEMU_PROCS;
      int len=strings.length;

      for (int i=0; i<len; i++){
         String qemuPro=strings[i];
         if((new File(qemuPro)).exists()) {
            return qemuPro;
         }
      }

      return "null";
   }

   /**
    * Any exception from the debugger check is reported as no remote debugger.
    */
   public static boolean IsRemoteDebug() {
      boolean flag;
      try {
         flag = DebuggerUtil.HasRemote();
      } catch (Exception e) {
         flag = false;
      }
      return flag;

   }

   /**
    * Reads only the first 69 bytes of each file, so a CPU name that appears later is missed. A
    * failed read leaves a zero-filled buffer, which matches nothing.
    */
   public static boolean IsVM() {
      File[] files = new File[]{new File("/proc/tty/drivers"), new File("/proc/cpuinfo")};
      int fileCount = files.length;

      for(int i = 0; i < fileCount; ++i) {
         File file = files[i];
         if(file.exists() && file.canRead()) {
            byte[] buffer = new byte[69];

            try {
               FileInputStream stream = new FileInputStream(file);
               stream.read(buffer);
               stream.close();
            } catch (Exception e) {
               ;
            }

            String content = new String(buffer);
            String[] cpus = VMCPU;
            int cpuCount = cpus.length;

            for(int j = 0; j < cpuCount; ++j) {
               // This is a substring match, so any occurrence of a VMCPU entry within those bytes
               // counts.
               if(content.indexOf(cpus[j]) != -1) {
                  return true;
               }
            }
         }
      }


      return false;
   }
}
