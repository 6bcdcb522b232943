// Stand-in: a small renamed coroutine type that app.crash / app.async build on; no served
// package matches their signatures, so only what those classes use is here.
package coroutines;

/** Base class of a dispatcher; it holds nothing. */
public abstract class DispatcherBase {
}
