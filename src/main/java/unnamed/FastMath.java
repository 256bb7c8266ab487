/*
 * Gives float math helpers that pick, through py8 flags, either a faster approximate path or the
 * StrictMath or Math result. Sine and cosine can read a precomputed table filled once at class
 * load; atan2, floor, round and abs each have their own switch.
 */
package unnamed;

import org.jbox2d.common.Vec2;

// FastMath.java 快速数学计算工具类  
// FastMath.java Fast mathematical calculation utility class  
public class FastMath extends ci7 {
   /**
    * Entry i holds sin(i * 0.00011) radians; sinLookup turns an angle back into an index with the
    * same 0.00011 step.
    */
   public static final float[] SIN_TABLE = new float[py8.g];  
  
   // 初始化正弦表 / Initialize sine table  
   static {  
      for (int i = 0; i < py8.g; i++) {  
         SIN_TABLE[i] = (float)Math.sin(i * 0.00011f);  
      }  
   }  
  
   // 求绝对值 / Get absolute value  
   public static final float abs(float value) {  
      return py8.a ? (value > 0 ? value:-value): Math.abs(value);  
   }  
  
    public static final float atan2(float y, float x) {  
    // Uses the rational approximation when py8.d is set; otherwise it uses StrictMath.atan2,
    // narrowed to float.
    return py8.d ? atan2Approx(y, x):(float)StrictMath.atan2(y, x);  
   }
   
    // 约束范围 / Constrain range  
    public static final float clamp(float a, float min, float max) {  
// For example, clamp(5, 0, 3) gives min(5, 3) = 3, then max(0, 3) = 3; a value inside the range is
// returned as is.
return max(min, min(a, max));  
   }  
  
   public static final float cos(float value) {  
// Uses cos(x) = sin(pi/2 - x), so the cosine reads the same sine table.
return py8.f ? sinLookup(1.5707964f - value):(float)StrictMath.cos(value);  
    }  
  
   // 距离 / Distance  
   public static final float distance(Vec2 p, Vec2 q) {  
return sqrt(distanceSquared(p, q));  
   }  
  
   public static final float distanceSquared(Vec2 p, Vec2 q) {  
float dx = p.x - q.x;  
float dy = p.y - q.y;  
return dx * dx + dy * dy;  
   }  
  
    public static final float atan2Approx(float y, float x) {  
   // x of 0 gives pi/2 for positive y, 0 for y of 0, and -pi/2 otherwise.
   if(x == 0) {  
    if(y > 0) return 1.5707964f;  
    if(y == 0) return 0;  
    return -1.5707964f;  
   }  
final float atan;  
   final float z = y / x;  
    if (abs( z ) < 1.0f) {  
// For |z| under 1 the result is z / (1 + 0.28 z squared), shifted by pi toward the correct
// quadrant when x is negative.
atan = z / (1.0f + 0.28f * z * z);  
    if (x < 0.0f) {  
    if(y < 0.0f) return atan - 3.1415927f;  
    return atan + 3.1415927f;  
    }  
} else {  
// For |z| of 1 or more the complement is used; atan2Approx(1, 1) gives 1.5707964 - 1/1.28, about
// 0.7896.
atan = 1.5707964f - (z / (z * z + 0.28f));  
   if (y < 0.0f) return atan - 3.1415927f;  
   }  
    return atan;  
   }  
  
   public static final int floor(float value) {  
if(py8.b) {  
int         result = (int)value;  
   // The cast truncates toward zero, so a negative non-integer needs one step down: -1.5 casts to
   // -1 and becomes -2.
   if(value < 0.0f && value != result) result--;  
   return result;  
}  
return (int)Math.floor(value);  
   }  
  
   // 最小值 / Minimum value  
   public static final float min(float a, float b) {  
return a < b ? a:b;  
   }  
  
   // 最大值 / Maximum value  
   public static final int maxInt(int a, int b) {  
return a > b ? a:b;  
   }  
  
   public static final float max(float a, float b) {  
return a > b ? a:b;  
   }  
  
   // Math.floor(value+0.5f)  
   public static final int round(float value) {  
// With py8.c, rounding is floor(value + 0.5), so 2.5 gives 3 and -2.5 gives floor(-2.0) = -2.
return py8.c ? floor(value + 0.5f):StrictMath.round(value);  
   }  
  
   // 正弦 / Sine  
   public static final float sin(float value) {  
return py8.f ? sinLookup(value):(float)StrictMath.sin(value);  
   }  
  
   // 正弦查找表 / Sine lookup table  
   public static final float sinLookup(float value) {  
   // Wraps the angle into 0 up to 2pi, adding 2pi back when the remainder is negative.
   value %= 6.2831855f;  
if(value < 0) value += 6.2831855f;  
if(py8.h) {  
float findex = value / 0.00011f;  
int index = (int)findex;  
if(index != 0) {  
findex %= index;  
}  
float rem;  
if(index == (py8.g - 1)) {  
rem = (1.0f - findex) * SIN_TABLE[index] + findex * SIN_TABLE[0];  
} else {  
rem = (1.0f - findex) * SIN_TABLE[index] + findex * SIN_TABLE[index + 1];  
}  
return rem;  
} else {  
// Without interpolation, the angle is rounded to the nearest table step and wrapped modulo py8.g.
int lIndex = round(value / 0.00011f) % py8.g;  
return SIN_TABLE[lIndex];  
}  
}  
  
   public static final float sqrt(float value) {  
return (float)StrictMath.sqrt(value);  
    }
   }
