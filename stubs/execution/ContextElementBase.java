// Stand-in: a small renamed coroutine type that app.crash / app.async build on; no served
// package matches their signatures, so only what those classes use is here.
package execution;

/** One element of an execution context, stored under its key. */
public abstract class ContextElementBase implements ExecutionContext {
    public final Object key;

    protected ContextElementBase(Object key) {
        this.key = key;
    }
}
