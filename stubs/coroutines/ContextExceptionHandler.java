// Stand-in: a small renamed coroutine type that app.crash / app.async build on; no served
// package matches their signatures, so only what those classes use is here.
package coroutines;

import execution.ExecutionContext;

import java.lang.reflect.InvocationTargetException;

/** Handles an exception that nothing caught inside an execution context. */
public interface ContextExceptionHandler {
    /** The key such a handler is stored under in its context. */
    Object KEY = new Object();

    void dispatchUncaught(ExecutionContext context, Throwable exception)
            throws IllegalAccessException, InvocationTargetException;
}
