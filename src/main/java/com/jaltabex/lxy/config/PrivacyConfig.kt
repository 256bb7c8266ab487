package com.jaltabex.lxy.config

/**当前隐私协议完成引导老数据的版本初始值*/
const val PRIVACY_VERSION_INIT = 1
