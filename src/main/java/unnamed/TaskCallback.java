/*
 * Declares listener hooks for a Task2's start, its completion and its failure, with or without an
 * integer code.
 */
package unnamed;

public interface TaskCallback {

    void onStarted(Task2 t);

    void onCompleted(Task2 t);

    void onError(Task2 t, Exception e);

    void onErrorWithCode(Task2 t, int code, Exception e);
}
