// Stand-in: a small renamed coroutine type that app.crash / app.async build on; no served
// package matches their signatures, so only what those classes use is here.
package marker;

/** Marks the constructor that generated subclasses must call. */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
