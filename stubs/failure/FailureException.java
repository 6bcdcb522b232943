// Stand-in: a small renamed coroutine type that app.crash / app.async build on; no served
// package matches their signatures, so only what those classes use is here.
package failure;

/** A failure handed to a FailureHandler. */
public class FailureException extends Exception {
    public FailureException(String message) {
        super(message);
    }
}
