/*
 * Receives a coroutine's context and is resumed with a result object.
 */
package coroutines.context;

public interface Continuation<T> {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
