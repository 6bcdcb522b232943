// Stand-in: a small renamed coroutine type that app.crash / app.async build on; no served
// package matches their signatures, so only what those classes use is here.
package coroutines;

/** Marks a dispatcher that can delay work; it declares nothing. */
public interface DelayCapable {
}
