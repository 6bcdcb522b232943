// Stand-in: a small renamed coroutine type that app.crash / app.async build on; no served
// package matches their signatures, so only what those classes use is here.
package execution;

/** The context a piece of asynchronous work runs in. */
public interface ExecutionContext {
}
