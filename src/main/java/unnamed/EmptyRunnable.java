/*
 * A Runnable that ignores its TaskHost and does nothing when run.
 */
package unnamed;

public class EmptyRunnable implements Runnable{
    public EmptyRunnable(TaskHost host) {}

    @Override
    public void run() {
        // dummy function
    }
}
