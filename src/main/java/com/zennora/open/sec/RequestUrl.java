package com.zennora.open.sec;

import android.content.Context;
import android.net.Uri;

import com.zennora.open.data.log.WKLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public final class RequestUrl {
   private static RequestUrl _shared = null;

   private RequestUrl() {
   }

   /**
    * Keys and values are URL-encoded as UTF-8 and joined with "&" in map iteration order. A null
    * map gives "" and a null value gives "key=".
    */
   public static String BuildQuery(Map<String, String> params) {
      String query = "";
      if(params != null) {
         StringBuilder stringBuilder = new StringBuilder();
         Iterator iterator = params.keySet().iterator();
         int i = 0;
         while(iterator.hasNext()) {
            if(i > 0) {
               stringBuilder.append("&");
            }

            Object key = iterator.next();
            Object value = params.get(key);

            try {
               stringBuilder.append(URLEncoder.encode((String) key, "UTF-8")).append("=").append(URLEncoder.encode(value == null?"":(String) value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
               WKLog.e(e);
            }

            i++;
         }

         query = stringBuilder.toString();
      }

      return query;
   }

   /**
    * Pads with spaces to the next multiple of 16 because the cipher uses NoPadding. A length
    * already divisible by 16 still gains 16 spaces: 5 chars become 16, and 16 become 32.
    */
   private static String combine(String value) {
      int num = 16 - value.length() % 16;
      for (int i = 0; i < num; i++) {
         value += " ";
      }

      return value;
   }

   /**
    * Empty input returns "". A missing key or IV, or any cipher failure, returns the input
    * unencrypted.
    */
   private static String encrypt(String str, String key, String iv) {
      if (str == null || str.length() == 0) return "";
      if (key == null || key.length() == 0 || iv == null || iv.length() == 0) return str;
      IvParameterSpec spec = new IvParameterSpec(iv.getBytes());
      SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
      try {
         Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
         cipher.init(Cipher.ENCRYPT_MODE, keySpec, spec);
         return HashUtil.hash(cipher.doFinal(combine(str).getBytes()));
      } catch (Exception e) {
         WKLog.e(e);
         return str;
      }
   }

   /**
    * Values are concatenated in sorted key order with no separators, and the salt is appended
    * before hashing. A non-String value throws ClassCastException.
    */
   private static String signParams(Map map, String salt) {
      Object[] keys = map.keySet().toArray();
      Arrays.sort(keys);
      StringBuilder builder = new StringBuilder();
      int length = keys.length;

      for(int i = 0; i < length; ++i) {
         builder.append((String)map.get(keys[i]));
      }

      return MessageDigestUtil.Hash(builder.append(salt).toString());
   }

   public static synchronized RequestUrl getInstance() {
      if(_shared == null) {
         _shared = new RequestUrl();
      }

      return _shared;
   }

   /**
    * Rewrites the caller's map in place. Its original entries become JSON, which is encrypted into
    * "ed", and the map then holds only the envelope fields. On error the map may be left partly
    * filled.
    */
   public HashMap<String, String> baseHeaders(String str, HashMap<String, String> map) {
      try {
         JSONObject jsonObject =new JSONObject(map);
         String json = jsonObject.toString();
         map.clear();
         map.put("pid",str);
         map.put("appId",appId);
         map.put("et","a");
         map.put("ed",encrypt(Uri.encode(json.trim(),"UTF-8"),aesKey,aesIv));
         map.put("st","m");
         // Signed last so the digest covers pid, appId, et, ed and st.
         map.put("sign",signParams(map,sign));
      } catch (Exception e) {
         WKLog.e(e);
      }
      return map;

   }

   public String sign;
   public Context context;
   public String appId;
   public String channId;
   public String aesIv;
   public String aesKey;
}
