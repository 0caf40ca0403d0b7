/*
 * Declares an interface joining two i9 interfaces, with d returning a_2 and h returning h_2.
 */
package kotlinx.serialization.json;

public interface g_2 extends i9.e_2, i9.c_2 {
  a_2 d();

  h_2 h();
}
