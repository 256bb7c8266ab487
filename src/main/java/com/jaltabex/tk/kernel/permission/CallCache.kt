package com.jaltabex.tk.kernel.permission

/** 调用缓存器：给定参数，返回缓存的返回值 */
interface CallCache<CV,out RV>  {
    /** 缓存权限中的返回值执行代码
     * @param cv 缓存的参数 */
    fun ret(cv:CV?):RV?
    /** 缓存权限中的检入代码逻辑 */
    fun sys():CV?
    fun denied():RV?
}
