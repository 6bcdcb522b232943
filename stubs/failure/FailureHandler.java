// Stand-in: a small renamed coroutine type that app.crash / app.async build on; no served
// package matches their signatures, so only what those classes use is here.
package failure;

import coroutine.Completion;

/** Decides what becomes of a failure; by default it recovers with no value. */
public interface FailureHandler<T> {
    default Object handle(FailureException e, Completion<? super T> completion) {
        return null;
    }
}
