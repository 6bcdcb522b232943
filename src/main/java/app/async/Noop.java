/*
 * Implements FailureHandler overriding nothing, so it keeps the interface's own behaviour.
 */
package app.async;

import failure.FailureHandler;

public final class Noop<T> implements FailureHandler<T> {
}
