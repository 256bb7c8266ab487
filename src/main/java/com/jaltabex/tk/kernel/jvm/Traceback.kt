/*
 * Picks a frame from the current thread's stack trace. It takes either the first frame outside the
 * excluded package patterns or the frame at a fixed depth.
 */
package com.jaltabex.tk.kernel.jvm

class Traceback {

    companion object {
        fun StackTrace(): Array<StackTraceElement> {
            return Thread.currentThread().stackTrace
        }

        // First frame whose class matches none of the excluded package patterns
        fun NearestOf(excludes: List<Regex> = PACKAGES_KERNELS): StackTraceElement? {
            // A frame is kept only when no pattern matches its class name. With an empty list, the
            // top frame is returned.
            return StackTrace().let { elements ->
                elements.firstOrNull { element ->
                    excludes.firstOrNull { it.find(element.className) != null } == null
                }
            }
        }

        /**
         * offset + 2 skips two frames at the top of the trace. A depth past the end gives null.
         */
        fun NearestAt(offset: Int = 0): StackTraceElement? {
            return StackTrace().let { elements ->
                elements.getOrNull(offset + 2)
            }
        }
    }
}
