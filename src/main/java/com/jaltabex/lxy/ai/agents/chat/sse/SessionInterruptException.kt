/*
 * Bare Throwable subclass with no message or cause, usable as a marker value.
 */
package com.jaltabex.lxy.ai.agents.chat.sse

class SessionInterruptException : Throwable() {

}
