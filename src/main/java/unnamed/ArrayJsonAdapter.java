/*
 * Turns any Java array into a List of JSON values, and a JSON array object back into a Java array
 * of a given class. Each element is converted on its own, by JsonValues.toJsonValue going out and
 * JsonValueConverter.convert coming in.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class ArrayJsonAdapter implements ValueSerializer, ValueConverter {
   @Override
   public final Object toJson(Object obj) {
      // obj may be an array of references or a primitive array such as int[].
      Object array = obj;
      List list = new ArrayList<>();
      // Array.getLength and Array.get also accept primitive arrays, whose elements are returned
      // boxed.
      int length = Array.getLength(array);
      for (int i = 0; i < length; i++) {
         list.add(JsonValues.toJsonValue(Array.get(array, i)));
      }
      return list;
   }

   @Override
   public final Object fromJson(Object obj, Type type) {
      // Needs an exact class match, so a subclass instance also gives null.
      if (!obj.getClass().equals(org.json.alipay.a_2.class)) {
         return null;
      }
      org.json.alipay.a_2 jsonArr = (org.json.alipay.a_2) obj;
      // The component type must be a Class to build the result, so generic array types are
      // rejected.
      if (type instanceof GenericArrayType) {
         throw new IllegalArgumentException("Does not support generic array!");
      }
      Class<?> componentType = ((Class) type).getComponentType();
      // The value of a() sizes the new array and bounds the loop.
      int a = jsonArr.a();
      Object newInstance = Array.newInstance(componentType, a);
      for (int i = 0; i < a; i++) {
        Array.set(newInstance, i, JsonValueConverter.convert(jsonArr.a(i), componentType));
      }
      return newInstance;
   }

   @Override
   public final boolean supports(Class<?> cls) {
      return cls.isArray();
   }
}
