package com.jaltabex.lxy.core;

import java.lang.reflect.Field;

/**
 * The app binds its one IAppManager when MainApp is built, and only once a process. Robolectric
 * builds a new MainApp for each test in the same JVM, so each test class releases the binding when
 * a test ends, as a new process would start without it (and without the application that
 * appShared names).
 */
public final class AppBinding {
    private AppBinding() {
    }

    public static void release() throws ReflectiveOperationException {
        Field bound = IAppManagerKt.class.getDeclaredField("_appManager");
        bound.setAccessible(true);
        bound.set(null, null);
        // The application that appShared names is bound once a process too.
        Field shared = Class.forName("com.jaltabex.tk.kernel.core.IApplicationKtKt").getDeclaredField("_appShared");
        shared.setAccessible(true);
        shared.set(null, null);
        // A new process has taken no click yet (the next test's clock starts over, which a kept
        // time would read as a click too soon after the last).
        Field click = unnamed.ClickGuard.class.getDeclaredField("lastClickTime");
        click.setAccessible(true);
        click.set(null, 0L);
        // Nor a story database opened for the last test's user.
        com.jaltabex.lxy.story.db.KxDatabase.Companion.onSwitchAccount();
        // Nor a delivery to the main thread that the app's event bus holds: the next test's main
        // looper starts empty, so the bus would wait for its dropped message for good and hand no
        // later event posted off the main thread to the main thread's subscribers.
        Field posterField = org.greenrobot.eventbus.EventBus.class.getDeclaredField("mainThreadPoster");
        posterField.setAccessible(true);
        Object poster = posterField.get(com.jaltabex.lxy.eventbus.EventBusHelper.getInstance().bus);
        Field queue = poster.getClass().getDeclaredField("queue");
        queue.setAccessible(true);
        java.lang.reflect.Method poll = queue.getType().getDeclaredMethod("poll");
        poll.setAccessible(true);
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        synchronized (poster) {
            while (poll.invoke(queue.get(poster)) != null) {
                // dropped with the looper's message
            }
            active.set(poster, false);
        }
        // Nor the app's crash handler, which its start attaches in front of the one it finds (a
        // second attach would find itself).
        if (Thread.getDefaultUncaughtExceptionHandler() == com.jaltabex.lxy.crash.UncaughtCrash.INSTANCE) {
            Field previous = com.jaltabex.lxy.crash.UncaughtCrash.class.getDeclaredField("defaultHandler");
            previous.setAccessible(true);
            Thread.setDefaultUncaughtExceptionHandler((Thread.UncaughtExceptionHandler) previous.get(null));
        }
    }
}
