package app.crash;

import coroutines.DelayCapable;
import coroutines.DispatcherBase;

import marker.ConstructorMarker;

public abstract class ExceptionHandlerBase extends DispatcherBase implements DelayCapable {
    /**
     * Subclasses must go through the marker constructor; the no-argument one is private.
     */
    private ExceptionHandlerBase() {
    }

    public ExceptionHandlerBase(ConstructorMarker marker) {
        this();
    }
}
