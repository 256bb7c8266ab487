/*
 * Declares one method that takes a name and a Runnable to execute, leaving threading and
 * scheduling to each implementation.
 */
package com.jaltabex.lxy.appkit.modulemanager;

public interface IAsyncExecutor {
    void asyncExecute(String name, Runnable runnable);
}
