package com.jaltabex.lxy.fileupload.blockupload;

import java.io.IOException;

/**
 * Interface to handle task cancellations.
 */
public interface CancellationHandler {

    /**
     * Thrown if a task is cancelled.
     */
    public class CancellationException extends IOException {

    }

    /**
     * @return  whether the task has been cancelled.
     */
    boolean isCancelled();

    /**
     * Cancel the task.
     */
    void cancel();
}
