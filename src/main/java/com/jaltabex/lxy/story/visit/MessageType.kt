package com.jaltabex.lxy.story.visit

// 消息类型注解
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE_PARAMETER)
annotation class MessageType()
