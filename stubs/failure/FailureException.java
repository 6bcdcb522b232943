// Stand-in: a failure-handling type that app.async builds on; no served package matches its
// signatures, so only what those classes use is here.
package failure;

/** A failure handed to a FailureHandler. */
public class FailureException extends Exception {
    public FailureException(String message) {
        super(message);
    }
}
