// Stand-in: a small renamed coroutine type that app.crash / app.async build on; no served
// package matches their signatures, so only what those classes use is here.
package coroutine;

/** The continuation that a finished piece of work resumes. */
public interface Completion<T> {
}
