/*
 * Passes an uncaught coroutine exception to the Thread class's uncaught-exception pre-handler, but
 * only on API levels from Android O up to, but not including, P. The pre-handler getter is found
 * by reflection once, and the result is cached in a volatile field. In that field, the instance
 * itself means "not looked up yet". Nothing happens on any other API level. Nothing happens either
 * when the getter is missing or not public static, or when it returns something that is not an
 * UncaughtExceptionHandler.
 */
package app.crash;

import android.os.Build;

import coroutines.ContextExceptionHandler;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class PreHandlerUncaughtHandler extends AbstractCoroutineContextElement implements ContextExceptionHandler {

    private volatile Object _preHandler = this; // this == not resolved yet, null == unavailable

    public PreHandlerUncaughtHandler() {
        super(ContextExceptionHandler.KEY);
    }

    /**
     * Returns the cached lookup result if there is one; otherwise it resolves the method once and
     * stores the outcome, even a null outcome.
     */
    private Method findPreHandler() {
        Object cached = _preHandler;
        if (cached != this) return (Method) cached;
        Method value = null;
        // Any failure during lookup, such as the method not existing, falls through and caches
        // null, so later calls skip reflection entirely.
        try {
            Method method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
            boolean publicStatic =
                    Modifier.isPublic(method.getModifiers()) &&
                            Modifier.isStatic(method.getModifiers());
            // Public and static are both required because the method is later invoked with a null
            // receiver.
            if (publicStatic) value = method;
        } catch (Throwable ignore) {
        }
        _preHandler = value;
        return value;
    }

    @Override
    public void dispatchUncaught(CoroutineContext context, Throwable exception)
            throws IllegalAccessException, InvocationTargetException {
        // The range includes O and excludes P, so every other API level skips forwarding.
        boolean isOreo =
                Build.VERSION_CODES.O <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < Build.VERSION_CODES.P;
        if (isOreo) {
            Method preHandlerMethod = findPreHandler();
            // Passing null to invoke calls the static getter; exceptions thrown by the getter
            // propagate as InvocationTargetException.
            Object preHandler =
                    preHandlerMethod == null ? null : preHandlerMethod.invoke(null);
            Thread.UncaughtExceptionHandler eh =
                    preHandler instanceof Thread.UncaughtExceptionHandler
                            ? (Thread.UncaughtExceptionHandler) preHandler
                            : null;
            if (eh != null)
                eh.uncaughtException(Thread.currentThread(), exception);
        }
    }
}
