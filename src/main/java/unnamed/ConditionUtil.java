/*
 * Combines three checks into one flag: true only when enabled is set, count is positive and
 * availableCount is exactly zero.
 */
package unnamed;

public class ConditionUtil {
    /**
     * Delegates unchanged: (true, 3, 0) gives true, while (true, 3, 1) and (true, 0, 0) give
     * false.
     */
    public static boolean evaluate(boolean enabled, int count, int availableCount) {
        return evaluateCondition(enabled, count, availableCount);
    }
    public static boolean evaluateCondition(boolean enabled, int count, int availableCount) {
        // 条件1：是否已启用（由enabled参数决定）
        boolean condition1 = enabled;

         // 条件2：count是否大于0
        boolean condition2 = count > 0;
 
        // 条件3：availableCount是否等于0
        boolean condition3 = availableCount == 0;

        // 同时满足所有条件时返回true
        return condition1 && condition2 && condition3;
    }
}
