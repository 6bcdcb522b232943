/*
 * Checks that Thrower.handle rethrows the exact FailureException it receives instead of wrapping
 * it or returning.
 */
package app.async;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import failure.FailureException;

import org.junit.Test;

public class ThrowerTest {

    @Test
    public void handleRethrowsTheVeryFailureItWasGiven() {
        FailureException failure = new FailureException("lost connection");
        try {
            new Thrower<String>().handle(failure, null);
            // The AssertionError from fail is also caught, and assertSame then rejects it.
            fail("handle returned");
        } catch (Throwable thrown) {
            assertSame(failure, thrown);
        }
    }
}
