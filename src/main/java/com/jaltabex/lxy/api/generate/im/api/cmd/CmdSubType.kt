package com.jaltabex.lxy.api.generate.im.api.cmd

/**
 * Code that maps to and from numbers should use value, not the ordinal. Here the two happen to
 * match, 0 to 4.
 */
enum class CmdSubType(val value: Int) {
  // 云会话同步
  SYNC(0),
  // 踢下线推送
  KICK_OFF(1),
  // 日志上传
  UPLOAD_LOG(2),
  // trace
  TRACE(3),
  UNKNOW(4);
}
