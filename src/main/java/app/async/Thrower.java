package app.async;

import kotlin.coroutines.Continuation;
import failure.FailureException;
import failure.FailureHandler;

/**
 * Failure handler that rethrows the failure unchanged instead of recovering, so the caller's
 * completion is never resumed.
 */
public final class Thrower<T> implements FailureHandler<T> {
    @Override
    public Object handle(FailureException e, Continuation<? super T> completion) {
        // The throw keyword satisfies the compiler; throwUnchecked never returns normally.
        throw Thrower.<RuntimeException>throwUnchecked(e);
    }

    // Lets the exception pass through a method that declares no checked exceptions.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws E {
        // The cast is erased at runtime, so the original exception object propagates with its own
        // type.
        throw (E) thrown;
    }
}
