/*
 * True only for mode type 1 with parameter 2 while both condition flags are false.
 */
package unnamed;

/**
 * 模式验证工具类
 */
public class ModeValidator {

    /**
     * 检查模式状态
     */
    public static boolean isModeActive(int modeType, int modeParam, boolean conditionA, boolean conditionB) {
        return modeType == 1 && modeParam == 2 && !conditionA && !conditionB;
    }

}
