/*
 * Normalizes a native library name to its bare form by stripping a leading "lib" and a trailing
 * ".so", and rebuilds the full file name in toString.
 */
package com.jaltabex.tk.kernel.core

/**
 * 代表动态库（so）的名称类，支持字符串转换。
 *
 * 这通常用于加载动态库。Android下通过System.loadLibrary方法加载的名称有要求，格式上不能带有“lib”前缀和“.so”后缀，
 * 另外，文件名一般不符合规范，因此需要去除。
 */
class LibName {
  //***********************************************************************************************
  // 字段
  //***********************************************************************************************

  /**
   * 用于代表处理之后的动态库名称。
   */
  @set:NotException
  private lateinit var _name: String

  //***********************************************************************************************
  // 构造函数
  //***********************************************************************************************

  constructor()

  /**
   * The argument goes through the name setter, so it is normalized like any later assignment.
   */
  constructor(_name: String) {
    name = _name
  }

  //***********************************************************************************************
  // 属性
  //***********************************************************************************************

  /**
   * 用于指定动态库名称（不带有“lib”前缀和“.so”后缀），其他名称错误，将导致访问错误。
   */
  @NotException
  var name: String
    get() = _name
    set(value) {
      _name = value
      // Example: "libfoo.so" loses "lib" here to become "foo.so", then ".so" below, leaving "foo";
      // a name with neither part is kept unchanged.
      if (value.startsWith("lib")) {
        _name = _name.substring(3)
      }
      if (_name.endsWith(".so")) {
        _name = _name.substring(0, _name.length - 3)
      }
    }

  //***********************************************************************************************
  // 方法
  //***********************************************************************************************

  override fun toString(): String {
    // If the no-argument constructor was used and name was never set, reading the lateinit field
    // throws UninitializedPropertyAccessException.
    return "lib${_name}.so"
  }
}
