/*
 * Abstract coroutine dispatcher with delay support; it can only be built through the public
 * marker-taking constructor, which delegates to the private one.
 */
package app.crash;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Delay;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ExceptionHandlerBase extends CoroutineDispatcher implements Delay {
    private ExceptionHandlerBase() {
    }

    public ExceptionHandlerBase(DefaultConstructorMarker marker) {
        this();
    }
}
