/*
 * Passes only when a_2.a, called with a fresh d_2 and null, throws that very d_2 back.
 */
package l0;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import k0.d_2;
import org.junit.Test;

public class CorruptionHandlerTest {
    @Test
    public void rethrowsTheExceptionItIsHanded() {
        d_2 corruption = new d_2();
        try {
            new a_2().a(corruption, null);
            fail("a_2.a returned");
        } catch (Throwable thrown) {
            // The AssertionError from fail lands here too and fails this check, so a return from
            // a_2.a still fails the test.
            assertSame(corruption, thrown);
        }
    }
}
