/*
 * Implements e_2 so that a always throws the exception it is given and never returns.
 */
package l0;

import k0.d_2;
import k0.e_2;

public final class a_2 implements e_2 {
  @Override
  public Object a(d_2 exception, c8.d_2 continuation) {
    try {
      throw exception;
    } catch (Throwable thrown) {
      // sneakyThrow always throws, so the outer throw only satisfies the compiler.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
