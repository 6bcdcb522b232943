// Stand-in: a failure-handling type that app.async builds on; no served package matches its
// signatures, so only what those classes use is here.
package failure;

import kotlin.coroutines.Continuation;

/** Decides what becomes of a failure; by default it recovers with no value. */
public interface FailureHandler<T> {
    default Object handle(FailureException e, Continuation<? super T> completion) {
        return null;
    }
}
