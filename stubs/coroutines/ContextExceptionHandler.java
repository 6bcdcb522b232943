// Stand-in: the coroutine exception handler that app.crash builds on. The served one declares no
// checked exceptions, and PreHandlerUncaughtHandler's handler throws the reflective ones.
package coroutines;

import kotlin.coroutines.CoroutineContext;

import java.lang.reflect.InvocationTargetException;

/** Handles an exception that nothing caught inside a coroutine context. */
public interface ContextExceptionHandler extends CoroutineContext.Element {
    /** The key such a handler is stored under in its context. */
    CoroutineContext.Key<ContextExceptionHandler> KEY = new CoroutineContext.Key<ContextExceptionHandler>() {
    };

    void dispatchUncaught(CoroutineContext context, Throwable exception)
            throws IllegalAccessException, InvocationTargetException;
}
